/*
 * Shows the user's team profile and lets its owner replace the team photo. onCreate reads
 * PREF_TEAM_ID from the "USER_PREFRENCE" preferences. With a network it calls Team_Details, which
 * fills the screen, rewrites the cached PREF_TEAM_* values and toggles the owner-only controls;
 * offline it fills the fields from that cache. The camera icon leads through SELECT_IMAGE and the
 * permission callback to the ChoosePhotoHelper chooser, and onActivityResult passes the chosen Uri
 * to UPDATE_PROFILE for upload. Each request shows the shared avi/li_loader overlay first and
 * hides it in both of its callbacks.
 */
package com.lanbefen.walktober.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aminography.choosephotohelper.ChoosePhotoHelper;
import com.aminography.choosephotohelper.callback.ChoosePhotoCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Extra.FetchPath;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamProfileActivity extends AppCompatActivity {

    /**
     * Views bound in onCreate. txt_code and txt_link show the team code and link, but the share
     * icons send the cached preference values, not this text.
     */
    TextView txt_team_name, txt_team_appeal, txt_team_about, txt_code, txt_link;
    SharedPreferences preferences;
    ImageView img_team, img_camera, img_teamcode_share, img_teamlink_share;
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;
    /**
     * team_id starts as "" and is replaced in onCreate by PREF_TEAM_ID, which is still "" if none
     * is stored. It is sent as "id" by the requests and passed to CreateCampaignActivity. user_id
     * is the owner id from the team-details response, which Team_Details compares with
     * PREF_USER_ID.
     */
    String user_id, team_id = "", team_name, team_about, team_appeal, team_code, team_link, team_photo;
    Button btn_create_campaign;
    ChoosePhotoHelper choosePhotoHelper;
    /**
     * Null until the photo helper's callback stores the picked image; onActivityResult uploads
     * whenever it is non-null.
     */
    Uri UPLOAD_FILE_URI = null;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code that links the requestPermissions call in SELECT_IMAGE to the matching branch
     * in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_layout);

        // rl_back closes this screen with finish(), returning to whatever activity started it.
        LinearLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avi = findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");

        // Loader overlay: made visible and clickable while a request runs, then set to gone and
        // non-clickable in every callback.
        li_loader = findViewById(R.id.li_loader);

        txt_team_name = findViewById(R.id.txt_team_name);
        txt_team_about = findViewById(R.id.txt_team_about);
        txt_team_appeal = findViewById(R.id.txt_team_appeal);
        txt_code = findViewById(R.id.txt_code);
        txt_link = findViewById(R.id.txt_link);
        img_teamcode_share = findViewById(R.id.img_teamcode_share);
        img_teamlink_share = findViewById(R.id.img_teamlink_share);

        img_team = findViewById(R.id.img_team);
        img_camera = findViewById(R.id.img_camera);

        // The same preferences file is written by Team_Details on success, which refreshes the
        // PREF_TEAM_* values read below and in the share handlers.
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        team_id = preferences.getString("PREF_TEAM_ID", "");
        // Network availability is checked once, here. Online, the fields are filled when the
        // team-details response arrives. Offline, they come from the cache, and the owner-only
        // controls keep their layout state because only Team_Details changes them.
        if (Common.isNetworkAvailable(TeamProfileActivity.this)) {
            Team_Details(team_id);
        } else {
            txt_team_name.setText(preferences.getString("PREF_TEAM_NAME", ""));
            txt_team_about.setText(preferences.getString("PREF_TEAM_ABOUT", ""));
            txt_team_appeal.setText(preferences.getString("PREF_TEAM_APPEAL", ""));
            txt_code.setText(preferences.getString("PREF_TEAM_CODE", ""));
            txt_link.setText(preferences.getString("PREF_TEAM_LINK", ""));
            // Unlike Team_Details, this path has no fallback to the user_img drawable when no
            // photo is cached.
            Glide.with(this).load(preferences.getString("PREF_TEAM_PHOTO", "")).into(img_team);
        }
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECT_IMAGE();
            }
        });
        // The callback only previews the picked image and records its Uri; the upload itself
        // starts in onActivityResult once UPLOAD_FILE_URI is set.
        choosePhotoHelper = ChoosePhotoHelper.with(this).asUri().build(new ChoosePhotoCallback<Uri>() {
            @Override
            public void onChoose(Uri uri) {
                img_team.setImageURI(uri);
                UPLOAD_FILE_URI = uri;
            }
        });

        btn_create_campaign = findViewById(R.id.btn_create_campaign);
        // The click listener is attached only if the network is up when the screen is created.
        // Offline, a toast is shown once and tapping the button does nothing, even if the
        // connection returns later.
        if (Common.isNetworkAvailable(TeamProfileActivity.this)) {
            btn_create_campaign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeamProfileActivity.this, CreateCampaignActivity.class);
                    // CreateCampaignActivity receives the id under the "team_id" extra; it is ""
                    // if no team id was stored.
                    intent.putExtra("team_id", team_id);
                    startActivity(intent);
                }
            });
        } else {
            Toast.makeText(TeamProfileActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

        // Shares the cached PREF_TEAM_CODE rather than txt_code's text, as plain text through a
        // system chooser titled with the app name. A tap before the first Team_Details response
        // shares the previously cached value, or "" if there is none.
        img_teamcode_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bvkj", "click");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, preferences.getString("PREF_TEAM_CODE", ""));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
            }
        });
        // Same as the code share, for PREF_TEAM_LINK.
        img_teamlink_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bvkj", "click");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, preferences.getString("PREF_TEAM_LINK", ""));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
            }
        });
    }

    /**
     * Receives the chooser's result. The helper is given the result first so its callback can set
     * UPLOAD_FILE_URI before it is checked below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Nothing to upload if no photo was picked
        if (UPLOAD_FILE_URI != null) {
            // The Uri is turned into a path by FetchPath.getPath and wrapped in a File for the
            // multipart upload.
            UPDATE_PROFILE(new File(FetchPath.getPath(TeamProfileActivity.this, UPLOAD_FILE_URI)));
        }
    }

    /**
     * Loads one team by id and fills the screen. On success it also rewrites the cached
     * PREF_TEAM_* values. The owner-only controls are shown or hidden by comparing the returned
     * user_id (the owner) with the user's PREF_USER_ID.
     */
    private void Team_Details(String id) {
        // The overlay goes up before the request, and each callback below takes it down first, so
        // it clears even when parsing throws.
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> map_team_details = new HashMap<>();
        // The team is looked up by the single form field "id"; with no stored team this is sent as
        // "".
        map_team_details.put("id", id);
        Log.i("Team_Details", map_team_details.toString());
        AndroidNetworking.post("https://app.fundraiser.example/api/team-details")
                .addBodyParameter(map_team_details)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_team_details", response.toString());
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");

                                // getString throws JSONException if any of these keys is missing.
                                // The catch then only prints the trace, so the fields, the cache
                                // and the owner controls stay unchanged for that response.
                                user_id = jsonObject.getString("user_id");
                                team_name = jsonObject.getString("name");
                                team_about = jsonObject.getString("about");
                                team_appeal = jsonObject.getString("donation_appeal");
                                team_code = jsonObject.getString("code");
                                team_link = jsonObject.getString("link");
                                team_photo = jsonObject.getString("photo");
                                txt_team_name.setText(team_name);
                                txt_team_about.setText(team_about);
                                txt_team_appeal.setText(team_appeal);
                                txt_code.setText(team_code);
                                txt_link.setText(team_link);
                                // commit() writes the six PREF_TEAM_* values synchronously, and
                                // the offline path of onCreate and the share handlers read them
                                // back. PREF_TEAM_PHOTO may hold "" or "null" exactly as received.
                                SharedPreferences.Editor editor_team_details = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE).edit();
                                editor_team_details.putString("PREF_TEAM_NAME", team_name);
                                editor_team_details.putString("PREF_TEAM_ABOUT", team_about);
                                editor_team_details.putString("PREF_TEAM_APPEAL", team_appeal);
                                editor_team_details.putString("PREF_TEAM_CODE", team_code);
                                editor_team_details.putString("PREF_TEAM_LINK", team_link);
                                editor_team_details.putString("PREF_TEAM_PHOTO", team_photo);
                                editor_team_details.commit();

                                // Owner check: the campaign button and camera icon are shown, and
                                // the about and appeal fields enabled, only when the team's
                                // user_id equals the stored PREF_USER_ID. A missing PREF_USER_ID
                                // reads as "", which matches only an empty owner id.
                                if (user_id.equals(preferences.getString("PREF_USER_ID", ""))) {
                                    btn_create_campaign.setVisibility(View.VISIBLE);
                                    img_camera.setVisibility(View.VISIBLE);
                                    txt_team_about.setEnabled(true);
                                    txt_team_appeal.setEnabled(true);
                                } else {
                                    btn_create_campaign.setVisibility(View.GONE);
                                    txt_team_about.setEnabled(false);
                                    img_camera.setVisibility(View.GONE);
                                    txt_team_appeal.setEnabled(false);
                                }
                                // An unset photo comes back as "" (or "null", which org.json's
                                // getString also makes of a JSON null): the default drawable is shown.
                                if (jsonObject.getString("photo").equals("null") || jsonObject.getString("photo").equals("")){
                                    Glide.with(TeamProfileActivity.this).load(R.drawable.user_img).into(img_team);
                                } else {
                                    Glide.with(TeamProfileActivity.this).load(team_photo).into(img_team);
                                }

                            } else {
                                // On a false success flag the server's message is toasted and the
                                // screen keeps whatever it showed before; a missing message key
                                // throws into the catch.
                                Toast.makeText(TeamProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + error);
                        Toast.makeText(TeamProfileActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Uploads the chosen photo as multipart part "profile", with the team id as part "id", then
     * shows the photo URL the server returns. PREF_TEAM_PHOTO is not rewritten here, so the
     * offline view keeps the previously cached photo until Team_Details runs again.
     */
    private void UPDATE_PROFILE(File file) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> map_update_profile = new HashMap<>();
        map_update_profile.put("id", team_id);
        AndroidNetworking.upload("https://app.fundraiser.example/api/team-details")
                .addMultipartParameter(map_update_profile)
                .addMultipartFile("profile", new File(file.getPath()))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                // Only the string "null" selects the default drawable here; any
                                // other value is passed to Glide as the image source.
                                if (jsonObject.getString("photo").equals("null")) {
                                    Glide.with(TeamProfileActivity.this).load(R.drawable.user_img).into(img_team);
                                } else {
                                    Glide.with(TeamProfileActivity.this).load(jsonObject.getString("photo")).into(img_team);
                                }
                                Log.d("---RESPONSE---", response.getString("message"));
                            } else {
                                Log.d("---RESPONSE---", response.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("---ANError---", "" + anError.getErrorBody());
                    }
                });
    }

    private void Team_update(String id) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> map_team_update = new HashMap<>();
        map_team_update.put("id", id);
        map_team_update.put("name", txt_team_name.getText().toString());
        map_team_update.put("about", txt_team_about.getText().toString());
        map_team_update.put("donation_appeal", txt_team_appeal.getText().toString());
        map_team_update.put("photo", "");
        Log.i("Team_Details", map_team_update.toString());
        AndroidNetworking.post("https://app.fundraiser.example/api/team-update")
                .addBodyParameter(map_team_update)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_team_details", response.toString());
                            if (response.getBoolean("success")) {
                                Toast.makeText(TeamProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TeamProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + error);
                        Toast.makeText(TeamProfileActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void PROFILE_UPDATE(File file) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> map_update_profile = new HashMap<>();
        map_update_profile.put("id", team_id);
        map_update_profile.put("name", txt_team_name.getText().toString());
        map_update_profile.put("about", txt_team_about.getText().toString());
        map_update_profile.put("donation_appeal", txt_team_appeal.getText().toString());
        AndroidNetworking.upload("https://app.fundraiser.example/api/team-update")
                .addMultipartParameter(map_update_profile)
                .addMultipartFile("profile", new File(file.getPath()))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                if (jsonObject.getString("photo").equals("null")) {
                                    Glide.with(TeamProfileActivity.this).load(R.drawable.user_img).into(img_team);
                                } else {
                                    Glide.with(TeamProfileActivity.this).load(jsonObject.getString("photo")).into(img_team);
                                }
                                Log.d("---RESPONSE---", response.getString("message"));
                            } else {
                                Log.d("---RESPONSE---", response.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("---ANError---", "" + anError.getErrorBody());
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                // After a grant, the chooser opens as it does when the permission is already held,
                // so the photo's result reaches the helper.
                choosePhotoHelper.showChooser(R.style.LibTheme_Dialog);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the chooser straight away when CAMERA is already granted; otherwise it requests the
     * permission, and onRequestPermissionsResult opens the chooser on a grant. Any exception from
     * these calls is reported with a short toast and its stack trace.
     */
    private void SELECT_IMAGE() {
        try {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            } else {
                choosePhotoHelper.showChooser(R.style.LibTheme_Dialog);
            }
        } catch (Exception e) {
            Toast.makeText(TeamProfileActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
