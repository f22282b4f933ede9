/*
 * Builds and posts Android notifications. Each of the three show methods first refreshes a chat
 * room float view if that activity is still alive. It attaches a one-shot PendingIntent to
 * RobCenterActivity only when intentId is 1, and picks a channel id and sound from the stored
 * "sex" user info. It then posts through notify with id 1, so each new notice replaces the
 * previous one. The remaining methods are small factories for builders, actions and styles, plus
 * wrappers over NotificationManager.
 */
package net.welvetec.mixin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;

/**
 * 通知小工具
 */
public class NotifyUtil {
    /**
     * Every show method replaces this builder before setting anything on it, so settings never
     * carry over from an earlier notice.
     */
    private static NotificationCompat.Builder builder;

    public static NotificationCompat.Builder create(Context context) {
        return new NotificationCompat.Builder(context);
    }

    /**
     * The app's own icon is tried only on API 21 and 22; on any other level, or when that icon id
     * is 0, R.mipmap.ic_launcher is used. Example: on API 23 the first branch is skipped and
     * ic_launcher is returned.
     */
    public static int getIconResid(Context context) {
        int iconResid = 0;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP //API 21
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {//API 22
            iconResid = context.getApplicationInfo().icon;
        }
        if (iconResid == 0) {
            iconResid = R.mipmap.ic_launcher;
        }
        return iconResid;
    }

    public static void show(Context context, CharSequence title, CharSequence message, CharSequence ticker, int intentId) {
        // A missing value simply fails the "female" comparisons below, so that user gets the
        // non-female channel and sound.
        final String sex = LxStorageUtils.getUserInfo(context, "sex");

        PendingIntent resultPendingIntent = null;
        Intent intent = null;
        if (ChatRoomBaseActivity.weak != null && ChatRoomBaseActivity.weak.get() != null) {
            ChatRoomBaseActivity.weak.get().checkFloatView(false, true);
        }
        // Only intentId 1 maps to a target; any other value leaves resultPendingIntent null, so
        // tapping the notice just dismisses it through setAutoCancel.
        switch (intentId) {
            case 1:
                intent = new Intent(context, RobCenterActivity.class);
                break;
            default:
                break;
        }
        if (intent != null)
            resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        if ("female".equals(sex)) {
            // On Android 8.0 and later the channel id must name a channel that already exists, and
            // that channel's sound is used in place of the setSound call below.
            builder = new NotificationCompat.Builder(context, "dalralor_hunter");
        } else {
            builder = new NotificationCompat.Builder(context, "dalralor_girl");
        }
        builder.setSmallIcon(getIconResid(context))
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setTicker(ticker)
                .setAutoCancel(true);
        if ("female".equals(sex)) {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.order_come_hunter));
        } else {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.order_come_girl));
        }
        Notification notification = builder.build();
        // builder.mContext is the context passed to the builder's constructor. Id 1 makes this
        // notice replace any still shown from show, showDispatch or show_silence.
        notify(builder.mContext, 1, notification);
    }

    /**
     * Same flow as show, but with the dispatch channel ids and dispatch sounds.
     */
    public static void showDispatch(Context context, CharSequence title, CharSequence message, CharSequence ticker, int intentId) {
        final String sex = LxStorageUtils.getUserInfo(context, "sex");

        PendingIntent resultPendingIntent = null;
        Intent intent = null;
        if (ChatRoomBaseActivity.weak != null && ChatRoomBaseActivity.weak.get() != null) {
            ChatRoomBaseActivity.weak.get().checkFloatView(false, true);
        }
        switch (intentId) {
            case 1:
                intent = new Intent(context, RobCenterActivity.class);
                break;
            default:
                break;
        }
        if (intent != null)
            resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        if ("female".equals(sex)) {
            builder = new NotificationCompat.Builder(context, "dalralor_hunter_dispatch");
        } else {
            builder = new NotificationCompat.Builder(context, "dalralor_girl_dispatch");
        }
        builder.setSmallIcon(getIconResid(context))
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setTicker(ticker)
                .setAutoCancel(true);
        if ("female".equals(sex)) {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.dispatch_come_hunter));
        } else {
            builder.setSound(Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/" + R.raw.dispatch_come_girl));
        }
        Notification notification = builder.build();
        notify(builder.mContext, 1, notification);
    }

    /**
     * Sets no sound and only asks for the default lights; the channel is the same for every user,
     * so the stored "sex" value is not read.
     */
    public static void show_silence(Context context, CharSequence title, CharSequence message, CharSequence ticker, int intentId) {
        builder = new NotificationCompat.Builder(context, "dalralor_silence");
        PendingIntent resultPendingIntent = null;
        Intent intent = null;
        if (ChatRoomBaseActivity.weak != null && ChatRoomBaseActivity.weak.get() != null) {
            ChatRoomBaseActivity.weak.get().checkFloatView(false, true);
        }

        switch (intentId) {
            case 1:
                intent = new Intent(context, RobCenterActivity.class);
                break;

            default:
                break;
        }
        if (intent != null)
            resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setSmallIcon(getIconResid(context))
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(resultPendingIntent)
                .setTicker(ticker)
                .setAutoCancel(true);
        Notification notification = builder.build();
        notify(builder.mContext, 1, notification);
    }

    public static NotificationCompat.Builder create(Context context, int largeIconResid, int smallIconResid,
                                                    CharSequence title, CharSequence message) {
        // The large icon is decoded into a new Bitmap on every call, and setShowWhen(true) shows
        // the posting time.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), largeIconResid);
        return new NotificationCompat.Builder(context)
                .setShowWhen(true)
                .setSmallIcon(smallIconResid)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(bm);
    }

    /**
     * Adds auto-cancel and a tap target on top of the five-argument create.
     */
    public static NotificationCompat.Builder create(Context context, int largeIconResid, int smallIconResid,
                                                    CharSequence title, CharSequence message, PendingIntent resultPendingIntent) {
        return create(context, largeIconResid, smallIconResid, title, message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
    }

    /**
     * Posting with an id that is already shown updates that notice in place instead of adding
     * another.
     */
    public static void notify(Context context, int id, Notification notification) {
        ((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE))
                .notify(id, notification);
    }

    /**
     * cancel(context, 1) removes whatever the show methods last posted.
     */
    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE))
                .cancel(id);
    }

    public static void cancelAll(Context context) {
        ((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    public static NotificationCompat.Action.Builder makeAction(int actionIconResId,
                                                               String text, PendingIntent resultPendingIntent) {
        return new NotificationCompat.Action.Builder(actionIconResId, text, resultPendingIntent);
    }

    public static NotificationCompat.BigTextStyle makeBigText(CharSequence bigText) {
        return new NotificationCompat.BigTextStyle().bigText(bigText);
    }

    public static NotificationCompat.BigPictureStyle makeBigPicture(Bitmap bigPicture) {
        return new NotificationCompat.BigPictureStyle().bigPicture(bigPicture);
    }

    /**
     * Each string becomes one line. An empty list gives a style with no lines, and a null list
     * throws NullPointerException in the loop.
     */
    public static NotificationCompat.InboxStyle makeInbox(List<String> lines) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (CharSequence line : lines) {
            inboxStyle.addLine(line);
        }
        return inboxStyle;
    }
}
