/*
 * Robolectric tests for the appointment screens and for the Contact Us and About Us pages in the
 * main activity. They run against TestServer and read and edit StandInServer's per-user JSON
 * arrays directly. setUp logs in the customer, empties that customer's appointments and loads the
 * seed diamonds, so every test starts with no appointments and can name stones by their index in
 * seed.json. Each test seeds data with appointment(), opens a screen through appointments() or a
 * drawer row, and polls with waitFor until network results arrive. It then checks both the views
 * and the server-side arrays the screen changed.
 */
package com.torvoro.dnavinchandra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvoro.dnavinchandra.UserInterface.ActiveFragment;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.AppointmentSloteActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.ExpireFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.layout;
import static com.torvoro.dnavinchandra.Screens.row;
import static com.torvoro.dnavinchandra.Screens.scrollStopped;
import static com.torvoro.dnavinchandra.Screens.snackbar;
import static com.torvoro.dnavinchandra.Screens.text;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Appointments (list, cancel, booking, archive, detail and merge), Contact Us and About Us. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private StandInServer server;
    /**
     * The customer's server record, read again by assertNotified and the Contact Us tests to reach
     * its notifications and contacts arrays.
     */
    private JsonObject customer;
    /**
     * The customer's appointments array. appointment() appends to it, and tests count it after a
     * booking, so they rely on it being the list the server reads.
     */
    private JsonArray appointments;
    /**
     * Diamonds in seed.json order; id(n) returns entry n's id, so a test names stones by index.
     */
    private JsonArray diamonds;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(context, "customer@example.com", "secret1");
        customer = server.user("customer@example.com");
        appointments = StandInServer.my(customer, "appointments");
        // Emptied in place rather than replaced, since later reads and appends go through this
        // same array reference.
        while (appointments.size() > 0) {
            appointments.remove(0);
        }
        // Read from a path relative to the working directory, so tests must run from the project
        // root.
        JsonObject seed = new Gson().fromJson(new java.io.FileReader("stubs/server/seed.json"), JsonObject.class);
        diamonds = seed.getAsJsonArray("diamonds");
    }

    // ---- jobs

    @Test
    public void drawerRowOpensAppointmentsWithActiveAndExpireTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer row 3 should lead to AppointmentActivity. The intent is only captured here, so
        // the screen is built from it separately below.
        Intent opened = clickDrawerRow(main, 3);
        assertEquals(AppointmentActivity.class.getName(), opened.getComponent().getClassName());
        // The default is true, so this check fails if the extra is missing as well as if it is
        // true.
        assertFalse(opened.getBooleanExtra("isDisplayAppointment", true));

        AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class, opened).setup().get();
        assertEquals("Appointment", screen.getSupportActionBar().getTitle().toString());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        assertEquals("Active", tabs.getTabAt(0).getText().toString());
        assertEquals("Expire", tabs.getTabAt(1).getText().toString());
        View active = fragment(screen, ActiveFragment.class).getView();
        // setUp left no appointments, so the Active tab shows its no-result text. Opened from the
        // drawer with the flag false, the booking button stays gone.
        waitFor(() -> active.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, active.findViewById(R.id.btnGetAppointMent).getVisibility());
    }

    @Test
    public void activeListShowsAppointmentsAndCancelsTheSelectedOne() throws Exception {
        // The first appointment is two days ahead at 11:00 with stones 0, 1 and 2, and the second
        // is three days ahead with one stone. That gives the rows "3 Stones" and "1 Stone", with
        // the earlier one first.
        JsonObject first = appointment(2, 11, "See the rounds", false, 0, 1, 2);
        appointment(3, 12, "Pick one", false, 3);
        AppointmentActivity screen = appointments(false);
        RecyclerView list = activeList(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 0);
        long date = first.get("date").getAsLong();
        assertEquals(AppConstant.day.format(date), text(row, R.id.txtday));
        assertEquals(AppConstant.month.format(date), text(row, R.id.txtMonth));
        assertEquals(AppConstant.getTime(first.get("start_time").getAsLong()) + " - "
                + AppConstant.getTime(first.get("end_time").getAsLong()), text(row, R.id.txtTime));
        assertEquals("See the rounds", text(row, R.id.txtmessage));
        // Count and unit come from two separate views, joined by a space for the comparison.
        assertEquals("3 Stones", text(row, R.id.txttotalStone) + " " + text(row, R.id.txtStone));
        assertEquals("1 Stone", text(row(list, 1), R.id.txttotalStone) + " " + text(row(list, 1), R.id.txtStone));

        View cancel = fragment(screen, ActiveFragment.class).getView().findViewById(R.id.btnCancel);
        // With no row selected, cancel only shows a snackbar and the server record stays
        // uncancelled.
        cancel.performClick();
        assertEquals("Please select appointment", snackbar(screen));
        assertFalse(first.get("is_cancelled").getAsBoolean());

        // A long press selects the row, so the second cancel click sends the request.
        row.findViewById(R.id.cardViewRow).performLongClick();
        cancel.performClick();
        waitFor(() -> first.get("is_cancelled").getAsBoolean() && "Appointment cancelled".equals(snackbar(screen)));
        // Lays the list out again so that row(list, 0) returns the rebound, recoloured row.
        layout(list);
        assertEquals(0xFFF0A0A0, ((CardView) row(list, 0).findViewById(R.id.cardViewRow)).getCardBackgroundColor().getDefaultColor());
        // selectedItems back at -1 means no row remains selected after the cancel.
        assertEquals(-1, fragment(screen, ActiveFragment.class).adapter.selectedItems);
        assertNotified(11, first);
    }

    @Test
    public void bookingTakesTheSlotAndTheActiveTabShowsIt() throws Exception {
        // Opened as the booking path with stones 4, 5 and 6, so the booking button is visible.
        AppointmentActivity screen = appointments(true, id(4), id(5), id(6));
        View fab = fragment(screen, ActiveFragment.class).getView().findViewById(R.id.btnGetAppointMent);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Started for result, which lets the later receiveResult feed the slot screen's code back
        // to this screen.
        Intent slotIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(id(4), id(5), id(6)), slotIntent.getStringArrayListExtra("diamonds"));

        AppointmentSloteActivity slots = Robolectric.buildActivity(AppointmentSloteActivity.class, slotIntent).setup().get();
        RecyclerView slotList = (RecyclerView) slots.findViewById(R.id.recyclerView);
        waitFor(() -> slotList.getAdapter().getItemCount() > 0);
        // step through the week: each day shows its own date, a closed day shows no slots
        LocalDate day = LocalDate.now().plusDays(1);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            // Start of each day in the system zone, the same form appointment() stores as "date",
            // formatted for the header.
            long millis = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            assertEquals(AppConstant.dayMonth.format(millis), text(slots, R.id.txtDate));
            // Sunday is the only day expected to have no slots; on every other day the no-result
            // text must be gone.
            boolean closed = day.getDayOfWeek().name().equals("SUNDAY");
            assertEquals(closed ? View.VISIBLE : View.GONE, slots.findViewById(R.id.txtNoResult).getVisibility());
            slots.findViewById(R.id.imgRightArrow).performClick();
        }
        // Clicks the back arrow until the header shows tomorrow again. After seven forward clicks
        // that takes seven back clicks.
        while (!text(slots, R.id.txtDate).equals(AppConstant.dayMonth.format(
                LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))) {
            slots.findViewById(R.id.imgbackArrow).performClick();
        }
        // If tomorrow is a Sunday it has no slots, so moving one day on reaches an open day.
        if (slots.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE) {
            slots.findViewById(R.id.imgRightArrow).performClick();
        }
        layout(slotList);
        row(slotList, 0).findViewById(R.id.LinearLayoutTime).performClick();
        // Tapping the first slot opens the booking dialog, which is fetched as the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etPerson)).setText("2");
        ((EditText) popup.findViewById(R.id.etMessage)).setText("Bring the loupe");
        popup.findViewById(R.id.txtGetAppointment).performClick();
        // The slot screen finishes only after the booking is accepted, so it is polled until it
        // does.
        waitFor(slots::isFinishing);
        assertEquals(13, shadowOf(slots).getResultCode());
        assertEquals("Appointment booked", ShadowToast.getTextOfLatestToast());

        // setUp emptied the array, so its single entry is the new booking.
        assertEquals(1, appointments.size());
        JsonObject booked = appointments.get(0).getAsJsonObject();
        assertEquals("Bring the loupe", booked.get("message").getAsString());
        assertEquals(2, booked.get("persons").getAsInt());
        assertEquals(3, booked.getAsJsonArray("diamonds").size());
        assertNotified(10, booked);
        // the slot is taken now
        AppointmentSloteActivity again = Robolectric.buildActivity(AppointmentSloteActivity.class, slotIntent).setup().get();
        RecyclerView againList = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> againList.getAdapter().getItemCount() > 0);
        // The same Sunday skip as before, so the check looks at the day that was just booked.
        if (again.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE) {
            again.findViewById(R.id.imgRightArrow).performClick();
        }
        layout(againList);
        // Row 0 is the slot just taken and can no longer be tapped, while row 1 is still free.
        assertFalse(row(againList, 0).findViewById(R.id.LinearLayoutTime).isClickable());
        assertTrue(row(againList, 1).findViewById(R.id.LinearLayoutTime).isClickable());

        // result 13 reloads the Active tab
        shadowOf(screen).receiveResult(slotIntent, 13, null);
        // Each poll calls activeList and so fragment(), which idles the main looper, letting the
        // reload's posted work run between checks.
        waitFor(() -> activeList(screen).getAdapter().getItemCount() == 1);
        RecyclerView list = activeList(screen);
        assertEquals("Bring the loupe", text(row(list, 0), R.id.txtmessage));
    }

    @Test
    public void expiredListPagesOnScrollWithCancelledRowsColoured() throws Exception {
        // Twelve past appointments, i days ago. Days 1 to 9 carry "Visit i", days 10 to 12 an
        // empty message, and only the one two days ago is cancelled.
        for (int i = 1; i <= 12; i++) {
            appointment(-i, 11, i > 9 ? "" : "Visit " + i, i == 2, 0);
        }
        AppointmentActivity screen = appointments(false);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) fragment(screen, ExpireFragment.class).getView().findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve entries.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        layout(list);
        // Row 0 is yesterday's visit, so the list runs newest first.
        assertEquals("Visit 1", text(row(list, 0), R.id.txtmessage));
        // Row 1 is the cancelled appointment from two days ago and row 2 is not, so they carry the
        // two different card colours.
        assertEquals(0xFFF0A0A0, ((CardView) row(list, 1).findViewById(R.id.cardViewRow)).getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFFE6E4E4, ((CardView) row(list, 2).findViewById(R.id.cardViewRow)).getCardBackgroundColor().getDefaultColor());
        // The first row's card has an 8 dp top margin and later rows 4 dp, converted to pixels the
        // same way the screen does.
        int px8 = AppConstant.dpToPx(8, screen), px4 = AppConstant.dpToPx(4, screen);
        assertEquals(px8, ((ViewGroup.MarginLayoutParams) row(list, 0).findViewById(R.id.cardViewRow).getLayoutParams()).topMargin);
        assertEquals(px4, ((ViewGroup.MarginLayoutParams) row(list, 1).findViewById(R.id.cardViewRow).getLayoutParams()).topMargin);

        // Scrolling to the tenth row and reporting the scroll as stopped is expected to load the
        // next page.
        list.scrollToPosition(9);
        layout(list);
        scrollStopped(list);
        waitFor(() -> list.getAdapter().getItemCount() >= 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 11 is twelve days ago, one of the appointments with an empty message.
        assertEquals("", text(row(list, 11), R.id.txtmessage));
        assertEquals("Visit 9", text(row(list, 8), R.id.txtmessage));
    }

    @Test
    public void detailListsTheStonesAndAddsTheSelectedOnes() throws Exception {
        // The held appointment has stones 0, 1 and 2, and the screen is opened to add stones 1 and
        // 7.
        JsonObject held = appointment(2, 11, "Three rounds", false, 0, 1, 2);
        AppointmentActivity screen = appointments(true, id(1), id(7));
        RecyclerView list = activeList(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.cardViewRow).performClick();
        Intent detailIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AppointmentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, detailIntent).setup().get();
        RecyclerView stones = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Four stones: the held 0, 1 and 2 plus 7, with stone 1 shown only once.
        waitFor(() -> stones.getAdapter().getItemCount() == 4);
        assertEquals("Active", text(detail, R.id.txtStatus));
        layout(stones);
        JsonObject stone = diamonds.get(7).getAsJsonObject();
        // The last row is stone 7, shown with an "ID: " prefix.
        assertEquals("ID: " + stone.get("stone_id").getAsString(), text(row(stones, 3), R.id.txtStoneId));

        row(stones, 3).findViewById(R.id.layoutRow).performClick();
        Intent diamondIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), diamondIntent.getComponent().getClassName());
        // The diamond detail receives the stone as a JSON string in the "data" extra.
        assertEquals(id(7), new JSONObject(diamondIntent.getStringExtra("data")).getString("id"));

        detail.findViewById(R.id.txtUpdateAppointment).performClick();
        waitFor(detail::isFinishing);
        assertEquals(13, shadowOf(detail).getResultCode());
        // The update merges the new stones into the held appointment without duplicating 1, giving
        // 0, 1, 2 and 7 in that order.
        assertEquals(Arrays.asList(id(0), id(1), id(2), id(7)), ids(held.getAsJsonArray("diamonds")));
    }

    @Test
    public void contactUsSendsThePrefilledInquiry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer row 9 shows Contact Us inside MainActivity, so its fields are read from main and
        // come prefilled from the logged-in customer.
        clickDrawerRow(main, 9);
        assertEquals("Asha", text(main, R.id.etFirstName));
        assertEquals("Mehta", text(main, R.id.etLastName));
        assertEquals("customer@example.com", text(main, R.id.etEmail));
        assertEquals("9876543210", text(main, R.id.etPhone));
        JsonArray contacts = StandInServer.my(customer, "contacts");
        // Counted before sending so the check holds whatever the array already contained.
        int before = contacts.size();
        ((EditText) main.findViewById(R.id.etMessage)).setText("Do you hold pink stones?");
        main.findViewById(R.id.btnPostInquiry).performClick();
        waitFor(() -> "Thank you, we will contact you soon".equals(snackbar(main)));
        assertEquals(before + 1, contacts.size());
        // The new inquiry is appended at index before.
        assertEquals("Do you hold pink stones?", contacts.get(before).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aboutUsShowsTheThreeTeams() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer row 8 shows About Us inside MainActivity.
        clickDrawerRow(main, 8);
        int[] lists = {R.id.recAwesome, R.id.recSolitaires, R.id.recDirectors};
        // Expected sizes and first names follow the three lists in the same order.
        int[] sizes = {3, 6, 2};
        String[] firsts = {"Alex Carter", "Dana Ellis", "Julia Lane"};
        for (int i = 0; i < 3; i++) {
            RecyclerView team = (RecyclerView) main.findViewById(lists[i]);
            assertEquals(sizes[i], team.getAdapter().getItemCount());
            layout(team);
            assertEquals(firsts[i], text(row(team, 0), R.id.txtAwesomeTeamTitle));
            // A non-null drawable shows that each first row got its image.
            assertNotNull(((ImageView) row(team, 0).findViewById(R.id.imgAwesomeTeam)).getDrawable());
        }
    }

    // ---- rules the jobs rest on

    @Test
    public void slotBookingRefusesEmptyMessageZeroPersonsAndASlotTakenMeanwhile() throws Exception {
        // Opens the slot screen directly, as the booking button would, with stones 4, 5 and 6.
        Intent intent = new Intent(context, AppointmentSloteActivity.class)
                .putStringArrayListExtra("diamonds", new ArrayList<>(Arrays.asList(id(4), id(5), id(6))));
        AppointmentSloteActivity slots = Robolectric.buildActivity(AppointmentSloteActivity.class, intent).setup().get();
        RecyclerView slotList = (RecyclerView) slots.findViewById(R.id.recyclerView);
        waitFor(() -> slotList.getAdapter().getItemCount() > 0);
        if (slots.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE) {
            slots.findViewById(R.id.imgRightArrow).performClick();
        }
        layout(slotList);
        row(slotList, 0).findViewById(R.id.LinearLayoutTime).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The message is checked first, so with every field empty the message error shows.
        popup.findViewById(R.id.txtGetAppointment).performClick();
        assertEquals("please enter message", snackbar(slots));
        ((EditText) popup.findViewById(R.id.etMessage)).setText("Hello");
        ((EditText) popup.findViewById(R.id.etPerson)).setText("0");
        popup.findViewById(R.id.txtGetAppointment).performClick();
        // Zero persons is refused, and the dialog stays open for another try.
        assertEquals("please enter minimum 1 person", snackbar(slots));
        assertTrue(popup.isShowing());

        // another customer books the slot while the popup is open
        JsonObject other = new JsonObject();
        // The start comes from the slot screen's own first item, so the guest booking covers
        // exactly that hour.
        long start = slots.getItem(0).getLong("start");
        other.addProperty("start_time", start);
        other.addProperty("end_time", start + 3600000L);
        other.addProperty("is_cancelled", false);
        // Placed in another user's appointments while the popup is open, so the booking is refused
        // even though the customer has none.
        JsonArray guests = StandInServer.my(server.user("guest@example.com"), "appointments");
        guests.add(other);
        try {
            ((EditText) popup.findViewById(R.id.etPerson)).setText("1");
            popup.findViewById(R.id.txtGetAppointment).performClick();
            waitFor(() -> "This slot is already booked".equals(snackbar(slots)));
            assertFalse(slots.isFinishing());
            assertEquals(0, appointments.size());
        } finally {
            guests.remove(other);
        }
    }

    @Test
    public void contactUsChecksTheFormBeforeSending() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerRow(main, 9);
        int before = StandInServer.my(customer, "contacts").size();
        ((EditText) main.findViewById(R.id.etMessage)).setText("Hello");
        // Each case gives the field's id name, the value to set and the expected snackbar text.
        String[][] cases = {
                {"etFirstName", "", "Must enter first name"},
                {"etLastName", "", "Must enter last name"},
                {"etEmail", "", "Must enter email id"},
                {"etEmail", "asha.example.com", "Enter valid email id"},
                {"etPhone", "", "Must enter phone no"},
                {"etMessage", "", "Must enter message"},
        };
        for (String[] c : cases) {
            // Looks up the field from its resource name with getIdentifier.
            EditText field = (EditText) main.findViewById(main.getResources().getIdentifier(c[0], "id", main.getPackageName()));
            // Restored after the case so that the cases do not affect each other.
            String kept = field.getText().toString();
            field.setText(c[1]);
            main.findViewById(R.id.btnPostInquiry).performClick();
            assertEquals(c[2], snackbar(main));
            field.setText(kept);
        }
        // Waits and idles so that any inquiry sent by mistake would reach the server before the
        // count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, StandInServer.my(customer, "contacts").size());
    }

    // ---- helpers

    /** The user's newest notification is of this type and points at the appointment. */
    private void assertNotified(int type, JsonObject appointment) {
        // Takes element 0 as the newest, so it relies on notifications being kept newest first.
        JsonObject newest = StandInServer.my(customer, "notifications").get(0).getAsJsonObject();
        assertEquals(type, newest.get("activity_type").getAsInt());
        assertEquals(appointment.get("id"), newest.getAsJsonObject("reference").getAsJsonObject("schedule").get("id"));
    }

    private String id(int index) {
        return diamonds.get(index).getAsJsonObject().get("id").getAsString();
    }

    private static java.util.List<String> ids(JsonArray array) {
        java.util.List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** An appointment as the server keeps it, days from today (negative: past), at the hour. */
    private JsonObject appointment(int days, int hour, String message, boolean cancelled, int... stones) {
        LocalDate day = LocalDate.now().plusDays(days);
        JsonObject a = new JsonObject();
        a.addProperty("id", "test" + days + "-" + hour);
        a.addProperty("date", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        long start = day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        a.addProperty("start_time", start);
        a.addProperty("end_time", start + 3600000L);
        a.addProperty("persons", 1);
        a.addProperty("message", message);
        JsonArray ids = new JsonArray();
        for (int stone : stones) {
            ids.add(id(stone));
        }
        a.add("diamonds", ids);
        a.addProperty("is_cancelled", cancelled);
        // Appended to the customer's array so the server returns it.
        appointments.add(a);
        return a;
    }

    /** The appointments screen as the drawer (false) or "Make an Appointment" (true) opens it. */
    private AppointmentActivity appointments(boolean withStones, String... stones) {
        // The stones list is always put as an extra, even when it is empty, as in the drawer case.
        Intent intent = new Intent(context, AppointmentActivity.class)
                .putStringArrayListExtra("diamonds", new ArrayList<>(Arrays.asList(stones)))
                .putExtra("isDisplayAppointment", withStones);
        return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
    }

    /**
     * Idles first so pending fragment transactions finish. Only a fragment that already has a view
     * counts, and an AssertionError follows if none matches.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView activeList(AppointmentActivity screen) {
        return (RecyclerView) fragment(screen, ActiveFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Measures the drawer with unspecified specs and lays it out at 600 by 4000 so its rows exist
     * as view holders. The row argument is offset by one, so row 3 clicks adapter position 4. The
     * started intent is returned without launching it.
     */
    private static Intent clickDrawerRow(MainActivity main, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.kgDrawer);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 4000);
        drawer.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

}
