/*
 * Carries a message's type, key, JSON payload and display settings, built through the nested
 * Builder, and can run a one-shot dismiss countdown. startDismissTimer replaces any pending
 * countdown with a fresh Timer and task. When the delay passes, the task stops its Timer and, if
 * the activity is still reachable, calls the listener on that activity's UI thread.
 */
package net.welvetec.mixin.bean;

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
    public String anim;
    public int resid;
    public Animation end_anim;
    public long update;

    private InfoMessage(Builder builder) {
        this.type = builder.type;
        this.key = builder.key;
        this.json = builder.json;
        this.start = builder.start;
        this.anim = builder.anim;
        this.resid = builder.resid;
        this.end_anim = builder.end_anim;
        this.update = builder.update;
    }

    /**
     * These hold the Timer and task of the pending countdown. Both are null when nothing is
     * scheduled, and both are replaced on every startDismissTimer call.
     */
    private DismissTimerTask mTimerTask;
    private Timer mTimer;


    public void startDismissTimer(Activity act, TimerListener listener, int millie_count) {
        // Cancelling first keeps at most one countdown per message, so a restart replaces the old
        // countdown instead of firing twice.
        cancelDismissTimer();

        // The Timer must be assigned before the task is built, because the task's constructor
        // reads mTimer to know which Timer to stop when it fires.
        mTimer = new Timer();
        mTimerTask = new DismissTimerTask(act, listener);
        // millie_count is the delay in milliseconds; a negative value makes Timer.schedule throw
        // IllegalArgumentException.
        mTimer.schedule(mTimerTask, millie_count);
    }


    public void cancelDismissTimer() {
        if (mTimer != null)
            mTimer.cancel();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimer = null;
        mTimerTask = null;
    }


    private class DismissTimerTask extends TimerTask {
        /**
         * Only a weak reference is held, so a pending countdown does not keep a finished activity
         * in memory; if the activity has been collected, the callback is skipped.
         */
        private WeakReference<Activity> weak = null;
        private TimerListener listener;
        private final Timer timer;

        public DismissTimerTask(Activity act, TimerListener listener) {
            weak = new WeakReference<>(act);
            this.listener = listener;
            this.timer = mTimer;
        }

        @Override
        public void run() {
            // The task is one-shot, so its own Timer is ended to let the background thread exit.
            if (timer != null)
                timer.cancel();
            if (weak == null || weak.get() == null)
                return;

            weak.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onComplete();
                }
            });
        }
    }


    public interface TimerListener {
        void onComplete();
    }


    public static final class Builder {

        private String type;
        private String key;
        private String json;

        private boolean start;
        private String anim;
        private int resid;
        private Animation end_anim;
        private long update;


        public Builder() {
        }


        public Builder type(String type) {
            this.type = type;
            return this;
        }


        public Builder key(String key) {
            this.key = key;
            return this;
        }


        public Builder json(String json) {
            this.json = json;
            return this;
        }


        public Builder start(boolean start) {
            this.start = start;
            return this;
        }


        public Builder anim(String anim) {
            this.anim = anim;
            return this;
        }


        public Builder resid(int resid) {
            this.resid = resid;
            return this;
        }


        public Builder end_anim(Animation end_anim) {
            this.end_anim = end_anim;
            return this;
        }


        public Builder update(long update) {
            this.update = update;
            return this;
        }


        public InfoMessage build() {
            return new InfoMessage(this);
        }
    }

}
