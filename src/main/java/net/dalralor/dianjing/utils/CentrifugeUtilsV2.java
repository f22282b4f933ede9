/*
 * Keeps one Centrifuge realtime connection: a personal-channel subscription plus room
 * subscriptions keyed by chat room id. connectCentrifuge stores the context and optional
 * listened-to user, then asks LxRequest for socket settings with a main-looper Handler. When that
 * Handler receives message 2115 with status 0, it runs initClient on ThreadPool. initClient closes
 * any earlier client, connects with the returned token and ws URL, and subscribes to one personal
 * channel. subscribeRoomChannel, clearRoomSub and disMyConnect use the client that initClient
 * created.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import centrifuge.Centrifuge;
import centrifuge.Client;
import centrifuge.Subscription;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.centrifugeEventHandler.LxConnectHandler;
import net.dalralor.dianjing.utils.centrifugeEventHandler.LxPublishHandler;
import net.dalralor.dianjing.utils.centrifugeEventHandler.LxSubscribeHandler;

public class CentrifugeUtilsV2 {
    private static CentrifugeUtilsV2 mInstance;
    public static CentrifugeUtilsV2 getInstance(){
        if(mInstance == null){
            mInstance = new CentrifugeUtilsV2();
        }
        return mInstance;
    }


    /**
     * Replaced on every initClient call; it stays null until the first call gets past a null data
     * check.
     */
    public Client client;
    public Subscription subscription_my;//个人频道的订阅
    /**
     * Entries stay after being unsubscribed, so re-entering a room reuses its Subscription. The
     * map is cleared only when initClient replaces an existing client.
     */
    public Map <String, Subscription> map_sub = new HashMap <>();// 房间频道组,key 为房间id


    /**
     * Set by connectCentrifuge and read later by initClient, for the stored channel lookup and the
     * publish handler, so connectCentrifuge must come first.
     */
    private Context myContext;



    /**
     * Reaches the instance through a WeakReference and forwards each message to handler(Message)
     * on the main thread.
     */
    private static class UIHandler extends Handler {
        WeakReference <CentrifugeUtilsV2> weakReference;

        public UIHandler(CentrifugeUtilsV2 centrifugeUtilsV2, Looper mainLooper) {
            super(mainLooper);
            weakReference = new WeakReference <>(centrifugeUtilsV2);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CentrifugeUtilsV2 basePresenter = weakReference.get();
            if (basePresenter != null) {
                basePresenter.handler(msg);
            }
        }
    }

    private Handler handler = new UIHandler(this, Looper.getMainLooper());
    /**
     * Null means initClient subscribes to the user's own stored channel; otherwise it subscribes
     * to the listen channel for this object's id.
     */
    private JSONObject object_tourist_info;


    /**
     * @param context
     * @param object_tourist_info 不为空时,监听的是传入的这个人的信息
     *                            为空时,订阅本人的频道
     */
    public void connectCentrifuge(Context context, JSONObject object_tourist_info) {
        // Both are stored before the request, so the initClient call that follows the reply sees
        // them.
        myContext = context;
        this.object_tourist_info = object_tourist_info;
        //请求socket连接配置
        LxRequest.getSocketMessage(myContext, handler, 2, object_tourist_info);
    }




    /**
     * 初始化 client 并订阅个人channel
     */
    public void initClient(JSONObject data) {
        // A null data object leaves any existing client and its subscriptions untouched.
        if (data == null) return;

        //清除上一次的数据
        if(client!=null){
            // The old client is closed and the room map emptied, because those subscriptions were
            // created on the old client.
            try {
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            map_sub.clear();
        }

        String token = data.getString("v2_token");
        String url = data.getString("v2_ws");

        LxConnectHandler connectHandler = new LxConnectHandler();
        // Connect and disconnect events use separate instances of the same handler class.
        LxConnectHandler disconnectHandler = new LxConnectHandler();

        client = Centrifuge.new_(url, Centrifuge.defaultConfig());
        client.setToken(token); //登陆
        client.onConnect(connectHandler);
        client.onDisconnect(disconnectHandler);

        try {
            // If connect throws, no channel is subscribed, and client still refers to the new,
            // unconnected instance.
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        //根据 object_tourist_info 决定订阅的频道

        String channel = null;
        if (object_tourist_info != null) {
            // E.g. a tourist object with id 42 gives the channel "listen#42".
            channel = "listen#"+JsonUtils.getJsonInteger(object_tourist_info, "id");
        } else {
            channel = LxStorageUtils.getUserInfo(myContext, "channel");
        }

        Log.d("socket", "channel = " + channel);
        //个人频道必须订阅,所以,这个要单独处理
        //个人频道是唯一的,所以用字段保留,房间频道是不固定的,所以要用map
        try {
            // The personal subscription is kept in its own field, not in map_sub, so
            // subscribeRoomChannel and clearRoomSub never unsubscribe it.
            subscription_my = client.newSubscription(channel);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        LxSubscribeHandler subscriptionSuccessHandler = new LxSubscribeHandler();
        LxSubscribeHandler subscriptionErrorHandler = new LxSubscribeHandler();
        LxSubscribeHandler unsubscribeHandler = new LxSubscribeHandler();
        // Messages on the personal channel are handled with the context given to
        // connectCentrifuge.
        LxPublishHandler publishHandler = new LxPublishHandler(myContext);

        subscription_my.onPublish(publishHandler);
        // 接收订阅成功回调
        subscription_my.onSubscribeSuccess(subscriptionSuccessHandler);
        // 接收订阅失败回调
        subscription_my.onSubscribeError(subscriptionErrorHandler);
        // 接收成功退订回调
        subscription_my.onUnsubscribe(unsubscribeHandler);


        try {
            // A failed subscribe is only logged; subscription_my stays set.
            subscription_my.subscribe();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("tag", "subscribeRoomChannel = " + e.toString());
        }


    }










    /**
     * 订阅新的房间channel
     */
    public void subscribeRoomChannel(Context context,String f_chatroom_id,String channel) {
        // Leaves only one room subscription active: every other entry is unsubscribed, and the
        // target is resubscribed or created. E.g. with rooms 1 and 2 stored, entering 2
        // unsubscribes 1 and resubscribes 2. When the room id already has an entry, the stored
        // Subscription is reused and channel only appears in the log.
        Subscription newSub = null;

        //遍历所有  f_chatroom_id  空数据不会报错
        for (String key : map_sub.keySet()) {
            //获取对应的键值
            Subscription sub_e = map_sub.get(key);
            if (f_chatroom_id.equals(key)) {
                newSub = sub_e;
            } else {
                //取消其他房间的订阅
                try {
                    sub_e.unsubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //确定目标频道是之前存在过的,订阅他
        if (newSub != null) {
            Log.d("socket","之前存在该频道"+channel+",重新订阅(之前订阅过,会订阅失败,忽略)");
            try {
                newSub.subscribe();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            Log.d("socket","首次进入该房间,创建sub,重新订阅新的频道,频道名:"+channel);
            //新的频道,需要新建一个sub并订阅
            try {
                newSub = client.newSubscription(channel);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            //保存 f_chatroom_id 对应的subscription
            map_sub.put(f_chatroom_id, newSub);

            LxSubscribeHandler subscriptionSuccessHandler = new LxSubscribeHandler();
            LxSubscribeHandler subscriptionErrorHandler = new LxSubscribeHandler();
            LxSubscribeHandler unsubscribeHandler = new LxSubscribeHandler();

            // Room messages use the context passed to this call, not myContext.
            newSub.onPublish(new LxPublishHandler(context));
            // 接收订阅成功回调
            newSub.onSubscribeSuccess(subscriptionSuccessHandler);
            // 接收订阅失败回调
            newSub.onSubscribeError(subscriptionErrorHandler);
            // 接收成功退订回调
            newSub.onUnsubscribe(unsubscribeHandler);

            try {
                newSub.subscribe();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

    }










    /**
     * 退订所有的房间频道
     */
    public void clearRoomSub() {
        //遍历所有  f_chatroom_id  空数据不会报错
        if ((map_sub == null) || (map_sub.size() == 0)) return;

        // Unsubscribes but keeps every entry, so a later subscribeRoomChannel for the same room
        // takes the reuse path.
        for (String key : map_sub.keySet()) {
            //获取对应的键值
            Subscription sub_e = map_sub.get(key);
            //取消所有的订阅
            try {
                sub_e.unsubscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 断开连接并关闭 client
     */
    public void disMyConnect() {
        // A null client lands in the catch and is only printed; the client field and map_sub are
        // kept after closing.
        try {
            client.disconnect();
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread through UIHandler.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            //获取申请连接Json
            case 2115: {
                Log.d("socket", "请求ws接口成功,准备重新建立socket连接");
                JSONObject object = (JSONObject) msg.obj;
                Integer status = object.getInteger("status");
                // Status 0 marks a successful reply; initClient is then moved off the main thread
                // onto ThreadPool.
                if (status == 0) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            initClient(object.getJSONObject("data"));
                        }
                    });
                }
            }
            break;

            case 2114:
            {
                //您已被抱上麦
                JSONObject object = (JSONObject) msg.obj;
                Integer status = object.getInteger("status");
                // On status 0, tells the user by toast; any other status is ignored.
                if (status==0) ToastUtils.toastShort("您已被抱上麦");


            }
            break;

        }
    }



}
