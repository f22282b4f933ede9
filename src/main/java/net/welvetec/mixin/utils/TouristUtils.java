/*
 * Keeps the guest (visitor) mode flag in a shared instance and, while the mode is on, gates
 * features: canGoH5 checks a url against a stored list, and checkGoNext sends the user to
 * LoginActivity. The list is requested through LxStorageUtils with this class's main-thread
 * handler. A successful reply is saved using context_h5, which canGoH5 sets before the request.
 * setVisitor and isCanVisitor decide the mode from Constants.isOpenVisitor and the channel.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.my.login.LoginActivity;

/**
 * 游客模式
 */
public class TouristUtils {

    private static TouristUtils instance;
    public boolean isVisitor = false;//游客模式是否开启
    public Context context_h5;

    private TouristUtils() {
    }

    public static TouristUtils get() {
        if (instance == null) {
            synchronized (TouristUtils.class) {
                if (instance == null) {
                    instance = new TouristUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转H5判断
     */
    public boolean canGoH5(Context context, String url) {
        // Outside guest mode every url is allowed.
        if (!isVisitor) {
            return true;
        }
        // Set before fetching the list, so a reply that handler processes has a context to save
        // into. Only the application context is kept, so no Activity outlives its screen here.
        context_h5 = context.getApplicationContext();
        boolean isFilter = true;
        JSONArray h5_list = new JSONArray();
        h5_list.addAll(LxStorageUtils.getH5List(context, handler, 1));
        for (int i = 0; i < h5_list.size(); i++) {
            if (h5_list.size() == 0) {
                break;
            }
            // Matching is by substring against each entry in turn: with an entry "pay", a url
            // containing "x/pay/1" returns false, and a url that matches no entry returns true.
            if (url.contains(h5_list.get(i).toString())) {
                isFilter = false;
                break;
            }
        }
        return isFilter;
    }

    /**
     * 设置游客模式，针对oppo和vivo渠道
     * 1:开启
     * 0:关闭
     * 其他:按渠道判断
     */
    public boolean setVisitor(int visitor) {
        // Order of precedence: the global switch off forces false, then 1 or 0 set the mode
        // directly, and any other value turns it on only for the two channels checked below.
        // Example: setVisitor(2) on one of those channels returns true.
        if (!Constants.isOpenVisitor) {
            isVisitor = false;
            return isVisitor;
        }
        if (visitor == 1) {
            isVisitor = true;
            return isVisitor;
        }
        if (visitor == 0) {
            isVisitor = false;
            return isVisitor;
        }

        if ("oppo".equals(Constants.CHANNEL) || "vivo".equals(Constants.CHANNEL)) {
            isVisitor = true;
        } else {
            isVisitor = false;
        }
        return isVisitor;
    }

    /**
     * 是否开启游客模式
     */
    public static Boolean isCanVisitor() {
        // Applies the same channel rule as the fallback in setVisitor, but ignores the current
        // isVisitor value.
        if (Constants.isOpenVisitor && ("oppo".equals(Constants.CHANNEL) || "vivo".equals(Constants.CHANNEL))) {
            return true;
        }
        return false;
    }

    /***
     * 游客使用的部分功能需要登录
     */
    public Boolean checkGoNext(Context context, String type, String roomId) {
        // Returns true once the login screen has been opened, so the caller should stop there. For
        // a chat room, the id is stored under "room_id" first. context must be an Activity for the
        // transition call.
        if (get().isVisitor) {
            if ("chat_room".equals(type)) {
                SharedPreferencesUtil.setPrefString(context, "room_id", roomId);
            }
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType", type);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            return true;
        }
        return false;
    }

    /**
     * Writes the global channel that setVisitor and isCanVisitor read, so it should be called
     * before them.
     */
    public void setChannel(String channel) {
        Constants.CHANNEL = channel;
    }

    /**
     * Bound to the main looper, so replies are handled on the UI thread; UIHandler holds this
     * instance only weakly.
     */
    private Handler handler = new UIHandler(this, Looper.getMainLooper());

    private static class UIHandler extends Handler {
        WeakReference<TouristUtils> touristRef;

        public UIHandler(TouristUtils tourist, Looper mainLooper) {
            super(mainLooper);
            touristRef = new WeakReference<>(tourist);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TouristUtils tourist = touristRef.get();
            if (tourist != null) {
                tourist.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // Status 0 saves the "data" array using the application context stored by canGoH5;
                // any other status shows the server message as a toast. Other message codes are
                // ignored.
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    if (context_h5 != null) {
                        LxStorageUtils.saveH5List(context_h5, JsonUtils.getJsonArray(json, "data"));
                    }
                } else {
                    String errMsg = json.getString("message");
                    ToastUtils.toastShort(errMsg);
                }
                break;
        }
    }
}
