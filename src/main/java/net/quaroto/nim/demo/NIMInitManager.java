package net.quaroto.nim.demo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import net.welvetec.mixin.utils.Logs;

/**
 * @usage 云信SDK辅助模块初始化：registers the app-wide observers once the SDK is up (main process only).
 * Custom system notifications that no open session handles are logged here.
 */
public class NIMInitManager {

    private static NIMInitManager instance;

    public static NIMInitManager getInstance() {
        if (instance == null) {
            synchronized (NIMInitManager.class) {
                if (instance == null) {
                    instance = new NIMInitManager();
                }
            }
        }
        return instance;
    }

    private NIMInitManager() {
    }

    /**
     * @param register true registers the observers, false removes them
     */
    public void init(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            Logs.tag("custom notification from " + message.getSessionId());
        }
    };
}
