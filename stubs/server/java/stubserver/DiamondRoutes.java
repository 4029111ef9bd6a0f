/*
 * The stand-in server's diamond calls: search over the seeded inventory (seed.diamonds) with the
 * app's filter object, sort and paging; cart and track per user; wish lists from a saved
 * search; search by stone id or certificate; and the old images and mail services that reach the
 * server through the http.proxyHost setting.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Dispatches each request by its exact path to one handler and gives null for any path it does not
 * serve. A search walks the seeded diamonds from last to first, keeps those in the requested tab
 * that meet the filter, then sorts and cuts out one page. For a logged-in user it also stores the
 * filter, without page, limit, key and sort, in that user's "searches" under an id drawn from the
 * static counter. A later wish-list call finds that id and stores a copy with master ids replaced
 * by master objects. Cart, track and mail calls write into the user's own lists through
 * StandInServer.my.
 */
final class DiamondRoutes {

    /** Filter keys that hold arrays of master ids, with the diamond key they match. */
    private static final String[][] ID_KEYS = {
            {"shape", "shape"}, {"color", "color"}, {"fancycolor", "fancycolor"}, {"intensity", "intensity"},
            {"overtone", "overtone"}, {"clarity", "clarity"}, {"lab", "lab"}, {"fluorescence", "fluorescence"},
            {"shade", "shade"}, {"location", "location"}, {"cut", "cut"}, {"polish", "polish"},
            {"symmetry", "symmetry"}};
    /** Filter keys that hold {from,to} ranges, with the numeric diamond key they match. */
    private static final String[][] RANGE_KEYS = {
            {"discount", "discount"}, {"table", "table_per"}, {"depthpercentage", "depth_per"},
            {"length", "length"}, {"width", "width"}, {"depth", "depth"}, {"ratio", "ratio"},
            {"crownangle", "crown_angle"}, {"crownheight", "crown_height"}, {"pavilionangle", "pavalion_angle"},
            {"paviliondepth", "pavalion_height"}, {"girdlepercentage", "girdle_per"}};
    private static final String[] PAGING_KEYS = {"page", "limit", "key", "sort"};

    private static int counter;

    private DiamondRoutes() {
    }

    static String route(StandInServer s, String method, String path, String query, JsonObject body, JsonObject me) {
        switch (path) {
            case "v1/diamond/search":
                return search(s, body, me);
            case "v1/diamonds/add-cart":
                return addTo(s, body, me, "cart", "Diamond(s) added to your Cart.");
            case "v1/diamonds/add-track":
                return addTo(s, body, me, "track", "Diamond(s) added to your Track.");
            case "v1/diamonds/wishlist/add":
                return addWishList(s, body, me);
            case "v1/diamonds/search-by-id-cert":
                return searchByIdCert(s, body, me);
            case "Service/GeneralService.svc/GetStoneImages":
                return stoneImages(s, StandInServer.param(query, "stoneID"));
            case "wcfservices/GenerelService.svc/MailToOther":
                return mail(body, me);
            default:
                return null;
        }
    }

    // ---- search ----

    private static String search(StandInServer s, JsonObject body, JsonObject me) {
        int key = body.has("key") ? body.get("key").getAsInt() : 1;
        if (me == null && key != 1) {
            return StandInServer.unauthorised();
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = s.seed.getAsJsonArray("diamonds");
        for (int i = all.size() - 1; i >= 0; i--) {
            // newest first: the seed lists the stones in the order they were added
            JsonObject d = StandInServer.asSeen(all.get(i).getAsJsonObject(), me);
            if (inTab(d, key, me) && matches(d, body, s.seed.getAsJsonObject("masters").getAsJsonArray("CUT_GROUP"))) {
                found.add(d);
            }
        }
        sort(found, body);
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", found.size());
        if (me != null) {
            // the search is kept, so an empty result can be saved as a wish list
            JsonObject saved = new JsonObject();
            saved.addProperty("id", "search" + (++counter));
            JsonObject filter = body.deepCopy();
            for (String k : PAGING_KEYS) {
                filter.remove(k);
            }
            saved.add("search", filter);
            StandInServer.my(me, "searches").add(saved);
            data.addProperty("diamond_search", StandInServer.str(saved, "id"));
        }
        if (list.size() == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", false);
            o.add("data", data);
            o.addProperty("message", "No Result found.");
            return o.toString();
        }
        return StandInServer.ok(data);
    }

    private static boolean inTab(JsonObject d, int key, JsonObject me) {
        switch (key) {
            case 2:
                return d.get("in_cart").getAsBoolean();
            case 3:
                return d.get("in_track").getAsBoolean();
            case 4:
                return d.has("can_bargain") && d.get("can_bargain").getAsBoolean();
            case 5:
                return d.get("in_appointment").getAsBoolean();
            default:
                return true;
        }
    }

    /** True when the stone meets every key of the filter object. */
    private static boolean matches(JsonObject d, JsonObject f, JsonArray cutGroups) {
        for (String[] k : ID_KEYS) {
            if (f.has(k[0]) && f.getAsJsonArray(k[0]).size() > 0
                    && !StandInServer.contains(f.getAsJsonArray(k[0]), masterId(d, k[1]))) {
                return false;
            }
        }
        if (f.has("cut_group") && f.getAsJsonArray("cut_group").size() > 0 && !inCutGroup(d, f.getAsJsonArray("cut_group"), cutGroups)) {
            return false;
        }
        if (f.has("carat") && f.getAsJsonArray("carat").size() > 0) {
            double carat = d.get("carat").getAsDouble();
            boolean in = false;
            for (JsonElement r : f.getAsJsonArray("carat")) {
                in |= inRange(carat, r.getAsJsonObject());
            }
            if (!in) {
                return false;
            }
        }
        if (f.has("price") && !inRange(pricePerCarat(d), f.getAsJsonObject("price"))) {
            return false;
        }
        for (String[] k : RANGE_KEYS) {
            if (f.has(k[0]) && !(d.has(k[1]) && inRange(d.get(k[1]).getAsDouble(), f.getAsJsonObject(k[0])))) {
                return false;
            }
        }
        if (f.has("culet") && !StandInServer.str(f, "culet").equals(masterId(d, "culet"))) {
            return false;
        }
        if (f.has("girdle") && !StandInServer.str(f, "girdle").equals(masterId(d, "girdle_master"))) {
            return false;
        }
        return true;
    }

    /** Cut groups are named by their grade: 3EX is cut, polish and symmetry all EX; 3VG all VG or better. */
    private static boolean inCutGroup(JsonObject d, JsonArray chosen, JsonArray cutGroups) {
        for (JsonElement g : cutGroups) {
            JsonObject group = g.getAsJsonObject();
            if (!StandInServer.contains(chosen, StandInServer.str(group, "id"))) {
                continue;
            }
            String grade = StandInServer.str(group, "name").substring(1);
            boolean all = true;
            for (String part : new String[]{"cut", "polish", "symmetry"}) {
                String code = d.has(part) ? StandInServer.str(d.getAsJsonObject(part), "code") : "";
                all &= code.equals(grade) || (grade.equals("VG") && code.equals("EX"));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(double value, JsonObject range) {
        return value >= range.get("from").getAsDouble() && value <= range.get("to").getAsDouble();
    }

    private static double pricePerCarat(JsonObject d) {
        double rap = d.get("rap_price").getAsDouble();
        return rap + rap * d.get("discount").getAsDouble() / 100;
    }

    private static void sort(List<JsonObject> found, JsonObject body) {
        if (!body.has("sort") || body.getAsJsonArray("sort").size() == 0) {
            return;
        }
        JsonObject by = body.getAsJsonArray("sort").get(0).getAsJsonObject();
        for (String field : by.keySet()) {
            Comparator<JsonObject> c;
            if (field.equals("price_per_carat")) {
                c = Comparator.comparingDouble(DiamondRoutes::pricePerCarat);
            } else if (field.equals("carat") || field.equals("discount")) {
                c = Comparator.comparingDouble(d -> d.get(field).getAsDouble());
            } else {
                // createdAt: the list is already newest first
                c = null;
            }
            boolean desc = StandInServer.str(by, field).equalsIgnoreCase("desc");
            if (c != null) {
                found.sort(desc ? c.reversed() : c);
            }
        }
    }

    private static String masterId(JsonObject d, String key) {
        return d.has(key) && d.get(key).isJsonObject() ? StandInServer.str(d.getAsJsonObject(key), "id") : "";
    }

    // ---- the user's cart, track and confirmed lots ----

    private static String addTo(StandInServer s, JsonObject body, JsonObject me, String list, String done) {
        if (me == null) {
            return StandInServer.unauthorised();
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : body.has("diamonds") ? body.getAsJsonArray("diamonds") : new JsonArray()) {
            String id = e.isJsonObject() ? StandInServer.str(e.getAsJsonObject(), "id") : e.getAsString();
            if (s.diamond(id) == null) {
                return StandInServer.fail("Unknown diamond " + id);
            }
            if (StandInServer.contains(StandInServer.my(me, "cart"), id) || StandInServer.contains(StandInServer.my(me, "track"), id)) {
                return StandInServer.fail("Diamond " + StandInServer.str(s.diamond(id), "stone_id") + " is already in your Cart or Track.");
            }
            ids.add(id);
        }
        if (ids.size() == 0) {
            return StandInServer.fail("Please select diamonds.");
        }
        StandInServer.my(me, list).addAll(ids);
        return StandInServer.ok(ids, done);
    }

    // ---- wish list from a saved search ----

    private static String addWishList(StandInServer s, JsonObject body, JsonObject me) {
        if (me == null) {
            return StandInServer.unauthorised();
        }
        JsonObject search = null;
        for (JsonElement e : StandInServer.my(me, "searches")) {
            if (StandInServer.str(e.getAsJsonObject(), "id").equals(StandInServer.str(body, "diamond_search_id"))) {
                search = e.getAsJsonObject().getAsJsonObject("search");
            }
        }
        if (search == null) {
            return StandInServer.fail("Unknown search");
        }
        if (StandInServer.str(body, "name").trim().isEmpty()) {
            return StandInServer.fail("Please enter wishlist name.");
        }
        JsonObject wish = expand(s, search);
        wish.addProperty("id", "wish" + (++counter));
        wish.addProperty("name", StandInServer.str(body, "name"));
        wish.add("expire_date", body.get("expire_date"));
        wish.addProperty("diamond_search_id", StandInServer.str(body, "diamond_search_id"));
        StandInServer.my(me, "wishlists").add(wish);
        return StandInServer.ok(wish, "Wishlist saved.");
    }

    /** The saved filter with each master id replaced by its master object, as the wish list screens read it. */
    private static JsonObject expand(StandInServer s, JsonObject search) {
        JsonObject out = search.deepCopy();
        JsonObject masters = s.seed.getAsJsonObject("masters");
        String[][] names = {{"shape", "SHAPE"}, {"color", "COLOR"}, {"fancycolor", "FANCY_COLOR"}, {"intensity", "INTENSITY"},
                {"overtone", "OVERTONE"}, {"clarity", "CLARITY"}, {"lab", "LAB"}, {"fluorescence", "FLUORESCENCE"},
                {"shade", "SHADES"}, {"location", "LOCATION"}, {"cut", "CUT"}, {"polish", "POLISH"}, {"symmetry", "SYMMETRY"}};
        for (String[] n : names) {
            if (!out.has(n[0])) {
                continue;
            }
            JsonArray objects = new JsonArray();
            for (JsonElement id : out.getAsJsonArray(n[0])) {
                for (JsonElement m : masters.getAsJsonObject(n[1]).getAsJsonArray("sub_masters")) {
                    String want = id.isJsonObject() ? StandInServer.str(id.getAsJsonObject(), "id") : id.getAsString();
                    if (StandInServer.str(m.getAsJsonObject(), "id").equals(want)) {
                        objects.add(m);
                    }
                }
            }
            out.add(n[0], objects);
        }
        return out;
    }

    // ---- search by stone id or certificate ----

    private static String searchByIdCert(StandInServer s, JsonObject body, JsonObject me) {
        String text = StandInServer.str(body, "search").trim();
        JsonArray data = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("diamonds")) {
            JsonObject d = e.getAsJsonObject();
            if (!text.isEmpty() && (text.equalsIgnoreCase(StandInServer.str(d, "stone_id"))
                    || text.equals(StandInServer.str(d, "certification_number")))) {
                data.add(StandInServer.asSeen(d, me));
            }
        }
        if (data.size() == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", false);
            o.add("data", data);
            o.addProperty("message", "No Diamond Found");
            return o.toString();
        }
        return StandInServer.ok(data);
    }

    // ---- the old images and mail services ----

    private static String stoneImages(StandInServer s, String stoneId) {
        JsonObject o = new JsonObject();
        JsonArray urls = new JsonArray();
        JsonObject images = s.seed.getAsJsonObject("stone_images");
        if (images != null && images.has(stoneId)) {
            urls.addAll(images.getAsJsonArray(stoneId));
        }
        o.add("imageurls", urls);
        return o.toString();
    }

    /**
     * The old mail service: keeps the mail in the sender's "mails" list, as sent, and answers {Key}
     * in that service's own form.
     */
    private static String mail(JsonObject body, JsonObject me) {
        JsonObject o = new JsonObject();
        boolean sent = me != null && StandInServer.str(body, "ToEmailId").contains("@");
        if (sent) {
            StandInServer.my(me, "mails").add(body.deepCopy());
        }
        o.addProperty("Key", sent);
        return o.toString();
    }
}
