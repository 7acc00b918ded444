package taltetra.horoscope.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

import taltetra.horoscope.application.MyApp;

/**
 * Holds the install referrer, the trial time credit and the subscription, saved as JSON in a
 * private preferences file.
 */
@SuppressWarnings("FieldCanBeLocal")
public class PurchasesManager {

    public static final String CLASS_NAME = "PurchasesManager";

    private static PurchasesManager instance = null;

    private static SharedPreferences sharedPref;

    private String referrer = "";

    private boolean alreadySendP2P;

    /**
     * When the subscription started; 0 while there is none.
     */
    public long subscriptionTime;

    /**
     * The trial time left to a campaign user, in ms.
     */
    private long timeCredit = 5 * 60 * 1000;

    private long lastLogin;

    public PurchasesManager() {
    }

    /**
     * Restores the manager from saved JSON. An empty stored string makes Gson return null, so a
     * fresh instance is made.
     */
    public static PurchasesManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();

            sharedPref = MyApp.mContext.getSharedPreferences(
                    CLASS_NAME, Context.MODE_PRIVATE);
            PurchasesManager newInstance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), PurchasesManager.class);

            if (newInstance == null) {
                instance = new PurchasesManager();
            } else {
                instance = newInstance;
            }
        }

        return instance;
    }

    /**
     * Needs getInstance first, which sets sharedPref.
     */
    @SuppressWarnings("ConstantConditions")
    public void save() {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json.toString());
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    public boolean isSubscriber() {
        return subscriptionTime > 0;
    }

    /**
     * A user who came from a campaign, and so is on the trial, and has not subscribed.
     */
    public boolean isUcMember() {
        return !isSubscriber() && !referrer.isEmpty() && !referrer.contains("organic")
                && !referrer.contains("(not%20set)");
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Saved at once: the referrer and the report flag are set by receivers, with no screen whose
     * pause would save them.
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
        save();
    }

    public boolean isAlreadySendP2P() {
        return alreadySendP2P;
    }

    public void setAlreadySendP2P(boolean alreadySendP2P) {
        this.alreadySendP2P = alreadySendP2P;
        save();
    }

    public long getTimeCredit() {
        return timeCredit;
    }

    public void setTimeCredit(long timeCredit) {
        this.timeCredit = timeCredit;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }
}
