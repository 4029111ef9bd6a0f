/*
 * Stand-in calls of the cart area: the cart list and removal, confirming stones into a
 * lot, My Diamonds (lots by status, reject), deals and offers (list, approve, reject, apply), the
 * wish list (list, delete), and the old AddToDeal service reached through the proxy setting.
 *
 * Kept per user in StandInServer.my(user, ...): "cart" (diamond ids), "track" (diamond ids),
 * "lots", "deals", "wishlists".
 * A lot: {id, createdAt (ISO text), status 1 confirmed | 2 pending | 3 rejected,
 *         meta {total_cts, rate, total_discount, adjust_discount, [adjust_price_per_carat],
 *               [adjust_total_price_per_carat], [adjust_less {type, value}]},
 *         diamonds [diamond + rap_avg (rap amount) + discounted_price (amount)]}.
 * A deal: {id, user, createdAt (epoch ms), status 2 under offer | 1 approved | 3 rejected,
 *          diamonds [diamond + bargains [{byAdmin, discount, createdAt}]]}; the my-deal tabs are
 *          1 all, 2 under offer, 3 closed (approved or rejected).
 * A diamond is always the seed diamond as this user sees it: in_cart, in_track and is_confirmed
 * (the status of the user's pending or confirmed lot holding it, else 0) are the user's own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CartRoutes {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static int counter;

    private CartRoutes() {
    }

    static String route(StandInServer s, String method, String path, String query, JsonObject body, JsonObject me) {
        switch (path) {
            case "v1/diamonds/get_cart_list":
            case "v1/diamond/remove-cart":
            case "v1/customer/diamonds/addToConfirm":
            case "v1/customer/diamonds/my-confirm":
            case "v1/customer/diamond/my-confirm-reject":
            case "v1/diamonds/my-deal":
            case "v1/diamond/approve-deal":
            case "v1/diamond/reject-deal":
            case "v1/diamonds/apply-deal":
            case "v1/diamonds/wishlist/list":
            case "v1/diamonds/wishlist/delete":
                if (me == null) {
                    return StandInServer.unauthorised();
                }
                break;
            case "wcfservices/GenerelService.svc/AddToDeal":
                return addToDeal(s, query, body, me);
            default:
                return null;
        }
        switch (path) {
            case "v1/diamonds/get_cart_list":
                return StandInServer.ok(views(s, me, StandInServer.my(me, "cart")));
            case "v1/diamond/remove-cart":
                return removeCart(me, body);
            case "v1/customer/diamonds/addToConfirm":
                return addToConfirm(s, me, body);
            case "v1/customer/diamonds/my-confirm":
                return page(StandInServer.my(me, "lots"), body, body.has("status") ? body.get("status").getAsInt() : 2, false);
            case "v1/customer/diamond/my-confirm-reject":
                return rejectLot(me, body);
            case "v1/diamonds/my-deal":
                return page(StandInServer.my(me, "deals"), body, body.has("status") ? body.get("status").getAsInt() : 1, true);
            case "v1/diamond/approve-deal":
                return closeDeal(me, body, 1, "Deal approved");
            case "v1/diamond/reject-deal":
                return closeDeal(me, body, 3, "Deal rejected");
            case "v1/diamonds/apply-deal":
                return applyDeal(s, me, body);
            case "v1/diamonds/wishlist/list":
                JsonObject data = new JsonObject();
                data.add("list", StandInServer.my(me, "wishlists").deepCopy());
                return StandInServer.ok(data);
            default:
                return deleteWishlist(me, body);
        }
    }

    // ---- diamonds as the user sees them ----

    /** The diamond as the user sees it (StandInServer.asSeen); null for an unknown id. */
    static JsonObject view(StandInServer s, JsonObject user, String id) {
        JsonObject d = s.diamond(id);
        return d == null ? null : StandInServer.asSeen(d, user);
    }

    private static JsonArray views(StandInServer s, JsonObject user, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject d = view(s, user, id.getAsString());
            if (d != null) {
                out.add(d);
            }
        }
        return out;
    }

    private static List<String> ids(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) {
                out.add(e.isJsonObject() ? StandInServer.str(e.getAsJsonObject(), "id") : e.getAsString());
            }
        }
        return out;
    }

    private static String newId() {
        return String.format("6c%022x", ++counter);
    }

    private static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- cart and lots ----

    private static String removeCart(JsonObject me, JsonObject body) {
        List<String> ids = ids(body, "removed_ids");
        if (ids.isEmpty()) {
            return StandInServer.fail("Please select diamonds");
        }
        JsonArray cart = StandInServer.my(me, "cart");
        int before = cart.size();
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (ids.contains(cart.get(i).getAsString())) {
                cart.remove(i);
            }
        }
        if (cart.size() == before) {
            return StandInServer.fail("These diamonds are not in your cart");
        }
        return StandInServer.ok(JsonNull.INSTANCE, (before - cart.size()) + " diamond(s) removed from cart");
    }

    private static String addToConfirm(StandInServer s, JsonObject me, JsonObject body) {
        List<String> ids = ids(body, "diamonds");
        if (ids.isEmpty()) {
            return StandInServer.fail("Please select diamonds");
        }
        for (String id : ids) {
            JsonObject d = view(s, me, id);
            if (d == null) {
                return StandInServer.fail("Unknown diamond " + id);
            }
            if (d.get("is_confirmed").getAsInt() != 0) {
                return StandInServer.fail("Diamond " + StandInServer.str(d, "stone_id") + " is already confirmed");
            }
        }
        JsonObject lot = lot(s, me, 2, ids.toArray(new String[0]));
        StandInServer.my(me, "lots").add(lot);
        NotificationRoutes.add(me, 8, ids.size() + " diamond(s) added to your confirms", reference("lot", lot));
        return StandInServer.ok(lot, ids.size() + " diamond(s) sent for confirmation");
    }

    /**
     * A lot of the given stones as the server keeps it (not yet stored), with the figures My Diamonds
     * reads; no adjustment yet, so adjust_discount equals total_discount.
     */
    public static JsonObject lot(StandInServer s, JsonObject user, int status, String... ids) {
        JsonArray diamonds = new JsonArray();
        double cts = 0, rap = 0, net = 0;
        for (String id : ids) {
            JsonObject d = view(s, user, id);
            double carat = d.get("carat").getAsDouble();
            double rapPrice = d.get("rap_price").getAsDouble();
            double amount = rapPrice * (100 + d.get("discount").getAsDouble()) / 100 * carat;
            d.addProperty("rap_avg", round2(rapPrice * carat));
            d.addProperty("discounted_price", round2(amount));
            diamonds.add(d);
            cts += carat;
            rap += rapPrice * carat;
            net += amount;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_cts", round2(cts));
        meta.addProperty("rate", Double.parseDouble(StandInServer.str(s.seed, "dollar_rate")));
        meta.addProperty("total_discount", round2(net / rap * 100 - 100));
        meta.addProperty("adjust_discount", round2(net / rap * 100 - 100));
        JsonObject lot = new JsonObject();
        lot.addProperty("id", newId());
        lot.addProperty("createdAt", ISO.format(Instant.now()));
        lot.addProperty("status", status);
        lot.add("meta", meta);
        lot.add("diamonds", diamonds);
        return lot;
    }

    private static String rejectLot(JsonObject me, JsonObject body) {
        String id = StandInServer.str(body, "confirm_id");
        for (JsonElement e : StandInServer.my(me, "lots")) {
            JsonObject lot = e.getAsJsonObject();
            if (StandInServer.str(lot, "id").equals(id)) {
                if (lot.get("status").getAsInt() != 2) {
                    return StandInServer.fail("Only a pending lot can be rejected");
                }
                lot.addProperty("status", 3);
                NotificationRoutes.add(me, 19, "Your confirmed diamonds were rejected", reference("lot", lot));
                return StandInServer.ok(JsonNull.INSTANCE, "Lot rejected");
            }
        }
        return StandInServer.fail("Lot not found");
    }

    /**
     * One page, newest first, of the items with the asked status: {count, list}. For deals the
     * status is a tab: 1 all, 2 under offer (status 2), 3 closed (status 1 or 3).
     */
    private static String page(JsonArray items, JsonObject body, int status, boolean dealTabs) {
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 10;
        List<JsonObject> matching = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i).getAsJsonObject();
            int own = item.get("status").getAsInt();
            boolean match = dealTabs ? (status == 1 || (status == 2 ? own == 2 : own != 2)) : own == status;
            if (match) {
                matching.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            list.add(matching.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", matching.size());
        data.add("list", list);
        return StandInServer.ok(data);
    }

    /** A notification's reference to the lot or deal it is about: {key: {id}}. */
    private static JsonObject reference(String key, JsonObject item) {
        JsonObject id = new JsonObject();
        id.addProperty("id", StandInServer.str(item, "id"));
        JsonObject reference = new JsonObject();
        reference.add(key, id);
        return reference;
    }

    // ---- deals ----

    private static JsonObject deal(JsonObject me, String id) {
        for (JsonElement e : StandInServer.my(me, "deals")) {
            if (StandInServer.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String closeDeal(JsonObject me, JsonObject body, int status, String message) {
        JsonObject deal = deal(me, StandInServer.str(body, "deal_id"));
        if (deal == null) {
            return StandInServer.fail("Deal not found");
        }
        if (deal.get("status").getAsInt() != 2) {
            return StandInServer.fail("This deal is already closed");
        }
        deal.addProperty("status", status);
        NotificationRoutes.add(me, status == 1 ? 16 : 17, message, reference("deal", deal));
        return StandInServer.ok(JsonNull.INSTANCE, message);
    }

    private static JsonObject bargain(double discount) {
        JsonObject b = new JsonObject();
        b.addProperty("byAdmin", false);
        b.addProperty("discount", discount);
        b.addProperty("createdAt", System.currentTimeMillis());
        return b;
    }

    /** With deal_id: the user's counter-offer on an open deal; without: a new deal under offer. */
    private static String applyDeal(StandInServer s, JsonObject me, JsonObject body) {
        if (!body.has("deals") || !body.get("deals").isJsonArray() || body.getAsJsonArray("deals").size() == 0) {
            return StandInServer.fail("Please select diamonds");
        }
        Map<String, JsonElement> offers = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray("deals")) {
            JsonObject o = e.getAsJsonObject();
            offers.put(StandInServer.str(o, "id"), o.has("discount") ? o.get("discount") : JsonNull.INSTANCE);
        }
        if (body.has("deal_id")) {
            JsonObject deal = deal(me, StandInServer.str(body, "deal_id"));
            if (deal == null) {
                return StandInServer.fail("Deal not found");
            }
            if (deal.get("status").getAsInt() != 2) {
                return StandInServer.fail("This deal is already closed");
            }
            Map<String, JsonObject> stones = new LinkedHashMap<>();
            for (JsonElement d : deal.getAsJsonArray("diamonds")) {
                stones.put(StandInServer.str(d.getAsJsonObject(), "id"), d.getAsJsonObject());
            }
            if (!stones.keySet().containsAll(offers.keySet())) {
                return StandInServer.fail("Diamond is not part of this deal");
            }
            for (Map.Entry<String, JsonElement> o : offers.entrySet()) {
                if (!o.getValue().isJsonNull()) {
                    stones.get(o.getKey()).getAsJsonArray("bargains").add(bargain(o.getValue().getAsDouble()));
                }
            }
            return StandInServer.ok(JsonNull.INSTANCE, "Offer updated");
        }
        JsonArray diamonds = new JsonArray();
        for (Map.Entry<String, JsonElement> o : offers.entrySet()) {
            JsonObject d = view(s, me, o.getKey());
            if (d == null) {
                return StandInServer.fail("Unknown diamond " + o.getKey());
            }
            if (o.getValue().isJsonNull()) {
                return StandInServer.fail("Please give a discount for " + StandInServer.str(d, "stone_id"));
            }
            JsonArray bargains = new JsonArray();
            bargains.add(bargain(o.getValue().getAsDouble()));
            d.add("bargains", bargains);
            diamonds.add(d);
        }
        JsonObject deal = newDeal(me, diamonds);
        StandInServer.my(me, "deals").add(deal);
        NotificationRoutes.add(me, 13, "Your offer has been sent", reference("deal", deal));
        return StandInServer.ok(deal, "Your offer has been sent");
    }

    private static JsonObject newDeal(JsonObject me, JsonArray diamonds) {
        JsonObject deal = new JsonObject();
        deal.addProperty("id", newId());
        deal.addProperty("user", StandInServer.str(me, "id"));
        deal.addProperty("createdAt", System.currentTimeMillis());
        deal.addProperty("status", 2);
        deal.add("diamonds", diamonds);
        return deal;
    }

    /**
     * The old service: POST .../AddToDeal?userName=..&lstStockId=id,id with
     * {dealModel {AvgListDiscount, DealDescription, DealName}, dealRequestModel {Discount, Price,
     * Amount}}; answers {Key, Value}. The deal is stored as a deal under offer of the logged-in
     * user (the app sends its token here too), with the offered discount on each stone.
     */
    private static String addToDeal(StandInServer s, String query, JsonObject body, JsonObject me) {
        JsonObject answer = new JsonObject();
        JsonObject user = me;
        if (user == null) {
            for (JsonObject u : s.users.values()) {
                if (StandInServer.str(u, "username").equals(StandInServer.param(query, "userName"))) {
                    user = u;
                }
            }
        }
        JsonObject request = body.has("dealRequestModel") ? body.getAsJsonObject("dealRequestModel") : new JsonObject();
        JsonArray diamonds = new JsonArray();
        String problem = user == null ? "Please login" : !request.has("Discount") ? "Please give a discount" : null;
        if (problem == null) {
            for (String stock : StandInServer.param(query, "lstStockId").split(",")) {
                JsonObject d = view(s, user, stock.trim());
                if (d == null) {
                    problem = "Unknown stock id " + stock;
                    break;
                }
                JsonArray bargains = new JsonArray();
                bargains.add(bargain(request.get("Discount").getAsDouble()));
                d.add("bargains", bargains);
                diamonds.add(d);
            }
        }
        if (problem != null) {
            answer.addProperty("Key", false);
            answer.addProperty("Value", problem);
            return answer.toString();
        }
        JsonObject deal = newDeal(user, diamonds);
        JsonObject model = body.has("dealModel") ? body.getAsJsonObject("dealModel") : new JsonObject();
        deal.addProperty("name", StandInServer.str(model, "DealName"));
        deal.addProperty("description", StandInServer.str(model, "DealDescription"));
        deal.add("request", request);
        StandInServer.my(user, "deals").add(deal);
        answer.addProperty("Key", true);
        answer.addProperty("Value", "Deal created");
        return answer.toString();
    }

    // ---- wish list ----

    private static String deleteWishlist(JsonObject me, JsonObject body) {
        List<String> ids = ids(body, "ids");
        JsonArray lists = StandInServer.my(me, "wishlists");
        int before = lists.size();
        for (int i = lists.size() - 1; i >= 0; i--) {
            if (ids.contains(StandInServer.str(lists.get(i).getAsJsonObject(), "id"))) {
                lists.remove(i);
            }
        }
        if (lists.size() == before) {
            return StandInServer.fail("Wish list not found");
        }
        return StandInServer.ok(JsonNull.INSTANCE, "Removed from wish list");
    }
}
