/*
 * Handles messages published on subscribed centrifuge channels. Each event's payload is logged,
 * converted by StringUtil.unicodeToUTF_8, and then the raw payload string is passed, together with
 * the stored context, to CentrifugeUtilsV1.getMessage on the main thread.
 */
package net.welvetec.mixin.utils.centrifugeEventHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import centrifuge.PublishEvent;
import centrifuge.PublishHandler;
import centrifuge.Subscription;

import net.welvetec.mixin.utils.CentrifugeUtilsV1;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StringUtil;

public class LxPublishHandler implements PublishHandler {
    private static LxPublishHandler mInstance;
    protected Context context;
    private String timestamp_last = "";
    /**
     * This handler is bound to the main looper, so message processing runs on the UI thread no
     * matter which thread the client calls onPublish from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LxPublishHandler() {
    }

    public LxPublishHandler(Context context) {
        this.context = context;
    }

    /**
     * The shared instance is created lazily with the no-argument constructor, which leaves its
     * context unset. The check-then-create step is not synchronized.
     */
    public static LxPublishHandler getInstance() {
        if (mInstance == null) {
            mInstance = new LxPublishHandler();
        }
        return mInstance;
    }

    @Override
    public void onPublish(Subscription subscription, final PublishEvent event) {
        Logs.socket("频道:" + subscription.channel() + ",内容:" + StringUtil.unicodeToUTF_8(new String(event.getData())));
        // The try covers only the posting step. An exception thrown inside run happens later on
        // the main thread and is not caught here.
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CentrifugeUtilsV1.getInstance().getMessage(context, new String(event.getData()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logs.socket("socket消息处理异常:" + e.toString());
        }
    }

}
