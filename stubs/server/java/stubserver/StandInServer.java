/*
 * Stand-in for the app's backend (Util.Constants.api) and the old *.example services, which can't be
 * had here. A small HTTP server on 127.0.0.1 that keeps users, tokens and each user's data in memory,
 * seeded from stubs/server/seed.json, and answers in the app's convention:
 * HTTP 200 with {"flag":true,"data":...} or {"flag":false,"message":"..."}.
 * Run: java -cp <classes and gson> stubserver.StandInServer [port] [seed file]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final JsonObject seed;
    private final HttpServer http;
    /** Users by e-mail (lower case); each user object also keeps its password and private lists. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final Map<String, String> resetCodes = new LinkedHashMap<>();
    private int counter;
    /** The body and content type of the call being routed, for routes that read a multipart form themselves. */
    byte[] rawBody;
    String rawContentType;

    public StandInServer(int port, Reader seedReader) throws IOException {
        seed = JsonParser.parseReader(seedReader).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("email").getAsString().toLowerCase(), user);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seedPath = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StandInServer server = new StandInServer(port, Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8));
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Starts a server on a free port with the seed file at the given path; used by the tests and the start. */
    public static StandInServer startOnFreePort(String seedPath) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        StandInServer server = new StandInServer(port, Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8));
        server.start();
        return server;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** A stored user by e-mail, for checks of what the server keeps. */
    public synchronized JsonObject user(String email) {
        return users.get(email.toLowerCase());
    }

    /** The reset code v1/forgotPassword keeps for an e-mail: what the mail to the user would carry. */
    public synchronized String resetCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    /** Whether any token of the user is still live. */
    public synchronized boolean loggedIn(String email) {
        return tokens.containsValue(user(email));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String method = exchange.getRequestMethod();
            String host = exchange.getRequestURI().getHost();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = exchange.getRequestURI().getRawQuery();
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            if (raw.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            JsonObject me = tokenUser(exchange.getRequestHeaders().getFirst("Authorization"));
            synchronized (this) {
                rawBody = raw; rawContentType = contentType;
                answer = route(method, host, path, query, body, me);
            }
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JsonObject tokenUser(String token) {
        return token == null ? null : tokens.get(token);
    }

    private String route(String method, String host, String path, String query, JsonObject body, JsonObject me) {
        Matcher m;
        switch (path) {
            case "v1/login":
                return login(body);
            case "v1/logout":
                return logout(me);
            case "v1/forgotPassword":
                return forgotPassword(body);
            case "v1/setPassword":
                return setPassword(body);
            case "v1/changeCustomerPassword":
                return changePassword(me, body);
            case "v1/countries":
                return ok(seed.get("countries"));
            case "v1/diamonds/masters":
                return masters(body);
            case "v1/dollar-rate":
                JsonObject rate = new JsonObject();
                rate.addProperty("rate", seed.get("dollar_rate").getAsString());
                return ok(rate);
            case "v1/customer/diamond/getMySetting":
                return me == null ? unauthorised() : ok(seed.get("setting"));
            case "v1/user/update-profile":
                return updateProfile(me, body);
            case "v1/customer/my-stuff-counts":
                return counts(me);
            default:
                break;
        }
        if ((m = Pattern.compile("v1/country/([^/]+)/states").matcher(path)).matches()) {
            JsonObject data = new JsonObject();
            data.add("states", orEmpty(seed.getAsJsonObject("states").get(m.group(1))));
            return ok(data);
        }
        if ((m = Pattern.compile("v1/state/([^/]+)/cities").matcher(path)).matches()) {
            JsonObject data = new JsonObject();
            data.add("cities", orEmpty(seed.getAsJsonObject("cities").get(m.group(1))));
            return ok(data);
        }
        // each later area keeps its calls in its own class; a class answers null for a path it does not serve
        String registrationAnswer = RegistrationRoutes.route(this, method, path, query, body, me); if (registrationAnswer != null) return registrationAnswer;
        String cartAnswer = CartRoutes.route(this, method, path, query, body, me); if (cartAnswer != null) return cartAnswer;
        String appointmentAnswer = AppointmentRoutes.route(this, method, path, query, body, me); if (appointmentAnswer != null) return appointmentAnswer;
        String notificationAnswer = NotificationRoutes.route(this, method, path, query, body, me); if (notificationAnswer != null) return notificationAnswer;
        String diamondAnswer = DiamondRoutes.route(this, method, path, query, body, me); if (diamondAnswer != null) return diamondAnswer;
        return fail("Unknown call: " + method + " " + (host == null ? "" : host + "/") + path);
    }

    // ---- accounts ----

    private String login(JsonObject body) {
        JsonObject user = users.get(str(body, "email").trim().toLowerCase());
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return fail("Invalid email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", publicUser(user));
        return ok(data);
    }

    private String logout(JsonObject me) {
        if (me == null) {
            return unauthorised();
        }
        tokens.values().removeIf(u -> u == me);
        return ok(JsonNull.INSTANCE);
    }

    private String forgotPassword(JsonObject body) {
        String email = str(body, "email").trim().toLowerCase();
        if (!users.containsKey(email)) {
            return fail("No account with this email");
        }
        String code = String.format("%06d", (++counter * 7919 + email.hashCode() & 0x7fffffff) % 1000000);
        resetCodes.put(email, code);
        return ok(JsonNull.INSTANCE, "A reset code has been sent to " + email);
    }

    private String setPassword(JsonObject body) {
        String email = str(body, "email").trim().toLowerCase();
        String code = resetCodes.get(email);
        if (code == null || !code.equals(str(body, "forget_key").trim())) {
            return fail("Invalid reset code");
        }
        resetCodes.remove(email);
        users.get(email).addProperty("password", str(body, "password"));
        return ok(JsonNull.INSTANCE, "Password changed");
    }

    private String changePassword(JsonObject me, JsonObject body) {
        if (me == null) {
            return unauthorised();
        }
        if (!str(me, "password").equals(str(body, "old_password"))) {
            return fail("Current password is wrong");
        }
        me.addProperty("password", str(body, "password"));
        return ok(JsonNull.INSTANCE, "Password changed");
    }

    private String updateProfile(JsonObject me, JsonObject body) {
        if (me == null) {
            return unauthorised();
        }
        for (String key : new String[]{"first_name", "last_name", "gender", "phone", "mobile", "city", "state", "country"}) {
            if (body.has(key)) {
                me.add(key, body.get(key));
            }
        }
        if (body.has("address") && body.get("address").isJsonObject()) {
            me.add("address", body.get("address"));
        }
        return ok(publicUser(me));
    }

    /** Counts of the user's own lists; the lists are kept on the user under "my". */
    private String counts(JsonObject me) {
        if (me == null) {
            return unauthorised();
        }
        JsonObject data = new JsonObject();
        data.addProperty("cart", my(me, "cart").size());
        data.addProperty("my_diamond", my(me, "lots").size());
        data.addProperty("appointment", my(me, "appointments").size());
        data.addProperty("deal", my(me, "deals").size());
        data.addProperty("wishlist", my(me, "wishlists").size());
        return ok(data);
    }

    private String masters(JsonObject body) {
        JsonObject all = seed.getAsJsonObject("masters");
        JsonObject data = new JsonObject();
        for (JsonElement key : body.has("masters") ? body.getAsJsonArray("masters") : new JsonArray()) {
            if (all.has(key.getAsString())) {
                data.add(key.getAsString(), all.get(key.getAsString()));
            }
        }
        return ok(data);
    }

    // ---- the seeded diamonds as each user sees them ----

    /** The seeded diamond with this id or stone id, or null. */
    JsonObject diamond(String idOrStone) {
        for (JsonElement e : seed.getAsJsonArray("diamonds")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "id").equals(idOrStone) || str(d, "stone_id").equals(idOrStone)) {
                return d;
            }
        }
        return null;
    }

    /** A copy of the stone with in_cart, in_track, in_appointment and is_confirmed as this user sees them. */
    static JsonObject asSeen(JsonObject stone, JsonObject me) {
        JsonObject d = stone.deepCopy();
        if (me == null) {
            return d;
        }
        String id = str(d, "id");
        d.addProperty("in_cart", contains(my(me, "cart"), id));
        d.addProperty("in_track", contains(my(me, "track"), id));
        boolean inAppointment = false;
        for (JsonElement a : my(me, "appointments")) {
            inAppointment |= a.getAsJsonObject().has("diamonds") && contains(a.getAsJsonObject().getAsJsonArray("diamonds"), id);
        }
        d.addProperty("in_appointment", inAppointment);
        int confirmed = 0;
        for (JsonElement lot : my(me, "lots")) {
            int status = lot.getAsJsonObject().get("status").getAsInt();
            if (status != 3 && contains(lot.getAsJsonObject().getAsJsonArray("diamonds"), id)) {
                confirmed = status;
            }
        }
        d.addProperty("is_confirmed", confirmed);
        return d;
    }

    /** Whether the array holds the id, as a string or as an object's "id". */
    static boolean contains(JsonArray array, String id) {
        for (JsonElement e : array) {
            String v = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
            if (v.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** One parameter of a URL query, decoded; "" when absent. */
    static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        return pair.substring(name.length() + 1);
                    }
                }
            }
        }
        return "";
    }

    // ---- helpers ----

    /** One of the user's own lists, created empty on first use. */
    public static JsonArray my(JsonObject user, String list) {
        if (!user.has("my")) {
            user.add("my", new JsonObject());
        }
        JsonObject lists = user.getAsJsonObject("my");
        if (!lists.has(list)) {
            lists.add(list, new JsonArray());
        }
        return lists.getAsJsonArray(list);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("my");
        copy.remove("documents");
        return copy;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    static String ok(JsonElement data) {
        return ok(data, "");
    }

    static String ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", true);
        o.add("data", data);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    static String fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", false);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    static String unauthorised() {
        return fail("Please login");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
