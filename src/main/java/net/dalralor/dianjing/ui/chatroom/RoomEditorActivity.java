/*
 * Lets the user edit a chat room's title, announcement, welcome message, lock state, password and,
 * for match or pk rooms, its play type, then sends all of them in one request. Starting values
 * come from intent extras. Text fields are edited in RoomNameEditorActivity and come back as
 * EventBus events whose type names the field to update; the password comes from a PopupPassword
 * callback and the play type from a wheel picker. sendRoomEditor reads the current field values,
 * and the response arrives on the handler, which on success posts refresh events and then either
 * closes the screen or joins the room.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupPassword;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.gold.GoldIdCardActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class RoomEditorActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the intent extra; it does not set the action bar title and is read
     * only after a successful response, where "修改房间" means close and anything else means join the
     * room.
     */
    private String bar_title = "编辑房间";
    private String chat_type = "";
    private String come_from = "";
    private int id;
    private String title = "";
    private String announce = "";
    private String welcome = "";
    /**
     * "Y" means locked; any other value, empty included, is shown and sent as unlocked.
     */
    private String is_lock = "";
    private String password = "";
    /**
     * Value actually sent as is_lock; it is recomputed from is_lock on confirm, so a locked room
     * from the intent is still sent as 1 even if the toggle is never touched.
     */
    private int int_lock = 0;

    private OptionsPickerView pickerView_match_type;
    /**
     * Picker options as {key, title} objects in picker order: index 0 is "match" and index 1 is
     * "pk".
     */
    private JSONArray list_match_type = new JSONArray();
    /**
     * Sent as sub_type only when editing an existing room; stays empty when chat_type is neither
     * match nor pk.
     */
    private String input_room_type;//玩法类型


    @BindView(R.id.tv_room_title)
    TextView tv_room_title;
    @BindView(R.id.tv_room_announce)
    TextView tv_room_announce;
    @BindView(R.id.tv_room_welcome)
    TextView tv_room_welcome;
    @BindView(R.id.iv_lockup_open)
    ImageView iv_lockup_open;
    @BindView(R.id.iv_lockup_close)
    ImageView iv_lockup_close;
    @BindView(R.id.ll_room_password)
    LinearLayout ll_room_password;
    @BindView(R.id.tv_room_password)
    TextView tv_room_password;
    @BindView(R.id.ll_match_type)
    LinearLayout ll_match_type;
    @BindView(R.id.tv_match_type)
    TextView tv_match_type;

    /**
     * Appends one picker option; the list must be filled before initView, because the picker is
     * built from it there.
     */
    private void addMatchType(String key, String title) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("title", title);
        list_match_type.add(jsonObject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_editor);

        bar_title = LXUtils.getIntentString(getIntent(), "bar_title");
        chat_type = LXUtils.getIntentString(getIntent(), "chat_type");
        come_from = LXUtils.getIntentString(getIntent(), "come_from");

        id = LXUtils.getIntentInteger(getIntent(), "id");
        title = LXUtils.getIntentString(getIntent(), "title");
        announce = LXUtils.getIntentString(getIntent(), "announce");
        welcome = LXUtils.getIntentString(getIntent(), "welcome");
        is_lock = LXUtils.getIntentString(getIntent(), "is_lock");
        password = LXUtils.getIntentString(getIntent(), "password");

        // Must run before initView so the picker built there already has both options.
        addMatchType("match", "配对");
        addMatchType("pk", "团战PK");

        initView();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When creating a personal room, the intent title is replaced by the user's nickname plus
        // "个人房"; the view is set again because initView already showed the old title.
        if ("create_self_room".equals(come_from)) {
            title = LxStorageUtils.getUserInfo(RoomEditorActivity.this, "nickname") + "个人房";
            tv_room_title.setText(title);
        }
    }

    private void initView() {
        //设置沉浸式状态栏
        StatusBarUtil.setWhiteStatus(this);

        // Fixed text, independent of the bar_title extra.
        setActionBarTitle("编辑房间");
        // chat_type picks the row visibility and the starting input_room_type; for example, "pk"
        // shows the row with "团战PK" and sets input_room_type to "pk".
        if ("match".equals(chat_type)) {
            ll_match_type.setVisibility(View.VISIBLE);
            tv_match_type.setText("配对");
            input_room_type = "match";
        } else if ("pk".equals(chat_type)) {
            ll_match_type.setVisibility(View.VISIBLE);
            tv_match_type.setText("团战PK");
            input_room_type = "pk";
        } else {
            ll_match_type.setVisibility(View.GONE);
            input_room_type = "";
        }

        tv_room_title.setText(title);
        tv_room_announce.setText(announce);
        tv_room_welcome.setText(welcome);
        tv_room_password.setText(password);

        setLockupView();


        // The callback gets an index into list_match_type; selecting 1 shows "团战PK" and sets
        // input_room_type to "pk".
        pickerView_match_type = WheelPickerUtil.get().onPickerView(this, "玩法类型", list_match_type, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int selected) {
                JSONObject item = JsonUtils.getJsonObject(list_match_type, selected);
                tv_match_type.setText(JsonUtils.getJsonString(item, "title"));
                input_room_type = JsonUtils.getJsonString(item, "key");
            }
        });
    }

    /**
     * Exactly one of the two icons is visible: the open icon while is_lock is "Y", the close icon
     * otherwise.
     */
    private void setLockupView() {
        if ("Y".equals(is_lock)) {
            iv_lockup_open.setVisibility(View.VISIBLE);
            iv_lockup_close.setVisibility(View.GONE);
        } else {
            iv_lockup_open.setVisibility(View.GONE);
            iv_lockup_close.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Every branch starts with ClickUtils.isFastClick and returns early on a rapid repeat.
     */
    @OnClick({R.id.btn_left, R.id.btn_sure, R.id.ll_room_title, R.id.ll_room_announce, R.id.ll_room_welcome,
            R.id.ll_match_type, R.id.iv_lockup_open, R.id.iv_lockup_close, R.id.ll_room_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.btn_sure://确定
                if (ClickUtils.isFastClick()) return;

                // Only the welcome text is required; it is read from the view, which onEvent and
                // initView keep equal to welcome.
                if (StringUtil.isNull(tv_room_welcome.getText().toString().trim())) {
                    ToastUtils.toastShort("请输入进房欢迎语");
                    return;
                }

                if ("Y".equals(is_lock)) {
                    int_lock = 1;
                } else {
                    int_lock = 0;
                }

                sendRoomEditor();

                break;
            case R.id.ll_room_title://编辑房间名称
                if (ClickUtils.isFastClick()) return;
                // The editor gets its type key and the current value as "data"; its result returns
                // as an IEvent with the same type and is applied in onEvent.
                openActivity(RoomNameEditorActivity.class, "type", "room_title", "title", "请输入房间名称", "data", title);
                break;
            case R.id.ll_room_announce://公告
                if (ClickUtils.isFastClick()) return;
                openActivity(RoomNameEditorActivity.class, "type", "room_announce", "title", "公告", "data", announce);
                break;
            case R.id.ll_room_welcome://进入欢迎语
                if (ClickUtils.isFastClick()) return;
                openActivity(RoomNameEditorActivity.class, "type", "room_welcome", "title", "进房欢迎语", "data", welcome);
                break;
            case R.id.ll_match_type://玩法类型
                if (ClickUtils.isFastClick()) return;
                WheelPickerUtil.get().onWheelShow(pickerView_match_type);
                break;
            // Both is_lock and int_lock change together, then the icons are redrawn.
            case R.id.iv_lockup_open://解锁
                if (ClickUtils.isFastClick()) return;
                is_lock = "N";
                int_lock = 0;
                setLockupView();
                break;
            case R.id.iv_lockup_close://加锁
                if (ClickUtils.isFastClick()) return;
                is_lock = "Y";
                int_lock = 1;
                setLockupView();
                break;
            case R.id.ll_room_password://房间密码
                if (ClickUtils.isFastClick()) return;

                // The popup only changes password; it leaves is_lock alone, so a password can be
                // sent together with is_lock 0.
                PopupPassword popupPassword = new PopupPassword(this, "set");
                popupPassword.show();
                popupPassword.setOnSelectionListener(new PopupPassword.OnSelectionListener() {
                    @Override
                    public void onComplete(String text) {
                        password = text;
                        tv_room_password.setText(password);
                    }
                });

                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // The type strings match the "type" extras passed to RoomNameEditorActivity, and the
        // payload is cast to String.
        if (iEvent.getType().equals("room_title")) {
            title = (String) iEvent.getObject();
            tv_room_title.setText(title);
        } else if (iEvent.getType().equals("room_announce")) {
            announce = (String) iEvent.getObject();
            tv_room_announce.setText(announce);
        } else if (iEvent.getType().equals("room_welcome")) {
            welcome = (String) iEvent.getObject();
            tv_room_welcome.setText(welcome);
        }

        // Every event, matched or not, is also passed on to onFloatEvent.
        onFloatEvent(iEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same page name.
        MobclickAgent.onPageStart("page_bianjifangjianye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_bianjifangjianye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued handler messages are dropped so no response is delivered after destroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }


    /**************************************** 网络 *****************************************/

    public void sendRoomEditor() {//编辑房间

        // Request body uses org.json, separate from the fastjson objects used to read the
        // response.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("title", title);
            object.put("announce", announce);
            object.put("welcome_message", welcome);
            object.put("is_lock", int_lock);
            object.put("password", password);

            // Creating a personal room sends action "create_self" with no id or sub_type;
            // otherwise id and sub_type identify and type the existing room.
            if ("create_self_room".equals(come_from)) {
                object.put("action", "create_self");
            } else {

                object.put("id", id);
                object.put("sub_type", input_room_type);

            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were already put.
            e.printStackTrace();
        }
        // The response is delivered as a Message to handler and processed in handler(Message).
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_ESTABLISH, object, handler, 1, true, "");
    }

    /**************************************** 回调 *****************************************/

    private Handler handler = new UIHndler(this);

    /**
     * Static and holding only a WeakReference, so a pending message does not keep the activity
     * alive; a message arriving after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RoomEditorActivity> activityRef;

        public UIHndler(RoomEditorActivity context) {
            this.activityRef = new WeakReference<RoomEditorActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomEditorActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }

    }

    /**
     * Only messages with what 2114 are processed; the server message is toasted for every status.
     */
    private void handler(Message msg) {
        if (msg.what == 2114) {//编辑房间

            JSONObject jsonObject = (JSONObject) msg.obj;
            ToastUtils.toastShort(jsonObject.getString("message"));
            if (jsonObject.getInteger("status") == 0) {

                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                // id is replaced by the returned room_id, so a newly created room is joined by its
                // new id.
                id = JsonUtils.getJsonInteger(data, "room_id");

                // Two refresh events are posted for other subscribers before this screen closes or
                // joins.
                EventBus.getDefault().post(new IEvent("refresh_chat", ""));
                EventBus.getDefault().post(new IEvent("refresh_room", ""));

                if ("修改房间".equals(bar_title)) {//编辑房间
                    finish();
                } else {//生成房间
                    // A locked room is joined with mode "menu_pwd" and the password in sub_data,
                    // otherwise with "menu" and an empty object; the activity finishes only inside
                    // the join callback.
                    if ("Y".equals(is_lock)) {//进入房间
                        JSONObject sub_data = new JSONObject();
                        sub_data.put("password", password);
                        JoinRoomUtils.get().toJoinRoom(RoomEditorActivity.this, "menu_pwd", id + "", sub_data, new JoinRoomUtils.Callback() {
                            @Override
                            public void onCallback(Object object) {
                                finish();
                            }
                        });
                    } else {
                        JoinRoomUtils.get().toJoinRoom(RoomEditorActivity.this, "menu", id + "", new JSONObject(), new JoinRoomUtils.Callback() {
                            @Override
                            public void onCallback(Object object) {
                                finish();
                            }
                        });
                    }
                }

            } else if (jsonObject.getInteger("status") == 101004) {
                // Status 101004 opens GoldIdCardActivity with card_type "card" while this screen
                // stays open; other non-zero statuses only show the toast.
                Intent intent = new Intent(this, GoldIdCardActivity.class);
                intent.putExtra("card_type", "card");
                startActivity(intent);
            }

        }
    }
}
