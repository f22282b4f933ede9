/*
 * Subclasses the IM SDK's VivoPushMessageReceiver and overrides its broadcast entry, click and
 * registration-id callbacks with empty bodies, so these events do nothing here; onReceive is also
 * final, so subclasses cannot override it.
 */
package net.welvetec.mixin.receiver;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;

/**
 * vivo平台推送
 */
public class ImVivoPushMessageReceiver extends VivoPushMessageReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {}

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {}

    @Override
    public void onReceiveRegId(Context context, String s) {}
}
