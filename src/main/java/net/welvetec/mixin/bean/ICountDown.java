/*
 * Runs a one-second countdown on the main looper and publishes a label, replacing "00:00" with
 * "免费". The constructor computes the first label and then posts a what=0 message right away. Each
 * message handled recomputes the label, tells the weakly held listener if it is still alive, and
 * posts again one second later until the label becomes "免费".
 */
package net.welvetec.mixin.bean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.utils.DateUtil;

public class ICountDown {

    public Handler handler;

    public String time;

    public String current;

    public long speed;

    public long limit_time;

    private WeakReference<InfoGift.OnInterfaceListener> reference;

    public void setOnInterfaceListener(InfoGift.OnInterfaceListener listener) {
        reference = new WeakReference<InfoGift.OnInterfaceListener>(listener);
    }

    /**
     * Only the final tick sets speed to limit_time. Before the first tick speed is 0, so with
     * limitTime 0 this returns true at once.
     */
    public boolean getTimeOut() {
        return limit_time == speed;
    }

    public ICountDown(int limitTime) {
        this.limit_time = limitTime;
        this.current = DateUtil.getDate("yyyy-MM-dd HH:mm:ss");
        this.time = DateUtil.updateBydaoJiShi(current, limit_time);
        if ("00:00".equals(this.time)) this.time = "免费";
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    String current = (String) msg.obj;
                    String countdown = DateUtil.updateBydaoJiShiSecond(current, limit_time);
                    time = countdown;
                    if ("00:00".equals(time)) time = "免费";
                    if (reference != null && reference.get() != null)
                        reference.get().onRewardFree(time);
                    // The stamp comes from the raw countdown string, before any "免费" replacement.
                    speed = DateUtil.dateToStamp(countdown);
                    if ("免费".equals(time)) {
                        speed = limit_time;
                        // Stops the loop; no further ticks or listener callbacks follow.
                        handler.removeMessages(0);
                    } else {
                        // tick again in one second
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = current;
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            }
        };
        // Every repost carries this same start string, so each tick recomputes from the fixed
        // start. A listener set right after construction on the main thread still receives the
        // first tick.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = current;
        handler.sendMessage(message);
    }
}
