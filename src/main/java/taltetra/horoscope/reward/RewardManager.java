/*
 * Keeps reward progress as one lazily created instance, loaded from and saved to private
 * SharedPreferences as a single JSON string under the key CLASS_NAME. getInstance() opens the
 * preferences, so it must run before save(). Gson writes every non-static field: the check array,
 * the counter and the chosen index.
 */
package taltetra.horoscope.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

import taltetra.horoscope.application.MyApp;

public class RewardManager {
    public static final String CLASS_NAME = "RewardManager";

    private static SharedPreferences sharedPref;
    private static RewardManager instance = null;

    private int[] rewardCheck;

    public int rewardCounter;
    public int rewardChosenIndex;

    public String getRewardString() {
        return String.format( "%d of 9", rewardCounter);
    }

    public int[] getRewardCheck() {
        // Stored JSON without the array leaves it null, so it is created here with nine zeroed
        // slots, matching the "of 9" shown by getRewardString().
        if( rewardCheck == null )
            rewardCheck = new int[9];
        return rewardCheck;
    }

    public void setRewardCheck(int[] rc){
        rewardCheck = rc;
    }

    public static RewardManager getInstance(){
        if( instance == null){
            Gson gson = new Gson();
            sharedPref = MyApp.mContext.getSharedPreferences( CLASS_NAME, Context.MODE_PRIVATE);
            String sttinsObj = sharedPref.getString( CLASS_NAME,"");
            instance = gson.fromJson( sttinsObj, RewardManager.class);
            // When nothing usable is stored, fromJson yields null and a default instance is used
            // instead.
            if( instance == null){
                instance = new RewardManager();
            }
        }
        return instance;
    }

    public void save(){
        Gson gson = new Gson();
        try {
            String obj = gson.toJson( this);
            Log.i(CLASS_NAME, "save: " + obj.toString());
            // commit() writes synchronously on the calling thread.
            sharedPref.edit().putString( CLASS_NAME, obj).commit();
        } catch (ConcurrentModificationException e){
            e.printStackTrace();
        }
    }
}
