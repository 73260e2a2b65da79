/*
 * Runs real command classes against a local BackendServer on a free port, with PortProvider
 * pointing the app's requests at it, and checks both what each command parsed and what the server
 * recorded. Listener starts a command, then polls and idles the main looper until a SUCCESS or
 * FAILED state arrives or ten seconds pass, keeping the last ProtocolError it was given. A new
 * server starts before each test and stops after it, so server.posted() covers that test's posts
 * only.
 */
package restaurant.guru.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.AppStart;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.SubscriptionParams;
import restaurant.guru.server.BackendServer;
import restaurant.guru.util.ArticleHelper;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.PortProvider;
import restaurant.guru.util.Tracklist;

/**
 * Each back-end call that this build makes, sent by the app's own command through RetrofitHelper to the
 * back-end stand-in (stubs/server) and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; server.port() reads the one it picked.
        server = BackendServer.start(0);
        // Points the app's request port at this server.
        PortProvider.setRequestPort(RuntimeEnvironment.getApplication(), server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void geoIpGivesThePositionOfTheCallersAddress() {
        Listener listener = new Listener();
        CommandGeoIP geoIP = new CommandGeoIP(listener);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(geoIP));
        // Compared with a tolerance of 1e-6.
        assertEquals(52.372776, geoIP.getLocation().getLatitude(), 1e-6);
        assertEquals(4.892222, geoIP.getLocation().getLongitude(), 1e-6);
    }

    @Test
    public void tokenAndReportAreKeptAndAReportWithoutMessageIsRefused() {
        Listener listener = new Listener();
        CommandSendToken token = new CommandSendToken("push-token-1", listener);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(token));
        assertTrue(token.isSuccess());
        // A report with an object id and a message succeeds even though the second argument is
        // empty.
        assertEquals(ICommand.CommandState.SUCCESS,
                listener.run(new CommandSendReport(listener, "review-7", "", "Not about this place")));

        List<Map<String, String>> posted = server.posted();
        assertEquals(2, posted.size());
        assertEquals("push-token-1", posted.get(0).get("token"));
        assertEquals(RestaurantGuide.getDeviceUuid(), posted.get(0).get("uuid"));
        // The string id review-7 goes out as object_id, with object_type review.
        assertEquals("review-7", posted.get(1).get("object_id"));
        assertEquals("review", posted.get(1).get("object_type"));
        assertEquals("Not about this place", posted.get(1).get("message"));

        // A numeric id with an empty message fails as DATA_ERROR, and the server's record stays at
        // two posts.
        assertEquals(ICommand.CommandState.FAILED, listener.run(new CommandSendReport(listener, 42L, "", "")));
        assertEquals(ProtocolError.Type.DATA_ERROR, listener.error.type);
        assertEquals("Message is required", listener.error.protocolMessage);
        assertEquals(2, server.posted().size());
    }

    @Test
    public void articlesArePagedAndAnArticleBringsItsRestaurantPanels() {
        Listener listener = new Listener();
        CommandGetArticles list = new CommandGetArticles(listener);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(list));
        assertEquals(3, list.getData().size());
        assertEquals("Dinner by the canals", list.getData().get(0).title);
        // All three articles come in one page, so the pager has no next page.
        assertFalse(list.getPager().hasNext());

        CommandGetArticle article = new CommandGetArticle(1, listener);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(article));
        List<Integer> panels = new ArrayList<>();
        // restaurantId 0 marks items that are not restaurant panels.
        for (ArticleHelper.ArticleData data : article.getResponseData().data) {
            if (data.restaurantId != 0) panels.add(data.restaurantId);
        }
        assertEquals(Arrays.asList(1, 2, 4), panels);
        assertEquals(3, article.getResponseData().restaurants.size());
        assertEquals("De Gracht", article.getResponseData().restaurants.get(1).name);
        // The photo URL ends with this server's port and image path, so panel images are fetched
        // from the same server.
        assertTrue(article.getResponseData().restaurants.get(1).photo
                .endsWith(":" + server.port() + "/images/panel_1.png"));

        // An unknown article id gets HTTP 404, reported as SERVER_ERROR with the code kept.
        assertEquals(ICommand.CommandState.FAILED, listener.run(new CommandGetArticle(99, listener)));
        assertEquals(ProtocolError.Type.SERVER_ERROR, listener.error.type);
        assertEquals(404, listener.error.httpCode);
    }

    @Test
    public void tracklistAnswersEveryVisitRecordedSoFar() throws Exception {
        Listener listener = new Listener();
        // Each sync sends a visited id and a second long, and the answer is the whole list
        // recorded so far: one entry first, then both 3 and 5.
        CommandSyncTracklist first = new CommandSyncTracklist(listener, 3L, 120L);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(first));
        assertEquals(1, first.getTracklist().size());

        CommandSyncTracklist second = new CommandSyncTracklist(listener, 5L, 60L);
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(second));
        assertEquals(2, second.getTracklist().size());
        assertTrue(second.getTracklist().contains(3L) && second.getTracklist().contains(5L));

        // the app's own list: two visits within the two seconds that a sync waits both reach the back end
        Tracklist.add(7L, 30000L);
        Tracklist.add(8L, 30000L);
        AppStart.waitFor(() -> Tracklist.getCurrentTracklist().containsAll(Arrays.asList(3L, 5L, 7L, 8L)));
    }

    @Test
    public void subscriptionStatIsKept() {
        // The saved subscription params are sent along with the stat, as the check on
        // subscription_params shows.
        FiltersData.saveSubscriptionParams(SubscriptionParams.fromJson("{\"subs_list_title\":\"Premium\"}"));
        Listener listener = new Listener();
        assertEquals(ICommand.CommandState.SUCCESS, listener.run(
                new CommandSubscriptionsStat(listener, CommandSubscriptionsStat.Action.OPEN_MANUAL, "year")));

        Map<String, String> kept = server.posted().get(0);
        // OPEN_MANUAL goes out as open_manual.
        assertEquals("open_manual", kept.get("type"));
        assertEquals("year", kept.get("subscription_id"));
        assertTrue(kept.get("subscription_params").contains("\"subs_list_title\":\"Premium\""));
    }

    private static class Listener implements ICommand {
        /**
         * volatile because the command calls back on another thread while run polls on the test
         * thread.
         */
        volatile CommandState state;
        volatile ProtocolError error;

        /** Runs the command on the app's command pool and waits until it succeeds or fails. */
        CommandState run(Command command) {
            // Reset so a value left by a previous run cannot end the wait early.
            state = null;
            error = null;
            command.execute();
            long deadline = System.currentTimeMillis() + 10000;
            // On timeout state is still null, so run returns null and the caller's assertEquals
            // fails.
            while (state == null && System.currentTimeMillis() < deadline) {
                // Runs whatever is queued on the main looper, which Robolectric does not run by
                // itself while the test thread sleeps.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return state;
        }

        @Override
        public boolean onCommandState(Command command, CommandState state) {
            // Only final states end the wait; other states are ignored.
            if (state == CommandState.SUCCESS || state == CommandState.FAILED) this.state = state;
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int id) {
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            this.error = error;
            return false;
        }
    }
}
