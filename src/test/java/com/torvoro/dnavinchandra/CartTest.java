package com.torvoro.dnavinchandra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.DealActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondCompareActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.KGDealDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.OfferActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;

import stubserver.CartRoutes;
import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.text;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart, wish list, My Diamonds, deals and offers, driven from their screens against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CartTest {

    /**
     * The account logIn signs in with; its server record becomes user.
     */
    private static final String EMAIL = "customer@example.com";
    /**
     * Seed stone ids. The figures beside them (carat, discount, rap price, lab) are the inputs
     * that the expected totals below are worked from.
     */
    private static final String D1 = "5f0000000000000000000064"; // DN1001 0.46 ct, -19.63, rap 1800, GIA
    private static final String D2 = "5f0000000000000000000065"; // DN1002 0.62 ct, -16.58, rap 2500, IGI
    private static final String D3 = "5f0000000000000000000066"; // DN1003 0.48 ct, -27.98, rap 7800, HRD
    private static final String D4 = "5f0000000000000000000067"; // DN1004 3.18 ct, -28.77, rap 7800, GIA
    private static final String D5 = "5f0000000000000000000068"; // DN1005 3.35 ct, -24.75, rap 2500, IGI

    /**
     * Started fresh for each test; its monitor guards the JSON that the test shares with request
     * handling.
     */
    private StandInServer server;
    /**
     * The live server-side record of the signed-in user, so changes to its lists are what the
     * screens load.
     */
    private JsonObject user;
    private Context app;

    @Before
    public void logIn() throws Exception {
        // The server comes up before login, because login talks to it.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.login(app, EMAIL, "secret1");
        user = server.user(EMAIL);
        // Removing "my" under the server lock keeps this change from interleaving with other work
        // on the same JSON.
        synchronized (server) {
            user.remove("my");
        }
    }

    // ------------------------------------------------------------------ cart

    @Test
    public void cartListsStonesShowsTotalsAndConfirmsALot() throws Exception {
        // Seeding by id only; the screen pulls each stone's figures from the server.
        list("cart").add(D1);
        list("cart").add(D2);
        // Drawer row 1 opens the cart.
        MainActivity main = openDrawerRow(1);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        // Both conditions are needed: the adapter count can reach 2 before DN1002 is bound as a
        // child view, and row() only searches children.
        waitFor("two cart rows", () -> rows.getAdapter().getItemCount() == 2 && row(rows, "ID: DN1002") != null);
        // The row shows colour and clarity joined, G-FL for DN1001.
        assertTrue(shows(row(rows, "ID: DN1001"), "G-FL"));

        // Tapping the row body selects the stone; the summary bar below counts only selected
        // stones.
        row(rows, "ID: DN1001").findViewById(R.id.layoutRow).performClick();
        row(rows, "ID: DN1002").findViewById(R.id.layoutRow).performClick();
        // Lets the posted summary update run before reading it.
        idle();
        assertEquals("2", text(main, R.id.txtNoOfStone));
        // Carats add up: 0.46 + 0.62 = 1.08.
        assertEquals("1.08", text(main, R.id.txtTotalCarat));
        // Average rap per carat: (0.46 × 1800 + 0.62 × 2500) / 1.08 = (828 + 1550) / 1.08 =
        // 2201.85.
        assertEquals("2201.85", text(main, R.id.txtCustomerDisc));
        // Net per carat: 828 × 0.8037 + 1550 × 0.8342 = 665.46 + 1293.01 = 1958.47, and 1958.47 /
        // 1.08 = 1813.40.
        assertEquals("1813.40", text(main, R.id.txtPrice));
        // Overall discount: 1958.47 / 2378 = 0.8236, which gives -17.64; this is the rap-weighted
        // average, not the mean of the two stone discounts.
        assertEquals("-17.64", text(main, R.id.txtRNDisc));

        // backLin1 is the confirm action; it asks first, and clickOk accepts.
        main.findViewById(R.id.backLin1).performClick();
        clickOk();
        // The wait covers both the new lot on the server and the dialog that reports it.
        waitFor("the confirmation", () -> list("lots").size() == 1 && dialogShows("Conform Done."));
        JsonObject lot = list("lots").get(0).getAsJsonObject();
        // A confirmed cart becomes a lot of status 2, the status the My Diamonds test finds under
        // its pending tab.
        assertEquals(2, lot.get("status").getAsInt());
        assertEquals(2, lot.getAsJsonArray("diamonds").size());
        // The server stores the same 1.08 total carat that the summary showed.
        assertEquals(1.08, lot.getAsJsonObject("meta").get("total_cts").getAsDouble(), 1e-9);
        // Confirming also records a notification, with an activity type that the test pins at 8.
        assertEquals(8, list("notifications").get(0).getAsJsonObject().get("activity_type").getAsInt());
        // Confirming does not empty the cart. The reloaded list still has both stones, and the
        // selected count is back to 0.
        waitFor("the reloaded cart", () -> rows.getAdapter().getItemCount() == 2 && "0".equals(text(main, R.id.txtNoOfStone)));
    }

    @Test
    public void cartDeleteRemovesStonesAndAnEmptyCartSaysNoResult() throws Exception {
        list("cart").add(D1);
        MainActivity main = openDrawerRow(1);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        waitFor("the cart row", () -> row(rows, "ID: DN1001") != null);
        row(rows, "ID: DN1001").findViewById(R.id.layoutRow).performClick();
        // With a stone selected, the second action reads Delete.
        assertEquals("Delete", text(main, R.id.txtBack2));
        main.findViewById(R.id.backLin2).performClick();
        clickOk();
        // The empty-state text must be set and actually shown, because a hidden view can still
        // hold the text.
        waitFor("an empty cart", () -> list("cart").size() == 0 && "No Result found.".equals(text(main, R.id.txtNoResult))
                && main.findViewById(R.id.txtNoResult).isShown());
        // The removal count appears somewhere in the window, so the whole decor view is searched.
        assertTrue(shows(main.getWindow().getDecorView(), "1 diamond(s) removed from cart"));
    }

    @Test
    public void cartOpensCompareOfferAppointmentAndDetails() throws Exception {
        list("cart").add(D1);
        list("cart").add(D2);
        list("cart").add(D3);
        MainActivity main = openDrawerRow(1);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        waitFor("three cart rows", () -> row(rows, "ID: DN1003") != null);
        // Selects all three stones; each action below then gets the same three.
        for (String stone : new String[]{"ID: DN1001", "ID: DN1002", "ID: DN1003"}) {
            row(rows, stone).findViewById(R.id.layoutRow).performClick();
        }

        // backLin4 opens compare with the positions of the selected stones.
        main.findViewById(R.id.backLin4).performClick();
        // getNextStartedActivity removes each intent from the queue, so every action below sees
        // only the intent it started.
        Intent compare = shadowOf(main).getNextStartedActivity();
        assertEquals(DiamondCompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals(3, compare.getIntegerArrayListExtra("data_index").size());

        // backLin5 opens the offer screen with the selected stones serialised as a JSON array
        // string.
        main.findViewById(R.id.backLin5).performClick();
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(3, new JSONArray(offer.getStringExtra("data")).length());

        // backLin7 books an appointment and passes the stone ids themselves; D3 is checked as one
        // of them.
        main.findViewById(R.id.backLin7).performClick();
        Intent appointment = shadowOf(main).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), appointment.getComponent().getClassName());
        assertEquals(3, appointment.getStringArrayListExtra("diamonds").size());
        assertTrue(appointment.getStringArrayListExtra("diamonds").contains(D3));

        // The details link on a row opens that one stone, whatever is selected.
        row(rows, "ID: DN1002").findViewById(R.id.txtViewDetails).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("data").contains("DN1002"));
    }

    @Test
    public void cartRulesAndServerRefusals() throws Exception {
        list("cart").add(D1);
        list("cart").add(D2);
        MainActivity main = openDrawerRow(1);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        waitFor("two cart rows", () -> row(rows, "ID: DN1002") != null);
        View decor = main.getWindow().getDecorView();

        // One stone selected: compare refuses it.
        row(rows, "ID: DN1001").findViewById(R.id.layoutRow).performClick();
        main.findViewById(R.id.backLin4).performClick();
        idle();
        assertTrue(shows(decor, "Cannot compare single item"));
        // Two stones selected: appointment still refuses, because it needs more than two.
        row(rows, "ID: DN1002").findViewById(R.id.layoutRow).performClick();
        main.findViewById(R.id.backLin7).performClick();
        idle();
        assertTrue(shows(decor, "Must select more then 2 items"));
        // Neither refusal started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the list is stale: DN1001 went into a pending lot after it loaded, so the server refuses
        synchronized (server) {
            // Added under the lock while the cart screen still holds its older copy, so the screen
            // lets the confirm through and the server refuses it.
            list("lots").add(CartRoutes.lot(server, user, 2, D1));
        }
        main.findViewById(R.id.backLin1).performClick();
        clickOk();
        waitFor("the refusal", () -> shows(decor, "Diamond DN1001 is already confirmed"));
        // The refusal created no second lot.
        assertEquals(1, list("lots").size());

        // once the cart is loaded again, the screen itself blocks confirming it
        MainActivity again = openDrawerRow(1);
        RecyclerView reloaded = (RecyclerView) again.findViewById(R.id.diamondRecyclerView);
        waitFor("the reloaded cart", () -> row(reloaded, "ID: DN1001") != null);
        row(reloaded, "ID: DN1001").findViewById(R.id.layoutRow).performClick();
        again.findViewById(R.id.backLin1).performClick();
        idle();
        assertTrue(shows(again.getWindow().getDecorView(), "Some diamonds are already confirmed."));
        // The screen blocks the confirm before asking, so no confirm dialog appears.
        assertFalse(dialogShows("Are you sure want to confirm?"));
    }

    // ------------------------------------------------------------------ wish list

    @Test
    public void wishListListsRunsAndDeletesSavedSearches() throws Exception {
        // Loads the master lists into UserDataPreferences before the wish list opens; the wait
        // ends once getMasters returns non-null.
        new com.torvoro.dnavinchandra.AsynkTask.MasterTask(app).execute();
        waitFor("the masters", () -> UserDataPreferences.getMasters(app) != null);
        // A saved search is the colour JSON plus the fixed shape, carat, clarity and lab that
        // wish() adds.
        list("wishlists").add(wish("w1", "Round whites", "{\"color\":[{\"id\":\"5f000000000000000000000d\",\"name\":\"G\"}]}"));
        // Fancy colours show as a "Color : Yellow" line instead of a plain colour name.
        list("wishlists").add(wish("w2", "Yellow fancies", "{\"fancycolor\":[{\"id\":\"x\",\"name\":\"Yellow\"}]}"));
        // Drawer row 5 opens the wish list.
        MainActivity main = openDrawerRow(5);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor("two saved searches", () -> row(rows, "Yellow fancies") != null);
        View first = row(rows, "Round whites");
        assertTrue(shows(first, "ROUND"));
        assertTrue(shows(first, "0.30-0.99"));
        assertTrue(shows(first, "G"));
        assertTrue(shows(row(rows, "Yellow fancies"), "Color : Yellow"));

        View yellow = row(rows, "Yellow fancies");
        // The delete action is hidden until the row is dragged open.
        swipeOpen(yellow);
        yellow.findViewById(R.id.txtDeleteFromWishList).performClick();
        clickOk();
        // Waits until the server list and the adapter both drop to one search.
        waitFor("one left", () -> list("wishlists").size() == 1 && rows.getAdapter().getItemCount() == 1);
        assertEquals("Removed from wish list", ShadowToast.getTextOfLatestToast());

        // a tap runs the saved search: DN1001 is the one round G FL GIA stone of 0.30-0.99 ct
        row(rows, "Round whites").findViewById(R.id.linWishListMain).performClick();
        idle();
        Fragment search = null;
        // Keeps the last DiamondFragment that the manager holds, which is the one the tap just
        // added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiamondFragment) {
                search = f;
            }
        }
        RecyclerView stones = (RecyclerView) search.getView().findViewById(R.id.diamondRecyclerView);
        waitFor("the saved search's stones", () -> stones.getAdapter() != null && stones.getAdapter().getItemCount() == 1
                && shows(stones, "DN1001"));

        // Popping the search brings back the wish list, whose rows are looked up again afterward.
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
        View last = row(rows, "Round whites");
        swipeOpen(last);
        last.findViewById(R.id.txtDeleteFromWishList).performClick();
        clickOk();
        // The empty text sits beside the list in the same parent, not inside the fragment's root.
        View empty = ((View) rows.getParent()).findViewById(R.id.txtNoResult);
        waitFor("the empty text", () -> list("wishlists").size() == 0 && empty.isShown());
        assertEquals("No Result found.", ((TextView) empty).getText().toString());
    }

    // ------------------------------------------------------------------ My Diamonds

    @Test
    public void myDiamondsListsLotsByStatusRejectsAndOpensALot() throws Exception {
        synchronized (server) {
            // A pending lot (status 2) of D1 and D2, whose figures should match the cart's.
            list("lots").add(CartRoutes.lot(server, user, 2, D1, D2));
            // A confirmed lot (status 1) of D3, given adjusted figures and a less amount in its
            // meta.
            JsonObject confirmed = CartRoutes.lot(server, user, 1, D3);
            JsonObject meta = confirmed.getAsJsonObject("meta");
            meta.addProperty("adjust_discount", -30.0);
            meta.addProperty("adjust_price_per_carat", 5460.0);
            meta.addProperty("adjust_total_price_per_carat", 5350.0);
            JsonObject less = new JsonObject();
            less.addProperty("type", 1);
            less.addProperty("value", 50);
            meta.add("adjust_less", less);
            list("lots").add(confirmed);
        }
        // Drawer row 2 opens My Diamonds on the pending tab.
        MainActivity main = openDrawerRow(2);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        // A single row showing 1.08 ct means the pending lot is on screen and the confirmed lot is
        // not.
        waitFor("the pending lot", () -> rows.getChildCount() == 1 && shows(rows, "1.08"));
        View pending = rows.getChildAt(0);
        assertEquals("2201.85", text(pending, R.id.txtPricePerCarat));
        // Same figures as the cart test, with the discount shown without its sign.
        assertEquals("17.64", text(pending, R.id.txtTotalDiscount));
        assertEquals("1813.40", text(pending, R.id.txtPricePerCt));
        assertEquals("2", text(pending, R.id.txttotalStone));
        // Pending lots hide the final-price block.
        assertFalse(pending.findViewById(R.id.linFinalPrice).isShown());

        // btnConfirm switches to the confirmed tab.
        main.findViewById(R.id.btnConfirm).performClick();
        waitFor("the confirmed lot", () -> rows.getChildCount() == 1 && shows(rows, "0.48"));
        View done = rows.getChildAt(0);
        // The stone's own discount is in brackets, followed by the adjusted 30.00 taken from
        // adjust_discount -30.
        assertEquals("( 27.98 ) 30.00", text(done, R.id.txtTotalDiscount));
        // Stone net per carat 7800 × (1 − 0.2798) = 5617.56 in brackets, then
        // adjust_price_per_carat.
        assertEquals("( 5617.56 ) 5460.00", text(done, R.id.txtPricePerCt));
        assertEquals("Less Amount : ", text(done, R.id.txtLessLabel));
        assertEquals("50", text(done, R.id.txtLess));
        assertEquals("5350.00", text(done, R.id.txtFinalPricePerCt));
        // Total is the final price per carat times the carat: 5350 × 0.48 = 2568.00.
        assertEquals("2568.00", text(done, R.id.txtTotalAmount));

        // a lot opens its stones, each with its own lab's logo, and a stone opens its details
        done.findViewById(R.id.myDiamondRow).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDiamondDetailActivity.class.getName(), open.getComponent().getClassName());
        MyDiamondDetailActivity detail = Robolectric.buildActivity(MyDiamondDetailActivity.class, open).setup().get();
        idle();
        RecyclerView stones = (RecyclerView) detail.findViewById(R.id.recyclerView);
        View stone = row(stones, "ID: DN1003");
        // D3 is graded by HRD, so its row uses the hrd drawable.
        assertEquals(R.drawable.hrd, shadowOf(((ImageView) stone.findViewById(R.id.iconLab)).getDrawable()).getCreatedFromResId());
        assertEquals("-27.98%", text(stone, R.id.txtDiscount));
        stone.findViewById(R.id.layoutRow).performClick();
        Intent details = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiamondDetailActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("data").contains("DN1003"));

        // swipe the pending lot, reject it: it moves to the rejected tab
        main.findViewById(R.id.btnPending).performClick();
        waitFor("the pending lot again", () -> rows.getChildCount() == 1 && shows(rows, "1.08"));
        // The id is saved so the test can check later that the same lot moved to the rejected tab.
        String pendingId = list("lots").get(0).getAsJsonObject().get("id").getAsString();
        swipeOpen(rows.getChildAt(0));
        rows.getChildAt(0).findViewById(R.id.txtReject).performClick();
        // Rejection sets the status to 3 and leaves the pending tab empty.
        waitFor("the rejection", () -> list("lots").get(0).getAsJsonObject().get("status").getAsInt() == 3
                && main.findViewById(R.id.txtNoResult).isShown());
        assertEquals("No Result found.", text(main, R.id.txtNoResult));
        main.findViewById(R.id.btnReject).performClick();
        waitFor("the rejected lot", () -> rows.getChildCount() == 1 && shows(rows, "1.08"));
        // The rejected tab lists the lot that was pending, with the same id and nothing copied.
        assertEquals(pendingId, list("lots").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void myDiamondsLoadsTheNextPageAtTheEnd() throws Exception {
        synchronized (server) {
            // Twelve lots, two more than the first page of ten holds.
            for (int i = 0; i < 12; i++) {
                list("lots").add(CartRoutes.lot(server, user, 2, D1));
            }
        }
        MainActivity main = openDrawerRow(2);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);
        // Scrolling to the last item of the first page triggers loading of the next page.
        rows.smoothScrollToPosition(9);
        // itemCount reads 0 while the list is hidden, so the wait needs a visible list with all
        // 12.
        waitFor("the second page", () -> itemCount(rows) == 12);
    }

    // ------------------------------------------------------------------ deals and offers

    @Test
    public void dealsEditUpdateApproveAndRejectChangeTheServer() throws Exception {
        synchronized (server) {
            // da and db are under offer (status 2); dc is at status 1, so the Under Offer tab
            // lists two deals.
            list("deals").add(deal("da", 2, D1, D2));
            list("deals").add(deal("db", 2, D3));
            list("deals").add(deal("dc", 1, D4));
        }
        // Drawer row 4 opens the deals screen on its Under Offer tab.
        MainActivity main = openDrawerRow(4);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recDealRecyclerView);
        waitFor("two deals under offer", () -> rows.getChildCount() == 2);
        // dealRow finds a deal by piece count; da is the only two-stone deal there.
        View a = dealRow(rows, "2");
        assertEquals("-17.64", text(a, R.id.txtDiscount));
        assertEquals("1.08", text(a, R.id.txtTotalCts));
        // The client bargains sit 2 below each stone: -21.63 and -18.58. Weighted by rap value,
        // (828 × 0.7837 + 1550 × 0.8142) / 2378 = 0.8036 gives -19.64.
        assertEquals("-19.64", ((FloatLabel) a.findViewById(R.id.etDiscount)).getEditText().getText().toString());
        // The admin bargains sit 1 below each stone and give -18.64 by the same weighting.
        assertEquals("-18.64", text(a, R.id.txtKgDiscount));

        // select deal a, counter-offer -20 % (within [-25.64, -17.64]) and update
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        idle();
        assertTrue(main.findViewById(R.id.linearButtons).isShown());
        // The row is looked up again because the check can rebind the list.
        a = dealRow(rows, "2");
        EditText discount = ((FloatLabel) a.findViewById(R.id.etDiscount)).getEditText();
        discount.setText("-20");
        // The done action is what reformats the entry to two decimals.
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("-20.00", discount.getText().toString());
        main.findViewById(R.id.btnUpdate).performClick();
        waitFor("the update", () -> shows(main.getWindow().getDecorView(), "Offer updated"));
        // The screen sends one new client bargain per stone. Their rap-weighted average must come
        // back to the lot's -20, within 0.01.
        double rap = 0, net = 0;
        for (JsonElement e : deal("da").getAsJsonArray("diamonds")) {
            JsonObject d = e.getAsJsonObject();
            JsonArray bargains = d.getAsJsonArray("bargains");
            JsonObject last = bargains.get(bargains.size() - 1).getAsJsonObject();
            assertFalse(last.get("byAdmin").getAsBoolean());
            rap += d.get("rap_price").getAsDouble() * d.get("carat").getAsDouble();
            net += d.get("rap_price").getAsDouble() * d.get("carat").getAsDouble() * (100 + last.get("discount").getAsDouble()) / 100;
        }
        assertEquals(-20.0, net / rap * 100 - 100, 0.01);

        // a second counter-offer right after the first: the newest one is what the list and the details show
        ((CheckBox) dealRow(rows, "2").findViewById(R.id.checkbox)).setChecked(true);
        idle();
        discount = ((FloatLabel) dealRow(rows, "2").findViewById(R.id.etDiscount)).getEditText();
        discount.setText("-22");
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        main.findViewById(R.id.btnUpdate).performClick();
        // Two seeded bargains plus one per update makes four on the first stone after the second
        // update.
        waitFor("the second update", () -> deal("da").getAsJsonArray("diamonds").get(0).getAsJsonObject().getAsJsonArray("bargains").size() == 4);

        // approve deal b: it closes and the list reloads without it
        ((CheckBox) dealRow(rows, "1").findViewById(R.id.checkbox)).setChecked(true);
        // Approving asks first; the dialog is accepted below.
        main.findViewById(R.id.btnConfirm).performClick();
        clickOk();
        waitFor("the approval", () -> deal("db").get("status").getAsInt() == 1 && rows.getChildCount() == 1);
        // After the reload, da shows its newest bargain, -22.00, and not the first counter-offer.
        assertEquals("-22.00", ((FloatLabel) dealRow(rows, "2").findViewById(R.id.etDiscount)).getEditText().getText().toString());

        // deal a opens its details; rejecting there closes it and the list reloads
        dealRow(rows, "2").findViewById(R.id.offerRow).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KGDealDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail activity is built from the captured intent so that its result can be fed back
        // to main.
        KGDealDetailActivity detail = Robolectric.buildActivity(KGDealDetailActivity.class, open).setup().get();
        idle();
        RecyclerView stones = (RecyclerView) detail.findViewById(R.id.recDealDetailRecyclerView);
        assertTrue(row(stones, "DN1001") != null && row(stones, "DN1002") != null);
        JsonArray sent = deal("da").getAsJsonArray("diamonds");
        // Each stone's field shows its own last bargain, rounded by AppConstant.getRoundValue,
        // which can differ from the lot-wide figure.
        assertEquals(AppConstant.getRoundValue(lastBargain(sent.get(0))), ((FloatLabel) row(stones, "DN1001").findViewById(R.id.etDiscount)).getEditText().getText().toString());
        assertEquals(AppConstant.getRoundValue(lastBargain(sent.get(1))), ((FloatLabel) row(stones, "DN1002").findViewById(R.id.etDiscount)).getEditText().getText().toString());
        detail.findViewById(R.id.btnReject).performClick();
        clickOk();
        waitFor("the rejection", () -> detail.isFinishing());
        assertEquals(3, deal("da").get("status").getAsInt());
        // The rejected detail screen finishes with result code 3, the same number as the rejected
        // status.
        assertEquals(3, shadowOf(detail).getResultCode());
        // Main receives the detail's result by hand, as the system would deliver it, and that
        // reloads the list.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor("an empty Under Offer tab", () -> itemCount(rows) == 0 && main.findViewById(R.id.txtNoResult).isShown());

        main.findViewById(R.id.btnClose).performClick();
        // With every deal out of offer (da at 3, db and dc at 1), the closed tab lists all three.
        waitFor("the closed deals", () -> itemCount(rows) == 3);
        main.findViewById(R.id.btnAll).performClick();
        waitFor("all deals", () -> itemCount(rows) == 3);
    }

    @Test
    public void anOfferCreatesADealUnderOfferThatTheDealsScreenLists() throws Exception {
        JSONArray data = new JSONArray();
        // The offer screen takes each stone as a JSON string inside a JSON array, the way the cart
        // passes them.
        for (String id : new String[]{D1, D2, D3, D4, D5}) {
            data.put(seedDiamond(id).toString());
        }
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class,
                new Intent(app, OfferActivity.class).putExtra("data", data.toString())).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) offer.findViewById(R.id.diamondOfferRecyclerView);
        // A list only binds the rows that fit on screen, so the stone count must come from the
        // data.
        assertTrue("some rows stay unbound", rows.getChildCount() < 5);
        assertEquals("5", text(offer, R.id.txtOfferNoOfStone));

        // DN1001 is offered at -25 (within [-27.63, -19.63]); the edit must survive a rebind
        EditText discount = ((FloatLabel) row(rows, "DN1001").findViewById(R.id.etOfferDiscount)).getEditText();
        discount.setText("-25");
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The price follows the discount: 1800 × (1 − 0.25) = 1350.00.
        assertEquals("1350.00", ((FloatLabel) row(rows, "DN1001").findViewById(R.id.etOfferPrice)).getEditText().getText().toString());
        // Forces a rebind; the edited value must be held by the data and not only by the view.
        rows.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("-25.00", ((FloatLabel) row(rows, "DN1001").findViewById(R.id.etOfferDiscount)).getEditText().getText().toString());

        offer.findViewById(R.id.btnOffer).performClick();
        waitFor("the offer", () -> offer.isFinishing());
        // Result code 1 tells the caller the offer went out.
        assertEquals(1, shadowOf(offer).getResultCode());
        assertEquals("Your offer has been sent", ShadowToast.getTextOfLatestToast());
        JsonObject deal = list("deals").get(0).getAsJsonObject();
        assertEquals(2, deal.get("status").getAsInt());
        JsonArray stones = deal.getAsJsonArray("diamonds");
        assertEquals(5, stones.size());
        assertEquals(-25.0, lastBargain(stones.get(0)), 1e-9);
        // D4 and D5 were not edited, so their bargains carry their own discounts.
        assertEquals(-28.77, lastBargain(stones.get(3)), 0.01);
        assertEquals(-24.75, lastBargain(stones.get(4)), 0.01);

        MainActivity main = openDrawerRow(4);
        RecyclerView deals = (RecyclerView) main.findViewById(R.id.recDealRecyclerView);
        waitFor("the new deal", () -> deals.getChildCount() == 1);
        // The new deal is under offer and shows all five stones.
        assertEquals("5", text(deals.getChildAt(0), R.id.txtTotalPcs));
    }

    @Test
    public void offeredFiguresOutsideTheAllowedRangeArePutBack() throws Exception {
        // The intent carries the same extras as a one-stone deal for DN1001.
        DealActivity create = Robolectric.buildActivity(DealActivity.class, dealIntent()).setup().get();
        idle();
        EditText discount = ((FloatLabel) create.findViewById(R.id.etOfferDiscount)).getEditText();
        discount.setText("-28");
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // -28 is below the -27.63 floor, so the field returns to the stone's -19.63.
        assertEquals("-19.63", discount.getText().toString());
        EditText price = ((FloatLabel) create.findViewById(R.id.etOfferPrice)).getEditText();
        price.setText("1500");
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An offer price above the stone's own 1800 × 0.8037 = 1446.66 is put back to that price.
        assertEquals("1446.66", price.getText().toString());

        JSONArray data = new JSONArray().put(seedDiamond(D1).toString());
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class,
                new Intent(app, OfferActivity.class).putExtra("data", data.toString())).setup().get();
        idle();
        View row = ((RecyclerView) offer.findViewById(R.id.diamondOfferRecyclerView)).getChildAt(0);
        EditText offered = ((FloatLabel) row.findViewById(R.id.etOfferDiscount)).getEditText();
        offered.setText("-10");
        offered.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // -10 is above the -19.63 ceiling, so the offer row puts the discount back as well.
        assertEquals("-19.63", offered.getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private JsonArray list(String name) {
        // Returns the server's live array under the given name, so adding to it changes what the
        // server serves.
        synchronized (server) {
            return StandInServer.my(user, name);
        }
    }

    /**
     * Looks up a deal by id and fails the test when none exists.
     */
    private JsonObject deal(String id) {
        synchronized (server) {
            for (JsonElement e : list("deals")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no deal " + id);
    }

    private static double lastBargain(JsonElement diamond) {
        // The last bargain is the newest. The builder below adds the admin one last, so seeded
        // deals start at admin's figure.
        JsonArray bargains = diamond.getAsJsonObject().getAsJsonArray("bargains");
        return bargains.get(bargains.size() - 1).getAsJsonObject().get("discount").getAsDouble();
    }

    private static JsonObject seedDiamond(String id) throws Exception {
        // The path is relative to the test's working directory. The file is read again on every
        // call, so each caller gets its own objects and can change them freely.
        try (FileReader reader = new FileReader("stubs/server/seed.json")) {
            for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("diamonds")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no diamond " + id);
    }

    /** A deal of the stones, each with a client bargain 2 % and an admin bargain 1 % under its discount. */
    private static JsonObject deal(String id, int status, String... ids) throws Exception {
        JsonArray diamonds = new JsonArray();
        for (String stone : ids) {
            JsonObject d = seedDiamond(stone);
            JsonArray bargains = new JsonArray();
            // Client first, admin second; for D1 (-19.63) that gives -21.63 and then -20.63.
            for (boolean admin : new boolean[]{false, true}) {
                JsonObject b = new JsonObject();
                b.addProperty("byAdmin", admin);
                b.addProperty("discount", d.get("discount").getAsDouble() - (admin ? 1 : 2));
                bargains.add(b);
            }
            d.add("bargains", bargains);
            diamonds.add(d);
        }
        JsonObject deal = new JsonObject();
        deal.addProperty("id", id);
        deal.addProperty("status", status);
        // createdAt is the current time in milliseconds.
        deal.addProperty("createdAt", System.currentTimeMillis());
        deal.add("diamonds", diamonds);
        return deal;
    }

    private static JsonObject wish(String id, String name, String colours) {
        // The colour JSON is the base object, and the fixed criteria are added onto it.
        JsonObject w = JsonParser.parseString(colours).getAsJsonObject();
        w.addProperty("id", id);
        w.addProperty("name", name);
        // Expires one week ahead: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
        w.addProperty("expire_date", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        w.add("shape", JsonParser.parseString("[{\"id\":\"5f0000000000000000000001\",\"name\":\"ROUND\"}]"));
        w.add("carat", JsonParser.parseString("[{\"from\":\"0.30\",\"to\":\"0.99\"}]"));
        w.add("clarity", JsonParser.parseString("[{\"id\":\"5f0000000000000000000021\",\"name\":\"FL\"}]"));
        w.add("lab", JsonParser.parseString("[{\"id\":\"5f000000000000000000003e\",\"name\":\"GIA\"}]"));
        return w;
    }

    /** The extras DiamondDetailActivity puts for one stone (DN1001). */
    private Intent dealIntent() {
        // dealPrice is the net per carat: 1800 × (1 − 0.1963) = 1446.66.
        return new Intent(app, DealActivity.class).putExtra("dealPcs", 1).putExtra("dealCts", 0.46)
                .putExtra("dealRapPrice", 1800.0).putExtra("dealDiscount", -19.63).putExtra("dealPrice", 1446.66)
                .putExtra("stockId", D1);
    }

    private MainActivity openDrawerRow(int row) throws Exception {
        // Each call builds a new MainActivity, so a second call also loads its screen again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.kgDrawer);
        // Measuring and laying out the drawer at 600 × 4000 makes all its rows children that can
        // be clicked.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 4000);
        // The child at row + 1 is clicked, so the row numbers count entries after the drawer's
        // first child.
        drawer.getChildAt(row + 1).performClick();
        idle();
        return main;
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms and runs every task due by then, including
        // posted UI work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void clickOk() {
        // Idles first so that a dialog posted by the last click exists before its button is
        // pressed.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is still showing counts, so a dismissed one cannot satisfy the wait.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Drags a swipe row to the left, which reveals its action view. */
    private static void swipeOpen(View row) {
        SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.recyclerview_swipe);
        long t = SystemClock.uptimeMillis();
        // The press starts 10 px inside the right edge, halfway down the row.
        float y = swipe.getHeight() / 2f;
        float x = swipe.getWidth() - 10;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each, 10 ms apart, carry the finger 400 px left before release.
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        idle();
        // Fails right away if the drag did not open the row, before any action view is clicked.
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
    }

    private static int itemCount(RecyclerView rows) {
        // A hidden list counts as 0, whatever its adapter still holds.
        return rows.isShown() ? rows.getAdapter().getItemCount() : 0;
    }

    /** The row (list child) showing the text, or null. */
    private static View row(RecyclerView rows, String text) {
        // Searches only child views, so rows not yet bound give null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (has(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The deal row with the given number of stones. */
    private static View dealRow(RecyclerView rows, String pieces) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first exact match on the piece count wins; a missing row fails the test.
            if (text(rows.getChildAt(i), R.id.txtTotalPcs).equals(pieces)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no deal row of " + pieces);
    }

    private static boolean has(View view, String text) {
        // Views that are not VISIBLE and their subtrees are skipped, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches a substring, so "1.08" also matches longer text that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a shown view under root shows the text. */
    private static boolean shows(View root, String text) {
        // isShown also needs every ancestor to be visible and attached, which has() alone does not
        // check for the root.
        return root != null && root.isShown() && has(root, text);
    }
}
