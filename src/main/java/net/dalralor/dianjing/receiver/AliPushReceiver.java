/*
 * Handles push messages and opened notifications from the Alibaba push SDK. onMessage parses each
 * message body as JSON and branches on its operation field. New orders are stored through
 * RobOrderInfoDao and shown as a notification, and removed or handled orders change their stored
 * status. Kicked users are sent to the login screen, and every order change ends in an EventBus
 * post. onNotificationOpened reads the JSON extras of a tapped notification and opens a web page,
 * the main screen or a chat room, while the other callbacks are left empty.
 */
package net.dalralor.dianjing.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.sqlite.RobOrderInfoDao;
import net.dalralor.dianjing.ui.my.login.LoginActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 阿里推送
 */
public class AliPushReceiver extends MessageReceiver {
    private RobOrderInfoDao robOrderInfoDao;

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // A new DAO is built for every message, so the field only holds the one from the latest
        // call.
        robOrderInfoDao = new RobOrderInfoDao(context);


        JSONObject jsonObject = null;
        // A body that is not valid JSON is only printed by the catch; jsonObject stays null and
        // the check below drops the message.
        try {
            jsonObject = JSON.parseObject(cPushMessage.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(jsonObject==null) return;
        Log.d("push","推送-新订单-消息="+jsonObject.toString());
        String operation = jsonObject.getString("operation");
        // A missing operation field, or an operation no branch matches, falls through and does
        // nothing.
        if("hunter-establish".equals(operation)){
            LXUtils.showNotification(context,cPushMessage.getTitle(),jsonObject.getString("title"), cPushMessage.getTitle());
            robOrderInfoDao.add(jsonObject);
            sendEventBusMsg();
        }else if("hunter-delete".equals(operation)){
            // Delete and handled pushes only change the status of the row keyed by order_no; no
            // notification is shown for them.
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"),"delete");
            sendEventBusMsg();
        }else if("hunter-handled".equals(operation)){
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"),"true");
            sendEventBusMsg();
        }else if("feature-appoint_establish".equals(operation)){
            LXUtils.showNotification(context,cPushMessage.getTitle(),jsonObject.getString("title"), cPushMessage.getTitle());
            robOrderInfoDao.add(jsonObject);
            sendEventBusMsg();
        }else if("feature-delete".equals(operation)){
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"),"delete");
            sendEventBusMsg();
        }else if("feature-handled".equals(operation)){
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"),"true");
            sendEventBusMsg();
        }else if("user-kicked".equals(operation)){
            // Set before the login screen is launched, so the flag is already true when that
            // activity starts.
            Constants.IS_LOGIN_BY_BANED = true;
            ToastUtils.toastShort(jsonObject.getString("content"));
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType","logout");
            // A receiver's Context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if("chat-room_order".equals(operation)){
            // Chat-room orders use the dispatch notification and are not written to
            // RobOrderInfoDao; only the EventBus post follows.
            LXUtils.showNotificationDispatch(context,cPushMessage.getTitle(),jsonObject.getString("title"), cPushMessage.getTitle());
            sendEventBusMsg();
        }


    }



    /**
     * Posts an IEvent with key event_bus_order_num and an empty value on the default bus; it
     * carries no order data, only the signal that order state changed.
     */
    public void sendEventBusMsg(){
        EventBus.getDefault().post(new IEvent("event_bus_order_num",""));
    }





    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity , String openUrl) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    /**
     * 通知打开回调
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.d("push","通知信息 - extraMap="+extraMap);
        // A null parse result ends the method, so a notification without usable extras opens
        // nothing.
        JSONObject jsonObject = JSONObject.parseObject(extraMap);
        if(jsonObject==null) return;
        // Each branch reads the action key again; an action matching no branch does nothing.
        if("go_activity".equals(jsonObject.getString("action"))){
            LXUtils.goH5(context,"活动中心", WebUrl.H5_ACTIVITY_LISTS, Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if("go_home".equals(jsonObject.getString("action"))){
            Intent intent = new Intent(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type","go_home");
            context.startActivity(intent);
        }else if("go_h5".equals(jsonObject.getString("action"))){
            // The notification's own title becomes the page title, and the link key gives the URL.
            LXUtils.goH5(context,title,jsonObject.getString("link"), Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if("go_chat".equals(jsonObject.getString("action"))){
            // The room is joined only when neither the floating-window flag nor onGotoRoom is set;
            // otherwise the tap is just logged.
            if (FloatUtils.isShow || LXApplication.onGotoRoom) {
                Log.d("tag","已在聊天室中");
            } else {
                LXApplication.getInstance().setOnGotoRoom(false);
                JoinRoomUtils.get().toJoinRoom(context,"normal","-1",new JSONObject(),null);
            }

        }




    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context,String messageId) {
    }
}
