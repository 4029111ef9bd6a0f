/*
 * Robolectric tests for the diamond screens reached from MainActivity. They run against a local
 * HTTP server whose per-user JSON record is both seeded and read back here. setUp starts the
 * server, points the HTTP proxy at it, logs in, clears the user's "my" lists and waits until
 * masters and settings are loaded. A test then opens a list through tile(), which sets main; the
 * list helpers read main and therefore need tile() first. Rows are laid out on a tall fixed canvas
 * and checked against the "diamonds" array of seed.json. Tests then compare what the UI shows with
 * what the server stored.
 */
package com.torvoro.dnavinchandra;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvoro.dnavinchandra.AsynkTask.GetSettingTask;
import com.torvoro.dnavinchandra.AsynkTask.MasterTask;
import com.torvoro.dnavinchandra.UserInterface.DealActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondCompareActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.UserInterface.InclusionFragment;
import com.torvoro.dnavinchandra.UserInterface.ParameterFragment;
import com.torvoro.dnavinchandra.UserInterface.SearchActivity;
import com.torvoro.dnavinchandra.UserInterface.StoneFragment;
import com.torvoro.dnavinchandra.UserInterface.ViewImage;
import com.torvoro.dnavinchandra.UserInterface.ViewPageGIA;
import com.torvoro.dnavinchandra.helper.ItemTouchHelperAdapter;
import com.torvoro.dnavinchandra.helper.SimpleItemTouchHelperCallback;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.text;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Diamonds (drawer row 0): preset tiles, sort, filter, front/back bars, compare, wish list, detail, search. */
@RunWith(RobolectricTestRunner.class)
public class DiamondTest {

    /**
     * Local server holding the logged-in user's record; my() and serverList() read and write its
     * "my" object.
     */
    private StandInServer server;
    private Context context;
    /**
     * Set by tile() or by a test that builds MainActivity itself; list(), listLoaded(),
     * tapAndReload() and snackbar() all read it.
     */
    private MainActivity main;
    /**
     * The "diamonds" array of seed.json, the source for every expected count and field value in
     * the assertions.
     */
    private JsonArray seed;

    /**
     * Runs before each test, so every test starts logged in, with masters and settings stored and
     * with no server-side lists.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // These standard JVM proxy properties send HTTP requests to the local server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        context = RuntimeEnvironment.getApplication();
        TestServer.login(context, "customer@example.com", "secret1");
        // Removing "my" drops cart, track, lots, deals, wish lists, mails and searches left by an
        // earlier run, so each size check starts from zero.
        server.user("customer@example.com").remove("my");
        // what SplashActivity loads for a logged-in user: masters and the customer's settings
        new MasterTask(context).execute();
        new GetSettingTask(context).execute();
        // Both tasks run asynchronously; the wait ends only when masters are stored and the
        // customer discount is nonzero, meaning both have answered.
        waitFor(() -> UserDataPreferences.getMasters(context) != null && UserDataPreferences.getCustomerDiscount(context) != 0);
        try (FileReader reader = new FileReader("stubs/server/seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("diamonds");
        }
    }

    // ---- helpers ----

    /** MainActivity, drawer row 0 Diamonds (the screen it opens on); a tile opens the list. */
    private View tile(int tileId) {
        // Each call builds a fresh MainActivity, so a second tile() in one test replaces main and
        // drops the previous list.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = main.findViewById(R.id.kgDrawer);
        layout(drawer);
        // Clicks the drawer's child at index 1; the next assert checks that the preset screen
        // (DiamondFilterFragment) is the current fragment before a tile is tapped.
        drawer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.currentFragment instanceof com.torvoro.dnavinchandra.UserInterface.DiamondFilterFragment);
        main.findViewById(tileId).performClick();
        return listLoaded();
    }

    /**
     * Returns the first DiamondFragment in main's fragment manager; it fails the test rather than
     * returning null when none is attached.
     */
    private DiamondFragment list() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiamondFragment) {
                return (DiamondFragment) f;
            }
        }
        throw new AssertionError("no diamond list");
    }

    /** Waits until the list shows rows or the no-result text, then lays it out and returns the fragment's view. */
    private View listLoaded() {
        // The condition idles the main looper on every poll so posted UI work and loaded results
        // reach the views. It is met either by a visible list with at least one item or by the
        // visible no-result text, so it also works for empty searches.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DiamondFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.diamondRecyclerView);
                    View none = f.getView().findViewById(R.id.txtNoResult);
                    return rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0 || none.getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        View view = list().getView();
        layout(view);
        return view;
    }

    /**
     * RecyclerView only creates child views for rows inside its bounds. A fixed 1080 by 12000 px
     * size lets a full page (20 rows in these tests) be bound at once, so rows() sees them all.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 12000);
    }

    /**
     * Lays the view out again before reading children, because adapter changes since the last
     * layout are not yet reflected in the child views.
     */
    private List<View> rows(View view) {
        RecyclerView rv = view.findViewById(R.id.diamondRecyclerView);
        layout(view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without a txtStoneId view are skipped, so the list holds only stone rows.
            if (rv.getChildAt(i).findViewById(R.id.txtStoneId) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static String stoneId(View row) {
        // Rows show "ID: " followed by the id; stripping the prefix gives the stone_id used as the
        // seed key, e.g. "ID: DN1001" becomes "DN1001".
        return text(row, R.id.txtStoneId).replace("ID: ", "");
    }

    /**
     * Linear scan over the seed; an id missing from the seed fails the test with that id as the
     * message.
     */
    private JsonObject seedStone(String stoneId) {
        for (JsonElement e : seed) {
            if (e.getAsJsonObject().get("stone_id").getAsString().equals(stoneId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(stoneId);
    }

    /**
     * Master-backed fields such as shape, color, clarity and lab are objects in the seed; this
     * reads their "name" member.
     */
    private static String name(JsonObject stone, String key) {
        return stone.getAsJsonObject(key).get("name").getAsString();
    }

    /** The visible view with exactly this text under root, laid out first. */
    private static View withText(View root, String text) {
        // Lays root out first so list-backed children, such as shape tiles inside a RecyclerView,
        // exist before the search.
        layout(root);
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /**
     * Depth-first, parent before children, returning the first match. Only TextView and its
     * subclasses (CheckBox, RadioButton, EditText) can match, and only on exact whole text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** Taps a list control, then waits for the list to load again. */
    private View tapAndReload(int id) {
        // Taps inside the current list fragment's view, then waits through listLoaded() for the
        // reloaded rows or the no-result text.
        tap(list().getView(), id);
        return listLoaded();
    }

    /**
     * Clicks the row's layoutRow to toggle its selection, then idles so the bottom bar and
     * calculator header update before the next assertion.
     */
    private void selectRow(View view, int index) {
        rows(view).get(index).findViewById(R.id.layoutRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The filter opens as a dialog; its decor view is laid out so the RecyclerViews inside bind
     * their items before withText() searches them.
     */
    private View filterDialog() {
        tap(list().getView(), R.id.filterLayout);
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        return root;
    }

    /**
     * Tapping a section header switches the visible panel; a new layout is needed before views in
     * that panel can be found.
     */
    private void section(View dialog, int tabId) {
        tap(dialog, tabId);
        layout(dialog);
    }

    private static void caratRange(View dialog, String from, String to) {
        ((EditText) dialog.findViewById(R.id.etFromCarat)).setText(from);
        EditText etTo = dialog.findViewById(R.id.etToCarat);
        etTo.setText(to);
        // The range is only taken when the "to" box fires IME_ACTION_DONE; setting the text alone
        // adds nothing to linearCarat. The same step raises the validation toasts the tests read.
        etTo.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Reads the snackbar text shown in main; the shared Screens helper does the lookup.
     */
    private String snackbar() {
        return Screens.snackbar(main);
    }

    private void okOnAlert() {
        // Idles first so the alert raised by the previous tap is created and showing before its
        // positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private List<String> stoneIds(View view) {
        List<String> ids = new ArrayList<>();
        for (View row : rows(view)) {
            ids.add(stoneId(row));
        }
        return ids;
    }

    /**
     * Returns an empty array when "my" or the named list is absent, so waits such as
     * my("cart").size() == 1 can poll before the app's first write.
     */
    private JsonArray my(String list) {
        return server.user("customer@example.com").has("my")
                && server.user("customer@example.com").getAsJsonObject("my").has(list)
                ? server.user("customer@example.com").getAsJsonObject("my").getAsJsonArray(list) : new JsonArray();
    }

    /**
     * Creates "my" and the named array when they are missing, then appends. Used to prepare server
     * state before the screen under test loads.
     */
    private void serverList(String list, JsonElement entry) {
        JsonObject user = server.user("customer@example.com");
        if (!user.has("my")) {
            user.add("my", new JsonObject());
        }
        if (!user.getAsJsonObject("my").has(list)) {
            user.getAsJsonObject("my").add(list, new JsonArray());
        }
        user.getAsJsonObject("my").getAsJsonArray(list).add(entry);
    }

    /**
     * Maps a visible stone_id such as "DN1001" to the seed's "id", the value the server stores in
     * cart, track and lot entries.
     */
    private String id(String stoneId) {
        return seedStone(stoneId).get("id").getAsString();
    }

    /**
     * Parses the row's carat text as a double; a non-numeric text fails the test with a
     * NumberFormatException.
     */
    private static double carat(View row) {
        return Double.parseDouble(text(row, R.id.txtCarat));
    }

    // ---- jobs ----

    @Test
    public void presetTileListsRoundStonesUnderOneCarat() {
        // Tile lin1 is expected to list ROUND stones up to 0.899 carat; the expected count is
        // computed from the seed with those same two conditions.
        View view = tile(R.id.lin1);
        List<View> rows = rows(view);
        int expected = 0;
        for (JsonElement e : seed) {
            JsonObject d = e.getAsJsonObject();
            if (name(d, "shape").equals("ROUND") && d.get("carat").getAsDouble() <= 0.899) {
                expected++;
            }
        }
        assertEquals(expected, rows.size());
        for (View row : rows) {
            JsonObject d = seedStone(stoneId(row));
            assertEquals("ROUND", name(d, "shape"));
            assertTrue(d.get("carat").getAsDouble() <= 0.899);
            // The row shows color and clarity names joined by "-", and cut, polish and symmetry
            // codes joined the same way.
            assertEquals(name(d, "color") + "-" + name(d, "clarity"), text(row, R.id.txtParam));
            assertEquals(d.getAsJsonObject("cut").get("code").getAsString() + "-" + d.getAsJsonObject("polish").get("code").getAsString()
                    + "-" + d.getAsJsonObject("symmetry").get("code").getAsString(), text(row, R.id.txtCut));
            assertEquals(d.get("carat").getAsDouble(), carat(row), 0.001);
            // The discount is shown with two decimals and a percent sign in US format; for example
            // a discount of -31.69 shows as "-31.69%".
            assertEquals(String.format(java.util.Locale.US, "%.2f%%", d.get("discount").getAsDouble()), text(row, R.id.txtDiscount));
            assertNotNull(((ImageView) row.findViewById(R.id.iconShape)).getDrawable());
            assertNotNull(((ImageView) row.findViewById(R.id.iconLab)).getDrawable());
            assertTrue(text(row, R.id.txtPrice).length() > 1);
        }
    }

    /**
     * The sort dialog is the latest dialog after the tap. Choosing carat descending and pressing
     * txtOk triggers a new search that listLoaded() waits for.
     */
    @Test
    public void sortComesBackInThatOrderAndScrollingLoadsTheNextPage() {
        View view = tile(R.id.lin3);
        tap(view, R.id.sortLayout);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.radioCaratDesc)).performClick();
        sort.findViewById(R.id.txtOk).performClick();
        view = listLoaded();
        List<View> rows = rows(view);
        assertEquals(20, rows.size());
        // The first row must hold the 3.35 carat stone, and the loop checks that the page is in
        // non-increasing carat order.
        assertEquals(3.35, carat(rows.get(0)), 0.001);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(carat(rows.get(i - 1)) >= carat(rows.get(i)));
        }
        assertEquals("Carat: High to Low", text(view, R.id.txtSorted));

        // scrolling the list, whose last row is on screen, loads page 2 in the same order
        RecyclerView rv = view.findViewById(R.id.diamondRecyclerView);
        rv.smoothScrollBy(0, 200);
        // Paging appends; the wait needs at least 40 items (two pages of 20) and a bound row for
        // each item, so the order check covers both pages.
        waitFor(() -> rv.getAdapter().getItemCount() >= 40 && rows(list().getView()).size() == rv.getAdapter().getItemCount());
        rows = rows(list().getView());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(carat(rows.get(i - 1)) >= carat(rows.get(i)));
        }
    }

    /**
     * Picks one value in each of shape, carat, lab and cut, plus a table range under advance, and
     * compares the result with the same conditions applied to the seed.
     */
    @Test
    public void filterDialogSearchesWithTheChosenKeys() {
        tile(R.id.lin3);
        View dialog = filterDialog();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "ROUND").performClick();
        section(dialog, R.id.layoutCarat);
        caratRange(dialog, "0.30", "0.99");
        section(dialog, R.id.layoutLab);
        withText(dialog.findViewById(R.id.labRecyclerView), "GIA").performClick();
        section(dialog, R.id.layoutCut);
        ((CheckBox) withText(dialog.findViewById(R.id.linearCut), "EX")).performClick();
        section(dialog, R.id.layoutAdvance);
        ((com.torvoro.dnavinchandra.customcontroll.FloatLabel) dialog.findViewById(R.id.etFromTable)).getEditText().setText("57");
        ((com.torvoro.dnavinchandra.customcontroll.FloatLabel) dialog.findViewById(R.id.etToTable)).getEditText().setText("59");
        // Two advance fields are filled (table from and to), so the advance section's counter
        // reads "2" before apply.
        assertEquals("2", text(dialog, R.id.txtAdvaceCount));
        tap(dialog, R.id.btnApply);
        View view = listLoaded();

        int expected = 0;
        for (JsonElement e : seed) {
            JsonObject d = e.getAsJsonObject();
            double c = d.get("carat").getAsDouble();
            if (name(d, "shape").equals("ROUND") && c >= 0.30 && c <= 0.99 && name(d, "lab").equals("GIA")
                    && d.getAsJsonObject("cut").get("code").getAsString().equals("EX")
                    && d.get("table_per").getAsDouble() >= 57 && d.get("table_per").getAsDouble() <= 59) {
                expected++;
            }
        }
        List<View> rows = rows(view);
        // Guards against a vacuous pass: if the seed held no match, an empty list would also equal
        // the expected count.
        assertTrue(expected > 0);
        assertEquals(expected, rows.size());
        for (View row : rows) {
            assertTrue(text(row, R.id.txtCut).startsWith("EX-"));
            assertEquals("GIA", name(seedStone(stoneId(row)), "lab"));
            assertTrue(carat(row) >= 0.30 && carat(row) <= 0.99);
        }
        // The filter description shown above the list names the chosen shape.
        assertTrue(text(view, R.id.txtFiltered).contains("ROUND"));
    }

    /**
     * Puts one cart id, one track id and one appointment holding one diamond on the server before
     * the list opens, so the front bar tabs have known contents.
     */
    @Test
    public void frontBarListsWhatTheServerHoldsForTheUser() {
        serverList("cart", new com.google.gson.JsonPrimitive(id("DN1001")));
        serverList("track", new com.google.gson.JsonPrimitive(id("DN1002")));
        JsonObject appointment = new JsonObject();
        JsonArray diamonds = new JsonArray();
        diamonds.add(id("DN1003"));
        appointment.add("diamonds", diamonds);
        serverList("appointments", appointment);
        tile(R.id.lin3);

        // frontLin2 lists the cart, frontLin3 the tracked stones, frontLin4 stones whose seed
        // allows bargaining, frontLin5 the appointment's stones and frontLin1 returns to the full
        // first page of 20.
        assertEquals(java.util.Collections.singletonList("DN1001"), stoneIds(tapAndReload(R.id.frontLin2)));
        assertEquals(java.util.Collections.singletonList("DN1002"), stoneIds(tapAndReload(R.id.frontLin3)));
        for (String stone : stoneIds(tapAndReload(R.id.frontLin4))) {
            assertTrue(seedStone(stone).get("can_bargain").getAsBoolean());
        }
        assertEquals(java.util.Collections.singletonList("DN1003"), stoneIds(tapAndReload(R.id.frontLin5)));
        assertEquals(20, stoneIds(tapAndReload(R.id.frontLin1)).size());
    }

    /**
     * Selects the first two rows and rebuilds the calculator header from the seed. Total carat is
     * the plain sum, while rap and price are weighted by carat, with price per carat equal to rap
     * times (1 + discount/100).
     */
    @Test
    public void selectedRowsFillTheCalculatorHeaderAndResetClearsIt() {
        View view = tile(R.id.lin1);
        selectRow(view, 0);
        selectRow(view, 1);
        double cts = 0, rap = 0, price = 0;
        for (String stone : stoneIds(view).subList(0, 2)) {
            JsonObject d = seedStone(stone);
            double c = d.get("carat").getAsDouble(), r = d.get("rap_price").getAsDouble();
            cts += c;
            rap += r * c;
            price += (r + r * d.get("discount").getAsDouble() / 100) * c;
        }
        assertEquals("2", text(view, R.id.txtNoOfStone));
        assertEquals(String.format(java.util.Locale.US, "%.2f", cts), text(view, R.id.txtTotalCarat));
        // The net discount is price over rap as a percentage minus 100; a rap total of 1000 and a
        // price total of 700 give 70 - 100 = -30.00.
        double rn = price / rap * 100 - 100;
        assertEquals(String.format(java.util.Locale.US, "%.2f", rn), text(view, R.id.txtRNDisc));
        // the customer discount of the saved settings (+2 %) and then the volume discount for that value apply on top
        double value = price * 1.02, volume = value >= 50000 ? 1.0 : value >= 10000 ? 0.5 : 0;
        assertEquals(String.format(java.util.Locale.US, "%.2f", volume), text(view, R.id.txtVolumeDisc));
        // The three factors compound rather than add. With rn = -30 and volume 0: 102 * 70 / 100 *
        // 100 / 100 - 100 = -28.60, shown as "-28.60 %".
        double total = (100 + 2.0) * (100 + rn) / 100 * (100 + volume) / 100 - 100;
        assertEquals(String.format(java.util.Locale.US, "%.2f %%", total), text(view, R.id.txtTotalDisc));

        // Reset clears the selection, so the stone count goes back to "0" and total carat to
        // "0.00".
        tap(view, R.id.imgReset);
        assertEquals("0", text(view, R.id.txtNoOfStone));
        assertEquals("0.00", text(view, R.id.txtTotalCarat));
    }

    /**
     * Confirming one selected stone stores one lot with status 2 holding that stone's id;
     * confirming the same stone again is refused and stores nothing.
     */
    @Test
    public void confirmCreatesAPendingLotAndAConfirmedStoneIsRefused() {
        View view = tile(R.id.lin1);
        String stone = stoneIds(view).get(0);
        selectRow(view, 0);
        tap(view, R.id.backLin1);
        okOnAlert();
        waitFor(() -> my("lots").size() == 1);
        JsonObject lot = my("lots").get(0).getAsJsonObject();
        assertEquals(2, lot.get("status").getAsInt());
        assertEquals(id(stone), lot.getAsJsonArray("diamonds").get(0).getAsJsonObject().get("id").getAsString());
        // The lot is written before the success alert appears, so the test waits for an alert with
        // that exact title before reloading the list.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "Conform Done.".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        view = listLoaded();
        // The index is looked up again because the reloaded list may order or mark rows
        // differently from the first load.
        selectRow(view, stoneIds(view).indexOf(stone));
        tap(view, R.id.backLin1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected Diamond is already confirmed.", snackbar());
        // The lot count stays at one: the refusal is decided on the device, with no second request
        // stored.
        assertEquals(1, my("lots").size());
    }

    /**
     * backLin2 adds the selection to the cart and backLin3 to track. Each tab then lists only its
     * stone, and the track tab hides "Add to Track".
     */
    @Test
    public void addToCartAndTrackShowInTheirTabs() {
        View view = tile(R.id.lin1);
        String first = stoneIds(view).get(0), second = stoneIds(view).get(1);
        selectRow(view, 0);
        tap(view, R.id.backLin2);
        waitFor(() -> my("cart").size() == 1);
        assertEquals(id(first), my("cart").get(0).getAsString());
        waitFor(() -> snackbar().equals("Diamond(s) added to your Cart."));
        view = listLoaded();
        // After the reload the first row, the one just carted, shows its cart marker.
        assertEquals(View.VISIBLE, rows(view).get(0).findViewById(R.id.txtcart).getVisibility());

        selectRow(view, 1);
        tap(view, R.id.backLin3);
        waitFor(() -> my("track").size() == 1);
        assertEquals(id(second), my("track").get(0).getAsString());
        waitFor(() -> snackbar().equals("Diamond(s) added to your Track."));
        listLoaded();

        assertEquals(java.util.Collections.singletonList(first), stoneIds(tapAndReload(R.id.frontLin2)));
        view = tapAndReload(R.id.frontLin3);
        assertEquals(java.util.Collections.singletonList(second), stoneIds(view));
        assertEquals(View.GONE, view.findViewById(R.id.backLin3).getVisibility());
        // back on All, "Add to Track" is offered again
        view = tapAndReload(R.id.frontLin1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.backLin3).getVisibility());
    }

    /** Opens the detail of the listed stone with this stone id from its row's "view details". */
    private DiamondDetailActivity detail(View view, String stone) {
        // Finds the row for the stone id and taps its "view details". The started intent is then
        // used to build the detail activity, because Robolectric records started activities
        // without launching them.
        rows(view).get(stoneIds(view).indexOf(stone)).findViewById(R.id.txtViewDetails).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), next.getComponent().getClassName());
        DiamondDetailActivity detail = Robolectric.buildActivity(DiamondDetailActivity.class, next).setup().get();
        layout(detail.getWindow().getDecorView());
        return detail;
    }

    /**
     * Returns the view of the first attached fragment of the given type in the detail activity; a
     * tab that has not been created yet fails the test.
     */
    private static View tab(DiamondDetailActivity detail, Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Three selected stones open the compare screen, with one column per stone in list order.
     */
    @Test
    public void compareShowsTheSelectedStonesReordersAndKeepsTwo() {
        View view = tile(R.id.lin1);
        List<String> picked = stoneIds(view).subList(0, 3);
        selectRow(view, 0);
        selectRow(view, 1);
        selectRow(view, 2);
        tap(view, R.id.backLin4);
        Intent next = shadowOf(main).getNextStartedActivity();
        DiamondCompareActivity compare = Robolectric.buildActivity(DiamondCompareActivity.class, next).setup().get();
        RecyclerView columns = compare.findViewById(R.id.list);
        layout(columns);
        assertEquals(picked, columnStoneIds(columns));

        // Calls the touch-helper callback's onMove directly, as a drag would: moving column 0 onto
        // 1 turns [a, b, c] into [b, a, c].
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) columns.getAdapter())
                .onMove(columns, columns.findViewHolderForAdapterPosition(0), columns.findViewHolderForAdapterPosition(1));
        layout(columns);
        assertEquals(java.util.Arrays.asList(picked.get(1), picked.get(0), picked.get(2)), columnStoneIds(columns));

        // The first delete removes b, leaving [a, c]. The second tap on column 0 must leave [a, c]
        // unchanged, so the screen never drops below two columns.
        columns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCmpDelete).performClick();
        layout(columns);
        columns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCmpDelete).performClick();
        layout(columns);
        assertEquals(java.util.Arrays.asList(picked.get(0), picked.get(2)), columnStoneIds(columns));
    }

    /**
     * Reads each column's stone id through findViewHolderForAdapterPosition, which returns null
     * for unbound positions; the caller lays columns out first so all are bound.
     */
    private static List<String> columnStoneIds(RecyclerView columns) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < columns.getAdapter().getItemCount(); i++) {
            ids.add(text(columns.findViewHolderForAdapterPosition(i).itemView, R.id.txtStoneId));
        }
        return ids;
    }

    @Test
    public void emptyResultOffersToSaveTheSearchAsWishList() {
        // HEART from 5 to 9 carat gives no rows; the empty result then opens the wish-list dialog,
        // read below as the latest dialog.
        tile(R.id.lin3);
        View dialog = filterDialog();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "HEART").performClick();
        section(dialog, R.id.layoutCarat);
        caratRange(dialog, "5", "9");
        tap(dialog, R.id.btnApply);
        View view = listLoaded();
        assertEquals("No Result found.", text(view, R.id.txtNoResult));

        View wish = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) wish.findViewById(R.id.etWishListName)).setText("Big hearts");
        tap(wish, R.id.txtExpiryDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 20);
        // Sets the picker 20 days ahead. The saved expire_date is in epoch milliseconds and is
        // compared by day of year only, so the time of day does not matter.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(wish, R.id.btnWishListOk);
        waitFor(() -> my("wishlists").size() == 1);
        JsonObject saved = my("wishlists").get(0).getAsJsonObject();
        assertEquals("Big hearts", saved.get("name").getAsString());
        assertEquals("HEART", saved.getAsJsonArray("shape").get(0).getAsJsonObject().get("name").getAsString());
        // The saved wish list keeps the search keys as arrays of objects: shape entries by name
        // and carat entries with a from value, here 5.0.
        assertEquals(5.0, saved.getAsJsonArray("carat").get(0).getAsJsonObject().get("from").getAsDouble(), 0);
        java.util.Calendar expiry = java.util.Calendar.getInstance();
        expiry.setTimeInMillis(saved.get("expire_date").getAsLong());
        assertEquals(day.get(java.util.Calendar.DAY_OF_YEAR), expiry.get(java.util.Calendar.DAY_OF_YEAR));
    }

    /**
     * Opens DN1001 from the list and checks the title, the stone id and the three-tab pager
     * against the seed.
     */
    @Test
    public void detailShowsTheTabsAndTheShapeImageOpensTheStoneImages() {
        View view = tile(R.id.lin1);
        DiamondDetailActivity detail = detail(view, "DN1001");
        JsonObject d = seedStone("DN1001");
        assertEquals("ROUND-" + name(d, "color") + "-" + name(d, "clarity"), ((TextView) detail.findViewById(R.id.txtDetailTitle)).getText().toString());
        assertEquals("Stone ID: DN1001", ((TextView) detail.findViewById(R.id.txtStoneId)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.tabanim_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(d.get("certification_number").getAsString(), text(tab(detail, StoneFragment.class), R.id.txtCertNo));
        assertEquals(name(d, "lab"), "GIA");
        assertTrue(text(tab(detail, ParameterFragment.class), R.id.txtDepth).contains(d.get("depth").getAsString()));
        // ViewPager creates by default only the current page and its direct neighbours, so the
        // third tab's fragment exists only after page 2 is selected.
        pager.setCurrentItem(2);
        layout(detail.getWindow().getDecorView());
        View other = tab(detail, InclusionFragment.class);
        assertEquals("Eye clean", text(other, R.id.txtRemarks));
        assertEquals(View.VISIBLE, other.findViewById(R.id.linRemarks).getVisibility());
        assertNotNull(((ImageView) other.findViewById(R.id.imgQRCode)).getDrawable());

        // the old images service answers through the http proxy setting (the stand-in)
        detail.findViewById(R.id.imgInAvtar).performClick();
        // The image lookup is asynchronous; the wait ends once the detail activity has started an
        // activity, which must be ViewImage.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent images = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), images.getComponent().getClassName());
        ViewImage viewer = Robolectric.buildActivity(ViewImage.class, images).setup().get();
        // "1 / 2" means the viewer opened on the first of two images returned for this stone.
        assertEquals("1 / 2", ((TextView) viewer.findViewById(R.id.txtImageCount)).getText().toString());
    }

    /**
     * Opens the mail dialog from backLin6. With the message empty it is refused with a snackbar;
     * once the message is filled it is sent and stored under "mails".
     */
    @Test
    public void mailFromTheListGoesThroughTheOldMailService() {
        View view = tile(R.id.lin1);
        tap(view, R.id.backLin6);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etMailAddress)).setText("buyer@example.com");
        ((EditText) dialog.findViewById(R.id.etMailSubject)).setText("Stones");
        dialog.findViewById(R.id.btnMailOk).performClick();
        assertEquals("Please fill all the necessary fields.", snackbar());
        ((EditText) dialog.findViewById(R.id.etMailMessage)).setText("Have a look");
        dialog.findViewById(R.id.btnMailOk).performClick();
        waitFor(() -> "Email successfully sent".equals(snackbar()));
        // The stored mail uses the request's own keys, ToEmailId and BodyMessage, which are
        // compared with what was typed.
        JsonObject mail = my("mails").get(0).getAsJsonObject();
        assertEquals("buyer@example.com", mail.get("ToEmailId").getAsString());
        assertEquals("Have a look", mail.get("BodyMessage").getAsString());
    }

    /**
     * For two stones, tapping the stone id in detail opens ViewPageGIA, and the URL its WebView
     * last loaded is checked.
     */
    @Test
    public void certificateOpensTheLabReportForItsNumber() {
        View view = tile(R.id.lin1);
        for (String stone : new String[]{"DN1001", "DN1002"}) {
            DiamondDetailActivity detail = detail(view, stone);
            detail.findViewById(R.id.txtStoneId).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(ViewPageGIA.class.getName(), next.getComponent().getClassName());
            ViewPageGIA report = Robolectric.buildActivity(ViewPageGIA.class, next).setup().get();
            String url = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
            String cert = seedStone(stone).get("certification_number").getAsString();
            // The seed's lab picks the expected URL. The first branch checks only a prefix ending
            // in the certificate number and "&", because more query parameters follow; the other
            // lab's URL must match whole.
            if (name(seedStone(stone), "lab").equals("GIA")) {
                assertTrue(url, url.startsWith("https://www.gia.edu/cs/Satellite?reportno=" + cert + "&"));
            } else {
                assertEquals("https://www.igiworldwide.com/verify.php?r=" + cert, url);
            }
        }
    }

    /**
     * Covers the detail actions reached from the toolbar search: cart, refused second cart, deal
     * in dollars and in rupees, confirm, and a search that finds nothing.
     */
    @Test
    public void toolbarSearchOpensTheStoneWhoseActionRowCartsDealsAndConfirmsIt() {
        tile(R.id.lin1);
        DiamondDetailActivity detail = searched(null, "DN1036");
        assertEquals("Stone ID: DN1036", text(detail, R.id.txtStoneId));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutBack).getVisibility());
        detail.findViewById(R.id.backLin2).performClick();
        waitFor(detail::isFinishing);
        // Result code 3 is the code the list treats as a stone changed in detail, as
        // aResultFromTheDetailScreenReloadsTheList also uses.
        assertEquals(3, shadowOf(detail).getResultCode());
        assertEquals(id("DN1036"), my("cart").get(0).getAsString());

        // now in the cart: Add to Cart is refused here and sends nothing
        detail = searched("DN1036", "DN1036");
        detail.findViewById(R.id.backLin2).performClick();
        assertEquals("Selected stone is already in your Cart! You can't add Diamond to the Cart", Screens.snackbar(detail));
        assertEquals(1, my("cart").size());

        detail.findViewById(R.id.backLin5).performClick();
        Intent offer = shadowOf(detail).getNextStartedActivity();
        // The deal intent carries one stone of 2.20 carat with rap 3400 and discount -31.69. Its
        // price is 3400 * (1 - 0.3169) = 3400 * 0.6831 = 2322.54.
        assertEquals(1, offer.getIntExtra("dealPcs", 0));
        assertEquals(2.20, offer.getDoubleExtra("dealCts", 0), 1e-9);
        assertEquals(3400.00, offer.getDoubleExtra("dealRapPrice", 0), 1e-9);
        assertEquals(-31.69, offer.getDoubleExtra("dealDiscount", 0), 1e-9);
        assertEquals(2322.54, offer.getDoubleExtra("dealPrice", 0), 1e-6);
        DealActivity deal = Robolectric.buildActivity(DealActivity.class, offer).setup().get();
        assertTrue(text(deal, R.id.txtName).endsWith(" customer"));
        EditText discount = ((FloatLabel) deal.findViewById(R.id.etOfferDiscount)).getEditText();
        // A discount of -33 gives a price of 3400 * 0.67 = 2278.00 and an amount of 2278.00 * 2.20
        // = 5011.60.
        discount.setText("-33");
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("2278.00", ((FloatLabel) deal.findViewById(R.id.etOfferPrice)).getEditText().getText().toString());
        assertEquals("5011.60", ((FloatLabel) deal.findViewById(R.id.etOfferAmount)).getEditText().getText().toString());
        deal.findViewById(R.id.btnDone).performClick();
        waitFor(deal::isFinishing);
        assertEquals("Deal created", ShadowToast.getTextOfLatestToast());
        JsonObject stored = my("deals").get(0).getAsJsonObject();
        assertEquals(text(deal, R.id.txtName), stored.get("name").getAsString());
        assertEquals(2278.0, stored.getAsJsonObject("request").get("Price").getAsDouble(), 1e-9);
        // a price typed in rupees is stored in dollars
        UserDataPreferences.setIndianCurrency(context, true);
        UserDataPreferences.saveDollarValue(context, "65");
        deal = Robolectric.buildActivity(DealActivity.class, offer).setup().get();
        EditText price = ((FloatLabel) deal.findViewById(R.id.etOfferPrice)).getEditText();
        price.setText("148070");
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        deal.findViewById(R.id.btnDone).performClick();
        waitFor(deal::isFinishing);
        JsonObject request = my("deals").get(1).getAsJsonObject().getAsJsonObject("request");
        assertEquals(2278.0, request.get("Price").getAsDouble(), 1e-9);
        assertEquals(5011.6, request.get("Amount").getAsDouble(), 1e-9);
        // The currency flag is turned back off so the later steps read prices in dollars.
        UserDataPreferences.setIndianCurrency(context, false);

        // Confirming from detail goes through the same alert as on the list and closes the detail
        // once the lot is stored.
        detail.findViewById(R.id.backLin1).performClick();
        okOnAlert();
        waitFor(detail::isFinishing);
        assertEquals(id("DN1036"), my("lots").get(0).getAsJsonObject().getAsJsonArray("diamonds").get(0).getAsJsonObject().get("id").getAsString());

        // An unknown id keeps SearchActivity open and shows an alert whose view tree contains "No
        // Diamond Found".
        SearchActivity again = search("DN1036", "NOPE404");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No Diamond Found"));
        assertFalse(again.isFinishing());
    }

    /** Searches from the list's toolbar and opens the detail that the hit starts from the list. */
    private DiamondDetailActivity searched(String last, String text) {
        // SearchActivity finishes with a result. Passing it to main through receiveResult makes
        // main start the detail, whose intent is then used to build it.
        SearchActivity search = search(last, text);
        waitFor(search::isFinishing);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DiamondDetailActivity.class, next).setup().get();
    }

    /** Taps the list's toolbar Search item and searches for the text on the screen it opens, which shows the last search first. */
    private SearchActivity search(String last, String text) {
        // peekNextStartedActivity leaves the intent queued; searched() later takes it with
        // getNextStartedActivity and uses it as the request intent in receiveResult.
        main.findViewById(R.id.itemSearch).performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText box = search.findViewById(R.id.editText);
        // A null last means no earlier search, and the box must then be empty.
        assertEquals(last == null ? "" : last, box.getText().toString());
        box.setText(text);
        search.findViewById(R.id.btnSearch).performClick();
        return search;
    }

    /**
     * Runs FilterActivity on its own: choosing ROUND raises the first menu item's count to "1",
     * and apply returns result code 14.
     */
    @Test
    public void filterScreenReturnsTheChosenFilter() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, new Intent(context, FilterActivity.class)).setup().get();
        View root = filter.getWindow().getDecorView();
        withText(filter.findViewById(R.id.frameContainer), "ROUND").performClick();
        layout(root);
        assertEquals("1", text(((RecyclerView) filter.findViewById(R.id.menuItemRecyclerView)).getChildAt(0), R.id.txtItemCount));
        filter.findViewById(R.id.btnApply).performClick();
        assertEquals(14, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertTrue(result.getStringExtra("filterDiscription").contains("ROUND"));
        // The request extra holds the shape's id, not its name, while the description extra holds
        // the name.
        assertTrue(result.getStringExtra("filterRequestObject").contains(seedStone("DN1001").getAsJsonObject("shape").get("id").getAsString()));
    }

    /**
     * Drawer children 7 and 8 open two text screens; each check looks for a known string resource
     * anywhere in the window.
     */
    @Test
    public void ourDiamondAndFourCsShowTheirTexts() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = main.findViewById(R.id.kgDrawer);
        layout(drawer);
        drawer.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(main.getWindow().getDecorView(), main.getString(R.string.rought_manufacture)));
        // The drawer is laid out again because the fragment switch can leave its children without
        // a fresh layout before the next click.
        layout(drawer);
        drawer.getChildAt(8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(main.getWindow().getDecorView(), main.getString(R.string.diamond_carat)));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void filterDialogRefusesBadInputClearsAndReopensOnTheLastTab() {
        // Apply without a shape is refused. A range overlapping the one added (0.50–0.60 inside
        // 0.30–0.99) and a bare "." are refused too, leaving one carat row.
        tile(R.id.lin3);
        View dialog = filterDialog();
        section(dialog, R.id.layoutCarat);
        caratRange(dialog, "0.30", "0.99");
        tap(dialog, R.id.btnApply);
        assertEquals("Please select Shape", ShadowToast.getTextOfLatestToast());
        caratRange(dialog, "0.50", "0.60");
        assertEquals("Size range conflict", ShadowToast.getTextOfLatestToast());
        caratRange(dialog, ".", "0.60");
        assertEquals("Please enter valid Carat.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.linearCarat)).getChildCount());
        section(dialog, R.id.layoutAdvance);
        // 3EX ticks EX in cut, polish and symmetry; the advance boxes share the same check listener
        section(dialog, R.id.layoutCut);
        // Ticking 3EX also ticks EX under polish and symmetry, so the cut section's count reads
        // "3".
        tap(dialog, R.id.checkbox3EX);
        assertTrue(((CheckBox) withText(dialog.findViewById(R.id.linearPolish), "EX")).isChecked());
        assertTrue(((CheckBox) withText(dialog.findViewById(R.id.linearSymmetry), "EX")).isChecked());
        assertEquals("3", text(dialog, R.id.txtCutCount));
        section(dialog, R.id.layoutAdvance);
        tap(dialog, R.id.checkLetestListing);
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkLetestListing)).isChecked());

        // Clear empties the carat rows, unticks the advance box and hides the cut count. With a
        // shape but no carat, apply is then refused with "Please add Carat".
        tap(dialog, R.id.btnClear);
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.linearCarat)).getChildCount());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkLetestListing)).isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.txtCutCount).getVisibility());
        section(dialog, R.id.layoutShape);
        withText(dialog.findViewById(R.id.shapeRecyclerView), "ROUND").performClick();
        tap(dialog, R.id.btnApply);
        assertEquals("Please add Carat", ShadowToast.getTextOfLatestToast());

        section(dialog, R.id.layoutCarat);
        caratRange(dialog, "0.30", "0.99");
        tap(dialog, R.id.btnApply);
        listLoaded();
        // Reopening the filter keeps the applied range and opens on the carat panel, the last one
        // used, with the advance panel hidden.
        dialog = filterDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.filter_carat).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.filter_advance).getVisibility());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.linearCarat)).getChildCount());
    }

    @Test
    public void listChecksRefuseWhatCannotBeDone() {
        // DN1001 is already in the cart on the server, so carting it from the list is refused.
        // Compare with one stone selected is refused too, and the cart keeps one entry.
        serverList("cart", new com.google.gson.JsonPrimitive(id("DN1001")));
        View view = tile(R.id.lin1);
        selectRow(view, stoneIds(view).indexOf("DN1001"));
        tap(view, R.id.backLin2);
        assertEquals("Selected Diamond is already in your Track or Cart.", snackbar());
        tap(view, R.id.backLin4);
        assertEquals("Cannot compare single item", snackbar());
        assertEquals(1, my("cart").size());

        // an empty result is tried again by a tap on its text
        tile(R.id.lin3);
        View dialog = filterDialog();
        withText(dialog.findViewById(R.id.shapeRecyclerView), "HEART").performClick();
        section(dialog, R.id.layoutCarat);
        caratRange(dialog, "5", "9");
        tap(dialog, R.id.btnApply);
        view = listLoaded();
        // Each search the app sends is stored under "searches"; tapping the no-result text must
        // add exactly one more and still find nothing.
        int searches = my("searches").size();
        tap(view, R.id.txtNoResult);
        view = listLoaded();
        assertEquals(searches + 1, my("searches").size());
        assertEquals("No Result found.", text(view, R.id.txtNoResult));
    }

    /**
     * After login status is set to false, the list shows one page of 20 rows without prices or the
     * front bar. Actions are refused, and scrolling loads no second page.
     */
    @Test
    public void guestSeesOnePageWithoutPricesOrActions() {
        UserDataPreferences.saveLoginStatus(context, false);
        View view = tile(R.id.lin3);
        List<View> rows = rows(view);
        assertEquals(20, rows.size());
        // A guest sees "-" instead of a price.
        assertEquals("-", text(rows.get(0), R.id.txtPrice));
        assertEquals(View.GONE, view.findViewById(R.id.layoutFront).getVisibility());
        selectRow(view, 0);
        tap(view, R.id.backLin2);
        assertEquals("Please Login to use this feature", snackbar());
        RecyclerView rv = view.findViewById(R.id.diamondRecyclerView);
        rv.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    /**
     * The server cart is changed before the detail result arrives, so the reload main starts on
     * result 3 must show the first row as carted.
     */
    @Test
    public void aResultFromTheDetailScreenReloadsTheList() {
        View view = tile(R.id.lin1);
        String stone = stoneIds(view).get(0);
        rows(view).get(0).findViewById(R.id.txtViewDetails).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        serverList("cart", new com.google.gson.JsonPrimitive(id(stone)));
        // DiamondDetailActivity answers 3 after it changed the stone; MainActivity passes it on to the list
        shadowOf(main).receiveResult(detail, 3, new Intent());
        view = listLoaded();
        assertEquals(View.VISIBLE, rows(view).get(0).findViewById(R.id.txtcart).getVisibility());
    }
}
