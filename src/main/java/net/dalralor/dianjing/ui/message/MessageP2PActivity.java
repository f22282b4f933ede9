/*
 * Runs a one-to-one chat screen. It hosts a MessageFragment for the conversation and, above it,
 * shows either a pager of the peer's service offers or a header for the current order with its
 * action buttons. Each time the screen starts it requests the peer's profile. The reply comes back
 * through the weak-reference UIHandler into handler(Message), which sets the send and notice
 * flags, offers, order number, ban state and VIP badge, and then lets getOrderInfo choose which
 * header to show. EventBus delivers order broadcasts to getData and UI events to onEvent, while
 * order buttons route through OrderUtils.handleClick into handleClickListener. Kit observers
 * registered by initIm during onCreate are released again in onDestroy.
 */
package net.dalralor.dianjing.ui.message;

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
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogSettle;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupFastSpeak;
import net.dalralor.dianjing.dialog.PopupGratuityOut;
import net.dalralor.dianjing.dialog.PopupOrderMoreHandle;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.my.info.InfoAliasActivity;
import net.dalralor.dianjing.ui.my.info.ReportActivity;
import net.dalralor.dianjing.ui.order.order_common.OrderDetailCommonActivity;
import net.dalralor.dianjing.ui.order.order_normal.AppraiseActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.OrderUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 点对点聊天界面
 */
public class MessageP2PActivity extends BaseMessageActivity {

    /**
     * Hidden for the three fixed accounts and whenever there are no service offers; getOrderInfo
     * shows it only while no order number is known.
     */
    @BindView(R.id.rl_vp)
    RelativeLayout rl_vp;//报价布局
    /**
     * Holds one inflated LinearLayout page per service offer, built by setInfoVp and served by
     * MyPagerAdapter.
     */
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_action_bar)
    TextView tv_action_bar;//标题
    /**
     * initView hides this menu for the three fixed accounts, so those chats have no profile,
     * alias, report or blacklist actions.
     */
    @BindView(R.id.im_menu)
    ImageView im_menu;//右上角菜单

    /**
     * Hidden when the fragment calls OnChangeBg; nothing in this class makes it visible again.
     */
    @BindView(R.id.view_top)
    View view_top;
    /**
     * The VIP image, text and container are shown only when the profile reply carries a non-empty
     * vip_thumb.
     */
    @BindView(R.id.iv_vip)
    ImageView iv_vip;//vip
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.ll_vip)
    RelativeLayout ll_vip;

    //订单信息布局
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    /**
     * setOrderDetail sets this to the order title, followed by " | " and activity_info when that
     * is non-empty.
     */
    @BindView(R.id.tv_order_title)
    MarqueeTextView tv_order_title;
    @BindView(R.id.tv_order_status_desc)
    TextView tv_order_status_desc;
    /**
     * setFirstButton derives the label and style from the first entry of list_handle; a tap
     * dispatches that same entry through OrderUtils.handleClick.
     */
    @BindView(R.id.tv_handle_first)
    TextView tv_handle_first;
    /**
     * Visible only when list_handle has two or more entries; INVISIBLE rather than GONE keeps its
     * space in the row.
     */
    @BindView(R.id.tv_handle_more)
    TextView tv_handle_more;

    //订单信息布局 备注
    @BindView(R.id.ll_note)
    LinearLayout ll_note;
    /**
     * Filled with the order note after a "备注:" prefix; its container is closed per order and peer
     * through a stored preference.
     */
    @BindView(R.id.tv_order_note)
    TextView tv_order_note;

    /**
     * Assigned in fragment(); callers check for null because it stays null until that method runs.
     */
    private MessageFragment fragment;

    /**
     * Kept so the unblock prompt is not stacked when a second profile reply arrives, and so a
     * successful unblock can dismiss it.
     */
    private DialogWarning dialogWarning;
    /**
     * True between onResume and onStop; the value is pushed into the fragment and checked by
     * onCustomNotification.
     */
    private boolean isResume = false;
    /**
     * Both default to true until a profile reply arrives. When isCanSendMsg is false,
     * OnSendMessage adds a local notice instead of sending, and isNeedShowMsg gates the stranger
     * notice in sendNotify.
     */
    private boolean isCanSendMsg = true, isNeedShowMsg = true;
    /**
     * Read from the "accid" intent extra and compared with three fixed account strings to hide
     * order UI, menu and profile request.
     */
    private String input_accid = "";
    /**
     * Stays null until a profile request succeeds, so the alias menu entry does nothing before
     * then.
     */
    private JSONObject object_user_info;//个人主页信息
    /**
     * Dot indicators for the offer pager; initIcons allocates a new array only when there are at
     * least two offers.
     */
    private ImageView[] icons;
    /**
     * One page view per offer, in the same index order as list_service_info, so the pager position
     * maps straight to an offer.
     */
    private List<LinearLayout> list_ll = new ArrayList<>();
    private JSONArray list_service_info = new JSONArray();
    /**
     * The tip popup; OnGratuity fills it with the peer as the only receiver before showing it.
     */
    public PopupGratuityOut gratuity = null;
    /**
     * Built over list_speak; the short-phrase reply refreshes its data before it is shown.
     */
    private PopupFastSpeak popupFastSpeak;

    /**
     * Set from the profile's account_id and turned into a string; while it is empty, tipping
     * returns early and menu actions carry an empty account id.
     */
    private String input_hunter_id = "";
    /**
     * Comes from the profile reply or from an order-change broadcast; every order request and the
     * note preference key use it.
     */
    private String order_no = "";
    /**
     * Any "banned" value in either field blocks ordering from an offer page; "banned" in
     * ban_status alone also raises the unblock prompt.
     */
    private String ban_status = "", be_banned_status = "";
    /**
     * object_order_last is a snapshot taken when settlement starts, so goAppraise reads the
     * settled order even if a later detail reply replaces object_order.
     */
    private JSONObject object_order, object_hunter, object_order_last;
    /**
     * Order operation keys in server order: index 0 drives the first button, and the rest feed the
     * "more" popup.
     */
    private JSONArray list_handle = new JSONArray();
    private JSONArray list_speak = new JSONArray();
    /**
     * Reused buffer for the "more" popup, rebuilt on every tap as list_handle minus its first
     * entry.
     */
    private JSONArray list_handle_more = new JSONArray();
    /**
     * Read as cancel_order_time from the system info and passed unchanged to the boss cancel flow.
     */
    private int time_order_can_cancel = 0;
    /**
     * While false, getData ignores every order broadcast and getOrderInfo keeps the order header
     * and note hidden.
     */
    private boolean is_open_p2p = true;//是否开启私聊 默认都开启

    /**
     * Set by the fragment's OnShowMoreInput callback; onKeyDown reads it so that back closes the
     * extra input panel instead of leaving.
     */
    private boolean isShowMoreInput = false;
    /**
     * Preference key made of the peer's IM accid followed by the user's own. The stranger notice
     * is added only while the stored value is "Y", after which it is rewritten to "M".
     */
    private String notify_key;
    private RelativeLayout room_float;

    /**
     * Bind views first, because initView immediately hides im_menu and the later steps touch bound
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ActivityContainer.getInstance().add(this);

        initView();
        initIm();
        StatusBarUtil.setWhiteStatus(this);

        //进入页面 执行 刷新 显示悬浮窗动画 恢复初始样式
        room_float = findViewById(R.id.room_float);
        // The floating widget may be absent from the layout. Its position is restored only when a
        // previous top was stored (curTop not -1), and its visibility follows the shared
        // FloatUtils.isShow flag.
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(room_float);
        }

        // EventBus throws when a subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Requesting the profile on every start refreshes the header, ban state and offers when
        // the user returns from screens opened here, such as alias, report or ordering.
        getUserInfoRequest();
    }

    private void initView() {
        try {
            // The lookup is wrapped, and input_accid keeps its empty default if it fails.
            input_accid = getIntent().getStringExtra("accid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three fixed accounts get no menu; getUserInfoRequest also skips the profile request
        // for them and hides the order UI.
        if ("ddboss".equals(input_accid) || "idailian".equals(input_accid) || "dalralor".equals(input_accid)) {
            im_menu.setVisibility(View.GONE);
        }
        // Both reward paths toast the same text and post update_postslist with the popup's current
        // post id, so subscribers elsewhere can refresh.
        gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {
            @Override
            public void onRewardGifts(int postId, List<GiftUtils.User> list_user, InfoGift object_gift) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }

            @Override
            public void onRewardBags(int postId, List<GiftUtils.User> list_user, InfoGift object_gift) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }
        });

        // A chosen phrase is placed into the fragment's input box and is not sent until the user
        // sends it.
        popupFastSpeak = new PopupFastSpeak(this, list_speak);
        popupFastSpeak.setmOnConfirmListener(new PopupFastSpeak.OnConfirmListener() {
            @Override
            public void onConfirm(String content, String type) {
                try {
                    if (fragment != null) fragment.setInput(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When the stored string is not "system_null", the cached JSON is parsed now. The handler
        // and tag 7 are handed to the storage helper, and the system-info case of handler(Message)
        // sets the same two fields from a reply.
        String systemInfo = LxStorageUtils.getSystemInfo(this, "all", handler, 7);
        if (!"system_null".equals(systemInfo)) {
            JSONObject object = JSONObject.parseObject(systemInfo);
            time_order_can_cancel = JsonUtils.getJsonInteger(object, "cancel_order_time");
            is_open_p2p = "Y".equals(JsonUtils.getJsonString(object, "is_open_p2p"));
        }
    }

    //控件监听
    public void click(View view) {
        // One click entry point for the views whose ids are switched on below; ids not listed are
        // ignored.
        switch (view.getId()) {
            case R.id.btn_left://返回
                finish();
                break;

            case R.id.im_menu://右上角菜单
                // The four labels map in order to onSelectOne through onSelectFour: profile,
                // alias, report, blacklist.
                PopupSelectNormal pop = new PopupSelectNormal(this, "个人主页", "备注", "举报", "加入黑名单");
                pop.show();
                pop.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                    @Override
                    public void onSelectOne(String str) {
                        Intent intent = new Intent(MessageP2PActivity.this, InfoActivity.class);
                        intent.putExtra("account_id", input_hunter_id);
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectTwo(String str) {
                        if (object_user_info == null) return;
                        Intent intent = new Intent(MessageP2PActivity.this, InfoAliasActivity.class);
                        intent.putExtra("info", object_user_info.toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectThree(String str) {
                        Intent intent = new Intent(MessageP2PActivity.this, ReportActivity.class);
                        intent.putExtra("account_id", input_hunter_id);
                        intent.putExtra("report_type", "report_user");
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectFour(String str) {
                        // Confirmation is reported back through handler, whose blacklist case then
                        // calls banRequest; on success that request closes this screen.
                        new DialogWarning(MessageP2PActivity.this, "2", "2", "加入黑名单，你将不再收到对方消息，" +
                                "并且你们相互看不到对方所有动态", handler).show();
                    }
                });
                //点击取消键盘
                SoftKeyBoardListener.get().isSoftShowing(this);
                break;

            case R.id.tv_handle_first://第一个按钮
                // tv_handle_first is visible only when list_handle is non-empty, so index 0 exists
                // whenever this button can be tapped.
                String operate = list_handle.getString(0);
                OrderUtils.getInstance().handleClick(operate, handleClickListener);
                //点击取消键盘
                SoftKeyBoardListener.get().isSoftShowing(this);
                break;

            case R.id.tv_handle_more://更多操作
                // Copy every operation and drop the first, which already has its own button. For
                // example, [boss_cancel, order_detail, boss_complaint] shows order_detail and
                // boss_complaint in the popup.
                list_handle_more.clear();
                list_handle_more.addAll(list_handle);
                list_handle_more.remove(0);

                PopupOrderMoreHandle handle = new PopupOrderMoreHandle(this, list_handle_more);
                handle.show();
                handle.setMOnConfirmListener(new PopupOrderMoreHandle.OnPopDismissListener() {
                    @Override
                    public void select(String handleStr) {
                        OrderUtils.getInstance().handleClick(handleStr, handleClickListener);
                    }
                });

                //点击取消键盘
                SoftKeyBoardListener.get().isSoftShowing(this);
                break;

            case R.id.im_close_note://订单信息布局 备注 关闭按钮
                // The key is order number plus peer accid: order "A1" with peer "u2" gives "A1u2".
                // setOrderDetail shows the note only while that value is "Y", which is also its
                // default, so "N" keeps it hidden for that order and peer from now on.
                SharedPreferencesUtil.setPrefString(this, order_no + input_accid, "N");
                ll_note.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent messageEvent) {
        // Events arrive on the main thread. Only the four types tested here cause any action, and
        // all other types are ignored.
        if (messageEvent.getType().equals("event_bus_refresh_short")) {//刷新快捷术语
            getSpeakContent();
        } else if (messageEvent.getType().equals("event_bus_send_notify")) {//发送通知
            sendNotify();

        } else if (messageEvent.getType().equals("float_control")) {//控场小部件是否显示

            // Only "show" and "hide" change the widget; any other payload leaves it as it is. The
            // view is looked up again because it may not exist in this layout.
            String status = (String) messageEvent.getObject();
            room_float = findViewById(R.id.room_float);
            if ("show".equals(status)) {
                if (room_float != null) room_float.setVisibility(View.VISIBLE);
            } else if ("hide".equals(status)) {
                if (room_float != null) room_float.setVisibility(View.GONE);
            }

        } else if (messageEvent.getType().equals("float_refresh")) {//刷新悬浮窗
            room_float = findViewById(R.id.room_float);
            if (room_float != null) {
                FloatUtils.get().refresh(room_float);
            }

        }
    }

    //发送需要告诉对方的提示信息
    private void sendNotify() {
        //延迟执行
        Timer timer = new Timer();
        // The notice check runs 800 ms later on a Timer thread and is moved back to the UI thread
        // before touching the fragment. It fires from both the profile reply and the
        // event_bus_send_notify event, but the "Y" to "M" rewrite keeps the notice to one
        // appearance per key.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //更新主线程中的UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Requires both the profile's is_need_notify flag and a stored "Y" under
                        // notify_key; the empty default never matches.
                        if (isNeedShowMsg && "Y".equals(SharedPreferencesUtil.getPrefString(MessageP2PActivity.this, notify_key, ""))) {
                            fragment.addLocalMsg("对方为陌生人,您可以在我的-设置-消息设置中拒收此类消息");
                            SharedPreferencesUtil.setPrefString(MessageP2PActivity.this, notify_key, "M");
                        }
                    }
                });
            }
        }, 800);
    }

    //处理传进来的订单相关实时数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject msg_order) {

        //没开启私聊 不刷新订单相关信息
        if (!is_open_p2p) {
            return;
        }

        //得到数据
        if (msg_order == null || msg_order.size() == 0) return;
        // Broadcasts that are empty, or arrive while private chat is off, are dropped. A broadcast
        // naming another order is also dropped unless it is an order-change. For example, with
        // order_no "A1", a hunter-start for "B2" is ignored, while an order-change for "B2"
        // switches the screen to B2.
        String operation = msg_order.getString("operation");//获取当事人操作类型
        String broadcast_order_no = msg_order.getString("order_no");//获取当事人操作的订单号

        //不是订单变更 且有订单号情况下，订单号与操作订单号不同不刷新订单信息
        if (StringUtil.isNotNull(broadcast_order_no)
                && !"order-change".equals(operation)
                && !broadcast_order_no.equals(order_no)) return;

        //根据操作内容得到订单详情
        if (new ArrayList<>(Arrays.asList(
                "hunter-examine", "hunter-start", "hunter-refresh"
                , "feature-examine", "feature-start", "feature-refresh"
        )).contains(operation)) {

            // Reached for these six operations when the broadcast names the current order or no
            // order at all, so the current order detail and buttons are reloaded.
            getOrderDetail();

        } else if ("order-change".equals(operation)) {//订单变更

            // The order number must be replaced before getOrderInfo, which reads it to decide
            // between the offer pager and the order header.
            order_no = broadcast_order_no;
            getOrderInfo();

        }

    }

    //得到订单详情，获取订单操作按钮列表
    public void getOrderDetail() {
        // The detail reply comes back through handler, where the order-detail case passes its data
        // to setOrderDetail.
        OrderUtils.getInstance().getOrderDetail(this, order_no, handler, 5, false);
    }

    //得到用户个人主页信息
    public void getUserInfoRequest() {

        // For the three fixed accounts, no profile is requested, so send and notice flags keep
        // their true defaults and no offers or order ever load.
        if ("ddboss".equals(input_accid) || "idailian".equals(input_accid) || "dalralor".equals(input_accid)) {//小秘书 隐藏 报价 订单头部 备注

            rl_vp.setVisibility(View.GONE);
            ll_order.setVisibility(View.GONE);
            ll_note.setVisibility(View.GONE);

        } else {
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("accid", input_accid);
                // The reply's order_no field is read in the profile case and becomes the current
                // order.
                object.put("get_order_no", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply is handled by the profile case of handler(Message), which fills most of
            // this screen's state.
            LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_DETAIL_V2, object, handler, 1, false, "");
        }
    }

    //解除拉黑
    public void openRequest() {
        // Sends action "open" for the peer's account id; on success the reply dismisses the
        // unblock prompt and sets ban_status to "open".
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("ban_account_id", input_hunter_id);
            object.put("action", "open");//open/ban
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, object, handler, 2, false, "");
    }

    //加入黑名单
    public void banRequest() {
        // Sends action "ban" for the peer's account id; on success the reply finishes this screen,
        // otherwise the server message is toasted.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("ban_account_id", input_hunter_id);
            object.put("action", "ban");//open/ban
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, object, handler, 3, false, "");
    }

    //获取常用语
    public void getSpeakContent() {
        // Sent with an empty body; the reply rebuilds list_speak and then opens the phrase popup.
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_RETURN_SHORT, object, handler, 4, true, "");
    }

    /*
    根据订单号刷新头部
    有订单号显示订单信息 无订单号显示报价
    */
    private void getOrderInfo() {

        //没开启私聊 不刷新订单相关信息
        if (!is_open_p2p) {

            // With private chat off, only the offer pager can show, and only when offers exist.
            if (list_service_info.size() == 0) {
                rl_vp.setVisibility(View.GONE);
            } else {
                rl_vp.setVisibility(View.VISIBLE);
            }
            ll_order.setVisibility(View.GONE);
            ll_note.setVisibility(View.GONE);
            return;
        }

        // No order: show the offer pager if there are offers, and hide the order header and note.
        if (StringUtil.isNull(order_no)) {

            ll_order.setVisibility(View.GONE);
            ll_note.setVisibility(View.GONE);
            if (list_service_info.size() == 0) {
                rl_vp.setVisibility(View.GONE);
            } else {
                rl_vp.setVisibility(View.VISIBLE);
            }

        } else {

            // With an order, offers are hidden and the header appears at once; the note's
            // visibility waits for setOrderDetail.
            rl_vp.setVisibility(View.GONE);
            ll_order.setVisibility(View.VISIBLE);
            getOrderDetail();

        }
    }

    //去评价页面
    public void goAppraise() {
        // Runs after a successful settlement and reads object_order_last. Only a boss with a
        // non-zero win_num opens the rating screen; any other case refreshes the profile instead.
        // For example, identity "boss" with win_num 3 opens AppraiseActivity, while identity
        // "hunter" just reloads.
        if (ClickUtils.isFastClick()) return;

        // This local order number comes from the settled snapshot and shadows the field.
        String order_no = object_order_last.getString("order_no");
        boolean isBoss = "boss".equals(object_order_last.getString("identity"));
        boolean isWinner = JsonUtils.getJsonInteger(object_order_last, "win_num") != 0;
        if (!isBoss || !isWinner) {
            getUserInfoRequest();
            return;
        }
        Intent intent = new Intent(this, AppraiseActivity.class);
        intent.putExtra("order_no", order_no);
        startActivity(intent);
    }

    private void handler(Message msg) {
        // Runs on the main thread through UIHandler. Each case handles one dialog result or
        // request reply, as named by the existing comments. A reply with status 0 counts as
        // success; otherwise its message is toasted.
        switch (msg.what) {

            case 2163://弹窗回调 关闭页面
                finish();
                break;

            case 2168://弹窗回调 加入黑名单
                banRequest();
                break;

            case 2179://弹窗回调 解除拉黑
                openRequest();
                break;

            case 2114://个人主页
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // The flags are derived before sendNotify, because the delayed check reads
                    // isNeedShowMsg and notify_key.
                    object_user_info = object.getJSONObject("data");
                    isCanSendMsg = "Y".equals(JsonUtils.getJsonString(object_user_info, "is_can_send"));
                    isNeedShowMsg = "Y".equals(JsonUtils.getJsonString(object_user_info, "is_need_notify"));
                    // Peer accid first, then the user's own, each normalised by IMUtils; the same
                    // pair always gives the same key.
                    notify_key = IMUtils.get().getImAccid(JsonUtils.getJsonString(object_user_info, "netease_accid"))
                            + IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(this, "netease_accid"));
                    sendNotify();

                    input_hunter_id = object_user_info.getInteger("account_id") + "";
                    list_service_info.clear();
                    // Offers are replaced, not merged, so a refreshed profile with fewer offers
                    // drops the old pages.
                    list_service_info.addAll(JsonUtils.getJsonArray(object_user_info, "service_info"));

                    if (list_service_info.size() == 0) {
                        rl_vp.setVisibility(View.GONE);
                    } else {
                        setInfoVp();
                    }

                    // Both order_no and list_service_info are set before getOrderInfo, which reads
                    // them to choose the header.
                    order_no = object_user_info.getString("order_no");
                    getOrderInfo();

                    ban_status = object_user_info.getString("ban_status");
                    be_banned_status = object_user_info.getString("be_banned_status");

                    if ("banned".equals(ban_status)) {
                        // The guard stops a second prompt when the profile is reloaded, for
                        // example on each onStart, while one is showing. Back on the prompt closes
                        // the whole screen, and onKey returns false so the dialog still handles
                        // the key itself.
                        if (dialogWarning == null || !dialogWarning.isShowing()) {
                            dialogWarning = new DialogWarning(this, "6", "对方被您加入黑名单中,是否移出黑名单？", handler);
                            dialogWarning.show();
                            dialogWarning.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) finish();
                                    return false;
                                }
                            });
                        }
                    }

                    // The badge row is shown only with a VIP image, and the badge text comes from
                    // vip_badge.
                    if (StringUtil.isNull(object_user_info.getString("vip_thumb"))) {//vip
                        ll_vip.setVisibility(View.GONE);
                    } else {
                        ll_vip.setVisibility(View.VISIBLE);
                        LXUtils.setImage(this, object_user_info.getString("vip_thumb"), iv_vip);
                        tv_vip.setText(object_user_info.getString("vip_badge"));
                    }

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;

            case 2115://解除拉黑 回调
                JSONObject object_ban_do1 = (JSONObject) msg.obj;
                if (object_ban_do1.getInteger("status") == 0) {
                    // On success the prompt is closed and ban_status cleared locally, so ordering
                    // from offer pages is allowed again without a reload.
                    if (dialogWarning != null) dialogWarning.dismiss();
                    ban_status = "open";
                } else {
                    ToastUtils.toastShort(object_ban_do1.getString("message"));
                }
                break;

            case 2116://拉黑 回调
                JSONObject object_ban_do = (JSONObject) msg.obj;
                if (object_ban_do.getInteger("status") == 0) {
                    // A successful blacklist leaves the chat at once.
                    finish();
                } else {
                    ToastUtils.toastShort(object_ban_do.getString("message"));
                }
                break;

            case 2117://获取常用语回调
                JSONObject object_ret = (JSONObject) msg.obj;
                // The list is cleared before parsing. Only entries with non-empty short text are
                // copied, and only their type, short and sequence fields are kept.
                list_speak.clear();
                JSONArray data = JsonUtils.getJsonArray(object_ret, "data");
                if (data != null && data.size() != 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject object_speak = data.getJSONObject(i);
                        if (StringUtil.isNotNull(object_speak.getString("short"))) {
                            JSONObject object1 = new JSONObject();
                            object1.put("type", object_speak.getString("type"));
                            object1.put("short", object_speak.getString("short"));
                            object1.put("sequence", object_speak.getInteger("sequence"));
                            list_speak.add(object1);
                        }
                    }
                }

                // The popup is given the rebuilt list and opened, so a fetch started by
                // OnFastSpeak ends with the popup on screen.
                popupFastSpeak.setData(list_speak);
                if (popupFastSpeak != null) {
                    //点击取消键盘
                    SoftKeyBoardListener.get().isSoftShowing(this);
                    popupFastSpeak.show();
                }
                break;

            case 2118://获取订单详情
                JSONObject object_detail = (JSONObject) msg.obj;
                if (object_detail.getInteger("status") == 0) {
                    // Only the data object is passed on; setOrderDetail reads order_info,
                    // hunter_info and handle from it.
                    setOrderDetail(object_detail.getJSONObject("data"));
                } else {
                    ToastUtils.toastShort(object_detail.getString("message"));
                }
                break;

            case 2119://订单结算回调
                JSONObject object_settle = (JSONObject) msg.obj;
                if (object_settle.getInteger("status") == 0) {
                    // The rating step follows only a successful settlement.
                    goAppraise();
                } else {
                    ToastUtils.toastShort(object_settle.getString("message"));
                }
                break;

            case 2120://获取系统info回调
                JSONObject object_info = (JSONObject) msg.obj;
                if (object_info.getInteger("status") == 0) {

                    JSONObject data_object = object_info.getJSONObject("data");
                    // Saving refreshes the cached copy that initView reads next time. The two
                    // fields update here, but the header is not redrawn until the next
                    // getOrderInfo.
                    LxStorageUtils.saveSystemInfo(MessageP2PActivity.this, data_object);
                    time_order_can_cancel = JsonUtils.getJsonInteger(data_object, "cancel_order_time");
                    is_open_p2p = "Y".equals(JsonUtils.getJsonString(data_object, "is_open_p2p"));
                }
                break;

            case 2121://开始服务回调
                JSONObject object_start = (JSONObject) msg.obj;
                // The server message is toasted whatever the status, and only success reloads the
                // order detail and buttons.
                ToastUtils.toastShort(object_start.getString("message"));
                if (object_start.getInteger("status") == 0) getOrderDetail();

                break;
        }
    }

    // 刷新 订单状态 和 订单 操作按钮 UI
    private void setOrderDetail(JSONObject object) {

        // onFirstChat is static, so setting it here affects every MessageFragment, not only this
        // screen's.
        MessageFragment.onFirstChat = true;

        object_order = object.getJSONObject("order_info");
        object_hunter = object.getJSONObject("hunter_info");

        String gameTitleStr = JsonUtils.getJsonString(object_order, "title");
        String activityTitleStr = JsonUtils.getJsonString(object_order, "activity_info");
        // Title "T" with activity "A" gives "T | A"; an empty activity leaves just "T".
        activityTitleStr = StringUtil.isNotNull(activityTitleStr) ? " | " + activityTitleStr : activityTitleStr;

        tv_order_title.setText(gameTitleStr + activityTitleStr);
        tv_order_status_desc.setText(object_order.getString("order_status_detail"));
        tv_order_note.setText("备注:" + JsonUtils.getJsonString(object_order, "order_note"));

        list_handle.clear();
        // The operation list is replaced in full from the reply's handle array before the buttons
        // are restyled.
        list_handle.addAll(object.getJSONArray("handle"));
        setFirstButton();

        //是否展示过 订单信息 头部
        String notify_key = order_no + input_accid;
        // The default "Y" means the note shows for any order and peer pair until its close button
        // stores "N".
        if ("Y".equals(SharedPreferencesUtil.getPrefString(this, notify_key, "Y"))) {
            ll_note.setVisibility(View.VISIBLE);
        } else {
            ll_note.setVisibility(View.GONE);
        }
    }

    //第一个操作按钮样式 替换
    private void setFirstButton() {

        // No operations hide the first button and make "more" invisible. For example,
        // [boss_settlement, order_detail] shows "结算" with a red border plus the "more" button,
        // while a single entry hides "more". A key not listed below leaves the text and style from
        // the previous call in place.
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

            String text = list_handle.getString(0);
            if (text.equals("boss_cancel") || text.equals("hunter_cancel")) {
                tv_handle_first.setText("取消订单");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("boss_again")) {
                tv_handle_first.setText("再来一单");
                tv_handle_first.setTextColor(getResources().getColor(R.color.white));
                tv_handle_first.setBackgroundResource(R.drawable.shape_bg_red_r25);

            } else if (text.equals("play_start")) {
                tv_handle_first.setText("开始服务");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("hunter_start")) {
                tv_handle_first.setText("开始服务");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("boss_settlement")) {
                tv_handle_first.setText("结算");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("hunter_examine")) {
                tv_handle_first.setText("提交结果");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("boss_complaint") || text.equals("hunter_complaint")) {
                tv_handle_first.setText("投诉");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color2));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_color3_r25);

            } else if (text.equals("order_detail")) {
                tv_handle_first.setText("订单详情");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);

            } else if (text.equals("prove_pic")) {
                tv_handle_first.setText("证明截图");
                tv_handle_first.setTextColor(getResources().getColor(R.color.color_red));
                tv_handle_first.setBackgroundResource(R.drawable.shape_border_red_r25);
            }
        }
    }

    //订单操作按钮监听器
    OrderUtils.OnHandleClickListener handleClickListener = new OrderUtils.OnHandleClickListener() {
        // Passed to OrderUtils.handleClick with a key from list_handle; each callback acts on the
        // order fields that setOrderDetail filled and then runs the keyboard check.
        @Override
        public void hunterExamine() {
            OrderUtils.getInstance().goExamine(MessageP2PActivity.this, object_order);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void playStart() {
            // The reply goes to the start-service case, which toasts the message and reloads the
            // detail on success.
            OrderUtils.getInstance().startServer(MessageP2PActivity.this, order_no, handler, 8, false);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void hunterStart() {
            // Same request and reply path as playStart.
            OrderUtils.getInstance().startServer(MessageP2PActivity.this, order_no, handler, 8, false);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void hunterCancel() {
            OrderUtils.getInstance().goHunterCancelOrder(MessageP2PActivity.this, object_order);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossCancel() {
            // Passes the cancel time limit from the system info along with the current order.
            OrderUtils.getInstance().goBossCancelOrder(MessageP2PActivity.this, time_order_can_cancel, object_order);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossAgain() {
            OrderUtils.getInstance().goOrderAgain(MessageP2PActivity.this, object_order, object_hunter);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossComment() {
            OrderUtils.getInstance().goComment(MessageP2PActivity.this, order_no);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void bossSettlement() {
            // The snapshot is taken before the dialog, so a detail refresh while the dialog is
            // open does not change which order goAppraise reads.
            if (ClickUtils.isFastClick()) return;

            object_order_last = object_order;

            //创建弹窗
            DialogSettle dialog = new DialogSettle(MessageP2PActivity.this, object_order);
            dialog.show();
            //设置弹窗监听器
            dialog.setOnSettleListener(new DialogSettle.OnSettleListener() {
                @Override
                public void onSettle() {
                    // The settlement reply comes back under the settlement case, which calls
                    // goAppraise on success.
                    OrderUtils.getInstance().settle(MessageP2PActivity.this, object_order, handler, 6);
                }
            });

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);

        }

        @Override
        public void complaint() {
            OrderUtils.getInstance().goComplaint(MessageP2PActivity.this, order_no);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
        }

        @Override
        public void goOrderDetail() {
            // Guarded against fast repeat taps so only one detail screen opens.
            if (ClickUtils.isFastClick()) return;

            Intent intent = new Intent(MessageP2PActivity.this, OrderDetailCommonActivity.class);
            intent.putExtra("order_no", order_no);
            startActivity(intent);

            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);

        }

        @Override
        public void goOrderPic() {
            // Passes the order's prove_pic array, possibly empty, to the proof viewer.
            OrderUtils.getInstance().goProvePic(MessageP2PActivity.this, JsonUtils.getJsonArray(object_order, "prove_pic"));
            //点击取消键盘
            SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);

        }

    };

    //设置报价内容和指示点
    private void setInfoVp() {

        // Pages are rebuilt from scratch on each profile reply, so old page views are dropped
        // first.
        list_ll.clear();

        for (int i = 0; i < list_service_info.size(); i++) {

            final JSONObject index_service_info = list_service_info.getJSONObject(i);
            // Inflated without a parent; the pager adapter attaches each page when it is
            // instantiated.
            LinearLayout view_ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_layout_ll_info_vp, null);
            TextView tv_title = (TextView) view_ll.findViewById(R.id.tv_title);
            ImageView cim_game = (ImageView) view_ll.findViewById(R.id.cim_game);
            TextView tv_order_price = (TextView) view_ll.findViewById(R.id.tv_order_price);
            TextView tv_order = (TextView) view_ll.findViewById(R.id.tv_order);

            tv_title.setText(index_service_info.getString("chat_title"));
            // The title colour is styled through LXUtils from the offer's user_privilege value,
            // with color1 as the base colour.
            LXUtils.setRainbow(this, tv_title, R.color.color1, JsonUtils.get().getPrivilege(index_service_info, "user_privilege"));
            // Price "30" with unit "局" reads "30币 / 局".
            tv_order_price.setText(index_service_info.getString("price") + "币 / " + index_service_info.getString("unit"));
            LXUtils.setImageCircle(MessageP2PActivity.this, index_service_info.getString("thumb"), R.mipmap.ic_register_man, cim_game);

            tv_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止快速点击
                    if (ClickUtils.isFastClick()) return;

                    // A ban in either direction blocks ordering, and the ban fields are read at
                    // tap time, so the block follows the latest known state.
                    if ("banned".equals(be_banned_status) || "banned".equals(ban_status)) {
                        ToastUtils.toastShort("由于拉黑限制，无法下单");
                        return;
                    }
                    Intent intent = new Intent(MessageP2PActivity.this, OrderAgainActivity.class);
                    // The offer's type is mapped through LXUtils.checkOrderType, and the game and
                    // peer account id are passed to the order screen.
                    intent.putExtra("type", LXUtils.checkOrderType(index_service_info.getString("type")));
                    intent.putExtra("game", index_service_info.getString("game"));
                    intent.putExtra("hunter_id", input_hunter_id);
                    startActivity(intent);
                }
            });

            list_ll.add(view_ll);
        }

        // A fresh adapter is set each time, so the pager reads the rebuilt list_ll from position
        // 0.
        viewPager.setAdapter(new MyPagerAdapter());

        //指示点
        initIcons();
        // On each page change every dot is enabled and only the current page's dot is disabled,
        // which is how the current page is marked.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //页面滚动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面选中时调用
            @Override
            public void onPageSelected(int position) {

                //将所有点设置为为可用状态
                for (int i = 0; i < list_service_info.size(); i++) {
                    icons[i].setEnabled(true);
                }
                //将当前页对应的点设置为不可用
                icons[position].setEnabled(false);
            }

            //页面滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //指示点
    public void initIcons() {
        // Old dots are removed on every rebuild; with fewer than two offers none are added.
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        //将布局中的控件清空
        linearLayout.removeAllViews();

        //如果报价少于等于1个，不用添加图标控件组
        if (list_service_info == null || list_service_info.size() < 2) {
            return;
        }

        //添加图标控件组,有几个报价加几个图标
        icons = new ImageView[list_service_info.size()];
        // One dot per offer, 20 by 20 pixels with 5 pixels of padding, and its index stored as the
        // tag. The first dot starts disabled to match page 0.
        for (int i = 0; i < list_service_info.size(); i++) {

            final int tag = i;
            //创建imageView对象
            ImageView icon = new ImageView(this);
            //将创建的控件对象加入父容器中
            linearLayout.addView(icon);
            icon.setImageResource(R.drawable.dot);

            //创建布局参数对象
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(20, 20);
            icon.setPadding(5, 5, 5, 5);
            //设置控件在布局中的参数
            icon.setLayoutParams(l1);
            //加入到集合中
            icons[i] = icon;

            //将所有图标默认设置为可用
            icons[i].setEnabled(true);
            //为图标设置位置标记
            icons[i].setTag(tag);
        }

        //将第一个图标设置为不可用
        icons[0].setEnabled(false);
    }

    //报价列表适配器
    public class MyPagerAdapter extends PagerAdapter {
        //页面数量
        @Override
        public int getCount() {
            // The page count follows list_ll, which setInfoVp keeps one-to-one with the offers.
            return list_ll == null ? 0 : list_ll.size();
        }

        //判断是否要使用
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a direct identity check is enough.
            return arg0 == arg1;
        }

        //实例化一个页面  类似于listview的getView方法
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A view can have only one parent, and adding it again would throw, so any earlier
            // parent is cleared first.
            ViewGroup vp = (ViewGroup) list_ll.get(position).getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            container.addView(list_ll.get(position));
            return list_ll.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard skips removal when the list has fewer entries than position, which happens
            // after the pages are rebuilt.
            if (list_ll.size() > position) {
                container.removeView(list_ll.get(position));
            }
        }
    }

    public static void start(Context context, String contactId) {
        // The contact id goes in under both "accid", which initView reads, and "account".
        // fragment() later copies all extras, the customization included, into the MessageFragment
        // arguments.
        Intent intent = new Intent();
        intent.putExtra("accid", contactId);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.setClass(context, MessageP2PActivity.class);
        // Needed because the caller's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is told the screen is in front, and the analytics page name is picked by
        // the peer account.
        isResume = true;

        if (fragment != null) {
            fragment.setResume(isResume);
        }

        // Each fixed account has its own page name and every other chat shares one; onPause must
        // end the same name.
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

        //进入页面 执行 刷新 显示悬浮窗动画 恢复初始样式
        room_float = findViewById(R.id.room_float);
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(room_float);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so each page start has a matching end.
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

    @Override
    protected void onStop() {
        super.onStop();

        // The fragment is told the screen is no longer visible, and onCustomNotification stops
        // acting from here on.
        isResume = false;
        if (fragment != null) {
            fragment.setResume(isResume);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything registered in onCreate and initIm. Clearing the handler drops
        // pending replies so none reach this finished screen, and a destroy event is then posted
        // for other subscribers.
        super.onDestroy();

        ActivityContainer.getInstance().remove(this);

        EventBus.getDefault().unregister(this);
        ProgressDialogHelper.doDismiss();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new IEvent("event_bus_p2p_destroy", ""));
    }

    private void initIm() {
        // 初始化Title
        requestBuddyInfo();
        // Sets the title first, then the online-state subtitle, then registers the observers that
        // keep both up to date.
        displayOnlineState();

        // 注册监听
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    private void requestBuddyInfo() {
        // The toolbar's own title is cleared, and the peer name is shown in tv_action_bar instead.
        setTitle("");

        if (tv_action_bar != null) {
            tv_action_bar.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    }

    private void registerObservers(boolean register) {
        // The same method registers and unregisters, keeping the observer sets symmetric between
        // initIm and onDestroy.
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // When the kit has online state turned off, no listener is registered or removed.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        // The subtitle text comes from the kit's content provider for this session id.
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications for this session's peer and of P2P type are handled; the rest are
            // ignored.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            onCustomNotification(message);
        }
    };

    private void registerUserInfoObserver() {
        // Created once and reused, so unregistering removes the same instance that was registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // The title is rebuilt only when the changed accounts include this session's
                    // peer.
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

    private UserInfoObserver uinfoObserver;

    /**
     * All four contact events refresh the title the same way, because a friend or blacklist change
     * can alter the display name.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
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
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    protected void onCustomNotification(CustomNotification message) {
        // Returns at once while the screen is not resumed; otherwise the method takes no further
        // action.
        if (!isResume) {
            return;
        }
    }

    @Override
    public MessageFragment fragment() {
        // The fragment receives every intent extra plus the P2P session type, and the field is
        // assigned so the rest of the class can reach it.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        fragment.setCallbackInputClick(new MessageFragment.CallbackInputClick() {
            @Override
            public void OnGratuity() {
                //防快速点击
                if (ClickUtils.isFastClick()) return;

                // Tipping needs the peer's account id from the profile, so it does nothing until
                // that reply arrives.
                if (StringUtil.isNull(input_hunter_id)) {
                    return;
                }
                List<GiftUtils.User> giveList = new ArrayList<>();
                giveList.add(new GiftUtils.User(input_hunter_id, "", "", "", true));
                gratuity.update("private_chat", giveList, true);
                gratuity.show();

                //点击取消键盘
                SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
            }

            @Override
            public void OnFastSpeak() {
                // The first use fetches phrases, and the reply opens the popup; later uses show
                // the cached list directly.
                if (list_speak.size() == 0) {
                    getSpeakContent();
                } else if (popupFastSpeak != null) {
                    //点击取消键盘
                    SoftKeyBoardListener.get().isSoftShowing(MessageP2PActivity.this);
                    popupFastSpeak.show();
                }
            }

            @Override
            public void OnSendMessage(String msg) {
                if (fragment == null) return;

                if (isCanSendMsg) {
                    IMMessage message = MessageBuilder.createTextMessage(
                            fragment.container.account, fragment.container.sessionType, msg);
                    // The input is cleared only when the send call returns true, so a failed send
                    // keeps the typed text.
                    if (fragment.container.proxy.sendMessage(message)) {
                        fragment.restoreText();
                    }
                } else {
                    // While the peer blocks stranger messages, nothing is sent: a local notice is
                    // added and the input cleared.
                    fragment.addLocalMsg("对方开启了陌生人消息保护,您发出的消息将不会被收到");
                    fragment.restoreText();
                }
            }

            @Override
            public void OnShowPop() {
                // Only two choices are given, so the third and fourth callbacks stay empty. A
                // picture maps to showPop(0) and a video to showPop(1).
                PopupSelectNormal pop = new PopupSelectNormal(MessageP2PActivity.this, "选择上传图片", "选择上传视频");
                pop.show();
                pop.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                    @Override
                    public void onSelectOne(String str) {
                        if (fragment == null) return;

                        fragment.showPop(0);
                    }

                    @Override
                    public void onSelectTwo(String str) {
                        if (fragment == null) return;

                        fragment.showPop(1);
                    }

                    @Override
                    public void onSelectThree(String str) {

                    }

                    @Override
                    public void onSelectFour(String str) {

                    }
                });
            }

            @Override
            public void OnShowMoreInput(boolean isShowMoreInput) {
                MessageP2PActivity.this.isShowMoreInput = isShowMoreInput;
            }

            @Override
            public void OnChangeBg() {
                // The top view stays hidden for the rest of this screen's life.
                view_top.setVisibility(View.GONE);
            }
        });
        return fragment;
    }

    @Override
    protected void initToolBar() {
        // The kit toolbar is set up with default options; the title text is handled by
        // requestBuddyInfo.
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A first back press while the extra input panel is open only closes that panel and
        // consumes the key; repeats and other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 && isShowMoreInput && fragment != null) {
            fragment.cancelMoreInput();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private static class UIHandler extends Handler {

        /**
         * The handler keeps only a weak reference, so a queued reply does not keep the activity
         * alive; a message that arrives after collection is dropped.
         */
        WeakReference<MessageP2PActivity> activityRef;

        public UIHandler(MessageP2PActivity activity) {
            this.activityRef = new WeakReference<MessageP2PActivity>(activity);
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
     * Created during construction on the main thread, so the handler runs on the main looper and
     * handler(Message) may touch views.
     */
    private Handler handler = new UIHandler(this);

    @Override
    protected int getContentViewId() {
        // The layout must hold every id bound or looked up here; room_float and the dot container
        // are the ones checked for null.
        return R.layout.activity_layout_message_p2p;
    }
}
