/*
 * Sends a gift reward request for a room as soon as it is constructed, and reports the server's
 * answer to a listener on the main thread. The constructor stores the room, recipient ids, count
 * and gift, then passes the getParams result and the handler to LxRequest. The reply reaches
 * UIHndler, which forwards it to handler(msg) only while the task is still reachable. handler(msg)
 * then picks a callback by the reply's status. release() clears pending messages and detaches the
 * gift's countdown.
 */
package net.welvetec.mixin.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRewardTask {

    private    String         room_id  = "";
    private    String         ids      = "";
    private    InfoGift       info     = null;
    private int give_num;
    private OnInterfaceListener listener = null;
    /**
     * Bound to the main looper, so reply handling and listener callbacks run on the UI thread,
     * whichever thread builds the task.
     */
    private Handler handler = new UIHndler(this,Looper.getMainLooper());
    /**
     * Creation time in milliseconds, passed back unchanged in every listener callback so replies
     * from several tasks can be told apart.
     */
    public  long    tag     = System.currentTimeMillis();

    public static interface OnInterfaceListener{
               void onInsufficient(long tag,String message);
               void onOpenNoble(long tag,String message);
               void onRewardSuccess(long tag, String ids, InfoGift info, int give_num, com.alibaba.fastjson.JSONObject data);
    }

    public InfoRewardTask(
            Context context,
            String room_id,
            String ids,
            int give_num,
            InfoGift info,
            OnInterfaceListener listener
    ){
        this.room_id  = room_id;
        this.ids      = ids;
        this.give_num = give_num;
        this.info     = info;
        this.listener = listener;
        // info must be non-null here, because its id and group are read to build the parameters.
        LxRequest.getInstance().request(context,WebUrl.CHAT_GIFT_REWARD_IN_ROOM,getParams(info.id,info.group,ids,give_num),handler, 1,false,"");
    }

    /**
     * room_id comes from the field, not a parameter. If a put fails, the stack trace is printed
     * and the partly filled object is still returned.
     */
    public JSONObject getParams(int gift_id, String gift_type,String to_account_ids,int gift_num) {
        JSONObject params = new JSONObject();
        try {
            params.put("to_account_ids", to_account_ids);
            params.put("gift_type"     , gift_type);
            params.put("gift_id"       , gift_id);
            params.put("gift_num"      , gift_num);
            params.put("room_id"       , room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Holds the task through a WeakReference, so a queued reply does not keep the task alive; once
     * the task is collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoRewardTask> taskRef;
        public UIHndler(InfoRewardTask task, Looper looper) {
            super(looper);
            taskRef = new WeakReference<InfoRewardTask>(task);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoRewardTask task = taskRef.get();
            if(task!=null)  task.handler(msg);
        }
    }

    /**
     * Acts only on WHAT_LOAD_SUCCESS replies. Status 0 passes the reply's data object to
     * onRewardSuccess. For example, status 181001 with message "m" calls onInsufficient(tag, "m"),
     * and 131007 calls onOpenNoble. Any other status shows the message as a short toast. With no
     * listener, the three listener cases do nothing.
     */
    private void handler(Message msg) {
        if(msg.what == Constants.WHAT_LOAD_SUCCESS){
            com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
            if(object.getInteger("status")==0){
                com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object,"data");
                if(listener != null) listener.onRewardSuccess(tag, ids, info, give_num,data);
            }else{
                if(object.getInteger("status") == 181001){
                    if(listener != null) listener.onInsufficient(tag,JsonUtils.getJsonString(object,"message"));
                }else if(object.getInteger("status") == 131007){
                    if(listener != null) listener.onOpenNoble(tag,JsonUtils.getJsonString(object,"message"));
                }else{
                    ToastUtils.toastShort(JsonUtils.getJsonString(object,"message"));
                }

            }
        }
    }

    public void release(){
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Only a gift with a countdown needs detaching: its listener is cleared and its countdown
        // handler is emptied and dropped before the gift itself is let go.
        if(info.count_down != null){
            info.setOnInterfaceListener(null);
            info.count_down.handler.removeCallbacksAndMessages(null);
            info.count_down.handler = null;
            info.count_down         = null;
        }
        info            = null;
        listener        = null;
    }
}
