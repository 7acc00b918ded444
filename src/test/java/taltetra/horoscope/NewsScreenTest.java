package taltetra.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.view.NewsActivity;

public class NewsScreenTest extends AppTest {

    @SuppressWarnings("unchecked")
    protected NewsActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("taltetra.horoscope");
        Class<NewsActivity> activity = (Class<NewsActivity>) Class.forName(
                launcher.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    @Test
    public void startShowsDailyFeedInGrid() throws Exception {
        final NewsActivity activity = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertNotNull(MyApp.ads);
        assertNotNull(MyApp.rewardManager);
        final View pb = activity.findViewById(R.id.pb);
        assertEquals(View.VISIBLE, pb.getVisibility());

        serveFeed();

        waitFor(() -> pb.getVisibility() == View.GONE);
        RecyclerView grid = activity.findViewById(R.id.news_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Taurus Daily Horoscope",
                ((TextView) grid.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        assertTrue(server.takeRequest().getRequestLine().contains("/horoscopes/daily.rss"));
    }
}
