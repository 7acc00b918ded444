/*
 * A singleton with no instance fields yet that follows the app's persistence pattern: getInstance
 * restores it from a private SharedPreferences file, stored as Gson JSON under the key CLASS_NAME,
 * and save writes it back there. getInstance must run before save, since only getInstance assigns
 * sharedPref.
 */
package taltetra.horoscope.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

import taltetra.horoscope.application.MyApp;

@SuppressWarnings("FieldCanBeLocal")
public class AdsManager {

    public static final String CLASS_NAME = "AdsManager";

    private static AdsManager instance = null;

    private static SharedPreferences sharedPref;


    public AdsManager() {
    }


    public static AdsManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();

            sharedPref = MyApp.mContext.getSharedPreferences(
                    CLASS_NAME, Context.MODE_PRIVATE);
            // If Gson returns null, as when nothing was stored, a new instance is used.
            AdsManager newInstance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), AdsManager.class);

            if (newInstance == null) {
                instance = new AdsManager();
            } else {
                instance = newInstance;
            }
        }

        return instance;
    }


    @SuppressWarnings("ConstantConditions")
    public void save() {
        Gson gson = new Gson();
        // If serialization throws ConcurrentModificationException, the trace is printed and
        // nothing is written; commit itself writes synchronously.
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
