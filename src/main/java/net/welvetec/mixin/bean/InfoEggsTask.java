/*
 * Posts one open request to the CHAT_GOLDEN_EGG_OPEN endpoint as soon as it is constructed, and
 * reports the outcome to an OnInterfaceListener on the main thread. getOpenRequest builds the JSON
 * body and hands it to LxRequest together with a main-looper Handler. The reply comes back as a
 * Message, and UIHndler forwards it to handler(Message) through a weak reference. A status of 0
 * yields the prizes plus a grouped list, which is either prizes_group or one built locally by
 * getGroup and getArray.
 */
package net.welvetec.mixin.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoEggsTask {

    private Context context;
    /**
     * Creation time in milliseconds, returned unchanged in every callback so a caller running
     * several tasks can match each result to its task; two tasks created in the same millisecond
     * share a tag.
     */
    public long tag;
    private String room_id = "";
    private String supply_id = "";
    private int supply_num;
    private boolean isFloating;
    private OnInterfaceListener listener = null;

    public InfoEggsTask(Context context, String room_id, String supply_id, int supply_num, boolean isFloating, OnInterfaceListener listener){
        this.context     = context;
        this.tag         = System.currentTimeMillis();
        this.room_id     = room_id;
        this.supply_id   = supply_id;
        this.supply_num  = supply_num;
        this.isFloating  = isFloating;
        this.listener    = listener;

        // Runs last so that every field the request body reads is already set; the handler field
        // also exists by now, because instance field initializers run before the constructor body.
        getOpenRequest();
    }

    public interface OnInterfaceListener {
        void onSuccess(long tag, JSONArray prizes, JSONArray prizes_group);
        void onError(long tag, int status, String message);
        void onFail(long tag);
    }

    /**
     * 自定义handle类
     */
    private Handler handler = new UIHndler(this, Looper.getMainLooper());
    /**
     * Holds the task only weakly, so if the task has been garbage-collected by the time a reply
     * arrives, handleMessage drops the message and no callback fires.
     */
    private static class UIHndler extends Handler {
        //持有弱引用HandlerInstance,GC回收时会被回收掉.
        WeakReference<InfoEggsTask> taskRef;

        public UIHndler(InfoEggsTask task, Looper looper){
            super(looper);
            taskRef = new WeakReference<InfoEggsTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoEggsTask task = taskRef.get();
            if (task != null){
                task.handler(msg);
            }
        }
    }

    public void getOpenRequest(){
        JSONObject json = new JSONObject();
        try {
            json.put("room_id"    , this.room_id);
            json.put("supply_id"  , this.supply_id);
            json.put("num"        , this.supply_num);
            if(isFloating){
                json.put("grand_floating" , 1);
            }else{
                json.put("grand_floating" , 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this.context, WebUrl.CHAT_GOLDEN_EGG_OPEN, json, handler, 1, false, "");
    }

    /**
     * 监听并处理响应的消息
     */
    private void handler(Message msg) {
        // Only WHAT_LOAD_FAIL and WHAT_LOAD_SUCCESS are handled, and other what values are
        // ignored; on success msg.obj must be a fastjson JSONObject, and any status other than 0
        // goes to onError with that status and the message field.
        switch (msg.what) {

            case Constants.WHAT_LOAD_FAIL:
                if (listener != null) {
                    listener.onFail(tag);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject    = (com.alibaba.fastjson.JSONObject) msg.obj;
                int   status   = jsonObject.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject   data = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray  prizes = JsonUtils.getJsonArray(data, "prizes");
                    JSONArray  group  = JsonUtils.getJsonArray(data, "prizes_group");
                    if (listener != null) {
                        listener.onSuccess(tag, prizes, getGroup(prizes, group));
                    }
                } else {
                    if (listener != null) {
                        listener.onError(tag, jsonObject.getInteger("status"), JsonUtils.getJsonString(jsonObject, "message"));
                    }
                }
                break;
        }
    }

    /**
     * 合并
     */
    private JSONArray getGroup(JSONArray prizes, JSONArray group){
        // A non-empty prizes_group is used as is; otherwise prizes are merged by title, each
        // distinct title kept once in first-seen order with num set to its count. Example: titles
        // A, B, A give A with num 2, then B with num 1.
        if (group.size() >0){
            return group;
        }

        JSONArray array_group = new JSONArray();

        for (int i=0;i<prizes.size();i++){
            com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(prizes, i);

            int index = getArray(array_group, JsonUtils.getJsonString(obj, "title"));
            if (index == -1){
                obj.put("num", 1);
                array_group.add(obj);
            }else{
                com.alibaba.fastjson.JSONObject obj_group = JsonUtils.getJsonObject(array_group, index);
                obj_group.put("num", JsonUtils.getJsonInteger(obj_group, "num")+1);
                array_group.set(index, obj_group);
            }
        }
        return array_group;
    }

    /**
     * Linear scan that returns the first index whose title equals the given one, or -1 if none
     * matches.
     */
    private int getArray(JSONArray array, String title){
        for(int i=0;i<array.size();i++){
            com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(array, i);
            if (title.equals(JsonUtils.getJsonString(obj, "title"))){
                return i;
            }
        }
        return -1;
    }
}
