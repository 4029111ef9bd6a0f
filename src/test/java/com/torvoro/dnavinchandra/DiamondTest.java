package com.torvoro.dnavinchandra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import com.torvoro.dnavinchandra.UserInterface.DiamondFragment;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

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
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Diamonds (drawer row 0): preset tiles, sort, filter, front/back bars, compare, wish list, detail, search. */
@RunWith(RobolectricTestRunner.class)
public class DiamondTest {

    private StandInServer server;
    private Context context;
    private MainActivity main;
    private JsonArray seed;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        context = RuntimeEnvironment.getApplication();
        TestServer.login(context, "customer@example.com", "secret1");
        server.user("customer@example.com").remove("my");
        // what SplashActivity loads for a logged-in user: masters and the customer's settings
        new MasterTask(context).execute();
        new GetSettingTask(context).execute();
        waitFor(() -> UserDataPreferences.getMasters(context) != null && UserDataPreferences.getCustomerDiscount(context) != 0);
        try (FileReader reader = new FileReader("stubs/server/seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("diamonds");
        }
    }

    // ---- helpers ----

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            SystemClock.sleep(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** MainActivity opens on Diamonds (drawer row 0); a tile opens the list. */
    private View tile(int tileId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tileId).performClick();
        return listLoaded();
    }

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

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 12000);
    }

    private List<View> rows(View view) {
        RecyclerView rv = view.findViewById(R.id.diamondRecyclerView);
        layout(view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.txtStoneId) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String stoneId(View row) {
        return text(row, R.id.txtStoneId).replace("ID: ", "");
    }

    private JsonObject seedStone(String stoneId) {
        for (JsonElement e : seed) {
            if (e.getAsJsonObject().get("stone_id").getAsString().equals(stoneId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(stoneId);
    }

    private static String name(JsonObject stone, String key) {
        return stone.getAsJsonObject(key).get("name").getAsString();
    }

    /** The visible view with exactly this text under root, laid out first. */
    private static View withText(View root, String text) {
        layout(root);
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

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
        tap(list().getView(), id);
        return listLoaded();
    }

    private void selectRow(View view, int index) {
        rows(view).get(index).findViewById(R.id.layoutRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View filterDialog() {
        tap(list().getView(), R.id.filterLayout);
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        return root;
    }

    private void section(View dialog, int tabId) {
        tap(dialog, tabId);
        layout(dialog);
    }

    private static void caratRange(View dialog, String from, String to) {
        ((EditText) dialog.findViewById(R.id.etFromCarat)).setText(from);
        EditText etTo = dialog.findViewById(R.id.etToCarat);
        etTo.setText(to);
        etTo.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String snackbar() {
        TextView bar = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }

    private void okOnAlert() {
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

    private JsonArray my(String list) {
        return server.user("customer@example.com").has("my")
                && server.user("customer@example.com").getAsJsonObject("my").has(list)
                ? server.user("customer@example.com").getAsJsonObject("my").getAsJsonArray(list) : new JsonArray();
    }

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

    private String id(String stoneId) {
        return seedStone(stoneId).get("id").getAsString();
    }

    private static double carat(View row) {
        return Double.parseDouble(text(row, R.id.txtCarat));
    }

    // ---- jobs ----

    @Test
    public void presetTileListsRoundStonesUnderOneCarat() {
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
            assertEquals(name(d, "color") + "-" + name(d, "clarity"), text(row, R.id.txtParam));
            assertNotNull(((ImageView) row.findViewById(R.id.iconShape)).getDrawable());
            assertNotNull(((ImageView) row.findViewById(R.id.iconLab)).getDrawable());
            assertTrue(text(row, R.id.txtPrice).length() > 1);
        }
    }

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
        assertEquals(3.35, carat(rows.get(0)), 0.001);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(carat(rows.get(i - 1)) >= carat(rows.get(i)));
        }
        assertEquals("Carat: High to Low", text(view, R.id.txtSorted));

        // scrolling the list, whose last row is on screen, loads page 2 in the same order
        RecyclerView rv = view.findViewById(R.id.diamondRecyclerView);
        rv.smoothScrollBy(0, 200);
        waitFor(() -> rv.getAdapter().getItemCount() >= 40 && rows(list().getView()).size() == rv.getAdapter().getItemCount());
        rows = rows(list().getView());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(carat(rows.get(i - 1)) >= carat(rows.get(i)));
        }
    }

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
        // 3EX ticks EX in cut, polish and symmetry
        ((CheckBox) dialog.findViewById(R.id.checkbox3EX)).performClick();
        assertTrue(((CheckBox) withText(dialog.findViewById(R.id.linearPolish), "EX")).isChecked());
        tap(dialog, R.id.btnApply);
        View view = listLoaded();

        int expected = 0;
        for (JsonElement e : seed) {
            JsonObject d = e.getAsJsonObject();
            double c = d.get("carat").getAsDouble();
            if (name(d, "shape").equals("ROUND") && c >= 0.30 && c <= 0.99 && name(d, "lab").equals("GIA")
                    && d.getAsJsonObject("cut").get("code").getAsString().equals("EX")
                    && d.getAsJsonObject("polish").get("code").getAsString().equals("EX")
                    && d.getAsJsonObject("symmetry").get("code").getAsString().equals("EX")) {
                expected++;
            }
        }
        if (expected == 0) {
            assertEquals("No Result found.", text(view, R.id.txtNoResult));
        } else {
            List<View> rows = rows(view);
            assertEquals(expected, rows.size());
            for (View row : rows) {
                assertEquals("EX-EX-EX", text(row, R.id.txtCut));
                assertEquals("GIA", name(seedStone(stoneId(row)), "lab"));
            }
        }
        assertTrue(text(view, R.id.txtFiltered).contains("ROUND"));
    }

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

        assertEquals(java.util.Collections.singletonList("DN1001"), stoneIds(tapAndReload(R.id.frontLin2)));
        assertEquals(java.util.Collections.singletonList("DN1002"), stoneIds(tapAndReload(R.id.frontLin3)));
        for (String stone : stoneIds(tapAndReload(R.id.frontLin4))) {
            assertTrue(seedStone(stone).get("can_bargain").getAsBoolean());
        }
        assertEquals(java.util.Collections.singletonList("DN1003"), stoneIds(tapAndReload(R.id.frontLin5)));
        assertEquals(20, stoneIds(tapAndReload(R.id.frontLin1)).size());
    }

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
        double rn = price / rap * 100 - 100;
        assertEquals(String.format(java.util.Locale.US, "%.2f", rn), text(view, R.id.txtRNDisc));
        // the customer discount of the saved settings (+2 %) and then the volume discount for that value apply on top
        double value = price * 1.02, volume = value >= 50000 ? 1.0 : value >= 10000 ? 0.5 : 0;
        assertEquals(String.format(java.util.Locale.US, "%.2f", volume), text(view, R.id.txtVolumeDisc));
        double total = (100 + 2.0) * (100 + rn) / 100 * (100 + volume) / 100 - 100;
        assertEquals(String.format(java.util.Locale.US, "%.2f %%", total), text(view, R.id.txtTotalDisc));

        tap(view, R.id.imgReset);
        assertEquals("0", text(view, R.id.txtNoOfStone));
        assertEquals("0.00", text(view, R.id.txtTotalCarat));
    }

    @Test
    public void confirmCreatesAPendingLotAndAConfirmedStoneIsRefused() {
        View view = tile(R.id.lin1);
        String stone = stoneIds(view).get(0);
        selectRow(view, 0);
        tap(view, R.id.backLin1);
        okOnAlert();
        waitFor(() -> my("lots").size() == 1);
        JsonObject lot = my("lots").get(0).getAsJsonObject();
        assertEquals(1, lot.get("status").getAsInt());
        assertEquals(id(stone), lot.getAsJsonArray("diamonds").get(0).getAsJsonObject().get("id").getAsString());

        view = listLoaded();
        selectRow(view, stoneIds(view).indexOf(stone));
        tap(view, R.id.backLin1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected Diamond is already confirmed.", snackbar());
        assertEquals(1, my("lots").size());
    }

    @Test
    public void addToCartAndTrackShowInTheirTabs() {
        View view = tile(R.id.lin1);
        String first = stoneIds(view).get(0), second = stoneIds(view).get(1);
        selectRow(view, 0);
        tap(view, R.id.backLin2);
        waitFor(() -> my("cart").size() == 1);
        assertEquals(id(first), my("cart").get(0).getAsString());
        view = listLoaded();
        assertEquals("Diamond(s) added to your Cart.", snackbar());
        assertEquals(View.VISIBLE, rows(view).get(0).findViewById(R.id.txtcart).getVisibility());

        selectRow(view, 1);
        tap(view, R.id.backLin3);
        waitFor(() -> my("track").size() == 1);
        assertEquals(id(second), my("track").get(0).getAsString());
        listLoaded();

        assertEquals(java.util.Collections.singletonList(first), stoneIds(tapAndReload(R.id.frontLin2)));
        view = tapAndReload(R.id.frontLin3);
        assertEquals(java.util.Collections.singletonList(second), stoneIds(view));
        assertEquals(View.GONE, view.findViewById(R.id.backLin3).getVisibility());
        // back on All, "Add to Track" is offered again
        view = tapAndReload(R.id.frontLin1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.backLin3).getVisibility());
    }
}
