/*
 * Drives the app's sign-up screens under Robolectric against a StandInServer started for each
 * test, then reads the stored user back from the server and logs in with the new credentials.
 * Three forms are covered: the one-page form that Login, its sign-up button and the guest banner
 * all open; the simple form with collapsible sections; and the multi-step KYC wizard with document
 * uploads through a file chooser. The helpers fetch the country list the callers pass in, pick
 * spinner labels once their lists have loaded, wait for the next alert dialog and wait for a
 * wizard step. The last two tests check each form's own field checks and the server's refusal of
 * an email that is already registered.
 */
package com.torvoro.dnavinchandra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.coruscate.filepicker.FileChooser;
import com.google.gson.JsonObject;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.registration.BankDetailFragment;
import com.torvoro.dnavinchandra.registration.CompanyDetailFragment;
import com.torvoro.dnavinchandra.registration.DetailKeyPersonFragment;
import com.torvoro.dnavinchandra.registration.NewRegistrationActivity;
import com.torvoro.dnavinchandra.registration.OtherDetailFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import stubserver.StandInServer;

import static com.torvoro.dnavinchandra.Screens.snackbar;
import static com.torvoro.dnavinchandra.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration: the one-page sign-up opened from Login, the simple sign-up and the KYC wizard
 * (both started by Android), with the country/state/city pickers, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // A new server per test, so users created by one test do not exist in the next.
        server = TestServer.start();
    }

    // ---- helpers ----

    /** The country list as the app's callers put it in the extra "country". */
    private static ArrayList<String> countries() throws Exception {
        // Reads the country list straight from the server's API base URL, which the test run
        // supplies as a system property.
        try (InputStream in = new URL(System.getProperty("dnavinchandra.api") + "v1/countries").openStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body would make next() throw NoSuchElementException.
            return AppConstant.JSONArrayToArrayList(new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data"));
        }
    }

    private static int indexOf(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // label.equals() is used because spinner items can be any object; an item that is not
            // an equal String never matches, and -1 means not found.
            if (label.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void pick(Spinner spinner, String label) {
        // Spinner lists load asynchronously, so this waits for the label to appear, selects it,
        // then waits until the selection has really taken.
        waitFor(() -> indexOf(spinner, label) >= 0);
        spinner.setSelection(indexOf(spinner, label));
        waitFor(() -> label.equals(spinner.getSelectedItem()));
    }

    /** The cascade: states load for the country picked, cities for the state. */
    private static void pickPlace(View form, String country, String state, String city) {
        // Order matters: the state list is filled only after a country is chosen, and cities only
        // after a state, so each pick waits on the list the previous one caused to load.
        pick((Spinner) form.findViewById(R.id.spinnerCountry), country);
        pick((Spinner) form.findViewById(R.id.spinnerState), state);
        pick((Spinner) form.findViewById(R.id.spinnerCity), city);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static AlertDialog dialogAfter(AlertDialog before) {
        // Waits for a dialog newer than before; passing null accepts any dialog, which relies on
        // no earlier dialog being recorded in this test.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static View step(com.torvoro.dnavinchandra.registration.RegistrationActivity wizard, Class<?> kind) {
        // currentFragment is the wizard's field for the active step; the view is returned only
        // once that step is the given fragment class and visible.
        waitFor(() -> kind.isInstance(wizard.currentFragment) && wizard.currentFragment.isVisible());
        return wizard.currentFragment.getView();
    }

    // ---- jobs ----

    @Test
    public void signUpFromLoginCreatesUserWhoCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link on Login starts the one-page form, so the test builds that form from
        // the very intent Login fired.
        login.findViewById(R.id.txtOpenSignUp).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(NewRegistrationActivity.class.getName(), opened.getComponent().getClassName());

        NewRegistrationActivity activity = Robolectric.buildActivity(NewRegistrationActivity.class, opened).setup().get();
        View form = activity.findViewById(R.id.nav_contentframe);
        // the one-page form shows its own login fields and Submit, and no wizard Next or user type
        assertTrue(form.findViewById(R.id.btnSubmit).isShown() && form.findViewById(R.id.etConfirmPassword).isShown());
        assertFalse(form.findViewById(R.id.txtNext).isShown() || form.findViewById(R.id.spinnerUserType).isShown());
        type(form, R.id.etFirstName, "Nina");
        type(form, R.id.etLastName, "Rao");
        type(form, R.id.etUsername, "nina");
        type(form, R.id.etPassword, "pass123");
        type(form, R.id.etConfirmPassword, "pass123");
        type(form, R.id.etEmail, "nina@example.com");
        type(form, R.id.etMobile, "9123456780");
        type(form, R.id.etAddress1, "4 Gem Road");
        // India, Maharashtra and Pune are picked in cascade order after the text fields are
        // filled.
        pickPlace(form, "India", "Maharashtra", "Pune");
        form.findViewById(R.id.btnSubmit).performClick();

        AlertDialog done = dialogAfter(null);
        assertEquals("Registration successful. You can now log in.", message(done));
        JsonObject stored = server.user("nina@example.com");
        // The stored city is a value, not the label Pune, so the test compares it with the exact
        // value the server keeps.
        assertEquals("5f0000000000000000000053", stored.get("city").getAsString());
        assertEquals("4 Gem Road", stored.getAsJsonObject("address").get("line1").getAsString());
        // Confirming the success dialog finishes the form and starts Login.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new email and password proves the server kept a usable account.
        assertEquals("Nina", TestServer.login(activity, "nina@example.com", "pass123").getJSONObject("user").getString("first_name"));
    }

    @Test
    public void aChangedCountryOrStateDropsThePlacesPickedBelowIt() throws Exception {
        // India / Gujarat / Ahmedabad, then Maharashtra; and India / Gujarat, then Belgium
        String[][] probes = {{"Maharashtra", "Pune", "Select City"}, {"Belgium", "Antwerp Province", "Select State"}};
        // Each probe gets a fresh form; the lower-cased first entry, "maharashtra" or "belgium",
        // becomes the username and email so the two users differ.
        for (String[] probe : probes) {
            String name = probe[0].toLowerCase();
            Intent intent = new Intent(context, NewRegistrationActivity.class).putStringArrayListExtra("country", countries());
            NewRegistrationActivity activity = Robolectric.buildActivity(NewRegistrationActivity.class, intent).setup().get();
            View form = activity.findViewById(R.id.nav_contentframe);
            type(form, R.id.etFirstName, "Ravi");
            type(form, R.id.etLastName, "Sen");
            type(form, R.id.etUsername, name);
            type(form, R.id.etPassword, "pass123");
            type(form, R.id.etConfirmPassword, "pass123");
            type(form, R.id.etEmail, name + "@example.com");
            type(form, R.id.etAddress1, "1 Main Road");
            pickPlace(form, "India", "Gujarat", "Ahmedabad");
            // For Maharashtra the state changes and the city list below it is checked; for Belgium
            // the country changes and the state list is checked.
            Spinner changed = (Spinner) form.findViewById(probe[0].equals("Belgium") ? R.id.spinnerCountry : R.id.spinnerState);
            Spinner below = (Spinner) form.findViewById(probe[0].equals("Belgium") ? R.id.spinnerState : R.id.spinnerCity);
            pick(changed, probe[0]);
            // Waits until the lower list holds a place of the new parent, so the selection is
            // checked only after that list has reloaded.
            waitFor(() -> indexOf(below, probe[1]) >= 0);
            // The earlier choice must be gone, leaving the prompt entry, e.g. "- Select City -".
            assertEquals("- " + probe[2] + " -", below.getSelectedItem());
            form.findViewById(R.id.btnSubmit).performClick();

            assertEquals("Registration successful. You can now log in.", message(dialogAfter(null)));
            JsonObject stored = server.user(name + "@example.com");
            assertEquals(name, stored.get("username").getAsString());
            // The city is dropped in both probes; the state is missing only for Belgium, where no
            // state was picked after the country changed.
            assertFalse(stored.has("city"));
            assertEquals(probe[0].equals("Belgium") ? "5f000000000000000000004d" : "5f000000000000000000004c", stored.get("country").getAsString());
            assertEquals(probe[0].equals("Belgium"), !stored.has("state"));
            // Clears the recorded dialog so the next probe's dialogAfter(null) cannot pick up this
            // one.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void signUpButtonOpensTheSameForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the button comes back when the login form is closed again
        login.findViewById(R.id.openLoginBtn).performClick();
        // One second of main-looper time lets the login form open, and later close, before the
        // next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.imgBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.openSignUpBtn).getVisibility());
        login.findViewById(R.id.openSignUpBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(NewRegistrationActivity.class.getName(), opened.getComponent().getClassName());
        // The form gets the full country list from the server as its "country" extra.
        assertEquals(countries().size(), opened.getStringArrayListExtra("country").size());
    }

    @Test
    public void guestBannerSignUpLinkOpensTheSameForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView banner = (TextView) main.findViewById(R.id.txtSignUpLogin);
        assertTrue(banner.isShown());
        android.text.Spanned text = (android.text.Spanned) banner.getText();
        // The link sits in a ClickableSpan inside the banner text, so the first span's onClick is
        // called directly; clicking the TextView would not reach it.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(banner);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewRegistrationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(countries().size(), opened.getStringArrayListExtra("country").size());
    }

    @Test
    public void simpleSignUpWithCollapsibleSectionsCreatesUserWhoCanLogIn() throws Exception {
        // Written with its full name because the wizard in the registration package is also called
        // RegistrationActivity.
        Intent intent = new Intent(context, com.torvoro.dnavinchandra.LogInSignUp.RegistrationActivity.class)
                .putStringArrayListExtra("country", countries());
        Activity activity = Robolectric.buildActivity(com.torvoro.dnavinchandra.LogInSignUp.RegistrationActivity.class, intent).setup().get();
        View form = activity.findViewById(android.R.id.content);

        // only active countries are offered
        Spinner country = (Spinner) form.findViewById(R.id.spinnerCountry);
        assertEquals(3, country.getCount());
        // Atlantis is absent from the offered countries.
        assertEquals(-1, indexOf(country, "Atlantis"));

        // Sections open in two steps: the first header reveals a second, which reveals the
        // personal-detail fields.
        form.findViewById(R.id.txtPDabove).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtPDcentre).getVisibility());
        form.findViewById(R.id.txtPDcentre).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linPersonalDetail).getVisibility());

        type(form, R.id.etFirstName, "Omar");
        type(form, R.id.etUsername, "omar");
        type(form, R.id.etEmail, "omar@example.com");
        type(form, R.id.etPassword, "pw4omar");
        type(form, R.id.etConfirmPassword, "pw4omar");
        type(form, R.id.etLine1, "9 Pelikaanstraat");
        type(form, R.id.etLine2, "Floor 2");
        pickPlace(form, "Belgium", "Antwerp Province", "Antwerp");
        // The simple form submits with btnSignup, not btnSubmit.
        form.findViewById(R.id.btnSignup).performClick();

        AlertDialog done = dialogAfter(null);
        assertEquals("Registration successful. You can now log in.", message(done));
        JsonObject stored = server.user("omar@example.com");
        assertEquals("5f0000000000000000000056", stored.get("city").getAsString());
        // Both address lines typed here are stored under address.
        assertEquals("Floor 2", stored.getAsJsonObject("address").get("line2").getAsString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        assertEquals("omar", TestServer.login(activity, "omar@example.com", "pw4omar").getJSONObject("user").getString("username"));
    }

    @Test
    public void kycWizardWalksAllStepsAndUploadsDocumentsWithTheNewUser() throws Exception {
        // Storage permissions are granted up front so the file chooser can list external storage
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        String[] files = {"id.jpg", "pan.pdf", "trade.doc", "other.png"};
        for (String name : files) {
            // Each file's content is "document " plus its name, so sizes are known, e.g. pan.pdf
            // holds 16 bytes.
            Files.write(new File(storage, name).toPath(), ("document " + name).getBytes("UTF-8"));
        }

        Intent intent = new Intent(context, com.torvoro.dnavinchandra.registration.RegistrationActivity.class)
                .putStringArrayListExtra("country", countries());
        com.torvoro.dnavinchandra.registration.RegistrationActivity wizard =
                Robolectric.buildActivity(com.torvoro.dnavinchandra.registration.RegistrationActivity.class, intent).setup().get();

        // The wizard opens on its profile step, read straight from currentFragment.
        View profile = wizard.currentFragment.getView();
        // the first step shows Next and the user type; the login fields come in the last step
        assertTrue(profile.findViewById(R.id.txtNext).isShown() && profile.findViewById(R.id.spinnerUserType).isShown());
        assertFalse(profile.findViewById(R.id.btnSubmit).isShown() || profile.findViewById(R.id.etUsername).isShown());
        // Pressing Next with no user type chosen is refused with a snackbar before anything else
        // is checked.
        profile.findViewById(R.id.txtNext).performClick();
        assertEquals("please select user type", snackbar(wizard));
        pick((Spinner) profile.findViewById(R.id.spinnerUserType), "Customer");
        type(profile, R.id.etFirstName, "Priya");
        type(profile, R.id.etLastName, "Iyer");
        type(profile, R.id.etEmail, "priya@example.com");
        type(profile, R.id.etAddress1, "7 Ring Road");
        pickPlace(profile, "India", "Gujarat", "Surat");
        profile.findViewById(R.id.txtNext).performClick();

        View company = step(wizard, CompanyDetailFragment.class);
        // The company step shows the name entered on the profile step at the start of its header.
        assertTrue(((TextView) company.findViewById(R.id.txtUserProfile)).getText().toString().startsWith("Priya Iyer"));
        type(company, R.id.etCompanyName, "Iyer Gems");
        pick((Spinner) company.findViewById(R.id.spinnerCompany), "PARTNERSHIP");
        company.findViewById(R.id.txtNext).performClick();

        View keyPerson = step(wizard, DetailKeyPersonFragment.class);
        type(keyPerson, R.id.etSalesPersonName, "Kiran");
        keyPerson.findViewById(R.id.txtNext).performClick();

        View bank = step(wizard, BankDetailFragment.class);
        type(bank, R.id.etBankName, "Gem Bank");
        bank.findViewById(R.id.txtNext).performClick();

        View other = step(wizard, OtherDetailFragment.class);
        type(other, R.id.etUsername, "priya");
        type(other, R.id.etPassword, "kyc-pass");
        type(other, R.id.etConfirmPassword, "kyc-pass");
        // Pressing Done with no KAM chosen is refused with a snackbar, so the KAM is picked next.
        other.findViewById(R.id.btnDone).performClick();
        assertEquals("Please select KAM", snackbar(wizard));
        pick((Spinner) other.findViewById(R.id.spinnerKam), "Ravi Shah");
        // The first reference card inside linRefLayout holds the reference fields.
        View card = ((android.view.ViewGroup) other.findViewById(R.id.linRefLayout)).getChildAt(0);
        type(card, R.id.etRefName, "Dev");
        type(card, R.id.etCompanyNameRef, "Dev Diamonds");

        // Paired by index with files: id.jpg for the election card, pan.pdf for the PAN card,
        // trade.doc for trade registration, other.png for the passport.
        int[] uploads = {R.id.txtUploadDocumentElectionCard, R.id.txtUploadDocumentPanCard,
                R.id.txtUploadDocumentTradeRegistration, R.id.txtUploadDocumentPassPort};
        for (int i = 0; i < uploads.length; i++) {
            other.findViewById(uploads[i]).performClick();
            // Each upload button starts the file chooser for a result; the chooser is then built
            // by hand from that same intent.
            ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
            FileChooser chooser = Robolectric.buildActivity(FileChooser.class, asked.intent).setup().get();
            ListView list = findList(chooser.getWindow().getDecorView());
            int row = -1;
            // Finds the row showing this file's name; if two rows matched the last would win, and
            // with none row stays -1.
            for (int r = 0; r < list.getCount(); r++) {
                if (files[i].equals(list.getItemAtPosition(r))) {
                    row = r;
                }
            }
            list.performItemClick(null, row, row);
            assertTrue(chooser.isFinishing());
            // Hands the chooser's result code and intent back to the wizard as its activity
            // result.
            shadowOf(wizard).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        }
        // The button label now shows the document kind with the chosen file name.
        assertEquals("Photo id (id.jpg)", ((TextView) other.findViewById(R.id.txtUploadDocumentElectionCard)).getText().toString());
        other.findViewById(R.id.btnDone).performClick();

        AlertDialog done = dialogAfter(null);
        assertEquals("Registration successful. You can now log in.", message(done));
        JsonObject stored = server.user("priya@example.com");
        assertEquals("5f0000000000000000000060", stored.get("kam").getAsString());
        // Picking "Customer" on the profile step is expected to be stored as type 3.
        assertEquals(3, stored.get("type").getAsInt());
        assertEquals("7 Ring Road", stored.getAsJsonObject("address").get("line1").getAsString());
        assertEquals("5f0000000000000000000058", stored.getAsJsonObject("company").get("type").getAsString());
        assertEquals("Kiran", stored.getAsJsonObject("key_person").get("name").getAsString());
        assertEquals("Gem Bank", stored.getAsJsonObject("bank").get("name").getAsString());
        assertEquals("Dev", stored.getAsJsonArray("reference").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject documents = stored.getAsJsonObject("documents");
        assertEquals("id.jpg", documents.getAsJsonObject("photoid_proof").get("file_name").getAsString());
        // The file picked through the passport button is expected under other_photo.
        assertEquals("other.png", documents.getAsJsonObject("other_photo").get("file_name").getAsString());
        // Checks the uploaded size against the file's known content, 16 bytes for pan.pdf.
        assertEquals(("document pan.pdf").length(), documents.getAsJsonObject("pan_card").get("size").getAsInt());
        assertTrue(documents.has("trade_registration_form"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());

        assertEquals("Priya", TestServer.login(wizard, "priya@example.com", "kyc-pass").getJSONObject("user").getString("first_name"));
    }

    /**
     * Depth-first search of the chooser's window for its first ListView in child order; null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the forms' own checks and the server's refusals ----

    @Test
    public void signUpFormChecksFieldsAndServerRefusesAKnownEmail() throws Exception {
        Intent intent = new Intent(context, NewRegistrationActivity.class).putStringArrayListExtra("country", countries());
        NewRegistrationActivity activity = Robolectric.buildActivity(NewRegistrationActivity.class, intent).setup().get();
        View form = activity.findViewById(R.id.nav_contentframe);
        type(form, R.id.etFirstName, "Asha");
        // With only the first name typed, the first failed check reported is the missing last
        // name.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("please enter last name", snackbar(activity));

        type(form, R.id.etLastName, "Mehta");
        type(form, R.id.etUsername, "asha2");
        type(form, R.id.etPassword, "secret1");
        type(form, R.id.etConfirmPassword, "secret2");
        type(form, R.id.etEmail, "Customer@example.com");
        form.findViewById(R.id.btnSubmit).performClick();
        // Mismatched passwords are caught by the form itself, and no dialog means no request
        // reached the server.
        assertEquals("Password not match with confirm Password", snackbar(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(form, R.id.etConfirmPassword, "secret1");
        form.findViewById(R.id.btnSubmit).performClick();
        // With matching passwords the request is sent, and the test expects the server to treat
        // the capitalised email as already taken.
        AlertDialog refused = dialogAfter(null);
        assertEquals("This email is already registered", message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a refusal the form stays open, and the existing customer's record keeps its
        // username.
        assertFalse(activity.isFinishing());
        assertEquals("customer", server.user("customer@example.com").get("username").getAsString());
    }

    @Test
    public void simpleSignUpChecksPasswordsAndServerRefusesAKnownEmail() throws Exception {
        Intent intent = new Intent(context, com.torvoro.dnavinchandra.LogInSignUp.RegistrationActivity.class)
                .putStringArrayListExtra("country", countries());
        Activity activity = Robolectric.buildActivity(com.torvoro.dnavinchandra.LogInSignUp.RegistrationActivity.class, intent).setup().get();
        // No confirm password is typed before the first tap.
        type(activity.findViewById(android.R.id.content), R.id.etUsername, "g2");
        type(activity.findViewById(android.R.id.content), R.id.etEmail, "guest@example.com");
        type(activity.findViewById(android.R.id.content), R.id.etPassword, "123");
        activity.findViewById(R.id.btnSignup).performClick();
        // The simple form reports the mismatch as a toast, not a snackbar.
        assertEquals("Confirm Password do not match", ShadowToast.getTextOfLatestToast());

        type(activity.findViewById(android.R.id.content), R.id.etConfirmPassword, "123");
        activity.findViewById(R.id.btnSignup).performClick();
        AlertDialog refused = dialogAfter(null);
        assertEquals("This email is already registered", message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
