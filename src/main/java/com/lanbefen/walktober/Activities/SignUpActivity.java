/*
 * Registers an account, then hands over to the login screen. The sign-up button checks name, email
 * and password in that order, and the first empty one gets focus and an error. Cust_SignUp then
 * posts all four trimmed fields, team code included, while the loader is shown. A success reply
 * shows the server message and replaces this screen with LoginActivity. A failure keeps the form
 * filled so the user can edit it and retry. The login link opens LoginActivity without finishing
 * this screen.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    Button btn_signup;
    EditText edit_name, edit_email, edit_password, edit_team_code;
    TextView txt_login;
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        //loader
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        // Hidden at start; shown only while a request runs.
        avi.hide();
        li_loader = (LinearLayout) findViewById(R.id.li_loader);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_team_code = (EditText) findViewById(R.id.edit_team_code);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Checks stop at the first empty field, so only one error shows at a time. The
                // team code is never checked and may be sent empty. Text is checked untrimmed, so
                // an entry of only spaces passes here.
                if (edit_name.getText().toString().isEmpty()) {
                    edit_name.requestFocus();
                    edit_name.setError("Please enter name!");
                } else if (edit_email.getText().toString().isEmpty()) {
                    edit_email.requestFocus();
                    edit_email.setError("Please enter email id!");
                } else if (edit_password.getText().toString().isEmpty()) {
                    edit_password.requestFocus();
                    edit_password.setError("Please enter password!");
                } else {
                    Cust_SignUp();
                }
            }
        });

        // for people who already have an account
        txt_login = (TextView) findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // This screen is not finished, so back from login returns here with the entered
                // values kept.
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the form as body fields. The loader's visibility and clickability are set here and
     * reset in whichever callback runs.
     */
    private void Cust_SignUp () {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", edit_name.getText().toString().trim());
        map.put("email", edit_email.getText().toString().trim());
        map.put("password", edit_password.getText().toString().trim());
        // optional: joins the team with this code
        map.put("team_code", edit_team_code.getText().toString().trim());
        AndroidNetworking.post("https://app.stride-portal.example/api/register")
                .addBodyParameter(map)
                .setTag("REGISTER")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse (JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            // success is read first, then the message toast shows whichever way it
                            // went. If either key is missing, the exception's text is shown
                            // instead and nothing navigates.
                            boolean success = response.getBoolean("success");
                            Toast.makeText(SignUpActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            if (success) {
                                // On success the login screen starts and this one finishes, so
                                // back from login does not return to the filled form.
                                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(SignUpActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError (ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        // Every failure the library reports gets this one message, whatever its
                        // cause.
                        Toast.makeText(SignUpActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
