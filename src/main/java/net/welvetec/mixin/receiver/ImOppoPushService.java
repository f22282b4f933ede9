/*
 * Subclasses the IM SDK's OppoPushMessageService; onBind returns null, so binding yields no
 * interface.
 */
package net.welvetec.mixin.receiver;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;

public class ImOppoPushService extends OppoPushMessageService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
