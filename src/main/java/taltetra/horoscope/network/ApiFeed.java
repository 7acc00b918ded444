/*
 * Builds a Retrofit service that parses responses as XML and stores it in the static mInterface.
 * The constructor first makes an OkHttp client that logs full request and response bodies, then
 * builds Retrofit on that client. Each new instance, including one from retrofitSet, replaces the
 * shared mInterface.
 */
package taltetra.horoscope.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@SuppressWarnings("ALL")
public class ApiFeed {

    public static RetrofitInterface mInterface;
    private final String URL = "http://www.astrology.com/";
    private OkHttpClient mClient;

    public ApiFeed() {
        setLogger();
        setRetrofit();
    }

    public static ApiFeed retrofitSet() {
        return new ApiFeed();
    }

    private void setLogger() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public void setRetrofit() {
        // If mClient is still null, no service is built and mInterface keeps its previous value.
        if (mClient != null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URL)
                    .client(mClient)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .build();
            mInterface = retrofit.create(RetrofitInterface.class);
        }
    }
}
