/*
 * Runs a one-to-one chat screen on top of the IM kit's message activity and adds a header driven
 * by the peer's profile: a pager of service cards, the current order's title, status and action
 * buttons, a room-invite entry, a VIP badge and floating room and match widgets. On every start it
 * requests the profile, and the reply reaches handler(Message) through a weakly held Handler. That
 * reply sets sending permission, block state, the service pager and order_no, and getOrderInfo
 * then fetches the order detail whose "handle" list drives the first button and the "more" popup.
 * EventBus events and JSON pushes refresh quick replies, floats, invitations and the order, and
 * order buttons go through OrderUtils to orderHandleListener, whose requests answer to the same
 * handler. Lifecycle hooks switch analytics page tracking, IM observers and the fragment's resume
 * flag on and off.
 */
package net.welvetec.mixin.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogSettle;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupFastSpeak;
import net.welvetec.mixin.dialog.PopupOrderMoreHandle;
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.RoomEditorActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.InfoAliasActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.OrderUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.quaroto.nim.demo.session.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 单聊界面
 */
public class MessageP2PActivity extends BaseMessageActivity {

    /**
     * ButterKnife-bound views; they are null until ButterKnife.bind runs in onCreate, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.tv_action_bar)
    TextView tv_action_bar;
    @BindView(R.id.im_menu)
    ImageView im_menu;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    /**
     * Created by the fragment() override the base activity calls; it is null until then, which is
     * why every use below checks it first.
     */
    private MessageFragment fragment;
    /**
     * Set true in onResume and false in onStop, and pushed to the fragment each time;
     * handleCustomNotification returns early while it is false.
     */
    private boolean isResume = false;
    /**
     * Copied from the profile's is_can_send ("Y" means true). It starts true so text can be sent
     * before the profile arrives; when false, OnSendMessage adds a local notice instead of
     * sending.
     */
    private boolean isCanSendMsg = true;
    /**
     * Copied from the profile's is_need_notify; sendNotify shows the stranger notice only while
     * this is true.
     */
    private boolean isNeedShowMsg = true;
    /**
     * Peer id from the "accid" extra; the three fixed accids compared against it in several places
     * hide the menu and the whole order header and choose the analytics page name.
     */
    private String input_accid = "";
    /**
     * Dispatch id from the intent; it is handed to SessionHelper and forwarded to the profile page
     * and to OrderAgainActivity.
     */
    private String input_dispatch_id = "";
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * One inflated page per service_info entry, rebuilt by setInfoVp and served by MyPagerAdapter
     * by position.
     */
    private List<LinearLayout> list_ll = new ArrayList<>();
    /**
     * Working copy of the profile's service_info. The same instance is cleared and refilled, never
     * replaced, so the adapter and page listener always read the current entries; its size decides
     * whether rl_vp is shown and how many dots exist.
     */
    private JSONArray list_service_info = new JSONArray();
    @BindView(R.id.rl_vp)
    RelativeLayout rl_vp;

    /**
     * Peer's account_id turned into a string, plus nickname and avatar, all filled from the
     * profile reply; they stay empty until then, and OnGratuity refuses to open the reward screen
     * while the id is empty.
     */
    private String input_hunter_id = "";
    private String input_hunter_nickname = "";
    private String input_hunter_avatar = "";
    /**
     * "data" object of the last successful profile reply; null before it, so the alias option
     * returns early, and getOrderInfo reads invite_room from it.
     */
    private JSONObject object_user_info;
    @BindView(R.id.tv_order_title)
    MarqueeTextView tv_order_title;
    @BindView(R.id.tv_order_status_desc)
    TextView tv_order_status_desc;
    @BindView(R.id.tv_handle_first)
    TextView tv_handle_first;
    @BindView(R.id.tv_handle_more)
    TextView tv_handle_more;
    @BindView(R.id.ll_vip)
    RelativeLayout ll_vip;

    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    /**
     * Current order number, taken from the profile or from an "order-change" push; a null or empty
     * value means no order bar is shown.
     */
    private String order_no = "";
    /**
     * Block flags from the profile; if either equals "banned", the order button on the service
     * pages only shows a toast.
     */
    private String ban_status = "";
    private String be_banned_status = "";
    /**
     * Preference key made from both IM account ids; it is null until the first profile reply.
     */
    private String notify_key;
    /**
     * Quick-reply entries, shared by reference with popupFastSpeak; while empty, OnFastSpeak loads
     * them from the server first.
     */
    private JSONArray list_speak = new JSONArray();
    /**
     * Action keys from the order detail's "handle" array; index 0 drives tv_handle_first and the
     * rest go to the "more" popup.
     */
    private JSONArray list_handle = new JSONArray();
    /**
     * Scratch list reused for the "more" popup: list_handle without its first entry.
     */
    private JSONArray list_handle_more = new JSONArray();
    private PopupFastSpeak popupFastSpeak;
    private UserInfoObserver uinfoObserver;
    /**
     * Snapshot of object_order taken when the settlement dialog opens; goAppraise reads it after
     * the settle reply, so a later detail refresh cannot change which order is appraised.
     */
    private JSONObject object_order_last;
    /**
     * cancel_order_time from system info, passed only to the boss cancel flow; 0 until system info
     * is read.
     */
    private int time_order_can_cancel = 0;
    /**
     * order_info and hunter_info of the last order detail reply, passed to OrderUtils by the
     * action callbacks.
     */
    private JSONObject object_order;
    private JSONObject object_hunter;
    /**
     * Unblock prompt; it is kept so that repeated profile replies do not stack a second prompt
     * over a visible one.
     */
    private DialogWarning dialogWarning;
    /**
     * Follows the system info's is_open_p2p ("Y" means true). It starts true; when false, getData
     * ignores pushes and getOrderInfo hides the order bar and invite entry.
     */
    private boolean is_open_p2p = true;
    /**
     * Makes the profile card in the message list be inserted only once per creation of this
     * activity, even though the profile is re-requested on every onStart.
     */
    private boolean is_first_in = true;
    /**
     * Mirrors the fragment's expanded-input state so the back key can collapse it before leaving.
     */
    private boolean isShowMoreInput = false;
    /**
     * Non-null while an invite dialog is pending, which blocks opening a second one; handler cases
     * 2184 and 2185 set it back to null.
     */
    private DialogWarning dialog_invite = null;
    @BindView(R.id.ll_invite_room)
    LinearLayout ll_invite_room;
    /**
     * Room to share. 0 makes the invite entry open the room editor; any other value opens the
     * invite dialog. It is set from the profile's invite_room and from the
     * "event_jump_self_room_im" event.
     */
    private int room_id;
    private String can_invite = "";
    @BindView(R.id.view_top)
    View view_top;
    /**
     * Float containers looked up in the layout; they may be absent, so both init methods check for
     * null.
     */
    private RelativeLayout room_float;
    private LinearLayout match_float;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound right after the base setup, because initView writes im_menu and initIm
        // writes tv_action_bar.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy.
        ActivityContainer.getInstance().add(this);
        is_first_in = true;
        initView();
        initIm();
        StatusBarUtil.setStatusBarColor(MessageP2PActivity.this, R.color.color_bg);

        //加入频道浮窗
        initRoomFloat();

        //匹配浮窗
        initMatchFloat();

        // The check stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reapplies the shared room float state: the stored left/top position, skipped while curTop is
     * -1, and visibility from FloatUtils.isShow. It runs in onCreate and again in every onResume,
     * so changes made on other screens appear here.
     */
    private void initRoomFloat() {
        room_float = findViewById(R.id.room_float);
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            final View layout_room_tv = findViewById(R.id.layout_room);
            layout_room_tv.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(layout_room_tv);
        }
    }

    /**
     * Same steps as initRoomFloat for the match float, using MatchUtils; refresh gets null data
     * here, while event_match_update passes real JSON.
     */
    private void initMatchFloat() {
        match_float = findViewById(R.id.match_float);
        if (match_float != null) {
            if (MatchUtils.get().curTop != -1) {
                MatchUtils.get().onViewReleased(match_float, MatchUtils.get().curLeft, MatchUtils.get().curTop);
            }
            final View layout_match = findViewById(R.id.layout_match);
            layout_match.setVisibility(MatchUtils.isShow ? View.VISIBLE : View.GONE);
            MatchUtils.get().refresh(layout_match, null);
        }
    }

    /**
     * Requesting the profile on every start means order state, block state and permissions are
     * reloaded when the user comes back from pages such as alias, report or appraise.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getUserInfoRequest();
    }

    private void initView() {
        // Extras are read before anything that depends on the peer id; SessionHelper keeps the
        // dispatch id for the session.
        input_accid = LXUtils.getIntentString(getIntent(), "accid");
        input_dispatch_id = LXUtils.getIntentString(getIntent(), "dispatch_id");
        SessionHelper.setDispatch_id(input_dispatch_id);
        // For these three accids the report and blacklist menu is hidden.
        if ("ddboss".equals(input_accid) || "idailian".equals(input_accid) || "dalralor".equals(input_accid)) {
            im_menu.setVisibility(View.GONE);
        }
        // The popup holds list_speak by reference; on confirm only the chosen entry's sequence is
        // put into the input box, and the text argument is not used.
        popupFastSpeak = new PopupFastSpeak(this, list_speak);
        popupFastSpeak.setmOnConfirmListener(new PopupFastSpeak.OnConfirmListener() {
            @Override
            public void onConfirm(String sequence, String text) {
                try {
                    if (fragment != null) {
                        fragment.setInput(sequence);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Returns cached system info, or "system_null" when there is none. In that case
        // time_order_can_cancel stays 0 and is_open_p2p stays true until the handler's
        // WHAT_LOAD_SUCCESS_SEVEN branch sets both from a fresh reply, which is why handler and 7
        // are passed.
        String json = LxStorageUtils.getSystemInfo(this, "all", handler, 7);
        if (!"system_null".equals(json)) {
            JSONObject object = JSONObject.parseObject(json);
            time_order_can_cancel = JsonUtils.getJsonInteger(object, "cancel_order_time");
            is_open_p2p = "Y".equals(JsonUtils.getJsonString(object, "is_open_p2p"));
        }
    }

    /**
     * Click dispatcher for the title bar, order buttons and invite entry; each branch that opens a
     * popup or page then calls SoftKeyBoardListener.isSoftShowing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.im_menu:
                // The four labels map in order to onSelectOne through onSelectFour: profile page,
                // alias edit, report and blacklist.
                PopupSelectNormal popSelectNormal = new PopupSelectNormal(this, "个人主页", "备注", "举报", "加入黑名单");
                popSelectNormal.show();
                popSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                    @Override
                    public void onSelectOne(String item) {
                        Intent intent = new Intent(MessageP2PActivity.this, InfoActivity.class);
                        intent.putExtra("account_id", input_hunter_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectTwo(String item) {
                        if (object_user_info == null) return;
                        Intent intent = new Intent(MessageP2PActivity.this, InfoAliasActivity.class);
                        intent.putExtra("info", object_user_info.toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectThree(String item) {
                        Intent intent = new Intent(MessageP2PActivity.this, ReportActivity.class);
                        intent.putExtra("account_id", input_hunter_id);
                        intent.putExtra("report_type", "report_user");
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectFour(String item) {
                        // The dialog gets handler, so the user's choice comes back as a Message;
                        // the WHAT_WARMING_SURE_TWO branch runs banRequest.
                        DialogWarning dialog = new DialogWarning(MessageP2PActivity.this, "2", "2", "加入黑名单，你将不再收到对方消息，并且你们相互看不到对方所有动态", handler);
                        dialog.show();
                    }
                });

                SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                break;
            case R.id.tv_handle_first:
                // tv_handle_first is visible only when list_handle has at least one entry (see
                // setFirstButton), so index 0 exists when it is clicked.
                OrderUtils.getInstance().handleClick(list_handle.getString(0), orderHandleListener);
                SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                break;
            case R.id.tv_handle_more:
                // Rebuilds the scratch list as list_handle minus its first key. The "more" button
                // is visible only with two or more keys, so the popup gets at least one, e.g.
                // [boss_cancel, order_detail] shows just order_detail.
                list_handle_more.clear();
                list_handle_more.addAll(list_handle);
                list_handle_more.remove(0);
                PopupOrderMoreHandle popOrderMore = new PopupOrderMoreHandle(this, list_handle_more);
                popOrderMore.show();
                popOrderMore.setMOnConfirmListener(new PopupOrderMoreHandle.OnPopDismissListener() {
                    @Override
                    public void select(String select) {
                        OrderUtils.getInstance().handleClick(select, orderHandleListener);
                    }
                });

                SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                break;
            case R.id.ll_invite_room:
                // With room_id 0 the room editor opens with come_from create_self_room_im and the
                // peer's id; otherwise an invite dialog opens unless one is already pending.
                if (room_id == 0) {
                    Intent intent = new Intent(MessageP2PActivity.this, RoomEditorActivity.class);
                    intent.putExtra("come_from", "create_self_room_im");
                    intent.putExtra("to_account_id", input_hunter_id);
                    startActivity(intent);
                } else {
                    if (dialog_invite == null) {
                        dialog_invite = new DialogWarning(MessageP2PActivity.this, "10", "进入我的个人房/爵位房，并将房间分享给 " + input_hunter_nickname, "确定", "取消", handler);
                        dialog_invite.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles app-wide events on the main thread by type string; float and match events are always
     * passed on at the end, whatever branch ran.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_bus_refresh_short")) {
            getSpeakContent();

        } else if (event.getType().equals("event_bus_send_notify")) {
            sendNotify();

        } else if (event.getType().equals("event_jump_self_room_im")) {
            // The event object must be an Integer room id, otherwise the cast fails; the invite
            // dialog then asks to share that room.
            room_id = (int) event.getObject();
            if (dialog_invite == null) {
                dialog_invite = new DialogWarning(MessageP2PActivity.this, "10", "进入我的个人房/爵位房，并将房间分享给 " + input_hunter_nickname, "确定", "取消", handler);
                dialog_invite.show();
            }

        } else if (event.getType().equals("onRewardGifts") || event.getType().equals("onRewardBags")) {
            // Reward results only give a toast when their type is "private_chat", the type
            // gotoRewardOut sends from this chat.
            String type = JsonUtils.getJsonString((JSONObject) event.getObject(), "type");
            if ("private_chat".equals(type)) {
                ToastUtils.toastShort("打赏成功");
            }
        }

        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * "float_control" shows or hides the room float by a "show" or "hide" payload, and
     * "float_refresh" redraws it; both skip quietly when the layout has no room float.
     */
    public void onFloatEvent(IEvent event) {
        if (event.getType().equals("float_control")) {
            String control = (String) event.getObject();
            View layout_room = findViewById(R.id.layout_room);
            if ("show".equals(control)) {
                if (layout_room != null)
                    layout_room.setVisibility(View.VISIBLE);

            } else if ("hide".equals(control)) {
                if (layout_room != null)
                    layout_room.setVisibility(View.GONE);
            }

        } else if (event.getType().equals("float_refresh")) {
            View layout_room = findViewById(R.id.layout_room);
            if (layout_room != null) {
                FloatUtils.get().refresh(layout_room);
            }
        }
    }

    /**
     * Match float equivalent: "event_match_control" shows or hides it, and "event_match_update"
     * redraws it with the event's JSON.
     */
    public void onMatchEvent(IEvent event) {
        if (event.getType().equals("event_match_control")) {
            String control = (String) event.getObject();
            View layout_match = findViewById(R.id.layout_match);
            if ("show".equals(control)) {
                if (layout_match != null)
                    layout_match.setVisibility(View.VISIBLE);

            } else if ("hide".equals(control)) {
                if (layout_match != null)
                    layout_match.setVisibility(View.GONE);
            }

        } else if (event.getType().equals("event_match_update")) {
            JSONObject json = (JSONObject) event.getObject();
            View layout_match = findViewById(R.id.layout_match);
            if (layout_match != null) {
                MatchUtils.get().refresh(layout_match, json);
            }
        }
    }

    /**
     * After an 800 ms delay on a Timer thread, switches to the UI thread and adds the stranger
     * notice once. It runs after each profile reply and on "event_bus_send_notify"; the timer is
     * cancelled after its single run so its thread ends.
     */
    private void sendNotify() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedShowMsg) {
                            // The stored value is a one-shot flag: only "Y" shows the notice, and
                            // writing "M" makes later calls with the same key do nothing.
                            if ("Y".equals(SharedPreferencesUtil.getPrefString(MessageP2PActivity.this, notify_key, ""))) {
                                fragment.addLocalMsg("对方为陌生人,您可以在我的-设置-消息设置中拒收此类消息");
                                SharedPreferencesUtil.setPrefString(MessageP2PActivity.this, notify_key, "M");
                            }
                        }
                    }
                });

                timer.cancel();
                cancel();
            }
        }, 800);
    }

    /**
     * Handles JSON pushes. They are ignored while private chat is off or the object is empty. A
     * push naming a different order is dropped unless it is "order-change", e.g. with order_no
     * "A1" a hunter-start for "B2" is ignored, but an order-change for "B2" switches to B2. Pushes
     * without order_no pass this filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject object) {
        if (!is_open_p2p) return;
        if (object != null && object.size() != 0) {
            String operation = object.getString("operation");
            String order_no_temp = object.getString("order_no");
            if (StringUtil.isNotNull(order_no_temp)) {
                if (!"order-change".equals(operation) && !order_no_temp.equals(order_no)) {
                    return;
                }
            }

            // The six examine, start and refresh operations only refresh the current order's
            // detail; "order-change" adopts the new number and reruns getOrderInfo, which decides
            // the whole header.
            if ("hunter-examine".equals(operation) || "hunter-start".equals(operation) || "hunter-refresh".equals(operation)
                    || "feature-examine".equals(operation) || "feature-start".equals(operation) || "feature-refresh".equals(operation)) {

                getOrderDetail();

            } else if ("order-change".equals(operation)) {
                order_no = order_no_temp;
                getOrderInfo();
            }
        }
    }

    /**
     * Fetches the detail of order_no; handler and 5 are passed so the reply comes back to
     * handler(Message), where setOrderDetail consumes it.
     */
    public void getOrderDetail() {
        OrderUtils.getInstance().getOrderDetail(MessageP2PActivity.this, order_no, handler, 5, false);
    }

    /**
     * For the three fixed accids no profile is requested and the pager, order bar and invite entry
     * are hidden; for other peers the request carries accid and get_order_no=1, and its reply is
     * the one that fills object_user_info.
     */
    public void getUserInfoRequest() {
        if ("ddboss".equals(input_accid) || "idailian".equals(input_accid) || "dalralor".equals(input_accid)) {
            rl_vp.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
            ll_invite_room.setVisibility(View.GONE);

        } else {
            org.json.JSONObject map = new org.json.JSONObject();
            try {
                map.put("accid", input_accid);
                map.put("get_order_no", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_DETAIL_V2, map, handler, 1, false, "");
        }
    }

    /**
     * Unblocks the peer; it differs from banRequest only in the action value "open" and the tag 2,
     * which lets handler tell the two replies apart.
     */
    public void openRequest() {
        org.json.JSONObject map = new org.json.JSONObject();
        try {
            map.put("ban_account_id", input_hunter_id);
            map.put("action", "open");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, map, handler, 2, false, "");
    }

    /**
     * Blocks the peer with action "ban" and tag 3; a successful reply closes the chat.
     */
    public void banRequest() {
        org.json.JSONObject map = new org.json.JSONObject();
        try {
            map.put("ban_account_id", input_hunter_id);
            map.put("action", "ban");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, map, handler, 3, false, "");
    }

    /**
     * Loads the quick-reply list with an empty body; the reply is turned into list_speak and the
     * popup is opened.
     */
    public void getSpeakContent() {
        org.json.JSONObject map = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_RETURN_SHORT, map, handler, 4, true, "");
    }

    /**
     * Sends the invitation for room_id to the peer after the room join succeeded; tag 10.
     */
    public void getInviteRequest() {
        org.json.JSONObject map = new org.json.JSONObject();
        try {
            map.put("room_id", room_id);
            map.put("account_id", input_hunter_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INVITE, map, handler, 10, false, "");
    }

    /**
     * Chooses which header block is visible. With private chat off, or with no order, the service
     * pager shows only if there are services, and the order bar and invite entry are hidden. With
     * an order the pager is hidden and the order bar shown.
     */
    private void getOrderInfo() {
        if (!is_open_p2p) {
            if (list_service_info.size() == 0) {
                rl_vp.setVisibility(View.GONE);
            } else {
                rl_vp.setVisibility(View.VISIBLE);
            }
            ll_order.setVisibility(View.GONE);
            ll_invite_room.setVisibility(View.GONE);
            return;
        }

        if (StringUtil.isNull(order_no)) {
            ll_order.setVisibility(View.GONE);
            ll_invite_room.setVisibility(View.GONE);
            if (list_service_info.size() == 0) {
                rl_vp.setVisibility(View.GONE);
            } else {
                rl_vp.setVisibility(View.VISIBLE);
            }
        } else {
            rl_vp.setVisibility(View.GONE);
            ll_order.setVisibility(View.VISIBLE);

            // Invite visibility comes from the profile's invite_room; can_invite defaults to "N",
            // so a missing block hides the entry. room_id is overwritten here, replacing any value
            // set by an earlier event.
            JSONObject invite_room = JsonUtils.getJsonObject(object_user_info, "invite_room");
            can_invite = JsonUtils.getJsonString(invite_room, "can_invite", "N");
            room_id = JsonUtils.getJsonInteger(invite_room, "room_id");
            if ("Y".equals(can_invite)) {
                ll_invite_room.setVisibility(View.VISIBLE);
            } else {
                ll_invite_room.setVisibility(View.GONE);
            }

            // The detail fetch fills the title, status and action buttons of the order bar made
            // visible above.
            getOrderDetail();
        }

    }

    /**
     * Runs after a successful settle reply, reading the snapshot object_order_last. It opens the
     * appraisal page only when identity is "boss" and win_num is non-zero; otherwise it reloads
     * the profile so the header shows the new order state. Fast repeat clicks are ignored.
     */
    public void goAppraise() {
        if (ClickUtils.isFastClick()) return;
        String order_no = object_order_last.getString("order_no");
        boolean isB = "boss".equals(object_order_last.getString("identity"));
        boolean isMine = JsonUtils.getJsonInteger(object_order_last, "win_num") == 0 ? false : true;

        if (isB && isMine) {
            Intent intent = new Intent(this, AppraiseActivity.class);
            intent.putExtra("order_no", order_no);
            startActivity(intent);
        } else {
            getUserInfoRequest();
        }
    }

    /**
     * Single dispatcher for dialog choices and request replies. Reply branches treat status 0 as
     * success and otherwise toast the server's message, except where noted.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_WARMING_CANCEL:
                // The cancel choice of a warning dialog closes the chat.
                finish();
                break;
            case Constants.WHAT_WARMING_SURE_TWO:
                banRequest();
                break;
            case Constants.WHAT_WARMING_SURE_SIX:
                openRequest();
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                // Profile reply. The step order matters: flags and notify_key come first so
                // sendNotify can use them, the peer fields come before setInfoVp and getOrderInfo
                // because their click handlers and requests read input_hunter_id, and order_no is
                // set just before getOrderInfo.
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    object_user_info = JsonUtils.getJsonObject(json, "data");
                    String is_can_send = JsonUtils.getJsonString(object_user_info, "is_can_send");
                    String is_need_notify = JsonUtils.getJsonString(object_user_info, "is_need_notify");
                    String netease_accid = JsonUtils.getJsonString(object_user_info, "netease_accid");

                    isCanSendMsg = "Y".equals(is_can_send);
                    isNeedShowMsg = "Y".equals(is_need_notify);
                    // Peer id first, then the user's own id, each passed through getImAccid; e.g.
                    // converted ids p1 and s2 give the key "p1s2", so each pair of users has its
                    // own key.
                    notify_key = IMUtils.get().getImAccid(netease_accid) + IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(this, "netease_accid"));
                    sendNotify();

                    input_hunter_id = JsonUtils.getJsonInteger(object_user_info, "account_id") + "";
                    input_hunter_nickname = JsonUtils.getJsonString(object_user_info, "nickname");
                    input_hunter_avatar = JsonUtils.getJsonString(object_user_info, "avatar");
                    JSONArray service_info = JsonUtils.getJsonArray(object_user_info, "service_info");
                    list_service_info.clear();
                    // Refilling the shared instance keeps the adapter and the page listener on the
                    // current data; an empty list just hides the pager.
                    list_service_info.addAll(service_info);
                    if (list_service_info.size() == 0) {
                        rl_vp.setVisibility(View.GONE);
                    } else {
                        setInfoVp();
                    }

                    order_no = JsonUtils.getJsonString(object_user_info, "order_no");
                    getOrderInfo();

                    ban_status = JsonUtils.getJsonString(object_user_info, "ban_status");
                    be_banned_status = JsonUtils.getJsonString(object_user_info, "be_banned_status");

                    // If the user has blocked the peer, an unblock prompt opens unless one is
                    // already showing, and never while finishing. Back on the prompt closes the
                    // whole chat; confirming leads to openRequest through WHAT_WARMING_SURE_SIX.
                    if ("banned".equals(ban_status)) {
                        if (dialogWarning == null || !dialogWarning.isShowing()) {
                            dialogWarning = new DialogWarning(this, "6", "对方被您加入黑名单中,是否移出黑名单？", handler);
                            if (!isFinishing()) dialogWarning.show();
                            dialogWarning.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        finish();
                                    }
                                    return false;
                                }
                            });
                        }
                    }

                    // The VIP block shows only when vip_thumb is non-empty; the thumbnail URL is
                    // converted at size 36 before loading.
                    String vip_thumb = JsonUtils.getJsonString(object_user_info, "vip_thumb");
                    if (StringUtil.isNull(vip_thumb)) {
                        ll_vip.setVisibility(View.GONE);
                    } else {
                        ll_vip.setVisibility(View.VISIBLE);
                        String vip_badge = JsonUtils.getJsonString(object_user_info, "vip_badge");
                        LXUtils.setImage(this, LXUtils.convertUrl(vip_thumb, 36, true), iv_vip);
                        tv_vip.setText(vip_badge);
                    }

                    // The profile card is inserted into the message list only for the first reply
                    // after creation, after deleting any old one; deleteLocalInfoCardMore runs on
                    // every reply.
                    if (fragment != null && is_first_in) {
                        fragment.deleteLocalInfoCard();
                        fragment.addLocalInfoCard(object_user_info);
                        is_first_in = false;
                    }
                    if (fragment != null) {
                        fragment.deleteLocalInfoCardMore();
                    }

                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // Unblock reply: on success the prompt is dismissed and ban_status becomes "open",
                // so ordering from the pager works again without reloading (if be_banned_status
                // allows it).
                JSONObject jsonShield = (JSONObject) msg.obj;
                if (jsonShield.getInteger("status") == 0) {
                    if (dialogWarning != null) dialogWarning.dismiss();
                    ban_status = "open";
                } else {
                    ToastUtils.toastShort(jsonShield.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                // Quick replies are rebuilt from scratch and entries with an empty "short" are
                // skipped, e.g. [{short:""},{short:"hi",sequence:3}] keeps one entry with sequence
                // 3. Each kept entry carries type, short and sequence, and the popup opens after
                // loading.
                JSONObject jsonFastSpeak = (JSONObject) msg.obj;
                list_speak.clear();
                JSONArray data = JsonUtils.getJsonArray(jsonFastSpeak, "data");
                if (data != null && data.size() != 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject object = JsonUtils.getJsonObject(data, i);
                        String type = JsonUtils.getJsonString(object, "type");
                        String returnShort = JsonUtils.getJsonString(object, "short");
                        int sequence = JsonUtils.getJsonInteger(object, "sequence");
                        if (StringUtil.isNotNull(returnShort)) {
                            JSONObject json_return = new JSONObject();
                            json_return.put("type", type);
                            json_return.put("short", returnShort);
                            json_return.put("sequence", sequence);
                            list_speak.add(json_return);
                        }
                    }
                }
                popupFastSpeak.setData(list_speak);
                if (popupFastSpeak != null) {
                    SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                    popupFastSpeak.show();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                // Order detail reply: its data object replaces the order bar content.
                JSONObject jsonOrderDetail = (JSONObject) msg.obj;
                if (jsonOrderDetail.getInteger("status") == 0) {
                    JSONObject order_detail = JsonUtils.getJsonObject(jsonOrderDetail, "data");
                    setOrderDetail(order_detail);
                } else {
                    ToastUtils.toastShort(jsonOrderDetail.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                // Settle reply: on success the appraisal flow continues with the snapshot order.
                JSONObject jsonAppraise = (JSONObject) msg.obj;
                if (jsonAppraise.getInteger("status") == 0) {
                    goAppraise();
                } else {
                    ToastUtils.toastShort(jsonAppraise.getString("message"));
                }
                break;
            // Start-service reply: the message is toasted whether or not the call worked, and on
            // success the detail is reloaded so the buttons show the order's new stage.
            case Constants.WHAT_LOAD_SUCCESS_EIGHT:
                JSONObject jsonStatus = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonStatus.getString("message"));
                if (jsonStatus.getInteger("status") == 0) {
                    getOrderDetail();
                }
                break;
            // Cancel-complaint reply, handled like start-service: toast first, reload the detail
            // on success.
            case Constants.WHAT_LOAD_SUCCESS_NINE:
                JSONObject jsonCancelComplaint = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonCancelComplaint.getString("message"));
                if (jsonCancelComplaint.getInteger("status") == 0) {
                    getOrderDetail();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TEN:
                // Invite reply: the server's message is toasted.
                JSONObject jsonResult = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonResult.getString("message"));
                jsonResult.getInteger("status").intValue();
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN:
                // Fresh system info is stored through LxStorageUtils and the two cached values are
                // updated; a failed reply leaves them unchanged.
                JSONObject json_system = (JSONObject) msg.obj;
                if (json_system.getInteger("status") == 0) {
                    JSONObject data_system = JsonUtils.getJsonObject(json_system, "data");
                    LxStorageUtils.saveSystemInfo(this, data_system);
                    time_order_can_cancel = JsonUtils.getJsonInteger(data_system, "cancel_order_time");
                    is_open_p2p = "Y".equals(JsonUtils.getJsonString(data_system, "is_open_p2p"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                // Blacklist reply: on success the chat closes.
                JSONObject jsonAddblack = (JSONObject) msg.obj;
                if (jsonAddblack.getInteger("status") == 0) {
                    finish();
                } else {
                    ToastUtils.toastShort(jsonAddblack.getString("message"));
                }
                break;
            // Invite dialog confirmed: dialog_invite is cleared so a new one can open later, then
            // room_id is joined, and the invite is sent unless the callback reports "fail".
            case 2184:
                dialog_invite = null;
                JoinRoomUtils.get().toJoinRoom(MessageP2PActivity.this, "", room_id + "", new JSONObject(), new JoinRoomUtils.Callback() {
                    @Override
                    public void onCallback(Object obj) {
                        if (!"fail".equals(obj)) {
                            getInviteRequest();
                        }
                    }
                });

                break;
            case 2185:
                // Invite dialog dismissed without joining: only the pending marker is cleared.
                dialog_invite = null;
                break;
            default:
                break;
        }
    }

    /**
     * Fills the order bar from an order detail. It sets the static MessageFragment.onFirstChat
     * flag, appends activity_info after " | " when present (title "X" with activity "Y" shows "X |
     * Y"), replaces list_handle and restyles the first button.
     */
    private void setOrderDetail(JSONObject order_detail) {
        MessageFragment.onFirstChat = true;

        object_order = JsonUtils.getJsonObject(order_detail, "order_info");
        object_hunter = JsonUtils.getJsonObject(order_detail, "hunter_info");
        JSONArray handle = JsonUtils.getJsonArray(order_detail, "handle");
        String title = JsonUtils.getJsonString(object_order, "title");
        String activity_info = JsonUtils.getJsonString(object_order, "activity_info");
        String order_status_detail = JsonUtils.getJsonString(object_order, "order_status_detail");
        if (StringUtil.isNotNull(activity_info)) {
            activity_info = " | " + activity_info;
        }
        tv_order_title.setText(title + activity_info);
        tv_order_status_desc.setText(order_status_detail);

        list_handle.clear();
        list_handle.addAll(handle);
        setFirstButton();
    }

    /**
     * Styles tv_handle_first from the first action key. With no keys the first button is GONE and
     * "more" INVISIBLE; with one key "more" is INVISIBLE, so it keeps its space. A key outside
     * these branches keeps the previous label and style.
     */
    private void setFirstButton() {
        if (list_handle == null || list_handle.size() == 0) {
            tv_handle_first.setVisibility(View.GONE);
            tv_handle_more.setVisibility(View.INVISIBLE);

        } else {
            if (list_handle.size() < 2) {
                tv_handle_more.setVisibility(View.INVISIBLE);
            } else {
                tv_handle_more.setVisibility(View.VISIBLE);
            }

            tv_handle_first.setVisibility(View.VISIBLE);
            String first_button = list_handle.getString(0);
            // Both cancel keys share one red-bordered label; "boss_again" alone gets a filled red
            // background, and the complaint keys use the gray style.
            if (first_button.equals("boss_cancel") || first_button.equals("hunter_cancel")) {
                tv_handle_first.setText("取消订单");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("boss_again")) {
                tv_handle_first.setText("再来一单");
                tv_handle_first.setTextColor(getResources().getColor(R.color.white));
                tv_handle_first.setBackgroundResource(R.drawable.shape_bg_red_r50);

            } else if (first_button.equals("play_start")) {
                tv_handle_first.setText("开始服务");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("hunter_start")) {
                tv_handle_first.setText("开始服务");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("boss_settlement")) {
                tv_handle_first.setText("结算");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("hunter_examine")) {
                tv_handle_first.setText("提交结果");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("not_allow_complaint")) {
                tv_handle_first.setText("投诉");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_color3_r50);

            } else if (first_button.equals("boss_complaint") || first_button.equals("hunter_complaint")) {
                tv_handle_first.setText("投诉");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_color3_r50);

            } else if (first_button.equals("boss_cancel_complaint") || first_button.equals("hunter_cancel_complaint")) {
                tv_handle_first.setText("取消投诉");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_color3_r50);

            } else if (first_button.equals("order_detail")) {
                tv_handle_first.setText("订单详情");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);

            } else if (first_button.equals("prove_pic")) {
                tv_handle_first.setText("证明截图");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r50);
            }
        }
    }

    /**
     * Page dots, one per service entry; initIcons creates them only when there are at least two
     * entries.
     */
    private ImageView[] icons;

    /**
     * Builds one page per service entry, showing title, price as "price币 / unit" (price "10" and
     * unit "x" give "10币 / x") and a round game image converted at size 38. A new adapter is set
     * on each call, then the dots are rebuilt.
     */
    private void setInfoVp() {
        list_ll.clear();
        for (int i = 0; i < list_service_info.size(); i++) {
            JSONObject service_info = JsonUtils.getJsonObject(list_service_info, i);
            String chat_title = JsonUtils.getJsonString(service_info, "chat_title");
            String price = JsonUtils.getJsonString(service_info, "price");
            String unit = JsonUtils.getJsonString(service_info, "unit");
            String thumb = JsonUtils.getJsonString(service_info, "thumb");
            String type = JsonUtils.getJsonString(service_info, "type");
            String game = JsonUtils.getJsonString(service_info, "game");
            JSONArray user_privilege = JsonUtils.getJsonArray(service_info, "user_privilege");

            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_layout_ll_info_vp, null);
            TextView tv_title = (TextView) ll_item.findViewById(R.id.tv_title);
            ImageView cim_game = (ImageView) ll_item.findViewById(R.id.cim_game);
            TextView tv_order_price = (TextView) ll_item.findViewById(R.id.tv_order_price);
            TextView tv_order = (TextView) ll_item.findViewById(R.id.tv_order);

            tv_title.setText(chat_title);
            LXUtils.setRainbow(this, tv_title, R.color.color_text_1, user_privilege);
            tv_order_price.setText(price + "币 / " + unit);
            LXUtils.setImageCircle(this, LXUtils.convertUrl(thumb, 38, true), R.mipmap.ic_register_avatar_male_s, cim_game);
            tv_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // Either block flag being "banned" stops ordering; otherwise the order page
                    // opens with the service's type, game, the peer and the dispatch id.
                    if ("banned".equals(be_banned_status) || "banned".equals(ban_status)) {
                        ToastUtils.toastShort("由于拉黑限制，无法下单");
                    } else {
                        Intent intent = new Intent(MessageP2PActivity.this, OrderAgainActivity.class);
                        intent.putExtra("type", LXUtils.checkOrderType(type));
                        intent.putExtra("game", game);
                        intent.putExtra("hunter_id", input_hunter_id);
                        intent.putExtra("dispatch_id", input_dispatch_id);
                        startActivity(intent);
                    }
                }
            });

            list_ll.add(ll_item);
        }
        viewPager.setAdapter(new MyPagerAdapter());

        initIcons();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The disabled dot marks the current page: all dots are enabled, then the selected
                // one is disabled, as initIcons does for page 0.
                for (int i = 0; i < list_service_info.size(); i++) {
                    icons[i].setEnabled(true);
                }
                icons[position].setEnabled(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private int[] indicator_res = {R.drawable.indicator_selected_not, R.drawable.indicator_selected};
    /**
     * Clears the dot row, and with fewer than two services leaves it empty. Otherwise it adds a
     * 16x6 dp dot with 3 dp side padding for each service, tags it with its index and disables the
     * first one as the current page.
     */
    public void initIcons() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout);
        ll.removeAllViews();
        if (list_service_info == null || list_service_info.size() < 2) {
            return;
        }
        icons = new ImageView[list_service_info.size()];
        for (int i = 0; i < list_service_info.size(); i++) {
            ImageView imageView = new ImageView(this);
            ll.addView(imageView);
            imageView.setImageResource(R.drawable.dot);
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewUtils.dp2px(this, 16), ViewUtils.dp2px(this, 6));
            imageView.setPadding(ViewUtils.dp2px(this, 3), 0, ViewUtils.dp2px(this, 3), 0);
            imageView.setLayoutParams(layoutParams);
            icons[i] = imageView;
            icons[i].setEnabled(true);
            icons[i].setTag(i);
        }
        icons[0].setEnabled(false);
    }

    /**
     * Pages are the views in list_ll themselves, so each page's key object is its view and
     * isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list_ll == null ? 0 : list_ll.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view may still have a parent, for example from an earlier adapter; adding a
            // view that has a parent throws IllegalStateException, so the old parent is emptied
            // first.
            ViewGroup vp = (ViewGroup) list_ll.get(position).getParent();
            if (vp != null) {
                vp.removeAllViews();
            }

            container.addView(list_ll.get(position));
            return list_ll.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal is skipped when the position is past the current list, for example after
            // setInfoVp rebuilt list_ll with fewer pages.
            if (list_ll.size() > position) {
                container.removeView(list_ll.get(position));
            }
        }
    }

    /**
     * Opens a chat with the given account, sent as both accid (read by this class) and account,
     * plus the default P2P customization. FLAG_ACTIVITY_NEW_TASK lets it start from a context that
     * is not an activity.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("accid", account);
        intent.putExtra("account", account);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.setClass(context, MessageP2PActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, but also passes the dispatch id that initView hands to
     * SessionHelper.
     */
    public static void start(Context context, String account, String dispatch_id) {
        Intent intent = new Intent();
        intent.putExtra("accid", account);
        intent.putExtra("dispatch_id", dispatch_id);
        intent.putExtra("account", account);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.setClass(context, MessageP2PActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Pushes the resume flag to the fragment, starts analytics page tracking under a name chosen
     * by accid, and reapplies both floats.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        if (fragment != null) {
            fragment.setResume(isResume);
        }

        if ("ddboss".equals(input_accid)) {
            MobclickAgent.onPageStart("page_xitongtongzhiye");
        } else if ("idailian".equals(input_accid)) {
            MobclickAgent.onPageStart("page_dongtaitongzhiye");
        } else if ("dalralor".equals(input_accid)) {
            MobclickAgent.onPageStart("page_dingdantongzhiye");
        } else {
            MobclickAgent.onPageStart("page_siliaoye");
        }
        MobclickAgent.onResume(this);

        initRoomFloat();
        initMatchFloat();
    }

    /**
     * Ends tracking under the same accid-based name chosen in onResume; the two chains must stay
     * in step for page pairs to match.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if ("ddboss".equals(input_accid)) {
            MobclickAgent.onPageEnd("page_xitongtongzhiye");
        } else if ("idailian".equals(input_accid)) {
            MobclickAgent.onPageEnd("page_dongtaitongzhiye");
        } else if ("dalralor".equals(input_accid)) {
            MobclickAgent.onPageEnd("page_dingdantongzhiye");
        } else {
            MobclickAgent.onPageEnd("page_siliaoye");
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Resume is cleared on stop, not on pause, so the fragment still counts as resumed while
     * partly covered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        if (fragment != null) {
            fragment.setResume(isResume);
        }
    }

    /**
     * Tears down what onCreate and initIm set up: it removes the profile card, finishes the reward
     * popup, leaves the activity container, unregisters EventBus and IM observers, and drops
     * queued handler messages so late replies never run. Last it posts "event_bus_p2p_destroy".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment.deleteLocalInfoCard();
        }
        PopupRewardOut.finishActivity();

        ActivityContainer.getInstance().remove(this);
        EventBus.getDefault().unregister(this);

        ProgressDialogHelper.doDismiss();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        SoftKeyBoardListener.get().release();
        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().post(new IEvent("event_bus_p2p_destroy", ""));
    }

    /**
     * Builds the message fragment from the intent extras with session type P2P and wires its input
     * callbacks to this activity; the reference is kept in the fragment field.
     */
    @Override
    public MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        fragment.setCallbackInputClick(new MessageFragment.CallbackInputClick() {
            @Override
            public void OnGratuity() {
                // Reward needs the peer id from the profile; before it arrives the tap does
                // nothing.
                if (ClickUtils.isFastClick()) return;
                if (StringUtil.isNull(input_hunter_id)) return;
                gotoRewardOut();
                SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
            }

            @Override
            public void OnFastSpeak() {
                // The first tap loads quick replies, and the handler opens the popup when they
                // arrive; later taps open the cached list.
                if (list_speak.size() == 0) {
                    getSpeakContent();

                } else {
                    if (popupFastSpeak != null) {
                        SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                        popupFastSpeak.show();
                    }
                }
            }

            @Override
            public void OnSendMessage(String text) {
                if (fragment == null) return;
                // When sending is allowed, a text message for the fragment's account and session
                // type is handed to the proxy, and the input is cleared only if it was accepted.
                // When not allowed, a local notice is added and the input is still cleared.
                if (isCanSendMsg) {
                    IMMessage message = MessageBuilder.createTextMessage(
                            fragment.container.account, fragment.container.sessionType, text);
                    if (fragment.container.proxy.sendMessage(message)) {
                        fragment.restoreText();
                    }

                } else {
                    fragment.addLocalMsg("对方开启了陌生人消息保护,您发出的消息将不会被收到");
                    fragment.restoreText();
                }
            }

            @Override
            public void OnShowPop() {
                // The first option opens the picture picker (showPop(0)) and the second the video
                // picker (showPop(1)); the third and fourth are not offered.
                PopupSelectNormal popupSelectNormal = new PopupSelectNormal(MessageP2PActivity.this, "选择上传图片", "选择上传视频");
                popupSelectNormal.show();
                popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                    @Override
                    public void onSelectOne(String item) {
                        if (fragment == null) return;
                        fragment.showPop(0);
                    }

                    @Override
                    public void onSelectTwo(String item) {
                        if (fragment == null) return;
                        fragment.showPop(1);
                    }

                    @Override
                    public void onSelectThree(String item) {

                    }

                    @Override
                    public void onSelectFour(String item) {

                    }
                });
            }

            @Override
            public void OnShowMoreInput(boolean isShowMoreInput) {
                MessageP2PActivity.this.isShowMoreInput = isShowMoreInput;
            }

            @Override
            public void OnChangeBg() {
                // A background change from the fragment hides view_top.
                view_top.setVisibility(View.GONE);
            }
        });

        return fragment;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    /**
     * Sets the title, shows online state, then registers user-info, notification, contact and
     * online-state observers; onDestroy unregisters them with the same methods and false.
     */
    private void initIm() {
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    /**
     * Clears the toolbar title and shows the peer's display name in the custom action bar text
     * instead.
     */
    private void requestBuddyInfo() {
        setTitle("");
        if (tv_action_bar != null) {
            tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    }

    /**
     * One method both registers and unregisters, so the two sides stay symmetric; the user-info
     * observer is handled by its own helpers.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedListener, register);
    }

    /**
     * Online-state observers are used only when the UI kit has online state enabled, matching
     * displayOnlineState.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * Any friend or blacklist change reloads the title, since the display name for sessionId may
     * depend on it.
     */
    ContactChangedObserver contactChangedListener = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle("");
            if (tv_action_bar != null) {
                tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle("");
            if (tv_action_bar != null) {
                tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle("");
            if (tv_action_bar != null) {
                tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle("");
            if (tv_action_bar != null) {
                tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            }
        }
    };

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Refreshes the subtitle only when the changed accounts include this chat's peer.
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications for this P2P session pass on.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            handleCustomNotification(message);
        }
    };

    /**
     * The observer is created once and kept, so unregisterUserInfoObserver removes the same
     * instance that was registered.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    protected void handleCustomNotification(CustomNotification message) {
        if (!isResume) {
            return;
        }
    }

    /**
     * OrderUtils.handleClick maps an action key to one of these callbacks. Those that call the
     * server pass handler with a tag: 8 for starting service (both start keys), 9 for cancelling a
     * complaint and 6 for settling; the others open pages or dialogs.
     */
    OrderUtils.OnHandleClickListener orderHandleListener = new OrderUtils.OnHandleClickListener() {
        @Override
        public void hunterExamine() {
            OrderUtils.getInstance().goExamine(MessageP2PActivity.this, object_order);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void playStart() {
            OrderUtils.getInstance().startServer(MessageP2PActivity.this, order_no, handler, 8, false);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void hunterStart() {
            OrderUtils.getInstance().startServer(MessageP2PActivity.this, order_no, handler, 8, false);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void hunterCancel() {
            OrderUtils.getInstance().goHunterCancelOrder(MessageP2PActivity.this, object_order);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossCancel() {
            OrderUtils.getInstance().goBossCancelOrder(MessageP2PActivity.this, time_order_can_cancel, object_order);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossAgain() {
            OrderUtils.getInstance().goOrderAgain(MessageP2PActivity.this, object_order, object_hunter);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossComment() {
            OrderUtils.getInstance().goComment(MessageP2PActivity.this, order_no);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossSettlement() {
            if (ClickUtils.isFastClick()) return;
            // Snapshot before the settle dialog opens, so goAppraise later reads the order that
            // was actually settled.
            object_order_last = object_order;
            DialogSettle dialogSettle = new DialogSettle(MessageP2PActivity.this, object_order);
            dialogSettle.show();
            dialogSettle.setOnSettleListener(new DialogSettle.OnSettleListener() {
                @Override
                public void onSettle() {
                    OrderUtils.getInstance().settle(MessageP2PActivity.this, object_order, handler, 6);
                }
            });

            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void notComplaint() {
            ToastUtils.toastShort("投诉次数过多，无法再次投诉");
        }

        @Override
        public void complaint() {
            OrderUtils.getInstance().goComplaint(MessageP2PActivity.this, order_no);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void cancelComplaint() {
            OrderUtils.getInstance().cancelComplaint(MessageP2PActivity.this, order_no, handler, 9, false);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void goOrderDetail() {
            if (ClickUtils.isFastClick()) return;
            Intent intent = new Intent(MessageP2PActivity.this, OrderDetailCommonActivity.class);
            intent.putExtra("order_no", order_no);
            startActivity(intent);
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void goOrderPic() {
            OrderUtils.getInstance().goProvePic(MessageP2PActivity.this, JsonUtils.getJsonArray(object_order, "prove_pic"));
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }
    };

    /**
     * Opens the reward screen with a one-item list holding the peer, already selected, and type
     * "private_chat", which onEvent checks before toasting success.
     */
    private void gotoRewardOut() {
        JSONArray array = new JSONArray();
        JSONObject item_hunter = new JSONObject();
        item_hunter.put("account_id", input_hunter_id);
        item_hunter.put("avatar", input_hunter_avatar);
        item_hunter.put("nickname", input_hunter_nickname);
        item_hunter.put("type", "");
        item_hunter.put("select", true);
        array.add(item_hunter);

        Intent intent = new Intent(this, PopupRewardOut.class);
        intent.putExtra("type", "private_chat");
        intent.putExtra("lists", array.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.dialog_enter, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press collapses the expanded input instead of leaving; repeat events from
        // a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowMoreInput && fragment != null) {
                fragment.cancelMoreInput();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory;
     * messages arriving after it is collected are dropped.
     */
    private static class UIHandler extends Handler {

        WeakReference<MessageP2PActivity> activityRef;

        public UIHandler(MessageP2PActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageP2PActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Field initializers run at construction, so handler exists before onCreate, where initView
     * already passes it to getSystemInfo.
     */
    private Handler handler = new UIHandler(MessageP2PActivity.this);

    @Override
    protected int getContentViewId() {
        // Layout inflated by the base activity; it must contain every bound id and the
        // message_fragment_container used in fragment().
        return R.layout.activity_layout_message_p2p;
    }
}
