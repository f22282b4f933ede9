/*
 * Receives Alibaba push callbacks. onNotification only wakes the screen. onMessage handles data
 * messages whose content is a JSON object with an "operation" field: it shows local notifications,
 * keeps the order table in RobOrderInfoDao up to date and posts an order-count EventBus event.
 * onNotificationOpened routes a tapped notification by the "action" key in its extras JSON to an
 * H5 page, a MainActivity tab, a chat room or a post detail. PopupPushActivity calls that method
 * on a new instance, so it relies only on its arguments and static state. The last three callbacks
 * are empty, so those events cause no action.
 */
package net.welvetec.mixin.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;
import java.util.Random;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AliPushReceiver extends MessageReceiver {

    /**
     * Rebuilt on every onMessage call with that callback's context; onNotificationOpened does not
     * use it.
     */
    private RobOrderInfoDao robOrderInfoDao;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only wakes the screen; the title, summary and extras are not read here.
        LXUtils.get().wakeUpScreen(context);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        robOrderInfoDao = new RobOrderInfoDao(context);
        JSONObject json = JsonUtils.parseJsonObject(cPushMessage.getContent());
        // Content that does not parse as a JSON object is dropped with no notification and no
        // database change.
        if(json == null){
            return;
        }
        Log.d("push","推送-新订单-消息="+json.toString());
        String operation = json.getString("operation");
        // The establish operations show a local notification from the message title and the JSON
        // "title", then add the JSON as a new row. An operation that matches no branch does
        // nothing.
        if("hunter-establish".equals(operation)){
            LXUtils.showNotification(context,cPushMessage.getTitle(),json.getString("title"),cPushMessage.getTitle());
            robOrderInfoDao.add(json);
            sendEventBusMsg();//订单数量
        }else if("hunter-delete".equals(operation)){
            // Updates the status of the row found by order_no: "delete" here, and "true" for the
            // handled operations.
            robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"delete");
            sendEventBusMsg();//订单数量
        }else if("hunter-handled".equals(operation)){
            robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"true");
            sendEventBusMsg();//订单数量
        }else if("feature-appoint_establish".equals(operation)){
            LXUtils.showNotification(context,cPushMessage.getTitle(),json.getString("title"),cPushMessage.getTitle());
            robOrderInfoDao.add(json);
            sendEventBusMsg();//订单数量
        }else if("feature-delete".equals(operation)){
            robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"delete");
            sendEventBusMsg();//订单数量
        }else if("feature-handled".equals(operation)){
            robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"true");
            sendEventBusMsg();//订单数量
        }else if("user-kicked".equals(operation)){
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity,
            // and Android requires that flag when starting an activity from such a context.
            Constants.IS_LOGIN_BY_BANED = true;//带封禁标识
            LXUtils.lxLogout(context,"");
            ToastUtils.toastShort(json.getString("content"));
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType","logout");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if("chat-room_order".equals(operation)){
            // Uses the dispatch variant of the notification and makes no database change; only the
            // count event follows.
            LXUtils.showNotificationDispatch(context,cPushMessage.getTitle(),json.getString("title"),cPushMessage.getTitle());
            sendEventBusMsg();//订单数量
        }
    }

    public void sendEventBusMsg(){
        EventBus.getDefault().post(new IEvent("event_bus_order_num",""));
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.d("push","通知信息 - extraMap="+extraMap);
        JSONObject extrasJson = JSONObject.parseObject(extraMap);

        // When the action is absent or unknown, no branch matches and nothing is opened.
        String action = JsonUtils.getJsonString(extrasJson,"action");

        // 跳转活动中心
        if("go_activity".equals(action)){
            // Every launch in this method passes FLAG_ACTIVITY_NEW_TASK because the context can be
            // this receiver's or PopupPushActivity's.
            LXUtils.goH5(context,"活动中心",WebUrl.H5_ACTIVITY_LISTS,Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 跳转首页
        else if("go_home".equals(action)){
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type","go_home");
            context.startActivity(intent);
        }
        // 跳转H5页面
        else if("go_h5".equals(action)){
            // Opens the "link" extra, with the notification title as the page title.
            String h5url = extrasJson.getString("link");
            LXUtils.goH5(context,title,h5url,Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 点击进入聊天室
        else if("go_chat".equals(action)){
            // Returns without joining if the floating window is shown or onGotoRoom is set.
            // Otherwise it clears onGotoRoom and joins with room id "-1" and an empty JSON object.
            if(FloatUtils.isShow || LXApplication.onGotoRoom){
                Logs.tag("已在聊天室中");
                return;
            }
            LXApplication.getInstance().setOnGotoRoom(false);
            JoinRoomUtils.get().toJoinRoom(context,"normal","-1",new JSONObject(),null);
        }
        // 去随机聊天室
        else if("go_random_room".equals(action)){
            if(FloatUtils.isShow || LXApplication.onGotoRoom){
                Logs.tag("已在聊天室中");
                return;
            }
            // The "values" extra is parsed from its string form; an unparsable or empty array
            // returns without joining. Example: for [101,205,309], nextInt(3) gives 0 to 2, and 1
            // selects "205".
            JSONArray jArray = JsonUtils.parseJsonArray(extrasJson.get("values").toString());
            if(jArray == null || jArray.size() == 0)
                return;
            int index = new Random().nextInt(jArray.size());
            String room_id = String.valueOf(jArray.get(index));//随机抽一个房间ID
            Logs.tag("room_id = "+room_id);
            LXApplication.getInstance().setOnGotoRoom(false);
            JoinRoomUtils.get().toJoinRoom(context,"normal",room_id,new JSONObject(),null);
        }
        // 去动态详情
        else if("go_post_detail".equals(action)){
            String link = JsonUtils.getJsonString(extrasJson,"link");
            // A blank link or "0" opens nothing; otherwise getInteger converts it with 0 as the
            // fallback, so "42" becomes post_id 42.
            if(StringUtil.isNull(link) || "0".equals(link))
                return;
            Intent intent = new Intent(context, MomentsPostDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("post_id",LXUtils.getInteger(link,0));
            intent.putExtra("type","post");
            context.startActivity(intent);
        }
        // 进入动态广场
        else if("go_post_list".equals(action)){
            // Same launch as go_home, but with type=moments.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type","moments");
            context.startActivity(intent);
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
    }
}
