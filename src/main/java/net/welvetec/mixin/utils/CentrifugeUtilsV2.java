/*
 * Keeps one Centrifuge websocket client for the app, with a private subscription plus room
 * subscriptions kept in map_sub by room id. connectCentrifuge stores the Context and asks
 * LxRequest for connection data. The reply is handled on the main-thread UIHandler. On status 0,
 * initClient runs on the ThreadPool: it initialises SocketIoUtils, replaces any earlier client and
 * subscribes the private channel. initClient reads myContext, so connectCentrifuge must run first,
 * and subscribeRoomChannel needs the client that initClient creates.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import centrifuge.Centrifuge;
import centrifuge.Client;
import centrifuge.Subscription;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.centrifugeEventHandler.LxConnectHandler;
import net.welvetec.mixin.utils.centrifugeEventHandler.LxPublishHandler;
import net.welvetec.mixin.utils.centrifugeEventHandler.LxSubscribeHandler;

public class CentrifugeUtilsV2 {

    private static CentrifugeUtilsV2 mInstance;
    public Client client;
    //私有频道,所有消息的接收都通过它
    public Subscription subscription_my;
    //房间频道,根据不同状态进行订阅/取消订阅
    //1进入房间时订阅该房间的room频道  2退出房间时取消订阅
    public Map<String, Subscription> map_sub = new HashMap<>();
    private Context myContext;
    /**
     * Bound to the main Looper, so replies are handled on the UI thread no matter which thread
     * posts them. UIHandler keeps this object only through a weak reference.
     */
    private Handler handler = new UIHandler(CentrifugeUtilsV2.this, Looper.getMainLooper());

    public static CentrifugeUtilsV2 getInstance() {
        if (mInstance == null) {
            mInstance = new CentrifugeUtilsV2();
        }
        return mInstance;
    }

    /**
     * 进行socket连接
     * 返回 ws tokens channel
     */
    public void connectCentrifuge(Context myContext) {
        this.myContext = myContext;
        // handler() takes the reply as WHAT_LOAD_SUCCESS_TWO and hands its data to initClient.
        LxRequest.getInstance().getSocketMessage(this.myContext, handler, 2);
    }

    public void initClient(JSONObject info) {
        if (info == null) {
            return;
        }
        SocketIoUtils.getInstance().initClient(this.myContext, info);
        // The old client is closed and map_sub emptied before the replacement is built. Those room
        // subscriptions belong to the closed client, and subscribeRoomChannel would otherwise
        // reuse them.
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            map_sub.clear();
        }
        // The server address comes from v2_ws and the connection token from v2_token.
        String centrifuge_tokens = info.getString("v2_token");
        String centrifuge_ws = info.getString("v2_ws");
        LxConnectHandler connectHandler = new LxConnectHandler();
        LxConnectHandler disconnectHandler = new LxConnectHandler();
        client = Centrifuge.new_(centrifuge_ws, Centrifuge.defaultConfig());
        client.setToken(centrifuge_tokens);
        client.onConnect(connectHandler);
        client.onDisconnect(disconnectHandler);
        // If connect throws, the method stops there. client keeps the new object, but
        // subscription_my is left as it was.
        try {
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The private channel name comes from the stored user info under "channel", not from info.
        String subscribeChannel = LxStorageUtils.getUserInfo(myContext, "channel");
        Logs.socket("channel = " + subscribeChannel);
        try {
            subscription_my = client.newSubscription(subscribeChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LxSubscribeHandler subscribeHandler = new LxSubscribeHandler();
        LxSubscribeHandler subscribeHandler_error = new LxSubscribeHandler();
        LxSubscribeHandler unsubscribeHandler = new LxSubscribeHandler();
        LxPublishHandler publishHandler = new LxPublishHandler(myContext);

        // All handlers are attached before subscribe(), so publications and subscribe results are
        // received from the first event.
        subscription_my.onPublish(publishHandler);
        subscription_my.onSubscribeSuccess(subscribeHandler);
        subscription_my.onSubscribeError(subscribeHandler_error);
        subscription_my.onUnsubscribe(unsubscribeHandler);
        try {
            subscription_my.subscribe();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.tag("subscribeRoomChannel = " + e.toString());
        }
    }

    /**
     * 订阅该通道,并添加监听
     */
    public void subscribeRoomChannel(Context context, String my_roomid, String sub_channel) {
        // Every room other than my_roomid is unsubscribed but stays in map_sub, so only one room
        // is active and earlier rooms can be re-subscribed later. For example, with rooms A and B
        // stored, entering B unsubscribes A and reuses B's Subscription.
        Subscription sub_room = null;
        //从集合中判断之前是否订阅过房间
        //订阅前先取消其他所有的订阅
        for (String roomid : map_sub.keySet()) {
            Subscription existsub = map_sub.get(roomid);
            if (my_roomid.equals(roomid)) {
                sub_room = existsub;
            } else {
                try {
                    existsub.unsubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A reused Subscription already has its handlers attached, so only subscribe() is
        // repeated. A failure is printed and ignored.
        if (sub_room != null) {
            //之前是否存在该频道,只要重新订阅就行
            Logs.socket("之前存在该频道" + sub_channel + ",重新订阅(之前订阅过,会订阅失败,忽略)");
            try {
                sub_room.subscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //首次进入该房间
            Logs.socket("首次进入该房间,创建sub,重新订阅新的频道,频道名:" + sub_channel);
            Subscription subscription_room;
            try {
                subscription_room = client.newSubscription(sub_channel);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The new Subscription is stored before subscribe(), so it remains in map_sub for
            // reuse even if subscribing throws.
            map_sub.put(my_roomid, subscription_room);
            LxSubscribeHandler subscribeHandler = new LxSubscribeHandler();
            LxSubscribeHandler subscribeHandler_error = new LxSubscribeHandler();
            LxSubscribeHandler unsubscribeHandler = new LxSubscribeHandler();
            LxPublishHandler publishHandler = new LxPublishHandler(context);
            subscription_room.onPublish(publishHandler);
            subscription_room.onSubscribeSuccess(subscribeHandler);
            subscription_room.onSubscribeError(subscribeHandler_error);
            subscription_room.onUnsubscribe(unsubscribeHandler);
            try {
                subscription_room.subscribe();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Unsubscribes every room but keeps the entries, so a later subscribeRoomChannel for the same
     * room reuses its Subscription. An empty map returns at once.
     */
    public void clearRoomSub() {
        if (map_sub == null || map_sub.size() == 0) {
            return;
        } else {
            for (String roomid : map_sub.keySet()) {
                Subscription subscription = map_sub.get(roomid);
                try {
                    subscription.unsubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any failure, including a null client, is caught and printed. map_sub and subscription_my are
     * left untouched.
     */
    public void disMyConnect() {
        try {
            client.disconnect();
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                Logs.socket("请求ws接口成功,准备重新建立socket连接");
                // Only status 0 continues. initClient then runs on the ThreadPool, which keeps the
                // connect and subscribe calls off the main thread.
                final JSONObject jsonObject = (JSONObject) msg.obj;
                Integer status = jsonObject.getInteger("status");
                if (status == 0) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject info = jsonObject.getJSONObject("data");
                            initClient(info);
                        }
                    });
                }
                break;
            //抱麦
            case 2114:
                JSONObject object = (JSONObject) msg.obj;
                Integer queue_status = object.getInteger("status");
                if (queue_status == 0) {
                    ToastUtils.toastShort("您已被抱上麦");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holding its owner only weakly, so queued Messages do not keep the owner alive.
     * Messages that arrive after the owner has been collected are dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<CentrifugeUtilsV2> ownerRef;

        public UIHandler(CentrifugeUtilsV2 cls, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<CentrifugeUtilsV2>(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CentrifugeUtilsV2 instance = ownerRef.get();
            if (null != instance) {
                instance.handler(msg);
            }
        }
    }
}
