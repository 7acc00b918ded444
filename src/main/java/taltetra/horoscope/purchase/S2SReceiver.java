/*
 * On each broadcast it checks PurchasesManager: for a subscriber whose referrer has not yet been
 * reported, it sends the stored referrer through ApiS2S.mInterface.sendS2S, and a successful reply
 * marks it as sent so later broadcasts skip it.
 */
package taltetra.horoscope.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import taltetra.horoscope.application.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class S2SReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {

        System.out.println("/******************---------------------********************/");

        // The sent flag is set only after a successful response, so after a failed call or an
        // error status a later broadcast tries again.
        if(MyApp.purchasesManager.isSubscriber() && !MyApp.purchasesManager.isAlreadySendP2P())
        {
            String ref = MyApp.purchasesManager.getReferrer();

            // Referrers containing "organic" or the URL-encoded "(not set)", and empty ones, are
            // not sent.
            boolean organic = ref.contains("organic");
            boolean notSet = ref.contains("(not%20set)");
            if (!organic && !notSet && !ref.isEmpty()) {
                S2S(MyApp.purchasesManager.getReferrer());
            }
        }
    }

    public void S2S(String uc)
    {
        // enqueue runs the call asynchronously and returns at once; the outcome arrives in the
        // callback below.
        Call<Void> call = ApiS2S.mInterface.sendS2S(uc);
        call.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                // A reply with an error status is treated the same as a failure.
                if(response != null && response.isSuccessful()) {
                    Log.i("Rat", "onSuccess: " + response.toString());
                    MyApp.purchasesManager.setAlreadySendP2P(true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                Log.i("Rat", "onFailure: ");
            }
        });
    }
}
