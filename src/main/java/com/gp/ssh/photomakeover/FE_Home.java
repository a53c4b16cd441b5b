/*
 * Runs the home screen: it loads a banner ad, asks for storage and camera access when any of the
 * three permissions is missing, plays an entrance animation, and wires four cards to other
 * screens. onCreate does all of this in one pass. The permission path goes through
 * requestStoragePermissions to the system dialog, and the answer comes back to
 * onRequestPermissionsResult under request code 1. The cards fly in together over 1.5 s, and the
 * four labels shrink from triple size after a 1.3 s delay. Edit and My Creation replace this
 * screen, Share and More hand off to StoreHelper, and Back opens FE_Exit.
 */
package com.gp.ssh.photomakeover;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.BaseActivity;
import unnamed.IntArrayUtils;
import unnamed.StoreHelper;

public class FE_Home extends BaseActivity {
    TextView appNameText;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    CardView editCard;
    CardView myCreationCard;
    CardView shareCard;
    CardView moreCard;
    /**
     * Every request sends this whole array with code 1. Android returns grantResults in the same
     * order as this array, so index 0 is read storage, 1 is write storage and 2 is camera.
     */
    private static String permissions[] = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__home);

        // loadAd runs asynchronously, so the rest of onCreate does not wait for the banner. The
        // request is built with no extra options.
        AdView ad= (AdView) findViewById(R.id.adView);
        ad.loadAd(new AdRequest.Builder().build());
        // checkSelfPermission returns PERMISSION_GRANTED when a permission is held. Any other
        // value below means at least one is missing, and then all three are asked for again.
        int read = ActivityCompat.checkSelfPermission(FE_Home.this, "android.permission.READ_EXTERNAL_STORAGE");
        int write = ActivityCompat.checkSelfPermission(FE_Home.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int camera = ActivityCompat.checkSelfPermission(FE_Home.this, "android.permission.CAMERA");
        if (read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED
                || camera != PackageManager.PERMISSION_GRANTED) {
            Log.i("FE_Home", "Contact permissions has NOT been granted. Requesting permissions.");
            requestStoragePermissions();
        }
        appNameText = (TextView) findViewById(R.id.fe_appname);
        // A TextView only runs a marquee while it is selected. If the layout gives the title
        // marquee ellipsizing, this call is what starts it scrolling.
        appNameText.setSelected(true);

        editCard = (CardView) findViewById(R.id.fe_edit);
        myCreationCard = (CardView) findViewById(R.id.fe_mycreation);
        shareCard = (CardView) findViewById(R.id.fe_share);
        moreCard = (CardView) findViewById(R.id.fe_more);

        textView1 = (TextView) findViewById(R.id.t1);
        textView2 = (TextView) findViewById(R.id.t2);
        textView3 = (TextView) findViewById(R.id.t3);
        textView4 = (TextView) findViewById(R.id.t4);

        //ScaleX and ScaleY
        Handler handler=new Handler();
        // The Handler is created in onCreate, so it posts to the main thread's looper, where
        // animators have to be started. With the 1300 ms delay, the labels zoom from 1.3 s to 2.3
        // s after onCreate, overlapping the last 200 ms of the cards' 1500 ms entrance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each label gets separate X and Y animators with the same 3f to 1f range,
                // duration and interpolator, so both axes shrink in step. With linear timing, at
                // 500 ms the scale is 3 - 0.5 * 2 = 2.0.
                ObjectAnimator animation1X = ObjectAnimator.ofFloat(textView1, "scaleX", 3f, 1f);
                animation1X.setDuration(1000);
                animation1X.setInterpolator(new LinearInterpolator());
                animation1X.start();

                ObjectAnimator animation1Y = ObjectAnimator.ofFloat(textView1, "scaleY", 3f, 1f);
                animation1Y.setDuration(1000);
                animation1Y.setInterpolator(new LinearInterpolator());
                animation1Y.start();

                ObjectAnimator animation2X=ObjectAnimator.ofFloat(textView2,"scaleX",3f,1f);
                animation2X.setDuration(1000);
                animation2X.setInterpolator(new LinearInterpolator());
                animation2X.start();

                ObjectAnimator animation2Y=ObjectAnimator.ofFloat(textView2,"scaleY",3f,1f);
                animation2Y.setDuration(1000);
                animation2Y.setInterpolator(new LinearInterpolator());
                animation2Y.start();

                ObjectAnimator animation3X = ObjectAnimator.ofFloat(textView3,"scaleX",3f,1f);
                animation3X.setDuration(1000);
                animation3X.setInterpolator(new LinearInterpolator());
                animation3X.start();

                ObjectAnimator animation3Y = ObjectAnimator.ofFloat(textView3,"scaleY",3f,1f);
                animation3Y.setDuration(1000);
                animation3Y.setInterpolator(new LinearInterpolator());
                animation3Y.start();

                ObjectAnimator animation4X=ObjectAnimator.ofFloat(textView4,"scaleX",3f,1f);
                animation4X.setDuration(1000);
                animation4X.setInterpolator(new LinearInterpolator());
                animation4X.start();

                ObjectAnimator animation4Y=ObjectAnimator.ofFloat(textView4,"scaleY",3f,1f);
                animation4Y.setDuration(1000);
                animation4Y.setInterpolator(new LinearInterpolator());
                animation4Y.start();
            }
        },1300);

        //Rotation Y
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(editCard, "rotationY", 0.0f, 360f);
        // All twelve card animators, three per card, start in the same frame with 1500 ms linear
        // timing. Rotation and slide therefore finish together for every card.
        animation1.setDuration(1500);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.start();

        //translationX
        ObjectAnimator animation1T = ObjectAnimator.ofFloat(editCard, "translationX", -100.0f, 1.0f);
        // Together with the translationY below, the Edit card starts 100 px to the left of and 300
        // px above its place, coming in from the upper left. Both axes end at 1.0f, not 0, so the
        // card comes to rest one pixel right of and below its layout position.
        animation1T.setDuration(1500);
        animation1T.setInterpolator(new LinearInterpolator());
        animation1T.start();

        //translationY
        ObjectAnimator animation1Y = ObjectAnimator.ofFloat(editCard, "translationY", -300.0f, 1.0f);
        // Worked value: at 750 ms the linear progress is 0.5, so translationY = -300 + 0.5 * (1 -
        // (-300)) = -149.5 px.
        animation1Y.setDuration(1500);
        animation1Y.setInterpolator(new LinearInterpolator());
        animation1Y.start();

        //Rotation Y
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(myCreationCard, "rotationY", 360.0f, 0f);
        // This card rotates from 360 to 0, the reverse of the Edit card, so the two top cards spin
        // in opposite directions.
        animation2.setDuration(1500);
        animation2.setInterpolator(new LinearInterpolator());
        animation2.start();
        //translationX
        ObjectAnimator animation2T = ObjectAnimator.ofFloat(myCreationCard, "translationX", 100.0f, 1.0f);
        // With translationY -300 below, this card enters from the upper right.
        animation2T.setDuration(1500);
        animation2T.setInterpolator(new LinearInterpolator());
        animation2T.start();
        //translationY
        ObjectAnimator animation2Y = ObjectAnimator.ofFloat(myCreationCard, "translationY", -300.0f, 1.0f);
        animation2Y.setDuration(1500);
        animation2Y.setInterpolator(new LinearInterpolator());
        animation2Y.start();
        //Rotation Y
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(shareCard, "rotationY", 0f, 360.0f);
        animation3.setDuration(1500);
        animation3.setInterpolator(new LinearInterpolator());
        animation3.start();
        //translationX
        ObjectAnimator animation3T = ObjectAnimator.ofFloat(shareCard, "translationX", -100.0f, 1.0f);
        // With translationY +300 below, the Share card enters from the lower left.
        animation3T.setDuration(1500);
        animation3T.setInterpolator(new LinearInterpolator());
        animation3T.start();
        //translationY
        ObjectAnimator animation3Y = ObjectAnimator.ofFloat(shareCard, "translationY", 300.0f, 1.0f);
        animation3Y.setDuration(1500);
        animation3Y.setInterpolator(new LinearInterpolator());
        animation3Y.start();
        //Rotation Y
        ObjectAnimator animation4 = ObjectAnimator.ofFloat(moreCard, "rotationY", 360.0f, 0f);
        animation4.setDuration(1500);
        animation4.setInterpolator(new LinearInterpolator());
        animation4.start();
        //translationX
        ObjectAnimator animation4T = ObjectAnimator.ofFloat(moreCard, "translationX", 100.0f, 1.0f);
        // With translationY +300 below, the More card enters from the lower right, mirroring the
        // Edit card.
        animation4T.setDuration(1500);
        animation4T.setInterpolator(new LinearInterpolator());
        animation4T.start();
        //translationY
        ObjectAnimator animation4Y = ObjectAnimator.ofFloat(moreCard, "translationY", 300.0f, 1.0f);
        animation4Y.setDuration(1500);
        animation4Y.setInterpolator(new LinearInterpolator());
        animation4Y.start();

        //Edit
        editCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with SINGLE_TOP reuses an FE_SelectImg instance already in
                // the task and closes whatever sits above it, instead of stacking a second copy.
                Intent i = new Intent(getApplicationContext(), FE_SelectImg.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                // finish() takes the home screen off the back stack, so it is not kept underneath
                // the editor.
                finish();
            }
        });

        //MyCreation
        myCreationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), FE_MyGallery.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
        });

        //Share
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and More leave the home screen open. A new StoreHelper is built for each
                // click and receives this activity as its context.
                new StoreHelper().shareApp(FE_Home.this);
            }
        });

        //More
        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StoreHelper().showMoreApps(FE_Home.this);
            }
        });

    }

    //request permission
    private void requestStoragePermissions() {
        // When a rationale is due for any of the three permissions, a toast explains them first.
        // The request is made either way.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(FE_Home.this, "android.permission.WRITE_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(FE_Home.this, "android.permission.CAMERA")) {
            // Request code 1 must match the check in onRequestPermissionsResult. Any other code
            // would be handed to the base class instead.
            ActivityCompat.requestPermissions(FE_Home.this, permissions, 1);
        } else {
            Log.i("FE_Home", "Displaying contacts permission rationale to provide additional context.");
            Toast.makeText(getApplicationContext(), "Contacts permissions are needed to demonstrate access.", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(FE_Home.this, permissions, 1);
        }
    }

    //after get permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled here; results for any other code go on to the base class
        // below.
        if (requestCode == 1) {
            Log.i("FE_Home", "Received response for contact permissions request.");
            // The toast shown is decided by IntArrayUtils.isAllZero over grantResults.
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a result of {0, 0, -1} means
            // the camera was refused. The screen carries on in both cases.
            if (IntArrayUtils.isAllZero(grantResults)) {
                Toast.makeText(getApplicationContext(), "Permissions granted.", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("FE_Home", "Permissions NOT granted.");
                Toast.makeText(getApplicationContext(), "Permissions were not granted.", Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps a handled result from also reaching the base class.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to the exit screen rather than to whatever lies below in the stack. CLEAR_TOP
        // together with SINGLE_TOP reuses an FE_Exit instance that is already in the task.
        startActivity(new Intent(getApplicationContext(),FE_Exit.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
