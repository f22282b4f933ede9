/*
 * Loads a GIF into a RatioImageView with Glide, sets how many times it loops, and schedules a
 * callback for when playback should be over. Glide gives no finish time, so onResourceReady uses
 * reflection to reach the frame decoder inside GifDrawable's private state. It then adds up the
 * delay of every frame and posts the listener on the image view after that many milliseconds.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.welvetec.mixin.widget.ninegrid.RatioImageView;

public class GifLoadOneTimeGif {


    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     * url is an Object, so anything Glide's load accepts can be passed; loopCount is handed to
     * setLoopCount and also scales the timer.
     */
    public static void loadOneTimeGif(final Context context, final Object url, final RatioImageView imageView, final int loopCount, final GifListener listener) {
        Glide.with(context).asGif().load(url).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                // Returning false leaves the failure to Glide's normal handling, and
                // gifPlayComplete is never called for a failed load.
                return false;
            }

            @Override
            public boolean onResourceReady(final GifDrawable resource, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                int duration = 0;
                try {
                    // Walks GifDrawable.state, then GifState.frameLoader, then
                    // GifFrameLoader.gifDecoder; if any of these names is missing from the Glide
                    // in use, a reflection exception skips the timer.
                    Field gifStateField = GifDrawable.class.getDeclaredField("state");
                    gifStateField.setAccessible(true);
                    Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                    Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                    gifFrameLoaderField.setAccessible(true);
                    Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateField.get(resource)));
                    Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    // The loop count is set before the timing is computed, so playback and the
                    // timer use the same count.
                    resource.setLoopCount(loopCount);
                    int frameCount = resource.getFrameCount();
                    // Example: 4 frames of 50 ms each add up to 200 ms; with loopCount 3 the
                    // callback fires after 600 ms, while a loopCount of 1 or less keeps one pass.
                    for (int i = 0; i < frameCount; i++) {
                        duration += (int) getDelay.invoke(gifDecoder, i);
                    }
                    if (loopCount > 1) duration *= loopCount;
                    Logs.e("delay = " + duration);
                    // The timer runs separately from the animation, so it fires after the computed
                    // time whether or not playback has actually ended.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.gifPlayComplete();
                            }
                        }
                    }, duration);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // False lets Glide place the drawable into imageView as usual.
                return false;
            }
        }).into(imageView);
    }

}
