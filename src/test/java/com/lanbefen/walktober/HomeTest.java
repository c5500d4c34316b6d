package com.lanbefen.walktober;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.walktober.Activities.CampaignActivity;
import com.lanbefen.walktober.Activities.Campain_Name_by_MHFA_Activity;
import com.lanbefen.walktober.Activities.HomeActivity;
import com.lanbefen.walktober.Activities.NotificationActivity;
import com.lanbefen.walktober.Activities.TeamProfileActivity;
import com.lanbefen.walktober.Activities.ViewProfileActivity;
import com.lanbefen.walktober.Adapter.CampaignStepAdapter;
import com.lanbefen.walktober.Extra.DB.DBHelper;
import com.lanbefen.walktober.Fragment.HomeFragment;
import com.lanbefen.walktober.Fragment.IndividualFragment;
import com.lanbefen.walktober.Fragment.MyTeamFragment;
import com.lanbefen.walktober.Fragment.TeamFragment;
import com.lanbefen.walktober.Model.campaign_step;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends BackendTestCase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Logs Sam in, opens home and waits for the card of the named campaign. */
    private static HomeActivity openHome() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for this card makes sure the list has loaded before any test reads it.
        waitUntil(() -> card(home, "Harbour Winter Walk") != null);
        return home;
    }

    private static View card(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.recycler_campaign_step);
        // Measuring with zero specs, then laying out at 1000×5000, creates the visible cards; a
        // card outside that area gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_camp_name).equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void homeListsCampaignFiguresAndSwitchesToKms() {
        HomeActivity home = openHome();
        View spring = card(home, "Harbour Spring Walk");
        // Steps are the default unit; the goal 150000 is shown as 150.0K.
        assertEquals("My Team-49500", text(spring, R.id.txt_new_team_steps));
        assertEquals("Me-28000", text(spring, R.id.txt_new_my_steps));
        assertEquals("150.0K", text(spring, R.id.txt_goal_step));
        assertEquals("Me-60000", text(card(home, "Harbour Winter Walk"), R.id.txt_new_my_steps));

        click(home, R.id.btn_km);
        spring = card(home, "Harbour Spring Walk");
        // Kms are steps divided by 1500, to two places: 49500 gives 33.00 and 28000 gives 18.666…,
        // shown as 18.67.
        assertEquals("My Team-33.00", text(spring, R.id.txt_new_team_steps));
        assertEquals("Me-18.67", text(spring, R.id.txt_new_my_steps));
        assertEquals("My Team-66.67", text(card(home, "Harbour Winter Walk"), R.id.txt_new_team_steps));
        click(home, R.id.btn_step);
        assertEquals("Me-28000", text(card(home, "Harbour Spring Walk"), R.id.txt_new_my_steps));
    }

    @Test
    public void cardOpensProgressScreenWhichConvertsToKms() {
        HomeActivity home = openHome();
        card(home, "Harbour Spring Walk").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The card passes its campaign id as the string extra camp_id.
        assertEquals("1", next.getStringExtra("camp_id"));
        Activity progress = Robolectric.buildActivity(Campain_Name_by_MHFA_Activity.class, next).setup().get();
        View screen = progress.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.txt_overall).equals("49500 Steps"));
        assertEquals("Harbour Spring Walk by Harbour Striders", text(screen, R.id.txt_title));
        assertEquals("150000 Steps", text(screen, R.id.txt_my_goal));
        assertEquals("Me - 28000 Steps", text(screen, R.id.txt_new_my_steps));
        // Only the shape of the start date is checked, not its value.
        assertTrue(text(screen, R.id.camp_start_date).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        click(progress, R.id.btn_km);
        assertEquals("33.00 kms", text(screen, R.id.txt_overall));
        assertEquals("100.00 kms", text(screen, R.id.txt_my_goal));
        assertEquals("18.67 kms", text(screen, R.id.txt_my_contribution));
        assertEquals("My Team - 33.00 Kms", text(screen, R.id.txt_new_team_steps));
    }

    @Test
    public void progressScreenPrefersTheLocalCountAndConvertsToKmsOffline() {
        login(MEMBER_EMAIL, MEMBER_PASSWORD);
        // A local count of 3000 for campaign 1 is shown for Me instead of the server's 28000.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO camp_step VALUES (?, ?)", new Object[]{"1", 3000});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Campain_Name_by_MHFA_Activity.class).putExtra("camp_id", "1");
        View screen = Robolectric.buildActivity(Campain_Name_by_MHFA_Activity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.txt_overall).equals("49500 Steps"));
        assertEquals("Me - 3000 Steps", text(screen, R.id.txt_new_my_steps));

        // Offline the overall count is not loaded, so converting it to kms gives 0.00.
        backend.stop();
        Activity offline = Robolectric.buildActivity(Campain_Name_by_MHFA_Activity.class, intent).setup().get();
        waitUntil(() -> offline.findViewById(R.id.li_loader).getVisibility() == View.GONE);
        click(offline, R.id.btn_km);
        assertEquals("0.00 kms", text(offline.getWindow().getDecorView(), R.id.txt_overall));
    }

    @Test
    public void tabsFailingAfterTheyAreRemovedDoNotCrash() throws Exception {
        HomeActivity home = openHome();
        // Set after home has loaded, so only the tab requests fail.
        System.setProperty("walktober.api.base", "http://127.0.0.1:1");
        // Each tab's fragment is removed while its request is still pending; settle lets the
        // failures land on detached fragments without a crash.
        home.getSupportFragmentManager().beginTransaction().remove(shown(home)).commitNow();
        for (int tab : new int[] {R.id.btn_tab_home, R.id.btn_tab_individual, R.id.btn_tab_team, R.id.btn_tab_my_team}) {
            click(home, tab);
            home.getSupportFragmentManager().beginTransaction().remove(shown(home)).commitNow();
        }
        settle();
    }

    @Test
    public void tabRowShowsEachFragmentAndButtonsOpenScreens() {
        HomeActivity home = openHome();
        int[] tabs = {R.id.btn_tab_individual, R.id.btn_tab_team, R.id.btn_tab_my_team, R.id.btn_tab_home};
        Class<?>[] fragments = {IndividualFragment.class, TeamFragment.class, MyTeamFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            Fragment shown = shown(home);
            assertEquals(fragments[i], shown.getClass());
            // the next tab only once this one has its answer, as a person would see it
            View loader = shown.getView().findViewById(R.id.li_loader);
            // Tabs without a loader have nothing to wait for.
            waitUntil(() -> loader == null || loader.getVisibility() != View.VISIBLE);
        }
        int[] buttons = {R.id.btn_campaign, R.id.btn_team, R.id.btn_notification, R.id.btn_profile};
        Class<?>[] screens = {CampaignActivity.class, TeamProfileActivity.class, NotificationActivity.class, ViewProfileActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void quickTabTapsKeepTheFirstTabsAnswer() {
        HomeActivity home = openHome();
        // Two quick taps start both tabs' requests before either one answers.
        click(home, R.id.btn_tab_my_team);
        click(home, R.id.btn_tab_individual);
        View screen = home.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.txt_total_raised).equals("575")
                && ((ExpandableListView) screen.findViewById(R.id.recycler_leaderboard)).getExpandableListAdapter().getChildrenCount(3) > 0);
        assertEquals(IndividualFragment.class, shown(home).getClass());
        click(home, R.id.btn_tab_my_team);
        assertEquals(MyTeamFragment.class, shown(home).getClass());
        // My team shows the total it fetched earlier, with no new load.
        assertEquals("575", text(shown(home).getView(), R.id.txt_total_raised));
    }

    @Test
    public void goalIsAbbreviatedToMOrKAndRingRoundsHalvesDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] goals = {"2500000", "1500", "1000"};
        ArrayList<campaign_step> steps = new ArrayList<>();
        for (String goal : goals) {
            campaign_step step = new campaign_step("1", "0", "Walk", "0", "Team", goal);
            step.setStatus("Ongoing");
            steps.add(step);
        }
        CampaignStepAdapter adapter = new CampaignStepAdapter(activity, steps, null);
        ViewGroup parent = new FrameLayout(activity);
        // A goal of 2500000 becomes 2.5M and 1500 becomes 1.5K; 1000 is shown in full.
        String[] shown = {"2.5M", "1.5K", "1000"};
        for (int i = 0; i < goals.length; i++) {
            CampaignStepAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i], text(holder.itemView, R.id.txt_goal_step));
        }
        assertEquals(2, CampaignStepAdapter.round(2.4f));
        assertEquals(3, CampaignStepAdapter.round(2.6f));
        // Exact halves round down: 2.5 gives 2.
        assertEquals(2, CampaignStepAdapter.round(2.5f));
    }
}
