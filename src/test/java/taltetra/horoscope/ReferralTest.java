/*
 * Checks, through broadcasts delivered under Robolectric, that the install referrer from a Play
 * Store INSTALL_REFERRER intent is stored and kept, and that a subscribed campaign user is
 * reported by exactly one conversion request on user-present broadcasts. The conversion test moves
 * the http.proxyPort system property between a closed port and the mock server's port to make the
 * first report fail and the next one succeed.
 */
package taltetra.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.purchase.PurchasesManager;

public class ReferralTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before
     * returning, so the assertions that follow see their effect.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void userPresent() {
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void installReferrerIsStoredWithoutUtmSource() throws Exception {
        // The stored value must be the campaign name alone, without the utm_source= key.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=spring_campaign"));
        assertEquals("spring_campaign", MyApp.purchasesManager.getReferrer());
        // A fresh PurchasesManager from getInstance still returns the referrer, so it must be
        // persisted and not only held in memory.
        clearSingletons();
        assertEquals("spring_campaign", PurchasesManager.getInstance().getReferrer());

        MyApp.purchasesManager = PurchasesManager.getInstance();
        // An intent with no referrer extra overwrites the stored value with the empty string.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        assertEquals("", MyApp.purchasesManager.getReferrer());
    }

    @Test
    public void subscribedCampaignUserIsReportedOnce() throws Exception {
        PurchasesManager pm = MyApp.purchasesManager;
        pm.setReferrer("spring_campaign");
        // This user-present comes before subscriptionTime is set, and the loop below uses only
        // non-campaign referrers, so none of these may send a request; the final request count of
        // 1 confirms it.
        userPresent();
        pm.subscriptionTime = System.currentTimeMillis();
        for (String referrer : new String[] {"organic", "(not%20set)", ""}) {
            pm.setReferrer(referrer);
            userPresent();
        }

        pm.setReferrer("spring_campaign");
        // Port 0 picks a free port, and closing the socket at once leaves a port nothing listens
        // on, so the report's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        userPresent();
        waitFor(() -> !ShadowLog.getLogsForTag("Rat").isEmpty());
        // After the failed attempt, the sent flag must stay false so a later user-present retries.
        assertFalse(pm.isAlreadySendP2P());

        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        server.enqueue(new MockResponse());
        userPresent();
        waitFor(pm::isAlreadySendP2P);
        assertTrue(server.takeRequest().getRequestLine().contains(
                "/conversion?method=s2s&key=YOUR_S2S_KEY&uc=spring_campaign"));
        // Once the report has succeeded, another user-present must not send again: after 300 ms
        // the server has still seen one request.
        userPresent();
        Thread.sleep(300);
        assertEquals(1, server.getRequestCount());
        clearSingletons();
        // The sent flag is persisted, since a fresh instance still reports it.
        assertTrue(PurchasesManager.getInstance().isAlreadySendP2P());
    }
}
