/*
 * Hosts an in-app H5 page in a WebView, builds a signed load URL from intent extras, and lets page
 * JavaScript open native screens. onCreate reads the extras into fields and themes the toolbar by
 * title. It then appends token, optional type, room, device and game parameters, a timestamp and a
 * sign to url, configures the WebView and loads it. The page calls JavascriptCloseInterface
 * methods, most of which start other activities. The isPop flag set by the page changes what back
 * does in onKeyDown and click, and the refresh_web EventBus event reloads url.
 */
package net.dalralor.dianjing.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.Date;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.ui.chatroom.RoomRankingActivity;
import net.dalralor.dianjing.ui.home.activity.EmblemEditorActivity;
import net.dalralor.dianjing.ui.moments.MomentsPostDetailActivity;
import net.dalralor.dianjing.ui.moments.MomentsPublishActivity;
import net.dalralor.dianjing.ui.my.coupon.CouponActivity;
import net.dalralor.dianjing.ui.my.gold.GoldGameActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.my.other.OrderListActivity;
import net.dalralor.dianjing.ui.my.setup.PrivilegeSetActivity;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.ui.my.wallet.WithdrawActivity;
import net.dalralor.dianjing.ui.order.feature.FeatureListActivity;
import net.dalralor.dianjing.ui.order.order_normal.CreateOrderActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects at least a url extra. The title extra also drives the toolbar colours, the back
 * behaviour and the right button, so callers, including the bridge methods below, pass fixed title
 * strings.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Intent title, compared verbatim against fixed strings in onCreate, onKeyDown and click. If a
     * caller passes a different string, the page gets the default theme and back behaviour.
     */
    private String title = "";
    /**
     * Starts as the page address from the intent, then onCreate rewrites it in place into the full
     * signed URL. Later reloads in onEvent and onResume reuse that string with its original
     * timestamp and sign, and shouldOverrideUrlLoading reads its host.
     */
    private String url = "";
    private String toolbar = "";
    /**
     * Right button label; onCreate hides the button when this is empty.
     */
    private String right = "";
    /**
     * Appended as &type= and added to the signed parameters as type, only when non-empty.
     */
    private String gold_type = "";
    private String game_name = "";
    /**
     * Appended as &room_id= and added to the signed parameters, only when non-empty.
     */
    private String room_id = ""; // 房间id

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    /**
     * Set by the page through jumpToAnswer. While true, back and the left button ask the page for
     * its quit popup instead of going back. It is written on the JavaScript bridge thread and read
     * on the UI thread.
     */
    private boolean isPop = false;

    //使用弱引用持有Activity实例
    public static WeakReference<WebViewActivity> weak;

    /**
     * Passes messages on to handler(Message) only while the activity is still reachable; onDestroy
     * clears pending messages.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Static, so it holds no implicit reference to the activity and a queued message cannot keep a
     * finished activity alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<WebViewActivity> activityRef;//弱引用
        public UIHndler(WebViewActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            WebViewActivity activity = activityRef.get();
            if(activity != null){
                activity.handler(msg);
            }
        }
    }

    //获取当前H5页面的标题
    public static String title(){
        // Returns the intent title, not the page's own title, because onReceivedTitle changes only
        // the toolbar text. Returns an empty string when no instance is reachable.
        if(null!=weak&&weak.get()!=null){
            return weak.get().title;
        }else{
            return "";
        }
    }

    //结束当前H5页面
    public static void finishActivity(){
        // Does nothing when no instance has been created yet or the last one has been collected.
        if(null!=weak&&weak.get()!=null){
            weak.get().finish();
        }
    }

    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(){
            // Lets the page close this activity from script.
            finish();
        }

        /**
         * 优惠券
         */
        @JavascriptInterface
        public void jumpCoupon(){
            if (ClickUtils.isFastClick()) return;

            Intent intent = new Intent(WebViewActivity.this, CouponActivity.class);
            startActivity(intent);
        }

        /**
         * 进入 房间排行
         * @param s
         */
        @JavascriptInterface
        public void jumpToRank(String s){
            if (ClickUtils.isFastClick()) return;

            // Parses with JsonUtils rather than fastjson directly; the branch below looks only at
            // the type string it returns.
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.parseJsonObject(s);
            String type = JsonUtils.getJsonString(jsonObject, "type");//"guard" "star"
            Intent intent = new Intent(WebViewActivity.this, RoomRankingActivity.class);
            // Worked case: {"type":"star"} gives type fm_room and key star; any other type, or
            // none, gives home_room with key set to whatever getJsonString returned.
            if("guard".equals(type) || "star".equals(type)){  //情侣空间房
                intent.putExtra("type", "fm_room");
            }else{//普通房间
                intent.putExtra("type", "home_room");
            }

            // key passes the page's raw type through unchanged, alongside the mapped room family
            // in type.
            intent.putExtra("key", type);
            startActivity(intent);
        }

        @JavascriptInterface
        public void shareLink(String s){
            if(ClickUtils.isFastClick()) return;
            // The whole parsed object goes to ShareUtils as an h5 share; shareImg below passes its
            // string unparsed as an image share.
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(s);

            ShareUtils.get().toShare(WebViewActivity.this, "web", "h5", object, null);
        }

        @JavascriptInterface
        public void shareImg(String s){
            if(ClickUtils.isFastClick()) return;

            ShareUtils.get().toShare(WebViewActivity.this, "web", "image", s, null);
        }

        @JavascriptInterface
        public void saveImg(String s){
            if(ClickUtils.isFastClick()) return;
            // The callback's object is cast to String, so the callback must deliver a String or
            // the cast throws. The Toast is posted to the UI thread.
            PicUtils.saveBmp2Gallery(WebViewActivity.this, s, new PicUtils.Callback() {
                @Override
                public void onCallback(Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WebViewActivity.this, (String) o, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void vipTaskList(String s){
            if(ClickUtils.isFastClick()) return;

            // Opens another instance of this activity. Its title 会员任务 makes back post refresh_web
            // before closing (see onKeyDown).
            openActivity(WebViewActivity.class,
                    "title", "会员任务",
                    "url", WebUrl.H5_USER_VIP_TASK,
                    "toolbar", "red");
        }
        @JavascriptInterface
        public void vipBadge(String s){
            if(ClickUtils.isFastClick()) return;

            // The page's badge value becomes the editor's title extra.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
            openActivity(EmblemEditorActivity.class,
                    "title", jsonObject.getString("badge")
            );
        }

        @JavascriptInterface
        public void jumpToKeFu(String s){
            if(ClickUtils.isFastClick()) return;

            // Passes the field url, which by now is the full signed address, together with the
            // intent title to LXUtils.contactKf.
            LXUtils.contactKf(WebViewActivity.this, url, title, "");
        }

        @JavascriptInterface
        public void vipTask(String s){
            if(ClickUtils.isFastClick()) return;
            // Dispatches on action; a missing or unknown action does nothing. The local url
            // shadows the field and is used only by the sign action.
            com.alibaba.fastjson.JSONObject j = com.alibaba.fastjson.JSONObject.parseObject(s);
            String action = j.getString("action");
            String url = j.getString("url");

            // home, order and post_list finish this page after opening their screen, so back does
            // not return here; sign and post_pub leave it open.
            if("home".equals(action)){
                openActivity(MainActivity.class,
                        "type", "go_home"
                );
                finish();
            }else if("order".equals(action)){
                openActivity(OrderListActivity.class);
                finish();
            }else if("sign".equals(action)){
                openActivity(WebViewActivity.class,
                        "title", "每日签到",
                        "url", url,
                        "toolbar", "red");
            }else if("post_pub".equals(action)) {
                // Returns when TouristUtils.checkGoNext reports true, before the posting interval
                // is looked at.
                if(TouristUtils.get().checkGoNext(getApplicationContext(), "", "")) return;
                // The interval in seconds comes from stored system info. LXUtils.checkInterval
                // compares it with the last post time saved under the same establish_interval key,
                // which defaults to 0.
                int interval = LxStorageUtils.getSystemInfoInterval(WebViewActivity.this, "establish_interval");
                if(!LXUtils.checkInterval(interval, SharedPreferencesUtil.getPrefLong(WebViewActivity.this, "establish_interval", 0L))){
                    ToastUtils.toastShort("两次发帖间隔不能小于" + interval + "秒，请稍后再发。");
                } else {
                    openActivity(MomentsPublishActivity.class);
                }
            }else if("post_list".equals(action)){
                openActivity(MainActivity.class,
                        "type", "moments");
                finish();
            }

        }

        @JavascriptInterface
        public void approveHome(){
            if(ClickUtils.isFastClick()) return;
            openActivity(GoldGameActivity.class);
        }

        @JavascriptInterface
        public void jumpToHome(){
            if(ClickUtils.isFastClick()) return;
            openActivity(MainActivity.class);
        }

        @JavascriptInterface
        public void jumpToTaoHome(){
            if(ClickUtils.isFastClick()) return;

            Intent intent = new Intent(WebViewActivity.this, FeatureListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToMy(){
            if(ClickUtils.isFastClick()) return;
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            intent.putExtra("type", "my");
            startActivity(intent);
        }

        /**
         * @param s { "account_id": }
         */
        @JavascriptInterface
        public void jumpToProfile(String s){
            if(ClickUtils.isFastClick()) return;
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

            Intent intent = new Intent(WebViewActivity.this, InfoActivity.class);
            // account_id is read as an integer and turned into a string, so {"account_id":42}
            // sends "42"; a missing key sends an empty string.
            intent.putExtra("account_id",
                    jsonObject.containsKey("account_id") ? ("" + jsonObject.getInteger("account_id")) : "");
            startActivity(intent);
        }

        /**
         * @param s { "post_id": }
         */
        @JavascriptInterface
        public void jumpToPostInfo(String s){
            if(ClickUtils.isFastClick()) return;
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

            Intent intent = new Intent(WebViewActivity.this, MomentsPostDetailActivity.class);
            // The ternary yields an int, so this extra is an int, unlike the string account_id
            // above. A missing key gives 0.
            intent.putExtra("post_id",
                    jsonObject.containsKey("post_id") ? jsonObject.getInteger("post_id") : 0);
            intent.putExtra("type", "post");
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToSendPost(){
            if(ClickUtils.isFastClick()) return;
            openActivity(MomentsPublishActivity.class);
        }

        @JavascriptInterface
        public void jumpToMoment(){
            if(ClickUtils.isFastClick()) return;

            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            intent.putExtra("type", "moments");
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToStandard(String s){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
            // account_id is forwarded under the extra name hunter_id, and the page's type is
            // mapped through LXUtils.checkOrderType before use.
            String type = JsonUtils.getJsonString(jsonObject, "type");
            String game = JsonUtils.getJsonString(jsonObject, "game");
            String hunter_id = JsonUtils.getJsonString(jsonObject, "account_id");
            Intent intent = new Intent(WebViewActivity.this, OrderAgainActivity.class);
            intent.putExtra("type", LXUtils.checkOrderType(type));
            intent.putExtra("game", game);
            intent.putExtra("hunter_id", hunter_id);
            startActivity(intent);
        }
        @JavascriptInterface
        public void jumpToTao(String s){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
            // goods_id is concatenated into a String extra; the order type is always feature.
            String goods = "" + JsonUtils.getJsonInteger(jsonObject, "goods_id");
            Intent intent = new Intent(WebViewActivity.this, OrderAgainActivity.class);
            intent.putExtra("type", "feature");
            intent.putExtra("goods_id", goods);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToMatching(){
            if(ClickUtils.isFastClick()) return;
            openActivity(CreateOrderActivity.class);
        }

        @JavascriptInterface
        public void jumpToCharge(){
            if(ClickUtils.isFastClick()) return;

            openActivity(ChargeActivity.class, "type", "charge");
        }

        /**
         * 问答状态
         * start_answer：开始答题，返回时弹窗   end_answer：结束答题并返回
         */
        @JavascriptInterface
        public void jumpToAnswer(String s){
            if(ClickUtils.isFastClick()) return;

            // s is a plain string, not JSON; any value other than the two handled leaves isPop
            // unchanged.
            if("start_answer".equals(s)){
                isPop = true;
            }else if("end_answer".equals(s)) {
                isPop = false;
                // goBack touches the view, so it is posted to the UI thread. Because isPop is
                // cleared first, a later back press navigates normally.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(webView != null){
                            webView.goBack();
                        }
                    }
                });

            }
        }

        @JavascriptInterface
        public void jumpToCash(){
            if(ClickUtils.isFastClick()) return;

            // chid_status is read from storage twice. success opens coin withdrawal; wait and
            // every other value only show a toast.
            if("success".equals(LxStorageUtils.getUserInfo(WebViewActivity.this, "chid_status"))){ //成功 status
                openActivity(WithdrawActivity.class, "type", "coin");
            }else if("wait".equals(LxStorageUtils.getUserInfo(WebViewActivity.this, "chid_status"))){
                ToastUtils.toastShort("您已提交实名认证，请耐心等待");
            }else {
                ToastUtils.toastShort("您还未进行实名认证，请前往认证");
            }
        }

        @JavascriptInterface
        public void jumpToChatRoomHome(String info){
            if(ClickUtils.isFastClick()) return;
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
            // The page object is reused, but its type is overwritten so jumpBanner routes to the
            // chat room list whatever type the page sent. jumpToChatRoomInfo, jumpToGame, jumpToH5
            // and jumpToLink follow the same pattern with their own type.
            jsonObject.put("type", "chat_room_list");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);

        }

        /**
         * 普通聊天室
         */
        @JavascriptInterface
        public void jumpToChatRoomInfo(String info){
            if(ClickUtils.isFastClick()) return;

            // While FloatUtils.isShow is set, the jump is refused with a toast and the argument is
            // never parsed.
            if(FloatUtils.isShow){
                ToastUtils.toastShort("您已在聊天室中~");
                return;
            }

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
            jsonObject.put("type", "chat_room_info");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }

        @JavascriptInterface
        public void jumpToGame(String info){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
            jsonObject.put("type", "game");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }

        @JavascriptInterface
        public void jumpToH5(String info){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
            jsonObject.put("type", "h5_link");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }

        /**
         * 外部链接
         */
        @JavascriptInterface
        public void jumpToLink(String info){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
            jsonObject.put("type", "external_link");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }

        /**
         * 跳转-全服黑名单聊天室
         */
        @JavascriptInterface
        public void jumpToChatBlack(){
            if(ClickUtils.isFastClick()) return;

            // Takes no input; a fresh object holding only the type is passed to jumpBanner, as in
            // jumpToChatFm.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("type", "black_room");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);

        }

        /**
         * 情侣空间
         */
        @JavascriptInterface
        public void jumpToChatFm(){
            if(ClickUtils.isFastClick()) return;

            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("type", "fm_room");
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }

        /**
         * 会员设置
         */
        @JavascriptInterface
        public void jumpToVipSet(){
            if(ClickUtils.isFastClick()) return;
            openActivity(PrivilegeSetActivity.class);
        }

        /*
         * 通用跳转，交给 jumpBanner 处理
         */
        @JavascriptInterface
        public void commonJump(String jsonStr){
            if(ClickUtils.isFastClick()) return;

            // Unlike the jumps above, the page's own type is kept, so the page alone decides the
            // target through jumpBanner.
            Log.d("tag", "跳转:" + jsonStr);
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr);
            LXUtils.jumpBanner(WebViewActivity.this, jsonObject, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Each onCreate overwrites this, so with two instances stacked, title() and
        // finishActivity() act on the newer one. Being weak, it yields null once that instance is
        // collected.
        weak = new WeakReference<>(this);
        Intent intent = getIntent();
        // title.equals and Uri.parse(url) below rely on these values being non-null.
        title = LXUtils.getIntentString(intent, "title");
        url = LXUtils.getIntentString(intent, "url");
        toolbar = LXUtils.getIntentString(intent, "toolbar");
        right = LXUtils.getIntentString(intent, "right");
        room_id = LXUtils.getIntentString(intent, "room_id");

        // The three fixed titles get a coloured bar, StatusBarDarkMode and a white back icon and
        // title. Only the sign-in and member-centre branches also turn the right button white. Any
        // other title gets a white status bar in light mode.
        if(title.equals("塔罗牌")){
            StatusBarUtil.setStatusBarColor(this, R.color.color_title_klp);
            action_bar.setBackgroundColor(getResources().getColor(R.color.color_title_klp));
            StatusBarUtil.StatusBarDarkMode(this);
            btn_left.setImageResource(R.mipmap.ic_action_left_white);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
        }else if(title.equals("签到送礼")){
            StatusBarUtil.setStatusBarColor(this, R.color.color_title_sign);
            action_bar.setBackgroundColor(getResources().getColor(R.color.color_title_sign));
            StatusBarUtil.StatusBarDarkMode(this);
            btn_left.setImageResource(R.mipmap.ic_action_left_white);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            btn_right.setTextColor(getResources().getColor(R.color.white));
        }else if(title.equals("会员中心")){
            StatusBarUtil.setStatusBarColor(this, R.color.color_title_vip);
            action_bar.setBackgroundColor(getResources().getColor(R.color.color_title_vip));
            StatusBarUtil.StatusBarDarkMode(this);
            btn_left.setImageResource(R.mipmap.ic_action_left_white);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            btn_right.setTextColor(getResources().getColor(R.color.white));
        }else{
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this);
        }

        if(StringUtil.isNotNull(right)){
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(right);
        }else{
            btn_right.setVisibility(View.GONE);
        }

        toolbar_title.setText(title);

        // game_name and gold_type are only needed for the URL parameters built below.
        game_name = LXUtils.getIntentString(intent, "game_name");
        gold_type = LXUtils.getIntentString(intent, "gold_type");

        //url
        JSONObject jsonObject = new JSONObject();
        // One timestamp goes into both the query string and the signed object, so the two always
        // match.
        long timestamp = new Date().getTime();
        // token 与 JS 接口只交给本应用 H5 页面所在的 host
        boolean isOwnPage = Uri.parse(WebUrl.H5_USER_VIP_CENTER).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
        // isOwnPage compares the hosts of url and the VIP centre address, ignoring case, and is
        // false if url has no host. Only then is the stored token sent, and the same flag decides
        // whether the script bridges are added at the end of onCreate.
        String token = isOwnPage ? SharedPreferencesUtil.getPrefString(WebViewActivity.this, "dalralor_token", "") : "";
        // ?token= is appended whether or not a token was found, so another site's page gets an
        // empty token parameter; every later parameter uses &.
        url += "?token=" + token;
        // Each optional value below goes into both the query string and jsonObject under the same
        // name, except game_name, which appears as game. jsonObject is what gets signed.
        if(StringUtil.isNotNull(gold_type)){
            url += "&type=" + gold_type;
            try {
                jsonObject.put("type", gold_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(StringUtil.isNotNull(room_id)){
            url += "&room_id=" + room_id;
            try {
                jsonObject.put("room_id", room_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The Android ID is added only when it is non-empty.
        String device_id = LXUtils.getAndroidId(this);
        if(StringUtil.isNotNull(device_id)){
            url += "&device_id=" + device_id;
            try {
                jsonObject.put("device_id", device_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(StringUtil.isNotNull(game_name)){
            url += "&game=" + game_name;
            try {
                jsonObject.put("game", game_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: with token t, room_id 12, device id d and no gold_type or game, url P becomes
        // P?token=t&room_id=12&device_id=d&timestamp=T&sign=S. Here S is LXUtils.getSign over
        // {room_id, device_id, timestamp}, with t passed separately.
        url += "&timestamp=" + timestamp + "&sign=" + LXUtils.getSign(this, jsonObject, token);

        // 日志中不输出token
        Log.d("tag", "url===" + url.replace("token=" + token, "token=***"));
        // The params object never contains the token, so it is logged as is.
        Log.d("tag", "params===" + jsonObject.toString());


        // The page start and finish callbacks only call super; all routing happens in
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   // 同站的http/https链接在当前的webview里跳转，不跳到浏览器那边
                // Worked case: with the field url on host h, an http or https link to host h
                // returns false and loads in place. A link to any other host, or any non-http
                // scheme, goes to ACTION_VIEW. The parameter url shadows the field, so the field
                // is reached through WebViewActivity.this.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(WebViewActivity.this.url).getHost())) {
                        return false;
                    }
                }
                // 其他的URL交给系统处理
                try {
                    // true is returned even when startActivity throws because no app takes the
                    // intent, so the WebView never loads these URLs itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        // JavaScript must stay enabled for the bridges added below to be callable.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setDisplayZoomControls(false);     // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaced by the progress-tracking client set after loadUrl.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Loads the full signed url; for a VIP centre url, onResume loads it once more right after
        // onCreate.
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient(){
            //重写WebChromeClient类的onProgressChanged()方法,设置一个显示进度的progressBar
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, and only exactly 100 hides the bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title restores the intent title, a page title of 伙玩 leaves the
                // toolbar as it is, and any other page title replaces it. The field title never
                // changes here, so title() still returns the intent value.
                if (StringUtil.isNull(title)) {
                    toolbar_title.setText(WebViewActivity.this.title);
                } else {
                    if("伙玩".equals(title)){ //保持当前标题不变
                    }else {
                        toolbar_title.setText(title);//否则显示网页提供的文字
                    }
                }
            }

        });

        if (isOwnPage) {
            // Each of the eight names gets its own instance of the same class, so page script can
            // call any bridge method under any of these names. None are registered for pages on
            // other hosts.
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "coupon");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "share");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "vip_task");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "vip_badge");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "go_approve");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "jump");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "jumpToAnswer");
        }

        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * On refresh_web, reloads the stored signed url, then passes every event, refresh_web
     * included, on to onFloatEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // refresh_web is posted when the sign-in or task page of this activity closes, so every
        // registered instance with a live WebView reloads.
        if(event.getType().equals("refresh_web")){
            if(webView != null){
                webView.loadUrl(url);
            }
        }
        onFloatEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An instance whose url contains the VIP centre address reloads on every resume, including
        // the first one right after onCreate.
        if(webView != null && url.contains(WebUrl.H5_USER_VIP_CENTER)){ //刷下会员
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate; clearing the handler stops queued messages
        // from being delivered after destroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters. The fixed titles close regardless of history; only other pages look at
        // history and isPop. With no history, back falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if("每日签到".equals(title) || "会员任务".equals(title)){
                EventBus.getDefault().post(new IEvent("refresh_web", ""));//刷新会员、签到页面
                finish();
                return true;
            }else if("会员中心".equals(title)){
                finish();
                return true;
            }else if (webView != null && webView.canGoBack()) {
                if(isPop){
                    // Asks the page to open its quit popup by calling vm.popupOpen('quit');
                    // String.format has no arguments here.
                    webView.loadUrl(String.format("javascript:vm.popupOpen('quit')"));
                }else {
                    webView.goBack();
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown for the left button, except that with no history it finishes directly
     * instead of deferring to super.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if("每日签到".equals(title) || "会员任务".equals(title)){
                    EventBus.getDefault().post(new IEvent("refresh_web", ""));//刷新会员、签到页面
                    finish();
                }else if("会员中心".equals(title)){
                    finish();
                }else if (webView != null && webView.canGoBack()) {
                    if(isPop){
                        webView.loadUrl(String.format("javascript:vm.popupOpen('quit')"));
                    }else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_right:
                // The right button acts only on the member-centre page, where it opens the
                // explanation page in a new instance.
                if(ClickUtils.isFastClick()) return;
                if("会员中心".equals(title)){
                    openActivity(WebViewActivity.class,
                            "title", "会员说明",
                            "url", WebUrl.H5_USER_VIP_EXPLAIN,
                            "toolbar", "white");
                }
                break;
        }
    }

    /**
     * For what 2121, expects msg.obj to be a fastjson JSONObject and saves its data object through
     * LxStorageUtils only when status is 0; other what values are ignored.
     */
    private void handler(Message msg){
        switch (msg.what) {
            case 2121: //修改系统信息结果
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject jObj = jsonObject.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(WebViewActivity.this, jObj);
                }
                break;
        }
    }
}
