/*
 * Checks the home screen's two leaderboard tabs against the answers Backend computes. Each board
 * is an expandable list with four period groups, Yesterday to All Time, whose rows are read back
 * as the strings a user would see. A helper clicks a tab and polls until the All Time group has
 * rows, and row() renders one child view and joins its texts. The tests cover the
 * top-five-plus-you rule, the cached team board shown without a network, and rebuilding a tab's
 * view on the same fragment.
 */
package com.lanbefen.walktober;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbefen.walktober.Activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LeaderboardTest extends BackendTestCase {

    /** Opens a leaderboard tab of home and waits until its groups are filled. */
    private static ExpandableListAdapter board(HomeActivity home, int tab) {
        click(home, tab);
        // The adapter is read anew on every poll rather than kept, so one the tab sets after its
        // data arrives is still seen; group 3 is All Time.
        waitUntil(() -> board(home).getChildrenCount(3) > 0);
        return board(home);
    }

    /** The board of the tab shown; the tabs shown before stay added, hidden. */
    private static ExpandableListAdapter board(HomeActivity home) {
        return ((ExpandableListView) shown(home).getView().findViewById(R.id.recycler_leaderboard)).getExpandableListAdapter();
    }

    /** One row as shown: rank, name, steps, kms and amount. */
    private static String row(HomeActivity home, int group, int child) {
        // Passing null as the recycled view makes the adapter build a fresh row, with the list
        // given as its parent.
        View v = board(home).getChildView(group, child, false, null, home.findViewById(R.id.recycler_leaderboard));
        // An unranked row starts with a space, as in " You 3000 2.00 $0", because its rank text is
        // empty.
        return TeamTest.text(v, R.id.sr_no) + " " + TeamTest.text(v, R.id.txt_name) + " " + TeamTest.text(v, R.id.txt_step)
                + " " + TeamTest.text(v, R.id.txt_km) + " $" + TeamTest.text(v, R.id.txt_price);
    }

    @Test
    public void individualBoardShowsTopFivePlusYouBelowThem() {
        HomeActivity home = TeamTest.home(MEMBER_EMAIL, MEMBER_PASSWORD);
        ExpandableListAdapter board = board(home, R.id.btn_tab_individual);
        // Backend sends the periods in this order: yesterday, last-week, last-month, all-time. The
        // first three cover only whole days before today, from day -1 back to -1, -7 and -30.
        assertEquals("Yesterday", board.getGroup(0));
        assertEquals("All Time", board.getGroup(3));
        // yesterday Sam is ninth: the top five, then his row without a rank
        assertEquals(6, board.getChildrenCount(0));
        // Kms come from Backend as steps / 1500 to two places: 12000 gives 8.00, and 9500 gives
        // 6.333, printed 6.33.
        assertEquals("1 Riley Chen 12000 8.00 $100", row(home, 0, 0));
        assertEquals("5 Morgan Davis 9500 6.33 $0", row(home, 0, 4));
        assertEquals(" You 3000 2.00 $0", row(home, 0, 5));
        // last week he is first: five rows and no extra one
        assertEquals(5, board.getChildrenCount(1));
        // 28000 / 1500 = 18.666, rounded to 18.67. Backend ranks by steps, highest first, and
        // breaks ties by the lower id.
        assertEquals("1 You 28000 18.67 $40", row(home, 1, 0));
        assertEquals("2 Alex Morgan 21500 14.33 $50", row(home, 1, 1));
        // last month he is third, within the five
        assertEquals(5, board.getChildrenCount(2));
        assertEquals("3 You 28000 18.67 $180", row(home, 2, 2));
    }

    @Test
    public void teamBoardShowsYourTeamAndFallsBackToCacheOffline() {
        HomeActivity home = TeamTest.home(MEMBER_EMAIL, MEMBER_PASSWORD);
        ExpandableListAdapter board = board(home, R.id.btn_tab_team);
        // yesterday team 1 is seventh of seven
        assertEquals(6, board.getChildrenCount(0));
        assertEquals("1 Ridge Runners 20000 13.33 $100", row(home, 0, 0));
        // 4500 / 1500 = 3.00. A team's steps are the sum over the users whose team_id is that
        // team.
        assertEquals(" Your team 4500 3.00 $0", row(home, 0, 5));
        assertEquals(5, board.getChildrenCount(3));
        // 149500 / 1500 = 99.666, shown as 99.67.
        assertEquals("1 Your team 149500 99.67 $575", row(home, 3, 0));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the new home built below has to fill the team board without an
        // answer from Backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        board = board(offline, R.id.btn_tab_team);
        // Offline there is no extra row for your team, and the team shows its own name where
        // online it read Your team.
        assertEquals(5, board.getChildrenCount(0));
        assertEquals("1 Ridge Runners 20000 13.33 $100", row(offline, 0, 0));
        assertEquals("1 Harbour Striders 149500 99.67 $575", row(offline, 3, 0));
    }

    @Test
    public void boardsRebuiltOnTheSameFragmentShowEachRowOnce() throws Exception {
        HomeActivity home = TeamTest.home(MEMBER_EMAIL, MEMBER_PASSWORD);
        for (int tab : new int[] {R.id.btn_tab_individual, R.id.btn_tab_team}) {
            board(home, tab);
            Fragment shown = shown(home);
            FragmentManager manager = home.getSupportFragmentManager();
            // Detaching and reattaching destroys and recreates the fragment's view while the same
            // fragment instance stays, so the board is built a second time on it.
            manager.beginTransaction().detach(shown).commitNow();
            manager.beginTransaction().attach(shown).commitNow();
            settle();
            // These are the same counts as when first shown, so no row was added twice on the
            // rebuild.
            assertEquals(6, board(home).getChildrenCount(0));
            assertEquals(5, board(home).getChildrenCount(3));
        }
    }
}
