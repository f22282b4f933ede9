/*
 * A full-window pass-through screen that reads the intent extra "type" and either fetches an
 * order's detail or joins a chat room, then closes itself. For "go_order_detail", the kind that
 * LXUtils.getOrderType returns for the order number picks one of two detail endpoints. The reply
 * comes back through UIHndler as a Message, and handler opens OrderDetailCommonActivity when
 * LxStorageUtils.isOpenP2p allows it, then finishes. Each of the four room types clears the
 * application's go-to-room flag and passes its own mode string and parameters to JoinRoomUtils,
 * finishing when that callback fires.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

public class TransitionActivity extends BaseFullscreenActivity {


    /**
     * When the extra is absent or unrecognized, no branch in initView matches and nothing calls
     * finish, so the screen stays open.
     */
    private String type="";
    private String input_order_type="";
    private String input_order_no="";
    private String input_group_id="";
    private String input_room_id="";
    private String input_from="";
    private String input_invite_type;


    /**
     * A static Handler subclass that holds only a weak reference, so queued network replies do not
     * keep a closed activity alive.
     */
    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        try{
            type=getIntent().getStringExtra("type");
        }catch (Exception e){
            e.printStackTrace();
        }

        if("go_order_detail".equals(type)){
            try{
                input_order_no=getIntent().getStringExtra("order_no");
            }catch (Exception e){
                e.printStackTrace();
            }
            // If the kind is neither "normal" nor "feature", no request is sent and the activity
            // stays open.
            input_order_type = LXUtils.getOrderType(input_order_no);

            if ("normal".equals(input_order_type)) {
                getNormalOrderDetailRequest();
            } else if ("feature".equals(input_order_type)) {
                getFeatureOrderDetailRequest();
            }
        }else if("go_chatroom".equals(type)){
            LXApplication.getInstance().setOnGotoRoom(false);
            try{
                input_room_id=getIntent().getStringExtra("room_id");
                input_invite_type=getIntent().getStringExtra("invite_type");
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONObject params = new JSONObject();
            // The inviter value is taken straight from the invite_type extra.
            params.put("inviter", input_invite_type);
            params.put("password","");

            JoinRoomUtils.get().toJoinRoom(this, "inviter_pwd", input_room_id, params,new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object map) {
                    finish();
                }
            });
        } else if("switch_chatroom".equals(type)){
            LXApplication.getInstance().setOnGotoRoom(false);

            // The switch mode sends an empty parameter object, and only the room id comes from the
            // intent.
            String roomId = LXUtils.getIntentString(getIntent(), "room_id");
            JSONObject params = new JSONObject();
            JoinRoomUtils.get().toJoinRoom(this, "switch_chatroom", roomId, params, new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object map) {
                    finish();
                }
            });
        } else if("go_car_room".equals(type)){
            LXApplication.getInstance().setOnGotoRoom(false);
            String roomId = LXUtils.getIntentString(getIntent(), "room_id");
            String action = LXUtils.getIntentString(getIntent(), "action");

            JSONObject params = new JSONObject();
            params.put("action", action);

            JoinRoomUtils.get().toJoinRoom(this, "go_car_room", roomId, params,new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object map) {
                    finish();
                }
            });

        } else if("go_chatroom_ali".equals(type)){
            LXApplication.getInstance().setOnGotoRoom(false);
            // Reads no intent extras. The room id and mode are fixed here.
            JoinRoomUtils.get().toJoinRoom(this, "normal", "-1", new JSONObject(),new JoinRoomUtils.Callback() {
                @Override
                public void onCallback(Object map) {
                    finish();
                }
            });
        }
    }

    public void getNormalOrderDetailRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both detail requests send only the order number and use request code 1, so handler
        // treats their replies the same way.
        LxRequest.getInstance().request(this, WebUrl.ORDER_COMMON_DETAIL_V2, params, handler, 1, false, "");
    }

    public void getFeatureOrderDetailRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_COMMENT_DETAIL, params, handler, 1, false, "");
    }

    public void getOrderNoRequest(){
        org.json.JSONObject params=new org.json.JSONObject();
        try {
            params.put("group_id",input_group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_COMMON_ORDER_NO,params,handler,2, false, "");
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A non-zero status shows the server message as a toast instead of opening the
                // detail screen. In either case the activity finishes below.
                if (jsonObject.getInteger("status")==0) {
                    // The order number passed on comes from the response's data.order_info, not
                    // from the input extra.
                    JSONObject job=jsonObject.getJSONObject("data").getJSONObject("order_info");

                    // When isOpenP2p is false, the detail screen is not opened and the activity
                    // simply closes.
                    if (LxStorageUtils.isOpenP2p(this)) {
                        Intent intent = new Intent(this, OrderDetailCommonActivity.class);
                        intent.putExtra("order_no", job.getString("order_no"));
                        startActivity(intent);
                    }

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending replies so that handler is not called for this activity after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    private static class UIHndler extends Handler {
        WeakReference<TransitionActivity> activityRef;

        public UIHndler(TransitionActivity activity) {
            activityRef = new WeakReference<TransitionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is silently dropped.
            TransitionActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
