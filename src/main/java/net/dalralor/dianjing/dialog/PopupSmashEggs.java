/*
 * Runs a full-screen popup for a golden-egg draw: on creation it asks the server for draw info,
 * then shows recent winners in a scrolling line, a prize banner, and a purchase count with its
 * price. Responses reach handler() through a weak-reference Handler that switches on the message
 * code, and the same dispatcher drives the open flow. Tapping open sends one guarded open request.
 * On success the prizes are stored, and changeState either plays a frame animation first or
 * reveals them at once, depending on the effect preference. The reveal posts the prizes on
 * EventBus and floats one heart per prize every 100 ms, while onDestroy unregisters, cancels the
 * timer and clears pending Handler work.
 */
package net.dalralor.dianjing.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AutoPollAdapter;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.chatroom.EggsRecordActivity;
import net.dalralor.dianjing.ui.chatroom.LuckRankingActivity;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ThreadPool;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.heartfaom.PeriscopeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Uses the openActivity helpers of BaseActivity to launch the other screens; the popup look comes
 * from the transparent status bar and the animated body.
 */
public class PopupSmashEggs extends BaseActivity {


    @BindView(R.id.ll_body)
    FrameLayout ll_body;

    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ap_recycler)
    net.dalralor.dianjing.widget.AutoPollRecyclerView ap_recycler;
    @BindView(R.id.tv_supply_num)
    TextView tv_supply_num;
    @BindView(R.id.iv_open_box)
    ImageView iv_open_box;
    @BindView(R.id.ll_airdrop)
    LinearLayout ll_airdrop;

    @BindView(R.id.periscope)
    PeriscopeLayout periscope;

    @BindView(R.id.svga_bg_box)
    SVGAImageView svga_bg_box;

    @BindView(R.id.ll_bg_box)
    FrameLayout ll_bg_box;
    @BindView(R.id.ll_palm)
    LinearLayout ll_palm;
    @BindView(R.id.tv_palm_title)
    net.dalralor.dianjing.widget.MarqueeTextView tv_palm_title;

    @BindView(R.id.tv_total_price)
    TextView tv_total_price;

    @BindView(R.id.tv_airdrop)
    TextView tv_airdrop;
    /**
     * Loaded in initView; enter plays on open, while exit and fade_out run together in close().
     */
    private Animation enter;
    private Animation exit;
    private Animation fade_out;

    /**
     * explain, supply_id, seat_title and price are filled from the info response, so until it
     * arrives supply_id is empty for the record, ranking and open calls; room_id comes from the
     * launching intent.
     */
    private String explain = "";
    private String room_id = "";
    private String supply_id = "";
    private String seat_title = "";
    private String price = "0";
    /**
     * Days to buy, which is also the number of draws; checkNum keeps it between 1 and 200 after
     * every change from the buttons or the count event.
     */
    private int supply_num = 1;

    /**
     * Non-null while a DialogWarning is showing, so checkInsufficient never stacks a second one;
     * codes 2163 and 2165 clear it.
     */
    private DialogWarning dialog = null;
    /**
     * Set before an open request is sent and cleared when its response or the 2160 message for the
     * open URL arrives, so repeated taps send one request at a time.
     */
    private boolean isRequest = false;

    /**
     * Both are replaced from the same prizes array of the open response; prizes feeds the hearts
     * and prizes_info is what gets posted on EventBus.
     */
    private JSONArray prizes = new JSONArray();
    private JSONArray prizes_info = new JSONArray();

    /**
     * Copies of stored preferences, reread when their events arrive; isFloating becomes
     * grand_floating (1 or 0) and isEffect picks the animated or the immediate reveal.
     */
    private boolean isFloating = true;
    private boolean isEffect = true;

    /**
     * All responses and delayed work go through the static UIHndler, so pending messages do not
     * hold the activity strongly.
     */
    private Handler handler = new UIHndler(this);

    /**
     * The two states changeState handles; any other value falls through the switch and does
     * nothing.
     */
    private final int STATE_OPEN_INIT = 0;
    private final int STATE_OPEN_START = 1;


    /**
     * Views are bound before initView sizes them, and room_id is read before any open request can
     * use it. The info request goes out at once, and registration is skipped when already
     * registered, because EventBus rejects a second registration of the same subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_smash_eggs);
        ButterKnife.bind(this);

        this.supply_num = 1;

        room_id = LXUtils.getIntentString(this.getIntent(), "room_id");

        isFloating = SharedPreferencesUtil.getPrefBoolean(this, "isFloating", true);
        isEffect = SharedPreferencesUtil.getPrefBoolean(this, "isEffect", true);

        isRequest = false;
        initView();
        getRequest();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Sizes views as fractions of screen width against a 375-wide design, using integer division.
     * For a width of 1080 the body is 1080 by 1252, both box views are 720 square, ll_bg_box gets
     * 126 and ll_airdrop 881. It then plays the enter animation and starts in STATE_OPEN_INIT.
     */
    private void initView() {
        ParamsUtils.get().layoutParams(ll_body, LXApplication.getInstance().width, LXApplication.getInstance().width * 435 / 375);
        ParamsUtils.get().setLayoutParams(ll_bg_box, LXApplication.getInstance().width * 44 / 375);
        ParamsUtils.get().setLayoutParams(ll_airdrop, LXApplication.getInstance().width * 306 / 375);
        ParamsUtils.get().layoutParams(svga_bg_box, LXApplication.getInstance().width * 250 / 375, LXApplication.getInstance().width * 250 / 375);
        ParamsUtils.get().layoutParams(iv_open_box, LXApplication.getInstance().width * 250 / 375, LXApplication.getInstance().width * 250 / 375);
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        ll_body.startAnimation(enter);

        changeState(STATE_OPEN_INIT);


    }


    /**
     * Builds the winners marquee on a pool thread because doProcess fetches each prize bitmap
     * synchronously, then sets the view on the UI thread. Each winner becomes nickname, a
     * four-character placeholder, count and a full-width space, and the placeholder is covered by
     * a 14 dp ImageSpan of the prize image.
     */
    private void setPalmTitle(final JSONArray array) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<Lucky> list = doProcess(array);
                String hint_text = "";
                for (int i = 0; i < list.size(); i++) {
                    hint_text += list.get(i).nickname + "####" + list.get(i).num + "　";
                }
                SpannableString spannableString = new SpannableString(hint_text);
                for (int i = 0; i < list.size(); i++) {
                    Drawable drawable = new BitmapDrawable(list.get(i).thumb);
                    drawable.setBounds(0, 0, ViewUtils.dp2px(PopupSmashEggs.this, 14), ViewUtils.dp2px(PopupSmashEggs.this, 14));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // len is where winner i's placeholder starts: the length of all earlier
                    // segments plus this nickname. If the first segment has an 8-char nickname, 4
                    // placeholder chars, " x3" and the space, it spans 16, so a 9-char second
                    // nickname puts its image at 25 to 29.
                    int len;
                    if (i == 0) {
                        len = list.get(i).nickname.length();
                    } else {
                        String nn = "";
                        for (int j = 0; j < i; j++) {
                            nn += list.get(j).nickname + "####" + list.get(j).num + "　";
                        }
                        len = nn.length() + list.get(i).nickname.length();
                    }
                    spannableString.setSpan(imageSpan, len, len + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the built text trims to nothing, as when doProcess kept no entries,
                        // the row is hidden instead of showing an empty marquee.
                        if (StringUtil.isNull(spannableString.toString().trim())) {
                            ll_palm.setVisibility(View.GONE);
                        } else {
                            ll_palm.setVisibility(View.VISIBLE);
                            tv_palm_title.setText(spannableString);
                        }

                    }
                });
            }
        });
    }


    /**
     * Turns each JSON entry into a Lucky holding the nickname with a fixed suffix, the prize image
     * and " x" plus prize_num. Entries whose bitmap comes back null are dropped, so the list can
     * be shorter than the input. Bitmaps are fetched synchronously, which is why setPalmTitle
     * calls this from a worker thread.
     */
    public static List<Lucky> doProcess(JSONArray msg) {
        List<Lucky> list = new ArrayList<>();
        for (int i = 0; i < msg.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(msg, i);
            String nickname = JsonUtils.getJsonString(item, "nickname") + "砸金蛋获赠 ";
            String prize_thumb = JsonUtils.getJsonString(item, "prize_thumb");
            String num = " x" + JsonUtils.getJsonInteger(item, "prize_num");
            Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(prize_thumb);
            if (bitmap != null) {
                Lucky lucky = new Lucky(nickname, bitmap, num);
                list.add(lucky);
            }
        }
        return list;
    }


    /**
     * INIT shows the static SVGA box and stops the frame animation. START plays the frame
     * animation, which leads to the reveal on its own; with effects off it reveals the prizes
     * immediately.
     */
    private void changeState(final int state) {
        switch (state) {
            case STATE_OPEN_INIT:
                svga_bg_box.setVisibility(View.VISIBLE);
                iv_open_box.setVisibility(View.GONE);
                stopDrawable();
                break;

            case STATE_OPEN_START:
                if (isEffect) {
                    iv_open_box.setVisibility(View.VISIBLE);
                    svga_bg_box.setVisibility(View.GONE);
                    startDrawable();
                } else {
                    jumpUnpacking(prizes, prizes_info);
                }
                break;
        }
    }


    /**
     * Clears the old background before loading the frame-animation resource and casting it to
     * AnimationDrawable. Two 1400 ms clocks then run: message 1111 makes handler() schedule the
     * reveal 1400 ms later, and the dismiss timer returns to STATE_OPEN_INIT after 1400 ms, which
     * hides and stops the animation.
     */
    private void startDrawable() {
        iv_open_box.setBackground(null);
        iv_open_box.setBackgroundResource(R.drawable.animation_eggs);
        AnimationDrawable drawable = (AnimationDrawable) iv_open_box.getBackground();
        if (drawable != null) {
            Logs.e("start");
            drawable.start();
        }
        handler.sendEmptyMessage(1111);
        startDismissTimer(new Callback() {
            @Override
            public void onFinished() {
                changeState(STATE_OPEN_INIT);
            }
        }, 1400);
    }

    /**
     * Stops the frame animation that startDrawable set; a null background is skipped.
     */
    private void stopDrawable() {
        AnimationDrawable drawable = (AnimationDrawable) iv_open_box.getBackground();
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * At most one dismiss timer exists at a time; both fields are null when none is pending.
     */
    private Timer mTimer;
    private DismissTimerTask mTimerTask;

    /**
     * Each call replaces any pending timer, so only the latest callback fires, once, after the
     * given milliseconds.
     */
    public void startDismissTimer(Callback callback, int delayed) {
        cancelDismissTimer(); // 重复计时，避免外部多次调用
        mTimer = new Timer();
        mTimerTask = new DismissTimerTask(callback);
        mTimer.schedule(mTimerTask, delayed);
    }

    /**
     * Cancelling the Timer ends its thread and cancelling the task drops a pending run; with
     * nothing pending, the null checks make this a no-op.
     */
    public void cancelDismissTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer = null;
        mTimerTask = null;
    }

    /**
     * Timer runs tasks on its own background thread, so run hands the callback to the UI thread,
     * because the callback changes views.
     */
    private class DismissTimerTask extends TimerTask {
        private Callback callback;

        public DismissTimerTask(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        }
    }

    /**
     * Single-method callback that the dismiss timer invokes on the UI thread.
     */
    public interface Callback {
        void onFinished();
    }


    /**
     * Delivered on the main thread because of the Subscribe mode. The preference events reread the
     * stored flag rather than reading anything from the event.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("onCompleteNum")) {
            String num = (String) event.getObject();
            // The count arrives as a string and is parsed with 1 as the fallback, then clamped and
            // shown the same way as after the plus and minus buttons.
            supply_num = LXUtils.getInteger(num, 1);
            checkNum();
            tv_supply_num.setText(supply_num + "");
            tv_airdrop.setText("购买" + supply_num + "天" + seat_title + "赠砸蛋机会" + supply_num + "次");
            // Total is count times price; with price "12.5" and a count of 3, 37.5 is formatted
            // and given the coin suffix.
            tv_total_price.setText(StringUtil.getValue(supply_num * LXUtils.getDouble(price)) + "币");
        } else if (event.getType().equals("event_isFloating")) {
            isFloating = SharedPreferencesUtil.getPrefBoolean(this, "isFloating", true);
        } else if (event.getType().equals("event_isEffect")) {
            isEffect = SharedPreferencesUtil.getPrefBoolean(this, "isEffect", true);
        }
    }

    /**
     * isFastClick guards only the info, record and ranking screens. Plus and minus change the
     * count in place, and tapping the count opens PopupSupplyNum with the current value.
     */
    @OnClick({R.id.iv_airdrop_info, R.id.iv_menu, R.id.banner, R.id.iv_airdrop_record, R.id.iv_airdrop_lucky, R.id.iv_eggs_jian, R.id.tv_supply_num, R.id.iv_eggs_jia, R.id.fl_eggs_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                openActivity(PopupSupplySet.class);
                overridePendingTransition(R.anim.in_bottom, 0);
                break;

            case R.id.banner:
                close();
                break;

            case R.id.iv_airdrop_info:
                if (ClickUtils.isFastClick()) return;
                openActivity(net.dalralor.dianjing.dialog.DialogEggsInfo.class, "message", explain);
                overridePendingTransition(android.R.anim.fade_in, 0);
                break;

            case R.id.iv_airdrop_record:
                if (ClickUtils.isFastClick()) return;
                openActivity(EggsRecordActivity.class, "supply_id", supply_id);
                // Record and ranking are full screens, so checkFloatView runs after each of them
                // is opened.
                checkFloatView();
                break;

            case R.id.iv_airdrop_lucky:
                if (ClickUtils.isFastClick()) return;
                openActivity(LuckRankingActivity.class, "come_from", "goldenEgg", "supply_id", supply_id);
                checkFloatView();
                break;

            case R.id.iv_eggs_jian:
                // Minus can reach 0 here; checkNum pulls it back to 1 before the labels use it.
                supply_num--;
                checkNum();
                tv_supply_num.setText(supply_num + "");
                tv_airdrop.setText("购买" + supply_num + "天" + seat_title + "赠砸蛋机会" + supply_num + "次");
                tv_total_price.setText(StringUtil.getValue(supply_num * LXUtils.getDouble(price)) + "币");
                break;
            case R.id.tv_supply_num:
                int sn = supply_num;
                openActivity(PopupSupplyNum.class, "msg_input", sn + "");
                overridePendingTransition(R.anim.in_bottom, 0);
                break;

            case R.id.iv_eggs_jia:
                supply_num++;
                checkNum();
                tv_supply_num.setText(supply_num + "");
                tv_airdrop.setText("购买" + supply_num + "天" + seat_title + "赠砸蛋机会" + supply_num + "次");
                tv_total_price.setText(StringUtil.getValue(supply_num * LXUtils.getDouble(price)) + "币");
                break;

            case R.id.fl_eggs_open:
                // getOpenRequest ignores taps while an earlier open request is still pending.
                getOpenRequest();
                break;
        }
    }

    /**
     * Clamps the count to 1 through 200; 201 from the plus button becomes 200, and 0 from minus
     * becomes 1.
     */
    private void checkNum() {
        if (supply_num > 200) {
            supply_num = 200;
        }
        if (supply_num < 1) {
            supply_num = 1;
        }
    }


    /**
     * Clears the app's go-to-room flag, shows the floating view and sets both unread flags on
     * RtmUtils.
     */
    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
        RtmUtils.get().isUnread = true;
        RtmUtils.get().isTeamUnread = true;
    }


    /**
     * Sends an empty parameter object; the result comes back through handler, which parses draw
     * info, winners and banner data.
     */
    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.CHAT_GOLDEN_EGG_INFO, params, handler, 1, false, "");
    }

    /**
     * Sends room, supply id, count and grand_floating (1 when isFloating, else 0). isRequest is
     * set here and cleared only in handler(), so taps are ignored until a matching message
     * arrives.
     */
    public void getOpenRequest() {
        if (isRequest) {
            return;
        }
        isRequest = true;
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("supply_id", supply_id);
            params.put("num", supply_num);
            if (isFloating) {
                params.put("grand_floating", 1);
            } else {
                params.put("grand_floating", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(this, WebUrl.CHAT_GOLDEN_EGG_OPEN, params, handler, 2, false, "");

    }


    /**
     * Page tracking is paired: onPageStart here and onPageEnd in onPause, under the same page
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_zajindanye");
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zajindanye");
        //友盟统计
        MobclickAgent.onPause(this);

    }


    /**
     * Stops the SVGA animation, unregisters from EventBus, cancels the dismiss timer and drops
     * every pending Handler message and runnable, which also cancels a scheduled reveal or heart
     * sequence.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (svga_bg_box != null) {
            svga_bg_box.stopAnimation(true);
        }
        EventBus.getDefault().unregister(this);
        cancelDismissTimer();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity weakly and forwards a message only while the activity is still reachable;
     * otherwise the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSmashEggs> activityRef;

        public UIHndler(PopupSmashEggs activity) {
            activityRef = new WeakReference<PopupSmashEggs>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSmashEggs activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    /**
     * Central dispatcher keyed by msg.what. Both JSON response cases read status and message, and
     * status 0 is their success path.
     */
    private void handler(Message msg) {
        String url;
        JSONObject jo;
        JSONObject data;
        int status;
        String message;
        switch (msg.what) {
            // Info response: stores explain, supply id, seat title and price, then fills the
            // marquee, the two labels and the prize banner. Status 133001 also broadcasts
            // close_golden_egg before closing; any other nonzero status toasts and closes the
            // popup.
            case 2114:
                jo = (JSONObject) msg.obj;
                status = JsonUtils.getJsonInteger(jo, "status");
                message = JsonUtils.getJsonString(jo, "message");
                if (status == 0) {
                    data = JsonUtils.getJsonObject(jo, "data");
                    JSONArray lucky_list = JsonUtils.getJsonArray(data, "lucky_list");
                    JSONArray grand_list = JsonUtils.getJsonArray(data, "grand_list");
                    JSONObject supply_info = JsonUtils.getJsonObject(data, "supply_info");
                    explain = JsonUtils.getJsonString(data, "explain");
                    // Kept as the string form of the integer field, because the open request and
                    // the record and ranking screens take it as a parameter.
                    supply_id = JsonUtils.getJsonInteger(supply_info, "supply_id") + "";
                    seat_title = JsonUtils.getJsonString(supply_info, "seat_title");
                    price = JsonUtils.getJsonString(supply_info, "price", "0");
                    setPalmTitle(lucky_list);
                    tv_airdrop.setText("购买" + supply_num + "天" + seat_title + "赠砸蛋机会" + supply_num + "次");
                    tv_total_price.setText(StringUtil.getValue(supply_num * LXUtils.getDouble(price)) + "币");
                    setBanner(grand_list);
                } else if (status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_golden_egg", ""));
                    close();
                } else {
                    ToastUtils.toastShort(message);
                    close();
                }
                break;

            // Open response: on success it stores the prizes and moves to STATE_OPEN_START. 181001
            // goes to checkInsufficient, 133001 broadcasts and closes as in the info case, and
            // other statuses only toast. isRequest is cleared on every path so another open can be
            // sent.
            case 2115:
                jo = (JSONObject) msg.obj;
                status = JsonUtils.getJsonInteger(jo, "status");
                message = JsonUtils.getJsonString(jo, "message");
                if (status == 0) {
                    data = JsonUtils.getJsonObject(jo, "data");
                    prizes = JsonUtils.getJsonArray(data, "prizes");
                    prizes_info = JsonUtils.getJsonArray(data, "prizes");

                    changeState(STATE_OPEN_START);
                } else if (status == 181001) {
                    checkInsufficient(message);
                } else if (status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_golden_egg", ""));
                    close();
                } else {
                    ToastUtils.toastShort(message);
                }
                isRequest = false;
                break;

            // Here msg.obj is a URL; only the open URL clears isRequest, so this message for the
            // info URL leaves the guard unchanged.
            case 2160:
                url = (String) msg.obj;
                if (WebUrl.CHAT_GOLDEN_EGG_OPEN.equals(url)) {
                    isRequest = false;
                }
                break;

            // Both this case and 2165 clear dialog so checkInsufficient can show it again; 2165
            // also opens ChargeActivity with type set to charge.
            case 2163:
                dialog = null;
                break;

            case 2165:
                dialog = null;
                Intent intent = new Intent(this, ChargeActivity.class);
                intent.putExtra("type", "charge");
                startActivity(intent);
                break;


            // Sent by startDrawable; delays the reveal by 1400 ms so the frame animation can play
            // first.
            case 1111:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpUnpacking(prizes, prizes_info);
                    }
                }, 1400);
                break;

        }

    }

    /**
     * More than four entries use the auto-scrolling list with the "max" adapter mode and start it
     * scrolling, while four or fewer use the static horizontal list. Five prizes therefore scroll
     * and four sit still, and only the chosen list is visible.
     */
    public void setBanner(JSONArray array) {
        if (array.size() > 4) {
            recycler.setVisibility(View.GONE);
            ap_recycler.setVisibility(View.VISIBLE);
            AutoPollAdapter pollBannerAdapter = new AutoPollAdapter(PopupSmashEggs.this, array, "max");
            ap_recycler.setLayoutManager(new LinearLayoutManager(PopupSmashEggs.this, LinearLayoutManager.HORIZONTAL, false));
            ap_recycler.setAdapter(pollBannerAdapter);
            ap_recycler.start();
        } else {
            recycler.setVisibility(View.VISIBLE);
            ap_recycler.setVisibility(View.GONE);
            AutoPollAdapter pollBannerAdapter = new AutoPollAdapter(PopupSmashEggs.this, array, "");
            recycler.setLayoutManager(new LinearLayoutManager(PopupSmashEggs.this, LinearLayoutManager.HORIZONTAL, false));
            recycler.setAdapter(pollBannerAdapter);
        }
    }

    /**
     * Shows at most one warning dialog, and none once the activity is finishing. Its two buttons
     * are recharge and cancel, and its callbacks go to this handler.
     */
    private void checkInsufficient(String message) {
        if (dialog == null && !isFinishing()) {
            dialog = new DialogWarning(this, "", message, "充值", "取消", handler);
            dialog.show();
        }
    }

    /**
     * Consumes back presses so the close animation runs instead of an immediate finish. Only the
     * first, non-repeated key event starts it, so holding back does not restart the animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays the body exit and the backdrop fade together; each listener hides its own view and
     * calls finish when its animation ends.
     */
    private void close() {
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ll_body.setVisibility(View.GONE);
                finish();
            }
        });
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                layout.setVisibility(View.GONE);
                finish();
            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }


    /**
     * Reveal step: posts the second array on EventBus as golden_egg, then starts a heart sequence
     * over the first array on the UI Handler.
     */
    private void jumpUnpacking(JSONArray array1, JSONArray array2) {
        EventBus.getDefault().post(new IEvent("golden_egg", array2));
        handler.post(new XRunnable(array1));
    }


    /**
     * Display data for one marquee winner: the text pieces built by doProcess and the loaded prize
     * bitmap.
     */
    public static class Lucky {
        public String nickname = "";
        public Bitmap thumb = null;
        public String num = "";

        public Lucky(String nickname, Bitmap thumb, String num) {
            this.nickname = nickname;
            this.thumb = thumb;
            this.num = num;
        }
    }

    /**
     * Each run adds one 50 dp heart for the next prize's thumb and reposts itself 100 ms later
     * until every prize is used, so ten prizes take about one second. Removing callbacks before
     * reposting keeps at most one pending copy of this runnable.
     */
    class XRunnable implements Runnable {
        JSONArray hearts;
        int index = 0;

        public XRunnable(JSONArray hearts) {
            super();
            this.hearts = hearts;
            index = 0;
        }

        @Override
        public void run() {
            if (index < hearts.size()) {
                Logs.e("index = " + index);
                JSONObject obj = JsonUtils.getJsonObject(hearts, index);
                index++;
                String thumb = JsonUtils.getJsonString(obj, "thumb");
                periscope.addHeart(thumb, ViewUtils.dp2px(PopupSmashEggs.this, 50), ViewUtils.dp2px(PopupSmashEggs.this, 50), 0, 0);

                handler.removeCallbacks(this);
                handler.postDelayed(this, 100);
            } else {
                Logs.e("over " + index);
                handler.removeCallbacks(this);
            }
        }
    }


    /**
     * Every finish, including those from close, sets the system fade-out as the exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, android.R.anim.fade_out);
    }

}
