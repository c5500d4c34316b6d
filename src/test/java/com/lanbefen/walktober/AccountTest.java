/*
 * Drives the account screens end to end through Robolectric against the backend that
 * BackendTestCase starts for each test: sign-up, forgotten password, viewing and editing the
 * profile, a photo upload and a password change. Each test types into fields and clicks views,
 * then waits on the main looper for a toast, a finishing activity or stored preferences. Screen
 * changes are checked by reading the next started intent and, where the following screen matters,
 * building it from that intent. Several tests log in first through the shared login helper so the
 * screens find a stored session.
 */
package com.lanbefen.walktober;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbefen.walktober.Activities.ChangePasswordActivity;
import com.lanbefen.walktober.Activities.ForgotPasswordActivity;
import com.lanbefen.walktober.Activities.HomeActivity;
import com.lanbefen.walktober.Activities.LoginActivity;
import com.lanbefen.walktober.Activities.ProfileActivity;
import com.lanbefen.walktober.Activities.SignUpActivity;
import com.lanbefen.walktober.Activities.TeamCampaignActivity;
import com.lanbefen.walktober.Activities.ViewProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends BackendTestCase {

    /** Checks that the activity started the given screen and builds that screen from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reading the next started intent takes it off the queue; if nothing was started it is
        // null and getComponent throws, failing the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent it was started with, so its extras reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForToast(String text) {
        // Toasts follow network answers, so the text is polled rather than read once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        // Works for any TextView, including the EditText fields of the edit screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpRegistersIntoTeamAndOpensLogin() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(activity, R.id.txt_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty form fails the local check: the name field gets an error and the loader stays
        // gone, showing no request was sent.
        click(activity, R.id.btn_signup);
        assertEquals("Please enter name!", ((EditText) activity.findViewById(R.id.edit_name)).getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.li_loader).getVisibility());
        type(activity, R.id.edit_name, "Jo Park");
        type(activity, R.id.edit_email, MEMBER_EMAIL);
        type(activity, R.id.edit_password, "pass1234");
        type(activity, R.id.edit_team_code, "HARB01");
        click(activity, R.id.btn_signup);
        // The seeded member's email is already taken, so the server refuses and no screen is
        // started.
        waitForToast("The email " + MEMBER_EMAIL + " is already registered");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the email changes; the other fields keep their typed values for the second attempt.
        type(activity, R.id.edit_email, "jo@example.com");
        click(activity, R.id.btn_signup);
        // Success finishes the screen; the toast names the team that the code joined.
        waitUntil(activity::isFinishing);
        assertEquals("Registration successful, you joined Harbour Striders", ShadowToast.getTextOfLatestToast());
        next(activity, LoginActivity.class);
        login("jo@example.com", "pass1234");
        assertEquals("Jo Park", prefs().getString("PREF_USER_NAME", ""));
        // After logging in, the new user's team is stored as team id 1.
        assertEquals("1", prefs().getString("PREF_TEAM_ID", ""));
    }

    @Test
    public void forgotPasswordFromLoginShowsMessageAndCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_forgot_pass);
        ForgotPasswordActivity activity = next(login, ForgotPasswordActivity.class);
        // An empty email is refused locally with a field error.
        click(activity, R.id.btn_submit);
        assertEquals("Please enter email id!", ((EditText) activity.findViewById(R.id.edit_email)).getError().toString());
        type(activity, R.id.edit_email, MEMBER_EMAIL);
        click(activity, R.id.btn_submit);
        waitUntil(activity::isFinishing);
        assertEquals("A password reset link would be sent to " + MEMBER_EMAIL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewProfileShowsStoredProfileRefreshesAndOpensItsScreens() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.btn_profile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup();
        ViewProfileActivity activity = controller.get();
        assertEquals("Sam Lee", text(activity, R.id.txt_name));
        assertEquals("Sammy", text(activity, R.id.txt_nickname));
        assertEquals(MEMBER_EMAIL, text(activity, R.id.txt_email));
        assertEquals("VIC", text(activity, R.id.txt_state));
        assertEquals("3000", text(activity, R.id.txt_postcode));
        assertEquals("Walking for a friend.", text(activity, R.id.txt_about_me));
        assertEquals("Every dollar helps.", text(activity, R.id.txt_donation));
        // Sam has no photo: the default picture is shown
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.img_main)).getDrawable() != null);

        // commit writes synchronously, so the new nickname is stored before the resume.
        prefs().edit().putString("PREF_USER_NICK_NAME", "Sly").commit();
        // Pausing and resuming shows that the screen rereads the stored nickname on resume.
        controller.pause().resume();
        assertEquals("Sly", text(activity, R.id.txt_nickname));

        click(activity, R.id.btn_team_campaign);
        Intent campaigns = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamCampaignActivity.class.getName(), campaigns.getComponent().getClassName());
        // The campaign screen gets the member's user id, 2, the same id that login stores.
        assertEquals("2", campaigns.getStringExtra("user_id"));
        click(activity, R.id.btn_edit_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileWithoutPhotoSavesAndShowsTheNewProfile() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Sam Lee", text(activity, R.id.edit_username));
        // Sam has no photo: the default picture is shown
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.img_main)).getDrawable() != null);
        AutoCompleteTextView postcode = activity.findViewById(R.id.edit_postcode);
        // Typing part of a suburb fetches suggestions; the wait ends once exactly one match is
        // offered.
        postcode.setText("Fitz");
        waitUntil(() -> postcode.getAdapter().getCount() == 1);
        assertEquals("Fitzroy, VIC, 3065", postcode.getAdapter().getItem(0));
        postcode.setText("Fitzroy, VIC, 3065");
        type(activity, R.id.edit_nickname, "Walker");
        click(activity, R.id.btn_submit);
        waitUntil(activity::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Walker", prefs().getString("PREF_USER_NICK_NAME", ""));
        // Saving the profile leaves no password in the stored preferences.
        assertFalse(prefs().contains("PREF_USER_PASSWORD"));
        ViewProfileActivity view = next(activity, ViewProfileActivity.class);
        assertEquals("Walker", text(view, R.id.txt_nickname));
        assertEquals("Fitzroy, VIC, 3065", text(view, R.id.txt_postcode));
        // Without a chosen photo the stored photo URL stays empty.
        assertEquals("", prefs().getString("PREF_USER_PHOTO", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes the chosen photo to show it
    public void editProfileWithChosenPhotoUploadsIt() throws Exception {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(activity, R.id.img_camera);
        // asked for the camera first: the grant goes on to the chooser
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow and the callback is called directly with request
        // code 100, which leads on to the chooser.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real image file is written from a drawable so the screen has bytes to decode and
        // upload.
        File photo = new File(activity.getCacheDir(), "me.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.user_img)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(activity, R.id.btn_submit);
        waitUntil(activity::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        String url = prefs().getString("PREF_USER_PHOTO", "");
        assertTrue(url, url.endsWith(".png"));
        // Fetching the stored URL returns as many bytes as the local file holds, so the uploaded
        // photo is served back whole.
        assertEquals(photo.length(), new URL(url).openConnection().getContentLength());
    }

    @Test
    public void changePasswordThenOnlyTheNewPasswordLogsIn() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.edt_old_password, MEMBER_PASSWORD);
        type(activity, R.id.edt_new_password, "newsteps1");
        type(activity, R.id.edre_type_password, "newsteps1");
        click(activity, R.id.btn_submit);
        waitUntil(activity::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // Clearing the session matters because login() waits for a stored user id; with the old id
        // still there it would return at once.
        prefs().edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, MEMBER_EMAIL);
        type(login, R.id.edit_password, MEMBER_PASSWORD);
        click(login, R.id.btn_login);
        // The old password is now refused and the login screen stays open.
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());
        login(MEMBER_EMAIL, "newsteps1");
        assertEquals("2", prefs().getString("PREF_USER_ID", ""));
    }

    @Test
    public void changePasswordRefusesMismatchBeforeSending() {
        // No login is needed: the mismatch is caught before any request.
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.edt_old_password, MEMBER_PASSWORD);
        type(activity, R.id.edt_new_password, "newsteps1");
        type(activity, R.id.edre_type_password, "newsteps2");
        click(activity, R.id.btn_submit);
        assertEquals("your password does not match", ShadowToast.getTextOfLatestToast());
        // The loader never appeared, which shows the request was not sent.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loader).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
