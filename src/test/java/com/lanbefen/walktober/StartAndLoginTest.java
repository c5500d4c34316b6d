/*
 * Drives the landing and login screens. It covers the landing texts and its button to sign-up, the
 * checks that stop an empty login, a good login that fills the stored session and starts home, and
 * a refused login. Results are read from views, recorded intents, toasts and the preferences
 * through prefs().
 */
package com.lanbefen.walktober;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.walktober.Activities.HomeActivity;
import com.lanbefen.walktober.Activities.LoginActivity;
import com.lanbefen.walktober.Activities.MainActivity;
import com.lanbefen.walktober.Activities.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends BackendTestCase {

    @Test
    public void landingShowsQuotationAndGetStartedOpensSignUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String quote = activity.getString(R.string.comma);
        // The quote string opens the first line and closes the second, so together they wrap the
        // two parts.
        assertEquals(quote + activity.getString(R.string.str1), ((TextView) activity.findViewById(R.id.txt_t1)).getText().toString());
        assertEquals(activity.getString(R.string.str2) + quote, ((TextView) activity.findViewById(R.id.txt_t2)).getText().toString());
        click(activity, R.id.btn_get_started);
        // Robolectric records the started intent instead of launching it, so only its target class
        // is checked.
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksEmptyFieldsBeforeSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.edit_username);
        EditText password = activity.findViewById(R.id.edit_password);
        click(activity, R.id.btn_login);
        // Email is checked first: with both fields empty, only the email error is asserted.
        assertEquals("Please enter email id!", email.getError().toString());
        email.setText(MEMBER_EMAIL);
        click(activity, R.id.btn_login);
        assertEquals("Please enter password!", password.getError().toString());
        // The hidden loader shows the login stopped before any request began.
        assertEquals(View.GONE, activity.findViewById(R.id.li_loader).getVisibility());
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_username, MEMBER_EMAIL);
        type(activity, R.id.edit_password, MEMBER_PASSWORD);
        click(activity, R.id.btn_login);
        waitUntil(activity::isFinishing);
        // These values come from Backend's login answer: the user's id, plus the id and code of
        // the team the user belongs to.
        assertEquals("2", prefs().getString("PREF_USER_ID", ""));
        assertEquals("1", prefs().getString("PREF_TEAM_ID", ""));
        assertEquals("HARB01", prefs().getString("PREF_TEAM_CODE", ""));
        // The whole goals list from the login answer is stored; the check only looks for one
        // goal's name in it.
        assertTrue(prefs().getString("PREF_GOAL_TEAM", "").contains("Stroll"));
        // Backend's login answer carries the password inside data, so this check proves the app
        // leaves it out of the preferences.
        assertFalse(prefs().contains("PREF_USER_PASSWORD"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithWrongPasswordShowsMessageAndStays() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_username, MEMBER_EMAIL);
        type(activity, R.id.edit_password, "wrong");
        click(activity, R.id.btn_login);
        // The refusal arrives asynchronously, so the test waits for a toast. Backend answers
        // "Invalid email or password", which contains password once lowercased.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        assertTrue(!activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Getting the empty default back means no user id was written.
        assertEquals("", prefs().getString("PREF_USER_ID", ""));
    }
}
