/*
 * Stand-in for OnBotEventListener of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The link-click hook the app implements.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {

    boolean onUrlClick(Context context, String url);
}
