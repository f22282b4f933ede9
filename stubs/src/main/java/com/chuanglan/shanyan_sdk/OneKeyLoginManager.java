/*
 * Stand-in for OneKeyLoginManager of Chuanglan Shanyan one-key sign-in. Not the real package: it
 * is served by no registry here, and one-key sign-in needs the carrier's network on a device plus
 * Shanyan's cloud. Sign-in answers that it was not completed: every call reports FAILED (callers
 * treat anything but 1000 or, for phone info, 1022 as failure), so the app falls back to its own
 * password and captcha login. Answers come on the main thread; no authorisation page opens.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** Not a success code of any caller. */
    public static final int FAILED = 1023;
    private static final String NOT_AVAILABLE = "one-key sign-in not available";
    private static OneKeyLoginManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(FAILED, NOT_AVAILABLE);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(FAILED, NOT_AVAILABLE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    /** The page does not open, so loginListener is never called. */
    public void openLoginAuth(boolean finish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(FAILED, NOT_AVAILABLE);
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }
}
