/*
 * Shows a three-column horoscope grid and switches between daily, daily-plus, weekly and monthly
 * readings fetched through the shared NewsManager. Its UICallback shows a wait overlay when a load
 * starts and, on success, refreshes the adapter and recolors the screen. onCreate registers that
 * callback before the first daily request, schedules a daily alarm, and adds banner ads for
 * non-subscribers and a countdown title for isUcMember() users. A button click sets mColor before
 * its request, so the later success callback paints that color. Tapping a sign opens a detail
 * overlay filled from its HTML description.
 */
package taltetra.horoscope.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import taltetra.horoscope.R;
import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.controllers.NewsManager;
import taltetra.horoscope.network.Task;
import taltetra.horoscope.network.UICallback;
import taltetra.horoscope.purchase.PurchaseActivity;
import taltetra.horoscope.receiver.AlarmReceiver;
import taltetra.horoscope.view.adapters.NewsAdapter;

public class NewsActivity extends AppCompatActivity {

    /**
     * Set by the first button click from a non-subscriber, so the interstitial is loaded once per
     * activity instance.
     */
    private boolean showAds;


    /**
     * Read from MyApp when the activity object is built, so MyApp.newsManager must exist before
     * then.
     */
    private NewsManager nm = MyApp.newsManager;
    /**
     * Time of the previous log call; it starts at 0, so the first logged delta is the full current
     * epoch time.
     */
    private long mLogTime;
    private NewsAdapter mAdapter;
    private AdView mAdView;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Created on the thread that builds the activity; it runs the delayed purchase-screen launch
     * and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();


    private UICallback uiCallback = new UICallback() {
        @Override
        public void onStart(Task task, String msg) {
            log("UICallback - onStart! task:" + task + "|" + msg);
            waiT(true);
        }

        @Override
        public void onSuccess(Task task, String msg) {
            log("UICallback - onSuccess! task:" + task + "|" + msg);
            // The list is refreshed first, then the background takes the mColor set by the click
            // that started this load, and the overlay is hidden last.
            updateUI();
            updateUiColor();
            waiT(false);
        }

        @Override
        public void onError(Task task, String msg) {
            log("UICallback - onError! task:" + task + "|" + msg);
            // On error only the overlay is hidden; the list and colors keep their previous state.
            waiT(false);

        }
    };

    private void updateUI() {
        mAdapter.updateList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setToolbar();
        // The callback is registered before getDailyHoroscope() below, so the first load also
        // drives the wait overlay.
        nm.setUiCallback(uiCallback);
        recyclerView = (RecyclerView) findViewById(R.id.news_list);

        mAdapter = new NewsAdapter();
        // Three columns per row; setHasFixedSize tells the RecyclerView that adapter changes do
        // not alter its own size.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        setAlarm();

        mAdapter.setCategoryClickListener(new NewsAdapter.onitemClick() {
            @Override
            public void onClick(String url, String description, String header, int mDrawable) {
                showSignLayout(true);

                    // Keeps the text between the first <p> and the first </p>; for "<p>Aries</p>"
                    // idx0 is 3 and idx1 is 8, giving "Aries".
                    int idx0 = description.indexOf("<p>") + 3;
                    int idx1 = description.indexOf("</p>");
                    String e = description.substring(idx0, idx1);

                ((TextView) findViewById(R.id.sign)).setText(Html.fromHtml(e));
                ((TextView) findViewById(R.id.url)).setText(url);
                ((TextView) findViewById(R.id.image_name)).setText(header);
                ((ImageView) findViewById(R.id.image_sign)).setImageResource(mDrawable);


            }
        });
        // Subscribers never get a banner, so mAdView stays null and the lifecycle methods below
        // check for that.
        if(!MyApp.purchasesManager.isSubscriber()) {
            initAdView();
        }
        // Campaign users on the trial see the time left in the title.
        if(MyApp.purchasesManager.isUcMember()) {
            initTimer(MyApp.purchasesManager.getTimeCredit());
        }
        findViewById( R.id.exit_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignLayout(false);
            }
        });

        // The title starts as daily to match the first request made below.
        TextView screenTitle = (TextView) findViewById(R.id.screen_title);
        screenTitle.setText(getString(R.string.daily));


        nm.getDailyHoroscope();
    }



    private void setToolbar() {


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.header_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.notification);
        log( "nm.showNotification " + nm.showNotification);
        // The check mark mirrors the saved flag each time the menu is built.
        menuItem.setChecked(nm.showNotification);



        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_exit:
                alert();
                break;
            case R.id.action_pro:
                Intent intent = new Intent( this, PurchaseActivity.class);
                startActivity(intent);
                // This activity finishes once the purchase screen is launched.
                finish();
                break;
            case R.id.notification:
                log( "nm.showNotification2 " + nm.showNotification);
                // Checkable menu items do not toggle themselves, so the new value is the inverse
                // of the current check, saved, then shown.
                nm.showNotification = !item.isChecked();
                nm.save();
                item.setChecked(nm.showNotification);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    /**
     * Color resource used by updateUiColor(); it starts as the daily color and is set by onClick
     * before each request.
     */
    private int mColor = R.color.colorPrimaryDark;
    /**
     * Takes a category button, highlights it, sets the title and color, then asks NewsManager for
     * that reading.
     */
    public void onClick(View v) {
        log( "onClick");
        // Only the first tap from a non-subscriber loads a Facebook interstitial; showAds stops
        // later taps from loading it again.
        if( !showAds && !MyApp.purchasesManager.isSubscriber()) {
            MyApp.adsFacebook.loadInterstitialAd();
            showAds = true;
        }

        TextView screenTitle = (TextView) findViewById(R.id.screen_title);


          // The selected button also becomes unclickable, so tapping the current category again
          // does not reach this method.
          highlightButton(v.getId());

        switch (v.getId()) {
            case R.id.button1:
                log("button1");
                screenTitle.setText(getString(R.string.daily));

                mColor = R.color.colorPrimaryDark;
                nm.getDailyHoroscope();
                break;
            case R.id.button2:
                log("button2");
                // For isUcMember() users this shows a toast and schedules the purchase screen, yet
                // the reading below is still requested.
                subscribersOnly();
                screenTitle.setText(getString(R.string.daily_plus));
                mColor = R.color.color2;
                nm.getDailyPlusHoroscope();
                break;
            case R.id.button3:
                log("button3");
                subscribersOnly();
                screenTitle.setText(getString(R.string.weekly));
                mColor = R.color.color3;
                nm.getWeeklyHoroscope();
                break;
            case R.id.button4:
                log("button4");
                subscribersOnly();
                screenTitle.setText(getString(R.string.monthly));
                mColor = R.color.color4;
                nm.getMonthlyHoroscope();
                break;
            default:
        }
    }

    /**
     * Acts only when isUcMember() is true; for every other user, subscriber or not, it does
     * nothing but log.
     */
    public void subscribersOnly() {
        log( "subscribersOnly " + !MyApp.purchasesManager.isSubscriber() +"|" + MyApp.purchasesManager.isUcMember());
         if (MyApp.purchasesManager.isUcMember()) {
            subscriptionOnlyAlert();

            // The 3000 ms delay lets the toast be read before the purchase screen opens and this
            // activity finishes; leaving this screen first cancels it in onDestroy.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try  {
                        Intent intent = new Intent(NewsActivity.this, PurchaseActivity.class);
                        startActivity(intent);
                        finish();
                    }  catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
    }

    private void highlightButton(int id) {
        int buttonIds[] = {R.id.button1,R.id.button2,R.id.button3,R.id.button4};
        // The matching id is selected and locked; an unknown id leaves all four buttons unselected
        // and clickable.
        for (int i =0; i<  buttonIds.length;i++) {
            if (buttonIds[i] == id) {
                findViewById(buttonIds[i]).setSelected(true);
                findViewById(buttonIds[i]).setClickable(false);
            }
            else {
                findViewById(buttonIds[i]).setSelected(false);
                findViewById(buttonIds[i]).setClickable(true);
            }

        }
    }

    private void log(String log) {
        // Each line shows the milliseconds since the previous call in braces; calls at 1000 and
        // 1250 ms log {250}.
        Log.i( "ServerLog", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    private void initAdView() {
        mAdView = (AdView) findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        // Requests from the emulator are marked as test-device requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd( adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( mAdView != null)
            mAdView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if( mAdView != null)
            mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        if(MyApp.adsFacebook.interstitialAd != null) {
            MyApp.adsFacebook.interstitialAd.destroy();
        }
        // Pending delayed runnables are removed so the purchase screen is not started after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if( mAdView != null)
            mAdView.destroy();
    }

    private void initTimer(long millis) {
        // Ticks each second until millis runs out; only minutes and seconds are shown, so 3725000
        // ms (1 h 2 min 5 s) displays 02:05.
        new CountDownTimer(millis, 1000) {
            public void onTick(long millis) {
                int seconds = (int) (millis / 1000) % 60 ;
                int minutes = (int) ((millis / (1000 * 60)) % 60);
                setTitle( getString( R.string.app_name) + " (" + String.format( "%02d:%02d)", minutes,seconds));
            }

            public void onFinish() {
                // When the time runs out the title is cleared.
                setTitle( "");
            }
        }.start();
    }

    public void alert() {
        // The interstitial load starts as the dialog opens, whatever the user answers.
        MyApp.adsFacebook.loadInterstitialAd();
        new AlertDialog.Builder(this)
                .setTitle( getString( R.string.app_name))
                .setMessage( getString( R.string.are_you_sure))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity and the activities below it in the task that
                        // share its affinity.
                        ActivityCompat.finishAffinity(NewsActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon( R.mipmap.ic_launcher)
                .show();
    }

    public void subscriptionOnlyAlert() {
        Toast.makeText(this, getString(R.string.for_premium_subscribers), Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows or hides the sign detail overlay; true makes it visible, false removes it from layout.
     */
    public void showSignLayout(boolean b) {
        LinearLayout horoscopeFrameLayout = (LinearLayout) findViewById(R.id.horoscope_frameLayout);
        if (b) {
            horoscopeFrameLayout.setVisibility(View.VISIBLE);
        }
        else {
            horoscopeFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the wait overlay with id pb; the UICallback calls it at the start and end of
     * each load.
     */
    public void waiT(boolean b) {
        FrameLayout waitLayout = (FrameLayout) findViewById(R.id.pb);
        if(b) {
            waitLayout.setVisibility(View.VISIBLE);
        } else {
            waitLayout.setVisibility(View .GONE);
        }
    }

    public void updateUiColor() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        LinearLayout horoscopeFrameLayout = (LinearLayout) findViewById(R.id.horoscope_frameLayout);
        FrameLayout pbFrameLayout = (FrameLayout) findViewById(R.id.pb);
        // The main layout, wait overlay, toolbar and detail overlay all take the same color so the
        // screen matches.
        mainLayout.setBackgroundColor(MyApp.mResources.getColor(mColor));
        pbFrameLayout.setBackgroundColor(MyApp.mResources.getColor(mColor));
        toolbar.setBackgroundColor(MyApp.mResources.getColor(mColor));
        horoscopeFrameLayout.setBackgroundColor(MyApp.mResources.getColor(mColor));

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if(Build.VERSION.SDK_INT >= 21){
            this.getWindow().setStatusBarColor(MyApp.mResources.getColor(mColor));
        }
    }

    @Override
    public void onBackPressed() {
        LinearLayout horoscopeFrameLayout = (LinearLayout)  findViewById(R.id.horoscope_frameLayout);
        // Back first closes an open detail overlay and only leaves the activity once it is hidden.
        if(horoscopeFrameLayout.getVisibility() == View.VISIBLE) {
            showSignLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    public void setAlarm(){
        // The target is the next 03:23:00 in local time: today, or tomorrow once it has passed.
        // Milliseconds are not cleared, so the trigger time carries the current millisecond value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 23);
        calendar.set(Calendar.SECOND, 00);
        if(calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intentToFire = new Intent(this, AlarmReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each onCreate,
        // so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP can wake the device. The alarm repeats once a day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

}
