/*
 * Exercises the notification screens under Robolectric against a StandInServer whose per-customer
 * "notifications" array the tests fill directly. Each test logs in as the same customer with an
 * empty server list, then either seeds rows through the notification helper, which keeps that
 * array sorted newest first, or opens a screen with a hand-made intent. The list tests cover
 * merging a locally cached row with server pages, loading the next page on scroll, and where a tap
 * leads for each activity type. The view and pushed-notification tests check which fragment,
 * title, text and image a screen shows for the extras it is given.
 */
package com.torvoro.dnavinchandra;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvoro.dnavinchandra.DataBase.NotificationDbAdapter;
import com.torvoro.dnavinchandra.Model.Notification;
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.CartFragment;
import com.torvoro.dnavinchandra.UserInterface.KGDealFragment;
import com.torvoro.dnavinchandra.notification.NotificationActivity;
import com.torvoro.dnavinchandra.notification.NotificationListActivity;
import com.torvoro.dnavinchandra.notification.NotificationViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.layout;
import static com.torvoro.dnavinchandra.Screens.row;
import static com.torvoro.dnavinchandra.Screens.scrollStopped;
import static com.torvoro.dnavinchandra.Screens.text;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The notification list with its routing, the screen it opens for a type, and a pushed notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Started fresh for every test; the tests also lock on this object so the app cannot read the
     * server's data while they are asserting or changing it.
     */
    private StandInServer server;
    private JsonObject customer;
    /**
     * The server's own array for the logged-in customer; setUp and the notification helper change
     * its contents but never replace the object, so the server serves whatever they leave in it.
     */
    private JsonArray notifications;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(context, "customer@example.com", "secret1");
        customer = server.user("customer@example.com");
        notifications = StandInServer.my(customer, "notifications");
        // Empties the array in place so each test starts with no server notifications while the
        // field still refers to the server's array.
        while (notifications.size() > 0) {
            notifications.remove(0);
        }
    }

    @Test
    public void bellShowsCachedRowsThenPagesFromTheServer() throws Exception {
        Notification cached = new Notification();
        cached.setId("cached-1");
        // Epoch milliseconds as a string, seven days back (604,800,000 ms), which makes this row
        // older than every server row, since those are at most twelve minutes old; that is why it
        // ends up as the last row.
        cached.setDate("" + (System.currentTimeMillis() - 7 * 24 * 3600 * 1000L));
        cached.setMessage("Kept from last time");
        cached.setDetail("{}");
        cached.setModuleType(5);
        ArrayList<Notification> rows = new ArrayList<>();
        rows.add(cached);
        NotificationDbAdapter db = new NotificationDbAdapter(context);
        db.open();
        // Writes the cached row to the app's local notification store before any screen opens, so
        // the list has something to show before the server answers.
        db.insUpdate(rows);
        db.close();
        // n1 is one minute old and n12 twelve minutes old, so in the server's newest-first order
        // n1 comes first and n12 last.
        for (int i = 1; i <= 12; i++) {
            notification("n" + i, 5, "Stone " + i + " added to your cart", i, new JsonObject());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The click goes to the bell's action view, because that view, not the menu item, carries
        // the listener that starts the list for a result.
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_notification)).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NotificationListActivity.class.getName(), opened.intent.getComponent().getClassName());

        NotificationListActivity screen;
        RecyclerView list;
        // while the server is held, only the cached row can show
        synchronized (server) {
            // Built inside the lock, so any server request made during creation cannot be answered
            // yet and only the local row is counted.
            screen = Robolectric.buildActivity(NotificationListActivity.class, opened.intent).setup().get();
            list = (RecyclerView) screen.findViewById(R.id.recyclerView);
            assertEquals(1, list.getAdapter().getItemCount());
        }
        RecyclerView shown = list;
        // Eleven is the cached row plus ten server rows, so the first page holds ten of the
        // twelve.
        waitFor(() -> shown.getAdapter().getItemCount() == 11);
        layout(list);
        assertEquals("Stone 1 added to your cart", text(row(list, 0), R.id.txtDescription));
        assertEquals("Kept from last time", text(row(list, 10), R.id.txtDescription));

        // Scrolling to the last row (index 10) and letting the scroll settle asks for the next
        // page; 12 server rows plus the cached one give 13.
        list.scrollToPosition(10);
        scrollStopped(list);
        waitFor(() -> shown.getAdapter().getItemCount() >= 13);
        // The pause and the main-looper idle give any repeated or extra page load time to arrive,
        // so the exact count of 13 below fails if rows were added twice.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
        db.open();
        Set<String> ids = new HashSet<>();
        // The local store must now hold every row seen, cached and server alike; collecting ids
        // into a set makes a duplicate id show up as fewer than 13.
        for (Notification n : db.getList()) {
            ids.add(n.getId());
        }
        db.close();
        assertEquals(13, ids.size());
    }

    @Test
    public void aTapMarksTheNotificationVisitedAndRoutesOnItsType() throws Exception {
        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", "apt-n1");
        // Three days ahead, so the appointment is still upcoming; the detail screen is expected to
        // receive it with status "Active".
        long start = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        appointment.addProperty("date", start);
        appointment.addProperty("start_time", start);
        appointment.addProperty("end_time", start + 3600000L);
        appointment.addProperty("message", "Rounds");
        appointment.add("diamonds", new JsonArray());
        appointment.addProperty("is_cancelled", false);
        StandInServer.my(customer, "appointments").add(appointment);
        JsonObject reference = new JsonObject();
        JsonObject schedule = new JsonObject();
        schedule.addProperty("id", "apt-n1");
        reference.add("schedule", schedule);
        // Ages of 3, 2 and 1 minutes put the rows in the order t10, t13, t2 on screen.
        notification("t2", 2, "New arrivals", 3, new JsonObject());
        notification("t13", 13, "Your offer is answered", 2, new JsonObject());
        JsonObject booked = notification("t10", 10, "Your appointment is booked", 1, reference);

        NotificationListActivity screen = openList();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);

        // Row 0 is t10, type 10, whose reference names the appointment added above.
        row(list, 0).findViewById(R.id.linMain).performClick();
        Intent detail = nextStarted(screen);
        // booked is the very object stored in the server array, so its is_visited flag shows what
        // the tap made the server record.
        assertTrue(booked.get("is_visited").getAsBoolean());
        assertEquals(AppointmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("apt-n1", new JSONObject(detail.getStringExtra("slotDetail")).getString("id"));
        assertEquals("Active", detail.getStringExtra("status"));
        assertTrue(detail.getBooleanExtra("isDisplayUpdate", false));

        // Lays the list out again after the first tap so row 1 is a bound view before it is
        // clicked.
        layout(list);
        row(list, 1).findViewById(R.id.linMain).performClick();
        Intent view = nextStarted(screen);
        assertEquals(NotificationViewActivity.class.getName(), view.getComponent().getClassName());
        // Type 13 opens the generic view screen and passes the type on in the "open" extra.
        assertEquals(13, view.getIntExtra("open", 0));

        layout(list);
        row(list, 2).findViewById(R.id.linMain).performClick();
        // Type 2 starts no screen; the list finishes with result code 2, so the test waits for
        // finishing and then reads the code.
        waitFor(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void viewScreenHostsTheCartOrTheDealsItWasOpenedFor() throws Exception {
        // Locked so this change cannot interleave with the server thread reading the cart.
        synchronized (server) {
            StandInServer.my(customer, "cart").add("5f0000000000000000000064");
        }
        // The "open" extra alone decides what the view screen hosts; 5 here yields the cart.
        NotificationViewActivity cart = Robolectric.buildActivity(NotificationViewActivity.class,
                new Intent(context, NotificationViewActivity.class).putExtra("open", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cart", cart.getSupportActionBar().getTitle().toString());
        Fragment shownCart = cart.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        assertTrue(shownCart instanceof CartFragment);
        android.support.v7.widget.RecyclerView stones = (android.support.v7.widget.RecyclerView) shownCart.getView().findViewById(R.id.diamondRecyclerView);
        // The cart list fills asynchronously and may not yet have an adapter, so both conditions
        // are polled until the one stone added above shows.
        waitFor(() -> stones.getAdapter() != null && stones.getAdapter().getItemCount() == 1);
        synchronized (server) {
            // Takes the stone out again so the cart is back to empty before the deals screen is
            // built.
            StandInServer.my(customer, "cart").remove(0);
        }

        NotificationViewActivity deals = Robolectric.buildActivity(NotificationViewActivity.class,
                new Intent(context, NotificationViewActivity.class).putExtra("open", 13)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offer", deals.getSupportActionBar().getTitle().toString());
        Fragment shownDeals = deals.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        assertTrue(shownDeals instanceof KGDealFragment);
        // For 13 the screen hands the deals fragment a "selected" argument of 2.
        assertEquals(2, shownDeals.getArguments().getInt("selected"));
    }

    @Test
    public void pushedNotificationShowsItsTextAndFirstImage() throws Exception {
        // Two image paths are given; only the first is expected on screen.
        String message = "{\"message\":\"Pink stones are in\",\"images\":[{\"image_path\":\"v1/notification/image/offer.bmp\"},"
                + "{\"image_path\":\"v1/notification/image/other.bmp\"}]}";
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context, NotificationActivity.class).putExtra("message", message)).setup().get();
        assertEquals("Pink stones are in", ((TextView) screen.findViewById(R.id.txtMessage)).getText().toString());
        ImageView image = (ImageView) screen.findViewById(R.id.imgImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image loads asynchronously, so the test polls until the view holds a bitmap 4 pixels
        // wide rather than checking once.
        waitFor(() -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 4;
        });
    }

    // ---- helpers

    /** A notification as the server keeps it, newest first, created minutesAgo. */
    private JsonObject notification(String id, int type, String message, int minutesAgo, JsonObject reference) {
        // Builds the entry with the field names the server sends, unread and unvisited.
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("activity_type", type);
        n.addProperty("message", message);
        n.add("reference", reference);
        n.addProperty("createdAt", Instant.now().minusSeconds(60L * minutesAgo).toString());
        n.addProperty("is_read", false);
        n.addProperty("is_visited", false);
        // Rebuilds the list with n placed before the first entry whose createdAt string sorts
        // lower; for example t10 (1 minute old) added after t2 and t13 lands at index 0, and with
        // no lower entry it is appended last.
        JsonArray sorted = new JsonArray();
        boolean placed = false;
        for (int i = 0; i < notifications.size(); i++) {
            if (!placed && notifications.get(i).getAsJsonObject().get("createdAt").getAsString().compareTo(n.get("createdAt").getAsString()) < 0) {
                sorted.add(n);
                placed = true;
            }
            sorted.add(notifications.get(i));
        }
        if (!placed) {
            sorted.add(n);
        }
        // Copies the sorted result back into the same array object so the server sees it.
        while (notifications.size() > 0) {
            notifications.remove(0);
        }
        notifications.addAll(sorted);
        // Returns the stored object itself, so a test can later read what the server changed on
        // it.
        return n;
    }

    private NotificationListActivity openList() throws Exception {
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Ready once the adapter shows as many rows as the server holds; the list is then laid out
        // so rows can be fetched by position.
        waitFor(() -> list.getAdapter().getItemCount() == notifications.size());
        layout(list);
        return screen;
    }

    private static Intent nextStarted(NotificationListActivity screen) throws Exception {
        // A one-slot array because the lambda cannot assign a local; getNextStartedActivity
        // removes the intent it returns, so each call yields the next started screen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

}
