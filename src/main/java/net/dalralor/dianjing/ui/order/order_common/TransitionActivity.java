/*
 * Acts as a brief full-screen step that reads a "type" extra and either fetches order data to pick
 * an order screen or hands a room join to JoinRoomUtils. Order lookups go out through LxRequest
 * with this activity's handler, and replies come back as messages to handler(Message). That method
 * reads the JSON status, toasts the server message on failure and otherwise starts the detail or
 * chat activity, then finishes. Room types clear a flag on LXApplication and finish in the join
 * callback. The handler holds the activity weakly, and its queue is cleared in onDestroy.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFullscreenActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.order.order_normal.OrderDetailActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderDetailChatActivity;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;

/**
 * 根据传入的type跳转到订单详情或聊天室
 */
public class TransitionActivity extends BaseFullscreenActivity {
    /**
     * Filled from intent extras in initView. getStringExtra can leave them null when an extra is
     * absent, which the literal-first equals checks below tolerate.
     */
    private String type = "";
    private String input_order_type = "";
    private String input_order_no = "";
    private String input_group_id = "";
    private String input_room_id = "";
    private String input_invite_type;
    private String input_from = "";

    /**
     * Created at construction, so requests sent from onCreate already have a target. It forwards
     * each message to handler(Message) on the thread that built the activity.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The branches are exclusive. A type matching none of them, including a missing extra,
        // does nothing further.
        if ("go_order_detail".equals(type)) {
            try {
                input_order_no = getIntent().getStringExtra("order_no");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The order number alone decides which detail endpoint is called. If getOrderType
            // yields neither "normal" nor "feature", no request is sent.
            input_order_type = LXUtils.getOrderType(input_order_no);
            if ("normal".equals(input_order_type)) {
                getNormalOrderDetailRequest();
            } else if ("feature".equals(input_order_type)) {
                getFeatureOrderDetailRequest();
            }
        } else if ("get_order_no".equals(type)) {
            try {
                input_group_id = getIntent().getStringExtra("group_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            getOrderNoRequest();
        } else if ("go_chatroom".equals(type)) {
            LXApplication.getInstance().setOnGotoRoom(false);
            try {
                input_room_id = getIntent().getStringExtra("room_id");
                input_invite_type = getIntent().getStringExtra("invite_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The join payload carries the inviter value and an empty password, and is used with
            // the "inviter_pwd" mode.
            JSONObject obj = new JSONObject();
            obj.put("inviter", input_invite_type);
            obj.put("password", "");
            JoinRoomUtils.get().toJoinRoom(this, "inviter_pwd", input_room_id, obj, new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object data) {
                    finish();
                }
            });
        } else if ("switch_chatroom".equals(type)) {
            LXApplication.getInstance().setOnGotoRoom(false);
            String roomId = LXUtils.getIntentString(getIntent(), "room_id");
            JoinRoomUtils.get().toJoinRoom(this, "switch_chatroom", roomId, new JSONObject(), new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object data) {
                    finish();
                }
            });
        } else if ("go_car_room".equals(type)) {
            LXApplication.getInstance().setOnGotoRoom(false);
            String roomId = LXUtils.getIntentString(getIntent(), "room_id");
            String action = LXUtils.getIntentString(getIntent(), "action");
            JSONObject obj = new JSONObject();
            obj.put("action", action);
            JoinRoomUtils.get().toJoinRoom(this, "go_car_room", roomId, obj, new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object data) {
                    finish();
                }
            });
        } else if ("go_chatroom_ali".equals(type)) {
            LXApplication.getInstance().setOnGotoRoom(false);
            // Joins in "normal" mode with the fixed room id "-1" and an empty payload, rather than
            // an id from the intent.
            JoinRoomUtils.get().toJoinRoom(this, "normal", "-1", new JSONObject(), new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object data) {
                    finish();
                }
            });
        }
    }
    /**
     * 根据订单号获取订单详情
     */
    public void getNormalOrderDetailRequest() {
        // Both detail requests send the same {"order_no": ...} body with request tag 1 and differ
        // only in endpoint. A JSONException from put is only logged, leaving the body without the
        // key.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_COMMON_DETAIL_V2, obj,
                handler, 1, false, "");
    }


    /**
     * 根据订单号获取订单详情
     */
    public void getFeatureOrderDetailRequest() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_COMMENT_DETAIL, obj,
                handler, 1, false, "");
    }

    /**
     * 根据群获取订单号
     */
    public void getOrderNoRequest() {
        // Sends {"group_id": ...} to the order-number endpoint with request tag 2.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("group_id", input_group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_COMMON_ORDER_NO, obj,
                handler, 2, false, "");
    }


    private void handler(Message msg) {
        // Acts only on the codes 2114 and 2115; any other code is ignored.
        switch (msg.what) {
            case 2114:
                JSONObject object_toDetail = (JSONObject) msg.obj;
                // A status other than 0 counts as failure: the server message is toasted and, as
                // on success, the activity finishes.
                if (!(object_toDetail.getInteger("status") == 0)) {
                    ToastUtils.toastShort(object_toDetail.getString("message"));
                } else {
                    JSONObject data = object_toDetail.getJSONObject("data");
                    JSONObject order_info = data.getJSONObject("order_info");
                    // When isOpenP2p is on, every order opens OrderDetailCommonActivity. Otherwise
                    // the order status picks the screen: for example, "cancel" opens
                    // OrderDetailActivity, while any status outside over, cancel and delete opens
                    // OrderDetailChatActivity with the order's im_group.
                    if (LxStorageUtils.isOpenP2p(this)) {
                        Intent intent = new Intent(this, OrderDetailCommonActivity.class);
                        intent.putExtra("order_no", order_info.getString("order_no"));
                        startActivity(intent);
                    } else {
                        String orderStatus = order_info.getString("order_status");
                        if ("over".equals(orderStatus) || "cancel".equals(orderStatus) || "delete".equals(orderStatus)) {
                            Intent intent = new Intent(this, OrderDetailActivity.class);
                            intent.putExtra("order_no", order_info.getString("order_no"));
                            startActivity(intent);
                        } else {
                            OrderDetailChatActivity.start(mContext, order_info.getString("im_group"), order_info.getString("order_no"));
                        }
                    }
                }
                finish();
                break;
            case 2115:
                JSONObject object_toChat = (JSONObject) msg.obj;
                // On failure the message is toasted and the activity finishes. On success the chat
                // opens only when data.type is "normal" or "feature", using the group id from the
                // intent rather than one from the reply, and the activity finishes either way.
                if (!(object_toChat.getInteger("status") == 0)) {
                    ToastUtils.toastShort(object_toChat.getString("message"));
                    finish();
                } else {
                    String orderNo = object_toChat.getJSONObject("data").getString("order_no");
                    String orderType = object_toChat.getJSONObject("data").getString("type");
                    if("normal".equals(orderType) || "feature".equals(orderType)){
                        OrderDetailChatActivity.start(this, input_group_id, orderNo);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending callback and message, so no reply is handled after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity. The weak reference lets a
     * destroyed activity be collected, and messages arriving after that are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<TransitionActivity> activityRef;

        public UIHndler(TransitionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TransitionActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
