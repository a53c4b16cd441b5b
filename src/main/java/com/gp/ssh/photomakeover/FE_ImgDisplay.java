/*
 * Shows one saved image picked in FE_MyGallery and offers share, delete and home actions. The
 * image is found by using the "POS" extra as an index into the static FE_MyGallery.imagePaths, so
 * that array must still hold the list the gallery showed when the cell was tapped. Share
 * re-encodes the decoded bitmap as a JPEG file on external storage and sends it through a chooser.
 * Delete removes the file and opens the gallery again.
 */
package com.gp.ssh.photomakeover;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseActivity;

public class FE_ImgDisplay extends BaseActivity {

    ImageView imageView;
    int position;
    Bitmap bitmap;
    TextView appNameText;

    CardView shareCard;
    CardView deleteCard;
    CardView homeCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__img_display);

        //Marquee
        appNameText = (TextView) findViewById(R.id.fe_appname);
        // These calls set up the marquee in code: a single line, horizontal scrolling, and a
        // repeat limit of -1, which repeats forever. Selecting the view starts it.
        appNameText.setLines(1);
        appNameText.setHorizontallyScrolling(true);
        appNameText.setMarqueeRepeatLimit(-1);
        appNameText.setSelected(true);

        //btns
        shareCard=(CardView)findViewById(R.id.fe_share);
        deleteCard=(CardView) findViewById(R.id.fe_delete);
        homeCard=(CardView) findViewById(R.id.fe_home);

        //get data
        Intent intent=getIntent();

        //set img
        bitmap= BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        // A missing extra defaults to 0, the first image. The index must lie inside imagePaths,
        // because the lookup below throws ArrayIndexOutOfBoundsException otherwise.
        position=intent.getIntExtra("POS",0);
        imageView =(ImageView)findViewById(R.id.my_img);
        // decodeFile returns null for a file that is missing or not an image. The launcher icon is
        // then shown as the background instead.
        bitmap=BitmapFactory.decodeFile(FE_MyGallery.imagePaths[position]);
        if(bitmap!=null) {
            imageView.setImageBitmap(bitmap);
        }else{
            imageView.setBackgroundResource(R.mipmap.ic_launcher);
        }

        //share
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file that could not be decoded has no image to share
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "This image can't be shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at the highest quality, 100, whatever its source
                // format was. The whole encoding is held in memory before it is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The name is fixed, so each share reuses temp.jpg. createNewFile just returns
                // false when the file already exists, and the stream then overwrites its contents.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    // Without the written file there is nothing to share
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "This image can't be shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temp.jpg"));
                // The text extra joins the app name and a store listing address built from this
                // package's name.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+"\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                try
                {
                    // createChooser makes the system show the app picker every time, instead of
                    // using a remembered default.
                    startActivity(Intent.createChooser(share, "Share via"));
                }
                catch(ActivityNotFoundException ex)
                {
                    Toast.makeText(getApplicationContext(),"Please Connect To Internet",Toast.LENGTH_LONG).show();
                }
            }
        });

        //delete
        deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index that chose the displayed image picks the file. File.delete
                // returns false on failure, and the gallery opens in either case.
                String path=FE_MyGallery.imagePaths[position];
                File file = new File(path);
                file.delete();
                startActivity(new Intent(getApplicationContext(),FE_MyGallery.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //home
        homeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), FE_Home.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to the gallery rather than to whatever lies below in the stack.
        startActivity(new Intent(this,FE_MyGallery.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
