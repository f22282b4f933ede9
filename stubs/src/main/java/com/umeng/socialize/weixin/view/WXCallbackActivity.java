/*
 * Stand-in for WXCallbackActivity of Umeng share's WeChat part, which is served by no registry
 * here and needs the WeChat app. The base of the app's wxapi.WXEntryActivity: a plain Activity;
 * the entry handles WeChat's intents itself through the served WeChat SDK.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
