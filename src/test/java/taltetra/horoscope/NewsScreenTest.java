/*
 * Drives the news screen through Robolectric, with the test server answering the feed. It covers
 * launch, tab switching, failed fetches, the sign detail overlay, the toolbar menu, the daily
 * reminder alarm and ads. Most tests begin with launchWithFeed, which launches, queues one feed
 * answer, waits for the loading overlay pb to hide and takes the launch request, so later
 * takeRequest calls see only the next fetch. The feed fixture gives three items, Aries first and
 * then Taurus. Shared state in MyApp's singletons, such as the referrer or subscriptionTime, is
 * set directly to switch the screen between kinds of user.
 */
package taltetra.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.controllers.NewsManager;
import taltetra.horoscope.purchase.PurchaseActivity;
import taltetra.horoscope.receiver.AlarmReceiver;
import taltetra.horoscope.view.NewsActivity;

public class NewsScreenTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the launcher activity that the manifest names.
     */
    @SuppressWarnings("unchecked")
    static NewsActivity launch() throws Exception {
        // The class comes from the manifest's launcher intent, so if the manifest names no
        // launcher, launcher is null and the test fails.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("taltetra.horoscope");
        Class<NewsActivity> activity = (Class<NewsActivity>) Class.forName(
                launcher.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the lifecycle callbacks see
        // the activity in front.
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    private NewsActivity launchWithFeed() throws Exception {
        NewsActivity activity = launch();
        // The answer is queued after launch; the launch fetch waits on the server until it can be
        // served.
        serveFeed();
        waitForOverlay(activity, View.GONE);
        // Takes the launch request so that each later takeRequest returns the request of the
        // action under test.
        server.takeRequest();
        return activity;
    }

    private static void waitForOverlay(NewsActivity activity, int visibility) throws Exception {
        View pb = activity.findViewById(R.id.pb);
        // waitFor idles the main looper between checks, so the fetch callback that hides pb gets
        // to run.
        waitFor(() -> pb.getVisibility() == visibility);
    }

    private static int background(NewsActivity activity) {
        // Expects the layout background to be a ColorDrawable; the tab test compares its colour.
        return ((ColorDrawable) activity.findViewById(R.id.main_layout).getBackground()).getColor();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsDailyFeedInGrid() throws Exception {
        NewsActivity activity = launch();

        assertTrue(app instanceof MyApp);
        // Every singleton must already be filled by MyApp before the first screen needs it.
        for (Object singleton : new Object[] {MyApp.ads, MyApp.adsFacebook, MyApp.appSetting,
                MyApp.newsManager, MyApp.moviesManager, MyApp.purchasesManager, MyApp.timeControl,
                MyApp.rewardManager}) {
            assertNotNull(singleton);
        }
        // Right after launch the fetch is still waiting on the server, so the loading overlay
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb).getVisibility());
        assertEquals("Daily", text(activity, R.id.screen_title));

        serveFeed();
        waitForOverlay(activity, View.GONE);
        RecyclerView grid = activity.findViewById(R.id.news_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Taurus Daily Horoscope", text(grid.getChildAt(1), R.id.item_title));
        assertTrue(server.takeRequest().getRequestLine().contains("/horoscopes/daily.rss"));
    }

    @Test
    public void failedFetchHidesOverlayAndKeepsGrid() throws Exception {
        NewsActivity activity = launchWithFeed();
        RecyclerView grid = activity.findViewById(R.id.news_list);

        // A 500 answer, then a dropped connection: each must hide the overlay again and leave the
        // three items of the earlier feed in the grid.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.button1).performClick();
        // The overlay shows as soon as the tab is clicked, before any answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb).getVisibility());
        waitForOverlay(activity, View.GONE);
        assertEquals(3, grid.getAdapter().getItemCount());

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        activity.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb).getVisibility());
        waitForOverlay(activity, View.GONE);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void eachTabLoadsItsFeedUnderItsTitleAndColour() throws Exception {
        NewsActivity activity = launchWithFeed();
        // Arrays are parallel by index, and the loop ends on button1 so Daily is also fetched
        // after the other tabs.
        int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button1};
        String[] titles = {"Daily Plus", "Weekly", "Monthly", "Daily"};
        String[] paths = {"daily-plus", "weekly", "monthly", "daily"};
        int[] colours = {R.color.color2, R.color.color3, R.color.color4, R.color.colorPrimaryDark};

        for (int i = 0; i < buttons.length; i++) {
            int before = background(activity);
            View button = activity.findViewById(buttons[i]);
            button.performClick();
            assertEquals(titles[i], text(activity, R.id.screen_title));
            assertEquals(titles[i], ((TextView) button).getText().toString());
            for (int other : buttons) {
                View tab = activity.findViewById(other);
                // Only the chosen tab is selected, and it alone stops being clickable.
                assertEquals(tab == button, tab.isSelected());
                assertEquals(tab != button, tab.isClickable());
            }
            // The background keeps the old colour until the new feed has arrived.
            assertEquals(before, background(activity));

            serveFeed();
            waitForOverlay(activity, View.GONE);
            assertTrue(server.takeRequest().getRequestLine()
                    .contains("/horoscopes/" + paths[i] + ".rss"));
            // Once the feed is in, the background takes the tab's colour; for example, Weekly
            // gives color3.
            assertEquals(app.getResources().getColor(colours[i]), background(activity));
        }
        // A user with no referrer gets no premium toast on any tab and stays on the screen.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidTabSendsCampaignUserToPurchaseScreen() throws Exception {
        // A referrer that is not empty and contains neither "organic" nor "(not%20set)" makes
        // isUcMember true while there is no subscription.
        MyApp.purchasesManager.setReferrer("spring_campaign");
        NewsActivity activity = launchWithFeed();

        activity.findViewById(R.id.button3).performClick();
        assertEquals("For premium subscribers only", ShadowToast.getTextOfLatestToast());
        // The redirect is delayed: nothing has started at 2.9 s, but by 3.1 s PurchaseActivity has
        // started and the news screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Any positive subscriptionTime makes isSubscriber true and so isUcMember false; the
        // Weekly tab then opens with no toast and no redirect.
        MyApp.purchasesManager.subscriptionTime = System.currentTimeMillis();
        ShadowToast.reset();
        NewsActivity subscribed = launchWithFeed();
        subscribed.findViewById(R.id.button3).performClick();
        // Four seconds is longer than the redirect delay seen above, so a missing redirect is
        // really absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(subscribed.isFinishing());
    }

    @Test
    public void signDetailShowsFirstParagraphAndClosesBeforeLeaving() throws Exception {
        NewsActivity activity = launchWithFeed();
        View overlay = activity.findViewById(R.id.horoscope_frameLayout);
        RecyclerView grid = activity.findViewById(R.id.news_list);

        // Cell 0 is the Aries item; the sign text is only the first paragraph of its HTML
        // description.
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("A bold day for Aries.", text(activity, R.id.sign));
        assertEquals("http://www.astrology.com/horoscope/daily/aries.html", text(activity, R.id.url));
        assertEquals("Aries Daily Horoscope", text(activity, R.id.image_name));
        // The detail image is the drawable the adapter picked, passed on through the click
        // listener.
        assertEquals(R.drawable.aries, shadowOf(((android.widget.ImageView)
                activity.findViewById(R.id.image_sign)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.exit_frame).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        grid.getChildAt(1).performClick();
        assertEquals("A calm day for Taurus.", text(activity, R.id.sign));
        // The first Back only closes the overlay; the second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSavesNotificationsOpensProAndAsksBeforeExit() throws Exception {
        NewsActivity activity = launchWithFeed();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.notification).isChecked());

        // Unchecking notifications is saved at once: after clearSingletons, NewsManager is read
        // back from preferences with showNotification false.
        menu.performIdentifierAction(R.id.notification, 0);
        assertFalse(menu.findItem(R.id.notification).isChecked());
        clearSingletons();
        assertFalse(NewsManager.getInstance().showNotification);

        menu.performIdentifierAction(R.id.action_exit, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative answer keeps the screen open; the positive one below finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        menu.performIdentifierAction(R.id.action_exit, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so a new one is launched to test the pro item.
        NewsActivity other = launchWithFeed();
        ((Toolbar) other.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_pro, 0);
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void dailyReminderFiresAt0323UnlessNotificationsAreOff() throws Exception {
        // The default zone is kept and restored after the alarm time is read, since
        // Calendar.getInstance uses it. The raw offset below moves local time to 12:00. For
        // example, at 09:00 UTC (32400000 ms into the day) the offset is 43200000 - 32400000 =
        // 10800000, that is +3 h.
        TimeZone zone = TimeZone.getDefault();
        // At local noon, 03:23 has passed today, so the first reminder is due tomorrow.
        TimeZone.setDefault(new SimpleTimeZone(
                (int) (43200000 - System.currentTimeMillis() % 86400000), "noon"));
        // Launching the screen schedules the repeating reminder.
        launchWithFeed();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // Read in the noon zone before the default is restored, so the hour and minute are local.
        at.setTimeInMillis(alarm.triggerAtTime);
        TimeZone.setDefault(zone);
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(23, at.get(Calendar.MINUTE));
        // The alarm is later than now, so it is tomorrow's 03:23, as the noon zone was set up to
        // show.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // showNotification is checked when the alarm fires, so changing it here decides whether
        // anything is posted.
        MyApp.newsManager.showNotification = false;
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        MyApp.newsManager.showNotification = true;
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is posted with id 1, and its content intent opens the news screen.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Horoscope", shadowOf(notification).getContentTitle().toString());
        assertEquals("Check your daily horoscope", shadowOf(notification).getContentText().toString());
        assertEquals(NewsActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void adsShowForNonSubscribersOnly() throws Exception {
        // The publisher interstitial is already loaded before any screen starts, and it still
        // reports loaded after show.
        assertTrue(MyApp.ads.getPublisherInterstitialAd().isLoaded());
        MyApp.ads.getPublisherInterstitialAd().show();
        assertTrue(MyApp.ads.getPublisherInterstitialAd().isLoaded());

        NewsActivity activity = launchWithFeed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        // No Facebook interstitial exists until a tab other than Daily is chosen.
        assertNull(MyApp.adsFacebook.interstitialAd);
        activity.findViewById(R.id.button2).performClick();
        InterstitialAd first = MyApp.adsFacebook.interstitialAd;
        assertNotNull(first);
        activity.findViewById(R.id.button1).performClick();
        // Returning to Daily makes no new ad, but alert does, replacing interstitialAd.
        assertSame(first, MyApp.adsFacebook.interstitialAd);
        activity.alert();
        assertNotSame(first, MyApp.adsFacebook.interstitialAd);

        // Cleared so the subscriber check below shows whether a new ad gets made.
        MyApp.adsFacebook.interstitialAd = null;
        MyApp.purchasesManager.subscriptionTime = System.currentTimeMillis();
        NewsActivity subscribed = launchWithFeed();
        // Subscribers get no banner and no interstitial when they change tabs.
        assertEquals(View.GONE, subscribed.findViewById(R.id.ad_view).getVisibility());
        subscribed.findViewById(R.id.button2).performClick();
        assertNull(MyApp.adsFacebook.interstitialAd);
    }
}
