/*
 * Checks the managers behind MyApp's singletons, starting from empty preferences. One test checks
 * the fields of the ten playlist videos. It then saves, drops the singletons and reads the
 * playlist back, which must give the same JSON. The other test checks the defaults each manager
 * has on a first launch.
 */
package taltetra.horoscope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;

import taltetra.horoscope.ads.AdsManager;
import taltetra.horoscope.application.AppSetting;
import taltetra.horoscope.controllers.MoviesManager;
import taltetra.horoscope.controllers.NewsManager;
import taltetra.horoscope.model.Movie;
import taltetra.horoscope.purchase.PurchasesManager;
import taltetra.horoscope.reward.RewardManager;

public class ManagersTest extends AppTest {

    @Test
    public void playlistHasTenVideosAndIsKept() throws Exception {
        ArrayList<Movie> movies = MoviesManager.getInstance().getMovies();
        assertEquals(10, movies.size());
        for (Movie movie : movies) {
            // Image and link are both built from the video id, so a wrong id breaks both.
            assertEquals("http://img.youtube.com/vi/" + movie.getId() + "/0.jpg", movie.getImage());
            assertEquals("https://www.youtube.com/watch?v=" + movie.getId(), movie.getLink());
            assertFalse(movie.getTitle().isEmpty());
            assertTrue(movie.getLength().contains(":"));
        }
        // The JSON is taken before saving and compared after clearSingletons, which makes
        // MoviesManager restore itself from preferences.
        String json = new Gson().toJson(movies);
        MoviesManager.getInstance().save();
        clearSingletons();
        assertEquals(json, new Gson().toJson(MoviesManager.getInstance().getMovies()));
    }

    @Test
    public void firstLaunchGivesFreshManagers() {
        assertNotNull(AppSetting.getInstance());
        assertNotNull(AdsManager.getInstance());
        assertTrue(NewsManager.getInstance().showNotification);
        assertTrue(NewsManager.getInstance().getItems().isEmpty());
        // Nothing has been earned yet: nine reward slots, all zero.
        assertEquals("0 of 9", RewardManager.getInstance().getRewardString());
        assertArrayEquals(new int[9], RewardManager.getInstance().getRewardCheck());
        PurchasesManager pm = PurchasesManager.getInstance();
        assertEquals("", pm.getReferrer());
        // An empty referrer makes isUcMember false, so a fresh user is neither a subscriber nor on
        // the trial, and nothing has been reported yet.
        assertFalse(pm.isSubscriber() || pm.isUcMember() || pm.isAlreadySendP2P());
        // The trial credit starts above zero, so a later campaign user has time to spend.
        assertTrue(pm.getTimeCredit() > 0);
    }
}
