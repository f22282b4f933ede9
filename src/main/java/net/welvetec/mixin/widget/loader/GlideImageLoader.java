/*
 * Adapts Glide to the UnicornImageLoader contract: loadImage decodes the uri into a Bitmap target
 * and forwards the outcome to the caller's listener, while the synchronous variant yields nothing.
 * Every request is bound to the Context given at construction.
 */
package net.welvetec.mixin.widget.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import net.welvetec.mixin.R;

public class GlideImageLoader implements UnicornImageLoader{
    private Context context;
    public GlideImageLoader(Context context) {
        this.context = context;
    }
    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        // A non-positive width or height switches both to SIZE_ORIGINAL, so Glide decodes at the
        // source image's own size instead of targeting a zero-sized box.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_img_loading)
                .error(R.drawable.nim_default_img_failed);
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(options).into(new SimpleTarget<Bitmap>(width, height) {
                // Both success and failure are reported to the listener.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The listener may be null, and failures then go unreported; when present it
                    // receives null rather than a cause.
                    if (imageLoaderListener != null) {
                        imageLoaderListener.onLoadFailed(null);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (imageLoaderListener != null) {
                        imageLoaderListener.onLoadComplete(resource);
                    }
                }
            });
        } catch (Exception e) {
            // If starting the request throws, the exception is printed and the listener is never
            // called.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Always returns null, so callers get no bitmap from the synchronous path.
        return null;
    }
}
