// Stand-in for NetEase IM SDK (nimlib) mixpush.OppoPushMessageService: the SDK is not served here
// and OPPO push needs the vendor's cloud; a plain service that does nothing.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OppoPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
