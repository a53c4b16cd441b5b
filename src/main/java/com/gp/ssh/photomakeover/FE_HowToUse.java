/*
 * Shows the how-to-use screen: a scrolling title, the instruction text played through two XML view
 * animations, and a blinking Next card that slides in from the right. Next opens FE_Previews and
 * finishes this screen; Back returns to FE_Start.
 */
package com.gp.ssh.photomakeover;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import unnamed.BaseActivity;

public class FE_HowToUse extends BaseActivity {

    TextView appNameText;
    TextView aboutText;
    CardView nextCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__how_to_use);

        appNameText = (TextView) findViewById(R.id.fe_appname);
        appNameText.setSelected(true);

        aboutText = (TextView) findViewById(R.id.fe_about);
        Animation animation1 =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crossfadeout);
        aboutText.startAnimation(animation1);
        Animation animation2 =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crossfadein);
        aboutText.startAnimation(animation2);

        nextCard=(CardView)findViewById(R.id.fe_next);
        Animation animation4 =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        // The blink is a view animation, while the slide below is a property animator. The two
        // work through different mechanisms, so both play on the card at the same time.
        nextCard.startAnimation(animation4);

        //translationX
        ObjectAnimator animation6X = ObjectAnimator.ofFloat(nextCard, "translationX", 150.0f, 1.0f);
        // The card starts 150 px to the right and slides to 1 px over 1.5 s. At 750 ms it is at
        // 150 - 0.5 * 149 = 75.5 px.
        animation6X.setDuration(1500);
        animation6X.setInterpolator(new LinearInterpolator());
        animation6X.start();

        //translationY
        ObjectAnimator animation6Y = ObjectAnimator.ofFloat(nextCard, "translationY", 0.0f, 1.0f);
        // Running from 0 to 1, translationY moves the card down by only a single pixel.
        animation6Y.setDuration(1500);
        animation6Y.setInterpolator(new LinearInterpolator());
        animation6Y.start();

        nextCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with SINGLE_TOP reuses an FE_Previews instance already in the
                // task, and finish() takes this page off the back stack.
                Intent intent=new Intent(getApplicationContext(),FE_Previews.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to FE_Start rather than to whatever lies below this page in the stack.
        startActivity(new Intent(getApplicationContext(), FE_Start.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
