/*
 * Lets the user choose a photo from the gallery or take one with the camera, each through
 * startActivityForResult with its own request code. onActivityResult turns the result into a
 * bitmap and stores it in the static BitmapHolder.sharedBitmap. It then opens FE_Editor and
 * finishes this screen. A cancelled pick changes nothing, and a result that yields no bitmap shows
 * a toast and keeps the screen open.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BaseActivity;
import unnamed.BitmapHolder;

/**
 * Picks the photo to edit from the gallery or the camera. The decoded photo goes into
 * BitmapHolder.sharedBitmap and the editor opens.
 */
public class FE_SelectImg extends BaseActivity {

    /**
     * Request codes that tell the two kinds of result apart in onActivityResult.
     */
    private static final int PICK_GALLERY = 1;
    private static final int PICK_CAMERA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__select_img);
        findViewById(R.id.fe_appname).setSelected(true);

        findViewById(R.id.fe_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns the chosen image as a
                // content URI in the result's data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
            }
        });

        findViewById(R.id.fe_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output URI is given, so the camera returns only a small thumbnail bitmap in
                // the "data" extra, which is what the result handler reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == PICK_GALLERY && data.getData() != null) {
            // The try-with-resources block closes the stream even when decoding throws.
            // decodeStream returns null for data it can't decode, and that case falls through to
            // the toast below.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_CAMERA && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
        }
        // photo is null here when decoding failed, when an IOException was caught, or when the
        // request code or payload matched neither branch.
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "This image can't be opened.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is stored before FE_Editor starts, so it is already in place when the editor
        // runs.
        BitmapHolder.sharedBitmap = photo;
        startActivity(new Intent(getApplicationContext(), FE_Editor.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), FE_Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
