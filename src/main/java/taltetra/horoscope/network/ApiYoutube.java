/*
 * retrofitSet builds a new ApiYoutube on every call; the class holds no state.
 */
package taltetra.horoscope.network;

@SuppressWarnings("ALL")
public class ApiYoutube {

    public static ApiYoutube retrofitSet() {
        return new ApiYoutube();
    }
}
