/*
 * Declares one GET per feed tab, each parsed into HoroscopeRss. The paths are what NewsScreenTest
 * checks in the recorded requests.
 */
package taltetra.horoscope.network;

import retrofit2.Call;
import retrofit2.http.GET;

import taltetra.horoscope.model.modelxml.HoroscopeRss;

/**
 * The horoscope feeds, relative to ApiFeed's base URL.
 */
@SuppressWarnings("ALL")
public interface RetrofitInterface {

    /**
     * The Daily tab, which is also the feed fetched at launch.
     */
    @GET("horoscopes/daily.rss")
    Call<HoroscopeRss> getDailyHoroscope();

    @GET("horoscopes/daily-plus.rss")
    Call<HoroscopeRss> getDailyPlusHoroscope();

    @GET("horoscopes/weekly.rss")
    Call<HoroscopeRss> getWeeklyHoroscope();

    @GET("horoscopes/monthly.rss")
    Call<HoroscopeRss> getMonthlyHoroscope();
}
