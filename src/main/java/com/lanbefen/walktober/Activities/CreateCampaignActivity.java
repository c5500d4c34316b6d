/*
 * Collects a new campaign's name, description, donation appeal, start and end date-times and step
 * goal, then submits them to the campaign-create endpoint. Goals come from a JSON array cached in
 * shared preferences under PREF_GOAL_TEAM and fill a spinner behind a prompt entry, and the chosen
 * goal's id, name and km are kept in fields. Each date row opens a date picker and then a time
 * picker, which writes a server string into str_start_date or str_end_date and a readable form
 * into the matching TextView. An image picked in SelectCampImageActivity comes back as a drawable
 * resource id and is written to MediaStore, and whether that URI exists decides between a
 * multipart upload and a plain form POST. The register button validates the fields in order, asks
 * for confirmation, sends the request, and on success opens PreviewCampaignActivity and closes
 * this screen.
 */
package com.lanbefen.walktober.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aminography.choosephotohelper.ChoosePhotoHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Adapter.SpinerAdapter;
import com.lanbefen.walktober.Extra.FetchPath;
import com.lanbefen.walktober.Model.goal;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between the listeners set up in onCreate, the date and time
 * listeners, and the two request methods.
 */
public class CreateCampaignActivity extends AppCompatActivity {
    RelativeLayout rl_campaign_start, rl_campaign_end;
    TextView edit_date_time_start, edit_date_time_end;
    Spinner spinner_step_goal;
    /**
     * str_start_date and str_end_date stay empty until a time is picked, and both requests send
     * them as built. team_id ends up holding the intent extra, which replaces the preference value
     * read just before it.
     */
    String str_start_date = "", str_end_date = "", team_id;
    EditText edit_campaign_name, edit_campaign_about, edit_campaign_appeal;
    Button btn_register;
    Dialog dialog;
    ImageView img_main;
    /**
     * arrayList_goal holds the parsed goals and goal_arraylist their spinner labels. The label
     * list also holds the prompt, so label i + 1 belongs to goal i.
     */
    ArrayList<goal> arrayList_goal = new ArrayList<>();
    ArrayList<String> goal_arraylist = new ArrayList<>();
    SharedPreferences preferences;
    AVLoadingIndicatorView avi;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAMERA_REQUEST = 1888;
    int cur = 0;
    DatePickerDialog datePickerDialog, datePickerDialog1;
    /**
     * Scratch values shared by both date listeners. Each pick overwrites myYear, myMonth, myDay,
     * myHour and myMinute, so only str_start_date and str_end_date keep the start and end results
     * apart.
     */
    int year, month, day, myYear, myDay, myMonth, myHour, myMinute, minute, hour;
    ChoosePhotoHelper choosePhotoHelper;
    /**
     * Stays null until an image comes back from SelectCampImageActivity. The confirm dialog uses
     * the multipart upload when it is set and the plain form POST when it is null.
     */
    Uri img_camp = null;
    int img_campaign = 0;
    String campaign_id;
    Bitmap bitmap_img = null;
    /**
     * Set by the spinner listener only when a real goal is chosen. str_id is sent as goal_id and
     * str_name is passed on to the preview screen.
     */
    String str_id, str_name, str_km;
    /**
     * Overlay shown together with the spinner while a request runs, and hidden again in each
     * response and error callback.
     */
    LinearLayout li_loader;

    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID2 = 2;
    long msecond;
    ImageView img_camera;
    int str_date = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_campaign);

        // The back row only finishes this activity, so nothing typed or picked is kept.
        LinearLayout rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Progress Bar
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The loader is configured once here and stays hidden until a request starts.
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        avi.hide();
        li_loader = (LinearLayout) findViewById(R.id.li_loader);

        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);
        team_id = preferences.getString("PREF_TEAM_ID", "");
        // The intent extra overrides the preference read on the line above. The requests
        // themselves still send PREF_TEAM_ID from preferences.
        team_id = getIntent().getStringExtra("team_id");

        rl_campaign_start = (RelativeLayout) findViewById(R.id.rl_campaign_start);
        edit_date_time_start = (TextView) findViewById(R.id.edit_date_time_start);
        rl_campaign_end = (RelativeLayout) findViewById(R.id.rl_campaign_end);
        edit_date_time_end = (TextView) findViewById(R.id.edit_date_time_end);

        // Seeds year, month and day with today's date. The click handlers set by
        // addListenerOnButton read the clock again on every tap.
        setCurrentDateOnView();
        addListenerOnButton();

        img_main = (ImageView) findViewById(R.id.img_main);
        img_camera = (ImageView) findViewById(R.id.img_camera);

        spinner_step_goal = (Spinner) findViewById(R.id.spinner_step_goal);
        // Clearing first makes the prompt added next sit at index 0.
        goal_arraylist.clear();

        // The prompt takes index 0, so goal i appears at spinner position i + 1. The selection
        // listener and the register check both depend on this offset. It is added before parsing,
        // so a missing PREF_GOAL_TEAM still leaves the prompt for the register check.
        goal_arraylist.add("Select Distance/Step Goal");
        try {
            // If parsing fails partway, the loop stops in the catch below and the spinner shows
            // the labels built up to that point.
            JSONArray jsonArray = new JSONArray(preferences.getString("PREF_GOAL_TEAM", ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                goal goal1 = new goal();
                goal1.str_id = jsonObject.getString("id");
                goal1.str_name = jsonObject.getString("name");
                goal1.str_km = jsonObject.getString("km");
                goal1.created_at = jsonObject.getString("created_at");
                arrayList_goal.add(goal1);

                // Each km counts as 1500 steps, and the label scales to M or K only when the value
                // is strictly above 1. For example, 10 km gives 15000 steps, shown as "15.0K". 700
                // km gives 1050000 steps, shown as "1.05M". A km value that is not a whole number
                // counts its whole steps, e.g. 2.5 km gives 3750.
                int km_to_steps_double = (int) (Double.parseDouble(jsonObject.getString("km")) * 1500);
                // The step count becomes a float so the divisions below keep their fraction.
                float km_m = Float.parseFloat(String.valueOf(km_to_steps_double));
                float num = km_m / 1000000;
                String str_to_steps_final;
                if (Math.abs(num) > 1) {
                    //more than a million steps
                    str_to_steps_final = num + "M";
                } else {
                    // Below the million band, the same count is tried in thousands. Exactly
                    // 1000000 steps is not above 1 million, so it lands here and shows as
                    // "1000.0K".
                    num = km_m / 1000;
                    if (Math.abs(num) > 1) {
                        //more than a thousand steps
                        str_to_steps_final = num + "K";
                    } else {
                        // Counts up to 1000 steps show as the plain integer. For example, 0.5 km
                        // gives 750 steps, and 750 / 1000 is not above 1.
                        str_to_steps_final = String.valueOf(km_to_steps_double);
                    }
                }

                // arrayList_goal.get(i) is goal1, because the list starts empty and gains one goal
                // per pass. A goal named Ten with km 10 reads "Ten - 10 Kms/15.0K".
                goal_arraylist.add(arrayList_goal.get(i).getStr_name().toString() + " - " + arrayList_goal.get(i).getStr_km().toString() + " Kms/" + str_to_steps_final);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is built after parsing, so it receives the full label list with the prompt
        // first.
        SpinerAdapter spinerAdapter = new SpinerAdapter(getApplicationContext(), goal_arraylist);
        spinner_step_goal.setAdapter(spinerAdapter);

        spinner_step_goal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the "Select Distance/Step Goal" prompt
                if (position != 0) {
                    // position - 1 removes the prompt offset. Picking the prompt again leaves the
                    // earlier goal fields unchanged.
                    str_id = arrayList_goal.get(position - 1).getStr_id();
                    str_name = arrayList_goal.get(position - 1).getStr_name();
                    str_km = arrayList_goal.get(position - 1).getStr_km();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        edit_campaign_name = (EditText) findViewById(R.id.edit_campaign_name);
        edit_campaign_about = (EditText) findViewById(R.id.edit_campaign_about);
        edit_campaign_appeal = (EditText) findViewById(R.id.edit_campaign_appeal);

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 101 is the one onActivityResult checks for the chosen image.
                Intent i = new Intent(CreateCampaignActivity.this, SelectCampImageActivity.class);
                startActivityForResult(i, 101);
            }
        });

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a single toast. The
                // date checks test the displayed TextViews, which the time listeners set at the
                // same moment as str_start_date and str_end_date.
                if (edit_campaign_name.getText().toString().isEmpty()) {
                    Toast.makeText(CreateCampaignActivity.this, "Enter campaign name", Toast.LENGTH_SHORT).show();

                } else if (edit_campaign_about.getText().toString().isEmpty()) {
                    Toast.makeText(CreateCampaignActivity.this, "Enter about the campaign", Toast.LENGTH_SHORT).show();

                } else if (edit_campaign_appeal.getText().toString().isEmpty()) {
                    Toast.makeText(CreateCampaignActivity.this, "Enter campaign donation appeal", Toast.LENGTH_SHORT).show();

                } else if (edit_date_time_start.getText().toString().isEmpty()) {
                    Toast.makeText(CreateCampaignActivity.this, "Select campaign start date", Toast.LENGTH_SHORT).show();
                } else if (edit_date_time_end.getText().toString().isEmpty()) {
                    Toast.makeText(CreateCampaignActivity.this, "Select campaign end date", Toast.LENGTH_SHORT).show();
                } else if (spinner_step_goal.getSelectedItem().toString().equalsIgnoreCase("Select Distance/Step Goal")) {
                    Toast.makeText(CreateCampaignActivity.this, "Please Select distance/step goal", Toast.LENGTH_SHORT).show();
                } else {
                    // A confirmation dialog sits between validation and sending. Tapping no,
                    // pressing back or touching outside dismisses it without sending.
                    dialog = new Dialog(CreateCampaignActivity.this);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.confirm_layout);
                    TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);
                    txt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView txt_yes = (TextView) dialog.findViewById(R.id.txt_yes);
                    txt_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request starts, and the null check on
                            // img_camp picks the request type.
                            dialog.dismiss();
                            if (img_camp == null) {
                                Create_Campaign_Without_img(team_id);
                            } else {
                                // FetchPath turns the MediaStore URI into a file path so the image
                                // can go as a multipart file part.
                                CREATE_CAMPAIGN(new File(FetchPath.getPath(CreateCampaignActivity.this, img_camp)), team_id);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Image chosen in SelectCampImageActivity
        if (requestCode == 101) {

            if (data != null) {
                // The result carries a drawable resource id under img_camp, with 0 as the default.
                // It is decoded to a bitmap and stored in MediaStore so that Glide and the upload
                // can both use a URI.
                img_campaign = data.getIntExtra("img_camp", 0);
                bitmap_img = BitmapFactory.decodeResource(this.getResources(), img_campaign);
                img_camp = getImageUri(this, bitmap_img);
                Glide.with(CreateCampaignActivity.this).load(img_camp).into(img_main);
            } else {
                // A return without data only logs, so any image chosen earlier stays in place.
                Log.d("Select_img2", "null");
            }
        }
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title "Title" and
     * parses the returned content URI string. Each call adds a new entry there.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows the loader, builds the form fields and sends them as multipart with the image under
     * "photo". goal_id is str_id from the spinner listener, while user_id and team_id come from
     * preferences rather than from the argument.
     */
    private void CREATE_CAMPAIGN(File photo_file, String team_id) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", edit_campaign_name.getText().toString().trim());
        map.put("about", edit_campaign_about.getText().toString().trim());
        map.put("donation_appeal", edit_campaign_appeal.getText().toString().trim());
        // The date strings are sent exactly as the time listeners built them, in year-month-day
        // form with a 24-hour clock.
        map.put("start_datetime", str_start_date.trim());
        map.put("end_datetime", str_end_date.trim());
        map.put("goal_id", str_id);
        map.put("user_id", preferences.getString("PREF_USER_ID", ""));
        map.put("team_id", preferences.getString("PREF_TEAM_ID", ""));

        Log.d("campaign_craeat", map.toString());
        AndroidNetworking.upload("https://backend.example/api/campaign-create")
                .addMultipartParameter(map)
                .addMultipartFile("photo", new File(photo_file.getPath()))
                .setPriority(Priority.MEDIUM)
                .build().
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden first in both callbacks, so the form becomes usable
                        // again whatever the outcome.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.d("response_camp_create", response.toString());
                            // On success the preview opens with the new campaign_id and the goal
                            // name, and finish() takes this screen off the back stack. On failure
                            // the server message is shown and the form stays filled in for another
                            // try.
                            if (response.getBoolean("success")) {
                                campaign_id = response.getString("campaign_id");
                                Intent intent = new Intent(CreateCampaignActivity.this, PreviewCampaignActivity.class);
                                intent.putExtra("campaign_id", campaign_id);
                                intent.putExtra("camp_name_view", str_name);
                                startActivity(intent);
                                Toast.makeText(CreateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CreateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A response without success, campaign_id or message ends here and is
                            // only logged. The loader is already hidden by this point.
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        // Network and HTTP failures log the detail and show the error object's
                        // text in a long toast.
                        Log.d("---ANError---", error.getErrorDetail());
                        Toast.makeText(CreateCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same fields as CREATE_CAMPAIGN, sent as a form POST with photo set to an empty string when no
     * image was chosen.
     */
    private void Create_Campaign_Without_img(String team_id) {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("name", edit_campaign_name.getText().toString().trim());
        map.put("about", edit_campaign_about.getText().toString().trim());
        map.put("donation_appeal", edit_campaign_appeal.getText().toString().trim());
        map.put("start_datetime", str_start_date.trim());
        map.put("end_datetime", str_end_date.trim());
        map.put("goal_id", str_id);
        map.put("photo", "");
        map.put("user_id", preferences.getString("PREF_USER_ID", ""));
        map.put("team_id", preferences.getString("PREF_TEAM_ID", ""));
        Log.d("rowan_create_camp", map.toString());
        // A url-encoded form POST to the same endpoint. Its response handling matches the
        // multipart path.
        AndroidNetworking.post("https://backend.example/api/campaign-create")
                .addBodyParameter(map)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.d("imhg", response.toString());
                            if (response.getBoolean("success")) {
                                campaign_id = response.getString("campaign_id");
                                Intent intent = new Intent(CreateCampaignActivity.this, PreviewCampaignActivity.class);
                                intent.putExtra("campaign_id", campaign_id);
                                intent.putExtra("camp_name_view", str_name);

                                startActivity(intent);
                                Toast.makeText(CreateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CreateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(CreateCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission code is handled. When permission is granted, the camera is
        // started with request code 1888.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // An empty grantResults array, as Android returns when the request is interrupted,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    // store the current date
    public void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // month is the zero-based value Calendar returns, and DatePickerDialog expects the same
        // form.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both date rows open a DatePickerDialog set to today's date. They differ only in the
     * listener, which decides whether the pick becomes the start or the end.
     */
    public void addListenerOnButton() {
        rl_campaign_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // dateSetListener handles the start row, and MyAppTheme styles the dialog.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateCampaignActivity.this, R.style.MyAppTheme, dateSetListener, year, month, day);
                datePickerDialog.show();
            }
        });
        rl_campaign_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // dateSetListener1 handles the end row, with the same starting date and theme as
                // the start row.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateCampaignActivity.this, R.style.MyAppTheme, dateSetListener1, year, month, day);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Start-date listener. A picked date leads straight into a time picker, and only a picked time
     * writes str_start_date and the start TextView, so cancelling the time picker keeps the
     * previous start.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // myMonth holds the zero-based month, myDay the day of month
            myYear = selectedYear;
            myMonth = selectedMonth;
            myDay = selectedDay;

            // The time picker opens at the current hour and minute, and uses 24-hour mode when the
            // device setting asks for it.
            Calendar mcurrentTime = Calendar.getInstance();
            hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            minute = mcurrentTime.get(Calendar.MINUTE);

            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(CreateCampaignActivity.this, R.style.MyAppTheme ,new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                    myHour = selectedHour;
                    myMinute = selectedMinute;

                    // The seconds are not padded, so 5 seconds appears as ":5".
                    int second = Calendar.getInstance().get(Calendar.SECOND);

                    String am = "AM";
                    // Converts the hour to 12-hour form for display. Hours 13-23 become 1-11 PM, 0
                    // becomes 12 AM, 12 stays 12 PM, and 1-11 stay AM.
                    if (myHour>12) {
                        myHour = myHour-12;
                        am = "PM";
                    }
                    else if (myHour==0) {
                        myHour = myHour+12;
                    }
                    else if (myHour==12)  am = "PM";

                    String mMinute = String.valueOf(myMinute);
                    // Minutes below 10 get a leading zero, so 7 becomes "07". Hours, days and
                    // months are not padded.
                    if (myMinute < 10) {
                        mMinute = 0+""+myMinute;
                    }

                    // This is the value sent to the server. It uses the 24-hour selectedHour, a
                    // one-based month (myMonth + 1), and month, day and hour without zero padding.
                    // The seconds come from the clock at the moment of picking, not from the
                    // picker. For example, month index 2, day 5 at 14:07 gives "Y-3-5 14:07:ss".
                    str_start_date = myYear+"-"+(myMonth+1)+"-"+myDay+" "+selectedHour+":"+mMinute+":"+second;

                    Log.d("hhfdujf",str_start_date);
                    // The displayed text is day-month-year in 12-hour form. The same pick as above
                    // shows "5-3-Y 2:07 PM". The registration check only tests whether this text
                    // is empty.
                    edit_date_time_start.setText(myDay+"-"+(myMonth+1)+ "-" +myYear + " " + myHour + ":" +mMinute+ " " + am);
                    Log.d("hhfdujf1",edit_date_time_start.getText().toString());
                }
            }, hour, minute, DateFormat.is24HourFormat(CreateCampaignActivity.this));
            mTimePicker.show();
        }
    };

    /**
     * End-date listener. It follows the same flow as dateSetListener but writes str_end_date and
     * the end TextView.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // myMonth holds the zero-based month, myDay the day of month
            myYear = selectedYear;
            myMonth = selectedMonth;
            myDay = selectedDay;

            // Like the start listener, it opens the time picker at the current time instead of the
            // earlier pick.
            Calendar mcurrentTime = Calendar.getInstance();
            hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            minute = mcurrentTime.get(Calendar.MINUTE);

            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(CreateCampaignActivity.this, R.style.MyAppTheme ,new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                    myHour = selectedHour;
                    myMinute = selectedMinute;

                    int second = Calendar.getInstance().get(Calendar.SECOND);

                    String am = "AM";
                    if (myHour>12) {
                        myHour = myHour-12;
                        am = "PM";
                    }
                    else if (myHour==0) {
                        myHour = myHour+12;
                    }
                    else if (myHour==12)  am = "PM";

                    String mMinute = String.valueOf(myMinute);
                    if (myMinute < 10) {
                        mMinute = 0+""+myMinute;
                    }

                    // For example, month index 11, day 31 at 0:05 gives "Y-12-31 0:05:ss" here,
                    // and the next line shows "31-12-Y 12:05 AM".
                    str_end_date = myYear+"-"+(myMonth+1)+"-"+myDay+" "+selectedHour+":"+mMinute+":"+second;
                    edit_date_time_end.setText(myDay+"-"+(myMonth+1)+ "-" +myYear + " " + myHour + ":" +mMinute+ " " + am);

                }
            }, hour, minute, DateFormat.is24HourFormat(CreateCampaignActivity.this));
            mTimePicker.show();
        }
    };

    /**
     * Parses the text with srcFormat and writes it back out with outputFormat, both as
     * SimpleDateFormat patterns in the default locale. Text that does not match srcFormat throws
     * ParseException. Because parsing is lenient, out-of-range fields roll over instead of
     * failing.
     */
    public static String formatDate(String dateInString, String srcFormat, String outputFormat) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(srcFormat);
        Date date = formatter.parse(dateInString);
        SimpleDateFormat formatter2 = new SimpleDateFormat(outputFormat);
        return formatter2.format(date);
    }
}
