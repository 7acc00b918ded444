/*
 * Drives PurchaseActivity and RewardActivity under Robolectric with the stub ad SDKs, where a
 * shown rewarded video plays through at once and a load fails when no network is active. Tests
 * click reward slots and move the paused main looper's clock forward to reach the delayed check
 * that counts a slot as watched. The screen is rebuilt after clearSingletons to prove that the
 * counter and checked slots are kept. Nine watched videos must grant a subscription, log an
 * Answers event and show a dialog, and a failed load must toast without counting anything.
 */
package taltetra.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltetra.horoscope.NewsScreenTest.text;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.purchase.PurchaseActivity;
import taltetra.horoscope.purchase.PurchasesManager;
import taltetra.horoscope.reward.RewardActivity;
import taltetra.horoscope.reward.RewardManager;
import taltetra.horoscope.view.NewsActivity;

public class RewardScreenTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity takes the intent off the shadow application's queue, so each call
     * returns a later start; with nothing started it returns null and getComponent throws.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs the main looper 20 seconds ahead, the delay after which a clicked slot is counted, so
     * the caller can assert on the result at once.
     */
    private static void watch(RewardActivity activity, int slot) {
        activity.findViewById(slot).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    @Test
    public void purchaseScreenLeadsToRewardsAndBack() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.findViewById(R.id.watch_videos).performClick();
        assertEquals(RewardActivity.class.getName(), nextStarted());

        // A second screen is built for the back test; back must open the news screen and finish,
        // not return to the previous activity.
        purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.onBackPressed();
        assertEquals(NewsActivity.class.getName(), nextStarted());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void watchedVideoChecksItsSlotAfter20SecondsAndIsKept() throws Exception {
        ActivityController<RewardActivity> controller =
                Robolectric.buildActivity(RewardActivity.class).setup();
        RewardActivity activity = controller.get();
        // The stub load succeeds during setup while Robolectric reports an active network, so the
        // loading overlay is already hidden and no slot is counted.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_layout).getVisibility());
        assertEquals("0 of 9", text(activity, R.id.reward_counter_txt));

        // Traced timing: reward1 is clicked at 0 s and reward2 at 5 s; at 19 s slot 1 is still
        // unchecked, at 20 s it is counted, and slot 2 is counted at 25 s, so each click runs its
        // own 20-second timer.
        activity.findViewById(R.id.reward1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.reward2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(View.GONE, activity.findViewById(R.id.reward1_check).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 of 9", text(activity, R.id.reward_counter_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reward1_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reward2_check).getVisibility());
        // A counted slot also hides its play icon, takes colorAccent as its frame background and
        // yellow_circle behind its number.
        assertEquals(View.GONE, activity.findViewById(R.id.reward1_play).getVisibility());
        assertEquals(app.getResources().getColor(R.color.colorAccent), ((ColorDrawable)
                activity.findViewById(R.id.reward1_frame_image).getBackground()).getColor());
        assertEquals(R.drawable.yellow_circle, shadowOf(
                activity.findViewById(R.id.reward1_number).getBackground()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2 of 9", text(activity, R.id.reward_counter_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reward2_check).getVisibility());
        // One load at the start and one after each closed video.
        assertEquals(3, ShadowLog.getLogsForTag("REWARD_LOG").stream()
                .filter(entry -> entry.msg.endsWith("loadVungleRewardedVideoAd")).count());

        // Watching an already checked slot leaves the counter at 2, so a slot is never counted
        // twice.
        watch(activity, R.id.reward1);
        assertEquals("2 of 9", text(activity, R.id.reward_counter_txt));

        // The activity is paused before the singletons are cleared, and MyApp.rewardManager is
        // pointed at the fresh instance, so the reopened screen must read the counter and slots
        // back from storage; slot 3, never watched, stays unchecked.
        controller.pause();
        clearSingletons();
        MyApp.rewardManager = RewardManager.getInstance();
        RewardActivity reopened = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertEquals("2 of 9", text(reopened, R.id.reward_counter_txt));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.reward1_check).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.reward3_check).getVisibility());

        // The exit button must open the news screen and finish this one.
        reopened.findViewById(R.id.exit).performClick();
        assertEquals(NewsActivity.class.getName(), nextStarted());
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void ninthVideoStartsTheSubscription() throws Exception {
        // The referrer is set so the Answers event can be checked to carry it.
        MyApp.purchasesManager.setReferrer("spring_campaign");
        // The first eight slots are marked watched and the counter is set directly, leaving slot 9
        // as the last one.
        for (int i = 0; i < 8; i++) {
            MyApp.rewardManager.getRewardCheck()[i] = 1;
        }
        MyApp.rewardManager.rewardCounter = 8;
        ActivityController<RewardActivity> left =
                Robolectric.buildActivity(RewardActivity.class).setup();
        left.get().findViewById(R.id.reward9).performClick();
        // The screen is destroyed before its 20 seconds pass, and the counter must stay at 8, so a
        // pending timer counts nothing once its screen is gone.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("8 of 9", MyApp.rewardManager.getRewardString());

        ActivityController<RewardActivity> controller =
                Robolectric.buildActivity(RewardActivity.class).setup();
        // Eight of nine videos are not yet enough for a subscription.
        assertFalse(MyApp.purchasesManager.isSubscriber());

        // Watching the ninth video on a new screen must show the Congratulations dialog, make the
        // user a subscriber, and log an Answers event naming 9 Videos and the referrer.
        watch(controller.get(), R.id.reward9);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Congratulations!", shadowOf(dialog).getTitle().toString());
        assertTrue(MyApp.purchasesManager.isSubscriber());
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("9 Videos"));
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("spring_campaign"));

        // The dialog's positive button leads to the news screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewsActivity.class.getName(), nextStarted());
        controller.pause();
        clearSingletons();
        // The subscription is persisted, while isUcMember stays false after a subscription earned
        // by videos.
        assertTrue(PurchasesManager.getInstance().isSubscriber());
        assertFalse(PurchasesManager.getInstance().isUcMember());
    }

    @Test
    public void failedVideoLoadToastsAndHidesOverlay() {
        // Without an active network the stub load reports a network error, so setup must toast the
        // failure and still hide the overlay.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertEquals("Loading video Failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_layout).getVisibility());

        // The toast record is reset so the next assertion sees a toast from the click and not the
        // one from setup; clicking a slot with no loaded video toasts again and counts nothing.
        ShadowToast.reset();
        watch(activity, R.id.reward2);
        assertEquals("Loading video Failed.", ShadowToast.getTextOfLatestToast());
        assertEquals("0 of 9", text(activity, R.id.reward_counter_txt));

        activity.onBackPressed();
        assertEquals(NewsActivity.class.getName(), nextStarted());
    }
}
