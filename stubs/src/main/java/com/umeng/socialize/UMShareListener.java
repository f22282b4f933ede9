/*
 * Stand-in for UMShareListener of Umeng share, which is served by no registry here and needs the
 * platforms' apps and clouds (see UMShareAPI). The callbacks the app implements.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
