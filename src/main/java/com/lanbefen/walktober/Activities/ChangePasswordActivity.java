/*
 * Lets a signed-in user change their password. onCreate sets up a loading spinner and wires the
 * back icon and the submit button. Submit checks the three fields in order, and only when all are
 * filled and the new and re-typed values match does changePassword post the stored email with the
 * old and new passwords. The loader overlay is shown before the request and hidden in both
 * callbacks. A successful reply closes the screen, while a rejected reply or a request error
 * leaves it open with a toast.
 */
package com.lanbefen.walktober.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lanbefen.walktober.R;
import com.lanbefen.walktober.databinding.ActivityChangePasswordBinding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener is attached, so every click handler and callback
     * can use it.
     */
    ActivityChangePasswordBinding binding;
    /**
     * Opened in onCreate and read again in changePassword for the stored email, so changePassword
     * depends on onCreate having run first.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        String userId = preferences.getString("PREF_USER_ID", "");

        //set loader
        binding.avi.setIndicatorColor(getResources().getColor(R.color.white));
        binding.avi.setIndicator("BallSpinFadeLoaderIndicator");
        // Starts hidden and is shown only while a change-password request is in flight.
        binding.avi.hide();

        //on click of back icon
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //on click of btnSubmit then validation field
                if(binding.edtOldPassword.getText().toString().isEmpty()){
                    binding.edtOldPassword.requestFocus();
                    Toast.makeText(ChangePasswordActivity.this, "Please enter old password", Toast.LENGTH_SHORT).show();
                }
                else if(binding.edtNewPassword.getText().toString().isEmpty()){
                    binding.edtNewPassword.requestFocus();
                    Toast.makeText(ChangePasswordActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
                }
                else if(binding.edreTypePassword.getText().toString().isEmpty()){
                    binding.edreTypePassword.requestFocus();
                    Toast.makeText(ChangePasswordActivity.this, "Please enter re-type password", Toast.LENGTH_SHORT).show();
                }
                else if(!binding.edtNewPassword.getText().toString().equals(binding.edreTypePassword.getText().toString())){
                    binding.edtNewPassword.requestFocus();
                    Toast.makeText(ChangePasswordActivity.this, "your password does not match", Toast.LENGTH_SHORT).show();
                }
                else{
                    //call api for the change password
                    changePassword();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void changePassword() {
        //set loading
        binding.avi.show();
        // A visible, clickable overlay takes the touches, so the views beneath cannot be tapped
        // again while waiting.
        binding.llLoader.setClickable(true);
        binding.llLoader.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        // Falls back to an empty string when no email is stored; the request is still sent in that
        // case.
        params.put("email", preferences.getString("PREF_USER_EMAIL", ""));
        params.put("old_password", binding.edtOldPassword.getText().toString().trim());
        params.put("new_password", binding.edtNewPassword.getText().toString().trim());

        AndroidNetworking.post("https://app.stepchallenge.example/api/change-password")
                .addBodyParameter(params)
                .setTag("CHANGE_PASSWORD")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is cleared before parsing, so it goes away even if the JSON
                        // below cannot be read.
                        binding.avi.hide();
                        binding.llLoader.setClickable(false);
                        binding.llLoader.setVisibility(View.GONE);
                        try {
                            // If "success" is absent or not a boolean this throws, the catch below
                            // logs it, no toast appears and the screen stays open.
                            boolean status = response.getBoolean("success");
                            //in case of success
                            if (status) {
                                Toast.makeText(ChangePasswordActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                // Closing only on success returns the user to the previous screen;
                                // on failure the fields stay filled so they can retry.
                                finish();
                            } else {
                                Toast.makeText(ChangePasswordActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.avi.hide();
                        binding.llLoader.setClickable(false);
                        binding.llLoader.setVisibility(View.GONE);
                        Toast.makeText(ChangePasswordActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
