/*
 * Keeps one interstitial ad that starts loading as soon as the object is built and loads again
 * each time it is closed, so a fresh ad is usually ready to show. The ad object is created lazily
 * on the first getter call, which the constructor triggers, so MyApp.mContext must already be set.
 */
package taltetra.horoscope.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import taltetra.horoscope.application.MyApp;

@SuppressWarnings("FieldCanBeLocal")
public class Ads {

    public static final String CLASS_NAME = "Ads";

    private static Ads instance = null;

    private PublisherInterstitialAd mPublisherInterstitialAd;


    public Ads() {
        requestNewInterstitial();
    }

    public static Ads getInstance() {
        if (instance == null) {
            instance = new Ads();
        }

        return instance;
    }


    public void requestNewInterstitial() {
        getPublisherInterstitialAd().loadAd(new PublisherAdRequest.Builder().build());
    }

    public PublisherInterstitialAd getPublisherInterstitialAd() {
        if (mPublisherInterstitialAd == null) {
            mPublisherInterstitialAd = new PublisherInterstitialAd(MyApp.mContext);
            mPublisherInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }

        // The listener is replaced on every getter call, and closing the ad starts the next load.
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        return mPublisherInterstitialAd;
    }
}
