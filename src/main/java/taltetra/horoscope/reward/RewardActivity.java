/*
 * Shows nine reward slots that the user fills by watching rewarded video ads. A tap on an unmarked
 * slot shows the loaded ad and keeps a runnable for that slot; when the ad reports a reward, the
 * runnable is posted to run 20 seconds later, and it marks the slot in RewardManager's check
 * array, raises the counter and redraws the slot. Slot state, the chosen index and the counter
 * live in the shared RewardManager taken from MyApp and are saved on every pause. The ninth marked
 * slot sets PurchasesManager.subscriptionTime, shows a congratulation dialog leading back to
 * NewsActivity and logs an Answers event.
 */
package taltetra.horoscope.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import java.util.TimeZone;

import taltetra.horoscope.R;
import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.view.NewsActivity;

public class RewardActivity extends AppCompatActivity
{

    /**
     * Count of marked slots at which initUI shows the congratulation dialog again when the screen
     * is reopened.
     */
    public static final int REWARD_THRESHOLD = 9;

    /**
     * Shared with the rest of the app through MyApp; it holds rewardChosenIndex, the check array
     * with 1 for a marked slot, and rewardCounter.
     */
    private RewardManager rewardManager;

    /**
     * Rewarded video instance from MobileAds; it is created in setAdsRewards and used by the
     * clicks, the loads and the lifecycle methods.
     */
    private RewardedVideoAd mAd;

    /**
     * Passed to checkReward by updateUI; true draws a slot as marked.
     */
    public boolean check = true;

    /**
     * Flipped on each loadVideoAd call.
     */
    public boolean isAdColony = false;

    /**
     * True when the slot just tapped already shows its check mark, in which case the tap does
     * nothing.
     */
    boolean checkedButton;

    /**
     * Marks the slot of the video on screen; onRewarded posts it, so a video closed early marks
     * nothing.
     */
    private Runnable pendingReward;
    /**
     * Built on the thread that creates the activity, so the delayed reward runnable runs there and
     * may touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Time of the previous log call, so each line shows the milliseconds since the one before; it
     * starts at 0.
     */
    private long mLogTime;
    /**
     * Frames of the nine slots, looked up in rewardClicks and given the shared click listener.
     */
    private FrameLayout reward1;
    private FrameLayout reward2;
    private FrameLayout reward3;
    private FrameLayout reward4;
    private FrameLayout reward5;
    private FrameLayout reward6;
    private FrameLayout reward7;
    private FrameLayout reward8;
    private FrameLayout reward9;

    /**
     * Reads MyApp.rewardManager when the activity object is made, before onCreate.
     */
    public RewardActivity() {
        rewardManager = MyApp.rewardManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // From API 21 the status bar gets its own solid black background instead of a translucent
        // one.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        setContentView(R.layout.activity_reward);

        // Must follow setContentView: setAdsRewards starts the first load, and loadVideoAd shows
        // the progress overlay found in this layout.
        setAdsRewards();
        rewardClicks();
        handleExitButton();

        // Runs last so the restored marks and counter are drawn over the inflated layout.
        initUI();
    }

    /**
     * The exit icon, like the back key, opens NewsActivity and closes this screen.
     */
    private void handleExitButton()
    {
        ((ImageView) findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(RewardActivity.this , NewsActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this , NewsActivity.class));
        finish();
    }

    public void rewardClicks()
    {
        reward1 = (FrameLayout) findViewById(R.id.reward1);
        reward2 = (FrameLayout) findViewById(R.id.reward2);
        reward3 = (FrameLayout) findViewById(R.id.reward3);
        reward4 = (FrameLayout) findViewById(R.id.reward4);
        reward5 = (FrameLayout) findViewById(R.id.reward5);
        reward6 = (FrameLayout) findViewById(R.id.reward6);
        reward7 = (FrameLayout) findViewById(R.id.reward7);
        reward8 = (FrameLayout) findViewById(R.id.reward8);
        reward9 = (FrameLayout) findViewById(R.id.reward9);

      // One listener serves all nine frames; the switch maps each frame id to slot index 0 to 8
      // and reads whether that slot's check mark is visible. For example, a tap on reward3 sets
      // rewardChosenIndex to 2.
      View.OnClickListener onclick = new View.OnClickListener()
      {
            @Override
            public void onClick(View buttonView)
            {
                switch (buttonView.getId())
                {
                    case R.id.reward1:
                        log("reward1 click");
                        rewardManager.rewardChosenIndex = 0;
                        checkedButton = ((ImageView)findViewById(R.id.reward1_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward2:
                        log("reward2 click");
                        rewardManager.rewardChosenIndex = 1;
                        checkedButton = ((ImageView)findViewById(R.id.reward2_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward3:
                        log("reward3 click");
                        rewardManager.rewardChosenIndex = 2;
                        checkedButton = ((ImageView)findViewById(R.id.reward3_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward4:
                        log("reward4 click");
                        rewardManager.rewardChosenIndex = 3;
                        checkedButton = ((ImageView)findViewById(R.id.reward4_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward5:
                        log("reward5 click");
                        rewardManager.rewardChosenIndex = 4;
                        checkedButton = ((ImageView)findViewById(R.id.reward5_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward6:
                        log("reward6 click");
                        rewardManager.rewardChosenIndex = 5;
                        checkedButton = ((ImageView)findViewById(R.id.reward6_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward7:
                        log("reward7 click");
                        rewardManager.rewardChosenIndex = 6;
                        checkedButton = ((ImageView)findViewById(R.id.reward7_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward8:
                        log("reward8 click");
                        rewardManager.rewardChosenIndex = 7;
                        checkedButton = ((ImageView)findViewById(R.id.reward8_check)).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward9:
                        log("reward9 click");
                        rewardManager.rewardChosenIndex = 8;
                        checkedButton = ((ImageView)findViewById(R.id.reward9_check)).getVisibility() == View.VISIBLE;
                        break;
                }

                // A tap on a slot that already shows its check mark neither shows nor loads an ad.
                if(!checkedButton)
                {
                    // With no ad ready, the tap only starts a load; the user must tap again once
                    // onRewardedVideoAdLoaded hides the overlay.
                    if(mAd.isLoaded())
                    {
                        // The slot chosen now is marked 20 seconds after onRewarded, even if
                        // another slot is chosen meanwhile.
                        final int slot = rewardManager.rewardChosenIndex;
                        // The runnable catches and prints any exception, so a failed redraw does
                        // not end the app.
                        Runnable runnable = new Runnable()
                        {
                            @Override
                            public void run() {
                                try
                                {
                                    // Restores the index captured at tap time, since updateUI
                                    // reads the slot from rewardManager.rewardChosenIndex.
                                    rewardManager.rewardChosenIndex = slot;
                                    updateUI();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // Each shown ad replaces the pending runnable, so only the slot of the
                        // latest tap can be marked.
                        pendingReward = runnable;

                        mAd.show();
                    }
                    else
                    {
                        loadVideoAd();
                    }
                }
            }
        };

      reward1.setOnClickListener(onclick);
      reward2.setOnClickListener(onclick);
      reward3.setOnClickListener(onclick);
      reward4.setOnClickListener(onclick);
      reward5.setOnClickListener(onclick);
      reward6.setOnClickListener(onclick);
      reward7.setOnClickListener(onclick);
      reward8.setOnClickListener(onclick);
      reward9.setOnClickListener(onclick);

    }

    /**
     * Shows the progress overlay before loading; onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad hides it again.
     */
    public void loadVideoAd()
    {
        waiT(true);

        if(isAdColony)
        {
            loadVungleRewardedVideoAd();
            isAdColony = false;
        }
        else
        {
            loadVungleRewardedVideoAd();
            isAdColony = true;
        }
    }

    /**
     * Registers the ad listener before the first load, so the load callbacks reach it.
     */
    public void setAdsRewards()
    {
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded()
            {
                log("onRewardedVideoAdLoaded");
                waiT(false);
            }

            @Override
            public void onRewardedVideoAdOpened()
            {
                log("onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted()
            {
                log("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed()
            {
                // A closed ad has been shown, so the next one is loaded straight away for the
                // following tap.
                log("onRewardedVideoAdClosed");
                loadVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem)
            {
                log("onRewarded " + rewardItem);
                // The pending runnable is posted at most once and then dropped, so one reward
                // marks at most one slot.
                if(pendingReward != null)
                    handler.postDelayed(pendingReward, 20000);
                pendingReward = null;
            }

            @Override
            public void onRewardedVideoAdLeftApplication()
            {
                log("onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i)
            {
                // The overlay is hidden and no retry follows; the next tap on a slot starts a new
                // load.
                log("onRewardedVideoAdFailedToLoad " + i);
                toasT("Loading video Failed.");
                waiT(false);
            }
        });

        // Load ad

        loadVideoAd();
    }


    /**
     * Builds a request carrying Vungle's default network extras, keyed by VungleAdapter so the
     * mediation adapter receives them, and loads it into mAd under the fixed ad unit id.
     */
    private void loadVungleRewardedVideoAd()
    {
        log("adapter: loadVungleRewardedVideoAd");

        // Pass VungleExtras to the request builder.
        Bundle extras = new VungleExtrasBuilder().build();

        AdRequest request =
                new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, extras).build();
        // Finally, load the ad
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request);
    }

    /**
     * If the previous call was 250 ms earlier, the line reads " {250} " followed by the text.
     */
    private void log(String log)
    {
        Log.w("REWARD_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    private void toasT(String toast)
    {
        // Uses the application context held in MyApp rather than this activity.
        Toast.makeText(MyApp.mContext, "" + toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        // The ad instance follows the activity's resume, pause and destroy, so it can start and
        // stop its own work.
        mAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause(this);
        // Saving on every pause keeps RewardManager's marks and counter when the screen is left or
        // closed.
        rewardManager.save();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy(this);
        // A slot still waiting to be marked is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Marks the slot in rewardManager.rewardChosenIndex: it sets that slot's entry in the check
     * array to 1, adds one to rewardCounter, refreshes the counter text and draws the slot as
     * done. For example, a counter going from 8 to 9 also shows the dialog, records the
     * subscription time and sends the report.
     */
    public void updateUI()
    {
        int position = rewardManager.rewardChosenIndex;

        // Set "1" in array
        rewardManager.getRewardCheck()[position] = 1;

        rewardManager.rewardCounter++;

        updateRewardString();

        // check drawing...
        checkReward(check, rewardManager.rewardChosenIndex);

        if(rewardManager.rewardCounter == 9)
        {
            CongratulationAlert();
            MyApp.purchasesManager.subscriptionTime = System.currentTimeMillis();
            sendReport();
        }
    }

    /**
     * Draws slot position 0 to 8 as marked or unmarked. Marked gives the number a yellow circle
     * and the frame the accent color, hides the play label and shows the check mark; unmarked does
     * the reverse with a white circle and a blue grey frame. Any other position changes nothing.
     */
    public void checkReward(boolean check , int position)
    {
        log("checkReward check | position: " + check + "|" + position);
        Drawable drawable = MyApp.mResources.getDrawable(R.drawable.yellow_circle);
        Drawable whiteCircle = MyApp.mResources.getDrawable(R.drawable.white_circle);
        int colorYellow = MyApp.mResources.getColor(R.color.colorAccent);
        int color = MyApp.mResources.getColor(R.color.material_blue_grey_800);

        switch (position)
        {
            case 0: ((TextView)findViewById(R.id.reward1_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward1_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward1_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward1_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 1: ((TextView)findViewById(R.id.reward2_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward2_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward2_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward2_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 2: ((TextView)findViewById(R.id.reward3_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward3_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward3_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward3_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 3: ((TextView)findViewById(R.id.reward4_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward4_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward4_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward4_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 4: ((TextView)findViewById(R.id.reward5_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward5_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward5_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward5_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 5: ((TextView)findViewById(R.id.reward6_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward6_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward6_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward6_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 6: ((TextView)findViewById(R.id.reward7_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward7_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward7_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward7_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 7: ((TextView)findViewById(R.id.reward8_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward8_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward8_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward8_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
            case 8: ((TextView)findViewById(R.id.reward9_number)).setBackgroundDrawable(check ? drawable:whiteCircle);
                    ((ImageView)findViewById(R.id.reward9_frame_image)).setBackgroundColor(check ? colorYellow: color);
                    ((TextView)findViewById(R.id.reward9_play)).setVisibility(check ? View.GONE:View.VISIBLE);
                    ((ImageView)findViewById(R.id.reward9_check)).setVisibility(check ? View.VISIBLE:View.GONE);
                    break;
        }
    }

    /**
     * Fills the counter text from rewardManager.getRewardString(); an exception there is printed
     * and the old text stays.
     */
    public void updateRewardString()
    {
        try
        {
            ((TextView)findViewById(R.id.reward_counter_txt)).setText(rewardManager.getRewardString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Redraws each slot from the check array, where an entry of 1 means marked, then the counter
     * text; slots past index 8 match no case in checkReward.
     */
    public void initUI()
    {
        log("initUI");
        // Restore the state of every reward slot
        for (int i=0; i < rewardManager.getRewardCheck().length; i++)
            checkReward(rewardManager.getRewardCheck()[i] == 1 ,i);

        updateRewardString();

        // A user returning with all slots done sees the congratulation dialog again.
        if(rewardManager.rewardCounter == REWARD_THRESHOLD)
            CongratulationAlert();
    }

    /**
     * Its only button opens NewsActivity and finishes this screen.
     */
    public void CongratulationAlert()
    {
        new AlertDialog.Builder(this)
                .setTitle(MyApp.mResources.getString(R.string.congratulations))
                .setMessage(MyApp.mResources.getString(R.string.congratulations_txt))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        log("onClick1");
                        startActivity(new Intent(RewardActivity.this, NewsActivity.class));
                        log("onClick2");
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Shows or hides the pb_layout frame that stands for an ad load in progress.
     */
    public void waiT(boolean show)
    {
        ((FrameLayout) findViewById(R.id.pb_layout)).setVisibility(show ? View.VISIBLE:View.GONE);
    }

    /**
     * Logs an Answers custom event named "9 Videos" with the app version, the default time zone's
     * display name, whether the user subscribes, the referrer if one is stored and an empty
     * purchase field.
     */
    public void sendReport()
    {
        String UC = "";
        if(!MyApp.purchasesManager.getReferrer().isEmpty())
            UC = "\nReferrer: " + MyApp.purchasesManager.getReferrer() + " ";

        // getDisplayName gives the long name in the default locale, such as "Central European
        // Time".
        String TIMEZONE = "\nTimeZone: " + TimeZone.getDefault().getDisplayName();

        PackageInfo pInfo = null;
        try
        {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        String version = "Version: " + pInfo.versionName;

        String SUBSCRIBE;
        if(!MyApp.purchasesManager.isSubscriber())
            SUBSCRIBE = "\nNOT SUBSCRIBED";
        else
            SUBSCRIBE = "SUBSCRIBED";

        String PURCHASE = "";

        try
        {
            // An exception thrown while logging is ignored.
            Answers.getInstance().logCustom(new CustomEvent("9 Videos")
                    .putCustomAttribute("Version", version)
                    .putCustomAttribute("Timezone", TIMEZONE)
                    .putCustomAttribute("Subscription", SUBSCRIBE)
                    .putCustomAttribute("UC", UC)
                    .putCustomAttribute("Purchase Details", PURCHASE));
        }
        catch (Exception e){}
    }
}
