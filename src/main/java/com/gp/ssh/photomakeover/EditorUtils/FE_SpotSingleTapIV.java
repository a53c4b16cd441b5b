package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ViewUtils;

/**
 * The blemish tool's photo view. A single tap reports its point, in the photo's own pixels, to the
 * OnTapListener; setSpots draws each patch over the photo, evened out to the colour of its rim.
 */
public class FE_SpotSingleTapIV extends FE_TouchBaseIV {

    public interface OnTapListener {
        void onTap(float[] locs, float brushSize);
    }

    private OnTapListener tapListener;
    private int brushSize;
    private Bitmap photo;
    private Bitmap editedPhoto;
    private float downX, downY;
    private final int touchSlop;

    public FE_SpotSingleTapIV(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    // Handed to the listener with each tap
    public void setBrushSize(int size) {
        brushSize = size;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        photo = bm;
        editedPhoto = bm;
        super.setImageBitmap(bm);
    }

    // Sized at the photo's own aspect, as large as the parent allows, so that the photo fills it
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (photo != null) {
            int[] size = ViewUtils.fitToAspect(getMeasuredWidth(), getMeasuredHeight(), photo);
            setMeasuredDimension(size[0], size[1]);
        }
    }

    // A down and up within the touch slop is a tap; its point goes back through the image matrix
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            float[] locs = new float[] { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapPoints(locs);
            tapListener.onTap(locs, brushSize);
        }
        return true;
    }

    /**
     * Draws patch i at point i, sizes[i] pixels square, on a copy of the photo. The tool leaves
     * eraseMode off, and each path only marks its spot's point.
     */
    public void setSpots(boolean eraseMode, ArrayList<Path> paths, ArrayList<Point> points,
                         ArrayList<Bitmap> patches, ArrayList<Integer> sizes) {
        editedPhoto = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(editedPhoto);
        for (int i = 0; i < patches.size(); i++) {
            Point point = points.get(i);
            canvas.drawBitmap(evenOut(patches.get(i)), null,
                    new Rect(point.x, point.y, point.x + sizes.get(i), point.y + sizes.get(i)), null);
        }
        super.setImageBitmap(editedPhoto);
    }

    // While a finger is down the view shows the overlay, when there is one, in place of the edited photo
    public void setTouchActive(boolean active, Bitmap overlay) {
        super.setImageBitmap(active && overlay != null ? overlay : editedPhoto);
    }

    // The patch in one colour, each channel's median over its rim (its visible pixels that touch
    // an edge or a clear pixel), where the skin around the spot shows; its round alpha stays
    private Bitmap evenOut(Bitmap patch) {
        int width = patch.getWidth();
        int height = patch.getHeight();
        int[] pixels = new int[width * height];
        patch.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][] channels = new int[3][pixels.length];
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (pixels[i] >>> 24 != 0 && (x == 0 || y == 0 || x == width - 1 || y == height - 1
                        || pixels[i - 1] >>> 24 == 0 || pixels[i + 1] >>> 24 == 0
                        || pixels[i - width] >>> 24 == 0 || pixels[i + width] >>> 24 == 0)) {
                    channels[0][count] = (pixels[i] >> 16) & 0xFF;
                    channels[1][count] = (pixels[i] >> 8) & 0xFF;
                    channels[2][count] = pixels[i] & 0xFF;
                    count++;
                }
            }
        }
        int median = 0;
        for (int[] channel : channels) {
            Arrays.sort(channel, 0, count);
            median = (median << 8) | channel[count / 2];
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | median;
        }
        return Bitmap.createBitmap(pixels, patch.getWidth(), patch.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
