/*
 * Stand-in for UnicornGifImageLoader of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The GIF loader the app implements with Glide.
 */
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {

    void loadGifImage(String url, ImageView imageView, String mime);
}
