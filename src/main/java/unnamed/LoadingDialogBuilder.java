/*
 * Builds and shows a progress dialog with a chosen indicator view, label and details text. The
 * builder holds appearance settings and an inner LoadingDialog, and its setters return the builder
 * for chaining. The dialog reads faceColor, faceRadius, dimAmount, max and animationSpeed only in
 * onCreate, so these take effect only if set before the first show. show either displays the
 * dialog at once or posts a delayed show, and dismiss cancels a pending one through the cancelled
 * flag and by clearing the handler's callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FE_Determinate;
import com.gp.ssh.photomakeover.EditorUtils.FE_FaceLayoutBG;
import com.gp.ssh.photomakeover.EditorUtils.FE_Indeterminate;
import com.gp.ssh.photomakeover.R;

public class LoadingDialogBuilder {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    private Context context;
    private LoadingDialog dialog;
    private int faceColor;
    private int max;
    private int animationSpeed;
    private float faceRadius;
    /**
     * Stays 0 here, so FLAG_DIM_BEHIND is set but the window behind is not darkened.
     */
    private float dimAmount = 0;
    private boolean cancelable;
    /**
     * 0 shows the dialog immediately, and any other value posts the show after that many
     * milliseconds.
     */
    private int showDelay;
    private Handler handler;
    /**
     * dismiss sets this and the delayed show checks it, so a dismiss before the delay ends keeps
     * the dialog hidden.
     */
    private boolean cancelled;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
        // The dialog exists from construction, so setters can store values on it early. Its views
        // are built only when it is first shown.
        dialog = new LoadingDialog(context);
        faceColor = context.getResources().getColor(R.color.grey);
        animationSpeed = 1;
        faceRadius = 10.0f;
        cancelable = true;
        showDelay = 0;
        cancelled = false;
        // Installs a spinning view now, so a builder shown without calling setStyle still has an
        // indicator.
        setStyle(Style.SPIN_INDETERMINATE);
    }

    public static LoadingDialogBuilder create(Context context) {
        return new LoadingDialogBuilder(context);
    }

    /**
     * setCustomView files the view as determinate or indeterminate by type. Once the dialog has
     * been created, the new view replaces the container's content, shown or hidden.
     */
    public LoadingDialogBuilder setStyle(Style style) {
        View view = null;
        switch (style) {
            case SPIN_INDETERMINATE:
                view = new SpinIndeterminateView(context);
                break;
            case PIE_DETERMINATE:
                view = new PieDeterminateView(context);
                break;
            case ANNULAR_DETERMINATE:
                view = new AnnularDeterminateView(context);
                break;
            case BAR_DETERMINATE:
                view = new BarDeterminateView(context);
                break;
        }
        dialog.setCustomView(view);
        return this;
    }

    public LoadingDialogBuilder setFaceRadius(float f) {
        faceRadius = f;
        return this;
    }

    public LoadingDialogBuilder setAnimationSpeed(int val) {
        this.animationSpeed = val;
        return this;
    }

    public LoadingDialogBuilder setLabel(String val) {
        dialog.setLabelText(val);
        return this;
    }

    public LoadingDialogBuilder setDetails(String val) {
        dialog.setDetailsText(val);
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean val) {
        // Passes the flag on, and also removes any cancel listener, so a cancel closes the dialog
        // without a callback.
        dialog.setCancelable(val);
        dialog.setOnCancelListener(null);
        return this;
    }

    public LoadingDialogBuilder show() {
        // Does nothing while the dialog is up. Otherwise it resets cancelled, so an earlier
        // dismiss cannot block this show.
        if (!isShowing()) {
            cancelled = false;
            if (showDelay == 0) dialog.show();
            else {
                // A Handler built this way binds to the calling thread's looper, so show must run
                // on a thread that has one.
                handler = new Handler();
                handler.postDelayed(new ShowDelayTask(), showDelay);
            }
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    class ShowDelayTask implements Runnable {

        @Override
        public void run() {
            if (dialog != null && !cancelled) dialog.show();
        }

    }

    /**
     * Works whether or not the dialog has appeared. It flags any pending delayed show, dismisses a
     * visible dialog and removes every queued callback.
     */
    public void dismiss() {
        cancelled = true;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Its setters store values in fields first and touch views only once onCreate has built them,
     * so they work before or after showing.
     */
    class LoadingDialog extends Dialog {
        private FrameLayout container;
        private int faceWidth;
        private int faceHeight;
        private String labelText;
        private String detailsText;
        private View customView;
        private FE_Determinate determinateView;
        private FE_Indeterminate indeterminateView;
        private TextView labelView;
        private TextView detailsLabel;
        private FE_FaceLayoutBG faceBackground;
        private int detailsColor = Color.WHITE;
        private int labelColor = Color.WHITE;

        public LoadingDialog(Context context) {
            super(context);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fe_progress_load);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With the transparent window background, only the face layout shows over the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Touches outside do not cancel the dialog, and cancelable still governs other
            // cancels.
            setCanceledOnTouchOutside(false);
            initViews();
        }

        private void initViews() {
            faceBackground = (FE_FaceLayoutBG) findViewById(R.id.fe_bckgrnd);
            faceBackground.setBaseColor(faceColor);
            faceBackground.setCornerRadius(faceRadius);
            // A faceWidth of 0 keeps the layout's own size, and a non-zero value sets both
            // dimensions from dp.
            if (faceWidth != 0) resizeFace();
            container = (FrameLayout) findViewById(R.id.container);
            // Adds the indicator stored by setStyle before creation, and later setCustomView calls
            // swap it directly.
            addToContainer(customView);
            // max and animationSpeed reach only the indicator that matches their type.
            if (determinateView != null) determinateView.setMax(max);
            if (indeterminateView != null) {
                indeterminateView.setAnimationSpeed(animationSpeed);
            }
            labelView = (TextView) findViewById(R.id.label);
            // Reapplies text and colours stored before creation to the new views, and null text
            // hides a view.
            setLabelTextWithColor(this.labelText, this.labelColor);
            detailsLabel = (TextView) findViewById(R.id.details_label);
            setDetailsTextWithColor(this.detailsText, this.detailsColor);
        }

        private void addToContainer(View v) {
            if (v != null)
                container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void resizeFace() {
            ViewGroup.LayoutParams params = faceBackground.getLayoutParams();
            params.width = DensityUtils.dpToPx(faceWidth, getContext());
            params.height = DensityUtils.dpToPx(faceHeight, getContext());
            faceBackground.setLayoutParams(params);
        }

        /**
         * A view may match both interfaces. null is ignored and leaves the previous indicator in
         * place.
         */
        public void setCustomView(View view) {
            if (view != null) {
                if (view instanceof FE_Determinate) {
                    determinateView = (FE_Determinate) view;
                }
                if (view instanceof FE_Indeterminate) {
                    indeterminateView = (FE_Indeterminate) view;
                }
                customView = view;
                if (container != null) {
                    container.removeAllViews();
                    addToContainer(view);
                }
            }
        }

        /**
         * Text set here keeps the colour applied in initViews, and null hides the label.
         */
        public void setLabelText(String label) {
            this.labelText = label;
            if (labelView == null) return;
            if (label != null) {
                labelView.setText(label);
                labelView.setVisibility(View.VISIBLE);
            } else labelView.setVisibility(View.GONE);
        }

        public void setDetailsText(String label) {
            this.detailsText = label;
            if (detailsLabel == null) {
                return;
            }
            if (label != null) {
                detailsLabel.setText(label);
                detailsLabel.setVisibility(View.VISIBLE);
            } else {
                detailsLabel.setVisibility(View.GONE);
            }
        }

        public void setLabelTextWithColor(String labelText, int labelColor) {
            this.labelText = labelText;
            this.labelColor = labelColor;
            if (labelView == null) return;
            if (labelText != null) {
                labelView.setText(labelText);
                labelView.setTextColor(labelColor);
                labelView.setVisibility(View.VISIBLE);
            } else labelView.setVisibility(View.GONE);
        }

        public void setDetailsTextWithColor(String detailsText, int detailsColor) {
            this.detailsText = detailsText;
            this.detailsColor = detailsColor;
            if (detailsLabel == null) return;
            if (detailsText != null) {
                detailsLabel.setText(detailsText);
                detailsLabel.setTextColor(detailsColor);
                detailsLabel.setVisibility(View.VISIBLE);
            } else detailsLabel.setVisibility(View.GONE);
        }
    }
}
