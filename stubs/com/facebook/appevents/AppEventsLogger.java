package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which is not served here.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
