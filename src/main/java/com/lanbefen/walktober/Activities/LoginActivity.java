/*
 * Runs the sign-in screen. On creation it asks Firebase for an instance ID token in the background
 * and caches it in the "USER_PREFRENCE" preferences. The login button checks that both fields are
 * filled, then Cust_Login posts the email, password, cached token and device time zone. On success
 * it writes the user's profile, team ids and goals into the same preferences, then opens
 * HomeActivity and finishes. Since the token arrives asynchronously, a login sent before it is
 * stored carries whatever token an earlier run saved, or an empty string on first run.
 */
package com.lanbefen.walktober.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button btn_login;
    EditText edit_username, edit_password;
    TextView txt_forgot_pass, txt_signup;
    /**
     * Handle to the "USER_PREFRENCE" file that Cust_Login reads the token from; the token callback
     * reassigns it to the same file.
     */
    SharedPreferences preferences;
    /**
     * avi and li_loader together form the busy overlay: shown when a request starts and hidden in
     * both network callbacks.
     */
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);
        String firebase_token = preferences.getString("PREF_FIREBASE_TOKEN", "");
        // The token request completes later on its own, so nothing here waits for it before the
        // form becomes usable.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the method returns without writing, so any token stored by an
                        // earlier run stays in place.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("PREF_FIREBASE_TOKEN", token);
                        // apply writes to disk in the background, but the new value is visible at
                        // once to later getString calls on this file, including the one in
                        // Cust_Login.
                        editor.apply();
                    }
                });
        //loader
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        // Kept hidden until Cust_Login shows it for a request.
        avi.hide();
        li_loader = (LinearLayout) findViewById(R.id.li_loader);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The raw text is tested here, but Cust_Login trims it, so an entry of only spaces
                // passes this check and is sent as an empty string.
                if (edit_username.getText().toString().isEmpty()) {
                    edit_username.requestFocus();
                    edit_username.setError("Please enter email id!");
                } else if (edit_password.getText().toString().isEmpty()) {
                    edit_password.requestFocus();
                    edit_password.setError("Please enter password!");
                } else {
                    Cust_Login();
                }
            }
        });

        txt_forgot_pass = (TextView) findViewById(R.id.txt_forgot_pass);
        txt_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        txt_signup = (TextView) findViewById(R.id.txt_signup);
        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds and posts the login request, then handles the reply on the listener. Both callbacks
     * hide the overlay first, so it is cleared on every outcome, including a malformed reply.
     */
    private void Cust_Login () {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        avi.show();
        // A clickable overlay takes touches itself while visible, which keeps the form underneath
        // from being tapped during the request.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("email", edit_username.getText().toString().trim());
        map.put("password", edit_password.getText().toString().trim());
        // Empty string if the Firebase callback has not stored a token yet.
        map.put("token", preferences.getString("PREF_FIREBASE_TOKEN", ""));
        // Sends the zone ID in its standard name form, such as "Australia/Sydney", rather than a
        // numeric offset.
        map.put("timezone", timeZone.getID());
        // only the parameter names are logged, never the credentials
        Log.i("Login", map.keySet().toString());
        AndroidNetworking.post("https://app.stride-portal.example/api/login")
                .addBodyParameter(map)
                .setTag("LOGIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse (JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        // the response carries the stored password, so only the result flag is logged
                        Log.d("response_login", String.valueOf(response.optBoolean("success")));
                        try {
                            // getBoolean throws if "success" is missing or not a boolean, which
                            // sends control to the catch block below.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // Each getJSONObject, getJSONArray and getString here throws if
                                // its key is missing. That skips commit and the screen change, so
                                // none of these edits are saved and the user stays on this screen.
                                JSONObject jobj_data = response.getJSONObject("data");
                                JSONArray jarray_goal = response.getJSONArray("goals");
                                SharedPreferences.Editor editor = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE).edit();
                                editor.putString("PREF_TEAM_ID", response.getString("team_id"));
                                editor.putString("PREF_TEAM_CODE", response.getString("team_code"));
                                editor.putString("PREF_USER_ID", jobj_data.getString("id"));
                                editor.putString("PREF_USER_NAME", jobj_data.getString("name"));
                                editor.putString("PREF_USER_NICK_NAME", jobj_data.getString("nickname"));
                                // Removes any stored password entry while the other profile fields
                                // are written.
                                editor.remove("PREF_USER_PASSWORD");
                                editor.putString("PREF_USER_EMAIL", jobj_data.getString("email"));
                                editor.putString("PREF_USER_POSTCODE", jobj_data.getString("postcode"));
                                editor.putString("PREF_USER_STATE", jobj_data.getString("state"));
                                editor.putString("PREF_USER_PHOTO", jobj_data.getString("photo"));
                                editor.putString("PREF_USER_SUBURB", jobj_data.getString("suburb"));
                                editor.putString("PREF_USER_DONATION_APPEAL", jobj_data.getString("donation_appeal"));
                                editor.putString("PREF_USER_ABOUT_ME", jobj_data.getString("about_me"));
                                editor.putString("PREF_SHARE_LINK", jobj_data.getString("share_link"));
                                editor.putString("PREF_LINK_CODE", jobj_data.getString("share_code"));
                                // The goals array is stored as its JSON text, so readers must
                                // parse it back into a JSONArray.
                                editor.putString("PREF_GOAL_TEAM", jarray_goal.toString());
                                // commit writes synchronously, so the values are on disk before
                                // HomeActivity is started and reads them.
                                editor.commit();
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(intent);
                                Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                // Finishing removes this screen from the back stack, so Back from
                                // HomeActivity does not return to the login form.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Shows the exception's own text to the user when the reply cannot be
                            // read.
                            Toast.makeText(LoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError (ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed () {
        // finishAffinity closes this activity and the ones below it in the task, so Back leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }
}
