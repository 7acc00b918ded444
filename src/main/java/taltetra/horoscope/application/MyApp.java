/*
 * Application subclass that builds the app's process-wide state once at startup and exposes it
 * through static fields. onCreate sets up crash reporting, stores the application context and
 * resources, configures the network clients, and then creates each singleton manager. The context
 * must be stored first because the managers' getInstance methods read MyApp.mContext.
 */
package taltetra.horoscope.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.ScheduledFuture;

import taltetra.horoscope.ads.Ads;
import taltetra.horoscope.ads.AdsFacebook;
import taltetra.horoscope.controllers.MoviesManager;
import taltetra.horoscope.controllers.NewsManager;
import taltetra.horoscope.network.Api;
import taltetra.horoscope.network.ApiFeed;
import taltetra.horoscope.network.ApiYoutube;
import taltetra.horoscope.purchase.ApiS2S;
import taltetra.horoscope.purchase.PurchasesManager;
import taltetra.horoscope.purchase.TimeControl;
import taltetra.horoscope.reward.RewardManager;

public class MyApp extends Application {

    /**
     * Holds the application context, so keeping it in a static field does not keep an activity
     * alive.
     */
    public static Context mContext;
    public static Resources mResources;

    public static Ads ads;
    public static AdsFacebook adsFacebook;

    public static AppSetting appSetting;

    public static NewsManager newsManager;
    public static MoviesManager moviesManager;
    public static PurchasesManager purchasesManager;

    public static TimeControl timeControl;

    public static RewardManager rewardManager;

    /**
     * volatile, so a future stored by one thread is seen by the others.
     */
    public static volatile ScheduledFuture<?> ex;
    public static ScheduledFuture<?> scheduled;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        mContext = getApplicationContext();
        mResources = getApplicationContext().getResources();
        ActivityLifecycle.activate(this);

        Api.retrofitSet();
        ApiFeed.retrofitSet();
        ApiYoutube.retrofitSet();
        ApiS2S.retrofitSet();

        // Building Ads here starts the first interstitial load.
        ads = Ads.getInstance();
        adsFacebook = AdsFacebook.getInstance();

        appSetting = AppSetting.getInstance();

        // Created after ApiFeed.retrofitSet; its fetch methods call ApiFeed.mInterface.
        newsManager = NewsManager.getInstance();
        moviesManager = MoviesManager.getInstance();
        purchasesManager = PurchasesManager.getInstance();

        timeControl = TimeControl.getInstance();


        rewardManager = RewardManager.getInstance();
    }
}
