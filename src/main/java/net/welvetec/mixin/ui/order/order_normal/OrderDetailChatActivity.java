/*
 * Shows one order as a team chat screen with a collapsible order panel, a quick-phrase strip and a
 * row of order action buttons. onCreate binds views and registers for EventBus, then initView
 * reads order_no and im_group from the intent, derives input_order_type and builds the
 * quick-phrase and tipping popups. Each onStart asks the server for the order detail, using the
 * normal or the feature endpoint, and the reply comes back as a Message on handler. There
 * setButton shows the actions listed in the reply's "handle" array and setOrder fills the panel,
 * stores object_order, object_boss and object_hunter for the click paths, and may start a
 * one-second countdown. fragment() builds the TeamMessageFragment that the team and contact
 * observers refresh, and EventBus events pushed for this order trigger a refetch or close the
 * screen.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.impl.customization.DefaultTeamSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupFastSpeak;
import net.welvetec.mixin.dialog.PopupGratuityOut;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.order_common.CancelOrderActivity;
import net.welvetec.mixin.ui.order.order_common.ComplaintActivity;
import net.welvetec.mixin.ui.order.order_common.ResultOrderActivity;
import net.welvetec.mixin.ui.order.order_common.UploadFirstPicActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.GiftUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.WebViewActivity;
import net.quaroto.nim.demo.session.action.TipAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 普通订单的详情页面(订单群聊)
 */

public class OrderDetailChatActivity extends BaseMessageActivity {

    /**
     * The action buttons from here down are shown or hidden only by setButton, from the server's
     * "handle" list, and click() tells them apart by view id.
     */
    @BindView(R.id.tv_order_start)
    TextView tv_order_start;
    @BindView(R.id.tv_order_play_start)
    TextView tv_order_play_start;
    @BindView(R.id.tv_order_again)
    TextView tv_order_again;
    /**
     * Made visible when "handle" contains "cancel".
     */
    @BindView(R.id.tv_order_cancel_custom)
    TextView tv_order_cancel_custom;
    @BindView(R.id.tv_order_cancel_boss)
    TextView tv_order_cancel_boss;
    @BindView(R.id.tv_order_cancel_hunter)
    TextView tv_order_cancel_hunter;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_comment)
    TextView tv_comment;

    //上面弹出的订单详情数据
    @BindView(R.id.tv_top_order_no)
    TextView tv_top_order_no;
    //标题
    @BindView(R.id.toolbar_title)
    TextView tv_toolbar_title;

    /**
     * Holds the order "content" for feature orders and the order "title" for every other type.
     */
    @BindView(R.id.tv_top_order_title)
    TextView tv_top_order_title;
    /**
     * Visible only for feature orders, where it carries the title.
     */
    @BindView(R.id.tv_top_feature_title)
    TextView tv_top_feature_title;
    /**
     * Set to "金额:" plus pay_price when the viewer is the boss, or plus earn when the viewer is the
     * hunter.
     */
    @BindView(R.id.tv_top_order_price)
    TextView tv_top_order_price;
    /**
     * Countdown text, rewritten once a second by the 1111 messages in handler(Message).
     */
    @BindView(R.id.tv_service_start)
    TextView tv_service_start;

    /**
     * Status badge whose image setOrder picks from order_status.
     */
    @BindView(R.id.im_order_status)
    ImageView im_order_status;
    /**
     * Collapsible order panel. Only show_hide_more changes its visibility.
     */
    @BindView(R.id.ll_top_order_info)
    LinearLayout ll_top_order_info;
    /**
     * Shown or hidden by the fragment's CallbackShow, together with the chat input.
     */
    @BindView(R.id.ll_fast_speak_all)
    LinearLayout ll_fast_speak_all;
    /**
     * Visible only while the order is "ing" and its unit is "hour" or "half".
     */
    @BindView(R.id.ll_service_start)
    LinearLayout ll_service_start;
    /**
     * Visible when "handle" contains boss_complaint or hunter_complaint.
     */
    @BindView(R.id.ll_complaint)
    LinearLayout ll_complaint;


    /**
     * Arrow that shows the panel state: up when the panel is open, down when it is closed.
     */
    @BindView(R.id.im_show_more)
    ImageView im_show_more;

    /**
     * Quick-phrase strip, toggled by im_fast_speak.
     */
    @BindView(R.id.ll_fast)
    LinearLayout ll_fast;
    @BindView(R.id.ll_fast_speak_content)
    LinearLayout ll_fast_speak_content;
    @BindView(R.id.ll_fast_speak_explain)
    LinearLayout ll_fast_speak_explain;

    @BindView(R.id.im_fast_speak)
    ImageView im_fast_speak;

    /**
     * Created in fragment(). The observers and callbacks below call methods on it, and
     * updateTeamInfo and the quick-phrase popup check it for null first.
     */
    private TeamMessageFragment fragment;
    /**
     * Set only by updateTeamInfo. While it is null, teamDataObserver ignores every team update.
     */
    private Team team;

    /**
     * Taken from the intent. It is also the filter that decides whether an EventBus order event
     * applies to this screen.
     */
    private String order_no = "";
    /**
     * start() fills this extra with the chat account. When it is non-empty, onResume loads the
     * team info, and it is the session id for the tip messages built from custom notifications.
     */
    private String im_group = "";
    /**
     * Derived from order_no by LXUtils. getDetail acts only on "normal" and "feature", so any
     * other value means no detail is fetched.
     */
    private String input_order_type = "";
    /**
     * Whether the order panel should be open. show_hide_more may reset it to false when
     * is_force_hide is set.
     */
    private boolean is_show_more = true;
    /**
     * True after the user collapses the panel with the arrow, so a keyboard-hide event cannot
     * reopen it until the user expands it again.
     */
    private boolean is_force_hide = false;
    private boolean is_show_fast_speak = true;
    /**
     * The same array instance is handed to popupFastSpeak. The quick-phrase reply clears and
     * refills it in place.
     */
    private JSONArray list_speak = new JSONArray();
    private PopupFastSpeak popupFastSpeak;
    private String speak_mode = "";
    /**
     * The viewer's role in the order, "boss" or "hunter", copied from order_info in setOrder.
     */
    private String identity = "";
    /**
     * Minutes that must pass after payment before the boss may cancel, kept as a string. It starts
     * at "0" and is replaced from the cached system info or from a fresh system-config reply.
     */
    private String time_order_can_cancel = "0";

    /**
     * object_order, object_boss and object_hunter stay null until the first successful detail
     * reply. Most click branches read them.
     */
    private JSONObject object_order;//订单
    private JSONObject object_boss;//雇主
    private JSONObject object_hunter;//猎手
    /**
     * The "data" object of the last successful detail reply.
     */
    private JSONObject jsonObject;

    //打赏需要的接口数据
    private int account_id = 0;//打赏对象id
    /**
     * avatar, nickname and _type describe the other party of the order for the tipping popup.
     * setAccount_id fills them.
     */
    private String avatar = "";
    private String nickname = "";
    /**
     * Role of the person being tipped: "hunter" when the viewer is the boss, and the other way
     * round.
     */
    private String _type = "";

    public PopupGratuityOut gratuity = null;
    /**
     * Every network reply, dialog confirmation and countdown tick arrives here and is routed to
     * handler(Message).
     */
    private Handler handler = new UIHndler(this);
    /**
     * Floating room view. It is looked up again with findViewById wherever it is used.
     */
    private RelativeLayout room_float;

    /**
     * Static handler that holds the activity only through a WeakReference, so queued messages such
     * as the repeating countdown do not keep a destroyed activity alive. Once the activity has
     * been collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<OrderDetailChatActivity> activityRef;

        public UIHndler(OrderDetailChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final OrderDetailChatActivity activity = activityRef.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Left empty, so this class does no toolbar setup here. The title text is set in initView
     * instead.
     */
    @Override
    protected void initToolBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the views to be inflated, so it runs after super.onCreate.
        ButterKnife.bind(this);
        ActivityContainer.getInstance().add(this);

        StatusBarUtil.setWhiteStatus(this);
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();

        // Restores the floating room view. When FloatUtils holds a curTop other than -1, the
        // stored left and top are reapplied; its visibility then follows FloatUtils.isShow.
        room_float = (RelativeLayout) findViewById(R.id.room_float);
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);

            FloatUtils.get().refresh(room_float);
        }
    }

    private void initView() {
        tv_toolbar_title.setText("订单");
        // This is a static flag. Setting it here makes the first setOrder call fetch the
        // quick-phrase templates; setOrder then clears it, so later detail refreshes on this
        // screen do not fetch them again.
        Constants.IS_SPEAK_REFRESH = true;

        // Showing the keyboard collapses the order panel. Hiding it asks for the panel again, but
        // show_hide_more refuses while is_force_hide is set.
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //显示
                is_show_more = false;
                show_hide_more();
            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏
                is_show_more = true;
                show_hide_more();
            }
        });


        // A missing extra yields null rather than an exception. getOrderDetailRequest and
        // getFeatureOrderDetailRequest return early for an empty order_no, and onResume skips the
        // team lookup for an empty im_group.
        try {
            order_no = getIntent().getStringExtra("order_no");
            im_group = getIntent().getStringExtra("im_group");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paired with registerTeamUpdateObserver(false) in onDestroy.
        registerTeamUpdateObserver(true);

        // A result of "system_null" means nothing is cached, and the default "0" stays in place. A
        // system-config reply that reaches the handler later can still overwrite the value.
        String str = LxStorageUtils.getSystemInfo(OrderDetailChatActivity.this, "cancel_order_time", handler, 4);
        if (!"system_null".equals(str)) {
            time_order_can_cancel = str;
        }


        input_order_type = LXUtils.getOrderType(order_no);

        // The popup reads list_speak directly. On confirm, the first argument, not value, is
        // written into the chat input, and only if the fragment exists.
        popupFastSpeak = new PopupFastSpeak(this, list_speak);
        popupFastSpeak.setmOnConfirmListener(new PopupFastSpeak.OnConfirmListener() {
            @Override
            public void onConfirm(String _id, String value) {
                try {
                    if (fragment != null) {
                        fragment.setInput(_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Both reward callbacks show the same toast and post "update_postslist" with the popup's
        // post id, so other subscribers can refresh.
        gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {
            @Override
            public void onRewardGifts(int code, List<GiftUtils.User> checkedList, InfoGift mInfo) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }

            @Override
            public void onRewardBags(int code, List<GiftUtils.User> checkedList, InfoGift mInfo) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }
        });
    }

    /**
     * Applies is_show_more to the panel and arrow, unless a manual collapse is in force. Example:
     * the user taps the arrow to collapse (is_show_more false, is_force_hide true); the keyboard
     * then hides and sets is_show_more true; this method sees is_force_hide, puts is_show_more
     * back to false and leaves the panel hidden.
     */
    private void show_hide_more() {

        if (is_show_more) {
            if (is_force_hide) {
                is_show_more = false;
                return;
            }

            LXUtils.setImageLocal(OrderDetailChatActivity.this, R.mipmap.ic_up_red, im_show_more);
            ll_top_order_info.setVisibility(View.VISIBLE);

            is_force_hide = false;
        } else {
            LXUtils.setImageLocal(OrderDetailChatActivity.this, R.mipmap.ic_down_red, im_show_more);
            ll_top_order_info.setVisibility(View.GONE);

        }
    }


    /**
     * 点击事件
     */

    public void click(View view) {
        // Dispatches on the clicked view's id. Most branches drop rapid repeat taps with
        // ClickUtils.isFastClick, and many read object_order, which is filled only after a detail
        // reply.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;


            /**
             * 订单按钮
             * */
            case R.id.tv_order_again:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent_order_again = new Intent(this, OrderAgainActivity.class);
                // A normal reorder sends the checked order type, the game name and the current
                // hunter's account id. Every other type reorders as "feature" by goods_id.
                if ("normal".equals(input_order_type)) {
                    intent_order_again.putExtra("type", LXUtils.checkOrderType(object_order.getString("order_type")));
                    intent_order_again.putExtra("game", object_order.getString("game_name"));

                    String hunter_id = object_hunter.getInteger("account_id") + "";
                    intent_order_again.putExtra("hunter_id", hunter_id);

                } else {
                    intent_order_again.putExtra("type", "feature");
                    intent_order_again.putExtra("goods_id", object_order.getInteger("goods_id") + "");
                }

                startActivity(intent_order_again);
                break;

            case R.id.tv_order_cancel_boss:
                // A cancel_order_time that is not a number leaves 0 here. The pay-time check runs
                // before the fast-click check, so every tap during the waiting period shows the
                // toast with the minute count.
                int time_input_cancel = 0;
                try {
                    time_input_cancel = Integer.parseInt(time_order_can_cancel);
                } catch (Exception e) {
                }
                if (!DateUtil.isCanCancelOrder(time_input_cancel, object_order.getString("pay_over_at"))) {
                    ToastUtils.toastShort("请耐心等待陪玩师，" + time_order_can_cancel + "分钟后方可取消订单，如有其它问题可让陪玩师取消订单");
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Intent intent_order_cancel_boss = new Intent(OrderDetailChatActivity.this, CancelOrderActivity.class);
                intent_order_cancel_boss.putExtra("order_no", order_no);
                // The cancel screen gets normal_boss or feature_boss. For any other order type no
                // order_type extra is added.
                if ("normal".equals(input_order_type)) {
                    intent_order_cancel_boss.putExtra("order_type", "normal_boss");
                } else if ("feature".equals(input_order_type)) {
                    intent_order_cancel_boss.putExtra("order_type", "feature_boss");
                }
                startActivity(intent_order_cancel_boss);
                break;

            case R.id.tv_order_cancel_hunter:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Unlike the boss path, the hunter's cancel has no waiting-time check.
                Intent intent_order_cancel_hunter = new Intent(OrderDetailChatActivity.this, CancelOrderActivity.class);
                intent_order_cancel_hunter.putExtra("order_no", order_no);
                if ("normal".equals(input_order_type)) {
                    intent_order_cancel_hunter.putExtra("order_type", "normal_hunter");
                } else if ("feature".equals(input_order_type)) {
                    intent_order_cancel_hunter.putExtra("order_type", "feature_hunter");
                }
                startActivity(intent_order_cancel_hunter);
                break;

            case R.id.tv_order_start:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent_upload = new Intent(OrderDetailChatActivity.this, UploadFirstPicActivity.class);
                // Passes the order's sample_pic so the upload screen can show an example image.
                intent_upload.putExtra("img_ex_start", object_order.getString("sample_pic"));
                intent_upload.putExtra("order_type", input_order_type);
                intent_upload.putExtra("order_no", order_no);
                startActivity(intent_upload);
                break;

            case R.id.tv_order_play_start:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The server reply to startServer is handled in the WHAT_LOAD_SUCCESS_EIGHT
                // branch, which refetches the detail on success.
                startServer();

                break;

            case R.id.tv_settlement:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The dialog gets handler; its confirmation arrives in the WHAT_WARMING_SURE
                // branch, which then calls settle().
                DialogWarning dialogWarning = new DialogWarning(this, "", "请仔细核对战绩,费用将按猎手提交的结果结算.如有异议请点击投诉并提交证据.", handler);
                dialogWarning.show();
                break;

            case R.id.tv_comment:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Opens ComplaintActivity with only the order number, unlike ll_complaint, which
                // also sends order_type and the other party's account id.
                Intent intent_comment = new Intent(OrderDetailChatActivity.this, ComplaintActivity.class);
                intent_comment.putExtra("order_no", order_no);
                startActivity(intent_comment);
                break;

            case R.id.tv_result:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent_result = new Intent(OrderDetailChatActivity.this, ResultOrderActivity.class);

                // Both order types send the order's unit as result_type. game_count, the sample
                // image and whether order_type is "play" go along as well.
                if ("normal".equals(input_order_type)) {
                    intent_result.putExtra("result_type", object_order.getString("unit"));
                } else if ("feature".equals(input_order_type)) {
                    intent_result.putExtra("result_type", object_order.getString("unit"));
                }
                intent_result.putExtra("img_ex", object_order.getString("sample_pic"));
                intent_result.putExtra("count", object_order.getInteger("game_count"));
                intent_result.putExtra("order_no", order_no);
                intent_result.putExtra("order_is_play", "play".equals(object_order.getString("order_type")));//是否是娱乐订单

                startActivity(intent_result);
                break;


            /**
             * 投诉
             */
            case R.id.ll_complaint:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Intent intent_complaint = new Intent(OrderDetailChatActivity.this, ComplaintActivity.class);
                intent_complaint.putExtra("order_type", "normal");
                intent_complaint.putExtra("order_no", order_no);

                // This local hides the account_id field. It holds the account of the other party:
                // the hunter when the viewer is the boss, the boss when the viewer is the hunter.
                // Any other identity shows a failure toast and opens nothing.
                int account_id = 0;
                if ("boss".equals(object_order.getString("identity"))) {
                    account_id = object_hunter.getInteger("account_id");
                } else if ("hunter".equals(object_order.getString("identity"))) {
                    account_id = object_boss.getInteger("account_id");
                } else {
                    ToastUtils.toastShort("投诉失败!");
                    return;
                }
                intent_complaint.putExtra("account_id", account_id + "");

                startActivity(intent_complaint);
                break;


            /**
             *订单说明
             */
            case R.id.ll_fast_speak_explain:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Intent intent_explain = new Intent(this, WebViewActivity.class);
                // Chooses the help page: for normal orders, a "score" order_type loads
                // H5_USER_SCORE and every other order_type loads H5_USER_PLAY; feature orders load
                // H5_SUNDRY_FEATURE. Other types start the page without a url.
                if ("normal".equals(input_order_type)) {
                    intent_explain.putExtra("title", "订单说明");
                    if ("score".equals(object_order.getString("order_type"))) {
                        intent_explain.putExtra("url", WebUrl.H5_USER_SCORE);
                    } else {
                        intent_explain.putExtra("url", WebUrl.H5_USER_PLAY);
                    }
                } else if ("feature".equals(input_order_type)) {
                    intent_explain.putExtra("title", "订单说明");
                    intent_explain.putExtra("url", WebUrl.H5_SUNDRY_FEATURE);
                }
                startActivity(intent_explain);
                break;

            case R.id.ll_fast_speak_content:
                // The popup is opened only when the quick-phrase list has at least one entry.
                if (list_speak.size() == 0) {
                    return;
                }
                if (popupFastSpeak != null) {
                    popupFastSpeak.show();
                }
                break;


            case R.id.im_fast_speak:
                //展开,收起快速话术
                is_show_fast_speak = !is_show_fast_speak;
                if (is_show_fast_speak) {
                    im_fast_speak.setImageResource(R.mipmap.ic_fast_speak_show);
                    ll_fast.setVisibility(View.VISIBLE);
                } else {
                    im_fast_speak.setImageResource(R.mipmap.ic_fast_speak_hide);
                    ll_fast.setVisibility(View.GONE);
                }
                break;


            case R.id.im_show_more:
                //展开,收起订单信息
                is_show_more = !is_show_more;
                is_force_hide = !is_show_more;
                show_hide_more();
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refetches the detail every time the screen becomes visible, so coming back from the
        // cancel, upload, result or complaint screens shows the current state and buttons.
        getDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The page name given here matches the one given to onPageEnd in onPause.
        MobclickAgent.onPageStart("page_dingdanye");
        MobclickAgent.onResume(this);

        // Same floating-view restore as in onCreate, repeated because FloatUtils state may change
        // while another screen is on top.
        room_float = (RelativeLayout) findViewById(R.id.room_float);
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);

            FloatUtils.get().refresh(room_float);
        }

        // The team info is requested again on each resume, but only when an im_group extra was
        // given.
        if (StringUtil.isNotNull(im_group)) {
            requestTeamInfo();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("page_dingdanye");
        MobclickAgent.onPause(this);

    }


    /**
     * Chooses the detail endpoint by input_order_type. For any value other than "normal" or
     * "feature" it sends nothing.
     */
    public void getDetail() {
        if ("normal".equals(input_order_type)) {
            getOrderDetailRequest();
        } else if ("feature".equals(input_order_type)) {
            getFeatureOrderDetailRequest();
        }
    }

    /**
     * 设置订单和聊天的快速话术
     */
    private void setOrder(JSONObject jsonObject) {

        // object_order must be set first, because everything below and the click paths read it.
        // handler(Message) calls this right after setButton, with the same "data" object.
        object_order = jsonObject.getJSONObject("order_info");

        //快速话术
        speak_mode = object_order.getString("identity");
        // Because the flag is static and cleared here, the quick-phrase templates are fetched once
        // per initView, not on every refresh.
        if (Constants.IS_SPEAK_REFRESH) {
            getSpeakContent();
            Constants.IS_SPEAK_REFRESH = false;
        }


        //订单号和活动信息
        String hb_content = "";
        if (object_order.containsKey("activity_info")) {
            hb_content = object_order.getString("activity_info");
        }
        // Example: id 52 with activity_info "X" shows "订单52 | X"; without activity_info it shows
        // "订单52".
        if (StringUtil.isNotNull(hb_content)) {
            tv_top_order_no.setText("订单" + object_order.getInteger("id") + " | " + hb_content);
        } else {
            tv_top_order_no.setText("订单" + object_order.getInteger("id"));
        }


        if ("feature".equals(input_order_type)) {
            tv_top_order_title.setText(object_order.getString("content"));
            tv_top_feature_title.setText(object_order.getString("title"));
            tv_top_feature_title.setVisibility(View.VISIBLE);
        } else {
            tv_top_order_title.setText(object_order.getString("title"));
            tv_top_feature_title.setVisibility(View.GONE);
        }

        //金额
        if ("normal".equals(input_order_type)) {
            // Both order types use the same rule. If identity is neither "boss" nor "hunter", the
            // price text keeps its previous value.
            identity = object_order.getString("identity");
            if ("boss".equals(identity)) {
                tv_top_order_price.setText("金额:" + object_order.getString("pay_price"));
            } else if ("hunter".equals(object_order.getString("identity"))) {
                tv_top_order_price.setText("金额:" + object_order.getString("earn"));//猎手
            }
        } else if ("feature".equals(input_order_type)) {
            identity = object_order.getString("identity");
            if ("boss".equals(identity)) {
                tv_top_order_price.setText("金额:" + object_order.getString("pay_price"));
            } else if ("hunter".equals(object_order.getString("identity"))) {
                tv_top_order_price.setText("金额:" + object_order.getString("earn"));//猎手
            }
        }


        //订单状态的提醒界面
        {
            String order_status = object_order.getString("order_status");
            // Maps order_status to the badge: start, ing, settlement and examine each show an
            // image (settlement and examine share one). over and cancel show a toast and close the
            // screen after a delay. Any other status hides the badge and the countdown row.
            if ("start".equals(order_status)) {
                im_order_status.setVisibility(View.VISIBLE);
                im_order_status.setImageResource(R.mipmap.ic_team_order_start);
                ll_service_start.setVisibility(View.GONE);
            } else if ("ing".equals(order_status)) {
                im_order_status.setVisibility(View.VISIBLE);
                im_order_status.setImageResource(R.mipmap.ic_team_order_ing);

                if ("hour".equals(object_order.getString("unit"))
                        || "half".equals(object_order.getString("unit"))) {
                    ll_service_start.setVisibility(View.VISIBLE);

                    //开始服务倒计时
                    if (StringUtil.isNotNull(object_order.getString("start_at"))) {
                        // Clears any pending tick before starting a new one. Each tick reposts
                        // itself, so without this every detail refresh would add another chain of
                        // one-second ticks.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(1111, 1000);
                    }

                } else {
                    ll_service_start.setVisibility(View.GONE);
                }

            } else if ("settlement".equals(order_status)) {
                im_order_status.setVisibility(View.VISIBLE);
                im_order_status.setImageResource(R.mipmap.ic_team_order_settle);
                ll_service_start.setVisibility(View.GONE);
            } else if ("examine".equals(order_status)) {
                im_order_status.setVisibility(View.VISIBLE);
                im_order_status.setImageResource(R.mipmap.ic_team_order_settle);
                ll_service_start.setVisibility(View.GONE);
            } else if ("over".equals(order_status)) {
                ToastUtils.toastShort("订单状态已改变");
                LXUtils.finishDelayed(this);
            } else if ("cancel".equals(order_status)) {
                ToastUtils.toastShort("订单状态已改变");
                LXUtils.finishDelayed(this);
            } else {
                im_order_status.setVisibility(View.GONE);
                ll_service_start.setVisibility(View.GONE);
            }
        }


        //订单双方信息,聊天界面打赏需要使用
        object_boss = jsonObject.getJSONObject("boss_info");//雇主
        // Both party objects are read from the reply, not from order_info. The tipping popup and
        // the complaint branch need them.
        object_hunter = jsonObject.getJSONObject("hunter_info");//猎手

        setAccount_id();
        // The tipping entry is offered for every order type except "custom".
        fragment.setShowGratuity(!"custom".equals(input_order_type));
    }

    /**
     * Points the tipping fields at the other party: a boss tips the hunter and a hunter tips the
     * boss. Missing keys give 0 or "". If identity is neither value, the fields keep what they
     * had.
     */
    private void setAccount_id() {
        if ("boss".equals(object_order.getString("identity"))) {
            account_id = object_hunter.containsKey("account_id") ? object_hunter.getInteger("account_id") : 0;
            avatar = object_hunter.containsKey("avatar") ? object_hunter.getString("avatar") : "";
            nickname = object_hunter.containsKey("nickname") ? object_hunter.getString("nickname") : "";
            _type = "hunter";
        } else if ("hunter".equals(object_order.getString("identity"))) {
            account_id = object_boss.containsKey("account_id") ? object_boss.getInteger("account_id") : 0;
            avatar = object_boss.containsKey("avatar") ? object_boss.getString("avatar") : "";
            nickname = object_boss.containsKey("nickname") ? object_boss.getString("nickname") : "";
            _type = "boss";
        }
    }

    /**
     * 设置按钮
     *
     * @param handle
     */
    private void setButton(List<String> handle) {

        //自定义取消
        if (handle.contains("cancel")) {
            // Every button is set in both directions, so a refresh also hides actions the server
            // no longer lists. Example: handle ["boss_cancel","boss_complaint"] shows only the
            // boss cancel button and the complaint row.
            tv_order_cancel_custom.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_custom.setVisibility(View.GONE);
        }

        //再来一单
        if (handle.contains("boss_again")) {
            tv_order_again.setVisibility(View.VISIBLE);
        } else {
            tv_order_again.setVisibility(View.GONE);
        }

        //老板取消
        if (handle.contains("boss_cancel")) {
            tv_order_cancel_boss.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_boss.setVisibility(View.GONE);
        }

        //猎手取消
        if (handle.contains("hunter_cancel")) {
            tv_order_cancel_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_hunter.setVisibility(View.GONE);
        }

        //投诉
        if (handle.contains("boss_complaint") || handle.contains("hunter_complaint")) {
            ll_complaint.setVisibility(View.VISIBLE);
        } else {
            ll_complaint.setVisibility(View.GONE);
        }

        //开始
        if (handle.contains("hunter_start") || handle.contains("start")) {
            // The start button appears for either hunter_start or start, which covers both order
            // flows.
            tv_order_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_start.setVisibility(View.GONE);
        }

        //娱乐开始
        if (handle.contains("play_start")) {
            tv_order_play_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_play_start.setVisibility(View.GONE);
        }

        //结算
        if (handle.contains("boss_settlement")) {
            tv_settlement.setVisibility(View.VISIBLE);
        } else {
            tv_settlement.setVisibility(View.GONE);
        }

        //评价
        if (handle.contains("boss_comment")) {
            tv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_comment.setVisibility(View.GONE);
        }

        //审核
        if (handle.contains("hunter_examine") || handle.contains("examine")) {
            // The result button appears for either hunter_examine or examine.
            tv_result.setVisibility(View.VISIBLE);
        } else {
            tv_result.setVisibility(View.GONE);
        }
    }


    /**
     * 获取普通订单详情
     */
    public void getOrderDetailRequest() {
        // Without an order number no request is sent, and the screen keeps its current contents.
        if (StringUtil.isNull(order_no)) {
            return;
        }

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", order_no);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The reply comes back on handler tagged 1. getFeatureOrderDetailRequest uses the same
        // tag, so both detail replies go through one parsing branch.
        LxRequest.getInstance().request(OrderDetailChatActivity.this, WebUrl.ORDER_COMMON_DETAIL_V2, params, handler, 1, false, "");
    }


    /**
     * 获取练手订单详情
     */
    public void getFeatureOrderDetailRequest() {
        if (StringUtil.isNull(order_no)) {
            return;
        }

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", order_no);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same flow as the normal detail, against the feature endpoint.
        LxRequest.getInstance().request(OrderDetailChatActivity.this, WebUrl.FEATURE_COMMENT_DETAIL, params, handler, 1, false, "");
    }


    /**
     * 获取速聊模板
     */
    public void getSpeakContent() {
        org.json.JSONObject params = new org.json.JSONObject();

        // Sends empty params. The reply comes back on handler tagged 5.
        LxRequest.getInstance().request(OrderDetailChatActivity.this, WebUrl.USER_PROFILE_RETURN_SHORT, params, handler, 5, true, "");
    }

    public void settle() {

        String url = "";
        // Picks the settle endpoint by order type. The reply comes back on handler tagged 2.
        if ("feature".equals(input_order_type)) {
            url = WebUrl.FEATURE_BOSS_SETTLE;
        } else if ("normal".equals(input_order_type)) {
            url = WebUrl.ORDER_BOSS_SETTLE_V2;
        }

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(OrderDetailChatActivity.this, url, params, handler, 2, true, "");
    }


    /**
     * 开始陪玩
     */
    private void startServer() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("order_no", order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply comes back on handler tagged 8.
        LxRequest.getInstance().request(OrderDetailChatActivity.this, WebUrl.ORDER_HUNTER_START_V2, params, handler, 8, true, "");
    }


    /**
     * Runs on the main thread, where the handler was created, so every branch may update views
     * directly.
     */
    private void handler(Message msg) {
        JSONObject jsonObject;

        switch (msg.what) {
            case 1111:
                //倒计时
                if (StringUtil.isNotNull(object_order.getString("start_at"))) {
                    String time_need = "";

                    if ("hour".equals(object_order.getString("unit"))) {
                        time_need = DateUtil.updateBydaoJiShi(object_order.getString("start_at"), object_order.getInteger("game_count"));
                    } else if ("half".equals(object_order.getString("unit"))) {
                        time_need = DateUtil.updateBydaoJiShi(object_order.getString("start_at"), 0.5 * object_order.getInteger("game_count"));
                    }

                    if ("00:00:00".equals(time_need)) {
                        tv_service_start.setText("服务已结束");
                    } else {
                        tv_service_start.setText(time_need);
                    }

                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS:
                //订单详情
                jsonObject = (JSONObject) msg.obj;
                // On status 0 the "handle" strings are copied into a list; setButton runs before
                // setOrder. Any other status only toasts the server message.
                if (jsonObject.getInteger("status") == 0) {
                    this.jsonObject = jsonObject.getJSONObject("data");
                    List<String> handle = new ArrayList<>();
                    JSONArray array = this.jsonObject.getJSONArray("handle");
                    handle.clear();
                    for (int i = 0; i < array.size(); i++) {
                        handle.add(array.get(i).toString());
                    }

                    setButton(handle);
                    setOrder(this.jsonObject);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                //快速回复的常用语录
                {
                    jsonObject = (JSONObject) msg.obj;
                    // The list is cleared before refilling so a repeated reply does not duplicate
                    // entries. Entries with an empty "short" are skipped, and only type, short and
                    // sequence are kept before the popup is updated.
                    list_speak.clear();
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                    if (jsonArray != null && jsonArray.size() != 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            if (StringUtil.isNotNull(item.getString("short"))) {
                                JSONObject template = new JSONObject();
                                template.put("type", item.getString("type"));
                                template.put("short", item.getString("short"));
                                template.put("sequence", item.getInteger("sequence"));

                                list_speak.add(template);
                            }
                        }
                    }
                    popupFastSpeak.setData(list_speak);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO:
                //结算
                jsonObject = (JSONObject) msg.obj;
                // After a successful settle the boss goes to the review screen only when win_num
                // is non-zero. This screen closes either way.
                if (jsonObject.getInteger("status") == 0) {

                    //结算后,可以评价则去评价
                    if (isCanComment()) {
                        Intent intent = new Intent(this, AppraiseActivity.class);
                        intent.putExtra("order_no", order_no);
                        startActivity(intent);
                    }

                    finish();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_EIGHT:
                //开始陪玩
                jsonObject = (JSONObject) msg.obj;
                // The server message is shown whatever the status. Only status 0 triggers a detail
                // refetch.
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (jsonObject.getInteger("status") == 0) {
                    getDetail();
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                //系统配置(可取消订单的时间)
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    // Saving the config lets later getSystemInfo calls in initView read
                    // cancel_order_time from storage instead of getting "system_null".
                    JSONObject data = jsonObject.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(this, data);

                    time_order_can_cancel = data.getString("cancel_order_time");
                }
                break;

            case Constants.WHAT_WARMING_SURE:
                //结算提醒框确认
                settle();
                break;


            case 2116:
                // Cases 2116 and 2120 do the same thing: show the server message and, on status 0,
                // request the user info with tag 4.
                jsonObject = (JSONObject) msg.obj;
                int code = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (code == 0) {
                    //获取用户信息
                    LxRequest.getInstance().getUserInfoRequest(OrderDetailChatActivity.this, handler, 4, false);
                }
                break;

            case 2120:
                jsonObject = (JSONObject) msg.obj;
                int code1 = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (code1 == 0) {
                    //获取用户信息
                    LxRequest.getInstance().getUserInfoRequest(OrderDetailChatActivity.this, handler, 4, false);
                }
                break;
        }
    }


    /**
     * 是否可以评价: 后台返回的win_num不为0时可以评价
     */
    private boolean isCanComment() {
        // A missing or zero win_num means no review. Example: win_num 2 returns true.
        if (!object_order.containsKey("win_num")) {
            return false;
        }

        if (object_order.getInteger("win_num") == 0) {
            return false;
        }

        return true;
    }


    //悬浮窗控制
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event){
        //接受控制消息,根据控制消息,控制显示控件
        if (event.getType().equals("float_control")){
            String type=(String)event.getObject();
            room_float = (RelativeLayout) findViewById(R.id.room_float);
            if("show".equals(type)){
                //悬浮窗
                if (room_float!=null){
                    room_float.setVisibility(View.VISIBLE);
                }
            }else if("hide".equals(type)){
                if (room_float!=null){
                    room_float.setVisibility(View.GONE);
                }
            }
        }else if (event.getType().equals("float_refresh")){
            room_float = (RelativeLayout) findViewById(R.id.room_float);
            if (room_float!=null){
                FloatUtils.get().refresh(room_float);
            }
        }
    }
    /**
     * 接受EVentBus发送的消息
     * @param jsonObject
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject jsonObject){
        // Empty events are ignored. An event with a non-empty order_no that differs from this
        // screen's is dropped, while an event with no order_no applies here.
        if (jsonObject==null)return;
        if (jsonObject.size()==0)return;
        //获取订单号和操作码
        String operation=jsonObject.getString("operation");
        String order_no_temp=jsonObject.getString("order_no");

        if (StringUtil.isNotNull(order_no_temp) && !order_no_temp.equals(order_no)){
            return;
        }
        // hunter-* operations refetch through the normal endpoint and feature-* operations through
        // the feature endpoint. Cancel and over operations show the pushed msg and close the
        // screen.
        if ("hunter-examine".equals(operation) || "hunter-start".equals(operation) || "hunter-refresh".equals(operation)){
            getOrderDetailRequest();
        }else if ("feature-examine".equals(operation) || "feature-start".equals(operation) || "feature-refresh".equals(operation)){
            getFeatureOrderDetailRequest();
        }else if ("hunter-boss_cancel".equals(operation) || "hunter-hunter_cancel".equals(operation)
                || "feature-boss_cancel".equals(operation) || "feature-hunter_cancel".equals(operation)
                || "hunter-over".equals(operation) || "feature-over".equals(operation)){
            ToastUtils.toastShort(jsonObject.getString("msg"));
            finish();
        }else if ("hunter-be_over".equals(operation) || "feature-be_over".equals(operation)){
            ToastUtils.toastShort(jsonObject.getString("msg"));


            //雇主,可以评价则去评价
            //猎手,退出页面
            if("boss".equals(object_order.getString("identity"))){
                if (isCanComment()){
                    Intent intent = new Intent(this, AppraiseActivity.class);
                    intent.putExtra("order_no", order_no);
                    startActivity(intent);
                }
            }
            finish();

        }

    }


    /**
     * The same account value goes into both "account" and "im_group". FLAG_ACTIVITY_NEW_TASK lets
     * a context that is not an activity start this screen.
     */
    public static void start(Context context, String account, String order) {

        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("order_no", order);
        intent.putExtra("im_group", account);
        intent.putExtra("customization", new DefaultTeamSessionCustomization());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, OrderDetailChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail_chat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityContainer.getInstance().remove(this);

        // Unregistering here matches the register in onCreate. Clearing the handler queue stops
        // the countdown chain, and the observers registered in initView are removed.
        EventBus.getDefault().unregister(this);
        ProgressDialogHelper.doDismiss();
        handler.removeCallbacksAndMessages(null);
        registerTeamUpdateObserver(false);
    }

    /**
     * Uses sessionId from BaseMessageActivity. A team found in the local provider is used
     * directly; otherwise it is fetched, and a failure only shows a toast.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    private void onRequestTeamInfoFailed() {
        ToastUtils.toastShort("获取群组信息失败!");
    }

    private void updateTeamInfo(final Team t) {
        if (t == null) {
            return;
        }

        // team is stored even when the fragment does not exist yet, so teamDataObserver can still
        // match later updates.
        team = t;

        if (fragment == null) {
            return;
        }

        fragment.setTeam(team);
    }

    private void registerTeamUpdateObserver(boolean register) {
        // The register flag is passed to each subscription, so the same method both subscribes and
        // unsubscribes.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * Only an update whose team id matches the current team is applied, and only the first match.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            // Any null id on either side means there is nothing to compare, so the event is
            // ignored.
            if (team == null || team.getId() == null || OrderDetailChatActivity.this.team == null || OrderDetailChatActivity.this.team.getId() == null) {
                return;
            }
            if (team.getId().equals(OrderDetailChatActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };


    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // The notification content is parsed as JSON, and its "msg" text becomes a team tip
            // message in im_group with push turned off. Sending goes through runOnUiThread.
            JSONObject object = JSONObject.parseObject(notification.getContent());

            //将通知内容作为群内提示消息显示
            IMMessage message = MessageBuilder.createTipMessage(im_group, SessionTypeEnum.Team);
            message.setContent(object.getString("msg"));

            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;
            message.setConfig(config);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipAction.sendMessage(message);
                }
            });

        }
    };

    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Any member update redraws the message list so names and avatars stay current.
            // Removals are ignored.
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {
        }
    };

    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Every friend or blacklist change redraws the message list.
            fragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            fragment.refreshMessageList();
        }
    };


    @Override
    protected MessageFragment fragment() {
        // getExtras returns a copy of the intent's extras, so adding "type" here does not change
        // the intent itself.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.Team);


        fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);


        fragment.setCallbackShow(new MessageFragment.CallbackShow() {
            @Override
            public void getViewHeight(int viewHeight, boolean is_show) {
                // is_show toggles the quick-phrase row. A viewHeight of exactly 1 stops here; any
                // other height also makes the order panel follow is_show.
                if (is_show) {
                    ll_fast_speak_all.setVisibility(View.VISIBLE);
                } else {
                    ll_fast_speak_all.setVisibility(View.GONE);
                }

                if (viewHeight == 1) {
                    return;
                }

                is_show_more = is_show;
                show_hide_more();
            }
        });

        // Of these callbacks, only OnGratuity does anything.
        fragment.setCallbackInputClick(new MessageFragment.CallbackInputClick() {
            @Override
            public void OnShowMoreInput(boolean is_show_more_input) {

            }

            @Override
            public void OnChangeBg() {

            }

            @Override
            public void OnFastSpeak() {

            }

            @Override
            public void OnShowPop() {

            }

            @Override
            public void OnSendMessage(String content) {

            }

            @Override
            public void OnGratuity() {
                //是否可点
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // If no detail has filled the tipping target yet, it is recomputed from the stored
                // party objects. A single preselected user is then passed to the popup together
                // with this order's type and number.
                if (account_id == 0) {
                    setAccount_id();
                }

                List<GiftUtils.User> users = new ArrayList<>();
                users.add(new GiftUtils.User(account_id + "", avatar, nickname, _type, true));

                gratuity.setOrderType(input_order_type);
                gratuity.setOrderNo(order_no);
                gratuity.update("order", users, true);
                gratuity.show();
            }
        });


        return fragment;
    }
}
