/*
 * Stand-in calls of the appointment screens (weekly slots, booking, upcoming and archived
 * appointments, cancel, merge, one schedule), the diamonds of an appointment by id, and the
 * Contact Us inquiry. Slots are generated for the next days from the seed's
 * "appointment_schedule"; a booked slot is taken for every user until its appointment is
 * cancelled. Appointments are kept in my(user, "appointments"), inquiries in my(user, "contacts").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StandInServer.asSeen;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.my;
import static stubserver.StandInServer.ok;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.unauthorised;

final class AppointmentRoutes {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Pattern SCHEDULE = Pattern.compile("v1/customer/appointment/get-schedule/([^/]+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private AppointmentRoutes() {
    }

    static String route(StandInServer s, String method, String path, String query, JsonObject body, JsonObject me) {
        boolean mine = path.equals("v1/diamonds/by-ids") || path.equals("v1/add/contact-us")
                || path.startsWith("v1/diamonds/schedule/") || path.startsWith("v1/customer/appointment/");
        if (!mine) {
            return null;
        }
        if (me == null) {
            return unauthorised();
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "v1/diamonds/by-ids":
                return byIds(s, me, body);
            case "v1/add/contact-us":
                return contactUs(me, body);
            case "v1/diamonds/schedule/getWeeklySchedules":
                return ok(week(s, now));
            case "v1/diamonds/schedule/book":
                return book(s, me, body, now);
            case "v1/customer/appointment/upcoming":
                return page(me, body, now, true);
            case "v1/customer/appointment/archive":
                return page(me, body, now, false);
            case "v1/customer/appointment/schedulesCancel":
                return cancel(me, body, now);
            case "v1/customer/appointment/merge":
                return merge(s, me, body, now);
            default:
                break;
        }
        Matcher m = SCHEDULE.matcher(path);
        if (m.matches()) {
            JsonObject appointment = find(me, m.group(1));
            return appointment == null ? fail("No such appointment") : ok(appointment.deepCopy());
        }
        return null;
    }

    /** The next days from tomorrow, each {"date", "slots": [{"slot_id", "start", "end", "is_available"}]}. */
    static JsonArray week(StandInServer s, long now) {
        JsonObject plan = s.seed.getAsJsonObject("appointment_schedule");
        List<String> closed = new ArrayList<>();
        for (JsonElement day : plan.getAsJsonArray("closed_days")) {
            closed.add(day.getAsString());
        }
        int minutes = plan.get("slot_minutes").getAsInt();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        JsonArray days = new JsonArray();
        for (int i = 1; i <= plan.get("days").getAsInt(); i++) {
            LocalDate date = today.plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.atStartOfDay(zone).toInstant().toEpochMilli());
            JsonArray slots = new JsonArray();
            if (!closed.contains(date.getDayOfWeek().name())) {
                for (int t = plan.get("first_hour").getAsInt() * 60; t + minutes <= plan.get("last_hour").getAsInt() * 60; t += minutes) {
                    long start = date.atTime(t / 60, t % 60).atZone(zone).toInstant().toEpochMilli();
                    JsonObject slot = new JsonObject();
                    slot.addProperty("slot_id", String.format("slot-%02d%02d", t / 60, t % 60));
                    slot.addProperty("start", start);
                    slot.addProperty("end", start + minutes * 60000L);
                    slot.addProperty("is_available", !taken(s, start));
                    slots.add(slot);
                }
            }
            day.add("slots", slots);
            days.add(day);
        }
        return days;
    }

    /** A slot is taken while any user holds an appointment in it that is not cancelled. */
    private static boolean taken(StandInServer s, long start) {
        for (JsonObject user : s.users.values()) {
            for (JsonElement e : my(user, "appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("start_time").getAsLong() == start && !a.get("is_cancelled").getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String book(StandInServer s, JsonObject me, JsonObject body, long now) {
        JsonObject slot = null;
        long date = body.has("date") ? body.get("date").getAsLong() : 0;
        for (JsonElement day : week(s, now)) {
            if (day.getAsJsonObject().get("date").getAsLong() == date) {
                for (JsonElement e : day.getAsJsonObject().getAsJsonArray("slots")) {
                    if (str(e.getAsJsonObject(), "slot_id").equals(str(body, "slot"))) {
                        slot = e.getAsJsonObject();
                    }
                }
            }
        }
        if (slot == null) {
            return fail("No such slot");
        }
        if (!slot.get("is_available").getAsBoolean()) {
            return fail("This slot is already booked");
        }
        int persons;
        try {
            persons = Integer.parseInt(str(body, "persons").trim());
        } catch (NumberFormatException e) {
            persons = 0;
        }
        if (persons < 1) {
            return fail("Please enter at least 1 person");
        }
        if (str(body, "message").trim().isEmpty()) {
            return fail("Please enter a message");
        }
        JsonArray ids = diamondIds(s, body);
        if (ids == null || ids.size() == 0) {
            return fail("Please select diamonds");
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", "apt" + NEXT_ID.getAndIncrement());
        appointment.addProperty("date", date);
        appointment.addProperty("start_time", slot.get("start").getAsLong());
        appointment.addProperty("end_time", slot.get("end").getAsLong());
        appointment.addProperty("slot", str(slot, "slot_id"));
        appointment.addProperty("persons", persons);
        appointment.addProperty("message", str(body, "message").trim());
        appointment.add("diamonds", ids);
        appointment.addProperty("is_cancelled", false);
        appointment.addProperty("created", now);
        my(me, "appointments").add(appointment);
        NotificationRoutes.add(me, 10, "Your appointment is booked", schedule(appointment));
        return ok(appointment.deepCopy(), "Appointment booked");
    }

    /** Upcoming (not yet over, newest last) or archived (over, latest first) appointments, paged. */
    private static String page(JsonObject me, JsonObject body, long now, boolean upcoming) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : my(me, "appointments")) {
            JsonObject a = e.getAsJsonObject();
            if ((a.get("end_time").getAsLong() > now) == upcoming) {
                rows.add(a);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(a -> a.get("start_time").getAsLong());
        rows.sort(upcoming ? byStart : byStart.reversed());
        int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 10;
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            list.add(rows.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add(upcoming ? "list" : "archive", list);
        data.addProperty("count", rows.size());
        return ok(data);
    }

    private static String cancel(JsonObject me, JsonObject body, long now) {
        JsonObject appointment = find(me, str(body, "appointment_id"));
        String refused = refused(appointment, now);
        if (refused != null) {
            return fail(refused);
        }
        appointment.addProperty("is_cancelled", true);
        NotificationRoutes.add(me, 11, "Your appointment is cancelled", schedule(appointment));
        return ok(JsonNull.INSTANCE, "Appointment cancelled");
    }

    /** Adds the stones the appointment does not hold yet. */
    private static String merge(StandInServer s, JsonObject me, JsonObject body, long now) {
        JsonObject appointment = find(me, str(body, "appointment"));
        String refused = refused(appointment, now);
        if (refused != null) {
            return fail(refused);
        }
        JsonArray ids = diamondIds(s, body);
        if (ids == null || ids.size() == 0) {
            return fail("Please select diamonds");
        }
        JsonArray held = appointment.getAsJsonArray("diamonds");
        for (JsonElement id : ids) {
            if (!held.contains(id)) {
                held.add(id);
            }
        }
        NotificationRoutes.add(me, 10, "Your appointment is updated", schedule(appointment));
        return ok(appointment.deepCopy(), "Appointment updated");
    }

    private static String refused(JsonObject appointment, long now) {
        if (appointment == null) {
            return "No such appointment";
        }
        if (appointment.get("is_cancelled").getAsBoolean()) {
            return "This appointment is cancelled";
        }
        if (appointment.get("end_time").getAsLong() <= now) {
            return "This appointment is over";
        }
        return null;
    }

    /** The diamonds asked for, in the order asked, each as the user sees it. */
    private static String byIds(StandInServer s, JsonObject me, JsonObject body) {
        JsonArray ids = diamondIds(s, body);
        if (ids == null) {
            return fail("Unknown diamond");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(asSeen(s.diamond(id.getAsString()), me));
        }
        return ok(list);
    }

    private static String contactUs(JsonObject me, JsonObject body) {
        for (String key : new String[]{"first_name", "last_name", "email", "phone", "message"}) {
            if (str(body, key).trim().isEmpty()) {
                return fail("Please enter " + key.replace('_', ' '));
            }
        }
        if (!EMAIL.matcher(str(body, "email").trim()).matches()) {
            return fail("Please enter a valid email");
        }
        JsonObject inquiry = body.deepCopy();
        inquiry.addProperty("created", System.currentTimeMillis());
        my(me, "contacts").add(inquiry);
        return ok(JsonNull.INSTANCE, "Thank you, we will contact you soon");
    }

    /** The body's "diamonds" as id strings (numbers are accepted too), or null when one is unknown. */
    private static JsonArray diamondIds(StandInServer s, JsonObject body) {
        JsonArray ids = new JsonArray();
        if (!body.has("diamonds") || !body.get("diamonds").isJsonArray()) {
            return ids;
        }
        for (JsonElement e : body.getAsJsonArray("diamonds")) {
            if (s.diamond(e.getAsString()) == null) {
                return null;
            }
            if (!ids.contains(new JsonPrimitive(e.getAsString()))) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static JsonObject find(JsonObject me, String id) {
        for (JsonElement e : my(me, "appointments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The notification reference of an appointment: {"schedule": {"id", "date", "start_time"}}. */
    private static JsonObject schedule(JsonObject appointment) {
        JsonObject schedule = new JsonObject();
        schedule.add("id", appointment.get("id"));
        schedule.add("date", appointment.get("date"));
        schedule.add("start_time", appointment.get("start_time"));
        JsonObject reference = new JsonObject();
        reference.add("schedule", schedule);
        return reference;
    }
}
