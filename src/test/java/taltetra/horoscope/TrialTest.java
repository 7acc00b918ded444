/*
 * Checks the time credit of a user with a campaign referrer: the toolbar title shows the minutes
 * and seconds left, and the credit falls in whole seconds only while NewsActivity is in front. The
 * credit survives clearSingletons, the purchase screen opens when it runs out, and subscribers or
 * users with an empty, organic or (not%20set) referrer see the plain title.
 */
package taltetra.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.purchase.PurchaseActivity;
import taltetra.horoscope.purchase.PurchasesManager;
import taltetra.horoscope.view.NewsActivity;

public class TrialTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String title(NewsActivity activity) {
        // The cast assumes the news layout's toolbar is the support Toolbar.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void creditCountsDownOnlyWhileNewsScreenIsInFront() throws Exception {
        MyApp.purchasesManager.setReferrer("spring_campaign");
        // Half a second over, so the few ms that the setup takes leave the title at 02:05.
        MyApp.purchasesManager.setTimeCredit(125500);
        long start = MyApp.purchasesManager.getTimeCredit();
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
        assertEquals("Horoscope (02:05)", title(news.get()));
        // Two seconds of looper time move the title from 02:05 to 02:03, so the title is updated
        // by ticks posted on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Horoscope (02:03)", title(news.get()));
        Thread.sleep(2500);
        news.pause();
        long left = MyApp.purchasesManager.getTimeCredit();
        // The check accepts any drop from 2000 to 4000 ms as long as it is whole seconds; for
        // example 125500 may become 122500 or 121500, but never 122800.
        assertTrue(start - left >= 2000 && start - left <= 4000 && (start - left) % 1000 == 0);

        // Once the screen is paused, 1.2 s more of real time must leave the credit unchanged, and
        // a fresh instance must read the same value back.
        Thread.sleep(1200);
        assertEquals(left, MyApp.purchasesManager.getTimeCredit());
        clearSingletons();
        assertEquals(left, PurchasesManager.getInstance().getTimeCredit());
    }

    @Test
    public void purchaseScreenOpensWhenCreditRunsOut() throws Exception {
        MyApp.purchasesManager.setReferrer("spring_campaign");
        MyApp.purchasesManager.setTimeCredit(2000);
        Robolectric.buildActivity(NewsActivity.class).setup();
        // With 2000 ms of credit, the test waits until some activity start is queued, which must
        // be the purchase screen, with the credit at or below zero.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApp.purchasesManager.getTimeCredit() <= 0);
    }

    @Test
    public void subscribersAndOrganicUsersAreNeverCounted() {
        for (String referrer : new String[] {"", "organic", "(not%20set)", "spring_campaign"}) {
            MyApp.purchasesManager.setReferrer(referrer);
            // Only the campaign referrer gets a nonzero subscriptionTime, so every case is either
            // a subscriber or has no campaign referrer, and none may show a countdown.
            MyApp.purchasesManager.subscriptionTime = referrer.startsWith("spring") ? 1 : 0;
            NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
            // The referrer is the assertion message, so a failure names the case; MyApp.ex must
            // stay null for each one.
            assertNull(referrer, MyApp.ex);
            assertEquals(referrer, "Horoscope", title(news));
        }
    }
}
