/*
 * Wraps a main-looper Handler so that queued messages hold the callback only weakly.
 */
package net.welvetec.mixin.appupdate.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：消息队列只弱引用回调，回调的生命周期跟随 WeakHandler 本身，不会因延时消息泄漏页面
 */
public class WeakHandler {

    /**
     * The only strong reference to the callback. While the WeakHandler is reachable the callback
     * stays alive, and once it is not, messages still queued are dropped.
     */
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new InnerHandler(callback);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Static, so it holds no reference to an enclosing object.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<Handler.Callback> reference;

        InnerHandler(Handler.Callback callback) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the callback has been collected, in which case the message is ignored.
            Handler.Callback callback = reference.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
