package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ViewUtils;

/**
 * Shows a bitmap, fitted to the view and centred, through a mesh that a drag warps. Modes:
 * reshape (0) pushes the image along the drag within a wide brush, refine (2) does the same with a
 * small brush, restore (3) brings the mesh under the brush back toward where it started.
 */
public class FE_ViewWarp extends View {

    private static final int MESH = 80;
    private static final float WIDE_BRUSH = 0.15f, SMALL_BRUSH = 0.06f, RESTORE_STEP = 0.3f;

    private Bitmap bitmap;
    private final float[] start = new float[(MESH + 1) * (MESH + 1) * 2];
    private final float[] verts = new float[start.length];
    private int mode = 2;
    private boolean touching;
    private float scale, left, top, lastX, lastY;

    public FE_ViewWarp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Takes the bitmap to warp, with the mesh laid flat over it
    public void setWarpBitmap(Bitmap b) {
        bitmap = b;
        if (b != null) {
            int i = 0;
            for (int y = 0; y <= MESH; y++) {
                for (int x = 0; x <= MESH; x++) {
                    start[i++] = x * b.getWidth() / (float) MESH;
                    start[i++] = y * b.getHeight() / (float) MESH;
                }
            }
            System.arraycopy(start, 0, verts, 0, start.length);
        }
        requestLayout();
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    // Sized at the bitmap's own aspect, as large as the parent allows, so that the bitmap fills it
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            int[] size = ViewUtils.fitToAspect(getMeasuredWidth(), getMeasuredHeight(), bitmap);
            setMeasuredDimension(size[0], size[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        // The finger in the bitmap's own pixels
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setTouching(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    warp(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTouching(false);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // Fits the bitmap in the view, centred
    private void fit() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    // Moves each mesh point under the brush, the more the nearer it is to the brush's centre
    private void warp(float x, float y) {
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * (mode == 2 ? SMALL_BRUSH : WIDE_BRUSH);
        float cx = mode == 3 ? x : lastX, cy = mode == 3 ? y : lastY;
        for (int i = 0; i < verts.length; i += 2) {
            float dx = verts[i] - cx, dy = verts[i + 1] - cy;
            float d = (dx * dx + dy * dy) / (radius * radius);
            if (d >= 1) {
                continue;
            }
            float weight = (1 - d) * (1 - d);
            if (mode == 3) {
                verts[i] += (start[i] - verts[i]) * weight * RESTORE_STEP;
                verts[i + 1] += (start[i + 1] - verts[i + 1]) * weight * RESTORE_STEP;
            } else {
                verts[i] += (x - lastX) * weight;
                verts[i + 1] += (y - lastY) * weight;
            }
        }
        invalidate();
    }
}
