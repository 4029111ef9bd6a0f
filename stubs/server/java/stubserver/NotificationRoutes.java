/*
 * Stand-in notification calls. A notification is created for a user when something happens to
 * their data (add(...), called by the other route classes), kept in my(user, "notifications"),
 * newest first, and listed in pages; mark-visited marks it read and visited.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StandInServer.my;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.unauthorised;

final class NotificationRoutes {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Pictures of push notifications, fetched by the image loader without a token. */
    private static final Pattern IMAGE = Pattern.compile("v1/notification/image/([^/]+)");

    private NotificationRoutes() {
    }

    static String route(StandInServer s, String method, String path, String query, JsonObject body, JsonObject me) {
        if (!path.startsWith("v1/notification/")) {
            return null;
        }
        Matcher m = IMAGE.matcher(path);
        if (m.matches()) {
            return image(s, m.group(1));
        }
        if (me == null) {
            return unauthorised();
        }
        switch (path) {
            case "v1/notification/list":
                return list(me, body);
            case "v1/notification/mark-visited":
                return markVisited(me, body);
            default:
                return null;
        }
    }

    /**
     * A new unread notification for the user, with the activity_type the app routes on and the
     * reference it reads (e.g. {"schedule": {"id": ...}}).
     */
    static JsonObject add(JsonObject user, int activityType, String message, JsonObject reference) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "ntf" + NEXT_ID.getAndIncrement());
        n.addProperty("activity_type", activityType);
        n.addProperty("message", message);
        n.add("reference", reference);
        n.addProperty("createdAt", Instant.now().toString());
        n.addProperty("is_read", false);
        n.addProperty("is_visited", false);
        JsonArray list = my(user, "notifications");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(n);
        newestFirst.addAll(list);
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(newestFirst);
        return n;
    }

    private static String list(JsonObject me, JsonObject body) {
        JsonArray all = my(me, "notifications");
        int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 10;
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject n = all.get(i).getAsJsonObject();
            n.addProperty("is_read", true);
            list.add(n.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", all.size());
        return ok(data);
    }

    /** Marks the given notifications read and visited; answers them as they are now. */
    private static String markVisited(JsonObject me, JsonObject body) {
        JsonArray visited = new JsonArray();
        for (JsonElement id : body.has("notifications") ? body.getAsJsonArray("notifications") : new JsonArray()) {
            for (JsonElement e : my(me, "notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "id").equals(id.getAsString())) {
                    n.addProperty("is_read", true);
                    n.addProperty("is_visited", true);
                    visited.add(n.deepCopy());
                }
            }
        }
        return visited.size() == 0 ? StandInServer.fail("No such notification") : ok(visited);
    }

    /**
     * The seed's "notification_images" name a colour per picture; the picture is a 4x4 BMP of it.
     * Each colour channel is kept below 0x80, so every byte is ASCII and passes through the
     * server's text answer unchanged.
     */
    private static String image(StandInServer s, String name) {
        JsonObject images = s.seed.getAsJsonObject("notification_images");
        if (images == null || !images.has(name)) {
            return StandInServer.fail("No such image");
        }
        int rgb = Integer.parseInt(images.get(name).getAsString(), 16) & 0x7f7f7f;
        byte[] bmp = new byte[54 + 48];
        int[] header = {'B', 'M', bmp.length, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 4, 0, 0, 0, 4, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 48};
        for (int i = 0; i < header.length; i++) {
            bmp[i] = (byte) header[i];
        }
        for (int p = 54; p < bmp.length; p += 3) {
            bmp[p] = (byte) (rgb & 0xff);
            bmp[p + 1] = (byte) (rgb >> 8 & 0xff);
            bmp[p + 2] = (byte) (rgb >> 16 & 0xff);
        }
        return new String(bmp, StandardCharsets.US_ASCII);
    }
}
