package com.lanbefen.walktober;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.lanbefen.walktober.Activities.CampaignActivity;
import com.lanbefen.walktober.Activities.CreateCampaignActivity;
import com.lanbefen.walktober.Activities.HomeActivity;
import com.lanbefen.walktober.Activities.JoinCampaignActivity;
import com.lanbefen.walktober.Activities.PreviewCampaignActivity;
import com.lanbefen.walktober.Activities.SelectCampImageActivity;
import com.lanbefen.walktober.Activities.TeamCampaignActivity;
import com.lanbefen.walktober.Activities.TeamDetailsEditActivity;
import com.lanbefen.walktober.Activities.ThanksActivity;
import com.lanbefen.walktober.Activities.UpdateCampaignActivity;
import com.lanbefen.walktober.Adapter.CampaignAdapter;
import com.lanbefen.walktober.Model.campaign;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign screens: the three lists, joining, creating with and without a picture, updating. */
public class CampaignTest extends BackendTestCase {

    @Test
    public void readMoreListsOpenUnjoinedCampaignsAndJoiningThanksThenListsItAsJoined() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        // The list loads in the background, so wait for all seven rows before comparing their
        // order.
        waitUntil(() -> column(campaigns, R.id.recycler_campaign, R.id.txt_from_to).size() == 7);
        // Read More lists only campaigns the member has not joined and that have not ended: one
        // upcoming, then the ongoing ones.
        assertEquals(Arrays.asList("Harbour Autumn Walk", "Ridge Month Challenge", "Coastal Walk-a-thon", "Park Pace Month",
                "River Ramble", "Hill Climb", "City Stairs"), column(campaigns, R.id.recycler_campaign, R.id.txt_from_to));
        assertEquals(Arrays.asList("Upcoming", "Ongoing", "Ongoing", "Ongoing", "Ongoing", "Ongoing", "Ongoing"),
                column(campaigns, R.id.recycler_campaign, R.id.txt_event));
        View autumn = rows(campaigns, R.id.recycler_campaign).get(0);
        assertEquals("Read More", text(autumn, R.id.btn_join));
        autumn.findViewById(R.id.btn_join).performClick();

        Intent toJoin = shadowOf(campaigns).getNextStartedActivity();
        JoinCampaignActivity join = Robolectric.buildActivity(JoinCampaignActivity.class, toJoin).setup().get();
        assertEquals("Harbour Autumn Walk", text(join, R.id.txt_camp_name));
        assertEquals("Sign up early and spread the word.", text(join, R.id.txt_appeal));
        assertEquals("200 Kms", text(join, R.id.txt_step_goal));
        click(join, R.id.btn_join);
        // A successful join finishes the join screen and starts the thanks screen.
        waitUntil(join::isFinishing);

        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
        assertEquals("Harbour Autumn Walk", text(thanks, R.id.txt_camp_name));
        click(thanks, R.id.btn_home);
        assertEquals(HomeActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());

        click(campaigns, R.id.btn_joined);
        // The joined tab now lists the newly joined campaign after the one the member had already
        // joined.
        waitUntil(() -> column(campaigns, R.id.recycler_campaign, R.id.txt_from_to).equals(Arrays.asList("Harbour Spring Walk", "Harbour Autumn Walk")));

        // The same intent opens the join screen a second time; joining again only shows a toast
        // and leaves the screen open.
        JoinCampaignActivity again = Robolectric.buildActivity(JoinCampaignActivity.class, toJoin).setup().get();
        click(again, R.id.btn_join);
        waitUntil(() -> "You have already joined Harbour Autumn Walk".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void joinedListShowsTheJoinedCampaignWithoutOpeningIt() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        click(campaigns, R.id.btn_joined);
        waitUntil(() -> column(campaigns, R.id.recycler_campaign, R.id.txt_from_to).equals(Arrays.asList("Harbour Spring Walk")));
        View spring = rows(campaigns, R.id.recycler_campaign).get(0);
        // Clear the queue first, so the null at the end shows that neither the button nor the row
        // started anything.
        shadowOf(campaigns).clearNextStartedActivities();
        assertEquals("Ongoing", text(spring, R.id.txt_event));
        assertEquals("Alex Morgan", text(spring, R.id.txt_fundraising));
        assertEquals("Joined", text(spring, R.id.btn_join));
        spring.findViewById(R.id.btn_join).performClick();
        spring.performClick();
        assertNull(shadowOf(campaigns).getNextStartedActivity());
    }

    @Test
    public void pastListShowsTheEndedCampaigns() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        click(campaigns, R.id.btn_past);
        waitUntil(() -> column(campaigns, R.id.recycler_campaign, R.id.txt_from_to).equals(Arrays.asList("Harbour Winter Walk", "Ridge Winter Trail")));
        assertEquals(Arrays.asList("Past", "Past"), column(campaigns, R.id.recycler_campaign, R.id.txt_event));
    }

    @Test
    public void listsHideTheLoaderWhenTheRequestFails() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        // Set after login so that only the list requests go to this local port and fail; each tab
        // must still hide its loader.
        System.setProperty("walktober.api.base", "http://127.0.0.1:1");
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        for (int tab : new int[] {R.id.btn_joined, R.id.btn_past}) {
            click(campaigns, tab);
            // Each tab is its own fragment, so the loader is looked up in the fragment shown after
            // the click.
            View loader = shown(campaigns).getView().findViewById(R.id.li_loader);
            waitUntil(() -> loader.getVisibility() == View.GONE);
        }
    }

    @Test
    public void listAnswersAfterTheTabIsRemovedDoNotCrash() throws Exception {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        FragmentManager manager = campaigns.getSupportFragmentManager();
        // Each tab's fragment is removed right after it starts loading, so its answer arrives with
        // no view; settle lets those answers land, and the test passes if nothing throws.
        manager.beginTransaction().remove(shown(campaigns)).commitNow();
        for (int tab : new int[] {R.id.btn_read_more, R.id.btn_joined, R.id.btn_past}) {
            click(campaigns, tab);
            manager.beginTransaction().remove(shown(campaigns)).commitNow();
        }
        settle();
    }

    @Test
    public void createChecksItsFieldsInOrderThenPreviewShowsTheNewCampaign() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        final CreateCampaignActivity create = Robolectric.buildActivity(CreateCampaignActivity.class).setup().get();
        // Each submit reports only the first empty field, in this order; filling that field lets
        // the next submit report the next one.
        String[] toasts = {"Enter campaign name", "Enter about the campaign", "Enter campaign donation appeal",
                "Select campaign start date", "Select campaign end date", "Please Select distance/step goal"};
        Runnable[] fills = {
                () -> type(create, R.id.edit_campaign_name, "Harbour Summer Walk"),
                () -> type(create, R.id.edit_campaign_about, "Summer laps of the harbour."),
                () -> type(create, R.id.edit_campaign_appeal, "Give a dollar a lap."),
                () -> pickDateTime(create, R.id.rl_campaign_start, 2030, 9, 1, 9, 30),
                () -> pickDateTime(create, R.id.rl_campaign_end, 2030, 10, 22, 18, 5),
                () -> ((Spinner) create.findViewById(R.id.spinner_step_goal)).setSelection(2)};
        for (int i = 0; i < toasts.length; i++) {
            click(create, R.id.btn_register);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        assertEquals("1-10-2030 9:30 AM", text(create, R.id.edit_date_time_start));
        assertEquals("22-11-2030 6:05 PM", text(create, R.id.edit_date_time_end));
        PreviewCampaignActivity preview = confirmAndPreview(create);
        assertEquals("Summer laps of the harbour.", text(preview, R.id.edit_campaign_about));
        assertEquals("Give a dollar a lap.", text(preview, R.id.edit_campaign_appeal));
        assertEquals("Trek - 100 Kms/150.0K", text(preview, R.id.txt_step_goal));
        assertEquals("1st Oct to 22nd Nov 2030", text(preview, R.id.txt_duration));
        // With no picture chosen, the preview loads the drawable n7, so the Glide model is that
        // resource id.
        assertTrue(glide(preview.findViewById(R.id.img_camp)).toString().contains("model=" + R.drawable.n7));
        click(preview, R.id.btn_gotomyteam);
        assertEquals(TeamDetailsEditActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        click(preview, R.id.rl_back);
        assertEquals(CampaignActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createWithAPictureUploadsItAndTheTeamListShowsIt() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        ActivityController<TeamCampaignActivity> team = openTeamCampaigns();
        click(team.get(), R.id.fab_create_campaign);
        CreateCampaignActivity create = Robolectric.buildActivity(CreateCampaignActivity.class, shadowOf(team.get()).getNextStartedActivity()).setup().get();
        click(create, R.id.img_camera);
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        SelectCampImageActivity select = Robolectric.buildActivity(SelectCampImageActivity.class, pick.intent).setup().get();
        // Picking a row finishes the select screen with its result.
        rows(select, R.id.recycler_camp_img).get(2).performClick();
        assertTrue(select.isFinishing());
        shadowOf(create).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        type(create, R.id.edit_campaign_name, "Harbour Night Walk");
        type(create, R.id.edit_campaign_about, "Lanterns round the harbour.");
        type(create, R.id.edit_campaign_appeal, "Light a lantern.");
        pickDateTime(create, R.id.rl_campaign_start, 2030, 11, 11, 19, 0);
        pickDateTime(create, R.id.rl_campaign_end, 2030, 11, 23, 22, 0);
        ((Spinner) create.findViewById(R.id.spinner_step_goal)).setSelection(1);

        PreviewCampaignActivity preview = confirmAndPreview(create);
        assertEquals("Stroll - 50 Kms/75.0K", text(preview, R.id.txt_step_goal));
        assertEquals("11th Dec to 23rd Dec 2030", text(preview, R.id.txt_duration));
        Request photo = glide(preview.findViewById(R.id.img_camp));
        // The preview's model is only an upload URL on the backend, so wait for the request to
        // complete.
        waitUntil(photo::isComplete);
        assertTrue(photo.toString().contains("model=" + backend.baseUrl() + "/uploads/"));

        // Pausing and resuming the team screen reloads its list, and the new campaign appears as
        // the fourth row.
        team.pause().resume();
        waitUntil(() -> column(team.get(), R.id.recycler_campaign_details, R.id.txt_from_to).size() == 4);
        View night = rows(team.get(), R.id.recycler_campaign_details).get(3);
        assertEquals("Harbour Night Walk", text(night, R.id.txt_from_to));
        assertTrue(glide(night.findViewById(R.id.img_camp)).toString().contains("model=" + backend.baseUrl() + "/uploads/"));
    }

    @Test
    public void teamCampaignsAreLabelledAndTheOwnerUpdatesOne() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        ActivityController<TeamCampaignActivity> team = openTeamCampaigns();
        assertEquals(Arrays.asList("Harbour Spring Walk", "Harbour Winter Walk", "Harbour Autumn Walk"),
                column(team.get(), R.id.recycler_campaign_details, R.id.txt_from_to));
        // Team rows are labelled from their dates: Spring is ongoing, Winter past, Autumn
        // upcoming.
        assertEquals(Arrays.asList("Ongoing", "Past", "Upcoming"), column(team.get(), R.id.recycler_campaign_details, R.id.txt_event));
        assertEquals(View.VISIBLE, team.get().findViewById(R.id.fab_create_campaign).getVisibility());
        UpdateCampaignActivity update = openUpdate(team);
        assertEquals("Harbour Autumn Walk", text(update, R.id.edit_campaign_name));
        assertEquals("Sign up early and spread the word.", text(update, R.id.edit_campaign_appeal));
        // The update screen preselects the campaign's stored goal.
        assertEquals("Expedition - 200 Kms/300.0K", ((Spinner) update.findViewById(R.id.spinner_step_goal)).getSelectedItem());
        type(update, R.id.edit_campaign_name, "Harbour Autumn Stroll");
        click(update, R.id.btn_register);
        waitUntil(update::isFinishing);
        assertEquals("Campaign updated successfully", ShadowToast.getTextOfLatestToast());

        team.pause().resume();
        // Only the third row's name is checked; the row stays in place after the rename.
        waitUntil(() -> column(team.get(), R.id.recycler_campaign_details, R.id.txt_from_to).get(2).equals("Harbour Autumn Stroll"));
    }

    @Test
    public void createAndUpdateWithoutStoredGoalsAskForAGoal() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        // Without stored team goals the goal spinner has nothing to choose, so create and update
        // both stop at the goal check even with every other field filled.
        prefs().edit().remove("PREF_GOAL_TEAM").commit();
        CreateCampaignActivity create = Robolectric.buildActivity(CreateCampaignActivity.class).setup().get();
        type(create, R.id.edit_campaign_name, "Harbour Summer Walk");
        type(create, R.id.edit_campaign_about, "Summer laps of the harbour.");
        type(create, R.id.edit_campaign_appeal, "Give a dollar a lap.");
        pickDateTime(create, R.id.rl_campaign_start, 2030, 9, 1, 9, 30);
        pickDateTime(create, R.id.rl_campaign_end, 2030, 10, 22, 18, 5);
        click(create, R.id.btn_register);
        assertEquals("Please Select distance/step goal", ShadowToast.getTextOfLatestToast());

        UpdateCampaignActivity update = openUpdate(openTeamCampaigns());
        click(update, R.id.btn_register);
        assertEquals("Please Select distance/step goal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamCampaignsThatFailToLoadLeaveTheScreenUsable() {
        login(OWNER_EMAIL, OWNER_PASSWORD);
        // With the backend stopped, the team list request fails, and the loader must still go
        // GONE.
        backend.stop();
        Activity team = Robolectric.buildActivity(TeamCampaignActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
        waitUntil(() -> team.findViewById(R.id.li_loader).getVisibility() == View.GONE);
    }

    @Test
    public void offlineListsRebuildFromTheCacheWithStartInclusiveAndEndExclusive() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the lists read the cached array; with no cache yet, the list
        // is empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CampaignActivity empty = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        assertTrue(column(empty, R.id.recycler_campaign, R.id.txt_from_to).isEmpty());
        // The lists read the clock through new Date(), so the same clock sets the cached times.
        while (new Date().getTime() % 1000 > 300) {
            Thread.sleep(20);
        }
        // now is rounded down to the whole second, e.g. …12.250 s becomes …12.000 s, matching the
        // precision of the cached strings.
        long now = new Date().getTime() / 1000 * 1000, hour = 3600000;
        // Start is inclusive and end exclusive: Starts now is ongoing, Ends now is past, and Ends
        // soon, marked Joined, goes only to the joined tab.
        JSONArray cache = new JSONArray().put(cached("Starts soon", now + 60000, now + hour, "Join Now"))
                .put(cached("Starts now", now, now + hour, "Join Now"))
                .put(cached("Ends now", now - hour, now, "Join Now"))
                .put(cached("Ends soon", now - hour, now + 60000, "Joined"));
        prefs().edit().putString("PREF_CAMPAIGNLIST_ARRAY", cache.toString()).commit();

        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class).setup().get();
        assertEquals(Arrays.asList("Starts soon", "Starts now"), column(campaigns, R.id.recycler_campaign, R.id.txt_from_to));
        assertEquals(Arrays.asList("Upcoming", "Ongoing"), column(campaigns, R.id.recycler_campaign, R.id.txt_event));
        click(campaigns, R.id.btn_past);
        // The tab builds its list on the main looper, so run that looper before reading rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ends now"), column(campaigns, R.id.recycler_campaign, R.id.txt_from_to));
        assertEquals(Arrays.asList("Past"), column(campaigns, R.id.recycler_campaign, R.id.txt_event));
        click(campaigns, R.id.btn_joined);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ends soon"), column(campaigns, R.id.recycler_campaign, R.id.txt_from_to));
        assertEquals(Arrays.asList("Ongoing"), column(campaigns, R.id.recycler_campaign, R.id.txt_event));
    }

    @Test
    public void listDateLineGivesEachDayItsSuffix() {
        // The pairs cover 1st, 2nd, 3rd, th for 4 and for 11 to 13, then 21st, 22nd, 23rd and
        // 31st; the day keeps its leading zero, as in 01st.
        int[][] days = {{1, 2}, {3, 4}, {11, 12}, {13, 21}, {22, 23}, {30, 31}};
        String[] lines = {"01st Oct to 02nd Oct 2030", "03rd Oct to 04th Oct 2030", "11th Oct to 12th Oct 2030",
                "13th Oct to 21st Oct 2030", "22nd Oct to 23rd Oct 2030", "30th Oct to 31st Oct 2030"};
        ArrayList<campaign> list = new ArrayList<>();
        for (int[] pair : days) {
            list.add(listed(String.format("2030-10-%02d 09:00:00", pair[0]), String.format("2030-10-%02d 18:00:00", pair[1]), "Join Now"));
        }
        CampaignAdapter adapter = new CampaignAdapter(RuntimeEnvironment.getApplication(), list, null);
        for (int i = 0; i < lines.length; i++) {
            // A fresh holder for each position, so no row carries text from an earlier binding.
            CampaignAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(row, i);
            assertEquals(lines[i], text(row.itemView, R.id.txt_date));
        }
    }

    @Test
    public void aReadMoreRowReboundAsJoinedOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<campaign> list = new ArrayList<>(Arrays.asList(listed("2030-10-01 09:00:00", "2030-10-02 18:00:00", "Join Now"),
                listed("2030-10-01 09:00:00", "2030-10-02 18:00:00", "Joined")));
        CampaignAdapter adapter = new CampaignAdapter(host, list, null);
        CampaignAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // The same holder is bound as a Join Now row, then rebound as Joined; clicking must not
        // reach the first binding's listener.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Joined", text(row.itemView, R.id.btn_join));
        row.itemView.findViewById(R.id.btn_join).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** An upcoming campaign as the lists hold it, with no picture. */
    private static campaign listed(String start, String end, String status) {
        campaign c = new campaign();
        // The start string fills both the date and the start time.
        c.str_date = c.str_start_time = start;
        c.str_end_time = end;
        c.str_campaign_event = "Upcoming";
        c.status = status;
        // An empty picture string means no picture.
        c.str_img = "";
        return c;
    }

    /**
     * A campaign in the shape of the offline cache; times are written as yyyy-MM-dd HH:mm:ss in
     * the default time zone, and Status2 marks it joined or not.
     */
    private static JSONObject cached(String name, long start, long end, String joined) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new JSONObject().put("id", name).put("creater", "Alex Morgan").put("name", name)
                .put("start_datetime", format.format(new Date(start))).put("end_datetime", format.format(new Date(end)))
                .put("Status2", joined).put("goal_id", "1").put("photo", "").put("about", "").put("donation_appeal", "")
                .put("duration", "").put("distance_steps_goal", "50");
    }

    /** Opens the team's campaigns as the profile screen does, for the stored user, and waits for the list. */
    private ActivityController<TeamCampaignActivity> openTeamCampaigns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamCampaignActivity.class)
                .putExtra("user_id", prefs().getString("PREF_USER_ID", ""));
        ActivityController<TeamCampaignActivity> team = Robolectric.buildActivity(TeamCampaignActivity.class, intent).setup();
        // The owner's team starts with three campaigns.
        waitUntil(() -> column(team.get(), R.id.recycler_campaign_details, R.id.txt_from_to).size() == 3);
        return team;
    }

    /** Opens the update screen from the team's third campaign. */
    private static UpdateCampaignActivity openUpdate(ActivityController<TeamCampaignActivity> team) {
        // The third row is Harbour Autumn Walk.
        rows(team.get(), R.id.recycler_campaign_details).get(2).performClick();
        return Robolectric.buildActivity(UpdateCampaignActivity.class, shadowOf(team.get()).getNextStartedActivity()).setup().get();
    }

    /** Picks a date, then a time, in the dialogs the row opens. */
    private static void pickDateTime(Activity activity, int rowId, int year, int month, int day, int hour, int minute) {
        click(activity, rowId);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        // Confirming the date opens the time dialog, which only appears once the main looper has
        // run.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the filled form, says yes, and opens the preview it leads to once it has loaded. */
    private static PreviewCampaignActivity confirmAndPreview(CreateCampaignActivity create) {
        click(create, R.id.btn_register);
        // Submitting asks for confirmation first; txt_yes is the confirm button in that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        waitUntil(create::isFinishing);
        assertEquals("Campaign created successfully", ShadowToast.getTextOfLatestToast());
        PreviewCampaignActivity preview = Robolectric.buildActivity(PreviewCampaignActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        // The preview fills its name from a load, so wait until it is not empty.
        waitUntil(() -> !text(preview, R.id.edit_camp_name).isEmpty());
        assertEquals(((TextView) create.findViewById(R.id.edit_campaign_name)).getText().toString(), text(preview, R.id.edit_camp_name));
        return preview;
    }

    /** The Glide request last given to an image view; its text names what it loads. */
    private static Request glide(View image) {
        // Glide keeps the request on the view under this tag id.
        return (Request) image.getTag(R.id.glide_custom_view_target_tag);
    }

    /** Lays the list (of the shown tab, on the campaign lists) out tall enough for every row and returns the rows. */
    private static List<View> rows(Activity activity, int listId) {
        // On the campaign lists every tab's fragment holds a list with the same id, so search only
        // the shown fragment.
        View root = activity instanceof CampaignActivity ? shown((CampaignActivity) activity).getView() : activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(listId);
        // An exact 1080×40000 layout lets the RecyclerView create a child for every row; only
        // laid-out children are returned, so rows beyond that height are missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> column(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            texts.add(text(row, textId));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
