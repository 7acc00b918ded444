/*
 * Fetches horoscope RSS feeds through Retrofit, keeps the latest channel items and reports
 * progress to a single UICallback. Each fetch method reports onStart and enqueues its feed call.
 * On a response with a body it replaces items and reports onSuccess; otherwise it reports onError.
 * The manager is a singleton persisted with Gson in private SharedPreferences like the other
 * managers, and items are stored only when save is called.
 */
package taltetra.horoscope.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.model.modelxml.HoroscopeRss;
import taltetra.horoscope.model.modelxml.Item;
import taltetra.horoscope.network.ApiFeed;
import taltetra.horoscope.network.Task;
import taltetra.horoscope.network.UICallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("UnusedReturnValue")
public class NewsManager {
    public static final String CLASS_NAME = "NewsManager";

    private static NewsManager instance = null;

    /**
     * Must be set through setUiCallback before any fetch method runs, since each one calls it
     * straight away and again from the network callback.
     */
    private UICallback uiCallback;

    private static SharedPreferences sharedPref;

    /**
     * True for a fresh instance; the restored value replaces it when the stored JSON has this
     * field.
     */
    public boolean showNotification = true;

    private ArrayList<Item> items;

    public NewsManager() {

    }

    /**
     * Never returns null: an unset list becomes an empty one, which the next successful fetch
     * replaces.
     */
    public ArrayList<Item> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Only one callback is kept; setting a new one replaces the previous one, which then gets no
     * further reports.
     */
    public void setUiCallback(UICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public static NewsManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();

            sharedPref = MyApp.mContext.getSharedPreferences(
                    CLASS_NAME, Context.MODE_PRIVATE);
            NewsManager newInstance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), NewsManager.class);

            if (newInstance == null) {
                instance = new NewsManager();
            } else {
                instance = newInstance;
            }
        }

        return instance;
    }


    @SuppressWarnings("ConstantConditions")
    public void save() {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            // sharedPref is assigned only in getInstance, so save must follow it.
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the daily feed; results arrive asynchronously, so items are unchanged when this
     * returns.
     */
    public void getDailyHoroscope() {
        System.out.print("1===== ");

        uiCallback.onStart(Task.HOROSCOPE_RSS, "start");

        Call<HoroscopeRss> call = ApiFeed.mInterface.getDailyHoroscope();
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers
        // onResponse and onFailure on the main thread, so the callback may touch views.
        call.enqueue(new Callback<HoroscopeRss>() {
            @Override
            public void onResponse(Call<HoroscopeRss> call, Response<HoroscopeRss> response) {
                System.out.print("===== " + response);
                // A failed HTTP status gives a null body and lands in onError; all four feeds
                // report under the same HOROSCOPE_RSS task, so the callback cannot tell which feed
                // finished.
                if (response != null && response.body() != null) {
                    // The cast requires the parsed item list to be an ArrayList; the new list
                    // replaces the old one rather than being merged into it.
                    setItems((ArrayList<Item>) response.body().getChannel().getItem());
                    uiCallback.onSuccess(Task.HOROSCOPE_RSS, "response != null");
                } else {
                    uiCallback.onError(Task.HOROSCOPE_RSS, "response == null");
                }
            }

            @Override
            public void onFailure(Call<HoroscopeRss> call, Throwable t) {
                // Network or parsing failures reach here; the throwable's message, which may be
                // null, is passed on as the error text.
                uiCallback.onError(Task.HOROSCOPE_RSS, t.getMessage());
                System.out.print("===== " + t.getMessage());
            }
        });
    }

    /**
     * Same flow as getDailyHoroscope, using getDailyPlusHoroscope.
     */
    public void getDailyPlusHoroscope() {
        System.out.print("1===== ");

        uiCallback.onStart(Task.HOROSCOPE_RSS, "start");

        Call<HoroscopeRss> call = ApiFeed.mInterface.getDailyPlusHoroscope();
        call.enqueue(new Callback<HoroscopeRss>() {
            @Override
            public void onResponse(Call<HoroscopeRss> call, Response<HoroscopeRss> response) {
                System.out.print("===== " + response);
                // If two fetches overlap, whichever response arrives last decides items.
                if (response != null && response.body() != null) {
                    setItems((ArrayList<Item>) response.body().getChannel().getItem());
                    uiCallback.onSuccess(Task.HOROSCOPE_RSS, "response != null");
                } else {
                    uiCallback.onError(Task.HOROSCOPE_RSS, "response == null");
                }
            }

            @Override
            public void onFailure(Call<HoroscopeRss> call, Throwable t) {
                uiCallback.onError(Task.HOROSCOPE_RSS, t.getMessage());
                System.out.print("===== " + t.getMessage());
            }
        });
    }

    /**
     * Weekly feed, handled the same way as the daily one.
     */
    public void getWeeklyHoroscope() {
        System.out.print("1===== ");

        uiCallback.onStart(Task.HOROSCOPE_RSS, "start");

        Call<HoroscopeRss> call = ApiFeed.mInterface.getWeeklyHoroscope();
        call.enqueue(new Callback<HoroscopeRss>() {
            @Override
            public void onResponse(Call<HoroscopeRss> call, Response<HoroscopeRss> response) {
                System.out.print("===== " + response);
                if (response != null && response.body() != null) {
                    setItems((ArrayList<Item>) response.body().getChannel().getItem());
                    uiCallback.onSuccess(Task.HOROSCOPE_RSS, "response != null");
                } else {
                    uiCallback.onError(Task.HOROSCOPE_RSS, "response == null");
                }
            }

            @Override
            public void onFailure(Call<HoroscopeRss> call, Throwable t) {
                uiCallback.onError(Task.HOROSCOPE_RSS, t.getMessage());
                System.out.print("===== " + t.getMessage());
            }
        });
    }

    /**
     * Monthly feed, with the same handling and callbacks as the daily fetch.
     */
    public void getMonthlyHoroscope() {
        System.out.print("1===== ");

        uiCallback.onStart(Task.HOROSCOPE_RSS, "start");

        Call<HoroscopeRss> call = ApiFeed.mInterface.getMonthlyHoroscope();
        call.enqueue(new Callback<HoroscopeRss>() {
            @Override
            public void onResponse(Call<HoroscopeRss> call, Response<HoroscopeRss> response) {
                System.out.print("===== " + response);
                if (response != null && response.body() != null) {
                    setItems((ArrayList<Item>) response.body().getChannel().getItem());
                    uiCallback.onSuccess(Task.HOROSCOPE_RSS, "response != null");
                } else {
                    uiCallback.onError(Task.HOROSCOPE_RSS, "response == null");
                }
            }

            @Override
            public void onFailure(Call<HoroscopeRss> call, Throwable t) {
                uiCallback.onError(Task.HOROSCOPE_RSS, t.getMessage());
                System.out.print("===== " + t.getMessage());
            }
        });
    }

}
