/*
 * Confirmation screen for leaving the app. The yes control calls finishAffinity, which finishes
 * this activity and the ones below it in the task that share its affinity. The no control reuses
 * onBackPressed, so the back key and no both lead to FE_Home.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;

/**
 * Asks whether to leave: yes closes the app, and no returns to the home hub.
 */
public class FE_Exit extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__exit);

        findViewById(R.id.fe_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        findViewById(R.id.fe_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP brings back an FE_Home already in the task instead of stacking
        // a new one above it.
        startActivity(new Intent(getApplicationContext(), FE_Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
