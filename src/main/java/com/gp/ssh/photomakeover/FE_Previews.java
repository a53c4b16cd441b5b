/*
 * Final intro screen. The continue control sets the first-launch flag in WelcomePrefs to false,
 * then opens FE_Home. FE_Start reads that flag to choose between FE_HowToUse and FE_Home. Back
 * goes to FE_HowToUse instead. Both routes use CLEAR_TOP with SINGLE_TOP and then finish this
 * screen.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;
import unnamed.WelcomePrefs;

/**
 * Last intro screen. Its control records that the intro was seen and opens the home hub.
 */
public class FE_Previews extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__previews);
        // Marks the app-name view as selected, which is the state a marquee TextView needs before
        // it scrolls.
        findViewById(R.id.fe_appname).setSelected(true);

        findViewById(R.id.fe_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before this screen leaves, so the next start from FE_Start
                // skips the intro.
                new WelcomePrefs(FE_Previews.this).setFirstTimeLaunch(false);
                startActivity(new Intent(getApplicationContext(), FE_Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), FE_HowToUse.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
