/*
 * Adapts Glide to the UnicornGifImageLoader contract: each call loads the url straight into the
 * given ImageView, with a loading placeholder and a failure drawable. The mime string is only
 * checked for null and does not otherwise affect loading.
 */
package net.welvetec.mixin.widget.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;

import java.io.Serializable;

import net.welvetec.mixin.R;

public class GlideGifImagerLoader implements UnicornGifImageLoader, Serializable {
    Context context;
    public GlideGifImagerLoader(Context context) {
            this.context = context;
    }

    @Override
    public void loadGifImage(String url, ImageView imageView, String mime) {
        if (url == null || mime == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_img_loading)
               .error(R.drawable.nim_default_img_failed);
        // Exceptions thrown while starting the request are printed and swallowed, and the view is
        // left as it was.
        try {
            Glide.with(context).load(url).apply(options).into(imageView);
    } catch (Exception e) {
            e.printStackTrace();
    }
    }

}
