/*
 * Edits a chat room's title, announcement, welcome message, lock state, password and, for "match"
 * or "pk" rooms, play type, then submits them to the room endpoint. Starting values come from
 * intent extras. Title, announcement and welcome are edited in RoomNameEditorActivity and come
 * back as EventBus events keyed by type; the password comes from a popup and the play type from a
 * wheel picker. The server reply reaches the activity through a weakly held Handler. On success it
 * broadcasts refresh events and then closes, posts a jump event, or joins the room and closes once
 * joining calls back; status 101004 opens the real-name page instead.
 */
package net.welvetec.mixin.ui.chatroom;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupPassword;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class RoomEditorActivity extends BaseActivity {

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
    @BindView(R.id.tv_room_password)
    TextView tv_room_password;
    @BindView(R.id.ll_room_password)
    LinearLayout ll_room_password;
    @BindView(R.id.ll_match_type)
    LinearLayout ll_match_type;
    @BindView(R.id.tv_match_type)
    TextView tv_match_type;

    /**
     * Replaced by the "bar_title" extra in onCreate. handler() compares it to decide whether a
     * successful save just closes the screen.
     */
    private String bar_title = "编辑房间";
    private String chat_type = "";
    /**
     * "create_self_room" and "create_self_room_im" switch the request to create mode and replace
     * the title with one built from the user's nickname.
     */
    private String come_from = "";
    /**
     * Room id sent when editing. It is overwritten with the room_id returned on success and then
     * used to join the room.
     */
    private int id;
    private String title = "";
    private String announce = "";
    private String welcome = "";
    /**
     * Sent as "sub_type": "match", "pk", or empty when the room type has no play-type row.
     */
    private String input_room_type;
    /**
     * "Y" means locked. This string drives the lock icons, and int_lock is derived from it.
     */
    private String is_lock = "";
    private String password = "";
    /**
     * Numeric form of is_lock sent as "is_lock": 1 for locked, 0 otherwise.
     */
    private int int_lock = 0;
    private OptionsPickerView pickerView_match_type;
    /**
     * Picker options as {key, title} objects. Their order must match the picker's indices, because
     * onWheelSelect looks entries up by index.
     */
    private JSONArray list_match_type = new JSONArray();
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_editor);
        bar_title = LXUtils.getIntentString(getIntent(),"bar_title");
        chat_type = LXUtils.getIntentString(getIntent(),"chat_type");
        come_from = LXUtils.getIntentString(getIntent(),"come_from");
        id = LXUtils.getIntentInteger(getIntent(),"id");
        title = LXUtils.getIntentString(getIntent(),"title");
        announce = LXUtils.getIntentString(getIntent(),"announce");
        welcome = LXUtils.getIntentString(getIntent(),"welcome");
        is_lock = LXUtils.getIntentString(getIntent(),"is_lock");
        password = LXUtils.getIntentString(getIntent(),"password");
        // Must run before initView, which builds the picker from this list.
        addMatchType("match","配对");
        addMatchType("pk","团战PK");
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after initView, so this generated title overrides the one from the extras.
        if ("create_self_room".equals(come_from)||"create_self_room_im".equals(come_from)){
            title = LxStorageUtils.getUserInfo(weak.get(),"nickname")+"个人房";
            tv_room_title.setText(title);
        }

    }

    private void addMatchType(String key ,String title){
        JSONObject object = new JSONObject();
        object.put("key",key);
        object.put("title",title);
        list_match_type.add(object);
    }

    private void initView(){
        StatusBarUtil.setWhiteStatus(this);
        setActionBarTitle("编辑房间");

        // Only "match" and "pk" rooms show the play-type row. Any other chat_type hides it and
        // sends an empty sub_type.
        if ("match".equals(chat_type)){
            ll_match_type.setVisibility(View.VISIBLE);
            tv_match_type.setText("配对");
            input_room_type = "match";
        }else if ("pk".equals(chat_type)){
            ll_match_type.setVisibility(View.VISIBLE);
            tv_match_type.setText("团战PK");
            input_room_type = "pk";
        }else {
            ll_match_type.setVisibility(View.GONE);
            input_room_type = "";
        }

        tv_room_title.setText(title);
        tv_room_announce.setText(announce);
        tv_room_welcome.setText(welcome);
        tv_room_password.setText(password);
        setLockupView();

        // Built once. The picker reports only an index, which is mapped back to list_match_type.
        pickerView_match_type = WheelPickerUtil.get().onPickerView(weak.get(), "玩法类型", list_match_type, "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        // Sets both the visible label and the key that is later sent as sub_type.
                        JSONObject object = JsonUtils.getJsonObject(list_match_type,index);
                        tv_match_type.setText(JsonUtils.getJsonString(object,"title"));
                        input_room_type = JsonUtils.getJsonString(object,"key");
                    }
                }
        );
    }

    private void setLockupView(){
        // Exactly one of the two icons is visible. Tapping the visible one flips is_lock, and this
        // method swaps the icons again.
        if ("Y".equals(is_lock)){
            iv_lockup_open.setVisibility(View.VISIBLE);
            iv_lockup_close.setVisibility(View.GONE);
        }else {
            iv_lockup_open.setVisibility(View.GONE);
            iv_lockup_close.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_sure,R.id.ll_room_title,R.id.ll_room_announce,
            R.id.ll_room_welcome,R.id.iv_lockup_open,R.id.iv_lockup_close,R.id.ll_room_password,
            R.id.ll_match_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Every branch starts with this guard, so rapid repeated taps are ignored.
                if (ClickUtils.isFastClick()) return;
                finish();
                break;

            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) return;
                // Only the welcome message is required. A blank value after trimming stops the
                // save; title and announcement are not checked.
                if (StringUtil.isNull(tv_room_welcome.getText().toString().trim())){
                    ToastUtils.toastShort("请输入进房欢迎语");
                    return;
                }
                // Recomputed from is_lock because a lock state that came from the extras never
                // passed through the toggle branches that set int_lock.
                int_lock = "Y".equals(is_lock)?1:0;
                sendRoomEditor();
                break;

            case R.id.ll_room_title:
                if (ClickUtils.isFastClick()) return;
                // Passes the current value to the editor. The edited text comes back as an IEvent
                // of type "room_title", handled in onEvent.
                openActivityWithThreeExtras(RoomNameEditorActivity.class,"type","room_title","title","房间名称","data",title);
                break;

            case R.id.ll_room_announce:
                if (ClickUtils.isFastClick()) return;
                openActivityWithThreeExtras(RoomNameEditorActivity.class,"type","room_announce","title","公告",
                        "data",announce);
                break;

            case R.id.ll_room_welcome:
                if (ClickUtils.isFastClick()) return;
                openActivityWithThreeExtras(RoomNameEditorActivity.class,"type","room_welcome","title","进房欢迎语",
                        "data",welcome);
                break;

            case R.id.ll_match_type:
                if (ClickUtils.isFastClick()) return;
                WheelPickerUtil.get().onWheelShow(pickerView_match_type);
                break;

            case R.id.iv_lockup_open:
                if (ClickUtils.isFastClick()) return;
                is_lock = "N";
                int_lock = 0;
                setLockupView();
                break;

            case R.id.iv_lockup_close:
                if (ClickUtils.isFastClick()) return;
                is_lock = "Y";
                int_lock = 1;
                setLockupView();
                break;

            case R.id.ll_room_password:
                if (ClickUtils.isFastClick()) return;
                // This local variable shadows the password field, so the callback writes the field
                // through RoomEditorActivity.this.
                PopupPassword password = new PopupPassword(weak.get(),"set");
                password.show();
                password.setOnSelectionListener(new PopupPassword.OnSelectionListener() {
                    @Override
                    public void onComplete(String input) {
                        RoomEditorActivity.this.password = input;
                        tv_room_password.setText(input);
                    }
                });
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent message) {
        // The event types match the "type" extras passed to RoomNameEditorActivity. The payload is
        // cast to String, so these events must carry a String.
        if (message.getType().equals("room_title")){
            title = (String)message.getObject();
            tv_room_title.setText(title);
        }else if (message.getType().equals("room_announce")){
            announce = (String)message.getObject();
            tv_room_announce.setText(announce);
        }else if (message.getType().equals("room_welcome")){
            welcome = (String)message.getObject();
            tv_room_welcome.setText(welcome);
        }
        // Every event, matched or not, is also passed to the base-class handlers.
        onFloatEvent(message);
        onMatchEvent(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_bianjifangjianye"); //统计页面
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
        EventBus.getDefault().unregister(this);
        // Drops pending replies so a late response is not handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void sendRoomEditor(){
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("title",title );
            object.put("announce",announce );
            object.put("welcome_message",welcome );
            object.put("is_lock",int_lock );
            object.put("password",password );
            // Create mode sends only "action" besides the common fields. Edit mode sends the room
            // id and sub_type instead.
            if ("create_self_room".equals(come_from) || "create_self_room_im".equals(come_from)){
                object.put("action","create_self" );
            }else {
                object.put("id",id );
                object.put("sub_type",input_room_type );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(
                        weak.get(),
                        WebUrl.CHAT_ROOM_ESTABLISH,
                        object,
                        handler,
                        1,true,"");
    }

    private void handler(Message msg){
        switch (msg.what){
            // Only the success message code is acted on.
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object = (JSONObject) msg.obj;
                // The server's message is shown whatever the status is.
                ToastUtils.toastShort(object.getString("message"));
                if (object.getInteger("status") == 0){
                    Logs.tag("come_from="+come_from);
                    // Read from data.room_id. In create mode this is the new room, and the join
                    // calls below use it.
                    id = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(object,"data"),"room_id");
                    EventBus.getDefault().post(new IEvent("refresh_chat",""));
                    EventBus.getDefault().post(new  IEvent("refresh_room",""));
                    // When opened with this bar title, the screen simply closes after refreshing
                    // the other screens.
                    if ("修改房间".equals(bar_title)){
                        finish();
                    }else if ("create_self_room_im".equals(come_from)) {
                        EventBus.getDefault().post(new  IEvent("event_jump_self_room_im",id));
                        finish();
                    }else{
                        // A locked room is joined with the password in the JSON body under
                        // "menu_pwd"; an unlocked one uses "menu" with an empty body. Either way,
                        // the screen closes only when JoinRoomUtils calls back.
                        if ("Y".equals(is_lock)){
                            JSONObject json = new JSONObject();
                            json.put("password",password);
                            // The application's go-to-room flag is set to false before each join.
                            LXApplication.getInstance().setOnGotoRoom(false);
                            JoinRoomUtils.get().toJoinRoom(weak.get(),"menu_pwd", id + "", json,
                                    new JoinRoomUtils.Callback() {
                                        @Override
                                        public void onCallback(Object data) {
                                            finish();
                                             }
                                     });
                        }else{
                            LXApplication.getInstance().setOnGotoRoom(false);
                            JoinRoomUtils.get().toJoinRoom(weak.get(),"menu", id + "",
                                    new JSONObject(), new JoinRoomUtils.Callback() {
                                        @Override
                                        public void onCallback(Object data) {
                                            finish();
                                        }
                                    });
                        }

                    }

                } else if (object.getInteger("status") == 101004) {//跳到实名认证页面
                    Intent intent = new Intent(weak.get(), GoldRealNameActivity.class);
                    intent.putExtra("card_type", "card");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Static, with a weak reference, so pending network replies do not keep the destroyed activity
     * alive.
     */
    private static class UIHndler extends Handler{
        WeakReference<RoomEditorActivity> roomEditorRef;

        public UIHndler(RoomEditorActivity roomEditorActivity ){
            roomEditorRef = new WeakReference<>(roomEditorActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomEditorActivity roomEditorActivity = roomEditorRef.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (roomEditorActivity != null){
                roomEditorActivity.handler(msg);
            }
        }
    }
}
