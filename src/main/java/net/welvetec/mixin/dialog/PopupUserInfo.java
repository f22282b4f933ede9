/*
 * Popup-style activity that shows another user's profile and offers actions on them. onCreate
 * reads the target account, room and dispatch ids from the intent and requests the profile. The
 * reply comes back through UIHndler, which forwards it to handler(Message) only while the activity
 * is still reachable. handler(Message) fills the views, the badge list and the game list, and
 * records the avatar, nickname and IM account that the gift and chat buttons use later. Taps on
 * the bottom bar open a private chat, post a gift event, open the full profile or send a follow
 * request. Tapping a game entry opens an order screen.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterUserGameRv;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PopupUserInfo extends BaseActivity {

    /**
     * Badge models rebuilt from each profile reply by getBadges and shown in fl_badge.
     */
    private List<InfoBadge> list_badge = new ArrayList<>();
    private String input_type = "";
    private String input_account_id = "";
    /**
     * input_avatar and input_nickname stay empty until the profile reply sets them, so a gift
     * event sent earlier carries empty values.
     */
    private String input_avatar = "";
    private String input_nickname = "";
    private String input_room_id = "";
    private String input_dispatch_id = "";
    /**
     * IM account of the viewed user; it stays empty until the profile reply, and private chat does
     * nothing while it is empty.
     */
    private String im_accid = "";

    private AdapterUserGameRv adapter;
    /**
     * The adapter holds this same array instance, so the reply clears and refills it in place.
     * Assigning a new array here would leave the adapter showing stale data.
     */
    private JSONArray list_game = new JSONArray();

    @BindView(R.id.iv_avatar)           ImageView           iv_avatar;
    @BindView(R.id.iv_seat_thumb)       ImageView           iv_seat_thumb;
    @BindView(R.id.iv_user_noble_bg)    ImageView           iv_user_noble_bg;

    @BindView(R.id.tv_nickname)         TextView            tv_nickname;
    @BindView(R.id.tv_id)               TextView            tv_id;
    @BindView(R.id.tv_fans_num)         TextView            tv_fans_num;

    @BindView(R.id.ll_bottom)           LinearLayout        ll_bottom;
    @BindView(R.id.tv_concern)          TextView            tv_concern;
    @BindView(R.id.rv_game)             RecyclerView        rv_game;

    @BindView(R.id.fl_badge)            TagFlowLayout       fl_badge;

    @BindView(R.id.ll_sex)              LinearLayout        ll_sex;
    @BindView(R.id.iv_sex)              ImageView           iv_sex;
    @BindView(R.id.tv_age)              TextView            tv_age;

    /**
     * Pending request replies target this handler; UIHndler keeps only a weak reference to the
     * activity.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static handle to the most recently created popup. finishActivity closes it if it still
     * exists, and does nothing if it was never set or has been collected.
     */
    public static WeakReference<PopupUserInfo> mWeak;
    public static void finishActivity() {
        if (mWeak!=null) {
            if (mWeak.get()!=null) {
                mWeak.get().finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_user_info);
        // Each new popup overwrites the handle, so finishActivity reaches only the latest
        // instance.
        mWeak = new WeakReference<>(this);
        input_type          = LXUtils.getIntentString(getIntent(), "type");
        input_account_id    = LXUtils.getIntentString(getIntent(), "account_id");
        input_room_id       = LXUtils.getIntentString(getIntent(), "room_id");
        input_dispatch_id   = LXUtils.getIntentString(getIntent(), "dispatch_id");
        // Must be read before initView, which compares it with input_account_id to decide whether
        // the bottom bar is shown.
        my_account_id       = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        initView();
        // The reply branch calls adapter.notifyDataSetChanged(), and adapter is only assigned in
        // initRecycleView, so a reply must not be handled before that call has run.
        getUserInfoRequest();
        initRecycleView();
    }

    /**
     * Kept as a string and compared by string equality with the intent's account id. The reply
     * handler separately compares numeric ids.
     */
    private String my_account_id = "";
    private void initRecycleView() {
        adapter = new AdapterUserGameRv(list_game, weak.get());
        rv_game.setAdapter(adapter);
        rv_game.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
        rv_game.addOnItemTouchListener(new RecyclerItemClickListener(weak.get(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list_game, position);
                // Ordering from your own profile is refused with a toast, and the popup stays
                // open.
                if (my_account_id.equals(input_account_id)){
                    ToastUtils.toastShort("自己不能给自己下单!");
                    return;
                }
                // Sends the tapped entry's "name" as the game and the viewed user as hunter_id to
                // the order screen.
                openActivityWithFourExtras(OrderAgainActivity.class, "type", "play", "game",         JsonUtils.getJsonString(jsonObject, "name"), "hunter_id", input_account_id, "dispatch_id", input_dispatch_id);
                // Resets the room flag and shows the floating view before this popup leaves for
                // another screen.
                checkFloatView();
                finish();
            }
        }));
    }

    private void initView() {
        // Early guess from the intent id; the profile reply repeats this check using the numeric
        // account_id it returns.
        if (my_account_id.equals(input_account_id)){
            ll_bottom.setVisibility(View.GONE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.click_to_dismiss, R.id.tv_concern, R.id.ll_avatar, R.id.tv_gift, R.id.tv_news})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick())return;
        int id = view.getId();
        switch (id){
            case R.id.tv_news:   //私聊
                // With no IM account yet, the tap is ignored and the popup stays open.
                if (StringUtil.isNotNull(im_accid)) {
                    MessageP2PActivity.start(weak.get(), im_accid, input_dispatch_id);
                    finish();
                }
                break;
            case R.id.tv_gift:      //赠送礼物
                // When the TouristUtils check returns true, the handler stops here and the popup
                // stays open.
                if (TouristUtils.get().checkGoNext(weak.get(), "chat_room", input_room_id)) return;
                // The popup closes first and then posts "onOpenReward" with the target's type, id,
                // avatar and nickname for whichever subscriber opens the reward UI.
                finish();
                JSONObject object = new JSONObject();
                object.put("type", input_type);
                object.put("account_id", input_account_id);
                object.put("avatar", input_avatar);
                object.put("nickname", input_nickname);
                EventBus.getDefault().post(new IEvent("onOpenReward", object));
                break;
            case R.id.ll_avatar:
                openActivityWithThreeExtras(InfoActivity.class, "account_id", input_account_id, "room_id", input_room_id, "dispatch_id", input_dispatch_id);
                checkFloatView();
                finish();
                break;
            case R.id.tv_concern:   //关注
                if (TouristUtils.get().checkGoNext(weak.get(), "chat_room", input_room_id)) return;
                // A follow request is sent only while the label reads exactly "+关注". handler sets
                // that label when concern_status is "关注", and replaces it with "已关注" after a
                // successful follow, so later taps do nothing.
                if (tv_concern.getText().toString().trim().equals("+关注")) {
                    concernRequest();
                }
                break;
            case R.id.click_to_dismiss: //点击关闭按钮
                finish();
                break;
        }
    }

    private void checkFloatView(){
        // Clears the application's go-to-room flag, then shows the floating view.
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }

    public void getUserInfoRequest() {
        // Builds the request body with the target account id; the JSONException is only printed.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("account_id", input_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_POPUP_INFO, obj, handler, 0x01, true, "");
    }



    public void concernRequest() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("account_id", input_account_id);
            obj.put("action", "attention");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends a follow request with action "attention" for the target account, tagged 0x02 on
        // the same handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_RELATION_DO, obj, handler, 0x02, false, "");
    }


    /**
     * Runs on the main thread via UIHndler and branches on msg.what. In both branches, a status of
     * 0 means success and any other status shows the server's message as a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject info = (JSONObject) msg.obj;
                if (info.getInteger("status") == 0) {
                    JSONObject data         = JsonUtils.getJsonObject(info, "data");
                    input_avatar = JsonUtils.getJsonString(data, "avatar");
                    input_nickname = JsonUtils.getJsonString(data, "nickname");
                    LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(input_avatar, 60, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
                    String netease_accid     = JsonUtils.getJsonString(data, "netease_accid");
                    //设置用户昵称
                    tv_nickname .setText(IMUtils.getAliasOrName(IMUtils.get().getImAccid(netease_accid), input_nickname));
                    JSONArray privilege = JsonUtils.getJsonArray(data, "privilege");
                    LXUtils.setRainbow(weak.get(), tv_nickname, R.color.color_text_1, privilege);

                    //设置性别和年龄
                    String sex         = JsonUtils.getJsonString(data, "sex");
                    int age           = JsonUtils.getJsonInteger(data, "age");
                    ViewUtils.checkSexAge(ll_sex, iv_sex, tv_age, sex, age);

                    // This numeric id drives both the "ID：" label and the self check further down.
                    int account_id          = JsonUtils.getJsonInteger(data, "account_id");
                    im_accid          = IMUtils.get().getImAccid(netease_accid);
                    String fans_num         = JsonUtils.getJsonString(data, "fans_num");

                    tv_id.setText("ID：" + account_id);
                    tv_fans_num .setText("粉丝：" + fans_num);       //设置粉丝数

                    JSONArray jsonArray     = JsonUtils.getJsonArray(data, "badge");
                    list_badge              = getBadges(jsonArray);

                    // Refills the shared array in place and then notifies the adapter so the
                    // horizontal list redraws.
                    list_game.clear();
                    list_game.addAll(JsonUtils.getJsonArray(data, "order_infos"));
                    adapter.notifyDataSetChanged();

                    ViewUtils.initFluidView(weak.get(), fl_badge, list_badge);

                    //设置用户贵族勋章
                    String nameplate          = JsonUtils.getJsonString(data, "nameplate");
                    // A nameplate takes priority. When one is present it fills the background and
                    // the seat thumb is hidden; otherwise the seat thumb is shown only if the seat
                    // value is non-empty.
                    if (StringUtil.isNotNull(nameplate)) {
                        // The nameplate URL is converted using the application's width field,
                        // while the seat thumb is converted at size 82.
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(nameplate, LXApplication.getInstance().width, false), -1, iv_user_noble_bg);
                        iv_seat_thumb.setVisibility(View.GONE);
                    }else {
                        String seat          = JsonUtils.getJsonString(data, "seat");
                        if (StringUtil.isNull(seat)){
                            iv_seat_thumb.setVisibility(View.GONE);
                        }else {
                            iv_seat_thumb.setVisibility(View.VISIBLE);
                            LXUtils.setImage(weak.get(), LXUtils.convertUrl(seat, 82, true), R.drawable.ic_null, iv_seat_thumb);
                        }
                    }

                    //如果是自己，就隐藏底部逻辑
                    int my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(weak.get(), "account_id"), 0);
                    if (account_id == my_account_id){   //是自己
                        ll_bottom.setVisibility(View.GONE);
                    }else {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                    String concern_status          = JsonUtils.getJsonString(data, "concern_status");  //关注状态
                    // Example: concern_status "关注" becomes "+关注" and enables the follow tap, while
                    // "已关注" is shown unchanged and disables it.
                    if ("关注".equals(concern_status)){
                        tv_concern.setText("+" + concern_status);
                    }else {
                        tv_concern.setText(concern_status);
                    }
                } else {
                    ToastUtils.toastShort(info.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:  //关注返回结果
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    ToastUtils.toastShort("关注成功");
                    // Changing the label also blocks further follow requests, because onClick
                    // checks the text.
                    tv_concern.setText("已关注");
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            default:
                break;
        }
    }


    //解析badge
    private List<InfoBadge> getBadges(JSONArray badges) {
        // Converts raw badges and skips any entry with an empty thumb. Types vip, nobility and
        // authority get their own layouts, and any other type gets the default layout. Example:
        // {type:"vip", thumb:""} is dropped, and {type:"medal", thumb:"x"} is kept with the
        // default layout.
        List<InfoBadge> list = new ArrayList<>();
        for (int j = 0; j < badges.size(); j++) {
            JSONObject badge = JsonUtils.getJsonObject(badges, j);
            String type     = JsonUtils.getJsonString(badge, "type");
            String title    = JsonUtils.getJsonString(badge, "title");
            String thumb    = JsonUtils.getJsonString(badge, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {    //vip用户
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_user);
                list.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {    //贵族用户
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_user);
                list.add(builder.build());
            }else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {    //公职人员
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official_user);
                list.add(builder.build());
            } else if (StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_default_user);
                list.add(builder.build());
            }
        }
        return list;
    }

    //定义UI handler
    private static class UIHndler extends Handler {

        /**
         * A weak reference, so a queued reply does not keep a closed popup alive.
         */
        WeakReference<PopupUserInfo> activityRef;

        public UIHndler(PopupUserInfo activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupUserInfo activity = activityRef.get();
            // Replies that arrive after the activity has been collected are discarded.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * 销毁handler事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so that no message updates views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Sets a global flag that other screens can read to know this popup has just closed.
        Constants.IS_FROM_POP_USER_INFO = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes, which gives the same fade-out exit as other
        // closes; repeated events from a held key are ignored here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation is applied for the next screen, and this popup fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
