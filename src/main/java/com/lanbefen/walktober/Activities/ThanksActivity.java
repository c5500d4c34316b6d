/*
 * Shows a thank-you screen naming the campaign received in the "camp_name" extra, with a button
 * that opens HomeActivity.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbefen.walktober.R;

public class ThanksActivity extends AppCompatActivity {

    String camp_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_layout);

        // A missing extra gives null, which the TextView shows as empty text.
        camp_name = getIntent().getStringExtra("camp_name");
        TextView txt_camp_name = findViewById(R.id.txt_camp_name);
        txt_camp_name.setText(camp_name);
        Button btn_home = findViewById(R.id.btn_home);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain Intent carries no flags or extras, and this screen does not finish
                // itself here.
                startActivity(new Intent(ThanksActivity.this,HomeActivity.class));
            }
        });
    }
}
