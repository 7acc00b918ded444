/*
 * Receives the install referrer broadcast, takes the string in its "referrer" extra, removes every
 * "utm_source=" in it and stores the rest through PurchasesManager.setReferrer, creating the
 * manager first if MyApp holds none.
 */
package taltetra.horoscope.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import taltetra.horoscope.application.MyApp;

public class Referrer extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.out.println("********** > onReceive Referrer");

        Bundle extras = intent.getExtras();
        String referrerString = "";
        if(extras != null)
            referrerString = extras.getString("referrer");

        // Stays empty when the intent has no extras or no "referrer" key; for example
        // "utm_source=abc" becomes "abc".
        String uc = "";
        if(referrerString != null)
        {
            uc = referrerString.replace("utm_source=", "");
        }
        try
        {
            if(MyApp.purchasesManager == null)
                MyApp.purchasesManager = PurchasesManager.getInstance();
            MyApp.purchasesManager.setReferrer(uc);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.out.println("********** > " + uc);
    }
}
