/*
 * Loads images into ImageViews while keeping their height within the largest texture size that
 * OpenGL reports. The limit is queried through EGL on Lollipop and later, or directly through
 * GLES10 on older versions, with 4096 used when the query yields 0. Images taller than the limit
 * are fetched as a bitmap resized to the limit, and other images go through Glide unchanged.
 */
package net.dalralor.dianjing.utils.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 大图片加载 工具类
 */
public class LargeImageUtils {

    /**
     * 获取合适的render 大小
     * */
    public static int getOpenglRenderLimitValue()
    {
        int maxSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            maxSize = getOpenglRenderLimitEqualAboveLollipop();
        } else
        {
            maxSize = getOpenglRenderLimitBelowLollipop();
        }
        // A zero from either query, for example when no usable GL context exists, is replaced by
        // 4096 so that callers always get a positive bound.
        if(maxSize==0)
        {
            maxSize=4096;
        }

        Log.d("tag","Image maxsize ="+maxSize);
        return maxSize;
    }

    @SuppressWarnings("deprecation")
    private static int getOpenglRenderLimitBelowLollipop()
    {
        // The query writes into this one-element array. Without a current GL context on the
        // calling thread, the array can keep its initial 0.
        final int[] temp = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, temp, 0);
        return temp[0];
    }

    private static int getOpenglRenderLimitEqualAboveLollipop()
    {
        // Builds a throwaway 64x64 pbuffer surface and a GLES 1 context only so that
        // GL_MAX_TEXTURE_SIZE can be read, then tears all of it down. Each call repeats the whole
        // setup.
        EGL10 egl =(EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);
        int[] configAttributes =
                {
                        EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                        EGL10.EGL_LEVEL, 0,
                        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                        EGL10.EGL_NONE
                };
        // Only the first matching config is requested and used.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(display, configAttributes, configs, 1, numConfig);
        EGLConfig config = configs[0];
        int[] surfAttribs =
                {
                        EGL10.EGL_WIDTH, 64,
                        EGL10.EGL_HEIGHT, 64,
                        EGL10.EGL_NONE
                };
        EGLSurface surf = egl.eglCreatePbufferSurface(display, config, surfAttribs);
        int[] contextAttributes =
                {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                        EGL10.EGL_NONE
                };
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
        egl.eglMakeCurrent(display, surf, surf, context);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The context is unbound before the surface and context are destroyed and the display is
        // terminated, so nothing current is left pointing at freed objects.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surf);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);

        return maxSize[0];

    }

    /**
     * 适配机型，加载图片
     * */
    public static void loadImage(final Context context, final String imgurl, final ImageView imageView, int width, int height) {
        // Every call to getOpenglRenderLimitValue here repeats the EGL query. Example: for a
        // 1080x8000 image with a 4096 limit, targetWidth = 1080*4096/8000 = 552 after integer
        // division, and targetHeight = 4096.
        if (height>getOpenglRenderLimitValue()){
            final int targetWidth=width*getOpenglRenderLimitValue()/height;
            final int targetHeight=getOpenglRenderLimitValue();

            RequestOptions options=new RequestOptions();
            options.override(targetWidth, targetHeight);

            Glide.with(context)
                    .asBitmap()
                    .load(imgurl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The loaded bitmap is scaled again to the exact target size before it
                            // is shown.
                            imageView.setImageBitmap(decodeSampledBitmap(resource, targetWidth,targetHeight));
                        }
                    });

        }
        else
        {
            // Images within the limit load at Glide's default size, with no override.
            Glide.with(context).load(imgurl).into(imageView);
        }

    }

    /**
     * Scales the x and y axes separately to reach exactly targetWidth by targetHeight, so the
     * aspect ratio changes unless the target keeps it. For example, 1000x2000 to 500x1000 applies
     * 0.5 on both axes. Filtering is turned on for smoother scaling.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int targetWidth, int targetHeight)
    {
        // Get the original image's dimensions
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale((float) targetWidth / width,(float) targetHeight / height);

        // Create a new scaled bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return scaledBitmap;
    }
}
