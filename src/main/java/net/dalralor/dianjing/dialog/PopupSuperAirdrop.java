/*
 * Shows the super airdrop popup. On creation it requests airdrop info, then fills three price
 * labels, a marquee of recent winners with prize icons and a banner, and lets the user open one,
 * five or ten airdrops at once. Network replies and the warning dialog's button events arrive as
 * messages on a weakly referenced Handler and are routed by message code in handler(Message).
 * isRequest keeps a single open request in flight, and isUnpacking blocks ordinary closing once a
 * successful open has started the exit animation that leads to the unpacking page.
 */
package net.dalralor.dianjing.dialog;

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
import android.view.KeyEvent;
import android.view.View;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.chatroom.AirDropRecordActivity;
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
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ThreadPool;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * 超级空投
 */
public class PopupSuperAirdrop extends BaseActivity {

    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.ll_body)
    FrameLayout ll_body;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;
    @BindView(R.id.tv_palm_title)
    MarqueeTextView tv_palm_title;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ll_airdrop_record)
    LinearLayout ll_airdrop_record;
    @BindView(R.id.tv_airdrop)
    TextView tv_airdrop;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.ll_airdrop)
    LinearLayout ll_airdrop;
    @BindView(R.id.ll_airdrop_info)
    LinearLayout ll_airdrop_info;
    @BindView(R.id.ll_palm)
    LinearLayout ll_palm;
    @BindView(R.id.fl_gift1)
    FrameLayout fl_gift1;
    @BindView(R.id.fl_gift2)
    FrameLayout fl_gift2;
    @BindView(R.id.fl_gift3)
    FrameLayout fl_gift3;
    @BindView(R.id.svga_bg_box)
    SVGAImageView svga_bg_box;

    /**
     * Explanation text from the info reply, passed to the info dialog when the user taps the info
     * row.
     */
    private String explain = "";
    private String room_id = "";
    /**
     * Stays empty until the info reply fills it from supply_info; it is then sent with every open
     * request and passed to the record, ranking and unpacking pages.
     */
    private String supply_id = "";
    /**
     * Count chosen by the gift button (1, 5 or 10), matching the x1, x5 and x10 prices shown in
     * the three labels.
     */
    private int supply_num = 0;

    /**
     * Non-null only while the insufficient-balance warning is showing, so repeated failures don't
     * stack dialogs; messages 2165 and 2163 clear it.
     */
    private DialogWarning dialog = null;
    /**
     * Set when an open request is sent and cleared on every failure reply; on success it stays set
     * until the unpacking page is launched, so taps during the exit animation send nothing.
     */
    private boolean isRequest = false;
    /**
     * Once set, close() returns at once, so back presses or a close reply can't replace the exit
     * listener that launches the unpacking page.
     */
    private boolean isUnpacking = false;

    private Animation enter;
    private Animation exit;
    private Animation fade_out;
    public SVGAParser parser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_super_airdrop);
        ButterKnife.bind(this);

        room_id = LXUtils.getIntentString(getIntent(),"room_id");
        isRequest = false;
        // Must exist before initView(), which calls startAssets() and uses it to parse the
        // background animation.
        parser = new SVGAParser(this);
        initView();
        getRequest();
    }

    private void initView(){
        // On screens shorter than 700dp the last argument is the shortfall, which is zero or
        // negative; taller screens pass 0.
        if(LXApplication.getInstance().height - ViewUtils.dp2px(this,700) <=  0){
            ParamsUtils.get().setLayoutParams(mZBannerView,-1,ViewUtils.dp2px(this,306) ,LXApplication.getInstance().height - ViewUtils.dp2px(this,700));
        }else {
            ParamsUtils.get().setLayoutParams(mZBannerView,-1,ViewUtils.dp2px(this,306) ,0);
        }
        // Keeps the body at a 750:770 aspect ratio, e.g. a width of 1080 gives 1080 * 770 / 750 =
        // 1108.
        ParamsUtils.get().layoutParams(ll_body,LXApplication.getInstance().width,LXApplication.getInstance().width * 770 / 750);

        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // The exit and fade_out animations are loaded here and reused by close() and
        // jumpUnpacking(), so those must not run before initView().
        ll_body.startAnimation(enter);

        startAssets(svga_bg_box,"svga_bg_box.svga");
    }

    /**
     * 中奖信息 跑马灯
     */
    private void setPalmTitle(final JSONArray array){
        // doProcess obtains a bitmap per entry, so the text is built on the thread pool and only
        // the finished SpannableString is handed back to the UI thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final List<Lucky> list = doProcess(array);

                String title = "";
                for(int i=0;i<list.size();i++){
                    // Each entry is "nickname####num" plus a full-width space; the four '#'
                    // characters are placeholders that the prize icon covers.
                    title += list.get(i).nickname + "####" + list.get(i).num + "　";
                }
                final SpannableString string = new SpannableString(title);
                for(int i=0;i<list.size();i++){
                    Drawable drawable = new BitmapDrawable(list.get(i).thumb);
                    drawable.setBounds(0, 0, ViewUtils.dp2px(PopupSuperAirdrop.this, 14), ViewUtils.dp2px(PopupSuperAirdrop.this, 14));
                    ImageSpan span = new ImageSpan(drawable);
                    int start = 0 ;
                    if(i == 0){
                        // The placeholders begin right after the first nickname, e.g. "A用超级空投开出 "
                        // is 9 characters long, so the span is 9 to 13.
                        start = list.get(i).nickname.length()  ;
                    }else {
                        String first = "" ;
                        for(int j=0;j<i;j++){
                            first += list.get(j).nickname + "####" + list.get(j).num + "　";
                        }
                        start = first.length() + list.get(i).nickname.length();
                    }
                    int end = start + 4 ;
                    string.setSpan(span,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or missing winner list gives an empty title, and the marquee
                        // row is hidden.
                        if(StringUtil.isNull(string.toString().trim())){
                            ll_palm.setVisibility(View.GONE);
                        }else {
                            ll_palm.setVisibility(View.VISIBLE);
                            tv_palm_title.setText(string);
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理图片
     */
    public static List<Lucky> doProcess(JSONArray array) {
        List<Lucky> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);

            String uid = JsonUtils.getJsonString(object, "nickname") + "用超级空投开出 ";
            String prize_thumb = JsonUtils.getJsonString(object, "prize_thumb");
            String prize_num = " x" + JsonUtils.getJsonInteger(object, "prize_num");

            Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(prize_thumb);
            if (bitmap != null) {
                list.add(new Lucky(uid, bitmap, prize_num));
            }
        }
        return list;
    }

    @OnClick({R.id.iv_close,R.id.iv_airdrop_lucky, R.id.fl_gift1, R.id.fl_gift2, R.id.fl_gift3, R.id.ll_airdrop_info,R.id.ll_airdrop_record})
    public void onClick(View view) {
        // The three gift buttons have no fast-click guard; getOpenRequest's isRequest flag stops
        // repeat sends instead.
        switch (view.getId()){
            case R.id.iv_close:
                close();
                break;
            case R.id.iv_airdrop_lucky:
                if(ClickUtils.isFastClick()){
                    return;
                }
                // Extras are passed as alternating key and value arguments.
                openActivity(LuckRankingActivity.class,"come_from","superAirDrop","supply_id",supply_id);
                // Called after opening the ranking or record page: it clears the application's
                // go-to-room flag, shows the floating view and sets both RtmUtils unread flags.
                checkFloatView();
                break;
            case R.id.fl_gift1:
                supply_num = 1;
                getOpenRequest();
                break;
            case R.id.fl_gift2:
                supply_num = 5;
                getOpenRequest();
                break;
            case R.id.fl_gift3:
                supply_num = 10;
                getOpenRequest();
                break;
            case R.id.ll_airdrop_info://空投说明
                if(ClickUtils.isFastClick()){
                    return;
                }
                openActivity(DialogAirdropInfo.class,"title","空投说明","message",explain);
                overridePendingTransition(android.R.anim.fade_in,0);
                break;
            case R.id.ll_airdrop_record://空投记录
                if(ClickUtils.isFastClick()){
                    return;
                }
                openActivity(AirDropRecordActivity.class,"supply_id",supply_id);
                checkFloatView();
                break;
        }
    }

    private void checkFloatView(){
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
        RtmUtils.get().isUnread = true;
        RtmUtils.get().isTeamUnread = true;
    }

    /**
     * Created with the activity and cleared in onDestroy, so delayed messages such as the banner
     * update can't reach a destroyed page.
     */
    private Handler handler = new UIHndler(this);

    /**
     * 获取超级空投信息
     */
    public void getRequest(){
        org.json.JSONObject params = new org.json.JSONObject();
        // Sends an empty parameter object; the reply is handled in the 2114 case of
        // handler(Message).
        LxRequest.getInstance().request(this, WebUrl.CHAT_SUPPLY_SUPER_SUPPLY, params,  handler, 1,false, "");
    }

    /**
     * 打开超级空投
     */
    public void getOpenRequest(){
        // Only one open request may be pending; later taps are dropped until a reply resets
        // isRequest.
        if(!isRequest){
            isRequest = true;
            org.json.JSONObject params = new org.json.JSONObject();
            try {
                params.put("room_id",room_id);
                params.put("supply_id",supply_id);
                params.put("num",supply_num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logs.e("params = " + params );
            LxRequest.getInstance().request(this, WebUrl.CHAT_SUPPLY_OPEN, params,  handler, 2,false, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause so the analytics page time covers
        // only the visible period.
        MobclickAgent.onPageStart("page_chaojikongtouye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_chaojikongtouye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the looping SVGA background and clears it, then drops the parser and any pending
        // handler messages.
        if(svga_bg_box != null){
            svga_bg_box.stopAnimation(true);
        }
        parser = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity through a WeakReference so queued or delayed messages don't keep a
     * finished activity alive; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSuperAirdrop> activityRef;

        public UIHndler(PopupSuperAirdrop aty) {
            activityRef = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSuperAirdrop activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg){
        JSONArray array;
        switch (msg.what){
            case 2114: {//超级空投信息返回
                JSONObject object = (JSONObject)msg.obj;
                int status = JsonUtils.getJsonInteger(object,"status");
                String message = JsonUtils.getJsonString(object,"message");
                if(status == 0){
                    JSONObject data = JsonUtils.getJsonObject(object,"data");
                    JSONArray lucky_list = JsonUtils.getJsonArray(data,"lucky_list");//中奖信息
                    JSONArray grand_list = JsonUtils.getJsonArray(data,"grand_list");

                    JSONObject info = JsonUtils.getJsonObject(data,"supply_info");
                    explain = JsonUtils.getJsonString(data,"explain");
                    // The integer id is kept as a string because the extras and request parameters
                    // take strings.
                    supply_id = JsonUtils.getJsonInteger(info,"supply_id") + "";
                    String price = JsonUtils.getJsonString(info,"price");

                    Logs.e("room_id = " + room_id + ", supply_id = " +supply_id);

                    // The price is parsed as a double and multiplied by the counts on the three
                    // gift buttons, e.g. a price of 2 shows 2, 10 and 20.
                    tv_price1.setText(StringUtil.getValue(LXUtils.getDouble(price)) + "币");
                    tv_price2.setText(StringUtil.getValue(LXUtils.getDouble(price) * 5) + "币");
                    tv_price3.setText(StringUtil.getValue(LXUtils.getDouble(price) * 10) + "币");

                    setPalmTitle(lucky_list);
                    tv_airdrop.setText(JsonUtils.getJsonString(info,"seat_title"));
                    // The banner update is posted 300ms later as message 111, not run straight
                    // away.
                    handler.sendMessageDelayed(handler.obtainMessage(111 ,grand_list),300);
                }else if(status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop", ""));
                    close();
                }else {
                    ToastUtils.toastShort(message);
                    close();
                }
                break;
            }
            case 2115: {//打开超级空投返回
                JSONObject object = (JSONObject)msg.obj;
                Logs.e("object2 = " + object);
                int status = JsonUtils.getJsonInteger(object,"status");
                String message = JsonUtils.getJsonString(object,"message");
                if(status == 0){
                    JSONObject data = JsonUtils.getJsonObject(object,"data");
                    JSONObject prizes = JsonUtils.getJsonObject(data,"prizes");
                    // The prize object is passed on as JSON text in the unpacking page's extras;
                    // isRequest stays set here.
                    jumpUnpacking(prizes.toString()); //跳转到拆包页
                }else if(status == 181001){//余额不足
                    // The warning dialog gets this handler and reports its buttons back as
                    // messages 2165 and 2163.
                    checkInsufficient(message);
                    isRequest = false;
                }else if(status == 133001) {
                    ToastUtils.toastShort(message);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop", ""));
                    close();
                    isRequest = false;
                }else {
                    isRequest = false;
                    ToastUtils.toastShort(message);
                }
                break;
            }
            case 111:
                array = (JSONArray)msg.obj;
                // The grand prize array arrives as the message object set in the 2114 branch.
                LXUtils.setBannerAnim(mZBannerView,array);
                break;
            case 2165://"余额不足"弹窗的 "充值"点击事件
                dialog = null;
                Intent intentCharge = new Intent(PopupSuperAirdrop.this, ChargeActivity.class);
                intentCharge.putExtra("type","charge");
                startActivity(intentCharge);
                break;
            case 2163://"余额不足"弹窗的 取消/关闭弹窗事件
                dialog = null;
                break;
        }
    }

    /**
     * 余额不足提示
     */
    private void checkInsufficient(String title){
        if(dialog == null){
            dialog = new DialogWarning(this,"",title,"充值","取消",handler);
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event starts closing, so holding the key does not restart the
        // animation. Back events are consumed so the page finishes when the animation ends.
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
            if(event.getRepeatCount() == 0){
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        if(isUnpacking){
            return;
        }
        // The body plays the exit animation while the whole layout fades out; when each one ends,
        // its listener hides that view and finishes.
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
     * 跳转拆包页面
     */
    private void jumpUnpacking(final String data){
        isUnpacking = true;
        // Replaces the exit listener set by any earlier close() call, so when the body animation
        // ends the page finishes and opens the unpacking page with the room, supply id, count and
        // prize data.
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
                openActivity(PopupSuperUnpacking.class, "room_id",room_id,"supply_id",supply_id,"num",supply_num + "","data",data);
                overridePendingTransition(android.R.anim.fade_in,0);
                // Reset only after the unpacking page is launched, so no further open request can
                // start while the popup is leaving.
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
        // Every finish, including those from close() and jumpUnpacking(), uses a fade-out exit
        // transition.
        overridePendingTransition(0,android.R.anim.fade_out);
    }

    /**
     * One marquee entry built by doProcess: the nickname already includes the appended phrase, num
     * is " x" plus the prize count, and thumb is never null because doProcess skips null images.
     */
    public static class Lucky{
        public String nickname = "";
        public Bitmap thumb = null;
        public String num = "";
        public Lucky(String nickname,Bitmap thumb ,String num){
            this.nickname = nickname;
            this.thumb = thumb;
            this.num = num;
        }
    }

    /**
     * 开启SVGA
     */
    private void startAssets(final SVGAImageView imageView, String name) {
        // An empty name returns early, before the parser is used.
        if (StringUtil.isNull(name))
            return;

        parser.parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                imageView.setVideoItem(svgaVideoEntity);
                // A non-positive loop count makes the background animation repeat for as long as
                // the page is open; parse errors are ignored, and the background then stays empty.
                imageView.setLoops(-1);
                imageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }
}
