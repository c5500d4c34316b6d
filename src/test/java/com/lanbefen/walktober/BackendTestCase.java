package com.lanbefen.walktober;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.ANRequest;
import com.lanbefen.walktober.Activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screens' tests: a fresh backend stand-in for each test, the app pointed at it, and
 * a bounded wait for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /** Seeded team owner and seeded team member of the backend stand-in. */
    public static final String OWNER_EMAIL = "alex@example.com", OWNER_PASSWORD = "walk2026";
    public static final String MEMBER_EMAIL = "sam@example.com", MEMBER_PASSWORD = "steps123";

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        // This test's server address, set before any screen is built and cleared after the test.
        System.setProperty("walktober.api.base", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("walktober.api.base");
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is ten seconds from the call, not from the start of the test.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Network answers are posted to the main looper, which Robolectric only runs when
                // idled.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The pause lets the network threads make progress between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test straight away instead of being
            // retried.
            throw new AssertionError(e);
        }
        fail("condition not met within ten seconds");
    }

    /** Waits until no request is in flight, then runs the answers they posted. */
    protected static void settle() throws Exception {
        // Reads the networking library's private static client by reflection; this breaks if that
        // field is renamed.
        Field field = ANRequest.class.getDeclaredField("CLIENT");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        // Runs the callbacks the last calls posted after they finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The tab fragment a host shows; the tabs shown before stay added, hidden. */
    protected static Fragment shown(FragmentActivity host) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // Hidden tabs still have views, so both checks are needed. Returns the first match, or
            // null when none is shown.
            if (fragment.getView() != null && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Logs in through LoginActivity and waits until the session is stored. */
    protected static void login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_username, email);
        type(activity, R.id.edit_password, password);
        click(activity, R.id.btn_login);
        // Done once any user id is stored. An id that is already stored returns at once, and a
        // refused login fails after ten seconds.
        waitUntil(() -> !prefs().getString("PREF_USER_ID", "").isEmpty());
    }
}
