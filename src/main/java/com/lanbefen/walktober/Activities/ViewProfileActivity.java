/*
 * Shows the signed-in user's profile from stored preferences and links to the screens that change
 * it. onCreate only finds the views and wires the three buttons. The text and photo are filled in
 * onResume, so changes made on the edit-profile screen appear on return. stored() reads each key
 * from USER_PREFRENCE and turns a missing key, or the literal text "null", into an empty string.
 */
package com.lanbefen.walktober.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.R;

public class ViewProfileActivity extends AppCompatActivity {
    SharedPreferences preferences;
    ImageView img_main;
    TextView txt_name, txt_nickname, txt_email, txt_state, txt_postcode, txt_about_me, txt_donation;
    Button btn_edit_profile, btn_change_password, btn_team_campaign;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        // JoinCampaignActivity reads the user id from this same preference file.
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        img_main = (ImageView) findViewById(R.id.img_main);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_postcode = (TextView) findViewById(R.id.txt_postcode);
        txt_about_me = (TextView) findViewById(R.id.txt_about_me);
        txt_donation = (TextView) findViewById(R.id.txt_donation);

        btn_edit_profile = (Button) findViewById(R.id.btn_edit_profile);
        btn_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(ViewProfileActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        btn_change_password = (Button) findViewById(R.id.btn_change_password);
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(ViewProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        btn_team_campaign = (Button) findViewById(R.id.btn_team_campaign);
        btn_team_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // the viewed user is the user, so TeamCampaignActivity allows the owner's actions
                Intent intent = new Intent(ViewProfileActivity.this, TeamCampaignActivity.class);
                // An empty string is passed if no user id is stored.
                intent.putExtra("user_id", preferences.getString("PREF_USER_ID", ""));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume () {
        super.onResume();
        // the profile may have been edited meanwhile
        txt_name.setText(stored("PREF_USER_NAME"));
        txt_nickname.setText(stored("PREF_USER_NICK_NAME"));
        txt_email.setText(stored("PREF_USER_EMAIL"));
        txt_state.setText(stored("PREF_USER_STATE"));
        txt_postcode.setText(stored("PREF_USER_POSTCODE"));
        txt_about_me.setText(stored("PREF_USER_ABOUT_ME"));
        txt_donation.setText(stored("PREF_USER_DONATION_APPEAL"));
        // An empty or "null" photo value loads the bundled user_img. Any other value is handed to
        // Glide as stored; stored() is called again for the load.
        if (stored("PREF_USER_PHOTO").isEmpty()) {
            Glide.with(ViewProfileActivity.this)
                    .load(R.drawable.user_img)
                    .into(img_main);
        } else {
            Glide.with(ViewProfileActivity.this)
                    .load(stored("PREF_USER_PHOTO"))
                    .into(img_main);
        }
    }

    /**
     * Examples: a stored "null" gives "", a missing key gives the default "", and "abc" is
     * returned unchanged. The comparison is exact, so "NULL" is kept as it is.
     */
    private String stored (String key) {
        String value = preferences.getString(key, "");
        return value.equals("null") ? "" : value;
    }
}
