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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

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
    /** Accounts by email: name, emailId, mobileNumber, verified, and password or fbAccessToken. */
    private final Map<String, JsonObject> mAccounts = new HashMap<>();
    /** The code last mailed to each email. */
    public final Map<String, String> codes = new HashMap<>();
    /** Access tokens to the email of their account. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Emails of the event's attendees, in the order they synced. */
    private final Set<String> mAttendees = new LinkedHashSet<>();
    private final SecureRandom mRandom = new SecureRandom();
    /** Gamification scans that matched a code: the request bodies, in order. */
    final List<JsonObject> mScans = new ArrayList<>();
    /** Codes sent to the qr-code endpoint, in order. */
    final List<String> mQrCodes = new ArrayList<>();

    private StubServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mRoutes.put("/api/event-app-config", this::eventAppConfig);
        mRoutes.put("/api/media/images", (body, query) -> media(body, "images", "Media"));
        mRoutes.put("/api/media/videos", (body, query) -> media(body, "videos", "Videos"));
        mRoutes.put("/api/media/active-categories", this::activeCategories);
        mRoutes.put("/api/gamification/list", this::gamificationList);
        mRoutes.put("/api/gamification/save", this::saveGamification);
        mRoutes.put("/api/gamification/qr-code", this::saveQrCode);
        mRoutes.put("/a/api/oauth/signup", this::signUp);
        mRoutes.put("/a/api/oauth/resent-email-verification-code", this::resendCode);
        mRoutes.put("/a/api/oauth/forgot-password", (body, query) -> mailCode(string(body, "email")));
        mRoutes.put("/a/api/oauth/verify-email-verification-code", this::verifyCode);
        mRoutes.put("/a/api/oauth/login", this::login);
        mRoutes.put("/a/api/oauth/update-account", this::updateAccount);
        mRoutes.put("/a/api/oauth/reset-password-by-access-token", this::resetPassword);
        mRoutes.put("/a/api/oauth/get-facebook-details", this::facebookDetails);
        mRoutes.put("/a/api/oauth/fb-signup-from-mobile", this::facebookSignUp);
        mRoutes.put("/api/api/load-attendees-on-signup", this::syncAttendees);
        mRoutes.put("/api/resource/order-details", this::orderDetails);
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

    /** Whether the id is the data file's event. */
    private boolean isEvent(String eventId) {
        return data.get("eventId").getAsString().equals(eventId);
    }

    /** Whether the id is the data file's app. */
    private boolean isApp(String appId) {
        return data.get("appId").getAsString().equals(appId);
    }

    /** The account of the body's access token, or null. */
    private JsonObject account(JsonObject body) {
        return mAccounts.get(mTokens.get(string(body, "accessToken")));
    }

    static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The config of the data file's app; another app id gets an error.
     */
    private JsonElement eventAppConfig(JsonObject body, Map<String, String> query) {
        if (!isApp(string(body, "appId"))) {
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
        if (!isEvent(string(body, "eventId"))) {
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
        if (!isEvent(string(body, "eventId"))) {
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
     * The data file's gamification items when the asked event is its event, without the qrCode
     * items' codes; another event gets an error and no items.
     */
    private JsonElement gamificationList(JsonObject body, Map<String, String> query) {
        boolean known = isEvent(string(body, "eventId"));
        JsonObject reply = status(known ? "success" : "error", known ? "" : "unknown event");
        JsonArray items = new JsonArray();
        for (JsonElement item : known ? data.getAsJsonArray("gamification") : new JsonArray()) {
            JsonObject shown = item.getAsJsonObject().deepCopy();
            shown.remove("code");
            items.add(shown);
        }
        reply.add("gamification", items);
        return reply;
    }

    /**
     * A scan: the code (the body's "id") must be the code of one of the event's qrCode items; the
     * scan is kept. Otherwise status "error" with a message and an errorType.
     */
    private JsonElement saveGamification(JsonObject body, Map<String, String> query) {
        JsonObject reply = status("error", "unknown event");
        reply.addProperty("errorType", "invalidEvent");
        if (!isEvent(string(body, "eventId"))) {
            return reply;
        }
        for (JsonElement item : data.getAsJsonArray("gamification")) {
            JsonObject qrCode = item.getAsJsonObject();
            if ("qrCode".equals(string(qrCode, "type")) && string(qrCode, "code").equals(string(body, "id"))) {
                mScans.add(body);
                return status("success", "scanned: " + string(qrCode, "title"));
            }
        }
        reply = status("error", "the code matches no item of this event");
        reply.addProperty("errorType", "invalidCode");
        return reply;
    }

    /**
     * Keeps a code sent with the data file's app id; another app, or no code, gets an error.
     */
    private JsonElement saveQrCode(JsonObject body, Map<String, String> query) {
        String code = string(body, "code");
        if (!isApp(string(body, "appId"))) {
            return status("error", "unknown app");
        }
        if (code == null || code.isEmpty()) {
            return status("error", "no code");
        }
        mQrCodes.add(code);
        return status("success", "code " + code + " saved, " + mQrCodes.size() + " kept");
    }

    private JsonObject newAccount(JsonObject body, String verified) {
        JsonObject account = new JsonObject();
        account.addProperty("name", string(body, "name"));
        account.addProperty("emailId", string(body, "email"));
        account.addProperty("mobileNumber", string(body, "mobileNumber"));
        account.addProperty("verified", verified);
        mAccounts.put(string(body, "email"), account);
        return account;
    }

    /**
     * A new, unverified account with a password; its code is mailed.
     */
    private JsonElement signUp(JsonObject body, Map<String, String> query) {
        String email = string(body, "email");
        if (email == null || string(body, "password") == null) {
            return status("error", "email and password are needed");
        }
        if (mAccounts.containsKey(email)) {
            return status("error", "an account exists for " + email);
        }
        newAccount(body, "no").addProperty("password", string(body, "password"));
        return mailCode(email);
    }

    /**
     * Makes a new code for the account of the email and prints the mail that would carry it.
     */
    private JsonObject mailCode(String email) {
        if (email == null || !mAccounts.containsKey(email)) {
            return status("error", "no account for " + email);
        }
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        codes.put(email, code);
        System.out.println("Mail to " + email + ": your verification code is " + code);
        JsonObject reply = status("success", "a code was mailed to " + email);
        reply.addProperty("emailId", email);
        return reply;
    }

    private JsonElement resendCode(JsonObject body, Map<String, String> query) {
        JsonObject account = mAccounts.get(string(body, "email"));
        if (account != null && "yes".equals(string(account, "verified"))) {
            return status("error", "the account is already verified");
        }
        return mailCode(string(body, "email"));
    }

    /**
     * The right code verifies the account and signs it in; the code is then spent.
     */
    private JsonElement verifyCode(JsonObject body, Map<String, String> query) {
        String email = string(body, "email");
        String code = codes.get(email);
        if (code == null || !code.equals(string(body, "code"))) {
            return status("error", "wrong code");
        }
        codes.remove(email);
        mAccounts.get(email).addProperty("verified", "yes");
        return signedIn(signIn(email), "account verified");
    }

    private JsonElement login(JsonObject body, Map<String, String> query) {
        String email = string(body, "email");
        JsonObject account = mAccounts.get(email);
        if (account == null || string(body, "password") == null
                || !Objects.equals(string(account, "password"), string(body, "password"))) {
            return status("error", "wrong email or password");
        }
        if (!"yes".equals(string(account, "verified"))) {
            return status("error", "Account is not verified");
        }
        return signedIn(signIn(email), "logged in");
    }

    private JsonElement updateAccount(JsonObject body, Map<String, String> query) {
        JsonObject account = account(body);
        if (account == null) {
            return status("error", "unknown access token");
        }
        for (String key : new String[]{"name", "mobileNumber"}) {
            if (string(body, key) != null) {
                account.addProperty(key, string(body, key));
            }
        }
        return signedIn(string(body, "accessToken"), "account updated");
    }

    private JsonElement resetPassword(JsonObject body, Map<String, String> query) {
        JsonObject account = account(body);
        if (account == null || string(body, "password") == null) {
            return status("error", "unknown access token or no password");
        }
        account.addProperty("password", string(body, "password"));
        return signedIn(string(body, "accessToken"), "password changed");
    }

    /**
     * Signs in the account linked to the fbAccessToken, if there is one.
     */
    private JsonElement facebookDetails(JsonObject body, Map<String, String> query) {
        String fbAccessToken = string(body, "fbAccessToken");
        for (JsonObject account : mAccounts.values()) {
            if (fbAccessToken != null && fbAccessToken.equals(string(account, "fbAccessToken"))) {
                return signedIn(signIn(string(account, "emailId")), "account exists");
            }
        }
        return status("error", "no account is linked to this Facebook token");
    }

    /**
     * A new account linked to the fbAccessToken, verified (Facebook vouches for the email).
     */
    private JsonElement facebookSignUp(JsonObject body, Map<String, String> query) {
        String email = string(body, "email");
        if (email == null || string(body, "fbAccessToken") == null) {
            return status("error", "email and fbAccessToken are needed");
        }
        if (mAccounts.containsKey(email)) {
            return status("error", "an account exists for " + email);
        }
        newAccount(body, "yes").addProperty("fbAccessToken", string(body, "fbAccessToken"));
        return signedIn(signIn(email), "account created");
    }

    private String signIn(String email) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, email);
        return token;
    }

    /**
     * A success with the token and the account of the token, without its secrets.
     */
    private JsonObject signedIn(String token, String message) {
        JsonObject reply = status("success", message);
        for (Map.Entry<String, JsonElement> entry : mAccounts.get(mTokens.get(token)).entrySet()) {
            if (!entry.getKey().equals("password") && !entry.getKey().equals("fbAccessToken")) {
                reply.add(entry.getKey(), entry.getValue());
            }
        }
        reply.addProperty("accessToken", token);
        return reply;
    }

    /**
     * Adds the account of the access token to the event's attendees and answers with them.
     */
    private JsonElement syncAttendees(JsonObject body, Map<String, String> query) {
        JsonObject account = account(body);
        if (account == null || !isEvent(string(body, "eventId"))) {
            return status("error", "unknown access token or event");
        }
        mAttendees.add(string(account, "emailId"));
        JsonArray attendees = new JsonArray();
        for (String email : mAttendees) {
            JsonObject attendee = new JsonObject();
            attendee.addProperty("name", string(mAccounts.get(email), "name"));
            attendee.addProperty("emailId", email);
            attendees.add(attendee);
        }
        JsonObject reply = status("success", attendees.size() + " attendees");
        reply.add("attendees", attendees);
        return reply;
    }

    /**
     * The data file's order of the orderNo, with the total of its tickets.
     */
    private JsonElement orderDetails(JsonObject body, Map<String, String> query) {
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("orderNo").getAsString().equals(query.get("orderNo"))) {
                JsonObject reply = status("success", "");
                double total = 0;
                for (JsonElement ticket : order.getAsJsonArray("tickets")) {
                    total += ticket.getAsJsonObject().get("quantity").getAsInt() * ticket.getAsJsonObject().get("price").getAsDouble();
                }
                order.entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue()));
                reply.addProperty("totalAmount", total);
                return reply;
            }
        }
        return status("error", "no order " + query.get("orderNo"));
    }

    /**
     * The feed posts of the event that the query's eventId names.
     */
    private JsonElement feedPosts(JsonObject body, Map<String, String> query) {
        if (!isEvent(query.get("eventId"))) {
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
        if (!isEvent(string(body, "eventId"))) {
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
