/*
 * Shows one web page in a WebView under a native toolbar, then turns the page's calls and
 * navigation into native app actions. onCreate reads the page address and labels from the
 * launching Intent. It can color the bars from query parameters, then appends the stored token,
 * room, device and game values to the address. That final url drives loading, reloads on the
 * refresh_web event and in onResume, and the host check for link clicks. For pages on the app's
 * own host, one bridge class is registered under eight JavaScript names and opens native screens.
 * File-chooser and share results come back through onActivityResult; the back key and back button
 * decide per title and the isPop flag.
 */
package net.welvetec.mixin.widget;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.RankingGodScoreActivity;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.chatroom.RoomRankingFmActivity;
import net.welvetec.mixin.ui.home.activity.EmblemEditorActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.my.coupon.CouponActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.OrderListActivity;
import net.welvetec.mixin.ui.my.setup.PrivilegeSetActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {
    /**
     * Set in onCreate to the newest instance, so with several instances open, title() and
     * finishActivity() only reach the most recently created one; the weak reference does not keep
     * a finished activity in memory.
     */
    public static WeakReference<WebViewActivity> mWeak;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.ll_icon)
    LinearLayout ll_icon;
    /**
     * Intent title; the toolbar falls back to it when the page gives no title, and the back and
     * right-button rules compare against it.
     */
    private String title = "";
    /**
     * Starts as the Intent url and becomes the full address built in onCreate; refresh_web and
     * onResume reload this exact string, and shouldOverrideUrlLoading takes its host as the
     * allowed one.
     */
    private String url = "";
    private String toolbar = "";
    private String right = "";
    private String icon = "";
    private String gold_type = "";
    private String game_name = "";
    private String room_id="";
    /**
     * Set by jumpToAnswer("start_answer") and cleared by "end_answer"; while true, the back key
     * and back button call the page's popup instead of going back in history.
     */
    private boolean isPop=false;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Picks the separator for the token parameter: "&" when the address already has a query, "?"
     * otherwise.
     */
    private boolean isHaveParams = false;

    private boolean isDarkStatus = false;
    /**
     * Hex digits without the '#', which is added before Color.parseColor; white unless the address
     * carries a _bg_color value.
     */
    private String bg_color = "ffffff";
    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    /**
     * Both keys end in '=', so String.replace on a matching parameter leaves only its value, e.g.
     * "_bg_color=222222" becomes "222222".
     */
    String bgColorParamKey = "_bg_color=";
    String darkColorParamKey = "_is_dark_color=";

    /**
     * Messages sent here reach handler(msg) only while this activity is still reachable; onDestroy
     * also removes pending messages.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<WebViewActivity> activityRef;
        public UIHndler(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is dropped.
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }

    }

    /**
     * Only code 2121 is handled, and its obj must be a JSONObject; with status 0 its "data" object
     * is stored through LxStorageUtils.saveSystemInfo, any other status is ignored.
     */
    private void handler(Message msg){
        switch (msg.what) {
            case 2121:
                JSONObject object= (JSONObject) msg.obj;
                int status=object.getInteger("status");
                if(status==0){
                    JSONObject data=object.getJSONObject("data");
                    //系统配置缓存
                    LxStorageUtils.saveSystemInfo(weak.get(),data);
                }
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWeak = new WeakReference<WebViewActivity>((WebViewActivity) this);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        title = LXUtils.getIntentString(intent, "title");
        url = LXUtils.getIntentString(intent, "url");
        toolbar = LXUtils.getIntentString(intent, "toolbar");
        right = LXUtils.getIntentString(intent, "right");
        icon = LXUtils.getIntentString(intent, "icon");
        room_id = LXUtils.getIntentString(intent, "room_id");

        // Any '?' counts, even with an empty query after it.
        if (url.contains("?")) {
            isHaveParams = true;
        }
        if (url.contains(bgColorParamKey)) {
            // Takes the text after the first '?'; with no '?' indexOf gives -1, so the whole
            // address is split.
            String[] params = url.substring(url.indexOf("?") + 1).split("&");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (param.contains(bgColorParamKey)) {
                    bg_color = param.replace(bgColorParamKey, "");
                    Logs.tag("bg_color =" + bg_color);
                } else if (param.contains(darkColorParamKey)) {
                    String isDarkColor = param.replace(darkColorParamKey, "");
                    // Only an exact "Y" turns dark mode on; any other value, or an empty one,
                    // turns it off.
                    if (StringUtil.isNotNull(isDarkColor) && "Y".equals(isDarkColor)) {
                        isDarkStatus = true;
                    } else {
                        isDarkStatus = false;
                    }
                    Logs.tag("isDarkStatus =" + isDarkStatus);
                }
            }
            // Color.parseColor throws IllegalArgumentException unless the value is 6 or 8 hex
            // digits.
            action_bar.setBackgroundColor(Color.parseColor("#" + bg_color));
            StatusBarUtil.setStatusBarColorDetail(this, Color.parseColor("#" + bg_color));
            if (isDarkStatus) {
                StatusBarUtil.StatusBarDarkMode(this);
                btn_left.setImageResource(R.mipmap.ic_back_white);
                toolbar_title.setTextColor(getResources().getColor(R.color.white));
                btn_right.setTextColor(getResources().getColor(R.color.white));
            } else {
                // The light branch recolors the back icon and title but leaves btn_right at its
                // layout color.
                StatusBarUtil.StatusBarLightMode(this);
                btn_left.setImageResource(R.mipmap.ic_back_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            // Without the background key the status bar is white in light mode.
            StatusBarUtil.setStatusBarColor(this,R.color.white);
            StatusBarUtil.StatusBarLightMode(this);
        }

        // The right button is only shown with a non-empty "right" extra; what it does is chosen in
        // click() by title.
        if (StringUtil.isNotNull(right)) {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(right);

        } else {
            btn_right.setVisibility(View.GONE);
        }
        // The icon area is only ever made visible here; otherwise it keeps its layout visibility.
        if (StringUtil.isNotNull(icon)) {
            ll_icon.setVisibility(View.VISIBLE);
        }
        toolbar_title.setText(title);
        game_name = LXUtils.getIntentString(intent, "game_name");
        gold_type = LXUtils.getIntentString(intent, "gold_type");

        // token 与 JS 接口只交给本应用 H5 页面所在的 host
        boolean isOwnPage = Uri.parse(WebUrl.H5_USER_VIP_CENTER).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
        // isOwnPage compares hosts case-insensitively against the host of
        // WebUrl.H5_USER_VIP_CENTER and is worked out once from the first address; the same flag
        // gates the JavaScript bridge further down. Other hosts get an empty token.
        String token = isOwnPage ? SharedPreferencesUtil.getPrefString(weak.get(), "dalralor_token", "") : "";
        url = url + (isHaveParams ? "&" : "?") + "token=" + token;

        // Values are appended as given, without URL encoding.
        if (StringUtil.isNotNull(gold_type)) {
            url += "&type=" + gold_type;
        }
        if (StringUtil.isNotNull(room_id)) {
            url += "&room_id=" + room_id;
        }
        String device_id = LXUtils.getAndroidId(weak.get());
        if (StringUtil.isNotNull(device_id)) {
            url += "&device_id=" + device_id;
        }
        if (StringUtil.isNotNull(game_name)) {
            url += "&game=" + game_name;
        }
        // 日志中隐藏 token
        Logs.tag("url===" + url.replace("token=" + token, "token=***"));

        //获取webview的设置
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Works on the fully built url, so the allowed host is the one of the address loaded
            // in onCreate. Returning false lets this WebView load the link itself; returning true
            // means the WebView does not load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http/https links of the loaded page's own host stay in this WebView.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    // getHost() gives null for addresses without a host, and those fall through to
                    // the system handler.
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(WebViewActivity.this.url).getHost())) {
                        return false;
                    }
                }

                // Otherwise allow the OS to handle it
                try {
                    // Other hosts and all non-http schemes go to ACTION_VIEW; when no app handles
                    // the Intent the exception is only printed and the link is dropped.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // JavaScript and DOM storage are on because the bridge methods below are called from page
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(false);//隐藏缩放按钮
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient(){
            // Progress 100 hides the bar; any lower value shows it and sets the value, so a new
            // navigation shows it again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // An empty page title restores the Intent title, and two fixed page titles are skipped
            // so the toolbar keeps its current text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtil.isNull(title)) {
                    toolbar_title.setText(WebViewActivity.this.title);
                } else {
                    if("示例应用".equals(title) || "演示应用".equals(title)){
                        return;
                    }
                    toolbar_title.setText(title);
                }

            }

            // The three openFileChooser overloads have no @Override because the public
            // WebChromeClient does not declare them; older WebView versions call them by these
            // signatures. Each one stores a single-Uri callback and opens an image picker under
            // FILECHOOSER_RESULTCODE, ignoring acceptType and capture.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


            public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
                mUploadMessage = uploadMsgs;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Stores the Uri[] callback and always asks for images, ignoring fileChooserParams;
            // returning true commits to calling filePathCallback, which onActivityResultAboveL
            // does once and then clears.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

        });
        // Eight separate instances of one class, so a page can call any bridge method through any
        // of these names, e.g. share.shareImg(url) or jump.over(); only methods marked
        // @JavascriptInterface are reachable from the page.
        if (isOwnPage) {
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "coupon");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "share");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "vip_task");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "vip_badge");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "go_approve");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "jump");
            webView.addJavascriptInterface(new JavascriptCloseInterface(), "jumpToAnswer");
        }
        webView.setDownloadListener(new DownloadListener() {
            // Every download is passed to an external app instead of being saved inside the
            // WebView.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadByBrowser(url);
                Log.d("tag","开始下载 = " + url);
            }
        });
    }

    /**
     * 启用系统的webView/broswer去下载
     *
     * @param url 下载地址
     */
    private void downloadByBrowser(String url) {
        // Uses the download address passed in, not the page address; BROWSABLE limits the match to
        // apps that accept links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Pending callback from onShowFileChooser; non-null means the WebView is still waiting for a
     * file result.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Returns early on any other request code or when nothing is pending.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        // Stays null when the picker was cancelled or returned no Intent, and the WebView receives
        // null.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is invoked on every path that gets past the first check, then cleared so
        // the next chooser call can store a new one.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }


    /**
     * Pending callback from the openFileChooser overloads, delivered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * One request code shared by all four chooser entry points; onActivityResult tells them apart
     * by which callback field is set.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;

    /**
     * refresh_web reloads the built address, token included. The back rules post this event before
     * finishing, so another registered instance reloads its page. Every event, whatever its type,
     * is also handed to onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_web")) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * Returns the newest instance's Intent title, or "" once there is none.
     */
    public static String title() {
        if (mWeak != null && mWeak.get() != null) {
            return mWeak.get().title;
        } else {
            return "";
        }

    }

    /**
     * Does nothing when no instance is reachable.
     */
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    /**
     * Reloads only when the built address contains the VIP center address, so returning from
     * another screen refreshes that page; other pages keep their state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && url.contains(WebUrl.H5_USER_VIP_CENTER)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy(); afterwards the activity leaves EventBus
     * and drops queued handler messages.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every result first goes to UMShareAPI so share flows started from this page get their
     * callbacks, then only FILECHOOSER_RESULTCODE is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // Null when the picker was cancelled or returned no data; only used on the single-Uri
            // path.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // A pending Uri[] callback wins; the single-Uri callback is used only when none is
            // pending.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * The back key checks the title first, e.g. with title "会员中心" it finishes even when the
     * WebView has history. With history, isPop sends the quit popup call to the page; otherwise
     * goBack. String.format without arguments returns the text unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ("每日签到".equals(title) || "会员任务".equals(title)) {
                EventBus.getDefault().post(new IEvent("refresh_web", ""));
                finish();
                return true;
            }
            if ("会员中心".equals(title)) {
                finish();
                return true;
            }
            if (webView != null && webView.canGoBack()) {
                if(isPop){
                    webView.loadUrl(String.format("javascript:vm.popupOpen('quit')"));
                    return true;
                }
                webView.goBack();
                return true;
            }
        }
        // Other keys, and back with no history, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 点击事件
    public void click(View view) {
        // The back button follows the same rules as the back key, except that with no history it
        // finishes explicitly.
        switch (view.getId()) {
            case R.id.btn_left:
                if ("每日签到".equals(title) || "会员任务".equals(title)) {
                    EventBus.getDefault().post(new IEvent("refresh_web", ""));
                    finish();
                } else if ("会员中心".equals(title)) {
                    finish();
                } else {
                    if (webView != null && webView.canGoBack()) {
                        if(isPop){
                            webView.loadUrl(String.format("javascript:vm.popupOpen('quit')"));
                            return;
                        }
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.btn_right:
                // Repeated quick taps are dropped by ClickUtils.isFastClick before any screen
                // opens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if ("会员中心".equals(title)) {
                    // Opens a second instance of this activity on the VIP explanation page.
                    openActivityWithThreeExtras(WebViewActivity.class, "title", "会员说明", "url", WebUrl.H5_USER_VIP_EXPLAIN, "toolbar", "white");
                }
                if ("大神分".equals(title)) {
                    LXUtils.goH5(weak.get(), "大神分说明", WebUrl.H5_PAGE_GOD_GOD_EXPLAIN, -1);
                }
                break;
            // Reachable only when the "icon" extra made this area visible.
            case R.id.ll_icon:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(RankingGodScoreActivity.class);
                break;
        }
    }

    /**
     * Called from page scripts, not on the UI thread, so methods that touch views post to
     * runOnUiThread. Every method but over() starts with the fast-click check so a burst of calls
     * opens one screen only. Those taking json parse the string the page passes.
     */
    public class JavascriptCloseInterface {
        /**
         * Finishes this activity at the page's request.
         */
        @JavascriptInterface
        public void over() {
            finish();
        }

        @JavascriptInterface
        public void jumpCoupon() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent=new Intent(weak.get(), CouponActivity.class);
            startActivity(intent);
        }

        /**
         * "guard" and "star" open the FM ranking with type "fm_room"; any other value, missing
         * included, opens the room ranking with "home_room". The value is passed on as "key".
         */
        @JavascriptInterface
        public void jumpToRank(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            String type=JsonUtils.getJsonString(jsonObject,"type");
            if("guard".equals(type) || "star".equals(type)){
                Intent intent=new Intent(weak.get(), RoomRankingFmActivity.class);
                intent.putExtra("type","fm_room");
                intent.putExtra("key",type);
                startActivity(intent);
            }else{
                Intent intent=new Intent(weak.get(), RoomRankingActivity.class);
                intent.putExtra("type","home_room");
                intent.putExtra("key",type);
                startActivity(intent);
            }
        }

        /**
         * The whole parsed object is handed to ShareUtils as the content of a web share.
         */
        @JavascriptInterface
        public void shareLink(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JSONObject.parseObject(json);
            ShareUtils.get().toShare(weak.get(), "web", "h5", jsonObject, null);
        }

        @JavascriptInterface
        public void shareImg(String url) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ShareUtils.get().toShare(weak.get(), "web", "image", url, null);
        }

        /**
         * The argument is the image address handed to PicUtils.saveBmp2Gallery.
         */
        @JavascriptInterface
        public void saveImg(String url) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            //保存到相册
            PicUtils.saveBmp2Gallery(weak.get(), url, new PicUtils.Callback() {
                @Override
                public void onCallback(final Object msg) {
                    // The result message is cast to String and shown as a toast; it is posted to
                    // the UI thread because the callback thread is not fixed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(weak.get(), (String) msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        /**
         * The json argument is ignored; a new instance opens on the VIP task page.
         */
        @JavascriptInterface
        public void vipTaskList(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivityWithThreeExtras(WebViewActivity.class, "title", "会员任务", "url", WebUrl.H5_USER_VIP_TASK, "toolbar", "red");
        }
        /**
         * The "badge" value is sent to the badge editor as its "title" extra.
         */
        @JavascriptInterface
        public void vipBadge(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            openActivityWithExtra(EmblemEditorActivity.class, "title", jsonObject.getString("badge"));
        }
        /**
         * The argument is ignored; customer service gets this page's built address and Intent
         * title.
         */
        @JavascriptInterface
        public void jumpToKeFu(String url) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            LXUtils.contactKf(null,weak.get(), WebViewActivity.this.url, WebViewActivity.this.title,"");
        }
        /**
         * Action names map to screens; an unknown action does nothing. "sign" opens a new instance
         * on the page-given address with the daily sign-in title, so its back handling posts
         * refresh_web.
         */
        @JavascriptInterface
        public void vipTask(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            String action=jsonObject.getString("action");
            String url=jsonObject.getString("url");
            if("home".equals(action)){
                openActivityWithExtra(MainActivity.class, "type", "go_home");
                finish();
            }else if("order".equals(action)){
                openActivityWithExtra(OrderListActivity.class, "order_mode", "boss");
                finish();
            }else if("sign".equals(action)){
                openActivityWithThreeExtras(WebViewActivity.class, "title", "每日签到", "url", url, "toolbar", "red");
            }else if("post_pub".equals(action)){
                // When TouristUtils.checkGoNext returns true the method stops before the posting
                // screen.
                if(TouristUtils.get().checkGoNext(getApplicationContext(),"","")){
                    return;
                }
                // The interval is in seconds per the toast text; LXUtils.checkInterval compares it
                // with the time stored under the same key, and a failed check shows the toast and
                // opens nothing.
                int interval = LxStorageUtils.getSystemInfoInterval(weak.get(), "establish_interval");
                if(!LXUtils.checkInterval(interval,SharedPreferencesUtil.getPrefLong(weak.get(),"establish_interval",0L))){
                    ToastUtils.toastShort("两次发帖间隔不能小于" + interval + "秒，请稍后再发。");
                    return;
                }
                openActivity(MomentsPublishActivity.class);
            }else if("post_list".equals(action)){
                openActivityWithExtra(MainActivity.class, "type", "moments");
                finish();
            }

        }
        /**
         * Opens GoldGameActivity without extras.
         */
        @JavascriptInterface
        public void approveHome() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivity(GoldGameActivity.class);
        }
        @JavascriptInterface
        public void jumpToHome() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivity(MainActivity.class);
        }

        @JavascriptInterface
        public void jumpToTaoHome() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent=new Intent(weak.get(), FeatureListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToMy() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent=new Intent(weak.get(), MainActivity.class);
            intent.putExtra("type","my");
            startActivity(intent);
        }

        /**
         * account_id is read as an integer and sent as a String extra; when the key is missing an
         * empty string is sent.
         */
        @JavascriptInterface
        public void jumpToProfile(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            Intent intent=new Intent(weak.get(), InfoActivity.class);
            intent.putExtra("account_id",jsonObject.containsKey("account_id")?""+jsonObject.getInteger("account_id"):"");
            startActivity(intent);
        }

        /**
         * post_id is sent as an int, 0 when the key is missing, together with type "post".
         */
        @JavascriptInterface
        public void jumpToPostInfo(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            Intent intent=new Intent(weak.get(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id",jsonObject.containsKey("post_id")?jsonObject.getInteger("post_id"):0);
            intent.putExtra("type","post");
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToSendPost() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivity(MomentsPublishActivity.class);
        }

        @JavascriptInterface
        public void jumpToMoment() {
            if (ClickUtils.isFastClick()) {
                return;
            }

            Intent intent=new Intent(weak.get(), MainActivity.class);
            intent.putExtra("type","moments");
            startActivity(intent);
        }
        /**
         * type is mapped through LXUtils.checkOrderType, and account_id is sent as "hunter_id".
         */
        @JavascriptInterface
        public void jumpToStandard(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            String type=JsonUtils.getJsonString(jsonObject,"type");
            String games=JsonUtils.getJsonString(jsonObject,"game");
            String account_id=JsonUtils.getJsonString(jsonObject,"account_id");

            Intent intent=new Intent(weak.get(), OrderAgainActivity.class);
            intent.putExtra("type",LXUtils.checkOrderType(type));
            intent.putExtra("game",games);
            intent.putExtra("hunter_id",account_id);
            startActivity(intent);
        }
        /**
         * goods_id is read as an integer, turned into a String and sent with type "feature".
         */
        @JavascriptInterface
        public void jumpToTao(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            String games=""+JsonUtils.getJsonInteger(jsonObject,"goods_id");
            Intent intent=new Intent(weak.get(), OrderAgainActivity.class);
            intent.putExtra("type","feature");
            intent.putExtra("goods_id",games);
            startActivity(intent);
        }
        @JavascriptInterface
        public void jumpToMatching() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            LXUtils.get().checkOrderStatus(weak.get());
        }
        @JavascriptInterface
        public void jumpToCharge() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivityWithExtra(ChargeActivity.class, "type", "charge");
        }
        /**
         * Only these two values change isPop; any other value does nothing. "end_answer" also
         * steps back once in history, posted to the UI thread because WebView methods must run
         * there.
         */
        @JavascriptInterface
        public void jumpToAnswer(String type) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // From here on the back key and back button send the quit popup call to the page
            // instead of navigating.
            if("start_answer".equals(type)){
                isPop=true;
            }else if("end_answer".equals(type)){
                isPop=false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(webView!=null){
                            webView.goBack();
                        }
                    }
                });
            }
        }
        @JavascriptInterface
        public void jumpToCash() {
            if (ClickUtils.isFastClick()) {
                return;
            }
        }
        /**
         * The page object is forwarded to LXUtils.jumpBanner with its "type" set to the chat room
         * list, overwriting any type the page sent.
         */
        @JavascriptInterface
        public void jumpToChatRoomHome(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            jsonObject.put("type","chat_room_list");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        /**
         * Refused with a toast while FloatUtils.isShow is true; otherwise it forwards like
         * jumpToChatRoomHome with the room-info type.
         */
        @JavascriptInterface
        public void jumpToChatRoomInfo(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (FloatUtils.isShow){
                ToastUtils.toastShort("您已在聊天室中~");
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            jsonObject.put("type","chat_room_info");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        /**
         * The same forwarding pattern is used for game, H5 and external links, each with its own
         * type value.
         */
        @JavascriptInterface
        public void jumpToGame(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            jsonObject.put("type","game");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        @JavascriptInterface
        public void jumpToH5(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            jsonObject.put("type","h5_link");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        @JavascriptInterface
        public void jumpToLink(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            jsonObject.put("type","external_link");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        /**
         * No page data: a new object holding only the type is forwarded.
         */
        @JavascriptInterface
        public void jumpToChatBlack() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("type","black_room");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        @JavascriptInterface
        public void jumpToChatFm() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("type","fm_room");
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }
        @JavascriptInterface
        public void jumpToVipSet() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openActivity(PrivilegeSetActivity.class);
        }
        /**
         * Unlike the methods above, the page object goes to LXUtils.jumpBanner unchanged, so the
         * page chooses the type.
         */
        @JavascriptInterface
        public void commonJump(String json) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Logs.tag("跳转:"+json);
            JSONObject jsonObject=JsonUtils.parseJsonObject(json);
            LXUtils.jumpBanner(weak.get(),jsonObject,null);
        }

    }

}
