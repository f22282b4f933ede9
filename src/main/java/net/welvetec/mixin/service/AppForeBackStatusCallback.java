/*
 * Counts started activities to tell foreground from background. KeepAppLiveService is started when
 * the count drops to zero and stopped on every activity start or stop that leaves the count above
 * zero. lastVisibleActivity, set on each resume, is the Context for starting, stopping and binding
 * the service, and the intent field is shared by start, stop and bind. The bind pair and invoke
 * let a caller reach the service through IMyBinder once it is connected.
 */
package net.welvetec.mixin.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

public class AppForeBackStatusCallback implements Application.ActivityLifecycleCallbacks {
    // 活动的 Activity 数量
    // 用来判断 app 处于前台或后台
    private int activityCount = 0;
    private IMyBinder myBinder;
    private MyServiceConnection myServiceConnection;
    private Intent intent;
    private Activity lastVisibleActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starts and stops are counted rather than resumes and pauses; when one activity opens
        // another, the new one starts before the old one stops, so the count goes 1, 2, 1 and
        // never reaches zero.
        activityCount++;
        getAppStatus();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastVisibleActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        getAppStatus();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void getAppStatus() {
        if (activityCount == 0) {
            // A failure to start or stop, such as no activity having been resumed yet, is only
            // printed.
            try {
                startMyService();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // apk进入后台
        } else {
            // apk进入前台
            try {
                stopMyService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启server
     */
    public void startMyService() {
        // The activity resumed last is still a usable Context here, even though it has just been
        // stopped.
        intent = new Intent(lastVisibleActivity, KeepAppLiveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a background app must use startForegroundService, which requires the
            // service to call startForeground.
            lastVisibleActivity.startForegroundService(intent);
        } else {
            lastVisibleActivity.startService(intent);
        }
    }

    /**
     * 停止service
     */
    public void stopMyService() {
        // Skipped until startMyService or bindService has stored an intent and an activity has
        // been resumed.
        if (intent == null || lastVisibleActivity == null) return;
        lastVisibleActivity.stopService(intent);
    }

    public void bindService() {
        if (lastVisibleActivity == null) return;
        intent = new Intent(lastVisibleActivity, KeepAppLiveService.class);
        myServiceConnection = new MyServiceConnection();
        // Binding goes through the application Context so the connection does not depend on the
        // activity's lifetime; BIND_AUTO_CREATE creates the service if it is not running.
        lastVisibleActivity.getApplicationContext().bindService(intent, myServiceConnection, Context.BIND_AUTO_CREATE);
        Log.d("tag","绑定服务");
    }

    public void unbindService() {
        if (myServiceConnection == null || lastVisibleActivity == null) return;
        lastVisibleActivity.getApplicationContext().unbindService(myServiceConnection);
        myServiceConnection = null;
        myBinder = null;
        Log.d("tag","解绑服务");
    }

    public void invoke(View view) {
        // Does nothing until onServiceConnected has delivered the binder.
        if (myBinder == null) return;
        myBinder.invokeMethodInMyService();
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service's binder to implement IMyBinder.
            myBinder = (IMyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public interface IMyBinder {
        void invokeMethodInMyService();
    }
}
