/*
 * Shows a popup for a room's guard privileges. It plays an enter animation, requests the privilege
 * list for the room and host, and fills in a title plus up to three thumbnails with captions. The
 * confirm button sends a join request. Both requests go through LxRequest with this activity's
 * UIHndler, and handler() dispatches the replies by message.what. A successful join plays the exit
 * animation and posts "refresh_guard" over EventBus. The dismiss area and the Back key both close
 * the popup through the same exit animation.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupJoinGuard extends BaseActivity {
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_exclusive_thum)
    ImageView iv_exclusive_thum;
    @BindView(R.id.iv_guard_thum)
    ImageView iv_guard_thum;
    @BindView(R.id.iv_group_thum)
    ImageView iv_group_thum;
    @BindView(R.id.tv_exclusive_title)
    TextView tv_exclusive_title;
    @BindView(R.id.tv_guard_title)
    TextView tv_guard_title;
    @BindView(R.id.tv_group_title)
    TextView tv_group_title;

    /**
     * Both ids come from intent extras in onCreate and are sent with both the list and the join
     * request.
     */
    private String room_id = "";
    private String host_id = "";

    private Animation enter, exit;
    /**
     * Holds the activity only weakly, so a late reply cannot keep a closed popup alive; onDestroy
     * also clears its queue.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_join_guard);

        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        host_id = LXUtils.getIntentString(getIntent(), "host_id");
        initView();
        // The list is requested as soon as the popup opens; the slots stay at their layout
        // defaults until the reply arrives.
        getRequest();
    }

    public void initView(){
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ll_body.startAnimation(enter);
    }

    @OnClick({R.id.click_to_dismiss, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_to_dismiss:
                if (ClickUtils.isFastClick()) return;
                close();
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) return;
                // The popup stays open after confirm and closes only when a successful join reply
                // comes back.
                sendRequest();
                break;
            default:
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; it forwards each message to
     * handler() while the activity is still reachable.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupJoinGuard> guardRef;

        public UIHndler(PopupJoinGuard guard) {
            guardRef = new WeakReference<>(guard);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PopupJoinGuard guard = guardRef.get();
            // Messages that arrive after the activity was collected are dropped.
            if (guard == null) {
                return;
            }
            guard.handler(msg);
        }
    }


    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.room_id);
            params.put("host_id", this.host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler and the code 1 go with this request; the join request passes code 2.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GUARD_LISTS, params, handler, 1, false, "");
    }

    public void sendRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.room_id);
            params.put("host_id", this.host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GUARD_JOIN, params, handler, 2, false, "");
    }

    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject obj1 = (com.alibaba.fastjson.JSONObject) message.obj;
                // Status 0 means success; any other status shows the server's message as a toast
                // and leaves the views as they were.
                if (obj1.getInteger("status") == 0) {
                    // The "data" array may hold several entries; getData picks the first whose
                    // type is "guard".
                    com.alibaba.fastjson.JSONObject jsonObj = getData(JsonUtils.getJsonArray(obj1, "data"));
                    String title = JsonUtils.getJsonString(jsonObj, "title");
                    JsonUtils.getJsonString(jsonObj, "status");
                    JSONArray list = JsonUtils.getJsonArray(jsonObj, "images");
                    // The title is shown with "特权" appended.
                    tv_title.setText(title + "特权");

                    // Images fill the three slots in order: index 0 the exclusive slot, 1 the
                    // guard slot, 2 the group slot. With fewer images, later slots keep their
                    // layout defaults, and entries past index 2 are ignored. For example, two
                    // images fill the exclusive and guard slots only.
                    if (list.size() > 0) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list, 0);
                        String thum = JsonUtils.getJsonString(jsonObject, "thumb");
                        String tit = JsonUtils.getJsonString(jsonObject, "title");
                        // Each thumbnail URL goes through convertUrl with 71 and true before it is
                        // loaded.
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(thum, 71, true), iv_exclusive_thum);
                        tv_exclusive_title.setText(tit);
                    }
                    if (list.size() > 1) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list, 1);
                        String thum = JsonUtils.getJsonString(jsonObject, "thumb");
                        String tit = JsonUtils.getJsonString(jsonObject, "title");
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(thum, 71, true), iv_guard_thum);
                        tv_guard_title.setText(tit);
                    }
                    if (list.size() > 2) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list, 2);
                        String thum = JsonUtils.getJsonString(jsonObject, "thumb");
                        String tit = JsonUtils.getJsonString(jsonObject, "title");
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(thum, 71, true), iv_group_thum);
                        tv_group_title.setText(tit);
                    }
                } else {
                    ToastUtils.toastShort(obj1.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject obj2 = (com.alibaba.fastjson.JSONObject) message.obj;
                // On success the popup closes and other listeners are told to refresh via
                // "refresh_guard". The server's message is toasted whether or not the join
                // succeeded.
                if (obj2.getInteger("status") == 0) {
                    close();
                    EventBus.getDefault().post(new IEvent("refresh_guard", ""));
                }
                ToastUtils.toastShort(obj2.getString("message"));
                break;
            default:
                break;
        }
    }

    private com.alibaba.fastjson.JSONObject getData(JSONArray jsonArray) {
        // Linear scan that returns the first entry whose "type" is exactly "guard", or null when
        // none matches or the array is empty.
        for (int i = 0; i < jsonArray.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");
            if ("guard".equals(type)) {
                return jsonObject;
            }
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handler() does not update views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first Back event starts the exit animation; the event is still passed to
            // the superclass.
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        // The listener is set again on every close(); at the end of the animation the body is
        // hidden and the activity finished.
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                ll_body.setVisibility(View.GONE);
                PopupJoinGuard.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationStart(Animation arg0) {}
        });
        ll_body.startAnimation(exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the platform fade-out and no animation for the screen underneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
