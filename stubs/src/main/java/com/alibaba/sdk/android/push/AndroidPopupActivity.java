/*
 * Stand-in for AndroidPopupActivity of Alibaba Cloud push. Not the real package: it is served by no
 * registry here and the notices it opens come from Alibaba's push cloud. The base of
 * PopupPushActivity: a plain Activity; with no push cloud no notice is delivered, so
 * onSysNoticeOpened is not called.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
