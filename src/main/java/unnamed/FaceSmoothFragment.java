/*
 * Lets the user soften parts of a photo. The shared input bitmap is scaled to 320x480 and blurred
 * once by SmoothTask off the UI thread, and the compare view shows it unblurred in the meantime.
 * In manual mode the blurred copy sits behind a foreground view that holds the original image.
 * Each finger stroke clears the stroked area of the foreground with a zero-alpha DST_IN paint, so
 * the blur shows through, and the same stroke is painted onto a mask bitmap. initPaints runs when
 * the blur finishes and creates the paints, canvases and mask that manual mode needs. Done
 * captures editLayout into holder.sharedBitmap and opens FE_Editor.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FETouchIVAndDrawIV;
import com.gp.ssh.photomakeover.EditorUtils.FE_TouchIVIV;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FaceSmoothFragment extends Fragment {
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, so all
     * setup happens in onCreateView.
     */
    public FaceSmoothFragment() {
        // Required empty public constructor
    }

    View rootView;

    RelativeLayout mainLayout;

    private  LoadingDialogBuilder progressDialog;
    /**
     * Current stroke width and brush cursor diameter in pixels; the slider sets it to
     * defaultBrushSize plus its progress.
     */
    private int brushWidth = 30;


    /**
     * Target canvas for composeBitmaps, replaced on every call.
     */
    private Canvas compositeCanvas = null;

    /**
     * Draws strokes onto maskBitmap; its matrix is set on each touch so that view coordinates land
     * on bitmap pixels.
     */
    private Canvas maskCanvas;

    // Canvases to host all the bitmaps
    private Canvas foregroundCanvas;

    /**
     * showCompareView sets this true and isManualActive false, and manual mode sets the opposite
     * pair.
     */
    private boolean isSmoothMode;
    private boolean isManualActive;


    /**
     * Latest touch point in view coordinates, used both for the stroke and for placing the cursor.
     */
    private float touchX;
    private float touchY;

    /**
     * Red, soft-edged stroke paint for the mask. eraserPaint is its zero-alpha DST_IN counterpart
     * for the foreground, and both stay null until initPaints runs.
     */
    private Paint maskPaint;
    private Path strokePath;
    private Paint eraserPaint;

    /**
     * Previous accepted touch point; continueStroke uses it as the curve's control point.
     */
    private float lastX;
    private float lastY;

    /**
     * Base brush width; startStroke resets both paints to it, and the slider adds its progress to
     * it.
     */
    private static int defaultBrushSize = 30;

    /**
     * Size of the working image, 320x480 after onCreateView; the mask, foreground and composite
     * bitmaps are all created at this size so they line up pixel for pixel.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;

    /**
     * Original image with the stroked areas made transparent, drawn over blurredBitmap in manual
     * mode.
     */
    private Bitmap foregroundBitmap;
    /**
     * Output of applyBlur, replaced on each SmoothTask run; blurCopy is a mutable copy of it.
     */
    private Bitmap blurredBitmap;
    private Bitmap compositeBitmap;
    /**
     * Records each manual stroke so applyXorMask can clear the same areas when it rebuilds the
     * foreground.
     */
    private Bitmap maskBitmap;
    /**
     * Mutable ARGB_8888 copy of scaledBitmap; it is the unblurred source for both the blur and the
     * foreground.
     */
    private Bitmap originalBitmap;
    private Bitmap blurCopy;
    private Bitmap scaledBitmap;

    /* View references */
    RelativeLayout editLayout;
    FE_TouchIVIV backgroundView;
    FE_TouchIVIV foregroundView;
    FE_TouchIVIV compareView;
    ImageView smoothButton;
    ImageView manualButton;
    TextView smoothLabel;
    TextView manualLabel;
    ImageView fingerPaintView;
    SeekBar brushSeekBar;

    ImageView closeButton;
    ImageView doneButton;

    /**
     * While this is true, the next applyMode call only clears the flag; initPaints sets it just
     * before its own applyMode call.
     */
    private boolean skipNextUpdate = false;

    /**
     * sharedBitmap is read as this screen's input and overwritten with the result when Done is
     * pressed.
     */
    BitmapHolder holder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = inflater.inflate(R.layout.face_smooth, container, false);

        progressDialog = LoadingDialogBuilder.create(getActivity())
                .setStyle(LoadingDialogBuilder.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setFaceRadius(.5f);

        holder=new BitmapHolder(getActivity());

        /* Layout references */
        mainLayout = (RelativeLayout)rootView.findViewById(R.id.fe_main);

        editLayout = (RelativeLayout)rootView.findViewById(R.id.smooth_edit_layout);

        backgroundView = (FE_TouchIVIV)rootView.findViewById(R.id.smooth_imageview_background);
        foregroundView = (FE_TouchIVIV)rootView.findViewById(R.id.smooth_imageview_foreground);
        compareView = (FE_TouchIVIV)rootView.findViewById(R.id.smooth_imageview_compare);

        brushSeekBar = (SeekBar)rootView.findViewById(R.id.sb_smooth);
        fingerPaintView = (ImageView)rootView.findViewById(R.id.smooth_fingerpaint);

        smoothButton = (ImageView)rootView.findViewById(R.id.face_smooth);
        manualButton = (ImageView)rootView.findViewById(R.id.face_manual);
        smoothLabel = (TextView)rootView.findViewById(R.id.fe_smooth);
        manualLabel = (TextView)rootView.findViewById(R.id.fe_manual);
        closeButton=(ImageView)rootView.findViewById(R.id.face_close);
        doneButton=(ImageView)rootView.findViewById(R.id.face_done);


        // Stretches the input to a fixed 320x480 whatever its aspect ratio; the FIT_XY scale type
        // below then stretches it to fill each view.
        scaledBitmap = Bitmap.createScaledBitmap(holder.sharedBitmap, 320, 480, true);

        if (scaledBitmap != null) {
            // A mutable copy, so later drawing never writes into scaledBitmap, which the compare
            // view still shows.
            originalBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            foregroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            compareView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();

            // No painting is possible until manual mode installs ManualTouchListener.
            foregroundView.setOnTouchListener(null);
            // The cursor starts as a 30x30 bitmap holding a circle of radius 13 (15 minus the 2 px
            // inset in makeBrushCursor).
            fingerPaintView.setImageBitmap(makeBrushCursor(brushWidth,
                    brushWidth / 2, Paint.Style.STROKE));
            fingerPaintView.setVisibility(View.VISIBLE);

        }


        /* Initial colors for button icons */
        smoothButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
        smoothLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));

        /* Button click listeners */
        smoothButton.setOnClickListener(new SmoothModeClickListener());
        manualButton.setOnClickListener(new ManualModeClickListener());

        /* Brush slider listener */
        brushSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves holder.sharedBitmap untouched and returns to FE_Editor.
                Intent backIntent=new Intent(getActivity(), FE_Editor.class);
                startActivity(backIntent);
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerPaintView.setVisibility(View.GONE);
                brushSeekBar.setVisibility(View.GONE);
                // editLayout is rendered into its drawing cache and copied, so the result is what
                // the layered views currently show.
                editLayout.buildDrawingCache();
                // A copy, since the drawing cache is recycled when this view is detached
                Bitmap returnedBitmap = editLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

                Intent intent=new Intent(getActivity(), FE_Editor.class);
                intent.putExtra("smooth","apply_smooth");

                // The image reaches FE_Editor through holder; only the smooth marker travels in
                // the intent extras.
                holder.sharedBitmap=returnedBitmap;

                startActivityForResult(intent, 108);
            }
        });


        // Blurring starts at once. The paints and mask exist only after its onPostExecute has run,
        // so manual mode and the slider depend on that having happened.
        new SmoothTask().execute();


        mainLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.down));



        return rootView;


    }


    /* Resets all the button colors */

    public void resetButtonColors() {
        // Both modes are set to black; each click handler then tints its own button and label
        // blue.
        smoothButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        manualButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));

        smoothLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        manualLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
    }



    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {

        // The user cannot cancel the dialog, so only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setLabel("Please wait...");
        progressDialog.setDetails("");
        progressDialog.show();
    }

    /* Task that runs the smoothing blur in a background thread. */
    class SmoothTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is showing before the
            // blur starts.
            showProgress();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            /* Clear the old blurred bitmap and make a new one */
            if (blurredBitmap != null) {
                // Recycling before reassigning frees the previous blur's pixels when the task runs
                // again.
                blurredBitmap.recycle();
                blurredBitmap = null;
            }

            blurredBitmap = applyBlur(originalBitmap, 1);

            blurCopy = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);

            // The result is passed through fields, so onPostExecute receives null.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);


            dismissProgress();
            // Needs imageWidth, imageHeight and originalBitmap from onCreateView, and builds the
            // mask and foreground at that size.
            initPaints();
            // Leaves the screen in smooth mode, showing the unblurred image.
            showCompareView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the fragment's root view focused so it can receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

    }


    class SmoothModeClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The slider is hidden here; showCompareView hides the cursor.
            brushSeekBar.setVisibility(View.GONE);
            showCompareView();
            resetButtonColors();
            smoothButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
            smoothLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
        }
    }

    class ManualModeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            resetButtonColors();
            manualButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),
                    R.color.blue));
            manualLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),
                    R.color.blue));

            isSmoothMode = false;
            isManualActive = true;
            fingerPaintView.setVisibility(View.VISIBLE);
            compareView.setVisibility(View.GONE);
            brushSeekBar.setVisibility(View.VISIBLE);

            // Rebuilds the foreground so that areas painted on the mask in earlier manual sessions
            // are transparent again.
            applyXorMask();

            // Set background to the blurred bitmap
            backgroundView.setImageBitmap(blurredBitmap);

            // Set foreground to the masked original
            foregroundView.setImageBitmap(foregroundBitmap);

            // Mask strokes are drawn with normal source-over blending.
            maskPaint.setXfermode(null);

            // Set touch listener for foreground
            foregroundView.setOnTouchListener(new ManualTouchListener());
        }

        class ManualTouchListener implements OnTouchListener {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FETouchIVAndDrawIV view = (FETouchIVAndDrawIV) v;

                // Read/use the drawable's matrix to map the
                // ImageView coordinates to canvas coordinates


                RelativeLayout.LayoutParams p =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );


                // Maps view coordinates to bitmap coordinates: first translate by the negated
                // image translation, then scale by the inverse scale. With image scale 2 and
                // translation (10,20), a touch at (30,40) becomes (20,20) and then (10,10).
                Matrix canvasMappingMatrix = new Matrix();
                Matrix inverseMatrix = new Matrix(view.getImageMatrix());

                canvasMappingMatrix.reset();
                // The values are read before invert, so the translation comes from the forward
                // matrix and the scale from the inverse.
                float[] matrixValues = getMatrixValues(inverseMatrix);
                inverseMatrix.invert(inverseMatrix);
                float[] values = getMatrixValues(inverseMatrix);
                canvasMappingMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);
                canvasMappingMatrix.postScale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);


                // Both canvases share the mapping, so eraser and mask strokes hit the same pixels.
                foregroundCanvas.setMatrix(canvasMappingMatrix);
                maskCanvas.setMatrix(canvasMappingMatrix);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchX = event.getX();
                        touchY = event.getY();
                        // The first mask pixel at this point
                        startStroke(touchX, touchY);

                        // Centres the cursor on the finger: with brushWidth 30 and a touch at
                        // x=100, the margin is 100-15=85. Margins stay in view coordinates and are
                        // not mapped.
                        p.leftMargin = (int) (touchX - brushWidth / 2);
                        p.topMargin = (int) (touchY - brushWidth / 2);

                        fingerPaintView.setLayoutParams(p);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Lifting the finger only empties the path; what was drawn stays in both
                        // bitmaps.
                        clearStroke();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        touchX = event.getX();
                        touchY = event.getY();
                        continueStroke(touchX, touchY);

                        p.leftMargin = (int) (touchX - brushWidth / 2);
                        p.topMargin = (int) (touchY - brushWidth / 2);

                        fingerPaintView.setLayoutParams(p);

                        break;
                    }
                }

                // Reassigning the bitmap after every event refreshes the view with the strokes
                // drawn so far.
                view.setImageBitmap(foregroundBitmap);

                // Consuming ACTION_DOWN makes the view deliver the MOVE and UP events that follow.
                return true;
            }

        }

    }

    public static float[] getMatrixValues(Matrix matrix) {
        // Holds nine values in Matrix index order, so constants such as MSCALE_X and MTRANS_X
        // index the array directly.
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    private void showCompareView() {
        isSmoothMode = true;
        isManualActive = false;

        fingerPaintView.setVisibility(View.GONE);
        compareView.setVisibility(View.VISIBLE);
        // Shows scaledBitmap, the image before any blur or stroke.
        compareView.setImageBitmap(scaledBitmap);
    }

    /* Applies a single pass of a 3x3 blur kernel to the bitmap.
     * The level argument is not used. */

    private Bitmap applyBlur(Bitmap bitmapToBlur, double level) {
        /* Declare a new convolution */
        ConvolutionFilter mConvolution = new ConvolutionFilter(3);

        /* Prepare a 3x3 blur kernel */
        double[][] blurKernel = {{1, 1, 1},
                {1, 5, 1},
                {1, 1, 1}};

        /* Assign the kernel to the convolution and adjust the blur parameters */
        mConvolution.setKernel(blurKernel);
        // The kernel weights sum to 13 (eight 1s plus the 5), the same as this divisor.
        mConvolution.divisor = 13;
        mConvolution.offset = 1;

        /* Apply the convolution to the bitmap and return the result */
        return ConvolutionFilter.applyKernel(bitmapToBlur, mConvolution);
    }


    public void initPaints() {
        // Mask paint
        maskPaint = new Paint();
        // Where mask and original are both opaque, the colour plays no part in applyXorMask, which
        // clears those pixels either way.
        maskPaint.setColor(Color.RED);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(defaultBrushSize);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        // A blur radius of 15 softens stroke edges, so the blur fades into the original instead of
        // ending at a hard line.
        maskPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        maskPaint.setFilterBitmap(false);

        // Clear paint
        eraserPaint = new Paint();
        // DST_IN keeps destination pixels scaled by the source alpha. An alpha of 0 makes the
        // foreground transparent under the stroke, and the blurred rim leaves it partly
        // transparent.
        eraserPaint.setAlpha(0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(defaultBrushSize);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        eraserPaint.setFilterBitmap(false);

        strokePath = new Path();

        // Initialize a fresh mask bitmap
        maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas();
        maskCanvas.setBitmap(maskBitmap);

        // Populate the foreground canvas with the original bitmap
        foregroundBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        foregroundCanvas = new Canvas();
        foregroundCanvas.setBitmap(foregroundBitmap);
        // The foreground starts as an exact copy of the original image.
        foregroundCanvas.drawBitmap(originalBitmap, 0, 0, null);

        // Makes the applyMode call below return after clearing the flag, without touching the
        // views or their listeners.
        skipNextUpdate = true;

        applyMode(0, 1);

    }

    /* Begin a new stroke */
    private void startStroke(float x, float y) {
        // Each stroke starts a fresh path at the touch point; the width is reset to the base size
        // until the first move applies brushWidth.
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
        eraserPaint.setStrokeWidth(defaultBrushSize);
        maskPaint.setStrokeWidth(defaultBrushSize);
    }

    /* Update the stroke */
    private void continueStroke(float x, float y) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // A move of under one pixel on both axes is ignored and lastX/lastY stay put, so small
        // jitters add up into the next accepted move.
        if (dx >= 1 || dy >= 1) {
            // Curves from the previous midpoint through the last point to the new midpoint. For
            // example, last (0,0) and new (4,2) give control point (0,0) and end point (2,1).
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            maskPaint.setStrokeWidth(brushWidth);
            eraserPaint.setStrokeWidth(brushWidth);
            // The same segment is erased from the foreground and recorded on the mask, which keeps
            // the two in step.
            foregroundCanvas.drawPath(strokePath, eraserPaint);
            maskCanvas.drawPath(strokePath, maskPaint);
            // Only the newest segment stays in the path, so each piece is drawn once instead of
            // the whole stroke being redrawn.
            strokePath.reset();

            // Move the 'stroke center point' to the middle of the last two points
            strokePath.moveTo((x + lastX) / 2, (y + lastY) / 2);

            lastX = x;
            lastY = y;
        }
    }

    private void clearStroke() {
        strokePath.reset();
    }

    /* When the seekbar is changed, update the brush */
    class BrushSizeListener implements OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser) {
            // Progress 20 gives a 50 px brush and a 50x50 cursor holding a circle of radius 23.
            brushWidth = defaultBrushSize + progress;
            maskPaint.setStrokeWidth(brushWidth);
            eraserPaint.setStrokeWidth(brushWidth);
            fingerPaintView.setImageBitmap(makeBrushCursor(brushWidth,
                    brushWidth / 2, Paint.Style.STROKE));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /* Layer the background and foreground bitmaps so they can be treated
 * as one single unit for the drawing, erasing and saving process */
    protected void composeBitmaps(Bitmap bottomLayer, Bitmap topLayer) {
        // Frees the previous composite's pixels before replacing it.
        if (compositeBitmap != null) {
            compositeBitmap.recycle();
            compositeBitmap = null;
        }

        compositeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        compositeCanvas = new Canvas();
        compositeCanvas.setBitmap(compositeBitmap);
        // bottomLayer is drawn first so that topLayer's opaque pixels cover it.
        compositeCanvas.drawBitmap(bottomLayer, 0, 0, null);
        compositeCanvas.drawBitmap(topLayer, 0, 0, null);

        if (bottomLayer != null) {
            // The caller's bottom bitmap is recycled; the fresh replacement is held only by this
            // local and by foregroundCanvas.
            bottomLayer.recycle();
            bottomLayer = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }
        foregroundCanvas = new Canvas();
        foregroundCanvas.setBitmap(bottomLayer);
        foregroundCanvas.drawBitmap(compositeBitmap, 0, 0, null);
    }


    /* Updates the background and foreground views for the given mode.
 * Mode 1 shows the blurred bitmap in the background, mode 2 the original */
    public void applyMode(int oldMode, int mode) {

        // Returns without using mode, since both switch cases are empty.
        if (skipNextUpdate) {
            /* The first call after initialization only clears the flag */


            skipNextUpdate = false;
            switch (mode) {
                case 1:

                    break;
                case 2:

                    break;
            }
            return;
        }

        // An oldMode of 0 means there is no previous mode, so nothing is composed.
        if (oldMode != 0) {
            /* We are coming back from a previous mode */

            /* Save changes to foreground */
            composeBitmaps(((BitmapDrawable) backgroundView.getDrawable()).getBitmap(),
                    ((BitmapDrawable) foregroundView.getDrawable()).getBitmap());
        }

        switch (mode) {
            case 1:
                // Mode 1 puts the blur behind the edited foreground, and mode 2 puts the original
                // there.
                backgroundView.setImageBitmap(blurredBitmap);
                foregroundView.setImageBitmap(foregroundBitmap);
                foregroundView.setOnTouchListener((View.OnTouchListener) this);
                break;

            case 2:
                backgroundView.setImageBitmap(originalBitmap);
                foregroundView.setImageBitmap(foregroundBitmap);
                foregroundView.setOnTouchListener((View.OnTouchListener) this);
                break;
        }
    }

    /* Generate the circular brush cursor bitmap */
    private Bitmap makeBrushCursor(int width, int height, Paint.Style ps) {
        /* Initialize a transparent "view" in memory for the paint */
        Bitmap fingerPaintBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Bitmap mutableBitmap = fingerPaintBitmap.copy(fingerPaintBitmap.getConfig(), true);
        Canvas fingerPaintCanvas = new Canvas(mutableBitmap);

        Paint brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStyle(ps);
        brushPaint.setStrokeWidth(2);

        // The circle is centred in the square with radius height-2; callers pass width/2, which
        // leaves a 2 px inset for the 2 px stroke.
        fingerPaintCanvas.drawCircle(width / 2, width / 2, height - 2, brushPaint);

        return mutableBitmap;
    }

    /* Rebuild the foreground from the original bitmap XORed with the mask */
    protected void applyXorMask() {
        Paint xorPaint = new Paint();
        // XOR clears pixels where both layers are opaque, so painted mask areas become transparent
        // in the rebuilt foreground.
        xorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        // A fresh transparent bitmap replaces the old one before the foreground is redrawn.
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
            foregroundBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }

        foregroundCanvas = new Canvas();
        foregroundCanvas.setBitmap(foregroundBitmap);
        foregroundCanvas.drawBitmap(originalBitmap, 0, 0, null);
        foregroundCanvas.drawBitmap(maskBitmap, 0, 0, xorPaint);
    }
}
