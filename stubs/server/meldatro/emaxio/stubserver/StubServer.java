package meldatro.emaxio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1 at a
 * free port, started in-process by the tests and the start command. It loads the event's data from
 * a JSON file and answers each endpoint that the app calls from the request, that data and the
 * state it keeps. The app reaches it through the system property "emaxio.server".
 */
public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/event.json";

    interface Handler {
        JsonElement handle(JsonObject body, Map<String, String> query);
    }

    private final HttpServer mServer;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    final JsonObject data;
    /**
     * The comments kept for each feed post, by post id.
     */
    private final Map<String, List<String>> mComments = new HashMap<>();

    private StubServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mRoutes.put("/api/event-app-config", this::eventAppConfig);
        mRoutes.put("/api/media/images", (body, query) -> media(body, "images", "Media"));
        mRoutes.put("/api/media/videos", (body, query) -> media(body, "videos", "Videos"));
        mRoutes.put("/api/media/active-categories", this::activeCategories);
        mRoutes.put("/api/feed/posts", this::feedPosts);
        mRoutes.put("/api/feed/comment", this::commentToFeed);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /**
     * Starts a server on the given data file.
     */
    public static StubServer start(String dataFile) throws IOException {
        return new StubServer(dataFile);
    }

    /**
     * The value for "emaxio.server", such as http://127.0.0.1:41234.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The address of an image; every image is the one plain placeholder, placeholder.png.
     */
    String imageUrl(String name) {
        return url() + "/images/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/images/")) {
            byte[] image = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        Handler handler = mRoutes.get(exchange.getRequestURI().getPath());
        byte[] reply;
        int code = 200;
        if (handler == null) {
            code = 404;
            reply = status("error", "no such endpoint").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader);
            }
            synchronized (this) {
                reply = new Gson().toJson(handler.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                        query(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().add("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The config of the data file's app; another app id gets an error.
     */
    private JsonElement eventAppConfig(JsonObject body, Map<String, String> query) {
        if (!data.get("appId").getAsString().equals(string(body, "appId"))) {
            return status("error", "unknown app");
        }
        JsonObject reply = status("success", "");
        reply.add("eventConfigMap", data.get("eventConfigMap"));
        return reply;
    }

    /**
     * The event's images or videos of the asked category, or all of the event's when none is
     * asked; each image's img_url points at this server.
     */
    private JsonElement media(JsonObject body, String kind, String replyKey) {
        if (!data.get("eventId").getAsString().equals(string(body, "eventId"))) {
            return status("error", "unknown event");
        }
        String categoryId = string(body, "categoryId");
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (categoryId == null || categoryId.equals(string(item, "categoryId"))) {
                item.add("eventId", data.get("eventId"));
                if (item.has("img_url")) {
                    item.addProperty("img_url", imageUrl(string(item, "img_url")));
                }
                items.add(item);
            }
        }
        JsonObject reply = status("success", "");
        reply.add(replyKey, items);
        return reply;
    }

    /**
     * The event's image categories that are active, without the flag.
     */
    private JsonElement activeCategories(JsonObject body, Map<String, String> query) {
        if (!data.get("eventId").getAsString().equals(string(body, "eventId"))) {
            return status("error", "unknown event");
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("imageCategories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if (category.remove("active").getAsBoolean()) {
                categories.add(category);
            }
        }
        JsonObject reply = status("success", "");
        reply.add("ActiveCategories", categories);
        return reply;
    }

    /**
     * The feed posts of the event that the query's eventId names.
     */
    private JsonElement feedPosts(JsonObject body, Map<String, String> query) {
        if (!data.get("eventId").getAsString().equals(query.get("eventId"))) {
            return status("error", "unknown event");
        }
        JsonObject reply = status("success", "");
        reply.add("Feeds", data.get("feed"));
        return reply;
    }

    /**
     * Keeps a comment on one of the event's posts; an empty comment or an unknown post gets an
     * error.
     */
    private JsonElement commentToFeed(JsonObject body, Map<String, String> query) {
        if (!data.get("eventId").getAsString().equals(string(body, "eventId"))) {
            return status("error", "unknown event");
        }
        String feedId = string(body, "feedId");
        String comment = string(body, "comment");
        boolean known = false;
        for (JsonElement post : data.getAsJsonArray("feed")) {
            known |= string(post.getAsJsonObject(), "id").equals(feedId);
        }
        if (!known) {
            return status("error", "unknown post");
        }
        if (comment == null || comment.trim().isEmpty()) {
            return status("error", "empty comment");
        }
        mComments.computeIfAbsent(feedId, key -> new ArrayList<>()).add(comment.trim());
        return status("success", "comment saved");
    }

    /**
     * The comments kept for a post, oldest first.
     */
    public synchronized List<String> comments(String feedId) {
        return new ArrayList<>(mComments.getOrDefault(feedId, new ArrayList<>()));
    }
}
