/*
 * Declares one GET call that adds the uc value as a query parameter to the fixed query and ignores
 * any response body.
 */
package taltetra.horoscope.purchase;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@SuppressWarnings("ALL")
public interface MyApiEndpointInterface {

    @GET("/conversion?method=s2s&key=YOUR_S2S_KEY")
    Call<Void> sendS2S(@Query("uc") String uc);

}
