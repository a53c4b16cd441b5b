/*
 * Removes blemishes by pasting patches of the image over itself. A 320x480 copy of
 * BitmapHolder.sharedBitmap is shown in a spot view, which reports taps to onTap. For each tap,
 * addSpot cuts a square of brushSize pixels centred on the tap from that copy, clips it to a
 * circle and appends the spot to four parallel lists. Those lists are then handed to the spot
 * view. Undo removes the last spot from all four lists. Done captures the edit layout as drawn,
 * puts it in BitmapHolder.sharedBitmap and starts FE_Editor for a result.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.gp.ssh.photomakeover.EditorUtils.FE_SpotSingleTapIV;
import com.gp.ssh.photomakeover.EditorUtils.FE_TouchBaseIV;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import java.util.ArrayList;

public class FaceCleanserFragment extends Fragment implements View.OnTouchListener , FE_SpotSingleTapIV.OnTapListener{

    ImageView undoButton , doneButton , closeButton;
    RelativeLayout mainLayout , editLayout;
    SeekBar brushSeekBar;
    /**
     * The 320x480 working copy; tap positions are bounds-checked against it and patches are cut
     * from it.
     */
    private Bitmap sourceBitmap;
    private boolean eraseMode= false;
    Bitmap overlayBitmap = null;
    /**
     * Cut patches. Together with brushSizes, spotPoints and spotPaths, each index describes one
     * spot, so all four lists must keep the same length.
     */
    private ArrayList<Bitmap> patchBitmaps = new ArrayList<Bitmap>();
    FE_SpotSingleTapIV spotView;
    /**
     * Side of the square patch in source pixels. It starts at 10 and BrushSizeListener never sets
     * it lower.
     */
    private int brushSize = 10;
    View rootView;
    private Path currentPath;
    private Point currentPoint;

    BitmapHolder imageHolder;
    private ArrayList<Integer> brushSizes = new ArrayList<Integer>();
    private ArrayList<Point> spotPoints = new ArrayList<Point>();
    private ArrayList<Path> spotPaths = new ArrayList<Path>();

    private Bitmap patchBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = inflater.inflate(R.layout.face_cleanser, container, false);
        imageHolder = new BitmapHolder(getActivity());
        mainLayout = (RelativeLayout)rootView.findViewById(R.id.fe_main);
        editLayout = (RelativeLayout)rootView.findViewById(R.id.fe_edit_layout);
        brushSeekBar = (SeekBar)rootView.findViewById(R.id.sb_cleanser);
        spotView = (FE_SpotSingleTapIV)rootView.findViewById(R.id.blemish_removal_view);
        undoButton = (ImageView)rootView.findViewById(R.id.undo_blemish);
        closeButton = (ImageView)rootView.findViewById(R.id.face_close);
        doneButton = (ImageView)rootView.findViewById(R.id.face_done);
        // Scales to exactly 320x480 whatever the aspect ratio, so images of other proportions are
        // stretched. BitmapHolder.sharedBitmap must be set before this view is created.
        sourceBitmap = Bitmap.createScaledBitmap(BitmapHolder.sharedBitmap,320 ,480,true);
        if (sourceBitmap != null) {
            configureSpotView();
        }
        brushSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        undoButton.setOnClickListener(new UndoListener());
        closeButton.setOnClickListener(new CloseListener());
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoButton.setVisibility(View.GONE);
                editLayout.buildDrawingCache();
                // The capture is editLayout as drawn on screen, at view size rather than 320x480. It
                // is copied, since the drawing cache is recycled when the view is detached.
                Bitmap bmp = editLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                Intent intent = new Intent(getActivity(), FE_Editor.class);
                intent.putExtra("blemish", "apply_blemish");
                BitmapHolder.sharedBitmap = bmp;
                startActivityForResult(intent, 109);
            }
        });
        mainLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.down));
        return rootView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                spotView.setTouchActive(true ,overlayBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                spotView.setTouchActive(true,overlayBitmap);
                break;
            case MotionEvent.ACTION_UP:
                spotView.setTouchActive(false ,overlayBitmap);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    /**
     * locs holds the tap position in sourceBitmap pixels. The check lets x equal the width, so x
     * 320 still passes and is clamped to 310 for brushSize 10.
     */
    private void addSpot(float[] locs) {
        int startX = (int) locs[0];
        int startY = (int) locs[1];

        if (startX < 0 || startY < 0 || startX > sourceBitmap.getWidth()
                || startY > sourceBitmap.getHeight()) {
            return;
        }

        // The patch is centred on the tap, clamped at 0 and at the far edges. A tap at (3, 100)
        // with brushSize 10 gives origin (0, 95), and x 318 on the 320-wide source gives x 310.
        int startOffsetX;
        if (startX > brushSize / 2) {
            startOffsetX = startX - brushSize / 2;
        } else {
            startOffsetX = 0;
        }

        int startOffsetY;
        if (startY > brushSize / 2) {
            startOffsetY = startY - brushSize / 2;
        } else {
            startOffsetY = 0;
        }

        startOffsetX = Math.min(startOffsetX, sourceBitmap.getWidth() - brushSize);
        startOffsetY = Math.min(startOffsetY, sourceBitmap.getHeight() - brushSize);

        // The patch is made before the spot is listed, so a patch that can't be made lists
        // nothing.
        patchBitmap = Bitmap.createBitmap(sourceBitmap, startOffsetX,
                startOffsetY, brushSize, brushSize);

        // Each spot's path only holds a move to the patch's top-left corner.
        currentPath = new Path();
        currentPath.reset();
        currentPoint = new Point();
        currentPoint.x = startOffsetX;
        currentPoint.y = startOffsetY;
        spotPoints.add(currentPoint);
        currentPath.moveTo(startOffsetX, startOffsetY);
        spotPaths.add(currentPath);

        patchBitmap = makeCircularPatch(patchBitmap);

        // brushSizes and patchBitmaps are appended last, after which all four lists have the same
        // length again.
        brushSizes.add(brushSize);
        patchBitmaps.add(patchBitmap);

        spotView.setSpots(eraseMode, spotPaths, spotPoints, patchBitmaps,
                brushSizes);
    }

    @Override
    public void onTap(float[] locs, float brushSize) {
        try {
            addSpot(locs);
        } catch (Throwable ex) {
        }
    }

    // Clips the patch to a circle of its width
    private Bitmap makeCircularPatch(Bitmap patchBitmap) {
        int brushWidth = patchBitmap.getWidth();
        int brushHeight = patchBitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(brushWidth, brushHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, patchBitmap.getWidth(), patchBitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears to fully transparent so pixels outside the circle end up with alpha 0.
        c.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        c.drawCircle((patchBitmap.getWidth() / 2) + 0.7f,
                (patchBitmap.getHeight() / 2) + 0.7f,
                (patchBitmap.getWidth() / 2) + 0.1f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        paint.setFilterBitmap(false);
        c.drawBitmap(patchBitmap, rect, rect, paint);
        return newBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Registers this fragment as the tap listener, which is how taps reach addSpot; it is only
     * called once sourceBitmap exists.
     */
    private void configureSpotView() {
        spotView.setBrushSize(brushSize);
        spotView.setOnTapListener(this);
        spotView.setDisplayType(FE_TouchBaseIV.DisplayType.FIT_TO_SCREEN);
        spotView.setImageBitmap(sourceBitmap);
    }

    /**
     * Pops the last entry from all four lists together so they stay aligned; if there are no
     * spots, nothing happens.
     */
    private void undoSpot() {
        if (spotPaths.size() > 0) {
            spotPaths.remove(spotPaths.size() - 1);
            spotPoints.remove(spotPoints.size() - 1);
            patchBitmaps.remove(patchBitmaps.size() - 1);
            brushSizes.remove(brushSizes.size() - 1);
            spotView.setSpots(eraseMode, spotPaths, spotPoints,patchBitmaps, brushSizes);
        }
    }

    class UndoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            undoSpot();
        }
    }

    class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Starts FE_Editor without changing BitmapHolder.sharedBitmap, so no spots are handed
            // over.
            startActivity(new Intent(getActivity(), FE_Editor.class));
        }
    }

    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 gives 10 and progress 20 gives 30. Only later taps use the new size,
            // because earlier spots keep their own entry in brushSizes.
            brushSize = progress + 10;
            spotView.setBrushSize(brushSize);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
