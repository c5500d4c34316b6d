/*
 * Covers the team profile, team details editing, the My Team tab and the notifications screen.
 * Each is reached as a user would: log in, build home, click a button and start the activity it
 * fires. Static helpers read view texts, open the next screen from a recorded intent, and lay out
 * RecyclerViews so their rows exist as child views; LeaderboardTest reuses text() and home().
 * Answers arrive asynchronously, so each test waits for a loaded value before asserting, and
 * several compare against what Backend computes.
 */
package com.lanbefen.walktober;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lanbefen.walktober.Activities.HomeActivity;
import com.lanbefen.walktober.Activities.NotificationActivity;
import com.lanbefen.walktober.Activities.PreviewCampaignActivity;
import com.lanbefen.walktober.Activities.TeamDetailsEditActivity;
import com.lanbefen.walktober.Activities.TeamProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamTest extends BackendTestCase {

    static String text(View parent, int id) {
        // Throws if the view is missing or is not a TextView, which fails the test right at the
        // lookup.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window, so views inside fragments are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Logs in and opens home. */
    static HomeActivity home(String email, String password) {
        // Logging in comes before home is built, so home starts with the session already stored.
        login(email, password);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Clicks a button of the given screen and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        click(from, button);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The recorded intent is checked first, then passed to the new activity so its extras
        // reach it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows of a list, laid out, as they show. */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A spec of 0 is UNSPECIFIED. The layout then gives a 1000 × 5000 area, and RecyclerView
        // creates child views only for the rows that fit in it; getChildCount counts those rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static String sharedText(Activity activity, int button) {
        click(activity, button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text to share sits in the chooser's EXTRA_INTENT, not on the chooser intent itself.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void ownerSeesTeamWithOwnerControlsAndSharesCodeAndLink() {
        TeamProfileActivity team = open(home(OWNER_EMAIL, OWNER_PASSWORD), R.id.btn_team, TeamProfileActivity.class);
        // The profile loads after the screen opens; the team name appearing is the sign that the
        // answer has been applied.
        waitUntil(() -> text(team, R.id.txt_team_name).equals("Harbour Striders"));
        assertEquals("HARB01", text(team, R.id.txt_code));
        // These two controls show for the owner here and are hidden for a member in the test
        // below.
        assertEquals(View.VISIBLE, team.findViewById(R.id.btn_create_campaign).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.img_camera).getVisibility());
        assertEquals("HARB01", sharedText(team, R.id.img_teamcode_share));
        assertEquals("https://walktober.example/team/harbour-striders", sharedText(team, R.id.img_teamlink_share));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes the chosen photo to show it
    public void ownerChangesTeamPhotoThroughChooser() throws Exception {
        TeamProfileActivity team = open(home(OWNER_EMAIL, OWNER_PASSWORD), R.id.btn_team, TeamProfileActivity.class);
        waitUntil(() -> text(team, R.id.txt_team_name).equals("Harbour Striders"));
        click(team, R.id.img_camera);
        // asked for the camera first: the grant goes on to the chooser
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        team.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(team).getNextStartedActivityForResult().intent;
        // left without a pick: nothing is uploaded
        shadowOf(team).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, team.findViewById(R.id.li_loader).getVisibility());

        // A real image file is copied from a drawable so the screen has something to decode.
        File photo = new File(team.getCacheDir(), "team.png");
        try (InputStream in = team.getResources().openRawResource(R.drawable.user_img)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(team).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The loader is already visible right after the result, so the upload has started.
        assertEquals(View.VISIBLE, team.findViewById(R.id.li_loader).getVisibility());
        waitUntil(() -> team.findViewById(R.id.li_loader).getVisibility() == View.GONE);
        // A fresh screen fetches the team again; the test then waits until the stored photo ends
        // with the upload's path.
        Robolectric.buildActivity(TeamProfileActivity.class).setup();
        waitUntil(() -> prefs().getString("PREF_TEAM_PHOTO", "").endsWith("/uploads/upload1.png"));
    }

    @Test
    public void memberSeesTeamWithoutOwnerControlsAndKeepsOwnId() {
        TeamProfileActivity team = open(home(MEMBER_EMAIL, MEMBER_PASSWORD), R.id.btn_team, TeamProfileActivity.class);
        waitUntil(() -> text(team, R.id.txt_team_name).equals("Harbour Striders"));
        assertEquals(View.GONE, team.findViewById(R.id.btn_create_campaign).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.img_camera).getVisibility());
        // Backend's team data puts the owner's id under user_id, yet the member's own id must
        // still be 2 after the team loads.
        assertEquals("2", prefs().getString("PREF_USER_ID", ""));
    }

    @Test
    public void teamWithoutPhotoShowsDefaultPicture() {
        // Riley owns team 2, which has no photo ("")
        TeamProfileActivity team = open(home("riley@example.com", "ridge2026"), R.id.btn_team, TeamProfileActivity.class);
        waitUntil(() -> text(team, R.id.txt_team_name).equals("Ridge Runners"));
        // Backend leaves an empty photo empty, since only paths starting with / get the host
        // added, so the screen has to show a picture of its own.
        waitUntil(() -> ((ImageView) team.findViewById(R.id.img_team)).getDrawable() != null);
    }

    @Test
    public void teamDetailsSaveAboutAndAppeal() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        // The preview screen is opened for campaign 1 through this extra.
        Intent preview = new Intent().putExtra("campaign_id", "1");
        Activity campaign = Robolectric.buildActivity(PreviewCampaignActivity.class, preview).setup().get();
        TeamDetailsEditActivity edit = open(campaign, R.id.btn_gotomyteam, TeamDetailsEditActivity.class);
        // The loaded link value shows the team details have arrived before anything is typed.
        waitUntil(() -> text(edit, R.id.txt_link).equals("HS7731"));
        type(edit, R.id.txt_team_about, "Sunrise walks on the foreshore.");
        type(edit, R.id.txt_team_appeal, "Give what you can.");
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // The toast shows Backend's message for team-update.
        assertEquals("Team updated successfully", ShadowToast.getTextOfLatestToast());

        // A fresh edit screen loads from Backend again, so matching values prove the update was
        // stored and not just left in the old views.
        TeamDetailsEditActivity again = Robolectric.buildActivity(TeamDetailsEditActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.txt_team_appeal).equals("Give what you can."));
        assertEquals("Sunrise walks on the foreshore.", text(again, R.id.txt_team_about));
    }

    @Test
    public void myTeamShowsTotalMembersAndChart() {
        HomeActivity home = home(MEMBER_EMAIL, MEMBER_PASSWORD);
        click(home, R.id.btn_tab_my_team);
        // The null check is needed because the tab's view may not exist yet when polling starts;
        // && stops before text() reads it.
        waitUntil(() -> home.findViewById(R.id.txt_total_raised) != null && text(home, R.id.txt_total_raised).equals("575"));
        RecyclerView members = laidOut(home, R.id.recycler_me);
        // Backend sorts members by all-time donations, highest first. Alex has 370, and since the
        // 575 total comes from these two members, Sam has 205.
        assertEquals(2, members.getChildCount());
        assertEquals("Alex Morgan", text(members.getChildAt(0), R.id.txt_name));
        assertEquals("370", text(members.getChildAt(0), R.id.txt_price));
        assertEquals("Sam Lee", text(members.getChildAt(1), R.id.txt_name));
        IBarDataSet bars = ((BarChart) home.findViewById(R.id.bar_chart)).getData().getDataSetByIndex(0);
        // The last bar equals the all-time total of 575 shown above, and the x indexes run 0 to 3
        // in order.
        float[] expected = {115, 180, 350, 575};
        for (int i = 0; i < expected.length; i++) {
            // A delta of 0 demands the exact value.
            assertEquals(expected[i], bars.getEntryForIndex(i).getVal(), 0f);
            assertEquals(i, bars.getEntryForIndex(i).getXIndex());
        }
    }

    @Test
    public void myTeamAnswerAfterTheTabIsRemovedDoesNotCrash() throws Exception {
        HomeActivity home = home(MEMBER_EMAIL, MEMBER_PASSWORD);
        click(home, R.id.btn_tab_my_team);
        // The fragment is removed before its answer comes back. settle() then lets the pending
        // answer be handled, and the test passes if nothing throws.
        home.getSupportFragmentManager().beginTransaction().remove(shown(home)).commitNow();
        settle();
    }

    @Test
    public void notificationsListOpenDetailAndToggleOff() {
        HomeActivity home = home(MEMBER_EMAIL, MEMBER_PASSWORD);
        NotificationActivity notes = open(home, R.id.btn_notification, NotificationActivity.class);
        waitUntil(() -> notes.findViewById(R.id.li_loader).getVisibility() == View.GONE);
        RecyclerView list = laidOut(notes, R.id.recycler_notification);
        // Backend returns only this user's notifications, newest first by creation time.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, notes.findViewById(R.id.txt_empty_notification).getVisibility());
        assertEquals("You walked 3000 steps yesterday. Keep it up!", text(list.getChildAt(0), R.id.txt_description));
        // The list shows created_at as Backend sends it, yyyy-MM-dd HH:mm:ss; LocalDate.toString
        // gives the same date form.
        assertEquals(LocalDate.now().minusDays(2) + " 15:30:00", text(list.getChildAt(1), R.id.txt_date));

        list.getChildAt(0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("You walked 3000 steps yesterday. Keep it up!", ((TextView) detail.findViewById(R.id.txt_notification)).getText().toString());
        // The dialog shows the moment without seconds: yesterday 08:15 here, against 15:30:00 for
        // the older row in the list.
        assertEquals(LocalDate.now().minusDays(1) + " 08:15", ((TextView) detail.findViewById(R.id.txt_datetime)).getText().toString());
        assertNotNull(detail.findViewById(R.id.img_notification_user).getBackground()); // no photo: the default picture
        detail.findViewById(R.id.img_close).performClick();
        assertFalse(detail.isShowing());

        click(notes, R.id.rl_main);
        // The default true would come back if the flag were never written, so false proves the
        // toggle stored it.
        assertFalse(prefs().getBoolean("ISNOTIFICATION", true));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.img_step).getVisibility());
        NotificationActivity reopened = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // A new screen reads the stored flag back, so the off state outlives the activity.
        assertEquals(View.GONE, reopened.findViewById(R.id.img_km).getVisibility());
    }

    @Test
    public void ownerWithNoNotificationsSeesEmptyText() {
        NotificationActivity notes = open(home(OWNER_EMAIL, OWNER_PASSWORD), R.id.btn_notification, NotificationActivity.class);
        // Backend answers with an empty data array for a user who has no notifications.
        waitUntil(() -> notes.findViewById(R.id.txt_empty_notification).getVisibility() == View.VISIBLE);
        assertEquals(0, laidOut(notes, R.id.recycler_notification).getChildCount());
    }
}
