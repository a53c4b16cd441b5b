package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.FilterEffect;

/**
 * Shows an image through a GPU filter: a GLSurfaceView drawn by its FACEImage_gpu. It draws
 * again on requestRender. OpenGL ES runs only on a device.
 */
public class FACEImageView extends FrameLayout {

    private final GLSurfaceView surfaceView;
    private final FACEImage_gpu gpuImage = new FACEImage_gpu();

    public FACEImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new GLSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gpuImage.setGLSurfaceView(surfaceView);
    }

    public void setScaleType(FACEImage_gpu.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setFilter(FilterEffect filter) {
        gpuImage.setFilter(filter);
    }

    public void requestRender() {
        surfaceView.requestRender();
    }

    public FACEImage_gpu getGPUImage() {
        return gpuImage;
    }
}
