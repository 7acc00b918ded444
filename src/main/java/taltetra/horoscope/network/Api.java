package taltetra.horoscope.network;

@SuppressWarnings("ALL")
public class Api {

    public static Api retrofitSet() {
        Api api = new Api();
        return api;
    }
}
