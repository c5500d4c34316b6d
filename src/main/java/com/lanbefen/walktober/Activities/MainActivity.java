/*
 * Shows the landing screen. Each of its two text lines joins string resources with the comma
 * resource, placed first in one line and last in the other. Get Started opens SignUpActivity.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbefen.walktober.R;

public class MainActivity extends AppCompatActivity {

    TextView txt_t1, txt_t2;
    Button btn_get_started;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txt_t1 = (TextView) findViewById(R.id.txt_t1);
        txt_t1.setText(getString(R.string.comma) +getString(R.string.str1));
        txt_t2 = (TextView) findViewById(R.id.txt_t2);
        txt_t2.setText(getString(R.string.str2) + getString(R.string.comma));
        btn_get_started = (Button) findViewById(R.id.btn_get_started);
        btn_get_started.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The landing screen is not finished, so Back from sign-up comes back here.
                Intent intent = new Intent(MainActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });
    }
}
