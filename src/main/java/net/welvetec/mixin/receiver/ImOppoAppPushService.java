/*
 * Subclasses the IM SDK's OppoAppPushMessageService; onBind returns null, so no binder is handed
 * to clients.
 */
package net.welvetec.mixin.receiver;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

public class ImOppoAppPushService extends OppoAppPushMessageService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
