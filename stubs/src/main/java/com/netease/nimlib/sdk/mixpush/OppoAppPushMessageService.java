// Stand-in for NetEase IM SDK (nimlib) mixpush.OppoAppPushMessageService: the SDK is not served
// here and OPPO push needs the vendor's cloud; a plain service that does nothing.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OppoAppPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
