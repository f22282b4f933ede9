/*
 * Sends signed JSON POST requests to the app's server through one shared Volley queue and reports
 * results to callers as Android Handler messages. Each public helper builds a JSONObject of
 * parameters and passes it to request(). request() picks the stored token, adds a timestamp and
 * signature, and enqueues the call with headers that carry cached device identifiers. A success
 * posts the parsed fastjson object under a code mapped by getWhat; a failure posts WHAT_LOAD_FAIL
 * with the URL, and a 401 opens login and clears the stored token. request() calls getRequestQueue
 * every time, which refreshes the identifier fields that getMyHeaders later reads, while the
 * Alipay helper feeds its payment result back through the same request path.
 */
package net.welvetec.mixin.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.my.wallet.PayResult;
import net.welvetec.mixin.ui.start.ErrorActivity;
import net.welvetec.mixin.utils.AesEcb256Utils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.EncryptUtils;
import net.welvetec.mixin.utils.FingerprintUtil;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类内所有方法用于执行网络请求操作
 */
public class LxRequest {

	/**
	 * Lazily created singleton returned by getInstance; the helpers route through it, so they
	 * share one queue and one set of identifier fields.
	 */
	private static LxRequest mInstance;

	/**
	 * Device identifiers cached by getRequestQueue and read by getMyHeaders when Volley asks for
	 * headers; they are refreshed on every request.
	 */
	private String android_id = "";
	private String android_mac = "";
	private String android_imei = "";
	private String android_oaid = "";
	private String android_uuid = "";
	/**
	 * Shared Volley queue, built once from the first non-null context; cancelRequest also works on
	 * it.
	 */
	private RequestQueue mQueue;

	public static LxRequest getInstance() {

		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (mInstance == null) {
			synchronized (LxRequest.class) {
				if (mInstance == null) {
					mInstance = new LxRequest();
				}
			}
		}
		return mInstance;
	}

	public RequestQueue getRequestQueue(Context context) {

		// The queue is built only on first use; later calls reuse it whatever context they pass.
		if (mQueue == null && context != null) {
			mQueue = Volley.newRequestQueue(context);
		}

		// The identifiers are read again on every call, not only when the queue is created, so
		// each request's headers carry the current values.
		android_id = LXUtils.getAndroidId(context);
		android_imei = LXUtils.getAndroidIMEI(context);
		android_mac = LXUtils.getAndroidMac(context);
		android_uuid = FingerprintUtil.getUniquePsuedoID(context);
		// The OAID arrives through a listener, so android_oaid holds whatever the latest callback
		// delivered; until it fires, the field keeps its previous value.
		LXUtils.getAndroidOaid(context, new LXUtils.OnGetOaidListener() {
			@Override
			public void onGetOaid(String oaid) {

				android_oaid = oaid;
			}
		});

		return mQueue;
	}

	/**
	 * 所有网络请求最底层的实现
	 * 
	 * @param context
	 * @param url            请求地址
	 * @param object_params  json数据
	 * @param handler        handler监听器
	 * @param response_what  handler回传标志
	 * @param isShowProgress 是否显示等待进度条
	 * @param progress_msg   进度条msg提示
	 */
	public void request(final Context context, final String url, final JSONObject object_params, final Handler handler, final int response_what, boolean isShowProgress, final String progress_msg) {

		//防止出现内存泄露
		final WeakReference<Context> weak = new WeakReference<Context>(context);
		// Returns before anything is queued, so for a null context no handler message of either
		// kind is ever sent.
		if (weak.get() == null) {
			Logs.tag("weak.get() == null return");
			return;
		}

		//ORDER_HUNTER_LISTEN_COUNT 接口不打印日志、不提示错误
		final boolean isDebug = !url.contains(WebUrl.ORDER_HUNTER_LISTEN_COUNT);

		//显示进度条
		if (isShowProgress) {
			// A null or empty message shows the dialog with its default text; otherwise the given
			// text is shown.
			if (StringUtil.isNull(progress_msg)) {
				ProgressDialogHelper.show(context);
			} else {
				ProgressDialogHelper.show(context, progress_msg);
			}
		}

		//获取requestQueue
		mQueue = getRequestQueue(weak.get());

		//获取用于生成签名的token

		String sign = "";
		// A non-empty test token is kept only when LXUtils.isTestToken agrees; otherwise, and
		// whenever the test token is empty, the normal stored token is used. The same token feeds
		// both the signature and the Authorization header, so the two always match.
		String token = SharedPreferencesUtil.getPrefString(context, "dalralor_token_test", "");
		if (StringUtil.isNotNull(token)) {
			if (!LXUtils.isTestToken(context, false)) {
				token = SharedPreferencesUtil.getPrefString(context, "dalralor_token", "");
			}
		} else {
			token = SharedPreferencesUtil.getPrefString(context, "dalralor_token", "");
		}
		final String finalToken = token;
		//加入时间戳 + 生成签名
		try {
			// The timestamp is put before signing so the signature covers it; sign is put
			// afterwards, so it is not part of its own input. Both puts change the caller's
			// JSONObject, so reusing one object for a second call overwrites both keys.
			object_params.put("timestamp", (new Date()).getTime());
			sign = LXUtils.getSign(weak.get(), object_params, token);
			object_params.put("sign", sign);
		} catch (JSONException e) {
			// If a put fails, the exception is only logged and the request is still sent, possibly
			// without a sign field.
			e.printStackTrace();
		}

		if (isDebug) {
			Logs.flag("-------------------参数----------------------");
			Logs.flag(url);
			Logs.flag(object_params.toString());
		}

		// 请求开始时间 并且打印 url 代码结束时再打印一次 用于查看单个接口请求耗时
		final String finalSign = sign;
		// Taken before the request is queued, so the logged time includes queue wait and any
		// retry; for example, start 1000 and end 1350 log time = 350.
		final long currentTimeMillis = System.currentTimeMillis();
		LXJsonObjectRequest request = new LXJsonObjectRequest(Request.Method.POST, url, object_params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				// 请求结束时间 并且打印 url 用于查看单个接口请求耗时
				final long startTime = currentTimeMillis;
				final long endTime = System.currentTimeMillis();
				Logs.log("url = " + url + "\nstartTime = " + startTime + "\nendTime = "
						+ endTime + "\ntime = " + (endTime - startTime) + "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", "https");

				if (isDebug) {
					Logs.flag("--------------------结果---------------------");
					Logs.flag("url= " + url + "~~~ result = " + response.toString());
				}

				// The org.json response is re-parsed into a fastjson object, which is what
				// handlers receive in Message.obj.
				com.alibaba.fastjson.JSONObject result = JsonUtils.parseJsonObject(response.toString());

				//处理公共弹框
				int status = JsonUtils.getJsonInteger(result, "status");
				// Status 180001 opens ErrorActivity with the server message and posts nothing to
				// the handler, so the caller never hears back for this response.
				if (status == 180001) {//跳转错误页面
					Intent intent = new Intent(weak.get(), ErrorActivity.class);
					intent.putExtra("message", JsonUtils.getJsonString(result, "message"));
					weak.get().startActivity(intent);
				} else if (url.contains(WebUrl.CHAT_GIFT_REWARD_IN_ROOM) && "Y".equals(LxStorageUtils.getSystemInfo(context, "response_secret", null, 100))) {

					//礼物结果加密校验
					String result_md5 = AesEcb256Utils.aesEcb256Encrypt(
							EncryptUtils.encrypt("MD5", EncryptUtils.encrypt("MD5", status + "")),
							EncryptUtils.encrypt("MD5", finalSign + ""));

					// This branch runs only for the gift-reward URL when the system info
					// response_secret is "Y". The expected value is built by AesEcb256Utils from
					// MD5(MD5(status)) and MD5 of this request's sign, so it ties the result
					// status to this specific request.
					Logs.tag("result =" + result_md5);
					String secret = JsonUtils.getJsonString(result, "secret");
					Logs.tag("secret =" + secret);

					// An empty or matching secret delivers the result. On a mismatch no message is
					// sent at all, neither success nor failure, although the dialog is still
					// dismissed.
					if(result_md5.toString().trim().equals(secret.toString().trim()) || StringUtil.isNull(secret)){
						if (handler != null) {
							// getWhat maps small codes to the shared success constants; the error
							// path uses WHAT_LOAD_FAIL instead.
							Message m = handler.obtainMessage(getWhat(response_what));
							m.obj = result;
							handler.sendMessage(m);
						}
					}

				} else {

					//正常采取回调
					if (handler != null) {
						// Status values other than 180001 are not checked here, so handlers
						// receive server-side error statuses as ordinary results and must inspect
						// status themselves.
						Message m = handler.obtainMessage(getWhat(response_what));
						m.obj = result;
						handler.sendMessage(m);
					}
				}

				try {
					// Dismissed after the message is sent; any exception from dismissing is
					// logged, so it cannot escape the response callback.
					ProgressDialogHelper.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				Logs.flag(error.toString());
				// Without a network response, for example on a timeout or with no connection,
				// there is no status code, so only the generic toast below can be shown.
				if (error != null && error.networkResponse != null && error.networkResponse.headers != null) {
					int code = error.networkResponse.statusCode;
					// 打印 url 与状态码
					Logs.log("url = " + url + "\ncode = " + code
							+ "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", "https");

					if (code != 200) {
						Logs.tag("code = " + code + ", url = " + url + ", object_params = " + object_params);
					}

					// A 401 opens LoginActivity and clears the stored normal token, so later
					// requests carry no Authorization unless a test token is in use.
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the weak reference holds
					// a non-Activity context.
					if (code == 401) {
						// If the context is gone, the callback returns here and skips both the
						// failure message and the dialog dismissal.
						if (weak.get() == null)
							return;
						Intent intent = new Intent(weak.get(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						weak.get().startActivity(intent);
						SharedPreferencesUtil.setPrefString(weak.get(), "dalralor_token", "");
					} else {
						if (isDebug){
							// For other HTTP errors a toast shows the code only in the test
							// environment and only for logged URLs; outside the test environment
							// nothing is shown.
							if(LXUtils.isTestEnvironment()){
								ToastUtils.toastShort("错误码=" + code + ",请联系管理人员或者是客服人员!");
							}
						}
					}
				} else {
					if (isDebug)
						ToastUtils.toastShort("网络连接超时，请稍后重试。");
				}

				// Every error that reaches this point posts WHAT_LOAD_FAIL with the URL as obj, so
				// one handler can tell which of several requests failed; response_what is not used
				// on this path.
				if (handler != null) {
					Message m = handler.obtainMessage(Constants.WHAT_LOAD_FAIL);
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
				// Volley calls this when it opens the connection, so the headers use the
				// identifier fields as they are at that moment, together with the token captured
				// at submission.
				Map<String, String> map = getMyHeaders(weak.get(), finalToken);
				//请求接口结果加密
				if(url.contains(WebUrl.CHAT_GIFT_REWARD_IN_ROOM)){
					// Only the gift-reward URL asks for an encrypted response. This matches the
					// secret check in onResponse, which runs only when response_secret is "Y".
					map.put("X-APP-ENCRYPT-RESPONSE", "1");
				}
				return map;
			}
		};

		// 5000 ms initial timeout, one retry, backoff 1.0. On a retry Volley adds timeout ×
		// multiplier, so the second attempt waits 10000 ms; a request gets at most two attempts
		// before onErrorResponse runs.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		setRequestTags(request, url);
		mQueue.add(request);
	}

	/**
	 * Only the room-join and privileges URLs get tags, so cancelRequest("join_chat_room") or
	 * cancelRequest("get_privilege") can cancel them; other requests carry no tag and cannot be
	 * cancelled this way.
	 */
	private void setRequestTags(LXJsonObjectRequest request, String url) {
		if (url.contains("api_v2/chat/room/join")) {
			request.setTag("join_chat_room");
		} else if (url.contains("api_v2/chat/room/privileges")) {
			request.setTag("get_privilege");
		}
	}

	/**
	 * 设置公共消息头
	 *
	 * @param context
	 * @param token
	 * @return
	 */
	private Map<String, String> getMyHeaders(Context context, String token) {

		// A new map on every call, so getHeaders can add the encryption header without affecting
		// other requests.
		Map<String, String> map = new HashMap<String, String>();

		map.put("X-APP-CHANNEL", LXUtils.getChannel());
		map.put("X-APP-ID", android_id);
		map.put("X-APP-IMEI", android_imei);
		map.put("X-APP-MAC", android_mac);
		map.put("X-APP-OAID", android_oaid);
		map.put("X-APP-UUID", android_uuid);

		map.put("X-APP-MARK", "");

		map.put("X-APP-VERSION", LXUtils.getCurrentVersionName(context));
		map.put("X-APP-OS", "android");
		map.put("X-Requested-With", "XMLHttpRequest");
		//签名版本
		map.put("X-APP-SIGN-VERSION", "v2");
		//app名字
		String appName = context.getResources().getString(R.string.app_label);
		map.put("X-APP-NAME", appName);

		// Anonymous calls send no Authorization header; an empty token yields only the X-APP-*
		// headers and X-Requested-With.
		if (StringUtil.isNotNull(token)) {
			map.put("Authorization", "Bearer " + token);
		}

		return map;
	}

	/**
	 * 取消指定标志位的网络请求
	 *
	 * @param tag 标记
	 */
	public void cancelRequest(String tag) {
		// Does nothing before the first request has created the queue.
		if (mQueue != null) {
			mQueue.cancelAll(tag);
		}
	}

	/**
	 * 请求地址：api_v2/user/profile/socialite_login
	 * 说明：即第三方登录接口
	 */
	public void login_socialite(final Context context, final Handler handler, String socialite_type, String login_type, String passport, String captcha,
								String country, String access, String code, String wx_open_id, String wechat_token, String wx_union_id, String wb_token, String wb_uid, String cl_token, final int response_what, boolean isShowProgress) {

		final WeakReference<Context> weak = new WeakReference<Context>(context);
		if (weak.get() == null)
			return;

		//构建请求参数
		JSONObject object_params = new JSONObject();
		// org.json removes a key when put is given null, so any null argument is left out of the
		// body rather than sent as null.
		try {
			object_params.put("socialite_type", socialite_type);
			object_params.put("login_type", login_type);
			object_params.put("passport", passport);
			object_params.put("captcha", captcha);
			// device_id is read directly here, separately from the X-APP-ID header that
			// getRequestQueue fills from the same source.
			object_params.put("device_id", LXUtils.getAndroidId(weak.get()));
			object_params.put("access", access);//接口 access
			object_params.put("code", code);
			//第三方登录的数据
			object_params.put("wx_open_id", wx_open_id);
			object_params.put("wechat_token", wechat_token);
			object_params.put("wx_union_id", wx_union_id);
			object_params.put("wb_token", wb_token);
			object_params.put("country", country);
			object_params.put("wb_uid", wb_uid);
			object_params.put("cl_token", cl_token);
			object_params.put("platform", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_SOCIALITE_LOGIN,
				object_params, handler, response_what, isShowProgress, "");
	}

	/**
	 * 请求地址：api_v2/finance/money/check
	 * 说明：支付宝支付/微信支付/虚拟币查询接口
	 *
	 * @param orderNo
	 * @param handler
	 * @param response_what
	 */
	public void financeMoneyCheck(final Context context, String type, String orderNo, final Handler handler, final int response_what) {

		final WeakReference<Context> weak = new WeakReference<Context>(context);
		if (weak.get() == null)
			return;

		JSONObject object_params = new JSONObject();
		try {
			object_params.put("type", type);
			object_params.put("order_no", orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent without a progress dialog; the result reaches handler under getWhat(response_what).
		request(weak.get(), WebUrl.FINANCE_MONEY_CHECK,
				object_params, handler, response_what, false, "");
	}

	/**
	 * 获取朋友圈开关权限
	 *
	 * @param context
	 * @param handler       回调handler 携带数据
	 * @param response_what
	 */
	public void getMomentsSystemInfoRequest(Context context, Handler handler, int response_what) {

		final WeakReference<Context> weak = new WeakReference<Context>(context);
		if (weak.get() == null) {
			return;
		}

		JSONObject object_params = new JSONObject();

		// The empty body still gets a timestamp and sign added by request().
		getInstance().request(weak.get(), WebUrl.MOMENTS_GROUP_SETTING_INFO, object_params, handler, response_what, false, "");
	}

	/**
	 * 获取审核状态
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 */
	public void getApproveStatusRequest(Context context, String type, String game, Handler handler, int response_what) {

		// type is normalised by GoldApplyUtils before it goes into the body, so callers pass the
		// raw play type.
		type = GoldApplyUtils.getPlayType(type);
		final WeakReference<Context> weak = new WeakReference<Context>(context);
		if (weak.get() == null) {
			return;
		}

		JSONObject object_params = new JSONObject();
		try {
			object_params.put("type", type);
			object_params.put("game", game);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getInstance().request(weak.get(), WebUrl.USER_HUNTER_STATUS_V2, object_params, handler, response_what, true, "");
	}

	/**
	 * 离开房间的网络接口
	 */
	public void leaveRoom(final Context context) {

		final WeakReference<Context> weak = new WeakReference<Context>(context);
		if (weak.get() == null) {
			return;
		}

		// The local room and channel are released before the quit request is queued, so local
		// teardown happens even if the request later fails.
		LXUtils.releaseRoom();
		LXUtils.leaveChannel(true);
		JSONObject object_params = new JSONObject();
		// The handler is null, so the reply is dropped and the code 100 is never used.
		getInstance().request(weak.get(), WebUrl.CHAT_ROOM_QUIT, object_params, null, 100, false, "");

	}

	/**
	 * 接口说明：用于注册阿里云推送的设备码
	 * <p>
	 * 请注意：如果 token 是测试账号不用注册
	 *
	 * @param context 上下文
	 */
	public void registerAliPush(Context context) {

		// With a test token nothing is registered and no request goes out.
		if (LXUtils.isTestToken(context, false)) {
			return;
		}

		JSONObject object_params = new JSONObject();
		try {
			object_params.put("push_id", LXUtils.getAliPushDeviceId(context));

			object_params.put("device_type", "android");

			object_params.put("device_id", LXUtils.getAndroidId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fire-and-forget: with a null handler, neither success nor failure is reported to anyone.
		getInstance().request(context, WebUrl.USER_REGISTER_ALI_PUSH, object_params, null, 20, false, "");
	}

	public void sendCaptcha(Context context, Handler handler, int response_what, String country, String passport, String type, String image_code) {

		JSONObject object_params = new JSONObject();
		try {
			// When country is "86" the field is left out of the body; any other non-null value is
			// sent.
			if (!"86".equals(country)) {
				object_params.put("country", country);
			}
			object_params.put("passport", passport);
			object_params.put("image_code", image_code);
			object_params.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().request(context, WebUrl.UTIL_CAPTCHA_SEND, object_params, handler, response_what, true, "");
	}

	/**
	 * 获取用户详细信息
	 *
	 * @param context       上下文
	 * @param handler       回调handler
	 * @param response_what 回调handler标志
	 * @param shouldShowDiolog      是否显示加载dialog
	 */
	public void getUserInfoRequest(final Context context, final Handler handler, final int response_what, boolean shouldShowDiolog) {
		JSONObject object_params = new JSONObject();
		getInstance().request(context, WebUrl.USER_PROFILE_DETAIL_V2, object_params, handler, response_what, shouldShowDiolog, "");
	}


	/**
	 * 获取长连接token
	 *
	 * @param context
	 * @param handler       回调参数
	 * @param response_what 回调handler
	 */
	public void getSocketMessage(Context context, final Handler handler, final int response_what) {
		JSONObject object_params = new JSONObject();
		getInstance().request(context, WebUrl.USER_WS_TOKEN, object_params, handler, response_what, false, "");
	}

	/**
	 * 活动统计相关接口
	 *
	 * @param context
	 */
	public void activeRequest(Context context, String date) {
		// The preference key is today's date string plus date and defaults to true, so the report
		// and request happen at most once per day for each date suffix. The flag is cleared before
		// the request is queued, so a failed request is not repeated that day.
		if (SharedPreferencesUtil.getPrefBoolean(context, DateUtil.getToday() + date, true)) {
			//当天效果点启动上报
			OpenInstall.reportEffectPoint("user-login", 1L);

			SharedPreferencesUtil.setPrefBoolean(context, DateUtil.getToday() + date, false);
			JSONObject o = new JSONObject();
			getInstance().request(context, WebUrl.USER_PROFILE_ACTIVE, o, null, 1, false, "");
		}
	}

	/**
	 * 上传图片
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 * @param path
	 */
	public void upLoadPic(Context context, Handler handler, int response_what, String path) {
		String base64 = "";
		try {
			base64 = PicUtils.encodeBase64File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (base64 == "") {
			ToastUtils.toastShort("请上传相关截图");
			return;
		}

		JSONObject object_params = new JSONObject();
		try {
			object_params.put("image", base64);
			object_params.put("type", "base64");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().request(context, WebUrl.UTIL_IMAGE_UPLOAD, object_params, handler, response_what, true, "上传中...");
	}

	/**
	 * 上传图片(多张)
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 * @param list
	 */
	public void upLoadPicMore(Context context, Handler handler, int response_what, ArrayList<String> list, String progress) {
		// An empty list shows a toast and sends nothing.
		if (list.size() == 0) {
			ToastUtils.toastShort("请选择图片");
			return;
		}

		JSONObject object_params = new JSONObject();
		try {
			JSONArray images = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				String base64 = "";
				try {
					base64 = PicUtils.encodeBase64File(list.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// One image that fails to encode aborts the whole upload, and none of the images
				// already encoded are sent.
				if (TextUtils.isEmpty(base64)) {
					ToastUtils.toastShort("请上传相关截图");
					return;
				}
				// Images keep the order of the list in the array.
				images.put(base64);
			}

			object_params.put("image", images);
			object_params.put("type", "base64");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().request(context, WebUrl.UTIL_IMAGE_UPLOAD, object_params, handler, response_what, true, progress);
	}

	/**
	 * 验证验证码
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 * @param country
	 * @param passport
	 * @param captcha
	 */
	public void verifyCodeRequest(Context context, Handler handler, int response_what, String country, String passport, String captcha) {
		JSONObject object_params = new JSONObject();
		try {
			// Same country rule as sendCaptcha: "86" is left out of the body.
			if (!"86".equals(country)) {
				object_params.put("country", country);
			}
			object_params.put("passport", passport);
			object_params.put("captcha", captcha);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().request(context, WebUrl.UTIL_CAPTCHA_VERIFY_CODE, object_params, handler, response_what, true, "");
	}

	/**
	 * 获取启动参数
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 */
	public void getSystemInfoRequest(Context context, Handler handler, int response_what) {
		JSONObject object_params = new JSONObject();
		getInstance().request(context, WebUrl.UTIL_SYSTEM_INFO, object_params, handler, response_what, false, "");
	}

	/**
	 * 支付宝支付
	 *
	 * @param context
	 * @param data
	 * @param type
	 * @param handler
	 * @param response_what
	 */
	public void payByAlipay(final Context context, final String data,
							final String type, final Handler handler, final int response_what) {
		// The Runnable runs on a new thread. PayTask is built from context cast to Activity, so
		// passing any other Context throws ClassCastException on that thread.
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				PayTask alipay = new PayTask((Activity) context);
				Map<String, String> result = alipay.payV2(data, true);
				PayResult payResult = new PayResult(result);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				Logs.tag("payResult" + payResult.toString());
				Logs.tag("resultInfo" + resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Cuts the raw text from the alipay_trade_app_pay_response key up to ,"sign"
					// and then strips the key. This keeps the inner object exactly as PayTask
					// returned it: for
					// {"alipay_trade_app_pay_response":{"code":"10000"},"sign":"s",...}, resp
					// becomes {"code":"10000"}.
					int req_index = resultInfo.indexOf("{\"alipay_trade_app_pay_response\":");
					int sign_index = resultInfo.indexOf(",\"sign\"");
					String resp = resultInfo.substring(req_index, sign_index);
					resp = resp.replace("{\"alipay_trade_app_pay_response\":", "");
					com.alibaba.fastjson.JSONObject result_json = JsonUtils.parseJsonObject(resultInfo);
					// sign and sign_type come from the parsed top-level object and are sent
					// alongside resp.
					String sign = result_json.getString("sign");
					String sign_type = result_json.getString("sign_type");

					JSONObject params = new JSONObject();
					try {
						params.put("type", type);
						params.put("resp", resp);
						params.put("sign_type", sign_type);
						params.put("sign_content", sign);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs on the payment thread; isShowProgress is false, so request() touches no
					// dialog from here.
					getInstance().request(context, WebUrl.FINANCE_SYNC_ALIPAY, params, handler, response_what, false, "");
				} else {
					// 支付线程没有 Looper，提示回到主线程
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.toastShort("支付失败");
						}
					});
				}
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付
	 *
	 * @param context
	 * @param result
	 */
	public void payByWxpay(Context context, com.alibaba.fastjson.JSONObject result) {
		// The API object is registered with the app id from Constants, while the PayReq appId
		// comes from the server result.
		String appId = Constants.getAppKey("wx_app_id");
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);

		if (null != api) {
			PayReq request = new PayReq();
			request.appId = result.getString("app_id");
			request.partnerId = result.getString("partner_id");
			request.prepayId = result.getString("prepay_id");
			request.nonceStr = result.getString("rand_str");
			// The timestamp is read as an integer and turned into the string PayReq expects.
			request.timeStamp = "" + result.getInteger("timestamp");
			request.packageValue = "Sign=WXPay";
			request.sign = result.getString("sign");

			// The order number is saved under weixin_trade_no before the request is sent;
			// checkByWxpay clears this key.
			SharedPreferencesUtil.setPrefString(context, "weixin_trade_no", result.getString("order_no"));
			api.sendReq(request);
		}
	}

	/**
	 * 微信支付回调补偿
	 *
	 * @param context
	 * @param out_trade_no
	 * @param handler
	 * @param response_what
	 */
	public void checkByWxpay(Context context, String out_trade_no, String type, Handler handler, int response_what) {
		JSONObject object_params = new JSONObject();
		try {
			object_params.put("type", type);
			object_params.put("out_trade_no", out_trade_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getInstance().request(context, WebUrl.FINANCE_SYNC_WX, object_params, handler, response_what, false, "");
		// The key is cleared as soon as the sync request is queued, not when its reply arrives.
		SharedPreferencesUtil.setPrefString(context, "weixin_trade_no", "");
	}

	/**
	 * 获取oss临时权杖
	 *
	 * @param context
	 * @param handler
	 * @param response_what
	 */
	public void getOssToken(Context context, Handler handler, int response_what) {
		try {
			JSONObject o = new JSONObject();

			// The try also catches runtime exceptions thrown while the request is built or queued,
			// so callers never see them.
			getInstance().request(context, WebUrl.UTIL_STS_TEMP_OSS, o, handler, response_what, false, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报动态浏览情况
	 *
	 * @param context
	 * @param post_id
	 * @param type
	 */
	public void readPost(final Context context, int post_id, String type) {
		// Visitors report nothing, and no request is made.
		if (TouristUtils.get().isVisitor) {
			return;
		}

		try {
			JSONObject o = new JSONObject();
			try {
				o.put("post_id", post_id);
				o.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			getInstance().request(context, WebUrl.MOMENTS_POST_READ, o, null, 100, false, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 访客统计
	 *
	 * @param context
	 * @param account_id
	 * @param game
	 * @param page
	 */
	public void visitRecord(final Context context, int account_id, String game, String page) {

		try {
			JSONObject o = new JSONObject();
			try {
				o.put("account_id", account_id);//被访问者id
				o.put("game", game);//游戏标识
				o.put("page", page);//页面
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Fire-and-forget like readPost: with a null handler the reply is dropped.
			getInstance().request(context, WebUrl.USER_VISIT_RECORD, o, null, 100, false, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 快手
	 *
	 * @param context
	 */
	public void firstOpenApp(final Context context) {
		// The flag is cleared whether or not the request was sent, so a user who already has a
		// token on first launch never sends it later.
		if (SharedPreferencesUtil.getPrefBoolean(context, "is_first_open_app_kuai_shou", true)) {

			if (StringUtil.isNull(SharedPreferencesUtil.getPrefString(context, "dalralor_token", ""))) {
				JSONObject o = new JSONObject();
				getInstance().request(context, WebUrl.FIRST_OPEN_APP, o, null, 100, false, "");
			}

			SharedPreferencesUtil.setPrefBoolean(context, "is_first_open_app_kuai_shou", false);
		}
	}

	/**
	 * Maps codes 1 through 29 to the matching success constants, and returns any other value
	 * unchanged; for example, getWhat(3) gives WHAT_LOAD_SUCCESS_THREE and getWhat(100) gives 100.
	 */
	public int getWhat(int response_what) {

		switch (response_what) {
			case 1:
				response_what = Constants.WHAT_LOAD_SUCCESS;
				break;
			case 2:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWO;
				break;
			case 3:
				response_what = Constants.WHAT_LOAD_SUCCESS_THREE;
				break;
			case 4:
				response_what = Constants.WHAT_LOAD_SUCCESS_FOUR;
				break;
			case 5:
				response_what = Constants.WHAT_LOAD_SUCCESS_FIVE;
				break;
			case 6:
				response_what = Constants.WHAT_LOAD_SUCCESS_SIX;
				break;
			case 7:
				response_what = Constants.WHAT_LOAD_SUCCESS_SEVEN;
				break;
			case 8:
				response_what = Constants.WHAT_LOAD_SUCCESS_EIGHT;
				break;
			case 9:
				response_what = Constants.WHAT_LOAD_SUCCESS_NINE;
				break;
			case 10:
				response_what = Constants.WHAT_LOAD_SUCCESS_TEN;
				break;
			case 11:
				response_what = Constants.WHAT_LOAD_SUCCESS_ELEVEN;
				break;
			case 12:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWELVE;
				break;
			case 13:
				response_what = Constants.WHAT_LOAD_SUCCESS_THIRTEEN;
				break;
			case 14:
				response_what = Constants.WHAT_LOAD_SUCCESS_FOURTEEN;
				break;
			case 15:
				response_what = Constants.WHAT_LOAD_SUCCESS_FIFTEEN;
				break;
			case 16:
				response_what = Constants.WHAT_LOAD_SUCCESS_SIXTEEN;
				break;
			case 17:
				response_what = Constants.WHAT_LOAD_SUCCESS_SEVENTEEN;
				break;
			case 18:
				response_what = Constants.WHAT_LOAD_SUCCESS_EIGHTEEN;
				break;
			case 19:
				response_what = Constants.WHAT_LOAD_SUCCESS_NINETEEN;
				break;
			case 20:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY;
				break;
			case 21:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_ONE;
				break;
			case 22:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_TWO;
				break;
			case 23:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_THREE;
				break;
			case 24:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_FOUR;
				break;
			case 25:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_FIVE;
				break;
			case 26:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_SIX;
				break;
			case 27:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_SEVEN;
				break;
			case 28:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_EIGHT;
				break;
			case 29:
				response_what = Constants.WHAT_LOAD_SUCCESS_TWENTY_NINE;
				break;
			// Values outside 1–29 pass through, so callers can also use their own what codes
			// directly.
			default:
				break;
		}

		return response_what;
	}
}
