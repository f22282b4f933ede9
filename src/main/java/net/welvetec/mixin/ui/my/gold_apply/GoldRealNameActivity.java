/*
 * Collects an ID card number and a real name, submits them, and then acts according to the
 * card_type intent extra. With "gold", the title comes from the intent, and a successful
 * submission is followed by an approval-status request for that game; success on that request
 * opens the detail flow and closes this screen. With "card", a successful submission just closes
 * the screen. With "room_self", the returned status is stored in the user info, a success event is
 * posted on EventBus when that status reads "success", and the screen closes. Replies come back
 * through a weakly held Handler and are routed by msg.what.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class GoldRealNameActivity extends BaseActivity {

    @BindView(R.id.ed_id_card_no)
    EditText ed_id_card_no;
    @BindView(R.id.ed_id_card_name)
    EditText ed_id_card_name;
    @BindView(R.id.btn_sure)
    Button btn_sure;


    private JSONObject object_status;
    /**
     * The default is replaced in initView by the intent extra, which is null when the extra is
     * absent. In that case no card_type branch matches: the button and the title keep whatever the
     * layout gives them, and a successful submit leaves the screen open.
     */
    private String card_type = "card";
    private String input_id_no = "";
    private String input_id_name = "";
    /**
     * Read from the intent only when card_type is "gold"; for other types they stay empty strings.
     */
    private String game_name = "";
    private String game_title = "";
    private String gold_type = "";

    /**
     * Weakly holds the activity so queued replies do not keep it alive; messages that arrive after
     * it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldRealNameActivity> activityRef;

        public UIHndler(GoldRealNameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldRealNameActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_real_name);
        initView();
    }

    private void initView(){

        // The comparisons put the literal first, so a null extra falls through every branch
        // without throwing.
        card_type = getIntent().getStringExtra("card_type");

        if ("gold".equals(card_type)){

            game_name = getIntent().getStringExtra("game_name");
            game_title = getIntent().getStringExtra("game_title");
            gold_type = getIntent().getStringExtra("gold_type");

            setActionBarTitle(game_title);
            btn_sure.setText("下一步");
        }else if ("card".equals(card_type) || "room_self".equals(card_type)){
            btn_sure.setText("确认");
            setActionBarTitle("实名认证");
        }


    }

    /**
     * Only btn_sure has an action; any other view id passed here is ignored.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.btn_sure:
                upLoadRequest();
                break;
        }
    }

    public void upLoadRequest(){

        // Both inputs are trimmed before StringUtil.isNull checks them. The number is checked
        // first, so when both are empty only the number toast appears.
        input_id_no = ed_id_card_no.getText().toString().trim();
        input_id_name = ed_id_card_name.getText().toString().trim();

        if (StringUtil.isNull(input_id_no)){
            ToastUtils.toastShort("请填写身份证号");
            return;
        }
        if (StringUtil.isNull(input_id_name)){
            ToastUtils.toastShort("请填写真实姓名");
            return;
        }

        // The inputs are sent under the keys chid and truename.
        org.json.JSONObject jsonObject = new org.json.JSONObject();

        try {
            jsonObject.put("chid",input_id_no);
            jsonObject.put("truename",input_id_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_CHILD, jsonObject, handler, 4,true,"");

    }

    private void handler(Message msg) {
        switch (msg.what) {

            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject object_child = (JSONObject) msg.obj;
                // The server message is toasted before the status is read, so it appears on
                // success and failure alike. A non-zero status then leaves the screen open for
                // another try.
                ToastUtils.toastShort(object_child.getString("message"));
                int status = object_child.getInteger("status");
                if (status == 0) {
                    if ("gold".equals(card_type)){
                        // For "gold", the screen stays open until the approval-status reply
                        // arrives, and it closes only when that reply succeeds.
                        LxRequest.getInstance().getApproveStatusRequest(weak.get(),gold_type,game_name,handler,5);
                    }else if ("card".equals(card_type)){
                        finish();
                    }else if ("room_self".equals(card_type)){
                        // The returned data.status is saved as chid_status whatever its value.
                        // Only the value "success" posts event_child_success, and the screen
                        // closes either way.
                        JSONObject data = JsonUtils.getJsonObject(object_child,"data");
                        String status_child = JsonUtils.getJsonString(data,"status");

                        LxStorageUtils.setUserInfo(weak.get(),"chid_status",status_child);

                        if ("success".equals(status_child)){
                            EventBus.getDefault().post(new IEvent("event_child_success",""));
                        }

                        finish();
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject status_object = (JSONObject) msg.obj;

                status = status_object.getInteger("status");

                if (status == 0) {

                    JSONObject data = status_object.getJSONObject("data");

                    // Passes false as the last argument, where GoldGameActivity passes true. The
                    // finish that follows removes this screen, so going back skips it.
                    GoldApplyUtils.goApproveDetail(weak.get(),data,gold_type,game_name,game_title,false);

                    finish();

                } else {

                    ToastUtils.toastShort(status_object.getString("message"));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opened and closed under the same page name in onResume and onPause.
        MobclickAgent.onPageStart("page_renzhengye");
        MobclickAgent.onResume(this);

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
        // Drops pending replies so that handler is not called after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
