package taltetra.horoscope.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import taltetra.horoscope.view.NewsActivity;

/**
 * Tracks the activity in front, and runs the trial time of a campaign user while the news screen
 * is in front.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public static Activity mCurrentActivity;

    public static void activate(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        // The purchase and reward screens are the way out of the trial, so only the news screen
        // is counted.
        if (activity instanceof NewsActivity && MyApp.purchasesManager.isUcMember()) {
            MyApp.timeControl.startCounting();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof NewsActivity) {
            MyApp.timeControl.stop();
        }
        MyApp.purchasesManager.save();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
