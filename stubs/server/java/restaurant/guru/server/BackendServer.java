// Stands in for the app's back end (protocol/BaseProtocol): a small HTTP server on this machine that answers the
// calls this build makes, from stubs/server/data/backend.json, and serves stubs/server/images/ under /images/ (and the
// photos of the reviews it was sent under /images/uploads/).
package restaurant.guru.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    private static final Pattern RESTAURANT_PANEL = Pattern.compile("RESTAURANT_(\\d+)");
    private static final Pattern ARTICLE_PATH = Pattern.compile("/api/v1/articles/(\\d+)");

    private final JsonObject data;
    private final Path images;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    // What clients posted, kept for later reads: tokens and visits by uuid, every post in order, review photos by id.
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<Long, Long>> visits = new LinkedHashMap<>();
    private final List<Map<String, String>> posted = new ArrayList<>();

    private BackendServer(int port, Path dir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("data/backend.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        images = dir.resolve("images").toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port with the data in stubs/server (or the folder that -Dserver.dir names). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(System.getProperty("server.dir", "stubs/server")));
    }

    /** Arguments: [port] [data folder]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) System.setProperty("server.dir", args[1]);
        BackendServer server = start(port);
        System.out.println("Back-end stand-in listening on http://127.0.0.1:" + server.port() + "/ (Ctrl+C stops it)");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Copies of what has been posted, oldest first; each entry holds the path, uuid and the sent fields. */
    public synchronized List<Map<String, String>> posted() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> entry : posted) copy.add(new LinkedHashMap<>(entry));
        return copy;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            String uuid = query.get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                send(ex, 400, error("uuid is required"));
                return;
            }
            boolean post = "POST".equals(ex.getRequestMethod());
            Matcher article = ARTICLE_PATH.matcher(path);
            JsonObject answer;
            if (!post && path.equals("/api/v1/geodetect")) answer = geodetect(ex);
            else if (!post && path.equals("/api/v1/articles")) answer = articles(ex, query);
            else if (!post && article.matches()) answer = article(ex, Long.parseLong(article.group(1)));
            else if (!post && path.equals("/api/v1/tracklist")) answer = tracklist(uuid, query);
            else if (post && path.equals("/api/v1/assign_token")) answer = assignToken(uuid, body(ex));
            else if (post && path.equals("/api/v1/report_problem")) answer = report(uuid, body(ex));
            else if (post && path.equals("/api/v1/stat/subscription")) answer = subscriptionStat(uuid, body(ex));
            else if (post && path.equals("/api/v1/review")) answer = review(ex, uuid, query);
            else if (!post && path.equals("/posted")) answer = postedBy(uuid);
            else answer = null;
            if (answer == null) send(ex, 404, error("Not found: " + ex.getRequestMethod() + " " + path));
            else send(ex, 200, answer);
        } catch (NumberFormatException e) {
            send(ex, 400, error("Bad number: " + e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, error(String.valueOf(e)));
        }
    }

    private JsonObject geodetect(HttpExchange ex) {
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        for (JsonElement element : data.getAsJsonArray("geodetect")) {
            JsonObject entry = element.getAsJsonObject();
            if (address.startsWith(entry.get("address").getAsString())) {
                JsonObject answer = success();
                answer.add("latitude", entry.get("latitude"));
                answer.add("longitude", entry.get("longitude"));
                answer.add("city", entry.get("city"));
                return answer;
            }
        }
        return error("No position known for " + address);
    }

    private JsonObject articles(HttpExchange ex, Map<String, String> query) {
        JsonArray all = data.getAsJsonArray("articles");
        int perpage = Integer.parseInt(query.getOrDefault("perpage", "20"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        if (perpage < 1 || page < 1) return error("Perpage and page must be positive");
        int max = Math.max(1, (all.size() + perpage - 1) / perpage);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perpage; i < Math.min(all.size(), page * perpage); i++) {
            JsonObject item = withUrls(ex, all.get(i).getAsJsonObject());
            item.remove("post_content");
            items.add(item);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("current", page);
        pager.addProperty("prev", page > 1 ? String.valueOf(Math.min(page - 1, max)) : "false");
        pager.addProperty("next", page < max ? String.valueOf(page + 1) : "false");
        pager.addProperty("max", max);
        pager.addProperty("found", all.size());
        JsonObject answer = success();
        answer.add("pager", pager);
        answer.add("articles", items);
        return answer;
    }

    private JsonObject article(HttpExchange ex, long id) {
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject info = element.getAsJsonObject();
            if (info.get("id").getAsLong() != id) continue;
            // The panels that the content names by RESTAURANT_<id> paragraphs.
            JsonObject panels = new JsonObject();
            JsonObject known = data.getAsJsonObject("restaurants");
            Matcher m = RESTAURANT_PANEL.matcher(info.get("post_content").getAsString());
            while (m.find()) {
                if (known.has(m.group(1))) panels.add(m.group(1), withUrls(ex, known.getAsJsonObject(m.group(1))));
            }
            JsonObject answer = success();
            answer.add("article", withUrls(ex, info));
            answer.add("restaurants", panels);
            answer.add("city", data.get("city"));
            return answer;
        }
        return null;
    }

    private synchronized JsonObject tracklist(String uuid, Map<String, String> query) {
        LinkedHashMap<Long, Long> list = visits.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        if (query.containsKey("added")) {
            long id = Long.parseLong(query.get("added"));
            list.remove(id);
            list.put(id, query.containsKey("visitTime") ? Long.parseLong(query.get("visitTime")) : 0L);
        }
        if (query.containsKey("deleted")) {
            for (String id : query.get("deleted").split(",")) {
                if (!id.trim().isEmpty()) list.remove(Long.parseLong(id.trim()));
            }
        }
        JsonArray ids = new JsonArray();
        for (Long id : list.keySet()) ids.add(id);
        JsonObject answer = success();
        answer.add("restaurants", ids);
        return answer;
    }

    private synchronized JsonObject assignToken(String uuid, Map<String, String> fields) {
        String token = fields.get("token");
        if (token == null || token.isEmpty()) {
            JsonObject answer = error("Token is required");
            answer.addProperty("status", 0);
            return answer;
        }
        tokens.put(uuid, token);
        keep("/api/v1/assign_token", uuid, fields);
        JsonObject answer = success();
        answer.addProperty("status", 1);
        return answer;
    }

    private synchronized JsonObject report(String uuid, Map<String, String> parts) {
        List<String> missing = new ArrayList<>();
        for (String name : new String[]{"object_id", "object_type", "message"}) {
            String value = parts.get(name);
            if (value == null || value.trim().isEmpty()) missing.add(label(name) + " is required");
        }
        String type = parts.get("object_type");
        if (type != null && !type.isEmpty() && !type.equals("photo") && !type.equals("review")) {
            missing.add("Object type must be photo or review");
        }
        if (!parts.containsKey("email")) missing.add("Email part is missing");
        if (!missing.isEmpty()) return error(missing.toArray(new String[0]));
        keep("/api/v1/report_problem", uuid, parts);
        return success();
    }

    private synchronized JsonObject subscriptionStat(String uuid, Map<String, String> fields) {
        String type = fields.get("type");
        if (type == null || !type.matches("open_remind|open_manual|click|subscribe")) {
            return error("Type must be open_remind, open_manual, click or subscribe");
        }
        keep("/api/v1/stat/subscription", uuid, fields);
        return success();
    }

    /**
     * A review (rid, name, email, text, rating) or, with only_photo=1, just photos of the place rid; the photos
     * (images[] file parts) are kept and answered as the review's images, at the sizes that tphotos names.
     */
    private synchronized JsonObject review(HttpExchange ex, String uuid, Map<String, String> query) throws IOException {
        List<Upload> files = new ArrayList<>();
        Map<String, String> parts = fields(ex, files);
        boolean onlyPhoto = "1".equals(query.get("only_photo"));
        List<String> missing = new ArrayList<>();
        if (!parts.getOrDefault("rid", "").matches("[1-9]\\d*")) missing.add("Rid must be a place id");
        if (onlyPhoto && files.isEmpty()) missing.add("Images are required");
        if (!onlyPhoto && parts.getOrDefault("name", "").trim().isEmpty()) missing.add("Name is required");
        if (!onlyPhoto && !parts.getOrDefault("rating", "").matches("[1-5]")) missing.add("Rating must be 1 to 5");
        if (!missing.isEmpty()) return error(missing.toArray(new String[0]));
        JsonArray images = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (Upload file : files) {
            String id = String.valueOf(uploads.size() + 1);
            uploads.put(id, file);
            ids.add(id);
            JsonObject src = new JsonObject();
            for (String size : query.getOrDefault("tphotos", "original").split(",")) {
                src.addProperty(size, "http://" + host(ex) + "/images/uploads/" + id);
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("title", file.name);
            image.add("src", src);
            images.add(image);
        }
        parts.put("only_photo", onlyPhoto ? "1" : "0");
        parts.put("images", String.join(",", ids));
        keep("/api/v1/review", uuid, parts);
        JsonObject answer = success();
        answer.add("images", images);
        return answer;
    }

    /** Not in the app's API: lets a person (curl) read back what one uuid has posted. */
    private synchronized JsonObject postedBy(String uuid) {
        JsonArray list = new JsonArray();
        for (Map<String, String> entry : posted) {
            if (uuid.equals(entry.get("uuid"))) list.add(new Gson().toJsonTree(entry));
        }
        JsonObject answer = success();
        answer.addProperty("token", tokens.get(uuid));
        answer.add("posted", list);
        return answer;
    }

    /** object_id → Object id */
    private static String label(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('_', ' ');
    }

    private void keep(String path, String uuid, Map<String, String> fields) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("path", path);
        entry.put("uuid", uuid);
        entry.putAll(fields);
        posted.add(entry);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Upload upload;
        synchronized (this) {
            upload = name.startsWith("uploads/") ? uploads.get(name.substring("uploads/".length())) : null;
        }
        Path file = images.resolve(URLDecoder.decode(name, StandardCharsets.UTF_8)).normalize();
        if (upload == null && (!file.startsWith(images) || !Files.isRegularFile(file))) {
            send(ex, 404, error("No image " + name));
            return;
        }
        String type = upload != null ? upload.type : Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        byte[] bytes = upload != null ? upload.bytes : Files.readAllBytes(file);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A copy of the item whose relative image and photo values point at this server. */
    private static JsonObject withUrls(HttpExchange ex, JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : new String[]{"image", "photo"}) {
            if (copy.has(key) && !copy.get(key).getAsString().startsWith("http")) {
                copy.addProperty(key, "http://" + host(ex) + "/" + copy.get(key).getAsString());
            }
        }
        return copy;
    }

    /** This server's host and port as the client addressed it. */
    static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    /** The fields of a url-encoded form or the text parts of a multipart body. */
    private static Map<String, String> body(HttpExchange ex) throws IOException {
        return fields(ex, new ArrayList<>());
    }

    /** As body, and each file part of a multipart body is added to files. */
    private static Map<String, String> fields(HttpExchange ex, List<Upload> files) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) return parse(new String(bytes, StandardCharsets.UTF_8));
        Map<String, String> parts = new LinkedHashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps one char per byte, so each part's bytes can be decoded as UTF-8 afterwards.
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher partType = Pattern.compile("(?i)Content-Type: *([^\r\n]+)").matcher(head);
            if (fileName.find()) {
                files.add(new Upload(fileName.group(1), partType.find() ? partType.group(1) : null, value.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        return answer;
    }

    private static JsonObject error(String... messages) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 0);
        JsonArray errors = new JsonArray();
        for (String message : messages) errors.add(message);
        answer.add("errors", errors);
        return answer;
    }

    static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file part that a client sent. */
    private static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }
}
