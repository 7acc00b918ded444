package taltetra.horoscope;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taltetra.horoscope.application.ActivityLifecycle;
import taltetra.horoscope.application.MyApp;

/**
 * Runs the app as its manifest joins it, with the feed and the tracker served by a MockWebServer
 * on this machine, reached through the JVM's proxy settings so that the app's URLs stay.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        clearSingletons();
        server.shutdown();
    }

    /**
     * Drops the singletons that MyApp.onCreate fills, as a restart does: the next getInstance
     * reads the preferences again. Robolectric keeps static fields from one test to the next, so
     * each test ends with this too.
     */
    protected static void clearSingletons() throws Exception {
        if (MyApp.ex != null) {
            MyApp.ex.cancel(false);
            MyApp.ex = null;
        }
        for (String name : new String[] {"ads.Ads", "ads.AdsFacebook", "ads.AdsManager",
                "application.AppSetting", "controllers.NewsManager", "controllers.MoviesManager",
                "purchase.PurchasesManager", "purchase.TimeControl", "reward.RewardManager"}) {
            Field instance = Class.forName("taltetra.horoscope." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ActivityLifecycle.mCurrentActivity = null;
    }

    protected static String feed() {
        InputStream in = AppTest.class.getResourceAsStream("/feed.xml");
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    protected void serveFeed() {
        server.enqueue(new MockResponse().setBody(feed()));
    }

    /**
     * Runs the main looper until the condition holds, as the answers of the server arrive.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
