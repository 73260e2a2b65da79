/*
 * Checks the routing inside RetrofitHelper: commands send HTTP to a local JDK HttpServer,
 * translation responses go through their own converter, and offline calls are answered from the
 * local database with no request. The server logs each request URI and Cookie header and sets a
 * session cookie on each response. It answers the translation path with a nested JSON array and
 * every other path with a geo-IP object. run attaches a Recorder and waits up to ten seconds for
 * FINISHED.
 */
package restaurant.guru.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.offlineDB.Restaurant;
import restaurant.guru.protocol.OfflineCall;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.RetrofitHelper;
import restaurant.guru.util.PortProvider;

/**
 * Commands reach the back end on this machine through RetrofitHelper, translation through its own
 * converter, and the offline calls reach OfflineProtocolRealmImpl instead of HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandRoutingTest {

    private HttpServer server;
    /**
     * Thread-safe lists, because the server's handler thread appends while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> cookies = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Confirms the request port starts at 8089 before the test changes it.
        assertEquals(8089, PortProvider.getRequestPort(RuntimeEnvironment.getApplication()));
        // Bound to loopback on port 0, so the system picks a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            // String.valueOf turns a missing header into the text null, which the cookie test
            // checks for.
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // The translation path gets the shape [[[translated, source]], null, language]; every
            // other path gets the geo-IP object.
            String body = path.equals("/translate_a/single")
                    ? "[[[\"Good food\",\"Goed eten\"]],null,\"nl\"]"
                    : "{\"success\":1,\"latitude\":52.37,\"longitude\":4.89}";
            // Each response sets sid=s1, so a client that keeps cookies sends it back on its next
            // request.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        PortProvider.setRequestPort(RuntimeEnvironment.getApplication(), server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void commandReachesTheBackEndAndKeepsTheSessionCookieUntilCleared() throws Exception {
        // Built with a null listener; run sets a Recorder before executing.
        CommandGeoIP first = new CommandGeoIP(null);
        assertEquals(ICommand.CommandState.SUCCESS, run(first).state);
        assertEquals(52.37, first.getLocation().getLatitude(), 1e-9);
        // The request itself is the assertion message, so a failure shows the actual URI.
        assertTrue(requests.get(0), requests.get(0).startsWith("/api/v1/geodetect?appVersionId=2526906400&uuid="));

        run(new CommandGeoIP(null));
        // The second request carries the cookie set by the first response.
        assertEquals("sid=s1", cookies.get(1));
        RetrofitHelper.clearCookies();
        run(new CommandGeoIP(null));
        // After clearCookies no Cookie header is sent, and the handler logs the text null.
        assertEquals("null", cookies.get(2));
    }

    @Test
    public void translationIsParsedByItsOwnConverter() throws Exception {
        CommandTranslate translate = new CommandTranslate("Goed eten", "en", null);
        assertEquals(ICommand.CommandState.SUCCESS, run(translate).state);
        assertEquals("Good food", translate.getTranslatedText());
        // The space in the source text is sent as %20 in the q parameter.
        assertTrue(requests.get(0).contains("sl=auto&tl=en&dt=t&ie=UTF-8&oe=UTF-8&q=Goed%20eten"));
    }

    @Test
    public void offlineCallIsAnsweredByTheLocalDatabase() throws Exception {
        // place gives an OfflineCall, not an HTTP call.
        assertTrue(RetrofitHelper.service().place(1, 0, "", "", null, null) instanceof OfflineCall);
        DatabaseHelper.loadAllData();
        OfflineRestaurant stored = new OfflineRestaurant();
        stored.id = 3;
        stored.name = "Gamma";
        DatabaseHelper.DataMap data = new DatabaseHelper.DataMap();
        // Saves one restaurant, id 3, into the offline database configuration.
        data.add(Collections.singletonList(Restaurant.createFromProtocol(stored, Collections.singleton(1))));
        data.save(DatabaseConfiguration.offline());

        CommandGetRestaurant found = new CommandGetRestaurant(null);
        found.setRestaurantId(3);
        assertEquals(ICommand.CommandState.SUCCESS, run(found).state);
        assertEquals("Gamma", found.getResponseData().name);

        CommandGetRestaurant missing = new CommandGetRestaurant(null);
        missing.setRestaurantId(12345);
        Recorder recorder = run(missing);
        // no such restaurant in the local database: OfflineProtocolRealmImpl answers HTTP 500
        assertEquals(ProtocolError.Type.SERVER_ERROR, recorder.error.type);
        assertEquals(500, recorder.error.httpCode);
        // Neither lookup sent a request to the HTTP server.
        assertTrue(requests.isEmpty());
    }

    private static Recorder run(Command command) throws InterruptedException {
        Recorder recorder = new Recorder();
        command.setListener(recorder);
        command.execute();
        // Fails if FINISHED does not arrive within ten seconds.
        assertTrue(recorder.finished.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    private static class Recorder implements ICommand {
        final CountDownLatch finished = new CountDownLatch(1);
        volatile CommandState state;
        volatile ProtocolError error;

        @Override
        public boolean onCommandState(Command command, CommandState state) {
            // FINISHED releases the wait; STARTED is skipped, so state keeps the last other state
            // reported, such as SUCCESS.
            if (state == CommandState.FINISHED) {
                finished.countDown();
            } else if (state != CommandState.STARTED) {
                this.state = state;
            }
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
