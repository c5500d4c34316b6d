package com.lanbefen.walktober.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class CampaignActivity extends AppCompatActivity {
}
