package taltetra.horoscope.network;

@SuppressWarnings("ALL")
public class ApiYoutube {

    public static ApiYoutube retrofitSet() {
        ApiYoutube api = new ApiYoutube();
        return api;
    }
}
