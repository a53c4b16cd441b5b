/*
 * Lets the user blur a photo with a radius slider and a choice between a circular and a square
 * shape, then hands the result to the editor screen. The photo comes in through the shared bitmap
 * on BitmapHolder and is scaled to 350 by 480 once, in onCreateView. Each blur runs in a BlurTask:
 * the worker thread copies and blurs that source, then the main thread gives the result to a
 * BlurPreviewController drawing inside blurLayout. The shape buttons and the slider only change
 * fields that the task reads later. Done captures the finished layout and puts it back into the
 * shared bitmap.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FE_RelativeSquareLayout;
import com.gp.ssh.photomakeover.EditorUtils.FE_ViewSquareImage;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

public class FaceBlurFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Latest blur output, written on the BlurTask worker thread by computeBlur and read by nothing
     * else here.
     */
    private Bitmap blurredBitmap;
    private Bitmap sourceBitmap;
    /**
     * Becomes true on any slider change and is passed to the controller with every later result.
     */
    private boolean radiusChanged;
    /**
     * Starts at 30 to match the slider's first progress, though blurBitmap clamps anything above
     * 25 down to 25.
     */
    private int blurRadius = 30;
    private boolean showOriginal;
    RelativeLayout mainLayout, saveLayout, blurLayout;
    ImageView closeButton, doneButton, circularIcon, squareIcon;
    TextView circularLabel, squareLabel;
    private Bitmap workingBitmap;
    /**
     * These two flags only decide which mode applyBlurResult sets once a blur finishes; the click
     * handlers keep exactly one of them true.
     */
    private boolean circularSelected = true;
    private boolean squareSelected;
    FE_ViewSquareImage squarePhoto;
    FE_RelativeSquareLayout squareLayout;
    AppCompatSeekBar blurSeekBar;
    private BlurPreviewController blurController;
    BitmapHolder imageStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.face_blur_edit, container, false);
        imageStore = new BitmapHolder(getActivity());

        blurLayout = view.findViewById(R.id.layout_blur);
        mainLayout = view.findViewById(R.id.fe_main);
        saveLayout = view.findViewById(R.id.fe_save);
        closeButton = view.findViewById(R.id.face_close);
        doneButton = view.findViewById(R.id.face_done);
        squareIcon = view.findViewById(R.id.face_square);
        circularIcon = view.findViewById(R.id.face_circular);
        circularLabel = view.findViewById(R.id.fe_circular);
        squareLabel = view.findViewById(R.id.fe_square);
        squareLayout = view.findViewById(R.id.blur_layout_photo);
        squarePhoto = view.findViewById(R.id.blur_photo);
        blurSeekBar = view.findViewById(R.id.sb_blur);


        // Any failure here, such as an out-of-memory error or a missing shared bitmap, leaves
        // sourceBitmap null. Each BlurTask then fails on the copy and returns null, so no blur is
        // ever shown.
        try {
            sourceBitmap = Bitmap.createScaledBitmap(BitmapHolder.sharedBitmap, 350, 480, true);
        } catch (Throwable t) {
            sourceBitmap = null;
        }

        if (sourceBitmap != null) {
            squarePhoto.setImageBitmap(sourceBitmap);
        }

        // The controller draws into blurLayout. Whether that layout has children is how the shape
        // buttons tell if a first blur has already arrived.
        blurController = new BlurPreviewController(this, blurLayout);

        squarePhoto.setOnTouchListener(new ForwardTouchListener(this));

        // The first blur runs as soon as the view exists, so the preview fills in without any
        // input from the user.
        new BlurTask().execute();

        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        circularIcon.setOnClickListener(this);
        squareIcon.setOnClickListener(this);

        // The slider spans 0 to 70, but every value from 25 up gives the same blur, so 40 and 70
        // look identical.
        blurSeekBar.setProgress(30);
        blurSeekBar.setMax(70);
        blurSeekBar.setOnSeekBarChangeListener(this);

        circularIcon.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
        circularLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));

        final Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.down);
        mainLayout.startAnimation(in);

        return view;
    }

    public void resetIconColors() {
        circularIcon.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        squareIcon.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        circularLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        squareLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {

            case R.id.face_close:
                startActivity(new Intent(getActivity(), FE_Editor.class));
                break;

            case R.id.face_done:
                blurSeekBar.setVisibility(View.GONE);
                squareLayout.buildDrawingCache();
                // The drawing cache holds what squareLayout currently draws, with the blurred
                // preview on top of the photo, rather than the raw bitmaps.
                Bitmap b1 = squareLayout.getDrawingCache();

                // The width and height are scaled separately: a 500 by 600 cache becomes 350 by
                // 480.
                double scaleWidth = 0.7;
                double scaleHeight = 0.8;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b1, (int) (b1.getWidth() * scaleWidth), (int) (b1.getHeight() * scaleHeight), true);
                Intent intent = new Intent(getActivity(), FE_Editor.class);
                intent.putExtra("blur", "apply_blur");
                // The image goes through the static shared bitmap, replacing the one this fragment
                // started from, while the intent carries only a marker string.
                BitmapHolder.sharedBitmap = scaledBitmap;
                startActivityForResult(intent, 110);
                break;

            case R.id.face_square:
                resetIconColors();
                squareIcon.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                squareLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                showOriginal = false;
                circularSelected = false;
                squareSelected = true;

                // If a blur is already on screen, only the controller's mode changes. Otherwise a
                // new task runs, and its result picks mode 1 from the flags set just above.
                if (blurLayout.getChildCount() > 0) {
                    blurController.setMode(1);
                } else {
                    new BlurTask().execute();
                }
                break;

            case R.id.face_circular:
                resetIconColors();
                circularIcon.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                circularLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                showOriginal = false;
                circularSelected = true;
                squareSelected = false;
                if (blurLayout.getChildCount() > 0) {
                    blurController.setMode(2);
                } else {
                    new BlurTask().execute();
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int radius, boolean fromUser) {
        // Only the value is stored here, so dragging does not start a blur at every step.
        blurRadius = radius;
        radiusChanged = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One blur runs per drag, when the finger lifts, using the last radius that
        // onProgressChanged stored.
        new BlurTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This lets the root view take input focus each time the fragment returns to the
        // foreground.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    class BlurTask extends AsyncTask<Void, Void, Bitmap[]> {

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            return computeBlur(params);
        }


        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            applyBlurResult(bitmaps);
        }


        /**
         * Runs on the worker thread. The copy is a mutable ARGB_8888 bitmap so its four bytes per
         * pixel match the U8_4 element the blur script uses. The same blurred bitmap fills both
         * array slots, and any error returns null in place of a result.
         */
        protected Bitmap[] computeBlur(Void... params) {

            try {
                workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                blurredBitmap = blurBitmap(workingBitmap, blurRadius);
                return new Bitmap[]{blurredBitmap, blurredBitmap};
            } catch (Throwable t) {
                return null;
            }

        }

        /**
         * Runs on the main thread. The controller gets its bitmaps and refreshes before the mode
         * is set. When several flags are true, showOriginal takes priority over the circular
         * shape, and the circular shape over the square.
         */
        protected void applyBlurResult(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            if (bitmaps != null) {
                blurController.setBitmaps(radiusChanged, bitmaps[0], bitmaps[1]);
                blurController.refresh();
                if (showOriginal) {
                    blurController.setMode(0);
                } else if (circularSelected) {
                    blurController.setMode(2);
                } else if (squareSelected) {
                    blurController.setMode(1);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private Bitmap blurBitmap(Bitmap workingBitmap, float radius) {

        // ScriptIntrinsicBlur only accepts radii in (0, 25]
        if (radius <= 0) {
            radius = 0.1f;
        } else if (radius > 25) {
            radius = 25.0f;
        }

        // The output matches the input size, because the blur writes every pixel of the input
        // allocation into the output allocation.
        Bitmap outPutBitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // This is called from doInBackground, so the RenderScript context is created and destroyed
        // on the worker thread for each blur.
        RenderScript rs = RenderScript.create(getActivity());
        Allocation tmpIn = Allocation.createFromBitmap(rs, workingBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outPutBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);
        // The blur writes only into the allocation, so the pixels must be copied back before the
        // context is destroyed.
        tmpOut.copyTo(outPutBitmap);
        rs.destroy();

        return outPutBitmap;

    }

    /**
     * Touches on the photo go straight to the controller. Its return value tells Android whether
     * the event was consumed.
     */
    final boolean handleTouch(View view, MotionEvent motionEvent) {
        return blurController.handleTouch(motionEvent);
    }

    /**
     * Static, with an explicit reference to the fragment, so the listener holds only what it is
     * given.
     */
    final static class ForwardTouchListener implements View.OnTouchListener {
        private final FaceBlurFragment fragment;

        ForwardTouchListener(FaceBlurFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return fragment.handleTouch(view, event);
        }
    }
}
