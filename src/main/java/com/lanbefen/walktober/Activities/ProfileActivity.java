/*
 * Shows an editable profile form filled from the "USER_PREFRENCE" shared preferences, lets the
 * user pick a new photo, and sends the edited fields to the update endpoint. onCreate wires the
 * views, loads postcode suggestions from a bundled asset into the autocomplete field, and copies
 * stored values into the fields, blanking any stored as the literal text "null". The camera button
 * goes through SELECT_IMAGE and, when permission is missing, through onRequestPermissionsResult
 * before the photo chooser opens; the chosen Uri is kept in UPLOAD_FILE_URI. Submit sends a plain
 * form post when no photo was chosen and a multipart upload otherwise. On success both paths store
 * the returned user data, refill the fields and move to ViewProfileActivity.
 */
package com.lanbefen.walktober.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    /**
     * avi spins inside li_loader while an update request is in flight; both are shown together
     * before a request and hidden again in each response callback.
     */
    AVLoadingIndicatorView avi,avi1;
    LinearLayout li_loader,li_loader1;
    /**
     * Opened once in onCreate on the "USER_PREFRENCE" file, the same file the response handlers
     * write to; it supplies the field defaults and the user id sent with each update.
     */
    SharedPreferences preferences;
    /**
     * Filled from the "data" object of a successful update response and then copied back into the
     * edit fields.
     */
    String str_id, str_name, str_nickname, str_email, str_postcode, str_state;
    EditText edit_username, edit_nickname, edit_emailid, edit_state, edit_about_me, edit_donation, edit_team_code;
    AutoCompleteTextView edit_postcode;
    ImageView img_main, img_camera;
    Button btn_submit;
    Dialog dialog;
    /**
     * Like the fields above, set only from a successful update response.
     */
    String str_aboutme, str_donation;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only the camera
     * request opens the chooser when granted.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Built in onCreate. It gets the chosen photo only through onActivityResult forwarding, which
     * then calls its onChoose callback.
     */
    ChoosePhotoHelper choosePhotoHelper;
    /**
     * Postcode suggestions, one entry per "address" value in the asset's "data" array, kept in
     * file order.
     */
    ArrayList<String> formList;

    /**
     * Uri of the photo the user picked. It stays null until the chooser returns one, and whether
     * it is null decides which update request submit sends.
     */
    Uri UPLOAD_FILE_URI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The back arrow routes through onBackPressed, so it also opens ViewProfileActivity
        // instead of only closing this screen.
        LinearLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The loader starts hidden and is shown only while an update request runs.
        avi = findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        avi.hide();
        li_loader = findViewById(R.id.li_loader);

        img_main = findViewById(R.id.img_main);
        img_camera = findViewById(R.id.img_camera);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 SELECT_IMAGE();
            }
        });

        // The chooser hands back the photo as a Uri. It is previewed at once but only sent when
        // the user presses submit.
        choosePhotoHelper = ChoosePhotoHelper.with(ProfileActivity.this)
                .asUri()
                .build(new ChoosePhotoCallback<Uri>() {
                    @Override
                    public void onChoose(Uri uri) {
                        img_main.setImageURI(uri);
                        UPLOAD_FILE_URI = uri;
                    }
                });

        // Values saved here after a successful update are what fill the form on the next visit.
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        preferences.getString("PREF_USER_ID", "");
        preferences.getString("PREF_USER_NAME", "");
        preferences.getString("PREF_USER_EMAIL", "");
        preferences.getString("PREF_USER_POSTCODE", "");
        preferences.getString("PREF_USER_NICK_NAME", "");
        preferences.getString("PREF_USER_STATE", "");
        preferences.getString("PREF_USER_DONATION_APPEAL", "");
        preferences.getString("PREF_USER_ABOUT_ME", "");
        preferences.getString("PREF_USER_PHOTO", "");
        preferences.getString("PREF_TEAM_ID", "");
        preferences.getString("PREF_TEAM_CODE", "");


        edit_username = findViewById(R.id.edit_username);
        edit_nickname = findViewById(R.id.edit_nickname);
        edit_emailid = findViewById(R.id.edit_emailid);
        edit_state = findViewById(R.id.edit_state);
        edit_postcode = findViewById(R.id.edit_postcode);
        edit_about_me = findViewById(R.id.edit_about_me);
        edit_donation = findViewById(R.id.edit_donation);

        btn_submit = findViewById(R.id.btn_submit);

        // Builds the postcode suggestions from the bundled "australia_address.json" asset. Each
        // element of "data" needs an "address" string. If one is missing, getString throws and the
        // loop stops, so the list keeps only the entries read before it.
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("data");

            formList = new ArrayList<String>();

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("address"));
                String address = jo_inside.getString("address");
                formList.add(address);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each suggestion row is inflated from subject_layout, and its text goes into the view
        // with id textview inside that row.
        ArrayAdapter adapter = new ArrayAdapter(ProfileActivity.this, R.layout.subject_layout, R.id.textview, formList);
        edit_postcode.setThreshold(1);//will start working from first character
        edit_postcode.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView


        // The server can send absent values as the text "null", which gets stored verbatim. Each
        // field shows an empty string in that case instead of the word; a missing key gives "" and
        // is shown as is.
        if (preferences.getString("PREF_USER_NAME", "").equals("null")) {
            edit_username.setText("");
        } else {
            edit_username.setText(preferences.getString("PREF_USER_NAME", ""));
        }

        if (preferences.getString("PREF_USER_NICK_NAME", "").equals("null")) {
            edit_nickname.setText("");
        } else {
            edit_nickname.setText(preferences.getString("PREF_USER_NICK_NAME", ""));
        }

        if (preferences.getString("PREF_USER_EMAIL", "").equals("null")) {
            edit_emailid.setText("");
        } else {
            edit_emailid.setText(preferences.getString("PREF_USER_EMAIL", ""));
        }

        if (preferences.getString("PREF_USER_STATE", "").equals("null")) {
            edit_state.setText("");
        } else {
            edit_state.setText(preferences.getString("PREF_USER_STATE", ""));
        }

        if (preferences.getString("PREF_USER_POSTCODE", "").equals("null")) {
            edit_postcode.setText("");
        } else {
            edit_postcode.setText(preferences.getString("PREF_USER_POSTCODE", ""));
        }

        if (preferences.getString("PREF_USER_ABOUT_ME", "").equals("null")) {
            edit_about_me.setText("");
        } else {
            edit_about_me.setText(preferences.getString("PREF_USER_ABOUT_ME", ""));
        }

        if (preferences.getString("PREF_USER_DONATION_APPEAL", "").equals("null")) {
            edit_donation.setText("");
        } else {
            edit_donation.setText(preferences.getString("PREF_USER_DONATION_APPEAL", ""));
        }

        // An unset or "null" photo falls back to the bundled user_img drawable. Otherwise Glide
        // loads the stored photo string, which is the value saved from the last update response.
        if (preferences.getString("PREF_USER_PHOTO", "").equals("null") || preferences.getString("PREF_USER_PHOTO", "").equals("")) {
            Glide.with(ProfileActivity.this)
                    .load(R.drawable.user_img)
                    .into(img_main);
        } else {

            Glide.with(ProfileActivity.this)
                    .load(preferences.getString("PREF_USER_PHOTO", ""))
                    .into(img_main);

        }

        // With no chosen photo, submit sends a plain form post with an empty photo value. With a
        // chosen photo, the Uri is resolved to a filesystem path through FetchPath and sent as a
        // multipart upload. The keyboard is hidden first in both cases.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UPLOAD_FILE_URI == null) {
                    Common.hideKeyboard(ProfileActivity.this);
                    Update_Profile_Without_img();
                }else{
                    Common.hideKeyboard(ProfileActivity.this);
                    File file = new File(FetchPath.getPath(ProfileActivity.this, UPLOAD_FILE_URI));
                    Update_Profile(file);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the helper so it can recognise its own camera or
        // gallery request and deliver the Uri to onChoose.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole asset into one byte buffer sized from available() and decodes it as UTF-8.
     * On an IOException it returns null instead of the text.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("australia_address.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Sends the form fields as body parameters, with photo set to an empty string, so no new image
     * goes with the request. Text values are trimmed, and the user id comes from preferences
     * rather than from a field. The loader is made visible and clickable so taps on it are
     * consumed while the request runs.
     */
    private void Update_Profile_Without_img() {

        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", preferences.getString("PREF_USER_ID", ""));
        params.put("name", edit_username.getText().toString().trim());
        params.put("nickname", edit_nickname.getText().toString().trim());
        params.put("email", edit_emailid.getText().toString().trim());
        params.put("state", edit_state.getText().toString().trim());
        params.put("postcode", edit_postcode.getText().toString().trim());
        params.put("about_me", edit_about_me.getText().toString().trim());
        params.put("donation_appeal", edit_donation.getText().toString().trim());
        params.put("photo","");
        // suburb is always sent as the fixed value "10" and is not taken from any field.
        params.put("suburb", "10");

        AndroidNetworking.post("https://backend.example/api/update")
                .addBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The loader is hidden before the response is parsed, so it goes away even
                        // when parsing later throws.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);

                        try {
                            // the response carries the password, so only the message is logged
                            Log.d("response_profile", response.optString("message"));

                            // Only a true "success" flag saves anything. Otherwise the server's
                            // "message" is shown as a toast and the form keeps the user's edits.
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");

                                // Every stored key is overwritten from "data" and written with
                                // commit, which saves synchronously before the screen changes. The
                                // getString calls run before commit, so a missing key throws and
                                // nothing from this response is saved. The stored password key is
                                // deleted rather than refreshed.
                                SharedPreferences.Editor editor = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE).edit();
                                editor.putString("PREF_USER_ID", jsonObject.getString("id"));
                                editor.putString("PREF_USER_NAME", jsonObject.getString("name"));
                                editor.putString("PREF_USER_NICK_NAME", jsonObject.getString("nickname"));
                                editor.remove("PREF_USER_PASSWORD");
                                editor.putString("PREF_USER_EMAIL", jsonObject.getString("email"));
                                editor.putString("PREF_USER_POSTCODE", jsonObject.getString("postcode"));
                                editor.putString("PREF_USER_STATE", jsonObject.getString("state"));
                                editor.putString("PREF_USER_PHOTO", jsonObject.getString("photo"));
                                editor.putString("PREF_USER_SUBURB", jsonObject.getString("suburb"));
                                editor.putString("PREF_USER_DONATION_APPEAL", jsonObject.getString("donation_appeal"));
                                editor.putString("PREF_USER_ABOUT_ME", jsonObject.getString("about_me"));
                                editor.commit();

                                // Copies the returned values into the fields with the same
                                // "null"-to-empty rule as onCreate, just before the activity
                                // finishes.
                                str_name = jsonObject.getString("name");
                                str_nickname = jsonObject.getString("nickname");
                                str_email = jsonObject.getString("email");
                                str_state = jsonObject.getString("state");
                                str_postcode = jsonObject.getString("postcode");
                                str_aboutme = jsonObject.getString("about_me");
                                str_donation = jsonObject.getString("donation_appeal");

                                if (str_name.equals("null")) {
                                    edit_username.setText("");
                                } else {
                                    edit_username.setText(str_name);
                                }
                                if (str_nickname.equals("null")) {
                                    edit_nickname.setText("");
                                } else {
                                    edit_nickname.setText(str_nickname);
                                }
                                if (str_email.equals("null")) {
                                    edit_emailid.setText("");
                                } else {
                                    edit_emailid.setText(str_email);
                                }
                                if (str_state.equals("null")) {
                                    edit_state.setText("");
                                } else {
                                    edit_state.setText(str_state);
                                }

                                if (str_postcode.equals("null")) {
                                    edit_postcode.setText("");
                                } else {
                                    edit_postcode.setText(str_postcode);
                                }
                                if (str_aboutme.equals("null")) {
                                    edit_about_me.setText("");
                                } else {
                                    edit_about_me.setText(str_aboutme);
                                }

                                if (str_donation.equals("null")) {
                                    edit_donation.setText("");
                                } else {
                                    edit_donation.setText(str_donation);
                                }

                                // finish only marks the activity to close, so the toast line after
                                // it still runs and shows the server's message.
                                Intent intent = new Intent(ProfileActivity.this, ViewProfileActivity.class);
                                startActivity(intent);
                                finish();

                                Toast.makeText(ProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("---ANError---", error.getErrorDetail());
                        Toast.makeText(ProfileActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Performs the same update as Update_Profile_Without_img but as a multipart request. The
     * chosen image is attached as the "photo" part instead of an empty photo parameter.
     */
    private void Update_Profile(File file) {

        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", preferences.getString("PREF_USER_ID", ""));
        params.put("name", edit_username.getText().toString().trim());
        params.put("nickname", edit_nickname.getText().toString().trim());
        params.put("email", edit_emailid.getText().toString().trim());
        params.put("state", edit_state.getText().toString().trim());
        params.put("postcode", edit_postcode.getText().toString().trim());
        params.put("about_me", edit_about_me.getText().toString().trim());
        params.put("donation_appeal", edit_donation.getText().toString().trim());
        params.put("suburb", "10");

        AndroidNetworking.upload("https://backend.example/api/update")
                .addMultipartParameter(params)
                .addMultipartFile("photo", new File(file.getPath()))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The loader is hidden first, as in the form-post path.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);

                        try {
                            // the response carries the password, so only the message is logged
                            Log.d("response_profile", response.optString("message"));

                            // The same success handling as the form-post path: store the returned
                            // "data", refill the fields, then open ViewProfileActivity.
                            if (response.getBoolean("success")) {
                                JSONObject jsonObject = response.getJSONObject("data");

                                SharedPreferences.Editor editor = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE).edit();
                                editor.putString("PREF_USER_ID", jsonObject.getString("id"));
                                editor.putString("PREF_USER_NAME", jsonObject.getString("name"));
                                editor.putString("PREF_USER_NICK_NAME", jsonObject.getString("nickname"));
                                editor.remove("PREF_USER_PASSWORD");
                                editor.putString("PREF_USER_EMAIL", jsonObject.getString("email"));
                                editor.putString("PREF_USER_POSTCODE", jsonObject.getString("postcode"));
                                editor.putString("PREF_USER_STATE", jsonObject.getString("state"));
                                editor.putString("PREF_USER_PHOTO", jsonObject.getString("photo"));
                                editor.putString("PREF_USER_SUBURB", jsonObject.getString("suburb"));
                                editor.putString("PREF_USER_DONATION_APPEAL", jsonObject.getString("donation_appeal"));
                                editor.putString("PREF_USER_ABOUT_ME", jsonObject.getString("about_me"));
                                editor.commit();

                                str_name = jsonObject.getString("name");
                                str_nickname = jsonObject.getString("nickname");
                                str_email = jsonObject.getString("email");
                                str_state = jsonObject.getString("state");
                                str_postcode = jsonObject.getString("postcode");
                                str_aboutme = jsonObject.getString("about_me");
                                str_donation = jsonObject.getString("donation_appeal");

                                // Unlike the form-post path, values go into the fields as
                                // returned, so a "null" from the server would show as that text.
                                edit_username.setText(str_name);
                                edit_nickname.setText(str_nickname);
                                edit_emailid.setText(str_email);
                                edit_state.setText(str_state);
                                edit_postcode.setText(str_postcode);
                                edit_about_me.setText(str_aboutme);
                                edit_donation.setText(str_donation);

                                // Loads the photo string the server returned for the uploaded
                                // image into the preview.
                                Glide.with(ProfileActivity.this)
                                        .load(jsonObject.getString("photo"))
                                        .into(img_main);

                                Intent intent = new Intent(ProfileActivity.this, ViewProfileActivity.class);
                                startActivity(intent);
                                finish();

                                Toast.makeText(ProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key is only logged here, so nothing is saved and the
                            // screen stays open.
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The same failure handling as the form-post path.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("---ANError---", error.getErrorDetail());
                        Toast.makeText(ProfileActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the camera request. On grant it opens the chooser the camera tap asked for.
        // On denial, or an empty result from an interrupted request, it only shows a toast.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                choosePhotoHelper.showChooser(R.style.LibTheme_Dialog);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the photo chooser at once when camera permission is already held. Otherwise it asks
     * for permission, and the chooser opens later from onRequestPermissionsResult. Any exception
     * thrown on the way is caught and reported with a toast.
     */
    private void SELECT_IMAGE(){
        try{
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            }
            else {
                choosePhotoHelper.showChooser(R.style.LibTheme_Dialog);
            }
        }
        catch(Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Back always opens ViewProfileActivity and closes this screen, whether it comes from the
     * system back action or from the arrow.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ProfileActivity.this, ViewProfileActivity.class);
        startActivity(intent);
        finish();
    }
}
