/*
 * Sends the entered email to the forgot-password endpoint and reports the server's reply. The
 * submit button checks only that the field is non-empty before calling Forgot_Password.
 * Forgot_Password shows the loader and posts the trimmed email. Both callbacks hide the loader
 * again before showing a toast. The screen closes only when the reply's success flag is true;
 * otherwise the user stays on the form and can retry.
 */
package com.lanbefen.walktober.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ForgotPasswordActivity extends AppCompatActivity {
    Button btn_submit;
    EditText edit_email;
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        //loader
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        // Hidden until a request is in flight. Forgot_Password shows it, and each callback hides
        // it.
        avi.hide();
        li_loader = (LinearLayout) findViewById(R.id.li_loader);
        edit_email = (EditText) findViewById(R.id.edit_email);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The untrimmed text is checked here, so an entry of only spaces passes and is
                // sent as an empty string after the trim below.
                if (edit_email.getText().toString().isEmpty()) {
                    edit_email.requestFocus();
                    edit_email.setError("Please enter email id!");
                } else {
                    Forgot_Password();
                }
            }
        });
    }

    private void Forgot_Password () {
        avi.show();
        // The loader layout is made clickable and visible while the request runs; both callbacks
        // undo these two steps in the same way.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("email", edit_email.getText().toString().trim());
        // The email goes as a form body field. The reply is read as a JSON object carrying a
        // message string and a success boolean.
        AndroidNetworking.post("https://app.stride-portal.example/api/forgot-password")
                .addBodyParameter(map)
                .setTag("FORGOT_PASSWORD")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse (JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            // The message is shown before success is read, so the user sees it
                            // either way. If message is missing, getString throws first and the
                            // exception text is shown instead, with no navigation.
                            Toast.makeText(ForgotPasswordActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            if (response.getBoolean("success")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ForgotPasswordActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError (ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        // Every failure the library reports gets this same message; the error's
                        // details are not shown.
                        Toast.makeText(ForgotPasswordActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
