/*
 * retrofitSet builds a new Api on every call; the class holds no state.
 */
package taltetra.horoscope.network;

@SuppressWarnings("ALL")
public class Api {

    public static Api retrofitSet() {
        return new Api();
    }
}
