package taltetra.horoscope.ads;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import taltetra.horoscope.application.MyApp;

@SuppressWarnings("FieldCanBeLocal")
public class AdsFacebook {

    public static final String CLASS_NAME = "AdsFacebook";

    private static AdsFacebook instance = null;

    /**
     * Destroyed by NewsActivity when it closes.
     */
    public InterstitialAd interstitialAd;


    public AdsFacebook() {
    }

    /**
     * Lazily creates the one shared instance.
     */
    public static AdsFacebook getInstance() {
        if (instance == null) {
            instance = new AdsFacebook();
        }

        return instance;
    }

    /**
     * A shown interstitial cannot be shown again, so each call loads a new one, which is shown as
     * soon as it has loaded.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(MyApp.mContext, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.show();
            }
        });
        interstitialAd.loadAd();
    }
}
