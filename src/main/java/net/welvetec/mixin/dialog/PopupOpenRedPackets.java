/*
 * Shows a red-packet popup. On construction it asks the server to open packet input_red_id, and
 * the reply's status selects either the grab card (layout_grab) or the result panel
 * (layout_result), which checkData and initData then fill. Tapping iv_red_grab sends the grab
 * request and starts a card flip at the same moment. The accepted grab reply is held in 300 ms
 * VALUE_DELAY_REQUEST messages until the flip ends; then the card is hidden, the result filled in,
 * and header, content and popup_anima animated out. Every network reply and deferred step arrives
 * on one main-looper Handler, which holds the popup only weakly. The fields status, isFastClick
 * and isFlipYAnimEnd are shared across these steps and gate clicks, outside dismissal and the
 * result switch.
 */
package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterReceivedList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.FlipYAnimation;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as its own click listener for the grab card, the close icon and the outer dismiss area, all
 * wired in initView.
 */
public class PopupOpenRedPackets extends BasePopupWindow implements View.OnClickListener {
    private Activity context;
    private View popupView;

    private FrameLayout click_to_dismiss, popup_anima, layout_grab;          //点击退出响应区域
    private LinearLayout header, content;
    private ImageView iv_close, iv_avatar, iv_seat_thumb, iv_red_grab;
    private TextView tv_explain, tv_red_note, tv_red_content;

    private LinearLayout layout_result, ll_amount, ll_my_amount;
    private ImageView iv_avatar1, iv_seat_thumb1;          //头像，工位
    private TextView tv_explain1, tv_result, tv_unit, tv_my_unit;    //XX的红包
    private TextView tv_amount, tv_my_amount, tv_message, tv_received;     //12.65，已存入我的钱包

    private ImageView iv_nolist;
    private TextView tv_nolist;
    private ListView listView;

    /**
     * Request codes handed to LxRequest with each call; handler switches on message.what constants
     * and never compares against these fields.
     */
    private final int VALUE_OPEN_RED_CALL = 1;            //接口状态
    private final int VALUE_GRAB_RED_CALL = 2;

    /**
     * Sent as the id field of both the open and the grab request.
     */
    private String input_red_id = "";       //红包ID
    private String grab_type__desc = "";
    /**
     * Overwritten by every open or grab reply, even rejected ones. It starts at 0, so before the
     * open reply arrives the outer area dismisses and initAnimaView returns layout_result.
     */
    private int status = 0;                 //打开结果的状态码

    private String nickname = "";           //昵称
    private String avatar = "";             //头像
    private String seat = "";               //工位标志
    /**
     * Compared with total_num to pick the received text; equal counts, including 0 of 0, give the
     * all-taken wording.
     */
    private int grab_num = 0;               //已领取红包数
    private int total_num = 0;              //红包总数
    private String amount = "";             //金额
    private String remain_amount = "";      //剩余金额
    private String unit = "";               //货币单位
    private String note = "";               //祝福语

    /**
     * When true, initData still shows the result but never calls listener.onGrabSuccess.
     */
    private boolean isCanntGrab = false;    //是否可领取，不可领取不返回领取结果


    public interface OnRedPacketsListener {
        void onGrabSuccess(String message);//领取成功
    }

    /**
     * May be null; every call site checks it before use.
     */
    private OnRedPacketsListener listener;

    /**
     * The constructor body runs after field initializers, so handler already exists when
     * openRedRequest passes it to LxRequest. initView needs popupView to be already inflated by
     * onCreatePopupView.
     */
    public PopupOpenRedPackets(Activity context, String id, boolean isCanntGrab, OnRedPacketsListener listener) {
        super(context);
        this.context = context;
        this.input_red_id = id;
        this.isCanntGrab = isCanntGrab;
        this.listener = listener;
        isFastClick = false;

        initView();
        openRedRequest();
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent; popupView is later read by initView and initAnimaView.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_open_red_packets, null);
        return popupView;
    }

    /**
     * Only looks up views and wires three click targets. Showing and hiding is left to initData
     * and the animation callbacks.
     */
    private void initView() {
        click_to_dismiss = (FrameLayout) popupView.findViewById(R.id.click_to_dismiss);
        popup_anima = (FrameLayout) popupView.findViewById(R.id.popup_anima);
        layout_grab = (FrameLayout) popupView.findViewById(R.id.layout_grab);

        header = (LinearLayout) popupView.findViewById(R.id.header);
        content = (LinearLayout) popupView.findViewById(R.id.content);
        iv_close = (ImageView) popupView.findViewById(R.id.iv_close);
        iv_avatar = (ImageView) popupView.findViewById(R.id.iv_avatar);
        iv_seat_thumb = (ImageView) popupView.findViewById(R.id.iv_seat_thumb);
        tv_explain = (TextView) popupView.findViewById(R.id.tv_explain);
        iv_red_grab = (ImageView) popupView.findViewById(R.id.iv_red_grab);
        tv_red_note = (TextView) popupView.findViewById(R.id.tv_red_note);
        tv_red_content = (TextView) popupView.findViewById(R.id.tv_red_content);

        layout_result = (LinearLayout) popupView.findViewById(R.id.layout_result);
        iv_avatar1 = (ImageView) popupView.findViewById(R.id.iv_avatar1);
        iv_seat_thumb1 = (ImageView) popupView.findViewById(R.id.iv_seat_thumb1);
        tv_explain1 = (TextView) popupView.findViewById(R.id.tv_explain1);
        ll_amount = (LinearLayout) popupView.findViewById(R.id.ll_amount);
        tv_result = (TextView) popupView.findViewById(R.id.tv_result);
        tv_amount = (TextView) popupView.findViewById(R.id.tv_amount);
        tv_unit = (TextView) popupView.findViewById(R.id.tv_unit);
        ll_my_amount = (LinearLayout) popupView.findViewById(R.id.ll_my_amount);
        tv_my_amount = (TextView) popupView.findViewById(R.id.tv_my_amount);
        tv_my_unit = (TextView) popupView.findViewById(R.id.tv_my_unit);
        tv_message = (TextView) popupView.findViewById(R.id.tv_message);
        tv_received = (TextView) popupView.findViewById(R.id.tv_received);

        iv_nolist = (ImageView) popupView.findViewById(R.id.iv_nolist);
        tv_nolist = (TextView) popupView.findViewById(R.id.tv_nolist);
        listView = (ListView) popupView.findViewById(R.id.listView);

        iv_red_grab.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        click_to_dismiss.setOnClickListener(this);
    }

    /**
     * Pushes the current status and the fields set by checkData into the views. lists feeds the
     * receiver list only in the result branches; the grab card shows no list.
     */
    private void initData(JSONArray lists) {
        //被红包领取的界面
        if (status == 131104) {
            // Grab card for status 131104. layout_result is hidden here, but layout_grab is not
            // hidden by the other branches; that happens in the exit-animation callback.
            layout_grab.setVisibility(View.VISIBLE);
            layout_result.setVisibility(View.GONE);

            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar);
            LXUtils.setImage(context, seat, R.drawable.ic_null, iv_seat_thumb);
            tv_explain.setText(nickname + "的红包");
            // An empty note falls back to a default greeting.
            tv_red_note.setText(StringUtil.isNull(note) ? "红包来啦~" : note);
            tv_red_content.setText(grab_type__desc);
            //领取信息的界面
        } else {
            // Any accepted status other than 131104 lands here. Status 0 matches none of the inner
            // branches, so only the panel, avatar, seat and list are updated.
            layout_result.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar1);
            LXUtils.setImage(context, seat, R.drawable.ic_null, iv_seat_thumb1);

            //已领取
            if (status == 131101) {
                ll_amount.setVisibility(View.VISIBLE);
                tv_result.setVisibility(View.GONE);
                ll_my_amount.setVisibility(View.GONE);

                tv_explain1.setText(nickname + "的红包");
                tv_amount.setText(amount);
                tv_unit.setText(unit);
                tv_message.setText("金额已存入我的钱包中");
                // For example, grab_num 3 and total_num 5 give 已领取3/5个, while 5 of 5 gives
                // 5个红包，已领完.
                if (grab_num == total_num) {
                    tv_received.setText(total_num + "个红包，已领完");
                } else {
                    tv_received.setText("已领取" + grab_num + "/" + total_num + "个");
                }

                iv_nolist.setVisibility(View.GONE);
                tv_nolist.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                //领取则更新红包列表
                if (listener != null && !isCanntGrab) {
                    // Each result branch passes its own status text to the listener so the caller
                    // can react. This is skipped whenever isCanntGrab was set.
                    listener.onGrabSuccess("已领取");
                }
                //已过期
            } else if (status == 131102) {
                ll_amount.setVisibility(View.GONE);
                tv_result.setVisibility(View.VISIBLE);
                ll_my_amount.setVisibility(View.GONE);

                tv_result.setText("红包已过期");
                tv_explain1.setText(nickname + "的红包");
                tv_message.setText("下次早点来哦~");
                // Checked before the full/partial test, so zero grabs read 无人认领 rather than a
                // count, even when total_num is also 0.
                if (grab_num == 0) {           //无人领取
                    tv_received.setText("无人认领");
                    iv_nolist.setVisibility(View.VISIBLE);
                    tv_nolist.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    if (grab_num == total_num) {
                        tv_received.setText(total_num + "个红包，已领完");
                    } else {
                        tv_received.setText("已领取" + grab_num + "/" + total_num + "个");
                    }
                    iv_nolist.setVisibility(View.GONE);
                    tv_nolist.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

                //领取则更新红包列表
                if (listener != null && !isCanntGrab) {
                    listener.onGrabSuccess("已过期");
                }
                //已领完
            } else if (status == 131103) {
                ll_amount.setVisibility(View.GONE);
                tv_result.setVisibility(View.VISIBLE);
                ll_my_amount.setVisibility(View.GONE);

                tv_result.setText("来晚一步，红包已领完");
                tv_explain1.setText(nickname + "的红包");
                tv_message.setText("下次早点来哦~");
                if (grab_num == total_num) {
                    tv_received.setText(total_num + "个红包，已领完");
                } else {
                    tv_received.setText("已领取" + grab_num + "/" + total_num + "个");
                }

                iv_nolist.setVisibility(View.GONE);
                tv_nolist.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                //领取则更新红包列表
                if (listener != null && !isCanntGrab) {
                    listener.onGrabSuccess("已领完");
                }


                //自己的红包
            } else if (status == 131105) {
                ll_amount.setVisibility(View.GONE);
                tv_result.setVisibility(View.GONE);
                ll_my_amount.setVisibility(View.VISIBLE);

                tv_explain1.setText("我发出的红包");
                // The sender's own packet shows remain_amount instead of amount.
                tv_my_amount.setText(remain_amount);
                tv_my_unit.setText(unit);
                tv_message.setText("");
                if (grab_num == total_num) {
                    tv_received.setText(total_num + "个红包，已领完");
                } else {
                    tv_received.setText("已领取" + grab_num + "/" + total_num + "个");
                }
                //无人领取
                if (grab_num == 0) {
                    // Unlike the expired case, tv_nolist stays hidden here; only the icon is shown
                    // when nobody has grabbed.
                    iv_nolist.setVisibility(View.VISIBLE);
                    tv_nolist.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    iv_nolist.setVisibility(View.GONE);
                    tv_nolist.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                //领取则更新红包列表
                if (listener != null && !isCanntGrab) {
                    listener.onGrabSuccess("已领取");
                }
            }

            // A new adapter is built on every call, replacing any earlier list.
            AdapterReceivedList adapter = new AdapterReceivedList(getContext(), lists);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Set by the flip listener and polled by the VALUE_DELAY_REQUEST step; this flag is what makes
     * the grab result wait for the flip.
     */
    private boolean isFlipYAnimEnd = false;      //卡片翻转动画结束标志

    //卡片翻转特效
    private void doFlipAnimation() {
        // Cleared first so a reply to this tap cannot see a stale true left over from an earlier
        // flip.
        isFlipYAnimEnd = false;

        FlipYAnimation flipAnimation=new FlipYAnimation();
        // One repeat runs the 800 ms flip twice, so the end flag is set about 1600 ms after the
        // tap.
        flipAnimation.setRepeatCount(1);    //动画重复一次
        flipAnimation.setDuration(800);
        iv_red_grab.startAnimation(flipAnimation);
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isFlipYAnimEnd = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //显示红包领取结果画面
    private void doFlipResultn(Callback callback) {
        // Posted to handler instead of running inline. It hides the card and re-enables taps
        // before the callback fills and animates the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                iv_red_grab.clearAnimation();
                iv_red_grab.setVisibility(View.GONE);
                // Taps are re-enabled only here, on a rejected grab status, or on WHAT_LOAD_FAIL;
                // together these keep at most one grab in flight.
                isFastClick = false;

                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Starts three exit animations together. Header and content hide themselves when done, but
     * only the end of popup_anima reaches callback, so the caller's step does not wait for the
     * other two.
     */
    private void doAnimation(Callback callback) {
        doAnimView(header, R.anim.header_out, new Callback() {
            @Override
            public void onFinished() {
                header.clearAnimation();
                header.setVisibility(View.GONE);
            }
        });

        doAnimView(content, R.anim.content_out, new Callback() {
            @Override
            public void onFinished() {
                content.clearAnimation();
                content.setVisibility(View.GONE);
            }
        });

        doAnimView(popup_anima, R.anim.full_out, new Callback() {
            @Override
            public void onFinished() {
                popup_anima.clearAnimation();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    private void doAnimView(View view, int animaId, final Callback callback) {
        Animation animation = AnimationUtils.loadAnimation(context, animaId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback is posted rather than called, so it runs as a later main-thread
                // message after this end notification has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.click_to_dismiss:
                if (status != 131104) {        //被红包领取的界面禁止点击外部关闭
                    dismiss();
                }
                break;
            case R.id.iv_red_grab:     //点击领取红包
                // Drops repeat taps while a grab is in flight.
                if (isFastClick) {
                    return;
                }
                isFastClick = true;

                // The request and the flip start together; the result display waits on
                // isFlipYAnimEnd, whichever finishes first.
                grabRedRequest();
                doFlipAnimation();
                break;
        }
    }


    /**
     * Called once from the constructor. Its reply goes through handler, sets status and, if the
     * status is accepted, fills the views via checkData.
     */
    public void openRedRequest() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", input_red_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_RED_ENVELOP_OPEN, data, handler, VALUE_OPEN_RED_CALL, false, "");
    }

    /**
     * Same request shape as openRedRequest but aimed at the grab endpoint; called only from the
     * grab tap.
     */
    public void grabRedRequest() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", input_red_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_RED_ENVELOP_GRAB, data, handler, VALUE_GRAB_RED_CALL, false, "");
    }

    private boolean isFastClick = false;
    /**
     * Static and holding a WeakReference, so queued or delayed messages do not keep the popup
     * reachable; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupOpenRedPackets> popupRef;

        public UIHndler(PopupOpenRedPackets popup, Looper looper) {
            super(looper);
            popupRef = new WeakReference<PopupOpenRedPackets>(popup);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            PopupOpenRedPackets popup = popupRef.get();
            if (popup != null) {
                popup.handler(message);
            }
        }
    }

    /**
     * Bound to the main looper so replies, retries and posted runnables all touch views on the UI
     * thread.
     */
    private Handler handler = new UIHndler(this, Looper.getMainLooper());

    private void handler(Message message){
        switch (message.what) {
            //打开红包接口返回
            case Constants.WHAT_LOAD_SUCCESS: {
                // Status is assigned before checkStatus, so a rejected code still changes outer
                // dismissal and initAnimaView.
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) message.obj;
                status = JsonUtils.getJsonInteger(object, "status");
                if (checkStatus(status)) {
                    checkData(object);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }

            //领取红包接口返回
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) message.obj;
                status = JsonUtils.getJsonInteger(object, "status");
                if (checkStatus(status)) {
                    // An accepted grab reply is not shown yet; the whole object is parked in a
                    // delayed message until the flip is done.
                    Message newMessage = handler.obtainMessage(VALUE_DELAY_REQUEST, object);
                    handler.sendMessageDelayed(newMessage, 300);      //300毫秒后自动发送
                } else {
                    // A rejected grab stops the flip and re-enables taps, leaving the card in
                    // place.
                    iv_red_grab.clearAnimation();
                    isFastClick = false;
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }

            //等待翻转动画结束后执行更新界面
            case VALUE_DELAY_REQUEST: {
                final com.alibaba.fastjson.JSONObject delayObject = (com.alibaba.fastjson.JSONObject) message.obj;
                // Polls every 300 ms. For example, a reply 200 ms after the tap is first checked
                // at 500 ms, rechecked at 800, 1100 and 1400, and shown at 1700, once the roughly
                // 1600 ms flip has ended.
                if (isFlipYAnimEnd) {
                    isFlipYAnimEnd = false;

                    // Order matters: the card is hidden first, then the status-driven content is
                    // filled, then the exit animations play, and layout_grab is hidden last.
                    doFlipResultn(new Callback() {
                        @Override
                        public void onFinished() {
                            checkData(delayObject);
                            doAnimation(new Callback() {
                                @Override
                                public void onFinished() {
                                    layout_grab.setVisibility(View.GONE);
                                }
                            });
                        }
                    });

                } else {
                    Message newMessage = handler.obtainMessage(VALUE_DELAY_REQUEST, delayObject);
                    handler.sendMessageDelayed(newMessage, 300);      //300毫秒后自动发送
                }
                break;
            }

            //请求失败
            case Constants.WHAT_LOAD_FAIL:
                // A failed request ends the flip early and re-enables taps; status and
                // isFlipYAnimEnd are left as they were.
                iv_red_grab.clearAnimation();
                isFastClick = false;
                break;
        }
    }

    /**
     * Takes sender and packet fields from data.base_info, and this user's amount, grab count and
     * unit from data itself, then redraws through initData.
     */
    private void checkData(com.alibaba.fastjson.JSONObject object) {
        com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object, "data");
        com.alibaba.fastjson.JSONObject base = JsonUtils.getJsonObject(data, "base_info");
        nickname = JsonUtils.getJsonString(base, "nickname");
        avatar = JsonUtils.getJsonString(base, "avatar");
        seat = JsonUtils.getJsonString(base, "seat");
        remain_amount = JsonUtils.getJsonString(base, "remain_amount");
        total_num = JsonUtils.getJsonInteger(base, "total_num");
        note = JsonUtils.getJsonString(base, "note");
        grab_type__desc = JsonUtils.getJsonString(base, "grab_type__desc");

        amount = JsonUtils.getJsonString(data, "amount");
        grab_num = JsonUtils.getJsonInteger(data, "grab_num");
        unit = JsonUtils.getJsonString(data, "unit");

        initData(JsonUtils.getJsonArray(data, "lists"));
    }

    /**
     * Returns null, as initExitAnimation does too, so this class supplies no show or exit
     * Animation of its own.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    protected Animation initExitAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {
        // Drops every pending message and posted runnable on handler, including
        // VALUE_DELAY_REQUEST retries, so none reach the popup after close.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View initAnimaView() {
        // Chosen from status at the moment of the call: popup_anima for the grab card, and
        // layout_result otherwise, including before the open reply.
        if (status==131104) {
            return popupView.findViewById(R.id.popup_anima);
        } else {
            return popupView.findViewById(R.id.layout_result);
        }
    }

    public interface Callback {
        void onFinished();
    }

    /**
     * Message code for the deferred grab result, sent and handled only within handler.
     */
    private static final int VALUE_DELAY_REQUEST = 2147;                //延迟调用的消息

    /**
     * 判断状态码
     */
    private boolean checkStatus(int status) {
        // Accepts 0 and 131101 through 131105. Any other code makes the caller toast the reply's
        // message field instead of updating the views.
        switch (status) {
            case 0:
            case 131101:        //已领取
            case 131102:        //已过期
            case 131103:        //已经领完了
            case 131104:        //被红包领取过
            case 131105:        //是自己的红包
                return true;

            default:
                return false;
        }
    }
}
