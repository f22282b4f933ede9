/*
 * Finds the largest texture size that OpenGL ES reports and rescales bitmaps to a given size.
 * getOpenglRenderLimitValue chooses a query path by API level. On Lollipop and above it builds a
 * temporary EGL display, a 64x64 pbuffer surface, and a context to read GL_MAX_TEXTURE_SIZE, then
 * tears them down. Below Lollipop it reads the value from whatever GL context is current. A zero
 * result falls back to 4096.
 */
package net.welvetec.mixin.utils.pic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES10;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import net.welvetec.mixin.utils.Logs;

public class LargeImageUtils {


    /**
     * Get hardware renderer max size
     *
     * @return render max size, default 4096
     */
    public static int getOpenglRenderLimitValue() {
        int limitSize =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getOpenglRenderLimitEqualAboveLollipop()
                : getOpenglRenderLimitBelowLollipop();

        // The result arrays start at 0, so a query that writes nothing yields 0, and that is
        // replaced with 4096.
        if (limitSize == 0) {
            limitSize = 4096;
        }

        Logs.tag("Image maxsize =" +limitSize);
        return limitSize;
    }

        /**
         * No context is created here. The value comes from the calling thread's current GL
         * context, if there is one.
         */
        private static int getOpenglRenderLimitBelowLollipop() {
            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            return maxSize[0];
        }

        private static int getOpenglRenderLimitEqualAboveLollipop() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);


            // eglInitialize writes the major and minor EGL version into this two-element array.
            int eglInitVersion[] = new int[2];
            egl.eglInitialize(display, eglInitVersion);

            // Attributes come in key/value pairs ending with EGL_NONE. They ask for an RGB config
            // that supports pbuffer surfaces, and only the first matching config is requested.
            int attributeList[] = {
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
            };

            EGLConfig[] configs = new EGLConfig[1];
            int configCount[] = new int[1];
            egl.eglChooseConfig(display, attributeList, configs, 1, configCount);

            EGLConfig config = configs[0];
            int surfaceAttr[] = {
                    EGL10.EGL_WIDTH, 64,
                    EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE
            };
            EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttr);

            // 0x3098 is the standard EGL_CONTEXT_CLIENT_VERSION key, which EGL10 does not define.
            // The value 1 asks for an OpenGL ES 1.x context, matching the GLES10 query.
            final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
            int contextAttr[] = {
                    EGL_CONTEXT_CLIENT_VERSION, 1,
                    EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttr);
            // The context has to be current on this thread before glGetIntegerv can read a value
            // from it.
            egl.eglMakeCurrent(display, surface, surface, context);
            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            // Release happens in reverse order of creation: unbind first, then destroy the surface
            // and context, then terminate the display.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);

            return maxSize[0];
        }

    /**
     * Create a scaled Bitmap from a source Bitmap
     *
     * @param source    source Bitmap
     * @param dstWidth  destination Bitmap width
     * @param dstHeight destination Bitmap height
     * @return a scaled Bitmap
     */
    public static Bitmap decodeSampledBitmap(Bitmap source, int dstWidth, int dstHeight) {
        final float srcWidth = source.getWidth();
        final float srcHeight = source.getHeight();

        Matrix matrix = new Matrix();
        // The scale factors are computed in float per axis, so they are not truncated. Scaling
        // 1000x500 to 250x250 gives 0.25 and 0.5, so the aspect ratio changes when the two ratios
        // differ.
        matrix.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

        // The whole source area is transformed by the matrix. Passing true turns on filtering
        // while scaling, and the result takes its size from the source size times the scale
        // factors.
        return Bitmap.createBitmap(source, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
    }
}
