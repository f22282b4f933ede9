/*
 * Carries one message to display, with its type, key, JSON text, animation settings and an update
 * stamp, and is built through the nested Builder. It can also own a one-shot dismiss timer.
 * startDismissTimer schedules a task on a new java.util.Timer, and when the delay ends the task
 * calls the listener's onComplete on the activity's UI thread. Starting a timer first cancels any
 * earlier one, so each message has at most one pending dismiss.
 */
package net.dalralor.dianjing.bean;

import android.app.Activity;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class InfoMessage {
    public String type;
    public String key;
    public String json;
    public boolean start;
    public int gifid;
    public int resid;
    public Animation end_anim;
    public long update;
    private DismissTimerTask mTimerTask;
    private Timer mTimer;

    private InfoMessage(Builder builder) {
        type = builder.type;
        key = builder.key;
        json = builder.json;
        start = builder.start;
        gifid = builder.gifid;
        resid = builder.resid;
        end_anim = builder.end_anim;
        update = builder.update;
    }

    // 消息生存期计时器
    public void startDismissTimer(Activity activity, TimerListener listener, int duration) {
        cancelDismissTimer();
        // mTimer must be assigned before the task is built, because the task's constructor copies
        // mTimer so that it can end that Timer after running.
        mTimer = new Timer();
        mTimerTask = new DismissTimerTask(activity, listener);
        // duration is in milliseconds. Timer.schedule throws IllegalArgumentException for a
        // negative delay.
        mTimer.schedule(mTimerTask, duration);
    }

    /**
     * Ends the timer's thread, drops a task that has not yet run, and clears both fields. It does
     * nothing harmful when nothing is scheduled, and leaves a clean state for the next start.
     */
    public void cancelDismissTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    private class DismissTimerTask extends TimerTask {

        /**
         * A weak reference lets the activity be collected while the task waits. If it has been
         * collected, run() returns without calling the listener.
         */
        private WeakReference<Activity> weak = null;
        private TimerListener listener;
        /**
         * This is the Timer that scheduled this task, captured at construction.
         */
        private final Timer timer;

        public DismissTimerTask(Activity activity, TimerListener listener) {
            weak = new WeakReference<>(activity);
            this.listener = listener;
            this.timer = mTimer;
        }

        @Override
        public void run() {
            // This runs on the Timer's background thread. The callback is posted to the activity's
            // UI thread so the listener can touch views.
            // The task is one-shot, so its own Timer is ended to let the background thread exit.
            if (timer != null) {
                timer.cancel();
            }
            if (weak == null || weak.get() == null) {
                return;
            }
            // 在UI线程回调
            weak.get().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onComplete();
                        }
                    }
            );
        }
    };

    public interface TimerListener {
        void onComplete();
    }

    /**
     * Values never set stay at their defaults: false for start, 0 for the ints and the update
     * stamp, and null for the rest.
     */
    public static final class Builder {
        private String type;
        private String key;
        private String json;
        private boolean start;
        private int gifid;
        private int resid;
        private Animation end_anim;
        private long update;

        public Builder() {
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder key(String val) {
            key = val;
            return this;
        }

        public Builder json(String val) {
            json = val;
            return this;
        }

        public Builder start(boolean val) {
            start = val;
            return this;
        }

        public Builder gifid(int val) {
            gifid = val;
            return this;
        }

        public Builder resid(int val) {
            resid = val;
            return this;
        }

        public Builder end_anim(Animation val) {
            end_anim = val;
            return this;
        }

        public Builder update(long val) {
            update = val;
            return this;
        }

        public InfoMessage build() {
            return new InfoMessage(this);
        }
    }
}
