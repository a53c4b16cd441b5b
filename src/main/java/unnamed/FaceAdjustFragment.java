/*
 * Shows BitmapHolder.sharedBitmap in a GPU image view and starts on the brightness tool. Each tool
 * button re-tints the toolbar, sets a seek-bar range for that tool and, through applyFilter,
 * installs a new filter with a matching FilterAdjuster. From then on, seek-bar changes go through
 * the adjuster, and each change triggers a re-render. The apply button waits, behind a
 * non-cancelable progress dialog, and then makes the rendered result the view's image. The done
 * button renders, stores the bitmap in BitmapHolder.sharedBitmap and starts FE_Editor for a
 * result. filter and filterAdjuster are shared state and are always replaced together.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FACEImageFilterTools;
import com.gp.ssh.photomakeover.EditorUtils.FACEImageView;
import com.gp.ssh.photomakeover.EditorUtils.FACEImage_gpu;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

/**
 * Slider-driven adjustment screen. One GPU filter is active at a time and the seek bar drives it.
 * The result goes back to FE_Editor through BitmapHolder.sharedBitmap.
 */
public class FaceAdjustFragment extends Fragment implements View.OnClickListener ,SeekBar.OnSeekBarChangeListener {
    View rootView;
    private Context context;
    /**
     * Built once in onCreateView; showProgress opens it and only the two posted Runnables close it
     * again through hideProgress.
     */
    private LoadingDialogBuilder loadingDialog;
    ImageView brightnessButton , contrastButton , saturationButton , sharpenButton , hueButton , whiteBalanceButton;
    ImageView shadowsButton , vignetteButton , applyButton , doneButton , closeButton;
    TextView brightnessLabel , contrastLabel ,  saturationLabel , sharpenLabel , hueLabel;
    TextView vignetteLabel , whiteBalanceLabel , shadowsLabel;
    RelativeLayout mainLayout , adjustLayout;
    AppCompatSeekBar adjustSeekBar;
    private FACEImageView imageView;
    /**
     * The filter currently set on imageView; it stays null until the first applyFilter call, which
     * applyDefaultAdjust makes at the end of onCreateView.
     */
    private FilterEffect filter;
    /**
     * Wraps the current filter and turns seek-bar progress into filter parameters; a new one is
     * created whenever filter is replaced.
     */
    private FACEImageFilterTools.FilterAdjuster filterAdjuster;
    BitmapHolder imageHolder;
    private boolean applying;
    /**
     * Seek-bar maximum for the active tool. The initial 100 is replaced by 50 in
     * applyDefaultAdjust before the screen is used.
     */
    private int adjustValue = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = inflater.inflate(R.layout.face_adjust,container, false);
        loadingDialog = LoadingDialogBuilder
                .create(getActivity())
                .setStyle(LoadingDialogBuilder.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setFaceRadius(0.5f);
        imageHolder = new BitmapHolder(getActivity());
        // Must be set before applyDefaultAdjust at the end of this method, which passes context to
        // createFilterForType.
        context = getActivity();
        closeButton = (ImageView)rootView.findViewById(R.id.fe_close);
        doneButton = (ImageView)rootView.findViewById(R.id.fe_done);
        brightnessButton = (ImageView)rootView.findViewById(R.id.fe_brightness);
        contrastButton = (ImageView)rootView.findViewById(R.id.fe_contarst);
        saturationButton = (ImageView)rootView.findViewById(R.id.fe_saturation);
        sharpenButton = (ImageView)rootView.findViewById(R.id.fe_sharpen);
        hueButton = (ImageView)rootView.findViewById(R.id.fe_hue);
        whiteBalanceButton = (ImageView)rootView.findViewById(R.id.fe_whitebalance);
        shadowsButton = (ImageView)rootView.findViewById(R.id.fe_shadows);
        vignetteButton = (ImageView)rootView.findViewById(R.id.fe_vignette);
        applyButton = (ImageView)rootView.findViewById(R.id.fe_apply);
        brightnessLabel = (TextView)rootView.findViewById(R.id.face_brightness);
        contrastLabel = (TextView)rootView.findViewById(R.id.face_contrast);
        saturationLabel = (TextView)rootView.findViewById(R.id.face_saturation);
        sharpenLabel = (TextView)rootView.findViewById(R.id.face_sharpen);
        hueLabel = (TextView)rootView.findViewById(R.id.face_hue);
        whiteBalanceLabel = (TextView)rootView.findViewById(R.id.face_whitebalance);
        shadowsLabel = (TextView)rootView.findViewById(R.id.face_shadows);
        vignetteLabel = (TextView)rootView.findViewById(R.id.face_vignette);
        mainLayout = (RelativeLayout)rootView.findViewById(R.id.fe_main);
        adjustLayout = (RelativeLayout)rootView.findViewById(R.id.fe_adjust_lay);
        adjustSeekBar = (AppCompatSeekBar)rootView.findViewById(R.id.fe_adjust);
        imageView = (FACEImageView)rootView.findViewById(R.id.gpuimage);
        imageView.setScaleType(FACEImage_gpu.ScaleType.CENTER_INSIDE);
        // Precondition: BitmapHolder.sharedBitmap must already hold the image to edit when this
        // view is created.
        imageView.setImage(BitmapHolder.sharedBitmap);
        mainLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.down));
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Every tool starts black and then brightness is tinted blue, matching the brightness
        // filter that applyDefaultAdjust installs below.
        resetColors();
        brightnessButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
        brightnessLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
        adjustSeekBar.setOnSeekBarChangeListener(this);
        applyButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        saturationButton.setOnClickListener(this);
        sharpenButton.setOnClickListener(this);
        hueButton.setOnClickListener(this);
        whiteBalanceButton.setOnClickListener(this);
        shadowsButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        // filter is still null here, so applyFilter installs brightness with max 50 and progress
        // 25.
        applyDefaultAdjust();

        return rootView;
    }

    private void hideProgress() {
        loadingDialog.dismiss();
    }

    private void showProgress() {
        // Not cancelable, so the dialog stays up until the posted task dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setLabel("Please wait...");
        loadingDialog.setDetails("");
        loadingDialog.show();
    }

    private void applyDefaultAdjust() {
        adjustValue = 50;
        FilterEffect f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.BRIGHTNESS);
        applyFilter(f, adjustValue);
    }
    /**
     * Sets all eight tool icons and their labels to black; each caller then tints one pair blue so
     * a single tool shows as selected. The close, done and apply buttons are not touched.
     */
    public void  resetColors(){
        brightnessButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        contrastButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        saturationButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        sharpenButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        hueButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        whiteBalanceButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        shadowsButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        vignetteButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        brightnessLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        contrastLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        saturationLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        sharpenLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        hueLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        whiteBalanceLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        shadowsLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));
        vignetteLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.black));

    }

    @Override
    public void onClick(View v) {
        // Default range of 100 for tools that don't set their own; saturation, for example, gets
        // max 100 and starts at progress 50.
        adjustValue = 100;
        FilterEffect f ;
        switch (v.getId()) {
            case R.id.fe_apply:
                applying = true;
                // The Handler is created on the UI thread, so RefreshPreviewTask runs there 2500
                // ms later, after showProgress has already opened the dialog.
                new Handler().postDelayed(new RefreshPreviewTask(), 2500);
                showProgress();
                break;
            case R.id.fe_brightness:
                resetColors();
                brightnessButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                brightnessLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                adjustValue = 50;
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.BRIGHTNESS);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_contarst:
                resetColors();
                contrastButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                contrastLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                // Contrast uses max 75, so applyFilter starts it at 75 / 2 = 37 by integer
                // division.
                adjustValue = 75;
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.CONTRAST);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_saturation:
                resetColors();
                saturationButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                saturationLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.SATURATION);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_sharpen:
                resetColors();
                sharpenButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                sharpenLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.SHARPEN);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_hue:
                resetColors();
                hueButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                hueLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.HUE);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_whitebalance:
                resetColors();
                whiteBalanceButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                whiteBalanceLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.WHITE_BALANCE);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_shadows:
                resetColors();
                shadowsButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                shadowsLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.HIGHLIGHT_SHADOW);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_vignette:
                adjustValue = 50;
                resetColors();
                vignetteButton.setColorFilter(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                vignetteLabel.setTextColor(ColorUtils.getColor(getActivity().getApplicationContext(),R.color.blue));
                f = FACEImageFilterTools.createFilterForType(context, FACEImageFilterTools.FilterType.VIGNETTE);
                applyFilter(f, adjustValue);
                break;
            case R.id.fe_done:
                applying = false;
                // ApplyAdjustTask runs on the UI thread 500 ms later and closes the dialog that
                // showProgress opens below.
                new Handler().postDelayed(new ApplyAdjustTask(), 500);
                showProgress();
                break;
            case R.id.fe_close:
                // Starts FE_Editor with no extras and without writing BitmapHolder.sharedBitmap.
                startActivity(new Intent(context , FE_Editor.class));
                break;
            default:
                break;
        }
    }


    private void applyFilter(FilterEffect f, int value) {
        // setMax comes first so value / 2 always fits the range. Both calls can fire
        // onProgressChanged, which at this point still feeds the previous adjuster.
        adjustSeekBar.setMax(value);
        adjustSeekBar.setProgress(value / 2);
        // Only swap the filter when none is set yet or a different filter type was chosen
        if (filter == null || (f != null && !filter.getClass().equals(f.getClass()))) {
            filter = f;
            imageView.setFilter(filter);
            filterAdjuster = new FACEImageFilterTools.FilterAdjuster(filter);
            // The new adjuster is created after setProgress has already fired its callback, so
            // this explicit call is what puts a new filter at the midpoint; contrast, for example,
            // gets adjust(37).
            filterAdjuster.adjust(adjustSeekBar.getProgress());
        }
        // Runs in both branches. When the same filter class is chosen again, the old adjuster is
        // kept and only the seek-bar reset above, through onProgressChanged, moves it.
        imageView.requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

    }



        @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("progress value : " , ""+progress);
        if (filterAdjuster != null) {
            filterAdjuster.adjust(progress);
        }
        imageView.requestRender();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Runs on the UI thread 2500 ms after the apply button is pressed.
     */
    class RefreshPreviewTask implements Runnable {

        public void run() {
            // Renders the current filter into a bitmap and makes it the view's image, so the
            // adjustment is baked into what is shown.
            imageView.setImage(imageView.getGPUImage().getBitmapWithFilterApplied());
            hideProgress();
        }
    }

    /**
     * The pixels travel through the static BitmapHolder.sharedBitmap, which is set before the
     * activity starts. The intent carries only the "adjust" marker, with request code 102.
     */
    class ApplyAdjustTask implements Runnable {

        public void run() {
            // The rendered image, with the current filter at the seek bar's last position.
            Bitmap bmp = imageView.getGPUImage().getBitmapWithFilterApplied();
            Intent intent = new Intent(getActivity(), FE_Editor.class);
            intent.putExtra("adjust", "apply_adjust");
            // Written before startActivityForResult so the bitmap is already in place when
            // FE_Editor starts.
            BitmapHolder.sharedBitmap = bmp;
            startActivityForResult(intent, 102);
            hideProgress();
        }
    }
}
