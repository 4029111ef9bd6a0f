/*
 * Robolectric tests of where SplashActivity sends the user. splashOpens builds the splash, moves
 * the main looper's clock two seconds ahead so that steps it posted with a delay run, and returns
 * the intent it started. Each test first makes sure the shared server is running.
 */
package com.torvoro.dnavinchandra;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.UserInterface.SplashActivity;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Splash routes to Login for a new user and to Main for a user logged in today, and to no
 * screen when the user leaves with back first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test. TestServer.start creates the server only once per run and sets the
     * API address property.
     */
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    private Intent splashOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null when the splash started nothing, which the back test relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserSeesLogin() {
        assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashOpensNoScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is pressed before the two seconds pass, so nothing may be started when the clock is
        // advanced.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void userLoggedInTodaySeesMainWithDrawer() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The login status, a login date of now and the user info together make the splash treat
        // this user as logged in today.
        UserDataPreferences.saveLoginStatus(context, true);
        UserDataPreferences.saveLoginDate(context, System.currentTimeMillis());
        UserDataPreferences.saveUserInfo(context, new JSONObject("{\"first_name\":\"Asha\",\"email\":\"customer@example.com\"}"));
        Intent next = splashOpens();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Main is started with the exact intent Splash sent, so any extras it carries reach Main.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.kgDrawer);
        // measure(0, 0) passes UNSPECIFIED specs. The 600 by 4000 box then leaves room for all
        // twelve rows to be attached as children.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 4000);
        // header row plus the eleven drawer rows
        assertEquals(12, drawer.getAdapter().getItemCount());
        // Child 0 is the header, so child 1 is the first drawer row. Child indexes match adapter
        // positions here only because the tall layout leaves no row scrolled away.
        TextView first = (TextView) drawer.getChildAt(1).findViewById(R.id.txtDrawer);
        assertEquals("Diamonds", first.getText().toString());
    }
}
