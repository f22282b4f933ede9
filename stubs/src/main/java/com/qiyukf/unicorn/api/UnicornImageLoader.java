/*
 * Stand-in for UnicornImageLoader of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The image loader the app implements with Glide.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    Bitmap loadImageSync(String uri, int width, int height);
}
