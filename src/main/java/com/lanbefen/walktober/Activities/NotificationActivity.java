/*
 * Shows the user's notifications and an on/off switch for them. On creation it restores the switch
 * from the stored "ISNOTIFICATION" flag (on by default), attaches a list adapter to a shared list,
 * and loads the list from the server through User_Notification; swipe-to-refresh repeats that
 * load. Tapping an entry opens a dialog with its photo, text and a shortened timestamp. Tapping
 * the switch flips the flag, saves it locally, restyles the switch and reports the new value to
 * the server through notificationFlag.
 */
package com.lanbefen.walktober.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Adapter.NotificationAdapter;
import com.lanbefen.walktober.Model.notification;
import com.lanbefen.walktober.R;
import com.lanbefen.walktober.databinding.ActivityNotificationBinding;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    RecyclerView recycler_notification;
    /**
     * The adapter holds this same list instance. User_Notification clears and refills it in place
     * and then notifies the adapter, so it must not be replaced by a new list.
     */
    ArrayList<notification> arraylist_notification;
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;
    NotificationAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txt_empty_notification;
    /**
     * Created once in onCreate and reused for each switch write.
     */
    SharedPreferences.Editor editor;
    /**
     * Mirrors the saved "ISNOTIFICATION" value; each tap on the switch flips it, and the new value
     * is then stored and sent to the server.
     */
    boolean isOn = false;
    ActivityNotificationBinding binding;
    SharedPreferences preferences;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The binding provides the switch views (relBackground, imgStep, imgKm, rlMain); the
         // other views are still looked up with findViewById.
         binding= DataBindingUtil.setContentView(this,R.layout.activity_notification);

        LinearLayout rl_back=(LinearLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        preferences=getSharedPreferences("USER_PREFRENCE",MODE_PRIVATE);
        String strnotification=preferences.getString("PREF_USER_ID","");
         editor = preferences.edit();
         // Defaults to true, so on first launch the switch appears on.
         isOn = preferences.getBoolean("ISNOTIFICATION", true);

        // On means a blue background with imgKm shown; off means a gray background with imgStep
        // shown. The click handler below applies the same two states.
        if (isOn == true) {
            binding.relBackground.setBackground(getResources().getDrawable(R.drawable.rounded_corner_toggle_blue));
            binding.imgStep.setVisibility(View.GONE);
            binding.imgKm.setVisibility(View.VISIBLE);
        } else {
            binding.relBackground.setBackground(getResources().getDrawable(R.drawable.rounded_corner_toggle_gray));
            binding.imgStep.setVisibility(View.VISIBLE);
            binding.imgKm.setVisibility(View.GONE);
        }
        //loader
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        // The loader is not hidden here because User_Notification shows it right away at the end
        // of onCreate.
        li_loader = (LinearLayout) findViewById(R.id.li_loader);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        txt_empty_notification = (TextView) findViewById(R.id.txt_empty_notification);
        recycler_notification = (RecyclerView) findViewById(R.id.recycler_notification);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler_notification.setLayoutManager(llm);
        recycler_notification.setHasFixedSize(true);
        recycler_notification.setItemAnimator(new DefaultItemAnimator());
        recycler_notification.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        arraylist_notification = new ArrayList<>();
        // The position passed to itemclick is used to index arraylist_notification directly, so
        // adapter positions must match the list order.
        adapter = new NotificationAdapter(this, arraylist_notification, new NotificationAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout ll_img, int position) {
                final Dialog dialog = new Dialog(NotificationActivity.this);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.notification_layout);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                // Starts from the dialog's current window attributes and overrides only size and
                // gravity, so the dialog spans the full width and is centered.
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                ImageView img_notification_user = (ImageView) dialog.findViewById(R.id.img_notification_user);
                Glide.with(NotificationActivity.this).load(arraylist_notification.get(position).getImg()).into(img_notification_user);
                TextView txt_notification=(TextView)dialog.findViewById(R.id.txt_notification);
                txt_notification.setText(arraylist_notification.get(position).getDescription());
                TextView txt_datetime=(TextView)dialog.findViewById(R.id.txt_datetime);
                try {
                    // title holds the entry's created_at value (see User_Notification).
                    // Reformatting drops the seconds, so a value ending in 14:30:45 shows as
                    // ending in 14:30.
                    txt_datetime.setText(formatDate(arraylist_notification.get(position).getTitle(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        }
        );
        recycler_notification.setAdapter(adapter);
        // First load. Its result replaces the list contents when it arrives.
        User_Notification();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                User_Notification();
                // Stops the swipe spinner immediately after starting the request; the full-screen
                // loader shows progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        binding.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local flag, the saved preference and the visuals all change before the
                // server is told, and none of them are reverted if that request fails.
                isOn = !isOn;
                if(isOn == true ){
                    Log.d("toggle_clickable","on");
                    editor.putBoolean("ISNOTIFICATION",isOn);
                    editor.apply();
                    binding.imgStep.setVisibility(View.GONE);
                    binding.imgKm.setVisibility(View.VISIBLE);
                    binding.relBackground.setBackground(getResources().getDrawable(R.drawable.rounded_corner_toggle_blue));

                }
                else {
                    Log.d("toggle_clickable","off");
                    editor.putBoolean("ISNOTIFICATION",isOn);
                    editor.apply();
                    binding.imgStep.setVisibility(View.VISIBLE);
                    binding.imgKm.setVisibility(View.GONE);
                    binding.relBackground.setBackground(getResources().getDrawable(R.drawable.rounded_corner_toggle_gray));

                }

                // Sends the new state to the server after it has been applied locally.
                notificationFlag(isOn);
            }
        });
    }

    /**
     * Reparses a timestamp from one pattern into another. Both formatters use the default locale
     * and time zone, so only the layout changes and the time is not shifted. Throws ParseException
     * when the start of dateString does not match inputPattern.
     */
    public static String formatDate(String dateString, String inputPattern, String outputPattern)
            throws ParseException {

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = inputFormat.parse(dateString);
        return outputFormat.format(date);
    }
    /**
     * Posts the stored user id and, when the reply reports success, replaces the whole list with
     * the returned entries and toggles the empty-list message.
     */
    private void User_Notification () {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty id if no user id has been stored.
        params.put("user_id", preferences.getString("PREF_USER_ID", ""));
        Log.i("user_notification", params.toString());
        AndroidNetworking.post("https://app.stride-portal.example/api/notification")
                .addBodyParameter(params)
                .setTag("USER NOTIFICATION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse (JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_notification", response.toString());
                            boolean bool_status = response.getBoolean("success");
                            if (bool_status) {
                                // Clearing before refilling means a refresh replaces the entries
                                // instead of adding duplicates.
                                arraylist_notification.clear();
                                JSONArray array_data = response.getJSONArray("data");
                                for (int i = 0; i < array_data.length(); i++) {
                                    // Each entry must carry id, created_at, description and photo;
                                    // a missing key throws and is only printed by the catch below.
                                    JSONObject obj = array_data.getJSONObject(i);
                                    notification model = new notification();
                                    model.id = obj.getString("id");
                                    // The creation time is stored in the title field; the dialog
                                    // formats it for display.
                                    model.title = obj.getString("created_at");
                                    model.description = obj.getString("description");
                                    model.img = obj.getString("photo");
                                    arraylist_notification.add(model);
                                }//end for
                                adapter.notifyDataSetChanged();
                                // Zero returned entries shows the empty message over the now empty
                                // list.
                                if (arraylist_notification.size() == 0) {
                                    txt_empty_notification.setVisibility(View.VISIBLE);
                                } else {
                                    txt_empty_notification.setVisibility(View.GONE);
                                }
                            } else {
                                // When success is false, the server's message is shown and the
                                // current list is left as it was.
                                Toast.makeText(NotificationActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError (ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + error);
                        // Shows the raw error object's text to the user.
                        Toast.makeText(NotificationActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Reports the switch state for the stored email as "1" for on or "0" for off. The reply is
     * only logged, so the local state stands whatever the server answers.
     */
    private void notificationFlag(boolean flag) {

        HashMap<String, String> map = new HashMap<>();
        map.put("email", preferences.getString("PREF_USER_EMAIL", ""));
        if(flag==true)
        {
            map.put("value", "1");
        }
        else {
            map.put("value", "0");
        }

        AndroidNetworking.post("https://app.stride-portal.example/api/notification_flag")
                .addBodyParameter(map)
                .setTag("NOTIFICATION_FLAG")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Boolean status = false;
                        try {
                            // A reply without "message" or "success" throws here and is only
                            // logged.
                            String message =response.getString("message");
                            Log.e("Notification Flag",message+"done");
                            status = response.getBoolean("success");

                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError (ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        // Only a toast is shown on failure; the switch and the saved flag keep the
                        // value the user chose.
                        Toast.makeText(NotificationActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
