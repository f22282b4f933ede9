/*
 * On Android O and later, runs as a foreground service with a silent notification that opens the
 * app's launch activity when tapped. onCreate registers the notification channel and then calls
 * startForeground with the notification from getNotification. The service cannot be bound.
 */
package net.dalralor.dianjing.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import net.dalralor.dianjing.R;

public class KeepAppLiveService extends Service {
    /**
     * Id passed to startForeground; another notification posted with the same id would replace
     * this one.
     */
    public static final int NOTICE_ID = 90;
    private String notificationId = "keep_app_live";
    private String notificationName = "APP后台运行中";
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, and the channel id must match setChannelId below or
            // the notification is not shown there; vibration and sound are switched off at channel
            // level.
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);//是否支持震动
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // 让该service前台运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground soon after
            // it starts or the system raises an error; below O no such call is made and the
            // service stays in the background.
            startForeground(NOTICE_ID, getNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle("伙玩")
                .setContentIntent(getIntent())
                .setContentText("搭个伙，一起玩，游戏来伙玩");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    private PendingIntent getIntent() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 1 and refreshes its
        // extras on each build.
        return PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
