/*
 * Sends signed JSON POST requests through one shared Volley queue and passes the parsed replies to
 * callers' Handlers. The central request method adds a timestamp and a sign built with the saved
 * token, then attaches device and version headers and a bearer token. On success it posts the
 * reply as a fastjson object under a code remapped by getWhat. On failure it posts the url under
 * 2160, and a 401 also clears the saved token and may open the login screen. The other methods
 * each build the body for one endpoint and call request. The payment helpers drive the Alipay and
 * WeChat SDKs and report the results to the server.
 */
package net.dalralor.dianjing.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fm.openinstall.OpenInstall;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.ui.my.login.LoginActivity;
import net.dalralor.dianjing.ui.my.wallet.PayResult;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LxRequest {

    /**
     * Single shared instance, created on the first getInstance call; every static helper sends
     * through it.
     */
    private static LxRequest mInstance = null;
    /**
     * Built once from the application context, so the queue holds no Activity; later requests and
     * cancelRequest reuse it.
     */
    private RequestQueue mQueue;
    /**
     * Device identifiers sent as X-APP-* headers; getRequestQueue re-reads id, IMEI and MAC on
     * every call, so each send carries the latest values.
     */
    private String android_id = "";
    private String android_mac = "";
    private String android_imei = "";
    private String android_oaid = "";

    /**
     * Returns the shared instance, creating it the first time it is asked for.
     */
    public static LxRequest getInstance() {
        if (mInstance == null) {
            mInstance = new LxRequest();
        }
        return mInstance;
    }

    /**
     * Creates the queue only once, and only when a non-null context is given. It then refreshes
     * the three device identifiers on every call, even when the queue already exists. That is why
     * request calls it before each send rather than using mQueue directly.
     */
    public RequestQueue getRequestQueue(Context context) {
        if (mQueue == null && context != null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        android_id = LXUtils.getAndroidId(context);
        android_imei = LXUtils.getAndroidIMEI(context);
        android_mac = LXUtils.getAndroidMac(context);
        return mQueue;
    }

    /**
     * Core send path. params is changed in place: timestamp and sign are added before it is
     * posted. Success messages use getWhat(what), and failures always use 2160. When showDialog is
     * true a progress dialog opens, using msg as its text if msg is non-empty; both listeners
     * dismiss it.
     */
    public void request(final Context context, final String url, JSONObject params , final Handler handler, int what, boolean showDialog, String msg){
        // The listeners hold the context only weakly, so a finished screen can be collected while
        // the request is in flight; the 401 branch checks it again before using it.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if(null == contextRef.get()) {
            return;
        }

        // 心跳类的高频接口不打印日志、不提示
        final boolean log = (!url.contains(WebUrl.USER_PROFILE_KEEP_ONLINE) &&
                !url.contains(WebUrl.ORDER_HUNTER_LISTEN_COUNT));
        if(showDialog) {
            if(StringUtil.isNull(msg)) {
                ProgressDialogHelper.show(contextRef.get());
            }else {
                ProgressDialogHelper.show(contextRef.get(), msg);
            }
        }

        // Refreshes the device header values before the token is read and the request is built.
        mQueue = getRequestQueue(contextRef.get());
        final String token = SharedPreferencesUtil.getPrefString(contextRef.get(), "dalralor_token", "");

        try {
            // The timestamp goes in first so that getSign receives params already holding it; any
            // key added after this point would not be part of what getSign was given.
            params.put("timestamp", new Date().getTime());
            params.put("sign", LXUtils.getSign(context, params, token));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (log) {
            Log.d("flag", "-------------------参数----------------------");
            Log.d("flag", url);
            Log.d("flag", "token="+(StringUtil.isNull(token) ? "" : "******"));
            Log.d("flag", params.toString());
        }
        // Start time for the round trip logged on success; for example, a start of 1000 and an end
        // of 1250 logs time = 250.
        final long currentTimeMillis = System.currentTimeMillis();
        LXJsonObjectRequest jsonObjectRequest = new LXJsonObjectRequest(Request.Method.POST,
                url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                long endTime = System.currentTimeMillis();
                long time = endTime-currentTimeMillis;
                Logs.log("url = "+url+"\n"+"startTime = "+currentTimeMillis+"\n"+"endTime = "+endTime+"\n"+"time = "+time+"\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~","https");
                if (log) {
                    Log.d("flag", "--------------------结果---------------------");
                    Log.d("flag", response.toString());
                }

                // Re-parses the org.json reply into a fastjson object, which is what handlers
                // receive in msg.obj.
                com.alibaba.fastjson.JSONObject ret = JSON.parseObject(response.toString());

                if (handler != null) {
                    // The success code is remapped, so what 3 arrives as 2116, while a value
                    // outside 1 to 29, such as 100, arrives unchanged.
                    Message m = handler.obtainMessage(getWhat(what));
                    m.obj = ret;
                    handler.sendMessage(m);
                }

                // Runs whether or not this request opened a dialog; any exception while dismissing
                // is logged and ignored.
                try {
                    ProgressDialogHelper.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("flag", error.toString());
                        // Only replies that carry an HTTP status reach the code checks. Timeouts
                        // and connection failures have no networkResponse and fall through to the
                        // timeout toast.
                        if (error != null && error.networkResponse != null && error.networkResponse.headers != null) {
                            int code = error.networkResponse.statusCode;
                            Logs.log("url = "+url+"\n"+"code = "+code+"\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~","https");
                            if(code != 200){
                                String tag = "tag";
                                Log.d(tag, "code = " + code + ", url = " + url + ", object_params = " + params);
                            }

                            // With visitor mode not allowed, a 401 opens the login screen. With
                            // visitor mode allowed, only a failed profile-detail call posts the
                            // token-lost event. Either way the saved token is then cleared, so
                            // later requests go out without Authorization.
                            if (code == 401) {
                                if(null == contextRef.get()) {
                                    return;
                                }
                                if (!TouristUtils.isCanVisitor()) {
                                    Intent it = new Intent(contextRef.get(), LoginActivity.class);
                                    // Needed because the held context may not be an Activity, and
                                    // starting an activity from a non-Activity context requires a
                                    // new task.
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    contextRef.get().startActivity(it);
                                }else {
                                    if (url.equals(WebUrl.USER_PROFILE_DETAIL_V2)) {
                                        EventBus.getDefault().post(new IEvent("event_bus_token_lose", null));
                                    }
                                }

                                SharedPreferencesUtil.setPrefString(contextRef.get(), "dalralor_token", "");
                            }else {
                                if (log && "dianjing".equals("dianjing_t")) {
                                    ToastUtils.toastShort("错误码="+code+",请联系管理人员或者是客服人员!");
                                }
                            }
                        }else {
                            // Heartbeat-style urls stay silent even when the network fails.
                            if (log) {
                                ToastUtils.toastShort("网络连接超时，请稍后重试。");
                            }
                        }

                        // Failures are reported with 2160 and the url as obj, whatever what the
                        // caller passed, so a handler tells failed requests apart by url.
                        // getWhat(28) also yields 2160.
                        if (handler != null) {
                            Message m = handler.obtainMessage(2160);
                            m.obj = url;
                            handler.sendMessage(m);
                        }
                        try {
                            ProgressDialogHelper.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getMyHeaders(contextRef.get(), token);
            }
        };

        // 5 s timeout with one retry and a backoff multiplier of 1, so the retry waits another 5
        // s; a retried POST is sent to the server a second time.
        int socketTimeout = 5000;//5s
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjectRequest.setRetryPolicy(policy);

        // Tags let cancelRequest drop the chat room join or privilege requests by name.
        setRequestTags(jsonObjectRequest,url);

        mQueue.add(jsonObjectRequest);

    }

    /**
     * Only these two url fragments get a tag; every other request is untagged and cannot be
     * cancelled through cancelRequest.
     */
    private void setRequestTags(LXJsonObjectRequest request ,String url){
        if(url.contains("api_v2/chat/room/join")){
            request.setTag("join_chat_room");
        }else if(url.contains("api_v2/chat/room/privileges")){
            request.setTag("get_privilege");
        }
    }

    /**
     * Headers are rebuilt for each send from the fields set by getRequestQueue. Authorization is
     * added only for a non-empty token, namely the one read when request was called, not whatever
     * is saved later.
     */
    private Map<String, String> getMyHeaders(Context context, String token) {
        Map<String, String> headers = new HashMap<String, String>();
        /**
         *{
         * 'X-APP-CHANNEL': 渠道 ,
         * 'X-APP-ID': Android ID ,
         * 'X-APP-IMEI': IMEI ,
         * 'X-APP-MAC': MAC ,
         * 'X-APP-OAID': OAID ,
         * 'X-APP-MARK': Mark ,
         * 'X-APP-VERSION': App 版本号 ,
         * 'X-APP-OS': 操作系统 ios/android ,
         * 'X-Requested-With': 'XMLHttpRequest' ,
         * 'X-APP-SIGN-VERSION': 签名算法版本 默认 : v2
         * }
         */
        headers.put("X-APP-CHANNEL", LXUtils.getChannel());
        headers.put("X-APP-ID", android_id);
        headers.put("X-APP-IMEI", android_imei);
        headers.put("X-APP-MAC", android_mac);
        headers.put("X-APP-OAID", android_oaid);
        headers.put("X-APP-MARK", "");
        headers.put("X-APP-VERSION", LXUtils.getCurrentVersionName(context));
        headers.put("X-APP-OS", "android");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("X-APP-SIGN-VERSION", "v2");
        if(StringUtil.isNotNull(token)){
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    /**
     * Cancels queued or running requests whose tag equals tag, such as join_chat_room; before the
     * queue exists it does nothing.
     */
    public void cancelRequest(String tag){
        if(this.mQueue != null){
            this.mQueue.cancelAll(tag);
        }
    }

    /**
     * Puts every argument into the body whatever the login type, plus device_id and platform
     * android; on Android, JSONObject.put with a null value leaves that key out.
     */
    public void login_socialite(Context context, Handler handler, String socialite_type, String login_type, String passport, String captcha, String country,
                                String access, String code, String wx_open_id, String wechat_token, String wx_union_id,
                                String wb_token, String wb_uid, String cl_token,
                                int what, boolean showWait) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (null == contextRef.get()) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("socialite_type", socialite_type);
            params.put("login_type", login_type);
            params.put("passport", passport);
            params.put("captcha", captcha);
            params.put("device_id", LXUtils.getAndroidId(contextRef.get()));
            params.put("access", access);
            params.put("code", code);
            params.put("wx_open_id", wx_open_id);
            params.put("wechat_token", wechat_token);
            params.put("wx_union_id", wx_union_id);
            params.put("wb_token", wb_token);
            params.put("country", country);
            params.put("wb_uid", wb_uid);
            params.put("cl_token", cl_token);
            params.put("platform", "android");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getInstance().request(contextRef.get(), WebUrl.USER_PROFILE_SOCIALITE_LOGIN, params, handler, what, showWait, "");
    }

    /**
     * Checks the state of an order by type and order number, with no progress dialog.
     */
    public void financeMoneyCheck(Context context, String type, String order_no, Handler handler, int what){
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (null == contextRef.get()) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("order_no", order_no);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request(contextRef.get(), WebUrl.FINANCE_MONEY_CHECK, params, handler, what, false, "");
    }

    /**
     * Sends an empty body, so the server receives only timestamp and sign.
     */
    public static void getMomentsSystemInfoRequest(Context context, Handler handler, int what) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (null == contextRef.get()) {
            return;
        }

        JSONObject params = new JSONObject();
        getInstance().request(contextRef.get(), WebUrl.MOMENTS_GROUP_SETTING_INFO, params, handler, what, false, "");
    }

    /**
     * Renames two game values before sending: play becomes girl and score becomes hunter; other
     * values pass unchanged. It shows the default progress dialog.
     */
    public static void getApproveStatusRequest(Context context, String game, String type, Handler handler, int what) {

        if ("play".equals(game)) {
            game = "girl";
        }
        if ("score".equals(game)) {
            game = "hunter";
        }
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (null == contextRef.get()) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("type", game);
            params.put("game", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().request(contextRef.get(), WebUrl.USER_HUNTER_STATUS_V2, params, handler, what, true, "");
    }

    public static void leaveRoom(Context context) {

        // 1.退出语音房间！
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (null == contextRef.get()) {
            return;
        }

        LXUtils.releaseRoom();

        // 2.退出语音频道
        boolean saveMicFlag = true;
        LXUtils.leaveChannel(saveMicFlag);

        // 3.退出聊天室
        JSONObject params = new JSONObject();
        // No handler is given, so the reply and any failure are only logged; 100 is outside the
        // range getWhat remaps.
        getInstance().request(contextRef.get(), WebUrl.CHAT_ROOM_QUIT, params, null,
                100, false, "");
    }

    /***
     * 注册Ali Push
     */
    public static void registerAliPush(final Context context) {

        // The result is dropped because the handler is null; only the push id and device ids are
        // sent.
        JSONObject params = new JSONObject();
        try {
            params.put("push_id", LXUtils.getAliPushDeviceId(context));
            params.put("device_type", "android");
            params.put("device_id", LXUtils.getAndroidId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().request(context, WebUrl.USER_REGISTER_ALI_PUSH, params, null, 20, false, "");
    }

    public static void sendCaptcha(Context context,
                                   Handler handler,
                                   int what,
                                   String country,
                                   String mobile,
                                   String type,
                                   String image_code) {//图形验证码
        JSONObject params = new JSONObject();
        try {
            // Country is sent only when it is not 86, so for 86 the body has no country key.
            if(!"86".equals(country)) {
                params.put("country", country);
            }

            params.put("passport", mobile);
            params.put("image_code", image_code);//图形验证码
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().request(context, WebUrl.UTIL_CAPTCHA_SEND, params, handler, what, true, "");
    }

    /**
     * Its url is the one whose 401 posts the token-lost event in visitor mode.
     */
    public static void getUserInfoRequest(Context context, Handler handler, int what , boolean showDialog) {

        JSONObject params = new JSONObject();
        getInstance().request(context, WebUrl.USER_PROFILE_DETAIL_V2, params, handler, what, showDialog, "");
    }

    public static void getTouristInfoRequest(Context context, Handler handler, int what , boolean showDialog) {

        JSONObject params = new JSONObject();
        getInstance().request(context, WebUrl.USER_PROFILE_TOURIST, params, handler, what, showDialog, "");
    }

    /**
     * Adds type tourist and the tourist id only for a non-empty tourist_info; otherwise the body
     * holds only timestamp and sign.
     */
    public static void getSocketMessage(Context context, Handler handler, int what , com.alibaba.fastjson.JSONObject tourist_info) {

        JSONObject params = new JSONObject();
        if(null != tourist_info && tourist_info.size() != 0){
            try {
                params.put("type", "tourist");
                params.put("tourist_id",  JsonUtils.getJsonInteger(tourist_info, "id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getInstance().request(context, WebUrl.USER_WS_TOKEN, params, handler, what, false, "");
    }

    /**
     * 激活接口（每天每个 key 只上报一次）
     */
    public static void activeRequest(Context context, String phone) {
        // The key is today's date joined with phone, so the report goes out once per phone per
        // day. The flag is cleared before sending, so a failed send is not repeated that day.
        boolean isFirst = SharedPreferencesUtil.getPrefBoolean(context, DateUtil.getToday() + phone, true);
        if (isFirst) {
            //open install
            OpenInstall.reportEffectPoint("user-login", 1L);

            SharedPreferencesUtil.setPrefBoolean(context, DateUtil.getToday() + phone, false);
            JSONObject params = new JSONObject();
            getInstance().request(context, WebUrl.USER_PROFILE_ACTIVE, params, null, 1, false, "");
        }
    }

    /**
     * 上传图片接口
     */
    public static void upLoadPic(Context context, Handler handler, int what, String path) {
        String code = "";
        // If encoding throws, code stays the empty literal and the check below stops the upload
        // with a toast.
        try {
            code = PicUtils.encodeBase64File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (code == "") {
            ToastUtils.toastShort("请上传相关截图");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("image", code);
            params.put("type", "base64");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().request(context, WebUrl.UTIL_IMAGE_UPLOAD, params, handler, what, true, "上传中...");

    }

    /**
     * 上传多张图片接口
     */
    public static void upLoadPicMore(Context context, Handler handler, int what, ArrayList<String> data, String msg) {
        // An empty list stops with a toast. A file that fails to encode is still sent as an empty
        // string, so the array keeps one entry per path, in order.
        if (data.size() == 0) {
            ToastUtils.toastShort("请选择图片");
            return;
        }
        JSONObject params = new JSONObject();
        JSONArray codes = new JSONArray();
        try {
            for (int i = 0; i < data.size(); i++) {
                String code = "";
                try {
                    code = PicUtils.encodeBase64File(data.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                codes.put(code);
            }
            params.put("image", codes);
            params.put("type", "base64");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().request(context, WebUrl.UTIL_IMAGE_UPLOAD, params, handler, what, true, msg);

    }

    public static void verifyCodeRequest(Context context, Handler handler, int what, String country, String phone, String verifyCode) {

        JSONObject params = new JSONObject();
        try {
            if(!"86".equals(country)) {
                params.put("country", country);
            }
            params.put("passport", phone);
            params.put("captcha", verifyCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().request(context, WebUrl.UTIL_CAPTCHA_VERIFY_CODE, params, handler, what, true, "");
    }

    /***
     * 获取系统信息
     */
    public static void getSystemInfoRequest(Context context, Handler handler, int what) {
        JSONObject params = new JSONObject();
        getInstance().request(context, WebUrl.UTIL_SYSTEM_INFO, params, handler, what, false, "");
    }

    /***
     * 支付宝支付
     */
    public static void payByAlipay(final Context context, final String orderInfo, final String game, final Handler handler, int what) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on its own thread because payV2 waits for the payment to finish. context
                // must be an Activity or this cast throws.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();

                String tag = "tag";
                Log.d(tag, "payResult" + payResult.toString());
                Log.d(tag, "resultInfo" + resultInfo);

                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    String expected_str = "{\"alipay_trade_app_pay_response\":";
                    String expected_str_end = ",\"sign\"";
                    // Cuts out the raw text between the response key and the sign key. For
                    // example, {"alipay_trade_app_pay_response":{...},"sign":... yields {...},
                    // which is sent as resp with sign and sign_type. If either marker is missing,
                    // indexOf gives -1 and substring throws on this thread.
                    String resp = resultInfo.substring(resultInfo.indexOf(expected_str), resultInfo.indexOf(expected_str_end)).replace(expected_str, "");

                    com.alibaba.fastjson.JSONObject data = JSON.parseObject(resultInfo);
                    String sign = data.getString("sign");
                    String sign_type = data.getString("sign_type");

                    JSONObject params = new JSONObject();
                    try {
                        params.put("type", game);
                        params.put("resp", resp);
                        params.put("sign_type", sign_type);
                        params.put("sign_content", sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LxRequest.getInstance().request(context, WebUrl.FINANCE_SYNC_ALIPAY, params, handler, what, false, "");

                } else {
                    // Any status other than 9000 only shows a toast; the server is not told.
                    String resultMsg = "支付失败";
                    ToastUtils.toastShort(resultMsg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Fills a WeChat PayReq from the server's order fields, turning the integer timestamp into
     * text. The order number is saved under weixin_trade_no before the request is sent;
     * checkByWxpay later clears that key.
     */
    public static void payByWxpay(final Context context, com.alibaba.fastjson.JSONObject orderInfo) {

        String wxAppId = LXUtils.getWxAppId();
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId);

        // 将该app注册到微信
        wxapi.registerApp(wxAppId);

        if (wxapi != null) {
            PayReq req = new PayReq();
            req.appId = orderInfo.getString("app_id");
            req.partnerId = orderInfo.getString("partner_id");
            req.prepayId = orderInfo.getString("prepay_id");
            req.nonceStr = orderInfo.getString("rand_str");
            req.timeStamp = orderInfo.getInteger("timestamp") + "";
            // Fixed package value that the WeChat pay request expects.
            req.packageValue = "Sign=WXPay";
            req.sign = orderInfo.getString("sign");

            SharedPreferencesUtil.setPrefString(context, "weixin_trade_no", orderInfo.getString("order_no"));

            wxapi.sendReq(req);
        }
    }

    public static void checkByWxpay(final Context context, String out_trade_no, String game, final Handler handler, int what) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", game);
            params.put("out_trade_no", out_trade_no);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.FINANCE_SYNC_WX, params, handler, what, false, "");
        // Cleared as soon as the check is queued, before any reply, so after a failed check no
        // saved trade number remains.
        SharedPreferencesUtil.setPrefString(context, "weixin_trade_no", "");
    }

    /***
     * 获取oss图片上传token
     */
    public void getOssToken(Context mContext, Handler handler, int what) {
        // Requests the OSS upload token with no dialog; any exception is logged.
        try {
            JSONObject params = new JSONObject();
            LxRequest.getInstance().request(mContext, WebUrl.UTIL_STS_TEMP_OSS, params, handler, what, false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 帖子阅读记录
     */
    public void readPost(Context mContext, int post_id, String post_type) {
        // Visitors never record reads.
        if(TouristUtils.get().isVisitor){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            try {
                params.put("post_id", post_id);
                params.put("type", post_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(mContext, WebUrl.MOMENTS_POST_READ, params, null,
                    100, false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void visitRecord(Context mContext, int to_account_id, String to_op_game,String token_page_string) {
        try {
            JSONObject params = new JSONObject();
            try {
                params.put("account_id", to_account_id);
                params.put("game", to_op_game);
                params.put("page", token_page_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No handler, so the reply is ignored; 100 passes through getWhat unchanged.
            LxRequest.getInstance().request(mContext, WebUrl.USER_VISIT_RECORD, params, null,
                    100, false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次打开应用时上报（仅未登录时发送）
     */
    public void firstOpenApp(Context mContext) {
        // The flag is cleared whether or not the request was sent, so a user already logged in at
        // first launch never triggers it.
        boolean isFirstOpenApp = SharedPreferencesUtil.getPrefBoolean(mContext, "is_first_open_app_kuai_shou", true);
        if (isFirstOpenApp) {
            String token = SharedPreferencesUtil.getPrefString(mContext, "dalralor_token", "");
            if (StringUtil.isNull(token)) {
                JSONObject params = new JSONObject();
                LxRequest.getInstance().request(mContext, WebUrl.FIRST_OPEN_APP, params, null, 100, false, "");
            }

            SharedPreferencesUtil.setPrefBoolean(mContext, "is_first_open_app_kuai_shou", false);
        }
    }

    /**
     * Maps 1–8 to 2114–2121, 9–17 to 2128–2136, 18–27 to 2144–2153 and 28–29 to 2160–2161; any
     * other value is returned as is.
     */
    public int getWhat(int what) {
        switch (what) {
            case 1:
                what = 2114;
                break;
            case 2:
                what = 2115;
                break;
            case 3:
                what = 2116;
                break;
            case 4:
                what = 2117;
                break;
            case 5:
                what = 2118;
                break;
            case 6:
                what = 2119;
                break;
            case 7:
                what = 2120;
                break;
            case 8:
                what = 2121;
                break;
            case 9:
                what = 2128;
                break;
            case 10:
                what = 2129;
                break;
            case 11:
                what = 2130;
                break;
            case 12:
                what = 2131;
                break;
            case 13:
                what = 2132;
                break;
            case 14:
                what = 2133;
                break;
            case 15:
                what = 2134;
                break;
            case 16:
                what = 2135;
                break;
            case 17:
                what = 2136;
                break;
            case 18:
                what = 2144;
                break;
            case 19:
                what = 2145;
                break;
            case 20:
                what = 2146;
                break;
            case 21:
                what = 2147;
                break;
            case 22:
                what = 2148;
                break;
            case 23:
                what = 2149;
                break;
            case 24:
                what = 2150;
                break;
            case 25:
                what = 2151;
                break;
            case 26:
                what = 2152;
                break;
            case 27:
                what = 2153;
                break;
            case 28:
                what = 2160;
                break;
            case 29:
                what = 2161;
                break;
            default:
                break;
        }
        return what;
    }
}
