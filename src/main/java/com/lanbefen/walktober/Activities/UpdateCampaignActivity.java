/*
 * Shows an edit form for one campaign whose values arrive as Intent extras, and sends the edited
 * fields to the campaign update endpoint. The goal spinner is filled from goals stored as a JSON
 * array in shared preferences, and the chosen goal's id is kept in str_id. A replacement picture
 * comes back from SelectCampImageActivity and is kept as a content Uri in img_camp. The register
 * button sends a multipart upload when img_camp is set and a url-encoded post otherwise. The date
 * and time pickers chain from onCreateDialog to onDateSet to onTimeSet, using cur to decide
 * whether the start or end view is written.
 */
package com.lanbefen.walktober.Activities;

import android.Manifest;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCampaignActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener {
    /**
     * Loader animation shown when a request starts and hidden again in both the response and error
     * callbacks.
     */
    AVLoadingIndicatorView avi;
    /**
     * Overlay made visible and clickable while a request runs, then hidden and made unclickable in
     * both callbacks.
     */
    LinearLayout li_loader;
    Spinner spinner_step_goal;
    SharedPreferences preferences;
    /**
     * Request code matched in onRequestPermissionsResult after asking for the camera permission.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Request code passed with the camera capture intent once the permission is granted.
     */
    private static final int CAMERA_REQUEST = 1888;
    ChoosePhotoHelper choosePhotoHelper;
    EditText edit_campaign_appeal;
    TextView edit_campaign_about,edit_campaign_name;
    /**
     * Picker date; month is zero-based as Calendar and DatePicker give it, so one is added before
     * it is shown.
     */
    int year;
    int month;
    int day;
    Button btn_register;
    /**
     * Initial hour and minute handed to the time picker opened from onDateSet.
     */
    int hour, minute;
    /**
     * Seconds part appended to the picked time text in onTimeSet.
     */
    long msecond;
    /**
     * Picked hour and minute; myHour is converted to a 12-hour clock before display.
     */
    int myHour, myMinute;
    /**
     * Values copied from the Intent extras; the start and end strings are parsed as "yyyy-MM-dd
     * HH:mm:ss" for display and are sent to the server unchanged.
     */
    String camp_id,camp_name,camp_img,camp_about,camp_appeal,
            camp_startdate,camp_enddate,camp_stepgoal;

    // Views showing the campaign start and end date/time
    TextView edit_date_time_start, edit_date_time_end;
    RelativeLayout rl_campaign_start, rl_campaign_end;
    /**
     * Dialog ids for onCreateDialog: 1 creates the start picker and 2 the end picker.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID2 = 2;
    /**
     * Records which picker was created last (1 start, 2 end), so onTimeSet knows which view to
     * write.
     */
    int cur = 0;
    ImageView img_main,img_camera;
    /**
     * Stays null until a picture is picked, and the register button uses this to choose between
     * the two request kinds.
     */
    Uri img_camp=null;
    /**
     * Drawable resource id returned by SelectCampImageActivity under "img_camp".
     */
    int img_campaign=0;
    Bitmap bitmap_img=null;
    ArrayList<String> stringArrayList = new ArrayList<String>();
    /**
     * Parsed goals in stored order, one spinner position below their spinner entries.
     */
    ArrayList<goal> arrayList_goal = new ArrayList<goal>();
    /**
     * Goal id sent as goal_id; it starts from the "goal_id" extra and is replaced when a real
     * spinner entry is chosen.
     */
    String str_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_campaign);
        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        avi.hide();
        li_loader = (LinearLayout) findViewById(R.id.li_loader);
        spinner_step_goal = (Spinner) findViewById(R.id.spinner_step_goal);
        // Private preferences from which the goal list is read under "PREF_GOAL_TEAM".
        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);

        ArrayList<String> arraylist=new ArrayList<>();
        JSONArray array = null;
        // The placeholder takes spinner position 0, so goal i sits at position i+1. The
        // position-1 in onItemSelected and the i+1 in setSelection both depend on this offset. It
        // is added before parsing, so an empty or invalid stored string still leaves it.
        arraylist.add("Select Distance/Step Goal");
        try {
            // A failure partway through the loop keeps the goals already parsed.
            array = new JSONArray(preferences.getString("PREF_GOAL_TEAM",""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                goal goal1 = new goal();
                goal1.str_id = object.getString("id");
                goal1.str_name = object.getString("name");
                goal1.str_km = object.getString("km");
                goal1.created_at = object.getString("created_at");
                arrayList_goal.add(goal1);
                // Each goal kilometre is counted as 1500 steps, e.g. "5" km gives 7500 steps and
                // "2.5" km gives 3750.
                int sub=(int) (Double.parseDouble(object.getString("km"))*1500);
                // The step count is scaled down for display with a strict greater-than test, e.g.
                // 7500 gives 0.0075 (not over 1), then 7.5 (over 1), so "7.5K"; 1000 gives exactly
                // 1.0, so it shows as "1000"; 3000000 shows as "3.0M".
                float f = Float.parseFloat(String.valueOf(sub));
                float result = f / 1000000;
                String value = "";
                if (Math.abs(result) > 1) {
                    value = result + "M";
                } else {
                    result = f / 1000;
                    if (Math.abs(result) > 1) {
                        value = result + "K";
                    } else
                        value = String.valueOf(sub);
                }
                // Entry text is the goal name, its km string and the shortened step count, e.g. a
                // 5 km goal shows "… - 5 Kms/7.5K".
                arraylist.add(arrayList_goal.get(i).getStr_name().toString()+" - "+arrayList_goal.get(i).getStr_km().toString()+" Kms/"+value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpinerAdapter categoryAdapter = new SpinerAdapter(getApplicationContext(), arraylist);
        spinner_step_goal.setAdapter(categoryAdapter);
        spinner_step_goal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing the placeholder leaves str_id as it was, so the goal id from the extra
                // is kept.
                if(position==0)
                {
                    // nothing In Particular
                }else {
                    // Spinner position minus one gives the index in arrayList_goal.
                    str_id=arrayList_goal.get(position-1).getStr_id();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // camp_id is sent as campaign_id by both request methods.
        camp_id = getIntent().getStringExtra("camp_id");
        camp_name = getIntent().getStringExtra("camp_name");
        camp_img = getIntent().getStringExtra("camp_img");
        camp_about = getIntent().getStringExtra("camp_about");
        camp_appeal = getIntent().getStringExtra("camp_appeal");
        camp_startdate = getIntent().getStringExtra("camp_start_time");
        camp_enddate = getIntent().getStringExtra("camp_end_time");
        camp_stepgoal = getIntent().getStringExtra("camp_step_goal");
        // Replaces the empty default with the goal id the campaign already has.
        str_id= getIntent().getStringExtra("goal_id");
        // Preselects the campaign's current goal by matching ids. If no stored goal matches, the
        // spinner stays on the placeholder and the register button refuses to send.
        for (int i = 0; i < arrayList_goal.size(); i++) {
            if (arrayList_goal.get(i).str_id.equals(str_id)){
                spinner_step_goal.setSelection(i+1);
            }
        }

        rl_campaign_start = (RelativeLayout) findViewById(R.id.rl_campaign_start);
        edit_date_time_start = (TextView) findViewById(R.id.edit_date_time_start);

        rl_campaign_end = (RelativeLayout) findViewById(R.id.rl_campaign_end);
        edit_date_time_end = (TextView) findViewById(R.id.edit_date_time_end);

        // get the current date
        setCurrentDateOnView();
        // Needs rl_campaign_start and rl_campaign_end looked up above, since it sets listeners on
        // them.
        addListenerOnButton();
        img_main = (ImageView) findViewById(R.id.img_main);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        edit_campaign_name = (TextView) findViewById(R.id.edit_campaign_name);
        edit_campaign_about = (TextView) findViewById(R.id.edit_campaign_about);
        edit_campaign_appeal = (EditText) findViewById(R.id.edit_campaign_appeal);
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result arrives in onActivityResult under request code 102.
                Intent intent = new Intent(UpdateCampaignActivity.this, SelectCampImageActivity.class);
                startActivityForResult(intent,102);
            }
        });

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("Click", "Clicked");
                // Detects the placeholder by its text, so this string has to match the first
                // spinner entry exactly, apart from case.
                if(spinner_step_goal.getSelectedItem().toString().equalsIgnoreCase("Select Distance/Step Goal")){
                    Toast.makeText(UpdateCampaignActivity.this, "Please Select distance/step goal", Toast.LENGTH_SHORT).show();
                }else {
                    // Without a new picture, the url-encoded request is used. Otherwise the
                    // content Uri is resolved to a file path through FetchPath and uploaded as a
                    // file.
                    if(img_camp==null){
                        Update_Campaign_Without_img(camp_id);
                    }else {
                        File filePath = new File(FetchPath.getPath(UpdateCampaignActivity.this, img_camp));
                        UPDATE_CAMPAIGN(filePath,camp_id);
                    }
                }
            }
        });
        edit_campaign_name.setText(camp_name);
        edit_campaign_about.setText(camp_about);
        edit_campaign_appeal.setText(camp_appeal);
        try {
            // Both server strings are shown as day-month-year with a 24-hour clock followed by an
            // AM/PM marker, e.g. 14:05:00 is shown as "14:05 PM". A parse failure is only logged
            // and leaves the view's text unchanged.
            edit_date_time_start.setText(formatDate(camp_startdate,"yyyy-MM-dd HH:mm:ss","dd-MM-yy HH:mm a"));
            edit_date_time_end.setText(formatDate(camp_enddate,"yyyy-MM-dd HH:mm:ss","dd-MM-yy HH:mm a"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty image string loads a bundled drawable instead of a remote picture.
        if (!camp_img.equals("")) {
            Glide.with(UpdateCampaignActivity.this)
                    .load(camp_img)
                    .into(img_main);
        }else {
            Glide.with(UpdateCampaignActivity.this)
                    .load(R.drawable.n7)
                    .into(img_main);
        }
    }
    /**
     * Parses dateStr with sourceFormat, then prints the result with targetFormat. Both formatters
     * use the default locale and time zone, so the clock time is kept as written. Text that does
     * not match sourceFormat throws ParseException to the caller.
     */
    public static String formatDate(String dateStr, String sourceFormat, String targetFormat) throws ParseException {
        Date date = new SimpleDateFormat(sourceFormat).parse(dateStr);
        return new SimpleDateFormat(targetFormat).format(date);
    }

    /**
     * Handles only request code 102. It turns the returned drawable id into a Bitmap, stores it
     * through getImageUri to get a content Uri, and shows it. Setting img_camp here makes the next
     * register click use the multipart upload. A null Intent only logs and keeps any earlier
     * choice.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102){
            if (data != null) {
                img_campaign = data.getIntExtra("img_camp",0);
                bitmap_img = BitmapFactory.decodeResource(getResources(), img_campaign);
                img_camp = getImageUri(UpdateCampaignActivity.this,bitmap_img);
                Glide.with(UpdateCampaignActivity.this)
                        .load(img_camp)
                        .into(img_main);
            }else{
                Log.d("Select_img2", "null");
            }
        }
    }

    /**
     * Saves the bitmap into the device's image store with MediaStore.Images.Media.insertImage
     * under the title "Title", then parses the returned string into a Uri. Each call adds a new
     * image entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Posts the form as a multipart request with the picture file. It shows the loader first, and
     * each callback hides it again.
     */
    private void UPDATE_CAMPAIGN(File imgFile, String campaign_id){
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        Map<String, String> mapdata = new HashMap<String, String>();
        mapdata.put("name", edit_campaign_name.getText().toString().trim());
        mapdata.put("about", edit_campaign_about.getText().toString().trim());
        mapdata.put("donation_appeal", edit_campaign_appeal.getText().toString().trim());
        // The raw extra strings are sent, not the text of the start and end views.
        mapdata.put("start_datetime", camp_startdate.trim());
        mapdata.put("end_datetime", camp_enddate.trim());
        mapdata.put("goal_id", str_id);
        mapdata.put("campaign_id", campaign_id);
        Log.d("campaign_update",mapdata.toString());
        // Multipart form of the campaign update. The fields match Update_Campaign_Without_img,
        // except that "photo" is a file part here.
        AndroidNetworking.upload("https://app.stepservice.example/api/campaign-update")
                .addMultipartParameter(mapdata)
                .addMultipartFile("photo",new File(imgFile.getPath())) // posting any type of file
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The loader is hidden before parsing, so it is also gone when the response lacks
                // the expected keys.
                avi.hide();
                li_loader.setClickable(false);
                li_loader.setVisibility(View.GONE);
                try {
                    Log.d("response_camp_create",response.toString());
                    // A true "success" closes the activity and shows the server message. False
                    // keeps the form open with the message. A missing key only logs a
                    // JSONException.
                    if(response.getBoolean("success")){
                        finish();
                        Toast.makeText(UpdateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(UpdateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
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
                Log.d("---ANError---",error.getErrorDetail());
                Toast.makeText(UpdateCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Same endpoint as UPDATE_CAMPAIGN, sent as url-encoded body parameters.
     */
    private void Update_Campaign_Without_img(String campaign_id) {
        // Blocks the screen with the loader until one of the callbacks below hides it.
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        Map<String, String> mapdata = new HashMap<String, String>();
        mapdata.put("name", edit_campaign_name.getText().toString().trim());
        mapdata.put("about", edit_campaign_about.getText().toString().trim());
        mapdata.put("donation_appeal", edit_campaign_appeal.getText().toString().trim());
        mapdata.put("start_datetime", camp_startdate.trim());
        mapdata.put("end_datetime", camp_enddate.trim());
        mapdata.put("goal_id", str_id);
        // An empty photo field accompanies this request because no new picture was picked.
        mapdata.put("photo", "");
        mapdata.put("campaign_id", campaign_id);
        Log.d("debug_create_camp",mapdata.toString());
        AndroidNetworking.post("https://app.stepservice.example/api/campaign-update")
                .addBodyParameter(mapdata)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.d("imhg",response.toString());
                            // Same handling as the multipart response: close and show the message
                            // when "success" is true, otherwise stay and show it.
                            if(response.getBoolean("success")){
                                finish();
                                Toast.makeText(UpdateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(UpdateCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("---JSONException---", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Same error handling as the multipart request.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("---ANError---",error.getErrorDetail());
                        Toast.makeText(UpdateCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a granted camera permission, launches the system camera with CAMERA_REQUEST; on
        // denial, only shows a toast.
        if (requestCode == MY_CAMERA_PERMISSION_CODE)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
            else
            {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Requests the camera permission if it is missing, and shows the photo chooser only when it is
     * already granted. The grant path continues in onRequestPermissionsResult. Any exception is
     * caught and reported with a toast.
     */
    private void SELECT_IMAGE()
    {
        try {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            } else {
                choosePhotoHelper.showChooser();
            }
        }catch (Exception e){
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    // store the current date as the default for the date picker
    public void setCurrentDateOnView() {

        // Only stores the values; no view is written here.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }
    // Add listeners for the start and end date rows
    public void addListenerOnButton() {

        rl_campaign_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_campaign_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids open the same date picker with the stored year, month and day and the shared
        // datePickerListener. Only cur tells the later time callback which view to fill. Any other
        // id returns null.
        switch (id) {
            case DATE_DIALOG_ID:
                cur = 1;
                System.out.println("onCreateDialog  : " + id);
                return new DatePickerDialog(UpdateCampaignActivity.this, R.style.MyAppTheme,
                        datePickerListener, year, month,day);

            case DATE_DIALOG_ID2:
                cur = 2;
                System.out.println("onCreateDialog2  : " + id);

                return new DatePickerDialog(UpdateCampaignActivity.this, R.style.MyAppTheme,
                        datePickerListener, year, month,day);

        }
        return null;
    }

    // the callback received when the user "sets" the Time in the TimePickerDialog
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOut) {
        // The picked time is kept in myHour and myMinute so the 12-hour conversion below does not
        // alter the callback arguments.
        myHour = hourOfDay;
        myMinute = minuteOut;

        int sec = (int) ((System.currentTimeMillis() / 1000) % 3600);

        msecond = (((int) ((System.currentTimeMillis() / 1000) % 3600) + 3600) - sec) % 3600;
        // Converts to a 12-hour clock: 13 becomes 1, 0 becomes 12, and 12 stays 12. No AM/PM
        // marker is added afterwards.
        if (myHour > 12) {
            myHour = myHour - 12;
        } else if (myHour == 0) {
            myHour = myHour + 12;
        }
        String minut = "";
        // Pads single-digit minutes, e.g. 5 becomes "05".
        if (myMinute < 10) {
            minut = "0" + myMinute;
        } else {
            minut = String.valueOf(myMinute);
        }

        // cur 1 writes the start view and any other value writes the end view. The text is
        // year-month-day, where month + 1 undoes the zero-based month, then a tab, then
        // hour:minute:seconds, e.g. a picked 14:05 shows as "2:05:" followed by msecond.
        if (cur == 1) {
            edit_date_time_start.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day).append
                    ("\t").append(myHour).append(":")
                    .append(minut).append(":").append(msecond).append(" "));
        } else {
            edit_date_time_end.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day).append
                    ("\t").append(myHour).append(":")
                    .append(minut).append(":").append(msecond).append(" "));
        }

    }

    /**
     * Receives the picked date from either date dialog and stores it in the fields that onTimeSet
     * reads later.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Opens the time picker with this activity as its listener, so onTimeSet runs next. It
            // starts at hour and minute and follows the device's 24-hour setting.
            new TimePickerDialog(UpdateCampaignActivity.this, R.style.MyAppTheme, UpdateCampaignActivity.this, hour
                    , minute, DateFormat.is24HourFormat(UpdateCampaignActivity.this)).show();


        }
    };
}
