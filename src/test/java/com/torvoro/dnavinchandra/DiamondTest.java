package com.torvoro.dnavinchandra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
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
}
