/*
 * Builds a Retrofit service that converts JSON through Gson and stores it in the static
 * mInterface. The constructor makes an OkHttp client that logs full bodies before it builds
 * Retrofit on that client. Each new instance, including one from retrofitSet, overwrites the
 * shared field.
 */
package taltetra.horoscope.purchase;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public class ApiS2S {

    public static MyApiEndpointInterface mInterface;
    private final String URL = "http://aff.tracker.example/";
    private OkHttpClient mClient;

    public ApiS2S() {
        setLogger();
        setRetrofit();
    }

    public static ApiS2S retrofitSet() {
        return new ApiS2S();
    }

    private void setLogger() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public void setRetrofit() {
        // If mClient is null, nothing is built and the static interface is left unchanged.
        if (mClient != null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URL)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mInterface = retrofit.create(MyApiEndpointInterface.class);
        }
    }


}
