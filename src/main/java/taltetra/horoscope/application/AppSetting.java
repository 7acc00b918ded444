/*
 * Holds app settings as a singleton, persisted with Gson in its own private SharedPreferences file
 * under the key CLASS_NAME. getInstance restores the stored copy or builds an empty one, and save
 * writes the current state back; save depends on sharedPref, which only getInstance assigns.
 */
package taltetra.horoscope.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

@SuppressWarnings("FieldCanBeLocal")
public class AppSetting {
    public static final String CLASS_NAME = "AppSetting";

    private static AppSetting instance = null;
    private static SharedPreferences sharedPref;

    public AppSetting(){

    }

    public static AppSetting getInstance() {
        if (instance == null) {
            Gson gson = new Gson();

            sharedPref = MyApp.mContext.getSharedPreferences(
                    CLASS_NAME, Context.MODE_PRIVATE);
            // Gson skips static fields such as instance and sharedPref, so only instance fields
            // round-trip.
            AppSetting newInstance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), AppSetting.class);

            if (newInstance == null) {
                instance = new AppSetting();
            } else {
                instance = newInstance;
            }
        }

        return instance;
    }

    @SuppressWarnings("ConstantConditions")
    public void save() {
        Gson gson = new Gson();
        try {
            // A ConcurrentModificationException here is printed and the write is skipped.
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

}
