/*
 * Shows the user's income summary. Each time the screen starts, it posts an empty body to
 * USER_PROFILE_CENTER_V2 with request code 1. When the reply reports status 0, handler stores its
 * data object in jsonObject, and setContent copies five string fields into the bound text views.
 * Any other status only shows the server message. Replies travel through UIHndler, which holds the
 * activity weakly, and onDestroy removes any still queued. Taps on btn_left and any other view do
 * nothing.
 */
package net.welvetec.mixin.ui.my.gold;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

public class GoldActivity extends BaseActivity {
    @BindView(R.id.tv_today_earn) TextView tv_today_earn;
    @BindView(R.id.tv_today_handle) TextView tv_today_handle;
    @BindView(R.id.tv_total_earn) TextView tv_total_earn;
    @BindView(R.id.tv_total_handle) TextView tv_total_handle;
    @BindView(R.id.tv_total_appraise) TextView tv_total_appraise;
    /**
     * Starts as an empty object and is replaced by each successful reply's data; it becomes null
     * if a reply has no data key, which setContent checks for.
     */
    private JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);
        initView();
    }
    private void initView(){
        setActionBarTitle("我的收入");
        StatusBarUtil.setRedStatus(GoldActivity.this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Requesting in onStart refreshes the figures each time the screen becomes visible again,
        // not only on first creation.
        getGoldCenterToday();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending replies so that none reaches setContent after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                break;
            default:
                break;
        }
    }
    public void getGoldCenterToday(){
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(GoldActivity.this, WebUrl.USER_PROFILE_CENTER_V2,object,handler,1,true,"");
    }
    private Handler handler = new UIHndler(this);
    /**
     * Static with a weak reference so queued messages do not keep the activity alive; messages are
     * dropped once it has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldActivity> activityRef;
        public UIHndler(GoldActivity activity){
            this.activityRef = new WeakReference<GoldActivity>(activity);
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldActivity controller = this.activityRef.get();
            if (controller != null) {
                controller.handler(msg);
            }
        }
    }
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject json = (JSONObject) msg.obj;
                // A non-zero status leaves the previous figures in place and shows only the server
                // message.
                int code = json.getInteger("status");
                if (code == 0) {
                    jsonObject = json.getJSONObject("data");
                    setContent();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
        }
    }
    private void setContent(){
        // Skips the update when the reply carried no data object.
        if (null == jsonObject)return;
        // The empty-string prefix makes this a String even when the key is missing, in which case
        // the view shows the text null.
        tv_today_earn.setText(""+jsonObject.getString("today_earn"));
        tv_today_handle.setText(jsonObject.getString("today_handle"));
        tv_total_earn.setText(jsonObject.getString("total_earn"));
        tv_total_handle.setText(jsonObject.getString("total_handle"));
        // The appraisal view is filled from the total_star key.
        tv_total_appraise.setText(jsonObject.getString("total_star"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
