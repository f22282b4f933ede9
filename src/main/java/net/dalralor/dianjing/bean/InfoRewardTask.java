/*
 * Sends one gift request for a room as soon as it is constructed and passes the server's reply to
 * a listener. The constructor stores the gift details, builds the JSON body with getParams and
 * hands LxRequest a handler bound to the main thread. The reply comes back as a Message whose obj
 * is a fastjson object. UIHndler forwards it to handler(msg), which picks a listener callback or a
 * toast from the reply's status code.
 */
package net.dalralor.dianjing.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRewardTask {
    private int give_num;
    private InfoGift info = null;
    private String room_id = "";
    private String hit_uid = "";
    private String ids = "";
    /**
     * Creation time in milliseconds, passed unchanged as the first argument of every listener
     * callback so a reply can be tied to this instance.
     */
    public long tag = System.currentTimeMillis();
    private OnInterfaceListener listener = null;

    /**
     * Bound to the main looper, so handler(msg) and all listener callbacks run on the main thread.
     */
    private Handler handler = new UIHndler(this, Looper.getMainLooper());

    public InfoRewardTask(Context context, String room_id,
                          String type,String hit_uid, int give_num, InfoGift info, OnInterfaceListener listener) {
        this.room_id = room_id;
        // ids keeps the recipient string so onRewardSuccess can hand it back with the result.
        this.ids = hit_uid;
        this.give_num = give_num;
        this.info = info;
        this.listener = listener;
        // room_id must already be set here because getParams reads the field. info must not be
        // null, since its id and group are read before the request goes out.
        LxRequest.getInstance().request(context, WebUrl.CHAT_GIFT_REWARD_IN_ROOM, getParams(info.id,info.group,hit_uid,give_num),
                handler, 1, false, "");
    }

    /**
     * Holds the task only through a weak reference, so a pending reply does not keep it alive;
     * once the task is collected, incoming messages are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<InfoRewardTask> taskRef;

        public UIHndler(InfoRewardTask task, Looper mainLooper) {
            super(mainLooper);
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoRewardTask task = taskRef.get();
            if (task != null) {
                task.handler(msg);
            }
        }
    }

    /**
     * The type argument becomes gift_type, and the constructor fills it from info.group. A
     * JSONException is printed, and the partly filled object is still logged and returned.
     */
    public JSONObject getParams(int id,String type,String hit_uid,int give_num) {
        JSONObject object = new JSONObject();
        try {
            object.put("to_account_ids", hit_uid);
            object.put("gift_type", type);
            object.put("gift_id", id);
            object.put("gift_num", give_num);
            object.put("room_id", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + object);
        return object;
    }

    private void handler(Message msg) {
        if (msg.what == 2114) {// 打赏
            com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
            // Status 0 counts as success. When the reply has no data key, an empty object is
            // passed instead, so onRewardSuccess does not get null in that case.
            if (result.getInteger("status") == 0) {
                com.alibaba.fastjson.JSONObject data = result.containsKey("data") ? result.getJSONObject("data") : new com.alibaba.fastjson.JSONObject();
                if(listener != null){
                    listener.onRewardSuccess(tag,ids,info, give_num,data);
                }
            } else if(result.getInteger("status")==181001){
                if(listener != null){
                    listener.onInsufficient(tag,result.getString("message"));
                }
            } else if(result.getInteger("status")==131007){
                if(listener != null){
                    listener.onOpenNoble(tag,result.getString("message"));
                }
            }else {
                ToastUtils.toastShort(result.getString("message"));
            }
        }
    }

    /**
     * Every callback receives the task's tag first, so one listener can serve several tasks.
     */
    public interface OnInterfaceListener{
        void onRewardSuccess(long tag,String ids,InfoGift info,int give_num,com.alibaba.fastjson.JSONObject data);
        void onInsufficient(long tag,String msg);
        void onOpenNoble(long tag,String msg);
    }
}
