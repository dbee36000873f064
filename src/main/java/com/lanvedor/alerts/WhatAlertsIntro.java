package com.lanvedor.alerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanvedor.alerts.utils.Utils;

/**
 * Tells how to get WhatsApp's beta, with a button that opens WhatsApp's page on Google Play.
 */
public class WhatAlertsIntro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_intro_google_play).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.launchGooglePlay(WhatAlertsIntro.this);
            }
        });
    }
}
