/*
 * Collects a real name and an ID number from two text fields, checks that both are filled, and
 * posts them to the approval endpoint, then reacts according to the card_type passed in the
 * launching Intent. initView reads the Intent extras and sets the status image, button text and
 * title. The confirm button's click calls upLoadRequest, whose network reply comes back as a
 * Message on the handler field. The reply dispatch finishes the screen for "card", stores a status
 * and may post an event for "room_self", or, for "gold", sends a second request whose reply opens
 * the approval detail screen. A static handler holding only a weak reference, plus clearing its
 * queue in onDestroy, keeps late replies from reaching a destroyed activity.
 */
package net.welvetec.mixin.ui.my.gold;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 实名认证
 */
public class GoldIdCardActivity extends BaseActivity {

    @BindView(R.id.im_apply_status)
    ImageView im_apply_status;  //展示申请状态

    @BindView(R.id.ed_id_card_name)
    EditText ed_id_card_name;

    @BindView(R.id.ed_id_card_no)
    EditText ed_id_card_no;

    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Parsed from the "object" Intent extra in the gold flow only; it stays null when that extra
     * is absent or empty, and is passed as it is to LXUtils.isBondShow to choose the status image.
     */
    private JSONObject object_status;
    /**
     * The default is overwritten in initView by the Intent extra, so it becomes null when the
     * launcher omits "card_type"; every comparison puts the literal first, so a null value simply
     * matches no branch and the layout keeps its defaults.
     */
    private String card_type = "card"; //card, gold, room_self
    private String input_id_no = "";
    private String input_id_name = "";
    /**
     * game_name, game_title and gold_type are filled only in the gold flow, and are later
     * forwarded to the approval status request and to the detail screen.
     */
    private String game_name = "";
    private String game_title = "";
    private String gold_type = "";

    /**
     * Created while the activity is being constructed on the main thread, so it posts to the main
     * Looper and handler(Message) runs on the UI thread.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_id_card);
        initView();
    }

    private void initView() {
        card_type = getIntent().getStringExtra("card_type");
        if ("gold".equals(card_type)) {
            String object = getIntent().getStringExtra("object");
            game_name = getIntent().getStringExtra("game_name");
            game_title = getIntent().getStringExtra("game_title");
            gold_type = getIntent().getStringExtra("gold_type");
            setActionBarTitle(game_title);
            if (StringUtil.isNotNull(object)) {
                object_status = JSONObject.parseObject(object);
            }
            im_apply_status.setVisibility(View.VISIBLE);
            if (LXUtils.isBondShow(object_status)) {
                im_apply_status.setImageResource(R.mipmap.ic_gold_appy_id_bond);
            } else {
                im_apply_status.setImageResource(R.mipmap.ic_gold_appy_id);
            }
            btn_sure.setText("下一步");
        } else if ("card".equals(card_type) || "room_self".equals(card_type)) {
            im_apply_status.setVisibility(View.GONE);
            btn_sure.setText("确认");
            setActionBarTitle("实名认证");
        }

    }

    public void click(View view) {
        switch (view.getId()) {
            // Only the confirm button's id is handled; a click from any other view passed here
            // does nothing.
            case R.id.btn_sure: //上传
                upLoadRequest();
                break;
        }
    }

    public void upLoadRequest() {
        // Both inputs are trimmed before checking, so text of only spaces counts as missing; the
        // ID number is checked first, so with both empty only its prompt is shown.
        input_id_no = ed_id_card_no.getText().toString().trim();
        input_id_name = ed_id_card_name.getText().toString().trim();
        if (StringUtil.isNull(input_id_no)) {
            ToastUtils.toastShort("请填写身份证号");
            return;
        }
        if (StringUtil.isNull(input_id_name)) {
            ToastUtils.toastShort("请填写真实姓名");
            return;
        }
        // Keys "chid" and "truename" carry the trimmed number and name as typed; no format check
        // on the ID number is made here.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("chid", input_id_no);
            jsonObject.put("truename", input_id_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes handler so the reply is posted back to this activity, where the upload case of
        // handler(Message) reads it.
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_CHILD, jsonObject, handler, 4, true, "");
    }

    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS_FOUR: //上传身份证返回
                JSONObject object_return = (JSONObject) message.obj;
                // The server message is toasted for every upload reply, success or not, before
                // status is checked; a non-zero status leaves the screen open so the user can
                // correct the input and send again.
                ToastUtils.toastShort(object_return.getString("message"));
                if (object_return.getInteger("status") == 0) {
                    if ("gold".equals(card_type)) {
                        // The gold flow does not finish yet: it asks for the approval status and
                        // waits for that second reply.
                        LxRequest.getInstance().getApproveStatusRequest(this, gold_type, game_name, handler, 5);
                    } else if ("card".equals(card_type)) {
                        finish();
                    } else if ("room_self".equals(card_type)) {
                        JSONObject data = JsonUtils.getJsonObject(object_return, "data");
                        String status = JsonUtils.getJsonString(data, "status");
                        // The returned status is saved under "chid_status" whatever its value, but
                        // the success event is posted only when it equals "success"; the screen
                        // closes in both cases.
                        LxStorageUtils.setUserInfo(GoldIdCardActivity.this, "chid_status", status);
                        if ("success".equals(status)) {
                            EventBus.getDefault().post(new IEvent("event_child_success", ""));
                        }
                        finish();
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE: //审核信息返回
                JSONObject object = (JSONObject) message.obj;
                // On status 0 the returned data opens the approval detail screen and this screen
                // closes; on any other status the message is toasted and the user stays here.
                if (object.getInteger("status") == 0) {
                    LXUtils.goApproveDetail(GoldIdCardActivity.this, object.getJSONObject("data"), gold_type, game_name, game_title,false);
                    finish();
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so each page start is paired with its end.
        MobclickAgent.onPageStart("page_renzhengye"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued message and callback on this handler, so replies
        // already waiting in the queue are not dispatched after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets the
     * activity be collected while a request is still pending, and a message arriving after that is
     * dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldIdCardActivity> activityRef;

        public UIHndler(GoldIdCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldIdCardActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }

    }
}
