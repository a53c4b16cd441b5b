/*
 * Shows the shared bitmap in a warp view, where the user switches between three warp modes and
 * then sends the warped image back to the editor. Each mode button calls setMode on the warp view,
 * then recolours the icons so that only the chosen one is blue. Done copies the view's drawing
 * cache into BitmapHolder's shared bitmap and starts the editor. It stays disabled until onResume
 * turns it back on. A Handler-driven ResetRunnable can later reload the shared bitmap into the
 * warp view once its counter reaches zero.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FE_ViewWarp;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

public class FaceSlimFragment extends Fragment implements View.OnTouchListener {

    View rootView;
    FE_ViewWarp warpView;
    ImageView closeButton, doneButton, refineButton, reshapeButton, restoreButton;
    TextView refineLabel, reshapeLabel, restoreLabel;
    RelativeLayout mainLayout;
    BitmapHolder imageStore;
    /**
     * Starting at 1, the first run of ResetRunnable drops it to zero and reloads at once, with no
     * delay.
     */
    private int resetCounter = 1;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so
     * ResetRunnable runs on that thread and may touch the view.
     */
    private Handler handler = new Handler();
    Runnable resetRunnable = new ResetRunnable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The flag is set on the host activity's window, so fullscreen applies to the whole
        // activity, not just this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = inflater.inflate(R.layout.face_slim, container, false);
        imageStore = new BitmapHolder(getActivity());

        closeButton = rootView.findViewById(R.id.fe_close);
        doneButton = rootView.findViewById(R.id.fe_done);
        refineButton = rootView.findViewById(R.id.fe_refine);
        reshapeButton = rootView.findViewById(R.id.fe_reshape);
        restoreButton = rootView.findViewById(R.id.fe_restore);
        refineLabel = rootView.findViewById(R.id.face_refine);
        reshapeLabel = rootView.findViewById(R.id.face_reshape);
        restoreLabel = rootView.findViewById(R.id.face_restore);
        mainLayout = rootView.findViewById(R.id.fe_main);
        warpView = rootView.findViewById(R.id.wrapview);
        warpView.setWarpBitmap(BitmapHolder.sharedBitmap);

        final Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.down);
        mainLayout.startAnimation(in);

        // Refine starts highlighted, but no setMode call is made here, so the warp view keeps
        // whatever mode it starts in.
        refineButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
        refineLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FE_Editor.class));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button blocks a second tap from starting another editor before
                // this one opens.
                doneButton.setEnabled(false);
                warpView.buildDrawingCache();
                // A copy, since the drawing cache is recycled when this view is detached
                Bitmap b1 = warpView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                Intent intent = new Intent(getActivity(), FE_Editor.class);
                intent.putExtra("slim", "apply_slim");
                BitmapHolder.sharedBitmap = b1;
                // Only the marker extra travels in the intent; the bitmap itself goes through the
                // static shared field set just above.
                startActivityForResult(intent, 104);

            }
        });

        refineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refine, reshape and restore buttons pass modes 2, 0 and 3 in turn.
                warpView.setMode(2);
                resetIconColors();
                refineButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                refineLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
            }
        });

        reshapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warpView.setMode(0);
                resetIconColors();
                reshapeButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                reshapeLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warpView.setMode(3);
                resetIconColors();
                restoreButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
                restoreLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.blue));
            }
        });

        return rootView;
    }

    /**
     * Callers must call this before painting their own icon blue, or their highlight would be
     * painted black again.
     */
    public void resetIconColors() {
        refineButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        reshapeButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        restoreButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        refineLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        reshapeLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
        restoreLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(), R.color.black));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on this view from the editor that Done started, Done works again
        doneButton.setEnabled(true);
        // This lets the root view take input focus each time the fragment returns to the
        // foreground.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN and ACTION_UP change the touching flag; every other action leaves it as
        // it is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                warpView.setTouching(true);
                break;

            case MotionEvent.ACTION_UP:
                warpView.setTouching(false);
                break;
        }
        // Returning true consumes every event, including the ones the switch ignores.
        return true;
    }

    // Counts down once per second, then reloads the shared bitmap into the warp view
    class ResetRunnable implements Runnable {

        @Override
        public void run() {
            // With a count of 3, the first two runs each post a repeat one second later, and the
            // third run reloads.
            resetCounter = resetCounter - 1;
            if (resetCounter == 0) {
                // Mode 2 is set before the bitmap is loaded, and invalidate then forces a redraw.
                // A null shared bitmap skips all of this.
                if (BitmapHolder.sharedBitmap != null) {
                    warpView.setMode(2);
                    warpView.setWarpBitmap(BitmapHolder.sharedBitmap);
                    warpView.invalidate();
                }
                // This drops any pending post of this runnable, so the countdown stops once it
                // reaches zero.
                handler.removeCallbacks(resetRunnable);
            } else {
                handler.postDelayed(resetRunnable, 1000);
            }
        }
    }
}
