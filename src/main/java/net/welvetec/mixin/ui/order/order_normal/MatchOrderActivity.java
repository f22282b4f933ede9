/*
 * Shows a looping video while an order waits to be matched, along with a running clock of how long
 * it has waited. onStart asks the server for the order's details by order type; the reply's pay
 * time starts a one-second loop that redraws the clock. Server pushes arrive through EventBus:
 * they close the screen when the order is matched or deleted, or show a count. Network replies,
 * the ticking messages and the confirm button of the cancel dialog all go through one Handler that
 * dispatches on msg.what. onDestroy stops the ticks and unregisters from EventBus.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.CustomVideosView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchOrderActivity extends BaseFullscreenActivity {
    /**
     * This is static, so its value is shared by all instances. It keeps counting across instances
     * until onDestroy resets it to zero.
     */
    private static long times_now; //匹配计时（毫秒），自增
    private CustomVideosView cus_video;
    private TextView tv_match_time;
    private TextView tv_match_num;
    private String input_order_no = "";
    private String strOrderTime = "";
    private DialogWarning dialog;
    /**
     * The Handler holds the activity only through a WeakReference, so pending delayed messages do
     * not keep a finished activity alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_order);
        initView();
        initVideo();
        // The check avoids registering twice if this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) // 没注册的注册
            EventBus.getDefault().register(this);
    }

    private void initView() {
        cus_video = (CustomVideosView) findViewById(R.id.cus_video);
        tv_match_time = (TextView) findViewById(R.id.tv_match_time);
        tv_match_num = (TextView)findViewById(R.id.tv_match_num);
        // The order number from the intent drives both the detail request and the cancel request.
        input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
    }

    private void initVideo() {
        try {
            // Points the view at a video packaged in the app's raw resources. A failure is only
            // logged, and start() is still called.
            cus_video.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.chase));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cus_video.start();
        // Restarting on completion makes the video loop for as long as the screen is shown.
        cus_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                cus_video.start();
            }
        });
        cus_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The view's background stays in place until the first video frame is
                        // drawn. Clearing it then avoids showing an empty frame.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                            cus_video.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_gexinpipeiye");
        MobclickAgent.onResume(this);
        // Restarts playback after the activity returns to the foreground.
        cus_video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gexinpipeiye");
        MobclickAgent.onPause(this);
    }

    public void click(View v) {
        int id = v.getId();
        // 取消匹配
        if (id == R.id.tv_cancel_match) {
            // The dialog is handed the handler, and its confirm button comes back as
            // WHAT_WARMING_SURE.
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        dialog = new DialogWarning(this, "", "您确定要取消该订单么?", handler);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so the detail request is sent again each time the screen
        // becomes visible.
        getDetail();
    }

    private void getDetail() {
        // The type derived from the order number picks the detail endpoint. Any type other than
        // "feature" or "normal" sends no request.
        String type = LXUtils.getOrderType(input_order_no);
        if ("feature".equals(type)){
            getFeatureOrderDetailRequest();
        } else if ("normal".equals(type)){
            getOrderDetailRequest();
        }
    }

    private void cancel() {
        String orderType = LXUtils.getOrderType(input_order_no);
        if ("feature".equals(orderType)) {

        } else if ("normal".equals(orderType)) {
            // Only a "normal" order sends the delete request.
            cancelOrder();
        }
    }

    public void cancelOrder() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler. The case for WHAT_LOAD_SUCCESS reads its status and
        // message.
        LxRequest.getInstance().request(MatchOrderActivity.this, WebUrl.ORDER_BOSS_DELETE, params, handler,
                1, true, "");
    }

    // 匹配时间每秒自增
    public static String updateTimeFrom_0() {
        // Each call adds one second and formats the total as hh:mm:ss. For example, 3725000 ms
        // gives sec=5, m=(3720/60)%60=2, h=(62-2)/60=1, so the result is "01:02:05". Hours are not
        // wrapped, so they can grow past two digits.
        times_now = times_now + 1000;
        long sec = (times_now / 1000) % 60;
        String secStr = sec < 10 ? "0" + sec : sec + "";
        long m = ((times_now / 1000 - sec) / 60) % 60;
        String mStr = m < 10 ? "0" + m : m + "";
        long h = ((times_now / 1000 - sec) / 60 - m) / 60;
        String hStr = h < 10 ? "0" + h : h + "";
        return hStr + ":" + mStr + ":" + secStr;
    }

    // 获取订单详情
    public void getOrderDetailRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives on handler and is handled by the WHAT_LOAD_SUCCESS_TWO case.
        LxRequest
                .getInstance()
                .request(MatchOrderActivity.this, WebUrl.ORDER_COMMON_DETAIL_V2, params, handler,
                        2, false, "");
    }

    // 获取 feature 订单详情
    public void getFeatureOrderDetailRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest
                .getInstance()
                .request(MatchOrderActivity.this, WebUrl.FEATURE_COMMON_DETAIL, params, handler,
                        2, false, "");
    }

    /**
     *
     * @param data EventBus 推送的数据，需要在主线程中处理。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(com.alibaba.fastjson.JSONObject data) {
        // Ignores null or empty pushes, so getString below is never called on a missing payload.
        if (null == data || data.size() == 0)
            return;
        String operation = data.getString("operation");
        // 匹配成功
        if ("feature-handled".equals(operation) || "hunter-handle_with".equals(operation)) {
            finish();
        }
        // 订单被取消
        else if ("hunter-be_delete".equals(operation) || "feature-be_delete".equals(operation)) {
            finish();
        }
        // This check is a separate if, not part of the chain above, so a count push is shown even
        // though it matches none of the earlier operations.
        if ("hunter-send_hunter_num".equals(operation)) {
            tv_match_num.setVisibility(View.VISIBLE);
            tv_match_num.setText(data.getString("hunter_num"));
        }
    }

    /**
     * Runs on the main thread through UIHndler. Each case either updates the clock or acts on a
     * network reply or a dialog result.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 0://匹配时间自增
                String time = updateTimeFrom_0();
                tv_match_time.setText(time);
                // Reposting itself every second keeps the counter running until onDestroy removes
                // the handler's messages.
                handler.sendEmptyMessageDelayed(0, 1000);
                break;
            case 1111:
                // DateUtil.updateTime computes the displayed time from the order's pay time.
                String time_increate = DateUtil.updateTime(strOrderTime);
                tv_match_time.setText(time_increate);
                // Each pass schedules the next one, so one detail reply starts a loop that ticks
                // every second.
                handler.sendEmptyMessageDelayed(1111, 1000);
                break;
            case Constants.WHAT_LOAD_SUCCESS://删除订单
                com.alibaba.fastjson.JSONObject obj_del_order = (com.alibaba.fastjson.JSONObject) msg.obj;
                int code = obj_del_order.getInteger("status");
                String mes = obj_del_order.getString("message");
                ToastUtils.toastShort(mes);
                // Only these three status values close the screen. For any other status the user
                // sees the message and stays here.
                if (code == 0 || code == 1 || code == 111001) {
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://获取订单详情
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = obj.getInteger("status");
                // On status 0 the pay time is taken from data.order_info. That time starts the
                // clock one second later.
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                    com.alibaba.fastjson.JSONObject order_info = data.getJSONObject("order_info");
                    strOrderTime = order_info.getString("pay_over_at");
                    handler.sendEmptyMessageDelayed(1111, 1000);
                } else {
                    // For a non-zero status the server's message is shown, and the clock does not
                    // start.
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                // dialog may still be null if the dialog was never shown, so dismiss is guarded.
                if (dialog != null) {
                    dialog.dismiss();
                }
                cancel();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press opens the main screen and closes this one. Repeat events from
        // holding the key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(MatchOrderActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A static nested class holds no implicit reference to the outer activity. Only the weak
     * reference links the two.
     */
    private static class UIHndler extends Handler {
        WeakReference<MatchOrderActivity> activityRef;

        public UIHndler(MatchOrderActivity activity) {
            activityRef = new WeakReference<MatchOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the activity has already been collected, the message is dropped.
            MatchOrderActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the one-second clock loops from running after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Resets the shared static counter so the next activity starts from zero.
        times_now = 0;
        EventBus.getDefault().unregister(this);
    }
}
