/*
 * An Android service that logs its lifecycle callbacks and, on API 26 and later, promotes itself
 * to the foreground using a notification built by the application object. onBind returns null, so
 * it can only be started, not bound, and start commands fall through to the default Service
 * handling.
 */
package net.welvetec.mixin.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.Logs;

public class KeepAppLiveService extends Service {

    public KeepAppLiveService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final int NOTICE_ID = 90;

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.tag("KeepAppLiveService onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = LXApplication.getInstance().getNotify();
            // NOTICE_ID is fixed, so each creation reuses the same notification id for the
            // foreground notice.
            startForeground(NOTICE_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logs.tag("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.tag("onDestroy");
    }
}
