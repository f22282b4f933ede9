/*
 * Loads an image URL into an ImageView through Glide with center cropping, every disk cache
 * strategy and a fixed failure image. Any exception thrown while the request is being built is
 * printed and then swallowed.
 */
package net.dalralor.dianjing.utils.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.dalralor.dianjing.R;

/**
 * glide加载图片工具类
 */
public class GlideImageLoader {
    /**
     * The lint check for ignored results is suppressed because the value returned by the option
     * chain is dropped and the original options object is applied.
     */
    @SuppressLint("CheckResult")
    public static void loadImage(Context mContext, String mImageUrl, ImageView mImageView) {

        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.ic_statue_fail)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {

        Glide.with(mContext)
                .load(mImageUrl)
                .apply(options)
                .into(mImageView);
     } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
