package com.gp.ssh.photomakeover.EditorUtils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FilterEffect;
import unnamed.ImageRotation;
import unnamed.OffscreenRenderer;

/**
 * Holds the image, the filter and the GL renderer of a FACEImageView, and renders the image
 * through the filter offscreen. OpenGL ES runs only on a device: under Robolectric nothing draws.
 */
public class FACEImage_gpu {

    public enum ScaleType {
        CENTER_INSIDE
    }

    private final FilterRenderer renderer = new FilterRenderer();
    private GLSurfaceView surfaceView;
    private FilterEffect filter;
    private Bitmap currentBitmap;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;

    void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        renderer.setScaleType(scaleType);
        requestRender();
    }

    public void setFilter(FilterEffect filter) {
        this.filter = filter;
        renderer.setFilter(filter);
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        renderer.setImageBitmap(bitmap);
        requestRender();
    }

    /**
     * Renders the image through the filter into a pbuffer of the image's size on this thread, and
     * returns the pixels as a new bitmap. The filter's program lives in one GL context at a time,
     * so the view's GL thread frees it first and builds it again afterwards.
     */
    public Bitmap getBitmapWithFilterApplied() {
        final FilterEffect effect = filter;
        final CountDownLatch freed = new CountDownLatch(1);
        renderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                effect.destroy();
                freed.countDown();
            }
        });
        requestRender();
        try {
            // A view whose surface is gone does not draw: then its GL thread frees nothing now
            freed.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        FilterRenderer offscreen = new FilterRenderer();
        offscreen.setRotation(renderer.rotation);
        offscreen.setScaleType(scaleType);
        offscreen.setFilter(effect);
        offscreen.setImageBitmap(currentBitmap);
        boolean turned = renderer.rotation == ImageRotation.ROTATION_90 || renderer.rotation == ImageRotation.ROTATION_270;
        int width = turned ? currentBitmap.getHeight() : currentBitmap.getWidth();
        int height = turned ? currentBitmap.getWidth() : currentBitmap.getHeight();
        OffscreenRenderer buffer = new OffscreenRenderer(width, height);
        buffer.setRenderer(offscreen);
        Bitmap result = buffer.getBitmap();
        effect.destroy();
        offscreen.deleteImage();
        buffer.destroy();

        renderer.setFilter(effect);
        requestRender();
        return result;
    }

    /**
     * Draws the image's texture through the filter, fitted to the output as the scale type says.
     * The setters run on the GL thread at the next frame.
     */
    static class FilterRenderer implements GLSurfaceView.Renderer {

        // The texture's corners as an upright image shows them: bottom left, bottom right, top
        // right, top left. A bitmap's first row is the texture's row 0, so the bottom is at 1.
        private static final float[] CORNERS = {0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f};
        // The triangle strip visits bottom left, bottom right, top left, top right
        private static final int[] STRIP = {0, 1, 3, 2};

        private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
        private final FloatBuffer cubeBuffer = floatBuffer();
        private final FloatBuffer textureBuffer = floatBuffer();
        private ImageRotation rotation = ImageRotation.NORMAL;
        private ScaleType scaleType = ScaleType.CENTER_INSIDE;
        private FilterEffect filter;
        private int imageTexture = FilterEffect.NO_TEXTURE;
        private int imageWidth;
        private int imageHeight;
        private int outputWidth;
        private int outputHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            outputWidth = width;
            outputHeight = height;
            GLES20.glViewport(0, 0, width, height);
            if (filter != null) {
                filter.onOutputSizeChanged(width, height);
            }
            adjustImageScaling();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (runOnDraw) {
                while (!runOnDraw.isEmpty()) {
                    runOnDraw.poll().run();
                }
            }
            if (filter != null && imageTexture != FilterEffect.NO_TEXTURE) {
                filter.draw(imageTexture, cubeBuffer, textureBuffer);
            }
        }

        void runOnDraw(Runnable runnable) {
            synchronized (runOnDraw) {
                runOnDraw.add(runnable);
            }
        }

        void setFilter(final FilterEffect newFilter) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    if (filter != null) {
                        filter.destroy();
                    }
                    filter = newFilter;
                    filter.init();
                    filter.onOutputSizeChanged(outputWidth, outputHeight);
                }
            });
        }

        void setImageBitmap(final Bitmap bitmap) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    deleteTexture();
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                    imageTexture = textures[0];
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    adjustImageScaling();
                }
            });
        }

        void deleteImage() {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    deleteTexture();
                }
            });
        }

        void setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
        }

        void setRotation(ImageRotation rotation) {
            this.rotation = rotation;
        }

        private void deleteTexture() {
            if (imageTexture != FilterEffect.NO_TEXTURE) {
                GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                imageTexture = FilterEffect.NO_TEXTURE;
            }
        }

        // Sets the quad's corners from the scale type, and its texture coordinates from the
        // rotation: each quarter turn moves the corners on by one.
        private void adjustImageScaling() {
            if (outputWidth == 0 || outputHeight == 0 || imageWidth == 0 || imageHeight == 0) {
                return;
            }
            boolean turned = rotation == ImageRotation.ROTATION_90 || rotation == ImageRotation.ROTATION_270;
            float shownWidth = turned ? imageHeight : imageWidth;
            float shownHeight = turned ? imageWidth : imageHeight;
            float ratio;
            switch (scaleType) {
                case CENTER_INSIDE:
                default:
                    // CENTER_INSIDE: the whole image, as large as the output allows, centred
                    ratio = Math.min(outputWidth / shownWidth, outputHeight / shownHeight);
                    break;
            }
            float x = shownWidth * ratio / outputWidth;
            float y = shownHeight * ratio / outputHeight;
            cubeBuffer.put(new float[]{-x, -y, x, -y, -x, y, x, y}).position(0);
            for (int i = 0; i < 4; i++) {
                int corner = (STRIP[i] + rotation.ordinal()) % 4;
                textureBuffer.put(2 * i, CORNERS[2 * corner]);
                textureBuffer.put(2 * i + 1, CORNERS[2 * corner + 1]);
            }
        }

        private static FloatBuffer floatBuffer() {
            return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
    }
}
