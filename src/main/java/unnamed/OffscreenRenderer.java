/*
 * Renders a GLSurfaceView.Renderer into an offscreen EGL pbuffer of fixed size and returns the
 * frame as a Bitmap. The constructor initializes the default display, picks an 8-bit RGBA OpenGL
 * ES 2 config, creates the context and surface, and makes them current on the calling thread,
 * whose name it records. setRenderer and getBitmap log an error and do nothing on another thread.
 * The expected order is setRenderer, then getBitmap as often as needed, then destroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class OffscreenRenderer {

  GLSurfaceView.Renderer renderer;
  int width, height;

  EGL10 egl;
  EGLDisplay display;
  EGLConfig eglConfig;
  EGLConfig[] configs;
  EGLContext eglContext;
  EGLSurface eglSurface;
  GL10 gl;

  int[] eglVersion;

  Bitmap pixelBitmap;
  String threadName;

  public OffscreenRenderer(int width, int height) {
    this.width = width;
    this.height = height;

    egl = (EGL10) EGLContext.getEGL();
    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    eglVersion = new int[2];

    int[] surfaceAttribs = {
        EGL10.EGL_WIDTH, this.width,
        EGL10.EGL_HEIGHT, this.height,
        EGL10.EGL_NONE
    };

    egl.eglInitialize(display, eglVersion);
    eglConfig = chooseConfig();

    int[] contextAttribs = {
        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
        EGL10.EGL_NONE
    };
    eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
    eglSurface = egl.eglCreatePbufferSurface(display, eglConfig, surfaceAttribs);

    egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
    gl = (GL10) eglContext.getGL();

    threadName = Thread.currentThread().getName();
  }

  public void setRenderer(GLSurfaceView.Renderer r) {
    renderer = r;
    // Threads are matched by name only. On a mismatch, the renderer is still stored but is never
    // told about the surface.
    if(!Thread.currentThread().getName().equals(threadName)){
      Log.e("FE_BufferPixelFace", "setRenderer: This thread does not own the OpenGL context.");
      return;
    }

    renderer.onSurfaceCreated(gl, eglConfig);
    renderer.onSurfaceChanged(gl, width, height);
  }

  public Bitmap getBitmap() {
    if(renderer == null){
      Log.e("FE_BufferPixelFace", "getBitmap: Renderer was not set.");
      return null;
    }

    if(!Thread.currentThread().getName().equals(threadName)){
      Log.e("FE_BufferPixelFace", "getBitmap: This thread does not own the OpenGL context.");
      return null;
    }

    // Two frames are drawn before reading, so the pixels are whatever the second frame left in the
    // pbuffer, and each call builds a new pixelBitmap.
    renderer.onDrawFrame(gl);
    renderer.onDrawFrame(gl);
    readPixels();

    return pixelBitmap;
  }

  public void destroy(){
    // Expects setRenderer to have been called, since it draws two more frames before unbinding and
    // releasing the surface, context and display.
    renderer.onDrawFrame(gl);
    renderer.onDrawFrame(gl);
    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    egl.eglDestroySurface(display, eglSurface);
    egl.eglDestroyContext(display, eglContext);
    egl.eglTerminate(display);

  }

  private EGLConfig chooseConfig() {
    // Depth and stencil are not requested.
    int[] attribs = {
        EGL10.EGL_DEPTH_SIZE, 0,
        EGL10.EGL_STENCIL_SIZE, 0,
        EGL10.EGL_RED_SIZE, 8,
        EGL10.EGL_GREEN_SIZE, 8,
        EGL10.EGL_BLUE_SIZE, 8,
        EGL10.EGL_ALPHA_SIZE, 8,
        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL10.EGL_NONE
    };

    int[] nConfigs = new int[1];
    // The first call only counts matching configs; the second fills an array of that size, and the
    // first entry is used.
    egl.eglChooseConfig(display, attribs, null, 0, nConfigs);

    configs = new EGLConfig[nConfigs[0]];
    egl.eglChooseConfig(display, attribs, configs, nConfigs[0], nConfigs);

    return configs[0];
  }

  private void readPixels() {
    int bitmapBuffer[] = new int[width * height];
    IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
    gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

    int pixels[] = pixelBuffer.array();

    // Flip rows vertically, GL reads from the bottom up
    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        // GL row i goes to bitmap row height - 1 - i, so with height 4 the bottom GL row 0 becomes
        // bitmap row 3.
        bitmapBuffer[((height - i - 1) * width) + j] = pixels[(i * width) + j];
      }
    }

    pixelBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    pixelBitmap.copyPixelsFromBuffer(IntBuffer.wrap(bitmapBuffer));
  }
}
