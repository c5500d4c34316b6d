/*
 * Holds the main tabs in frame_container and links to the other screens. Four tab buttons pass a
 * new fragment to showFragment, which goes through Common.showTab. That helper adds each fragment
 * class once under its class name, then only re-shows it and hides the others. Four more buttons
 * start CampaignActivity, TeamProfileActivity, NotificationActivity and ViewProfileActivity on top
 * of this one. This activity is never finished, so it stays beneath them on the back stack.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Fragment.HomeFragment;
import com.lanbefen.walktober.Fragment.IndividualFragment;
import com.lanbefen.walktober.Fragment.MyTeamFragment;
import com.lanbefen.walktober.Fragment.TeamFragment;
import com.lanbefen.walktober.R;

/**
 * The hub after login: a tab row that shows the home, individual, team and my-team fragments, and
 * buttons that open the campaign, team, notification and profile screens.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Tab buttons; each one switches the fragment shown in frame_container.
     */
    Button btn_tab_home, btn_tab_individual, btn_tab_team, btn_tab_my_team;
    /**
     * Buttons that open other activities instead of switching tabs.
     */
    Button btn_campaign, btn_team, btn_notification, btn_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        btn_tab_home = (Button) findViewById(R.id.btn_tab_home);
        btn_tab_individual = (Button) findViewById(R.id.btn_tab_individual);
        btn_tab_team = (Button) findViewById(R.id.btn_tab_team);
        btn_tab_my_team = (Button) findViewById(R.id.btn_tab_my_team);
        btn_tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new instance is kept only if no HomeFragment was added yet. Otherwise
                // showTab shows the existing one and this instance is dropped, so the tab keeps
                // its state.
                showFragment(new HomeFragment());
            }
        });
        btn_tab_individual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new IndividualFragment());
            }
        });
        btn_tab_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new TeamFragment());
            }
        });
        btn_tab_my_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new MyTeamFragment());
            }
        });

        btn_campaign = (Button) findViewById(R.id.btn_campaign);
        btn_team = (Button) findViewById(R.id.btn_team);
        btn_notification = (Button) findViewById(R.id.btn_notification);
        btn_profile = (Button) findViewById(R.id.btn_profile);
        btn_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so back from the campaign screen returns here
                // with the current tab still shown.
                startActivity(new Intent(HomeActivity.this, CampaignActivity.class));
            }
        });
        btn_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, TeamProfileActivity.class));
            }
        });
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
            }
        });
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, ViewProfileActivity.class));
            }
        });

        // Skipped after recreation, when the fragment manager has restored the added fragments
        // itself. On a first start this makes Home the visible tab.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * All four tabs use this one helper and container. showTab commits at once, so a quick second
     * tap already finds the fragment added.
     */
    private void showFragment(Fragment fragment) {
        Common.showTab(this, R.id.frame_container, fragment);
    }
}
