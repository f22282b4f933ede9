/*
 * Shows a full-screen gacha popup over a chat room: it loads the event configuration, lets the
 * user pick a count from 1 to 200 and sends open requests. It plays a looping idle animation and a
 * one-shot opening animation, and shows each returned prize as a floating heart. Network replies,
 * the warning dialog and the timed polling all arrive as messages on one main-thread Handler,
 * routed to handler(Message). With effects on, results are queued in lists/lists_group and drained
 * by that polling. With effects off, they are shown at once. Settings changes and prize groups are
 * exchanged with other screens through EventBus.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoEggsTask;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.EggsRecordActivity;
import net.welvetec.mixin.ui.chatroom.LuckRankingActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ThreadPool;
import net.welvetec.mixin.utils.TimerUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.heartfaom.PeriscopeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PopupSmashEggs extends BaseActivity {

    /**
     * Holds the top-up warning while it is showing; checkInsufficient uses it to allow only one
     * dialog, and the dialog's cancel and confirm messages set it back to null.
     */
    private DialogWarning dialog;

    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.ll_body)
    FrameLayout ll_body;
    @BindView(R.id.header)
    FrameLayout header;
    @BindView(R.id.svga_bg_box)
    SVGAImageView svga_bg_box;
    @BindView(R.id.ll_eggs_num)
    LinearLayout ll_eggs_num;
    @BindView(R.id.tv_supply_num)
    TextView tv_supply_num;
    @BindView(R.id.iv_switch_floating)
    ImageView iv_switch_floating;
    @BindView(R.id.iv_switch_effect)
    ImageView iv_switch_effect;
    @BindView(R.id.iv_eggs_open)
    ImageButton iv_eggs_open;
    @BindView(R.id.tv_airdrop)
    TextView tv_airdrop;
    @BindView(R.id.tv_palm_title)
    MarqueeTextView tv_palm_title;
    @BindView(R.id.periscope)
    PeriscopeLayout periscope;

    private Animation enter;
    private Animation exit;
    private Animation fade_out;

    /**
     * Arguments to changeState: INIT plays the looping idle background, and START plays the
     * opening animation once.
     */
    private final int STATE_OPEN_INIT = 0;
    private final int STATE_OPEN_START = 1;

    /**
     * These stay empty until the info request succeeds; empty resource URLs make the animations
     * fall back to the bundled asset files.
     */
    private String explain = "";
    private String room_id = "";
    private String supply_id = "";
    private String seat_title = "";
    private String display_resource = "";
    private String opening_resource = "";
    /**
     * Kept between 1 and 200 by checkNum after every change; it is sent as the count of each open
     * request and shown in the airdrop text.
     */
    private int supply_num = 1;
    /**
     * True from the moment an open request is sent until one of its callbacks (or a load failure
     * for the open URL) resets it, so the open button cannot start a second request meanwhile.
     */
    private boolean isRequest = false;
    /**
     * True while the opening animation keeps replaying; it stops STATE_OPEN_START from starting a
     * second overlapping loop.
     */
    private boolean isAnimating = false;
    private boolean isFloating = true;
    private boolean isEffect = true;

    /**
     * Open requests still in flight, keyed by their tag; each callback removes its own entry, and
     * a non-empty map keeps the opening animation replaying.
     */
    private ArrayMap<Long, InfoEggsTask> tasks = new ArrayMap<>();

    /**
     * Prize results waiting to be shown while effects are on; lists and lists_group are always
     * added to and removed from together, so index 0 of each belongs to the same response.
     */
    private List<JSONArray> lists = new LinkedList<>();
    private List<JSONArray> lists_group = new LinkedList<>();

    /**
     * Created on the main thread during construction, so every posted runnable and message here
     * runs on the UI thread.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Holds the activity only weakly, so a delayed message cannot keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSmashEggs> eggsRef;

        public UIHndler(PopupSmashEggs activity) {
            eggsRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSmashEggs activity = eggsRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_smash_eggs);
        ButterKnife.bind(this);

        room_id = LXUtils.getIntentString(getIntent(), "room_id");

        // Both switches default to on when the user has never changed them; they are read before
        // initView so the switch icons match.
        isFloating = SharedPreferencesUtil.getPrefBoolean(weak.get(), "isFloating", true);
        isEffect = SharedPreferencesUtil.getPrefBoolean(weak.get(), "isEffect", true);
        isRequest = false;
        supply_num = 1;

        initView();
        getRequest();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setFloatingSwitch(isFloating);
        setEffectSwitch(isEffect);

        // Sizes scale with screen width against a 375-unit-wide layout; the background is
        // width*667/375 tall, and ll_body gets the rest of the height, e.g. width 1080 gives 1920
        // and height 2340 leaves 420.
        ParamsUtils.get().setLayoutParams(ll_body, LXApplication.getInstance().height - LXApplication.getInstance().width * 667 / 375);
        ParamsUtils.get().setLayoutBottomParams(svga_bg_box, LXApplication.getInstance().width, LXApplication.getInstance().width * 667 / 375, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
        ParamsUtils.get().setLayoutBottomParams(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*238/375);
        ParamsUtils.get().setLayoutBottomParams(ll_eggs_num, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*84/375);
        ParamsUtils.get().setLayoutBottomParams(tv_palm_title, LXApplication.getInstance().width*143/375, LXApplication.getInstance().width*16/375, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*206/375);

        ParamsUtils.get().setLayoutBottomParams(tv_airdrop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*128/375);
        ParamsUtils.get().setLayoutBottomParams(iv_eggs_open, LXApplication.getInstance().width*89/375, LXApplication.getInstance().width*52/375, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*27/375);
        // The heart area fills the height above a bottom margin of width*166/375, so hearts float
        // above the control panel.
        ParamsUtils.get().setLayoutBottomParams(periscope, LXApplication.getInstance().width*343/375, (LXApplication.getInstance().height - LXApplication.getInstance().width*166/375), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LXApplication.getInstance().width*166/375);

        enter = AnimationUtils.loadAnimation(weak.get(), R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(weak.get(), R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(weak.get(), android.R.anim.fade_out);
        ll_body.startAnimation(enter);

        // Starts the idle loop from the bundled asset, because display_resource is still empty
        // here; the info reply calls this again with the server resource.
        changeState(STATE_OPEN_INIT);
    }

    /**
     * Runs on a worker thread because doProcess may fetch bitmaps, then sets the text on the UI
     * thread.
     */
    private void setPalmTitle(final JSONArray infos) {
        ThreadPool.execute(new Runnable() {
            public void run() {
                // Entries whose bitmap fails to load are dropped here, so the text and the image
                // spans only cover the winners that have an icon.
                List<Lucky> luckyList = doProcess(infos);

                String text = "";
                final SpannableString spannableString;
                for (int i = 0; i < luckyList.size(); i ++) {
                    // Each entry is nickname, a four-character #### placeholder, the count, and a
                    // one-character separator; the placeholder is where the prize icon is drawn.
                    text = text + luckyList.get(i).nickname + "####" + luckyList.get(i).num + "　";
                }

                spannableString = new SpannableString(text);
                for (int i = 0; i < luckyList.size(); i ++) {
                    Drawable drawable = new BitmapDrawable(luckyList.get(i).thumb);
                    // Icons are drawn at 14dp square whatever the size of the source bitmap.
                    drawable.setBounds(0, 0, ViewUtils.dp2px(weak.get(), 14), ViewUtils.dp2px(weak.get(), 14));//这里设置图片的大小
                    ImageSpan span = new ImageSpan(drawable);
                    int start_index;
                    // The span start is the length of every earlier entry plus this nickname; e.g.
                    // with entries "ab####x1 " (9 chars) then "cd", the second icon covers
                    // characters 11 to 15.
                    if (i == 0) {
                       start_index = luckyList.get(i).nickname.length();
                    } else {
                        String text_start = "";
                        for (int j = 0; j < i; j ++) {
                            text_start = text_start + luckyList.get(j).nickname + "####" + luckyList.get(j).num + "　";
                        }
                        start_index = text_start.length() + luckyList.get(i).nickname.length();
                    }
                    int end_index = start_index + 4;
                    // 设置图片
                    spannableString.setSpan(span, start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or failed list hides the marquee instead of showing a blank
                        // strip.
                        if (StringUtil.isNull(spannableString.toString().trim())) {
                            tv_palm_title.setVisibility(View.GONE);
                        } else {
                            tv_palm_title.setVisibility(View.VISIBLE);
                            tv_palm_title.setText(spannableString);
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns each winner record into a Lucky with a suffix on the nickname and " x"+count; the
     * bitmap is loaded synchronously, so this must not run on the UI thread.
     */
    public static List<PopupSmashEggs.Lucky> doProcess(JSONArray infos) {
        List<PopupSmashEggs.Lucky> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            JSONObject info = JsonUtils.getJsonObject(infos, i);
            String nickname = JsonUtils.getJsonString(info, "nickname")+"扭蛋获赠 ";
            String thumb = JsonUtils.getJsonString(info, "prize_thumb");
            String num = " x"+JsonUtils.getJsonInteger(info, "prize_num");

            // The thumb URL is converted with size 16 before loading; a null result skips this
            // winner.
            Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(LXUtils.convertUrl(thumb, 16, true));
            if (bitmap != null) {
                Lucky lucky = new PopupSmashEggs.Lucky(nickname, bitmap, num);
                list.add(lucky);
            }
        }
        return list;
    }

    /**
     * Both cases redraw svga_bg_box, so the idle loop and the opening animation replace each other
     * in the same view.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_OPEN_INIT:
                if (StringUtil.isNotNull(display_resource)) {
                    startUrl(svga_bg_box, display_resource, -1);
                } else {
                    startAssets(svga_bg_box, "svga_bg_eggs.svga", -1);
                }
                break;
            case STATE_OPEN_START:
                // Repeated open taps while the animation is already replaying only queue more
                // requests; startDrawable itself decides when to stop.
                if (!isAnimating) {
                    isAnimating = true;
                    startDrawable();
                }
                break;
        }
    }

    /**
     * Plays a bundled SVGA asset in the view; loop -1 is used for the endless idle background, and
     * loop 1 for one opening pass.
     */
    private void startAssets(final SVGAImageView view, String name, final int loop) {
        if (StringUtil.isNull(name)) return;

        // The parser is used right after creation, so the weak wrapper does not affect it here.
        SVGAParser parser = new WeakReference<>(new SVGAParser(weak.get())).get();
        parser.parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                view.setVideoItem(svgaVideoEntity);
                view.setLoops(loop);
                view.startAnimation();

                // With one loop the last frame is kept on screen after playback, instead of being
                // cleared, until the next animation replaces it.
                if (loop == 1) {
                    view.setClearsAfterStop(false);
                    view.setFillMode(SVGAImageView.FillMode.Forward);
                }
            }
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Same as startAssets but downloads the SVGA from a server URL; a badly formed URL only prints
     * a stack trace and nothing plays.
     */
    private void startUrl(final SVGAImageView view, String url, final int loop) {
        if (StringUtil.isNull(url)) return;

        try {
            SVGAParser parser = new WeakReference<>(new SVGAParser(weak.get())).get();
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    view.setVideoItem(svgaVideoEntity);
                    view.setLoops(loop);
                    view.startAnimation();
                    if (loop == 1) {
                        view.setClearsAfterStop(false);
                        view.setFillMode(SVGAImageView.FillMode.Forward);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one opening pass, then after 2900 ms checks whether more prizes are expected and
     * either replays or returns to the idle loop.
     */
    private void startDrawable() {
        if (StringUtil.isNotNull(opening_resource)) {
            startUrl(svga_bg_box, opening_resource, 1);
        } else {
            startAssets(svga_bg_box, "svga_open_eggs.svga", 1);
        }

        TimerUtil.get().call(2900L, new TimerUtil.TimerListance() {
            @Override
            public void onTimeMakerStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While exactly one batch is still queued, its prize count is taken as the
                        // number still to show; after the poller removes it, XRunnable counts it
                        // down.
                        if (lists.size() == 1) {
                            prizes_count = lists.get(0).size();
                        }
                        // Replays while requests are in flight, more than one batch is waiting, or
                        // over ten prizes remain; e.g. one queued batch of 15 prizes replays, and
                        // a batch of 5 with nothing pending stops.
                        if (tasks.size() > 0 || lists.size() > 1 || prizes_count > 10) {
                            startDrawable();
                        } else {
                            // Clearing isAnimating lets the next open tap start the opening
                            // animation again.
                            isAnimating = false;
                            changeState(STATE_OPEN_INIT);
                        }
                    }
                });
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // The count from the input popup arrives as a string; a value that cannot be parsed
        // becomes 1, and it is then clamped and shown like the plus and minus buttons.
        if (event.getType().equals("onCompleteNum")) {
            supply_num = LXUtils.getInteger((String) event.getObject(), 1);
            checkNum();
            tv_supply_num.setText(""+supply_num);
            tv_airdrop.setText("购买"+ supply_num + "天" +seat_title+"赠扭蛋机会" + supply_num + "次");
        } else if (event.getType().equals("event_isFloating")) {
            // This activity posts these events itself, so they also arrive here; re-reading the
            // preference keeps the field in step with the stored value.
            isFloating = SharedPreferencesUtil.getPrefBoolean(weak.get(), "isFloating", true);
        } else if (event.getType().equals("event_isEffect")) {
            isEffect = SharedPreferencesUtil.getPrefBoolean(weak.get(), "isEffect", true);
        }
    }

    @OnClick({R.id.iv_eggs_jian, R.id.iv_eggs_jia, R.id.iv_eggs_open, R.id.iv_closs,
        R.id.iv_airdrop_info, R.id.iv_airdrop_record, R.id.iv_airdrop_lucky, R.id.tv_supply_num,
        R.id.ll_switch_floating, R.id.ll_switch_effect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_eggs_jian:
                // The minus button can take the count to 0; checkNum then lifts it back to 1
                // before it is shown.
                supply_num --;
                checkNum();
                tv_supply_num.setText(""+supply_num);
                tv_airdrop.setText("购买"+ supply_num + "天" +seat_title+"赠扭蛋机会" + supply_num + "次");
                break;
            case R.id.tv_supply_num:
                // Opens the number-input popup with the current count; its reply comes back
                // through onEvent as onCompleteNum.
                openActivityWithExtraAndAnim(PopupSupplyNum.class, "msg_input", supply_num+"", R.anim.dialog_enter);
                break;
            case R.id.iv_eggs_jia:
                supply_num ++;
                checkNum();
                tv_supply_num.setText(""+supply_num);
                tv_airdrop.setText("购买"+ supply_num + "天" +seat_title+"赠扭蛋机会" + supply_num + "次");
                break;
            case R.id.iv_eggs_open:
                if (!isRequest) {
                    isRequest = true;
                    // The request is registered in tasks before the animation starts, so the first
                    // 2900 ms check already sees it as pending.
                    addEggsTask();
                    if (isEffect) {
                       changeState(STATE_OPEN_START);
                       // Starts the delayed polling that takes queued results out of lists; with
                       // effects off, onSuccess shows results directly instead.
                       handler.sendEmptyMessage(0x457);
                    }
                }
                break;
            case R.id.iv_airdrop_info:
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtraAndAnim(DialogEggsInfo.class, "message", explain, android.R.anim.fade_in);
                break;
            case R.id.iv_airdrop_record:
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(EggsRecordActivity.class, "supply_id", supply_id);
                // After opening the record or ranking screen, the room's floating window is shown
                // again.
                checkFloatView();
                break;
            case R.id.iv_airdrop_lucky:
                if (ClickUtils.isFastClick()) return;
                openActivityWithTwoExtras(LuckRankingActivity.class, "come_from", "goldenEgg", "supply_id", supply_id);
                checkFloatView();
                break;
            case R.id.iv_closs:
                close();
                break;
            case R.id.ll_switch_floating:
                // Toggles flip the field, update the icon, save the preference and broadcast the
                // new value, in that order.
                isFloating = !isFloating;
                setFloatingSwitch(isFloating);
                SharedPreferencesUtil.setPrefBoolean(weak.get(), "isFloating", isFloating);
                EventBus.getDefault().post(new IEvent("event_isFloating", isFloating));
                break;
            case R.id.ll_switch_effect:
                isEffect = !isEffect;
                setEffectSwitch(isEffect);
                SharedPreferencesUtil.setPrefBoolean(weak.get(), "isEffect", isEffect);
                EventBus.getDefault().post(new IEvent("event_isEffect", isEffect));
                break;
        }
    }

    /**
     * Builds and sends one open request with the current room, event, count and floating flag; the
     * callbacks run the code below and always remove the task and clear isRequest.
     */
    private void addEggsTask() {
        InfoEggsTask task = new InfoEggsTask(weak.get(), room_id, supply_id, supply_num, isFloating, new InfoEggsTask.OnInterfaceListener() {
            @Override
            public void onSuccess(long mTag, JSONArray lucky_list, JSONArray lucky_group) {
                Logs.tag("egg_onSuccess   isEffect="+isEffect);
                isRequest = false;
                // Reads the current isEffect, so switching effects while a request is in flight
                // changes how its result is shown.
                if (isEffect) {
                    lists.add(lucky_list);
                    lists_group.add(lucky_group);
                } else {
                    jumpUnpacking(lucky_list, lucky_group);
                }
                tasks.remove(mTag);
            }

            @Override
            public void onError(long mTag, int status, String message) {
                isRequest = false;
                // 181001 leads to the top-up warning dialog; 133001 tells other screens to close
                // the event and closes this one; any other status only shows the server message.
                if (status == 181001) {
                    checkInsufficient(message);
                } else if (status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_golden_egg", ""));
                    close();
                } else {
                    ToastUtils.toastShort(message);
                }
                tasks.remove(mTag);
            }

            @Override
            public void onFail(long mTag) {
                isRequest = false;
                tasks.remove(mTag);
            }
        });
        tasks.put(task.tag, task);
    }

    private void setFloatingSwitch(boolean isFloating) {
        if (isFloating) {
            iv_switch_floating.setImageResource(R.drawable.ic_eggs_switch_on);
        } else {
            iv_switch_floating.setImageResource(R.drawable.ic_eggs_switch_off);
        }
    }

    private void setEffectSwitch(boolean isEffect) {
        if (isEffect) {
            iv_switch_effect.setImageResource(R.drawable.ic_eggs_switch_on);
        } else {
            iv_switch_effect.setImageResource(R.drawable.ic_eggs_switch_off);
        }
    }

    /**
     * Clamps the count to 1..200, e.g. 250 becomes 200 and 0 becomes 1.
     */
    private void checkNum() {
        if (supply_num > 200) {
            supply_num = 200;
        }
        if (supply_num < 1) {
            supply_num = 1;
        }
    }

    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }

    /**
     * Sends an empty body; the reply comes back as a message on handler and is read in
     * handler(Message) under the load-success and load-fail cases.
     */
    public void getRequest() {
        org.json.JSONObject requestObject = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GOLDEN_EGG_INFO, requestObject, handler, 0x01, false, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_zajindanye");
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zajindanye");
        MobclickAgent.onPause(this);
    }

    /**
     * Removing all pending callbacks stops the polling chain and any XRunnable from touching views
     * after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (svga_bg_box != null) {
            svga_bg_box.stopAnimation(true);
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 0x457:
                // poll the queued results up to five times, 3 seconds apart
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lists.size() > 0) {
                            jumpUnpacking(lists.get(0), lists_group.get(0));
                            lists.remove(0);
                            lists_group.remove(0);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lists.size() > 0) {
                                        jumpUnpacking(lists.get(0), lists_group.get(0));
                                        lists.remove(0);
                                        lists_group.remove(0);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lists.size() > 0) {
                                                    jumpUnpacking(lists.get(0), lists_group.get(0));
                                                    lists.remove(0);
                                                    lists_group.remove(0);
                                                } else {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (lists.size() > 0) {
                                                                jumpUnpacking(lists.get(0), lists_group.get(0));
                                                                lists.remove(0);
                                                                lists_group.remove(0);
                                                            } else {
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (lists.size() > 0) {
                                                                            jumpUnpacking(lists.get(0), lists_group.get(0));
                                                                            lists.remove(0);
                                                                            lists_group.remove(0);
                                                                        }
                                                                    }
                                                                }, 3000);
                                                            }
                                                        }
                                                    }, 3000);
                                                }
                                            }
                                        }, 3000);
                                    }
                                }
                            }, 3000);
                        }
                    }
                }, 3000);
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object = (JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(object, "status");
                String message = JsonUtils.getJsonString(object, "message");
                // Only status 0 fills the configuration; changeState then restarts the idle loop,
                // now from display_resource if the server gave one.
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    JSONArray lucky_list = JsonUtils.getJsonArray(data, "lucky_list");
                    JSONObject supply_info = JsonUtils.getJsonObject(data, "supply_info");
                    explain = JsonUtils.getJsonString(data, "explain");
                    // The numeric supply_id is stored as text because later requests and screen
                    // extras pass it as a string.
                    supply_id = JsonUtils.getJsonInteger(supply_info, "supply_id")+"";
                    seat_title = JsonUtils.getJsonString(supply_info, "seat_title");
                    display_resource = JsonUtils.getJsonString(supply_info, "display_resource");
                    opening_resource = JsonUtils.getJsonString(supply_info, "opening_resource");
                    changeState(STATE_OPEN_INIT);
                    setPalmTitle(lucky_list);
                    tv_airdrop.setText("购买"+ supply_num + "天" +seat_title+"赠扭蛋机会" + supply_num + "次");
                } else if (status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_golden_egg", ""));
                    close();
                } else {
                    ToastUtils.toastShort(message);
                    close();
                }
                break;
            case Constants.WHAT_LOAD_FAIL:
                String url = (String) msg.obj;
                // Only a failure of the open request clears isRequest; failures of other URLs
                // leave it alone.
                if (WebUrl.CHAT_GOLDEN_EGG_OPEN.equals(url)) {
                    isRequest = false;
                }
                break;
            case Constants.WHAT_WARMING_CANCEL:
                // Both dialog buttons clear the reference so a later insufficient-balance error
                // can show the dialog again; confirm also opens the charge screen in charge mode.
                dialog = null;
                break;
            case Constants.WHAT_WARMING_SURE:
                dialog = null;
                Intent intent = new Intent(weak.get(), ChargeActivity.class);
                intent.putExtra("type", "charge");
                startActivity(intent);
                break;
        }
    }

    private void checkInsufficient(String message) {
        // Skipped while a warning is already up or the activity is finishing, so errors never
        // stack dialogs or show on a closing screen.
        if (dialog != null || isFinishing()) return;
        dialog = new DialogWarning(weak.get(), "", message, "充值", "取消", handler);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed even on repeats, so the default finish never runs; only the first press
        // starts close and its exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides ll_body out and fades layout at the same time; finish is called when these animations
     * end, not right away.
     */
    private void close() {
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }

    /**
     * Posts the prize group for other screens, then starts showing the batch's items as hearts one
     * at a time.
     */
    private void jumpUnpacking(JSONArray lists, JSONArray lists_group) {
        EventBus.getDefault().post(new IEvent("golden_egg", lists_group));
        handler.post(new XRunnable(lists));
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade, matching the fade started in close.
        overridePendingTransition(0,android.R.anim.fade_out);
    }

    /**
     * Shows one prize per run and reposts itself every 100 ms; e.g. three prizes appear at 0, 100
     * and 200 ms, and the fourth run stops.
     */
    class XRunnable implements Runnable {
        JSONArray array;
        int position = 0;

        public XRunnable(JSONArray array) {
            this.array = array;
            position = 0;
        }

        @Override
        public void run() {
            if (position < array.size()) {
                JSONObject object = JsonUtils.getJsonObject(array, position);
                periscope.addHeart(object, ViewUtils.dp2px(weak.get(), 110F), ViewUtils.dp2px(weak.get(), 110F));
                // Counts down the prizes startDrawable treats as still to show, never going below
                // zero.
                if (prizes_count > 0) {
                    prizes_count--;
                }

                // Removing this runnable before reposting keeps at most one pending copy of it in
                // the queue.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 100);
                position++;
            } else {
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * Prize count shared by startDrawable and XRunnable; both run on the main thread, so no
     * locking is needed.
     */
    private int prizes_count = 0;

    /**
     * One winner in the marquee: the nickname with its suffix, the loaded prize icon and the " xN"
     * count text.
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
}
