/*
 * Shows a popup list of countdown durations for a chat room and starts the chosen countdown on the
 * server. onCreate reads room_id, sequence and a cached JSON list from the intent. If that list is
 * empty, it requests the chat settings, appends their pk_countdown_time entries, saves the list
 * and refreshes the adapter. Tapping a row sends an open request with that row's time; a reply
 * with status 0 closes the popup. Every close goes through close(), which animates the body out
 * before finishing. One Handler receives both server replies and tells them apart by msg.what.
 */
package net.welvetec.mixin.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomTime;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

public class PopupTime extends BaseActivity {
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.listView)
    ListView listView;

    private Animation enter, exit;

    /**
     * The adapter is built on this same array object, so appending to it and then calling
     * notifyDataSetChanged updates the list. Assigning a new array after initListView would leave
     * the adapter showing the old one.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomTime adapter;
    private String room_id;
    private int sequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_time);

        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        sequence = LXUtils.getIntentInteger(getIntent(), "sequence");
        list_data = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "data"));
        initView();
        initListView();
        // 未缓存倒计时时间时，从聊天室设置获取并缓存
        if (list_data.size() == 0) {
            // Sends an empty request body; the reply is handled by the WHAT_LOAD_SUCCESS_TWO
            // branch of handler.
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SETTING_INFO, new org.json.JSONObject(), handler, 2, false, "");
        }
    }

    private void initView() {
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);

        ll_body.startAnimation(enter);
    }

    private void initListView() {
        adapter = new AdapterRoomTime(list_data, weak.get());
        listView.setAdapter(adapter);
        // The row position indexes list_data directly, because the adapter displays that same
        // array.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject jsonObject = list_data.getJSONObject(position);
            int time = jsonObject.getInteger("time");
            hostSwitchCountdown(sequence, time);
        });
    }


    @OnClick({R.id.click_to_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_to_dismiss:
                // A rapid second tap returns early, so the exit animation is not restarted while
                // it is already running.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                close();
                break;
        }
    }

    //开启倒计时
    private void hostSwitchCountdown(int sequence, int time) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("action", "open");
            // A sequence of 0 is left out of the request entirely.
            if (sequence != 0) {
                jsonObject.put("sequence", sequence);
            }
            jsonObject.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_SWITCH_COUNTDOWN, jsonObject, handler, 1, false, "");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.WHAT_LOAD_SUCCESS:
                    JSONObject json = (JSONObject) msg.obj;
                    // The server message is shown whatever the status; only status 0 closes the
                    // popup.
                    ToastUtils.toastShort(json.getString("message"));
                    if (json.getInteger("status") == 0) {
                        close();
                    }
                    break;
                case Constants.WHAT_LOAD_SUCCESS_TWO:
                    JSONObject setting = (JSONObject) msg.obj;
                    if (setting.getInteger("status") == 0) {
                        // Appends to the shared list, then caches the whole list, so the next
                        // launch can pass it in and skip this request.
                        list_data.addAll(JsonUtils.getJsonArray(JsonUtils.getJsonObject(setting, "data"), "pk_countdown_time"));
                        LxStorageUtils.savePkCountdownTime(weak.get(), list_data);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies that are already queued, so they are not handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            // Returning true consumes the key, so the default back handling does not finish the
            // activity before the exit animation plays.
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // The listener is attached again on each call; finishing waits until the exit animation
        // ends.
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the body first keeps it from reappearing in its pre-animation state
                // before the activity is gone.
                ll_body.setVisibility(View.GONE);
                finish();
            }
        };
        exit.setAnimationListener(al);
        ll_body.startAnimation(exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(); the popup's own leaving transition is the platform fade-out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
