/*
 * Handles a tap on a system notification that the Alibaba push SDK routes to this popup activity.
 * MainActivity is started first on every path. With an empty extras map, the summary is parsed as
 * JSON and dispatched on its "operation" field, using the same operation names that
 * AliPushReceiver.onMessage handles: it updates RobOrderInfoDao rows, posts the order-count event,
 * opens RobCenterActivity or logs the user out. With any extras, the map is serialized and handed
 * to AliPushReceiver.onNotificationOpened. The activity then finishes itself after three seconds,
 * or at once when the summary is not JSON.
 */
package net.welvetec.mixin.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.tencent.mm.opensdk.utils.Log;

import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.receiver.AliPushReceiver;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PopupPushActivity extends AndroidPopupActivity {

    /**
     * Assigned only in the empty-extras branch, with this activity as its context.
     */
    private RobOrderInfoDao robOrderInfoDao;
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_third_push);
    }
    /**
     * @param title 通知标题
     * @param summary 通知内容
     * @param extMap 扩展字段
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Log.d("push_push","title: " + title +", content: " + summary + ", extraMap: " + extMap);

        // Started before any branching, so MainActivity opens even when the summary fails to
        // parse; later branches reuse this intent variable.
        Intent intent = new Intent(PopupPushActivity.this,MainActivity.class);
        startActivity(intent);

        // An empty extras map sends the summary down the JSON order path, and any extras go to
        // AliPushReceiver instead.
        if(extMap.isEmpty()){
            robOrderInfoDao = new RobOrderInfoDao(PopupPushActivity.this);
            JSONObject json = JsonUtils.parseJsonObject(summary);
            // When the summary is not a JSON object, the activity finishes and returns here, so
            // the delayed finish below is never scheduled.
            if(json == null){
                finish();
                return;
            }
            android.util.Log.d("push","推送-新订单-消息="+json.toString());
            String operation = json.getString("operation");
            // The two establish operations store the whole JSON as a new row, post the count
            // event, open RobCenterActivity and wake the screen. A null or unknown operation
            // matches no branch and only MainActivity opens.
            if("hunter-establish".equals(operation)){
                robOrderInfoDao.add(json);
                sendEventBusMsg();//订单数量
                intent = new Intent(PopupPushActivity.this, RobCenterActivity.class);
                startActivity(intent);
                LXUtils.get().wakeUpScreen(PopupPushActivity.this);
            }else if("hunter-delete".equals(operation)){
                // The delete and handled operations do not add rows; they mark the row found by
                // order_no with the status "delete" or "true".
                robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"delete");
                sendEventBusMsg();//订单数量
            }else if("hunter-handled".equals(operation)){
                robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"true");
                sendEventBusMsg();//订单数量
            }else if("feature-appoint_establish".equals(operation)){
                robOrderInfoDao.add(json);
                sendEventBusMsg();//订单数量
                intent = new Intent(PopupPushActivity.this, RobCenterActivity.class);
                startActivity(intent);
                LXUtils.get().wakeUpScreen(PopupPushActivity.this);
            }else if("feature-delete".equals(operation)){
                robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"delete");
                sendEventBusMsg();//订单数量
            }else if("feature-handled".equals(operation)){
                robOrderInfoDao.updateDatabyApi(json.getString("order_no"),"true");
                sendEventBusMsg();//订单数量
            }else if("user-kicked".equals(operation)){
                // Kick-out sets the static flag, clears the session through lxLogout, toasts the
                // JSON "content" text and opens LoginActivity with loginType=logout in a new task.
                Constants.IS_LOGIN_BY_BANED = true;//带封禁标识
                LXUtils.lxLogout(PopupPushActivity.this,"");
                ToastUtils.toastShort(json.getString("content"));
                intent = new Intent(PopupPushActivity.this, LoginActivity.class);
                intent.putExtra("loginType","logout");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if("chat-room_order".equals(operation)){
                sendEventBusMsg();//订单数量

                // This branch does not touch the DAO; it posts the count event and opens
                // RobCenterActivity with type_page=give.
                Intent rintent = new Intent(PopupPushActivity.this, RobCenterActivity.class);
                rintent.putExtra("type_page","give");
                this.startActivity(rintent);
                LXUtils.get().wakeUpScreen(PopupPushActivity.this);
            }
        }else {
            // fastjson turns the map into a JSON object string because onNotificationOpened takes
            // its extras as a String and parses them again; a fresh receiver instance is created
            // only to reuse that routing.
            String extras = JSON.toJSONString(extMap);
            new AliPushReceiver().onNotificationOpened(PopupPushActivity.this,title,summary,extras);
        }

        // Finishes after 3000 ms (3 s) on every path except the early return for an unparsable
        // summary.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupPushActivity.this.finish();
            }
        }, 3000L);
    }

    /**
     * The event carries only the key "event_bus_order_num" with an empty payload, so it holds no
     * count itself.
     */
    public void sendEventBusMsg(){
        EventBus.getDefault().post(new IEvent("event_bus_order_num",""));
    }
}
