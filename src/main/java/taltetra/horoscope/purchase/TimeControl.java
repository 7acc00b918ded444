/*
 * Counts down the purchase time credit held in PurchasesManager: startCounting schedules a task
 * that, once a second, takes 1000 ms off the credit and stores the current time as the last login.
 * When the credit reaches zero or below, the task cancels itself and opens PurchaseActivity over
 * the current activity unless that activity already is one. The running task is kept in MyApp.ex,
 * which startCounting and stop both use, so only the most recently started counter is controlled.
 */
package taltetra.horoscope.purchase;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import taltetra.horoscope.application.ActivityLifecycle;
import taltetra.horoscope.application.MyApp;

public class TimeControl
{
    private static TimeControl instance = null;
    /**
     * The PurchasesManager that MyApp held when the single instance was built; later changes to
     * MyApp.purchasesManager do not reach it.
     */
    private PurchasesManager pm;

    public TimeControl() {
        pm = MyApp.purchasesManager;
    }

    public static TimeControl getInstance()
    {
        if(instance == null)
            instance = new TimeControl();

        return instance;
    }

    public void startCounting()
    {
        log("startCounting");

        // Only one counter may run at a time, so stop any previous one first
        stop();

        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // The first tick runs immediately: a credit of 3000 becomes 2000, then 1000 a second
        // later, then 0, at which point the task cancels itself.
        MyApp.ex = scheduledExecutorService.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run() {

                try
                {
                    pm.setTimeCredit(pm.getTimeCredit() - 1000);
                    log("startCounting Credit -- > " + pm.getTimeCredit());
                    pm.setLastLogin(System.currentTimeMillis());

                    if (pm.getTimeCredit() <= 0)
                    {
                        log("startCounting pm.getTimeCredit() <= 0");

                        MyApp.ex.cancel(false);
                        try {
                            log("ActivityLifecycle.mCurrentActivity " + ActivityLifecycle.mCurrentActivity);
                            if(!(ActivityLifecycle.mCurrentActivity instanceof PurchaseActivity))
                            {
                                ActivityLifecycle.mCurrentActivity.startActivity(new Intent(ActivityLifecycle.mCurrentActivity, PurchaseActivity.class));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stop()
    {
        if(MyApp.ex != null)
            MyApp.ex.cancel(false);
    }

    public void log(String s)
    {
        Log.d("TimeControl", "" + s);
    }
}
