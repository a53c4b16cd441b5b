/*
 * Lists the entries of the app-named folder at the external storage root and shows them as a
 * two-column image grid. onCreate creates the folder if needed, fills the static imagePaths,
 * toggles the empty-state layout and attaches GalleryAdapter. onRestart lists the folder again and
 * rebuilds the adapter. FE_ImgDisplay reads imagePaths by the adapter position sent as "POS", so
 * the grid and that array must stay in the same order. Tapping a cell opens that image and
 * finishes the gallery.
 */
package com.gp.ssh.photomakeover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import unnamed.BaseActivity;

public class FE_MyGallery extends BaseActivity {
    /**
     * This array is shared with FE_ImgDisplay, which indexes it directly. It is reassigned on each
     * listing and never edited in place.
     */
    public static String[] imagePaths;
    private String imageNames[];
    File appDirectory;
    public File[] files;
    RelativeLayout noImagesLayout;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fe__my_gallery);

        noImagesLayout=(RelativeLayout)findViewById(R.id.no_images);
        recyclerView=(RecyclerView)findViewById(R.id.images_view);

        //select img
        findViewById(R.id.select_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),FE_SelectImg.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //initialize directory
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast toast = Toast.makeText(FE_MyGallery.this,
                    "Error! No SDCARD Found!", Toast.LENGTH_LONG);
            toast.show();
        } else {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // The folder is <storage root>/<app_name>/. The trailing slash does not change the
            // path that File resolves.
            appDirectory = new File(SDCardRoot.getAbsolutePath() +"/" + getString(R.string.app_name)
                    + "/");
            // mkdir returns false when the folder already exists, which is the normal case after
            // the first run, so the result is not checked.
            appDirectory.mkdir();
        }

        // Without storage, or with a folder that can't be listed, the gallery shows as empty.
        files = new File[0];
        imagePaths = new String[0];
        if (appDirectory != null && appDirectory.isDirectory()) {
            // listFiles returns null on an I/O error and makes no promise about order. The grid
            // order is therefore whatever this call returns, and subfolders are listed too.
            files = appDirectory.listFiles();
            if (files == null) files = new File[0];
            imagePaths = new String[files.length];
            imageNames = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                imagePaths[i] = files[i].getAbsolutePath();
                imageNames[i] = files[i].getName();
            }
        }

        //show and hide
        if(files.length==0){
            noImagesLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            noImagesLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        //set data
        layoutManager = new GridLayoutManager(this,2);
        recyclerView = (RecyclerView)findViewById(R.id.images_view);
        // setHasFixedSize tells RecyclerView that adapter changes never alter its own size, which
        // lets it skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FE_MyGallery.GalleryAdapter(this,imagePaths);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //initialize directory
        if (appDirectory != null && appDirectory.isDirectory()) {
            files = appDirectory.listFiles();
            if (files == null) files = new File[0];
            imagePaths = new String[files.length];
            for (int i = 0; i < files.length; i++)
                imagePaths[i] = files[i].getAbsolutePath();
        }
        // The new adapter wraps the freshly built array, so the grid and FE_ImgDisplay both see
        // the same listing again.
        adapter = new GalleryAdapter(this,imagePaths);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,FE_Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    public class GalleryAdapter extends RecyclerView.Adapter<FE_MyGallery.GalleryViewHolder>{

        private Context context;
        private String[] paths;

        public GalleryAdapter(Context c,String[] paths){
            this.context = c;
            this.paths = paths;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated without a parent, so it is not attached here. RecyclerView adds
            // it to the grid later.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_adapter, null);
            FE_MyGallery.GalleryViewHolder viewHolder = new FE_MyGallery.GalleryViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FE_MyGallery.GalleryViewHolder holder, int position) {
            try {
                // decodeFile returns null for an entry that is not an image, such as a subfolder.
                // setImageBitmap(null) then leaves the cell empty, without reaching the catch.
                Bitmap bit = BitmapFactory.decodeFile(paths[position]);
                holder.imageView.setImageBitmap(bit);
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "SomeThing Went Wrong Please Go back",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the array given to the constructor, so rebuilding the adapter is
            // how a new listing reaches the grid.
            return paths.length;
        }
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            // The listener is on the whole cell, not only the image, so a tap anywhere in the cell
            // opens the picture.
            itemView.setOnClickListener(this);
            imageView = (ImageView)itemView.findViewById(R.id.view_img);
        }

        @Override
        public void onClick(View v) {
            // The adapter's paths is the same array object as imagePaths when the adapter was
            // built. The adapter position therefore indexes the same file in FE_ImgDisplay.
            FE_MyGallery.this.startActivity(new Intent(v.getContext(),FE_ImgDisplay.class).putExtra("POS",getAdapterPosition()));
            FE_MyGallery.this.finish();
        }
    }
}
