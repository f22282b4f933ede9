/*
 * Popup page that loads the current super airdrop, shows its three purchase tiers, a scrolling
 * line of recent winners and a prize banner, and opens 1, 5 or 10 shares when a tile is tapped.
 * onCreate reads room_id, sizes and animates the views, then sends the info request; request
 * replies, the warning dialog's results and an internal delayed message all go through a handler
 * that holds the page weakly and calls handler(Message). The info reply fills supply_id, explain,
 * the prices and the winners line, whose bitmaps are built on a pool thread and applied back on
 * the UI thread. An open request is gated by isRequest; a successful reply plays the exit
 * animation and hands the prizes JSON to PopupSuperUnpacking, while a low balance offers a
 * recharge dialog. close() and jumpUnpacking() share the same exit and fade animations, and
 * isUnpacking stops close() from interrupting the hand-off.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.AirDropRecordActivity;
import net.welvetec.mixin.ui.chatroom.LuckRankingActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ThreadPool;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class PopupSuperAirdrop extends BaseActivity {

    /**
     * Forwards each message to the page's handler(Message); the weak reference lets the page be
     * collected while messages are still queued, and any message that arrives after that is
     * dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSuperAirdrop> activityRef;

        public UIHndler(PopupSuperAirdrop activity) {
            this.activityRef = new WeakReference<PopupSuperAirdrop>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PopupSuperAirdrop theActivity = activityRef.get();
            if (theActivity != null) {
                theActivity.handler(msg);
            }
        }
    }

    @BindView(R.id.tv_palm_title)
    MarqueeTextView tv_palm_title;
    @BindView(R.id.ll_airdrop)
    LinearLayout ll_airdrop;
    @BindView(R.id.ll_airdrop_info)
    LinearLayout ll_airdrop_info;
    @BindView(R.id.ll_airdrop_record)
    LinearLayout ll_airdrop_record;
    @BindView(R.id.ll_body)
    FrameLayout ll_body;
    @BindView(R.id.ll_palm)
    LinearLayout ll_palm;
    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.tv_airdrop)
    TextView tv_airdrop;

    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;
    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.fl_gift1)
    FrameLayout fl_gift1;
    @BindView(R.id.fl_gift2)
    FrameLayout fl_gift2;
    @BindView(R.id.fl_gift3)
    FrameLayout fl_gift3;
    /**
     * enter plays once on ll_body at start; exit and fade_out are reused by both close() and
     * jumpUnpacking(), which each replace exit's listener, so the listener set last decides what
     * happens when exit ends.
     */
    private Animation enter, exit, fade_out;
    private Handler handler = new UIHndler(this);
    private String explain = "";//空投说明
    private String room_id = "";//房间id
    /**
     * Filled from the integer supply_id of the info reply and stays empty until that reply
     * succeeds, so pages opened before then receive an empty id.
     */
    private String supply_id = "";//空投id
    /**
     * Set by the gift tile tapped just before getOpenRequest(); it is read when the open request
     * body is built and again when the count is passed on to the unpacking page.
     */
    private int supply_num = 0;//开启份数

    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.svga_bg_box)
    SVGAImageView svga_bg_box;

    /**
     * Points at the most recently created instance, because onCreate overwrites it;
     * finishActivity() uses it so other code can close the popup without holding a strong
     * reference.
     */
    public static WeakReference<PopupSuperAirdrop> mWeak;

    private DialogWarning dialog = null;

    /**
     * True while an open request is in flight or its success is being animated away. It is cleared
     * on every failing status, and on success only after the hand-off animation ends, so rapid
     * taps on the gift tiles send a single request.
     */
    private boolean isRequest = false;
    /**
     * Set once a success reply starts the hand-off; after that close() returns at once, so a back
     * press cannot replace exit's listener and lose the launch of the unpacking page.
     */
    private boolean isUnpacking = false;

    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //        去掉信息栏
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_super_airdrop);
        ButterKnife.bind(this);
        mWeak = new WeakReference<>(this);

        // room_id is only forwarded: it goes into the open request body and on to the unpacking
        // page.
        room_id = LXUtils.getIntentString(getIntent(), "room_id");

        isRequest = false;
        initView();
        // The info request is sent after initView because a failing reply calls close(), which
        // needs exit and fade_out to be loaded already.
        getRequest();
    }

    private void initView() {

        //设置图片视图宽高
        if (LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 700) <= 0) {
            ParamsUtils.get().setLayoutParams(mZBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(weak.get(), 306), LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 700));
        } else {
            ParamsUtils.get().setLayoutParams(mZBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(weak.get(), 306), 0);
        }

        // Keeps ll_body at a 750:770 width-to-height ratio; a 1080px-wide screen gives 1080 * 770
        // / 750 = 1108 after integer division.
        ParamsUtils.get().layoutParams(ll_body, LXApplication.getInstance().width, LXApplication.getInstance().width * 770 / 750);

        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        ll_body.startAnimation(enter);


        startAssets(svga_bg_box, "svga_bg_box.svga");

    }


    //设置掌声通知
    private void setPalmTitle(final JSONArray array) {
        // doProcess loads one bitmap per winner, so the text is built on the thread pool and only
        // the view update is posted back with runOnUiThread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final List<Lucky> list = doProcess(array);
                String title = "";
                // Each entry is the composed title, a four-character #### placeholder, the count
                // text and a full-width space separator.
                for (int i = 0; i < list.size(); i++) {
                    title = title + list.get(i).nickname + "####" + list.get(i).num + "　";
                }
                final SpannableString string = new SpannableString(title);
                for (int i = 0; i < list.size(); i++) {
                    Drawable drawable = new BitmapDrawable(list.get(i).thumb);
                    drawable.setBounds(0, 0, ViewUtils.dp2px(weak.get(), 14), ViewUtils.dp2px(weak.get(), 14));
                    ImageSpan span = new ImageSpan(drawable);
                    // 图片替换昵称后的 "####" 占位符
                    int start_index = 0;
                    // The placeholder of entry i starts after all earlier entries plus entry i's
                    // own title; if entry 0 is a 9-char title, ####, " x3" and the separator (9 +
                    // 4 + 3 + 1 = 17 chars), entry 1's placeholder starts at 17 plus the length of
                    // its title.
                    if (i == 0) {
                        start_index = list.get(i).nickname.length();
                    } else {
                        String text_start = "";
                        for (int j = 0; j < i; j++) {
                            text_start = text_start + list.get(j).nickname + "####" + list.get(j).num + "　";
                        }
                        start_index = text_start.length() + list.get(i).nickname.length();
                    }
                    // The span covers exactly the four # characters, so the 14dp-square prize icon
                    // is drawn in their place.
                    string.setSpan(span, start_index, start_index+4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty winners list yields an empty string, which hides the whole
                        // notice row instead of showing a blank marquee.
                        if (StringUtil.isNull(string.toString().trim())) {
                            ll_palm.setVisibility(View.GONE);
                        } else {
                            ll_palm.setVisibility(View.VISIBLE);
                            tv_palm_title.setText(string);
                        }
                    }
                });

            }
        });
    }

    /**
     * 对加载的数据进行处理
     *
     * @param array 数据
     */
    public static List<Lucky> doProcess(JSONArray array) {
        List<Lucky> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);
            String title = JsonUtils.getJsonString(object, "nickname") + "用超级空投开出 ";
            String prize_thumb = JsonUtils.getJsonString(object, "prize_thumb");

            String num = " x" + JsonUtils.getJsonInteger(object, "prize_num");
            Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(prize_thumb);
            if (bitmap != null) {
                list.add(new Lucky(title, bitmap, num));
            }
        }
        return list;
    }

    /**
     * One formatted winners entry: nickname carries the whole composed prefix, not just the user's
     * name, and thumb is the prize image drawn in the placeholder.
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




    @OnClick({R.id.iv_close, R.id.iv_airdrop_lucky, R.id.fl_gift1, R.id.fl_gift2, R.id.fl_gift3, R.id.ll_airdrop_info, R.id.ll_airdrop_record})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_close://关闭
                close();
                break;
            case R.id.iv_airdrop_lucky://幸运榜
                // Fast-click checks guard only the entries that open pages; the gift tiles rely on
                // isRequest instead.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithTwoExtras(LuckRankingActivity.class, "come_from", "superAirDrop", "supply_id", supply_id);
                checkFloatView();
                break;
            case R.id.fl_gift1://一份
                // The three tiers send 1, 5 or 10 as num, matching prices shown as 1, 5 and 10
                // times the unit price.
                supply_num = 1;
                getOpenRequest();
                break;
            case R.id.fl_gift2://五份
                supply_num = 5;
                getOpenRequest();
                break;
            case R.id.fl_gift3://十份
                supply_num = 10;
                getOpenRequest();
                break;
            case R.id.ll_airdrop_info://空投说明
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithTwoExtrasAndAnim(DialogAirdropInfo.class, "title", "空投说明", "message", explain, android.R.anim.fade_in);
                break;
            case R.id.ll_airdrop_record://空投记录
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(AirDropRecordActivity.class, "supply_id", supply_id);
                checkFloatView();
                break;
        }
    }


    /**
     * Runs after the ranking or record page is opened: it clears the application's goto-room flag
     * and then shows the floating view.
     */
    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }

    /**
     * 获得请求
     */
    public void getRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sends an empty body; the reply comes back through handler, and the request is tagged 1.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SUPPLY_SUPER_SUPPLY, jsonObject, handler, 1, false, "");
    }
    /**
     * 获得请求
     */
    public void getOpenRequest() {
        // Only one open request may be outstanding, and a tap while isRequest is true is ignored
        // without feedback.
        if (!isRequest) {
            isRequest = true;
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("room_id", room_id);
                jsonObject.put("supply_id", supply_id);
                jsonObject.put("num", supply_num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SUPPLY_OPEN, jsonObject, handler, 2, false, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking start and end are paired across onResume and onPause under the same page
        // name, so both strings must change together.
        MobclickAgent.onPageStart("page_chaojikongtouye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_chaojikongtouye");
        MobclickAgent.onPause(this);
    }

    /**
     * 资源释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (svga_bg_box != null) {
            svga_bg_box.stopAnimation(true);
        }
        // Drops the delayed banner message and any queued replies, so handler(Message) does not
        // touch the views of a destroyed page.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * @param msg 信息
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // Clearing dialog lets checkInsufficient show a new warning the next time the balance
            // is too low.
            case Constants.WHAT_WARMING_CANCEL:
                dialog = null;
                break;
            case Constants.WHAT_LOAD_SUCCESS://空投信息
                JSONObject res3 = (JSONObject) msg.obj;
                int status3 = JsonUtils.getJsonInteger(res3, "status");
                String msg3 = JsonUtils.getJsonString(res3, "message");
                if (status3 == 0) {
                    JSONObject data = JsonUtils.getJsonObject(res3, "data");
                    JSONArray lucky_list = JsonUtils.getJsonArray(data, "lucky_list");
                    JSONArray grand_list = JsonUtils.getJsonArray(data, "grand_list");
                    JSONObject supply_info = JsonUtils.getJsonObject(data, "supply_info");

                    explain = JsonUtils.getJsonString(data, "explain");
                    // The integer id is kept as a string because it is sent as a request field and
                    // as an intent extra.
                    supply_id = JsonUtils.getJsonInteger(supply_info, "supply_id") + "";


                    String price = JsonUtils.getJsonString(supply_info, "price");
                    // Tier prices come from the unit price string; price 2.5 gives 2.5, 12.5 and
                    // 25 before StringUtil.getValue formats them.
                    tv_price1.setText(StringUtil.getValue(LXUtils.getDouble(price)) + "币");
                    tv_price2.setText(StringUtil.getValue(LXUtils.getDouble(price) * 5) + "币");
                    tv_price3.setText(StringUtil.getValue(LXUtils.getDouble(price) * 10) + "币");


                    setPalmTitle(lucky_list);//掌声通知
                    tv_airdrop.setText(JsonUtils.getJsonString(supply_info, "seat_title"));//座位号

                    //延时设置空投图片值
                    handler.sendMessageDelayed(handler.obtainMessage(111, grand_list), 300);
                } else if (status3 == 133001) {//超级空投开启关闭
                    // Status 133001 also posts close_super_airdrop on EventBus before the page
                    // animates out; any other non-zero status only shows a toast and closes.
                    ToastUtils.toastShort(msg3);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop", ""));
                    close();
                } else {
                    ToastUtils.toastShort(msg3);
                    close();
                }
                break;
            case 111:
                // Hands the grand prize list to the banner animation helper once the delay has
                // passed.
                JSONArray ad_list = (JSONArray) msg.obj;
                if (mZBannerView != null) {
                    LXUtils.setBannerAnim(mZBannerView, ad_list);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://开启空投
                JSONObject res2 = (JSONObject) msg.obj;
                int status2 = JsonUtils.getJsonInteger(res2, "status");
                String msg2 = JsonUtils.getJsonString(res2, "message");
                if (status2 == 0) {
                    // Success passes the prizes object on as a JSON string and leaves isRequest
                    // true; jumpUnpacking clears it only when the exit animation ends.
                    jumpUnpacking(JsonUtils.getJsonObject(JsonUtils.getJsonObject(res2, "data"), "prizes").toString());
                } else if (status2 == 181001) {//余额不足
                    // A low balance offers a recharge dialog and re-enables opening, so the user
                    // can try again after topping up.
                    checkInsufficient(msg2);
                    isRequest = false;
                } else if (status2 == 133001) {//超级空投开启关闭
                    ToastUtils.toastShort(msg2);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop", ""));
                    close();
                    isRequest = false;
                } else {
                    ToastUtils.toastShort(msg2);
                    isRequest = false;
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                dialog = null;
                // Confirming the warning opens the recharge page with type charge, and this page
                // stays open underneath it.
                Intent intent = new Intent(weak.get(), ChargeActivity.class);//充值
                intent.putExtra("type", "charge");
                startActivity(intent);
                break;
        }
    }

    /**
     * At most one warning dialog is shown: while dialog is non-null, later low-balance replies are
     * ignored.
     */
    private void checkInsufficient(String message) {
        if (dialog == null) {
            dialog = new DialogWarning(weak.get(), "", message, "充值", "取消", handler);
            dialog.show();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Repeated events from a held back key are ignored, and every back event returns
                // true, so the system never finishes the page without the exit animation.
                if (event.getRepeatCount() == 0) {
                    close();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控制ll_body关闭动画
     */
    private void close() {
        // Both animations end in finish(), so whichever ends first closes the page. Each call
        // replaces the listeners set by any earlier close; once jumpUnpacking has run it does nothing.
        if (isUnpacking) {
            return;
        }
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
     * Plays the same exit and fade animations as close(), but here the exit listener finishes this
     * page, then opens PopupSuperUnpacking with the room, supply id, share count and prize JSON
     * and fades it in.
     */
    private void jumpUnpacking(final String data) {
        isUnpacking = true;
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
                openActivityWithFourExtras(PopupSuperUnpacking.class, "room_id", room_id, "supply_id", supply_id, "num", "" + supply_num, "data", data);
                overridePendingTransition(android.R.anim.fade_in, 0);
                // isRequest is cleared only here, after the next page has been launched, so no
                // second open can start during the hand-off.
                isRequest = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * 播放动画
     *
     * @param imageView 图片视图
     * @param name      名字
     */
    private void startAssets(final SVGAImageView imageView, String name) {
        if (StringUtil.isNull(name)) {
            return;
        }
        WeakReference<SVGAParser> parserWeakReference;
        parserWeakReference = new WeakReference<>(new SVGAParser(weak.get()));
        SVGAParser mParser = parserWeakReference.get();
        mParser.parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                imageView.setVideoItem(svgaVideoEntity);
                imageView.setLoops(-1);
                imageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }
}
