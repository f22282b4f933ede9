/*
 * Counts down once a second on the main looper and hands each remaining-time string to an optional
 * listener. Each tick asks DateUtil for the remaining time and reschedules itself until that time
 * reads "00:00:00", after which getTimeOut returns true.
 */
package net.dalralor.dianjing.bean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.dalralor.dianjing.utils.DateUtil;

public class ICountDown {

    public double limit_time, speed;
    public InfoGift.OnInterfaceListener listener;
    public Handler handler;
    public String current;

    public ICountDown(int time) {
        double d = time;
        // Converts seconds to hours, for example 5400 becomes 1.5. Copying into d keeps the
        // division in floating point, so 1800 gives 0.5 rather than 0.
        limit_time = d / 60 / 60;
        current = DateUtil.getDate("yyyy-MM-dd HH:mm:ss");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    String time = (String) msg.obj;
                    String str = DateUtil.updateBydaoJiShi(time, limit_time);
                    if (listener != null) listener.onRewardFree(str);
                    speed = DateUtil.dateToStamp(str);
                    // countdown finished: stop ticking, otherwise tick again in one second
                    if ("00:00:00".equals(str)) {
                        speed = limit_time;
                        handler.removeMessages(0);
                    } else
                        handler.sendMessageDelayed(handler.obtainMessage(0, time), 1000);
                }
            }
        };
        // The first tick is queued rather than run here, so when this is built on the main thread,
        // a listener set right after construction still receives that tick.
        handler.sendMessage(handler.obtainMessage(0, current));
    }

    public boolean getTimeOut() {
        return limit_time == speed;
    }
}
