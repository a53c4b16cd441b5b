/*
 * Runs the editor screen. It shows the bitmap held in BitmapHolder, and tapping a tool control
 * swaps that tool's fragment into the container over the photo. Save writes the bitmap that
 * BitmapHolder.sharedBitmap refers to at that moment as a JPEG, then brings up the gallery and
 * finishes.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseActivity;
import unnamed.BitmapHolder;
import unnamed.FaceBlurFragment;
import unnamed.FaceSlimFragment;
import unnamed.FaceCleanserFragment;
import unnamed.FaceAdjustFragment;
import unnamed.FaceSmoothFragment;

/**
 * The editor. It shows BitmapHolder.sharedBitmap, opens each face tool over the photo and saves
 * the photo into the folder that FE_MyGallery lists.
 */
public class FE_Editor extends BaseActivity {

    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__editor);

        photoView = (ImageView) findViewById(R.id.editor_img);
        // The holder is read once here, so if the holder's reference is later reassigned, this
        // view does not follow.
        photoView.setImageBitmap(BitmapHolder.sharedBitmap);

        // Tools: each control opens its tool over the photo
        findViewById(R.id.editor_blur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new FaceBlurFragment());
            }
        });
        findViewById(R.id.editor_slim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new FaceSlimFragment());
            }
        });
        findViewById(R.id.editor_blemish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new FaceCleanserFragment());
            }
        });
        findViewById(R.id.editor_adjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new FaceAdjustFragment());
            }
        });
        findViewById(R.id.editor_height).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new Face_Scale());
            }
        });
        findViewById(R.id.editor_smooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTool(new FaceSmoothFragment());
            }
        });

        findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    // Hosts a tool in the container over the photo
    private void openTool(Fragment tool) {
        // Replace removes whatever tool the container held first, so one tool at a time is hosted.
        // Nothing here adds the transaction to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.editor_container, tool).commit();
    }

    private void saveImage() {
        File appDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The result of mkdirs is ignored: it returns false harmlessly when the folder already
        // exists. If the folder cannot be made, opening the stream throws FileNotFoundException,
        // which the IOException catch handles.
        appDirectory.mkdirs();
        File file = new File(appDirectory, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the JPEG maximum. Try-with-resources closes the stream even when
            // writing fails, and a failure on close also reaches the catch.
            BitmapHolder.sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "The image could not be saved.", Toast.LENGTH_LONG).show();
            // On failure the editor stays open and the gallery is not started.
            return;
        }
        // CLEAR_TOP with SINGLE_TOP reuses a gallery activity already in the task, clearing those
        // above it, rather than stacking a new one.
        startActivity(new Intent(getApplicationContext(), FE_MyGallery.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Home is brought forward the same way the gallery is after a save.
        startActivity(new Intent(getApplicationContext(), FE_Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
