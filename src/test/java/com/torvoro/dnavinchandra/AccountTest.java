/*
 * Robolectric tests that drive the account screens end to end. Each test signs in through
 * TestServer.login or the login UI, builds activities with Robolectric, clicks real views, and
 * polls with waitFor until replies show up in UserDataPreferences, dialogs, toasts, snackbars or
 * started intents. After a click the main looper is idled so posted work runs. Started activities
 * are taken from the shadow's queue and then built with that same intent. Tests that change a user
 * record on the server, such as the cart or the first name, put it back before they end.
 */
package com.torvoro.dnavinchandra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvoro.dnavinchandra.DataBase.NotificationDbAdapter;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.Model.Notification;
import com.torvoro.dnavinchandra.UserInterface.AboutUsFragment;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.CartFragment;
import com.torvoro.dnavinchandra.UserInterface.ChangePasswordActivity;
import com.torvoro.dnavinchandra.UserInterface.ContactUsFragment;
import com.torvoro.dnavinchandra.UserInterface.DiamondFilterFragment;
import com.torvoro.dnavinchandra.UserInterface.ForgotPassWordActivity;
import com.torvoro.dnavinchandra.UserInterface.FourCsFragment;
import com.torvoro.dnavinchandra.UserInterface.KGDealFragment;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.OurDiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.SettingFragment;
import com.torvoro.dnavinchandra.UserInterface.SplashActivity;
import com.torvoro.dnavinchandra.UserInterface.WishlistFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.registration.UpdateProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.snackbar;
import static com.torvoro.dnavinchandra.Screens.text;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, login, guest, passwords, settings, profile, logout and the drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before every test, so each test can query and change its user records.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the login form from the first screen and lets its delayed work settle, so the email
     * and password fields are ready to fill.
     */
    private LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.openLoginBtn).performClick();
        // Moves the main looper clock on by one second, so work the click posted with a delay has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    /**
     * Fills both fields and taps login. It returns the intent that was started, or null when an
     * alert dialog appeared instead.
     */
    private static Intent submitLogin(final LoginActivity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPass)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return nextStarted(login);
    }

    /**
     * Polls until the activity starts another screen or an alert dialog shows.
     * getNextStartedActivity takes the intent off the queue, so the one found while polling is
     * kept in the array and not read a second time.
     */
    private static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        // In the dialog case the last poll stored null, so the caller gets null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return next[0];
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a drawer row and runs whatever the click posted.
     */
    private static void clickRow(MainActivity main, int row) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.kgDrawer);
        // Measuring and laying out at a fixed 600 by 4000 size makes the RecyclerView bind its
        // view holders without a real window. Without this, findViewHolderForAdapterPosition finds
        // nothing.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 4000);
        // Adapter position 0 is skipped, so row 0 here means adapter position 1.
        drawer.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MainActivity main, int row) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.kgDrawer);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 4000);
        return drawer.findViewHolderForAdapterPosition(row + 1).itemView;
    }

    /**
     * The fragment currently in the main content frame, which is how the tests see which screen a
     * click opened.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    @Test
    public void launchLoadsMastersRateAndSettings() throws Exception {
        TestServer.login(context, "customer@example.com", "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for all three launch results: the masters, a dollar rate of 66.5 and a customer
        // discount of 2.0.
        waitFor(() -> UserDataPreferences.getMasters(context) != null
                && UserDataPreferences.getDollarValue(context) == 66.5
                && UserDataPreferences.getCustomerDiscount(context) == 2.0);
        assertTrue(new JSONObject(UserDataPreferences.getMasters(context)).has("SHAPE"));
        // the Cut filter's symmetry list comes from the SYMMETRY master
        assertTrue(new JSONObject(UserDataPreferences.getFilterCategoryItemData(context, "CUT")).getJSONArray("SYMETRY").length() > 0);
        // Advances two seconds so the splash's delayed hand-off to the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldLoginGoesToLoginAndNewUserStillGetsMasters() throws Exception {
        UserDataPreferences.saveLoginStatus(context, true);
        // A login date 366 days in the past. With it the splash still fetches the masters but
        // sends the user to LoginActivity instead of MainActivity.
        UserDataPreferences.saveLoginDate(context, System.currentTimeMillis() - 366L * 24 * 3600 * 1000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> UserDataPreferences.getMasters(context) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithEmailAndPasswordOpensMainWithTheUser() throws Exception {
        // The spaces around the email show the address is trimmed. The server records a login for
        // the bare address.
        Intent next = submitLogin(loginScreen(), " customer@example.com ", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserDataPreferences.isLogin(context));
        assertTrue(server.loggedIn("customer@example.com"));
        assertFalse(UserDataPreferences.getToken(context).isEmpty());
        assertEquals("customer", UserDataPreferences.getUserName(context));
        // the customer's settings come with the login, so discounts count from the first session
        waitFor(() -> UserDataPreferences.getCustomerDiscount(context) == 2.0);
        // Built with the intent the login started, so the drawer header shows the user just
        // stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Asha", ((TextView) main.findViewById(R.id.txtDrawerName)).getText().toString());
        assertEquals("customer@example.com", ((TextView) main.findViewById(R.id.txtDrawerEmail)).getText().toString());
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = loginScreen();
        // A wrong password stops at the alert dialog, so no screen starts.
        assertNull(submitLogin(login, "customer@example.com", "wrong"));
        assertEquals("Invalid email or password",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(UserDataPreferences.isLogin(context));

        ((EditText) login.findViewById(R.id.etEmail)).setText("");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter email id", snackbar(login));
        ((EditText) login.findViewById(R.id.etEmail)).setText("customer@example.com");
        ((EditText) login.findViewById(R.id.etPass)).setText("");
        login.findViewById(R.id.loginBtn).performClick();
        // With an empty password no screen opens either.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guestLoginShowsTheGuestDrawer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtGuestLogin).performClick();
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserDataPreferences.isLogin(context));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Hi Guest", ((TextView) main.findViewById(R.id.txtDrawerName)).getText().toString());
        // For a guest, drawer rows 1 to 5 hide their content. Row 10, which logs out a signed-in
        // user, reads "Login" instead.
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.GONE, row(main, i).findViewById(R.id.linDrawer).getVisibility());
        }
        assertEquals("Login", ((TextView) row(main, 10).findViewById(R.id.txtDrawer)).getText().toString());
    }

    @Test
    public void forgotPasswordCodeSetsANewPassword() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etForgotPass)).setText("reset@example.com");
        popup.findViewById(R.id.txtOk).performClick();
        // The server must hold a reset code for the address and the snackbar must confirm it. Only
        // then does the login screen open the reset screen.
        waitFor(() -> server.resetCode("reset@example.com") != null
                && "Forgot code is send to your email address,please check.".equals(snackbar(login)));

        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassWordActivity.class.getName(), open.getComponent().getClassName());
        ForgotPassWordActivity reset = Robolectric.buildActivity(ForgotPassWordActivity.class, open).setup().get();
        // The reset screen arrives with the email already filled in from the popup.
        assertEquals("reset@example.com", ((EditText) reset.findViewById(R.id.etEmailId)).getText().toString());
        ((EditText) reset.findViewById(R.id.etForgotCode)).setText("wrong-code");
        ((EditText) reset.findViewById(R.id.etPasswordNew)).setText("fresh22");
        ((EditText) reset.findViewById(R.id.etPasswordReNew)).setText("fresh22");
        reset.findViewById(R.id.btnChngPassword).performClick();
        waitFor(() -> "Invalid reset code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the reset screen open, so the user can try again.
        assertFalse(reset.isFinishing());

        ((EditText) reset.findViewById(R.id.etForgotCode)).setText(server.resetCode("reset@example.com"));
        reset.findViewById(R.id.btnChngPassword).performClick();
        waitFor(reset::isFinishing);
        // Logging in with the new password succeeding proves the server stored it.
        assertNotNull(TestServer.login(context, "reset@example.com", "fresh22"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        TestServer.login(context, "change@example.com", "secret3");
        MainActivity main = main();
        main.findViewById(R.id.imgSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingFragment);
        main.findViewById(R.id.btnChangePassword).performClick();
        // Changing the password happens in its own activity, started from the settings fragment.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), open.getComponent().getClassName());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, open).setup().get();
        ((EditText) change.findViewById(R.id.etPasswordCurrent)).setText("wrong");
        ((EditText) change.findViewById(R.id.etPasswordNew)).setText("newer44");
        ((EditText) change.findViewById(R.id.etPasswordReNew)).setText("newer44");
        change.findViewById(R.id.btnChngPassword).performClick();
        // A wrong current password is reported in a toast and the screen stays open.
        waitFor(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.etPasswordCurrent)).setText("secret3");
        change.findViewById(R.id.btnChngPassword).performClick();
        waitFor(change::isFinishing);
        // A successful change finishes with result code 14 and starts LoginActivity, so the user
        // signs in again with the new password.
        assertEquals(14, shadowOf(change).getResultCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newer44", server.user("change@example.com").get("password").getAsString());
    }

    @Test
    public void settingsCurrencyWishlistAndTour() throws Exception {
        TestServer.login(context, "customer@example.com", "secret1");
        UserDataPreferences.saveDollarValue(context, "66.50");
        MainActivity main = main();
        main.findViewById(R.id.imgSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A plain TextView used only to read what setCurrencyText writes for the selected
        // currency.
        TextView price = new TextView(main);
        main.findViewById(R.id.radioINRCurrency).performClick();
        AppConstant.setCurrencyText(main, price, 100.0);
        // INR multiplies by the saved rate: 100.0 × 66.50 = 6650.00. With USD the amount stays
        // 100.00.
        assertEquals("6650.00", price.getText().toString());
        main.findViewById(R.id.radioUSDCurrency).performClick();
        AppConstant.setCurrencyText(main, price, 100.0);
        assertEquals("100.00", price.getText().toString());

        assertTrue(UserDataPreferences.isWishListSaved(main));
        // Tapping the wishlist row flips the saved setting from true to false.
        main.findViewById(R.id.linWishlist).performClick();
        assertFalse(UserDataPreferences.isWishListSaved(main));

        // Stores a key first, so the empty check after the tour proves the tap cleared this
        // preferences file.
        main.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE).edit().putBoolean("diamond", true).commit();
        main.findViewById(R.id.btnTakeTour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
        // Taking the tour also switches to the diamond filter screen with the title "Diamonds".
        assertTrue(shown(main) instanceof DiamondFilterFragment);
        assertEquals("Diamonds", main.getSupportActionBar().getTitle().toString());

        // with INR the cart shows DN1001's rap price of 1800 at the saved rate
        StandInServer.my(server.user("customer@example.com"), "cart").add("5f0000000000000000000064");
        main.findViewById(R.id.imgSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.radioINRCurrency).performClick();
        clickRow(main, 1);
        RecyclerView cart = (RecyclerView) main.findViewById(R.id.diamondRecyclerView);
        // With INR selected the price is 1800 × 66.50 = 119700.00. The cart's loading is
        // asynchronous, so the test polls for the first row.
        waitFor(() -> cart.getAdapter().getItemCount() > 0 && "119700.00".equals(text(Screens.row(cart, 0), R.id.txtPrice)));
        // Empties the user's cart again, leaving it as it was before this test.
        StandInServer.my(server.user("customer@example.com"), "cart").remove(0);
    }

    @Test
    public void editProfileStoresItAndRefreshesTheHeader() throws Exception {
        TestServer.login(context, "customer@example.com", "secret1");
        MainActivity main = main();
        // Tapping the drawer header opens UpdateProfileActivity. The test keeps that intent so it
        // can return the result to the same request later.
        main.findViewById(R.id.navDrawerHeader).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), open.getComponent().getClassName());

        final UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class, open).setup().get();
        final Spinner city = (Spinner) update.findViewById(R.id.spinnerCity);
        // The test waits until the city spinner has moved past position 0 and only then reads the
        // filled form.
        waitFor(() -> city.getSelectedItemPosition() > 0);
        EditText firstName = (EditText) update.findViewById(R.id.etFirstName);
        assertEquals("Asha", firstName.getText().toString());
        assertEquals("12 Diamond Lane", ((EditText) update.findViewById(R.id.etAddress1)).getText().toString());
        assertTrue(((Spinner) update.findViewById(R.id.spinnerCountry)).getSelectedItemPosition() > 0);

        firstName.setText("Ashaben");
        update.findViewById(R.id.btnSubmit).performClick();
        waitFor(update::isFinishing);
        // Only the first name was edited. The city keeps the value the form was filled with.
        assertEquals("Ashaben", server.user("customer@example.com").get("first_name").getAsString());
        assertEquals("5f0000000000000000000052", server.user("customer@example.com").get("city").getAsString());
        // A successful update finishes with result 1001, which MainActivity expects when the
        // header asks for a refresh.
        assertEquals(1001, shadowOf(update).getResultCode());

        // Delivers result 1001 back to MainActivity, which redraws the drawer name from the
        // updated profile.
        shadowOf(main).receiveResult(open, 1001, null);
        assertEquals("Ashaben", ((TextView) main.findViewById(R.id.txtDrawerName)).getText().toString());
        // Sets the first name back, because other tests expect "Asha".
        server.user("customer@example.com").addProperty("first_name", "Asha");
    }

    @Test
    public void logoutDropsTokenPreferencesAndNotifications() throws Exception {
        // Reads the password from the server because another test may have reset it.
        TestServer.login(context, "reset@example.com", server.user("reset@example.com").get("password").getAsString());
        NotificationDbAdapter db = new NotificationDbAdapter(context);
        db.open();
        Notification notification = new Notification();
        notification.setId("n1");
        notification.setMessage("hello");
        // One stored notification makes it visible below that logout deletes the table: the count
        // falls from 1 to 0.
        db.insUpdate(new ArrayList<>(java.util.Collections.singletonList(notification)));
        db.close();

        MainActivity main = main();
        // For a signed-in user, row 10 logs out.
        clickRow(main, 10);
        waitFor(main::isFinishing);
        // Logging out ends the session on the server, clears the login flag and token on the
        // device, and opens LoginActivity.
        assertFalse(server.loggedIn("reset@example.com"));
        assertFalse(UserDataPreferences.isLogin(context));
        assertEquals("", UserDataPreferences.getToken(context));
        db.open();
        assertEquals(0, db.getCount());
        db.close();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndBadgesShowCounts() throws Exception {
        TestServer.login(context, "customer@example.com", "secret1");
        // Two cart items, so the cart badge should read "2" once the counts load.
        StandInServer.my(server.user("customer@example.com"), "cart").add("5f0000000000000000000064");
        StandInServer.my(server.user("customer@example.com"), "cart").add("5f0000000000000000000065");
        MainActivity main = main();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.widget.DrawerLayout drawerLayout = (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.nav_drawer);
        // Opened without animation (false) so the rows can be laid out at once.
        drawerLayout.openDrawer(android.support.v4.view.GravityCompat.START, false);
        waitFor(() -> "2".equals(((TextView) row(main, 1).findViewById(R.id.txtCount)).getText().toString()));
        // Empties the cart again now that the badge has been checked.
        StandInServer.my(server.user("customer@example.com"), "cart").remove(0);
        StandInServer.my(server.user("customer@example.com"), "cart").remove(0);

        // Index i expects the screen of row i. Entries 0 and 3 are null: index 0 is never used,
        // and row 3 starts AppointmentActivity rather than showing a fragment.
        Class<?>[] screens = {null, CartFragment.class, MyDiamondFragment.class, null, KGDealFragment.class,
                WishlistFragment.class, OurDiamondFragment.class, FourCsFragment.class, AboutUsFragment.class,
                ContactUsFragment.class, DiamondFilterFragment.class};
        for (int i = 1; i < screens.length; i++) {
            // The last index is mapped to row 0. For example, i = 1 clicks row 1 and expects
            // CartFragment, while i = 10 clicks row 0 and expects DiamondFilterFragment, so row 0
            // is checked last.
            int r = i == screens.length - 1 ? 0 : i;
            clickRow(main, r);
            if (r == 3) {
                assertEquals(AppointmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else {
                // The row number is included in the message, so a failure shows which row went
                // wrong.
                assertTrue("row " + r, screens[i].isInstance(shown(main)));
            }
        }
    }
}
