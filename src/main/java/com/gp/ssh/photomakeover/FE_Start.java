/*
 * Entry screen whose start control routes by the first-launch flag in WelcomePrefs. It opens
 * FE_HowToUse until FE_Previews clears the flag, and FE_Home after that. The chosen screen opens
 * with CLEAR_TOP and SINGLE_TOP, and this one finishes, so back does not return here.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;
import unnamed.WelcomePrefs;

/**
 * Start screen. Its start control opens the intro on the first launch and the home hub after it.
 */
public class FE_Start extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__start);
        findViewById(R.id.fe_appname).setSelected(true);

        findViewById(R.id.fe_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> next = new WelcomePrefs(FE_Start.this).isFirstTimeLaunch() ? FE_HowToUse.class : FE_Home.class;
                startActivity(new Intent(getApplicationContext(), next).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
