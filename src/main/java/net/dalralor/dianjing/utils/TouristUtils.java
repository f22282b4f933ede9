/*
 * Keeps process-wide visitor-mode state. setVisitor derives the flag from a login value and the
 * build channel. Once the flag is set, canGoH5 blocks pages whose URL contains an entry of a
 * stored H5 list, and checkGoNext redirects to LoginActivity. The handler is handed to
 * LxStorageUtils.getH5List, and messages with what 2114 that reach it on the main looper save the
 * returned list. That save uses context_h5, so it only happens after canGoH5 has stored a context.
 */
package net.dalralor.dianjing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.ui.my.login.LoginActivity;

/**
 * Description : 游客模式工具类
 */

public class TouristUtils {
    private static TouristUtils instance;
    /**
     * Defaults to false, so canGoH5 and checkGoNext let everything through until setVisitor sets
     * it.
     */
    public boolean isVisitor = false;
    /**
     * Application context captured by canGoH5 for the later save in handler(Message).
     */
    public Context context_h5;

    private TouristUtils(){
        super();
    }

    public static TouristUtils get(){
        if (instance==null) {
            synchronized (TouristUtils.class){
                if (instance==null){
                    instance = new TouristUtils();
                }
            }
        }
        return instance;
    }

    /**
     * h5是否可跳转
     */
    public boolean canGoH5(Context context, String url){
        // Non-visitors skip the list lookup entirely.
        if (!isVisitor) return true;
        context_h5 = context.getApplicationContext();
        JSONArray array = new JSONArray();
        array.addAll(LxStorageUtils.getH5List(context, handler, 1));
        // An empty stored list blocks nothing.
        if (array.size()==0) return true;

        for (int i=0;i<array.size();i++) {
            if (url.contains(array.get(i).toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否开启
     */
    public boolean setVisitor(int is_login){
        // If visitor mode is off, the result is always false. Otherwise 1 gives true and 0 gives
        // false. Any other value gives true only on the oppo or vivo channel, so 2 on "vivo" gives
        // true and on any other channel gives false.
        if (Constants.isOpenVisitor) {
            if (is_login==1) {
                isVisitor = true;
            } else if (is_login==0) {
                isVisitor = false;
            } else if ("oppo".equals(Constants.CHANNEL) || "vivo".equals(Constants.CHANNEL)) {
                isVisitor = true;
            } else {
                isVisitor = false;
            }
        } else {
            isVisitor = false;
        }
        return isVisitor;
    }

    /**
     * 游客模式是否开启
     */
    public static Boolean isCanVisitor(){
        // Depends only on the switch and the channel, not on the current isVisitor flag.
        return Constants.isOpenVisitor && ("oppo".equals(Constants.CHANNEL) || "vivo".equals(Constants.CHANNEL));
    }

    /**
     * 是否可前往下一步
     */
    public Boolean checkGoNext(Context context, String loginType, String msg) {
        // Returning true means the login screen was opened and the caller should not go on.
        if (TouristUtils.get().isVisitor) {
            // The chat-room case stores msg under "room_id" before opening the login screen.
            if ("chat_room".equals(loginType)) {
                SharedPreferencesUtil.setPrefString(context, "room_id", msg);
            }
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType", loginType);
            // The context must be an Activity because it is cast for the transition just after
            // starting the login screen.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bound to the main looper, so handler(Message) runs on the UI thread whichever thread posts
     * to it.
     */
    private Handler handler = new UIHandler(this, Looper.getMainLooper());
    private static class UIHandler extends Handler {
        WeakReference<TouristUtils> utilsRef;

        public UIHandler(TouristUtils utils, Looper looper){
            super(looper);
            utilsRef = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TouristUtils utils = utilsRef.get();
            if (utils !=null) {
                utils.handler(msg);
            }
        }
    }

    /**
     * 渠道
     */
    public void setChannel(String channel){
        // Writes the global channel that setVisitor and isCanVisitor compare against.
        Constants.CHANNEL = channel;
    }

    private void handler(Message msg) {
        if (msg.what==2114) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            // Status 0 saves the data array; any other status shows the server message as a toast.
            if (jsonObject.getInteger("status") == 0) {
                if (context_h5!=null) {
                    LxStorageUtils.saveH5List(context_h5, JsonUtils.getJsonArray(jsonObject, "data"));
                }
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
        }
    }

}
