/*
 * Shows a team's profile and lets the user edit its description and donation appeal, change its
 * photo, and share its join code or link. On create, the screen first fills from values cached in
 * the USER_PREFRENCE preferences. Meanwhile Team_Details posts the stored PREF_TEAM_ID to the
 * backend and, on success, overwrites both the views and the cache with the server's copy. The
 * picked photo's URI is kept in UPLOAD_FILE_URI, which decides how a submit is sent: Team_update
 * posts plain form fields and closes the screen on success, while PROFILE_UPDATE sends the same
 * fields as a multipart upload with the image and only logs the outcome. Every request shows the
 * li_loader overlay before it starts and hides it in both its response and error callbacks.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aminography.choosephotohelper.ChoosePhotoHelper;
import com.aminography.choosephotohelper.callback.ChoosePhotoCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Extra.FetchPath;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamDetailsEditActivity extends AppCompatActivity {
    SharedPreferences preferences;
    TextView txt_team_name, txt_code, txt_link;
    EditText txt_team_about, txt_team_appeal;
    ImageView img_team, img_camera;
    Button btn_submit;
    private static final int CAMERA_REQUEST = 1888;
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;
    ChoosePhotoHelper choosePhotoHelper;
    /**
     * Request code sent with the camera permission request in SELECT_IMAGE.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Stays null until the photo helper reports a pick. Once set, submit uploads the image instead
     * of sending the plain update, and onActivityResult uploads it right away.
     */
    Uri UPLOAD_FILE_URI = null;
    /**
     * Filled only by a successful Team_Details response. The update methods read the views, not
     * these fields.
     */
    String team_code,team_link,share_team_link,str_user_id,team_name,team_about,team_appeal;
    ImageView img_teamcode_share,img_teamlink_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        // Private preferences file that caches the team fields between launches. PREF_TEAM_ID must
        // already be stored here, since every request sends it and falls back to an empty id
        // otherwise.
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        avi = findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = findViewById(R.id.li_loader);
        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_team_about = (EditText) findViewById(R.id.txt_team_about);
        txt_team_appeal = (EditText) findViewById(R.id.txt_team_appeal);
        txt_code = (TextView) findViewById(R.id.txt_code);
        txt_link = (TextView) findViewById(R.id.txt_link);
        txt_team_name = (TextView) findViewById(R.id.txt_team_name);
        img_team = (ImageView) findViewById(R.id.img_team);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_teamcode_share = (ImageView) findViewById(R.id.img_teamcode_share);
        img_teamlink_share = (ImageView) findViewById(R.id.img_teamlink_share);

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECT_IMAGE();
            }
        });

        // Built as a URI chooser. Its onChoose callback shows the picked image at once and records
        // the URI, and that URI is what switches submit to the multipart path.
        choosePhotoHelper = ChoosePhotoHelper.with(this)
                .asUri()
                .build(new ChoosePhotoCallback<Uri>() {
                    @Override
                    public void onChoose(Uri uri) {
                        img_team.setImageURI(uri);
                        UPLOAD_FILE_URI = uri;
                    }
                });

        // The request is asynchronous, so the cached values set below appear first and are
        // replaced when the response arrives. Text typed into the about or appeal boxes before
        // then is overwritten.
        Team_Details();
        txt_team_name.setText(preferences.getString("PREF_TEAM_NAME",""));
        txt_team_about.setText(preferences.getString("PREF_TEAM_ABOUT",""));
        txt_team_appeal.setText(preferences.getString("PREF_TEAM_APPEAL",""));
        txt_code.setText(preferences.getString("PREF_TEAM_CODE",""));
        txt_link.setText(preferences.getString("PREF_TEAM_LINK",""));
        Glide.with(TeamDetailsEditActivity.this).load(preferences.getString("PREF_TEAM_PHOTO","")).into(img_team);

        Button btn_team_compaign = (Button) findViewById(R.id.btn_team_compaign);
        btn_team_compaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamDetailsEditActivity.this, CreateCampaignActivity.class);
                startActivity(intent);
            }
        });

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no new photo, only the text fields are sent. Otherwise FetchPath turns the
                // picked URI into a path, and the file at that path goes with the same fields as a
                // multipart upload.
                if (UPLOAD_FILE_URI == null) {
                    Team_update(preferences.getString("PREF_TEAM_ID", ""));
                } else {
                    PROFILE_UPDATE(new File(FetchPath.getPath(TeamDetailsEditActivity.this, UPLOAD_FILE_URI)));
                }


            }
        });

        // Shares the join code along with the link. For example, with code 4821 the text ends
        // "...joining my team at <link>. Use code 4821 to join." Both values come from the same
        // response, and team_code is assigned before share_team_link, so whenever the link is set
        // the code is too.
        img_teamcode_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("bvkj", "click");
                // Nothing to share until the team details have loaded
                if (share_team_link == null) {
                    return;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me as I walk to raise awareness of mental health. You can support this cause by joining my team at " + share_team_link + ". Use code "+ team_code+" to join.");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
            }


        });

        // Uses the same gate as the code button, but the message carries only the link.
        img_teamlink_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("bvkj", "click");
                if (share_team_link == null) {
                    return;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me as I walk to raise awareness of mental health. You can support this cause by joining my team at " + share_team_link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
            }
        });

    }

    /**
     * Fetches the team by its cached id. On success it copies name, about, appeal, code and share
     * code into the views and the preferences cache. A response with success false only toasts the
     * server's message and leaves the cached values on screen.
     */
    private void Team_Details() {
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> details = new HashMap<>();
        details.put("id", preferences.getString("PREF_TEAM_ID", ""));
        Log.i("Team_details", details.toString());

        AndroidNetworking.post("https://backend.teamsteps.example/api/team-details")
                .addBodyParameter(details)
                .setTag("TEAM DETAILS")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The overlay is hidden before parsing, so it is gone whatever the JSON
                        // holds. The catch below repeats this.
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_team_details", response.toString());
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                // Fields are read one by one, so a missing key throws partway. For
                                // example, without "share_link" the code is already set but
                                // share_team_link stays null: the views and cache are not updated,
                                // and both share buttons do nothing.
                                team_name = jsonObject.getString("name");
                                team_about = jsonObject.getString("about");
                                team_appeal = jsonObject.getString("donation_appeal");
                                // team_code and share_team_link are set only here. Until this
                                // response arrives, the share buttons share nothing.
                                team_code = jsonObject.getString("code");
                                // txt_link shows the share code, while the full share link is kept
                                // only for the share buttons.
                                team_link = jsonObject.getString("share_code");
                                String image = jsonObject.getString("photo");
                                str_user_id = jsonObject.getString("user_id");
                                share_team_link = jsonObject.getString("share_link");

                                txt_team_name.setText(team_name);
                                txt_team_about.setText(team_about);
                                txt_team_appeal.setText(team_appeal);
                                txt_code.setText(team_code);
                                txt_link.setText(team_link);

                                // An empty photo string loads the bundled placeholder. Any other
                                // value goes to Glide as given.
                                if (jsonObject.getString("photo").equalsIgnoreCase(""))
                                {
                                    Glide.with(TeamDetailsEditActivity.this).load(R.drawable.user_img).into(img_team);
                                } else {
                                    Glide.with(TeamDetailsEditActivity.this).load(jsonObject.getString("photo")).into(img_team);
                                }

                                // These cached values are what onCreate shows on the next launch,
                                // before that launch's fetch completes.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("PREF_TEAM_NAME", team_name);
                                editor.putString("PREF_TEAM_ABOUT", team_about);
                                editor.putString("PREF_TEAM_APPEAL", team_appeal);
                                editor.putString("PREF_TEAM_CODE", team_code);
                                editor.putString("PREF_TEAM_LINK", team_link);
                                // The raw photo string is stored even when it is empty. On the
                                // next launch, onCreate then hands Glide an empty string instead
                                // of the placeholder.
                                editor.putString("PREF_TEAM_PHOTO", image);
                                editor.apply();
                            } else {
                                Toast.makeText(TeamDetailsEditActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + anError);
                        Toast.makeText(TeamDetailsEditActivity.this, "Error : " + anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts the current name, about and appeal as form fields, with photo sent as an empty string.
     * On success the screen closes and the server's message is toasted. On a success false
     * response the message is shown and the screen stays open.
     */
    private void Team_update(String str_team_id) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> details = new HashMap<>();
        // The id is passed in by the submit handler, while PROFILE_UPDATE reads it from the
        // preferences itself.
        details.put("team_id", str_team_id);
        details.put("name", txt_team_name.getText().toString());
        details.put("about", txt_team_about.getText().toString());
        details.put("donation_appeal", txt_team_appeal.getText().toString());
        details.put("photo","");
        Log.i("edit_Team_Details", details.toString());
        AndroidNetworking.post("https://backend.teamsteps.example/api/team-update")
                .addBodyParameter(details)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_edit_team", response.toString());
                            if (response.getBoolean("success")) {
                                finish();
                                Toast.makeText(TeamDetailsEditActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TeamDetailsEditActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed response leaves the screen open with no message. The
                            // loader was already hidden above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + anError);
                        // Here the whole ANError is put in the toast, where Team_Details shows
                        // only its error detail.
                        Toast.makeText(TeamDetailsEditActivity.this, "Error : " + anError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the same team fields as multipart parts plus the image as the "profile" part, to the
     * same endpoint as Team_update. Unlike Team_update, it sends no "photo" field, shows no toast
     * and does not close the screen, so the user sees only the loader disappear.
     */
    private void PROFILE_UPDATE(final File file) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final HashMap<String, String> details = new HashMap<>();
        details.put("team_id", preferences.getString("PREF_TEAM_ID",""));
        details.put("name", txt_team_name.getText().toString());
        details.put("about", txt_team_about.getText().toString());
        details.put("donation_appeal", txt_team_appeal.getText().toString());
        AndroidNetworking.upload("https://backend.teamsteps.example/api/team-update")
                .addMultipartParameter(details)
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
                            // Both outcomes only log the server's message. Nothing is shown to the
                            // user and the cached preferences are not touched.
                            if (response.getBoolean("success")) {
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
                        // Only the error body is logged, and the user gets no message.
                        Log.d("---ANError---", "" + anError.getErrorBody());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets the result before the check below, so a pick it handles here can set
        // UPLOAD_FILE_URI first.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data);
        // Upload the chosen photo right away; nothing to upload if no photo was picked
        if (UPLOAD_FILE_URI != null) {
            PROFILE_UPDATE(new File(FetchPath.getPath(TeamDetailsEditActivity.this, UPLOAD_FILE_URI)));
        }
    }

    private void SELECT_IMAGE() {
        try {
            // Only the camera permission is checked. If it is missing, the permission is requested
            // and the chooser is not opened on this tap.
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_CAMERA_PERMISSION_CODE);
            } else {
                // Opens the helper's chooser dialog in the given style. The helper receives
                // results through onActivityResult above.
                choosePhotoHelper.showChooser(R.style.LibTheme_Dialog);
            }
        } catch (Exception e) {
            // Any exception from the permission calls or the chooser ends here as a short toast.
            // No photo is selected in that case.
            Toast.makeText(TeamDetailsEditActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
