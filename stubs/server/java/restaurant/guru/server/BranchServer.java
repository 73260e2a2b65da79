// Stands in for Branch's link service, the API that Branch's Android library (io.branch) calls: a small HTTPS server
// on this machine. It answers the session start that the library makes when the app opens (v1/install, v1/open),
// with the data of the link that the app was opened with, if any, and creates links (v1/url): it keeps each link's
// data, in a file of its folder so that a later run knows it too, and answers the link's address on this machine.
// The library's other calls (such as v1/close) get an empty answer. Its certificate is the key store that
// javax.net.ssl.keyStore names, which the build makes with keytool.
package restaurant.guru.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class BranchServer {

    /** The port of the app's branch_api_url setting. */
    public static final int DEFAULT_PORT = 8443;
    private static final Pattern LINK = Pattern.compile("https://[^/]+/l/(\\d+)");

    private final Path links;
    private final AtomicInteger sessions = new AtomicInteger();

    private BranchServer(int port, Path links) throws IOException, GeneralSecurityException {
        this.links = Files.createDirectories(links);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newFixedThreadPool(2));
        https.start();
    }

    /** Starts a server on 127.0.0.1:port that keeps its links in the folder that -Dbranch.links names. */
    public static BranchServer start(int port) throws IOException, GeneralSecurityException {
        return new BranchServer(port, Paths.get(System.getProperty("branch.links", "target/branch-links")));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                BackendServer.send(ex, 404, error("Not found: " + ex.getRequestMethod() + " " + path));
                return;
            }
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            if (!body.has("branch_key") || path.equals("/v1/url") && !body.has("identity_id")) {
                BackendServer.send(ex, 400, error("branch_key and, for a link, identity_id are required"));
            } else if (path.equals("/v1/install") || path.equals("/v1/open")) {
                BackendServer.send(ex, 200, session(ex, body, path.equals("/v1/install")));
            } else if (path.equals("/v1/url")) {
                BackendServer.send(ex, 200, link(ex, body));
            } else {
                BackendServer.send(ex, 200, new JsonObject());
            }
        } catch (RuntimeException e) {
            BackendServer.send(ex, 500, error(String.valueOf(e)));
        }
    }

    /**
     * A new session, with the data of the link that the app was opened with (the library sends it as
     * android_app_link_url or external_intent_uri) under "+clicked_branch_link": true.
     */
    private JsonObject session(HttpExchange ex, JsonObject body, boolean install) throws IOException {
        int session = sessions.incrementAndGet();
        String identity = install ? "identity-" + session : body.get("identity_id").getAsString();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"android_app_link_url", "external_intent_uri"}) {
            Matcher link = LINK.matcher(body.has(key) ? body.get(key).getAsString() : "");
            Path file = link.matches() ? links.resolve(link.group(1) + ".json") : null;
            if (file != null && Files.isRegularFile(file) && data.size() == 0) {
                data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                data.addProperty("~referring_link", link.group());
            }
        }
        data.addProperty("+clicked_branch_link", data.size() > 0);
        data.addProperty("+is_first_session", install);
        JsonObject answer = new JsonObject();
        answer.addProperty("session_id", "session-" + session);
        answer.addProperty("identity_id", identity);
        answer.addProperty("device_fingerprint_id", install ? "device-" + session : body.get("device_fingerprint_id").getAsString());
        answer.addProperty("link", "https://" + BackendServer.host(ex) + "/a/" + identity);
        // as a JSON text, as the library reads it
        answer.addProperty("data", data.toString());
        return answer;
    }

    /** Keeps the link's data (and its feature and channel) and answers its address on this machine. */
    private synchronized JsonObject link(HttpExchange ex, JsonObject body) throws IOException {
        JsonObject data = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
        for (String key : new String[]{"feature", "channel"}) {
            if (body.has(key)) data.add("~" + key, body.get(key));
        }
        long id;
        try (var files = Files.list(links)) {
            id = files.count() + 1;
        }
        Files.writeString(links.resolve(id + ".json"), data.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://" + BackendServer.host(ex) + "/l/" + id);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }
}
