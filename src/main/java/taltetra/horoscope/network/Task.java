/*
 * Four constants naming kinds of task that callers can tell apart.
 */
package taltetra.horoscope.network;

public enum Task {

    BREAKING_NEWS_RSS, ASTEROIDS, HOROSCOPE_RSS, GET_ISS_CURRENT_LOCATION
}
