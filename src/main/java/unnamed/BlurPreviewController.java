package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Joins the blur fragment to its two focus tools: PhotoTouchHandler for the circle and
 * ImageEditor for the band. Each tool's views lie in the blur layout, over the sharp photo, in a
 * square as wide as the screen, which is where both tools place their focus.
 */
public class BlurPreviewController {
    private Context context;
    private RelativeLayout layout;
    private PhotoTouchHandler circleTool;
    private ImageEditor bandTool;
    private FrameLayout circleLayer, bandLayer;
    private RoundShiftImageView roundView;
    private PhotoCircleView circleView;
    private GradientShiftView shiftView;
    private MaskLinesView linesView;
    private int mode;

    public BlurPreviewController(FaceBlurFragment fragment, RelativeLayout layout) {
        context = fragment.getActivity();
        this.layout = layout;
        circleTool = new PhotoTouchHandler(context);
        bandTool = new ImageEditor(context);
    }

    /**
     * The first call builds the tools' views, sized to the larger side of the blurred bitmap.
     * Later calls hand the tools the new bitmaps only when the blur radius changed.
     */
    public void setBitmaps(boolean changed, Bitmap front, Bitmap back) {
        if (layout.getChildCount() == 0) {
            int size = Math.max(front.getWidth(), front.getHeight());
            double scale = (double) ViewUtils.getScreenWidth(context) / size;
            roundView = new RoundShiftImageView(context, size, scale);
            circleView = new PhotoCircleView(context, size, scale);
            shiftView = new GradientShiftView(context, size, scale);
            linesView = new MaskLinesView(context, size, scale);
            circleLayer = addLayer(roundView, circleView);
            bandLayer = addLayer(shiftView, linesView);
        } else if (!changed) {
            return;
        }
        circleTool.setViews(roundView, circleView, front, back);
        bandTool.setup(shiftView, linesView, front, back);
    }

    private FrameLayout addLayer(View shift, View outline) {
        FrameLayout layer = new FrameLayout(context);
        layer.addView(shift, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.addView(outline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(layer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    // Redraws both tools with the bitmaps they hold
    public void refresh() {
        circleTool.showPhoto();
        bandTool.show();
    }

    // 0 shows the photo alone, 1 the band, 2 the circle
    public void setMode(int mode) {
        this.mode = mode;
        bandLayer.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        circleLayer.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    public boolean handleTouch(MotionEvent event) {
        if (mode == 1) {
            return bandTool.onTouchEvent(event);
        } else if (mode == 2) {
            return circleTool.onTouchEvent(event);
        }
        return false;
    }
}
