/*
 * Debounces a delayed action: each call() schedules the listener to run time milliseconds later on
 * a new java.util.Timer, and normally cancels the pending timer first, so a burst of calls fires
 * once, after the last one.
 */
package net.welvetec.mixin.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    private static TimerUtil instance;
    private Timer timer;
    private Long currenTime;
    private Long lastTime;

    private TimerUtil() {
    }

    public static TimerUtil get() {
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Example with time 500: a first call at 0 sets currenTime to 0; a call at 300 gives 0 - 300,
     * which is not above 500, so the first timer is cancelled and the listener runs at 800.
     */
    public synchronized void call(final Long time, final TimerListance listance) {
        lastTime = System.currentTimeMillis();
        if (currenTime == null || currenTime == 0) {
            currenTime = System.currentTimeMillis();
        }

        if (currenTime - lastTime > time) {
            exec(time, listance);
        } else {
            if (timer != null) {
                timer.cancel();
            }
            exec(time, listance);
        }
    }

    private void exec(final Long time, final TimerListance listance) {
        final Timer newTimer = new Timer();
        timer = newTimer;
        // Runs on the Timer's own thread, not the UI thread; it records when it fired and cancels
        // its timer so that thread ends.
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopTimeMaker();
                if (listance != null) {
                    listance.onTimeMakerStop();
                }
                currenTime = System.currentTimeMillis();
                newTimer.cancel();
                this.cancel();
            }
        }, time);
    }

    private void stopTimeMaker() {

    }

    /**
     * Drops a pending timer without calling its listener.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimerListance {
        public void onTimeMakerStop();
    }
}
