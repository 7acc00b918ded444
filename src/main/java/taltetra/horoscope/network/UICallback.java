package taltetra.horoscope.network;

/**
 * Reports the progress of a network task to the screen that started it.
 */
public interface UICallback {

    void onStart(Task task, String msg);

    void onSuccess(Task task, String msg);

    void onError(Task task, String msg);
}
