/*
 * Popup that fetches guard privilege details for a room and host and offers a button to join.
 * `setData` stores the ids, wires the button and sends the list request. Replies come back on a
 * `Handler` that holds only a weak reference to the popup and forwards each reply to
 * `handler(Message)`, which branches on `msg.what`. The list reply fills a title and up to three
 * image/title slots. A successful join dismisses the popup and posts "refresh_guard" on
 * `EventBus`. `isOpen` tracks the open state, and a close notifies the optional dismiss listener.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class PopupJoinGuard extends BasePopupWindow{

    private View popupView;

    private LinearLayout ll_data;
    private TextView tv_title;
    private ImageView iv_exclusive_thum;
    private TextView tv_exclusive_title;
    private ImageView iv_guard_thum;
    private TextView tv_guard_title;
    private ImageView iv_group_thum;
    private TextView tv_group_title;
    private Button btn_sure;

    private String room_id = "";
    private String host_id = "";

    /**
     * Set by `open` and cleared by `close`, so callers can check whether the popup is showing.
     */
    public boolean isOpen = false;
    /**
     * Created during field initialization, before the constructor body runs, so it exists before
     * `setData` sends the first request.
     */
    private Handler handler = new UIHndler(this);
    private Context context;

    public PopupJoinGuard(Context context,String room_id,String host_id) {
        super(context);
        this.context = context;
        // `initView` inside `setData` uses `btn_sure` and `ll_data`, so this call needs
        // `onCreatePopupView` to have assigned them already.
        setData(room_id,host_id);
    }

    /**
     * Can be called again to switch room or host. It rewires the listeners (`setOnClickListener`
     * replaces the old ones) and fetches fresh data.
     */
    public void setData(String room_id,String host_id) {
        this.room_id = room_id;
        this.host_id = host_id;

        initView();

        getRequest();
    }

    public void initView() {

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that `ClickUtils` counts as too fast, so one quick double tap sends a
                // single join request.
                if (ClickUtils.isFastClick()) return;

                //发送数据
                sendRequest();
            }
        });

        //防止背景点击穿透。
        ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    protected Animation a() {
        // Both animations call the base `a` helper with the same duration and the two float values
        // in reverse order.
        return a(1F, 0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0F, 1F, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {
        isOpen = true;
    }

    @Override
    public void close() {
        isOpen = false;
        // Notifies the listener only when one was set with `setOnDismissListener`.
        if (dismissListener!=null)
        dismissListener.onDismiss();
    }

    @Override
    public View onCreatePopupView() {
        // Also assigns every view field that `initView` and the reply handling rely on.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_join_guard, null);

         ll_data = popupView.findViewById(R.id.ll_data);
         tv_title = popupView.findViewById(R.id.tv_title);
         iv_exclusive_thum = popupView.findViewById(R.id.iv_exclusive_thum);
         tv_exclusive_title = popupView.findViewById(R.id.tv_exclusive_title);
         iv_guard_thum = popupView.findViewById(R.id.iv_guard_thum);
         tv_guard_title = popupView.findViewById(R.id.tv_guard_title);
         iv_group_thum = popupView.findViewById(R.id.iv_group_thum);
         tv_group_title = popupView.findViewById(R.id.tv_group_title);
         btn_sure = popupView.findViewById(R.id.btn_sure);


        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }


    /**
     * Sends `room_id` and `host_id`. A failed `put` is only logged, and the request is still sent
     * with whatever keys went in.
     */
    public void getRequest(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("room_id",room_id);
            jsonObject.put("host_id",host_id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(),WebUrl.CHAT_GUARD_LISTS,jsonObject,handler,1,false,"");
    }

    public void sendRequest(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("room_id",room_id);
            jsonObject.put("host_id",host_id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Uses the same body as `getRequest`, sent to the join endpoint with a different request
        // code.
        LxRequest.getInstance().request(getContext(),WebUrl.CHAT_GUARD_JOIN,jsonObject,handler,2,false,"");
    }

    /**
     * Runs on the handler's thread with `msg.obj` as a fastjson object. A status of 0 counts as
     * success. Any `what` value other than the two cases is ignored.
     */
    private void handler(Message msg){
        switch (msg.what){
            case 2114:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)msg.obj;
                if (jsonObject.getInteger("status")==0){
                    JSONArray data = JsonUtils.getJsonArray(jsonObject,"data");

                    // Only the first entry whose "type" is "guard" feeds the title and images.
                    com.alibaba.fastjson.JSONObject object = getData(data);

                    String title = JsonUtils.getJsonString(object,"title");
                    String status = JsonUtils.getJsonString(object,"status");
                    JSONArray images = JsonUtils.getJsonArray(object,"images");


                    tv_title.setText(title + "特权");
                    // Images go to slots in order: index 0 to exclusive, 1 to guard, 2 to group.
                    // With two images, the group slot keeps its layout defaults.
                    if (images.size()>0){
                        com.alibaba.fastjson.JSONObject exclusive = JsonUtils.getJsonObject(images,0);
                        LXUtils.setImage(getContext(),JsonUtils.getJsonString(exclusive,"thumb"),iv_exclusive_thum);
                        tv_exclusive_title.setText(JsonUtils.getJsonString(exclusive,"title"));
                    }
                    if (images.size()>1){
                        com.alibaba.fastjson.JSONObject guard = JsonUtils.getJsonObject(images,1);
                        LXUtils.setImage(getContext(),JsonUtils.getJsonString(guard,"thumb"),iv_guard_thum);
                        tv_guard_title.setText(JsonUtils.getJsonString(guard,"title"));
                    }
                    if (images.size()>2){
                        com.alibaba.fastjson.JSONObject group = JsonUtils.getJsonObject(images,2);
                        LXUtils.setImage(getContext(),JsonUtils.getJsonString(group,"thumb"),iv_group_thum);
                        tv_group_title.setText(JsonUtils.getJsonString(group,"title"));
                    }

                }else {
                    // On failure the server's "message" is shown and the views stay as they were.
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;

            case 2115:
                com.alibaba.fastjson.JSONObject object1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (object1.getInteger("status") == 0) {
                    // Dismisses before posting, so listeners for "refresh_guard" run after the
                    // popup is already closing.
                    dismiss();
                    EventBus.getDefault().post(new IEvent("refresh_guard",""));
                }
                // Shown for both success and failure.
                ToastUtils.toastShort(object1.getString("message"));
                break;
        }
    }

    /**
     * 选中守护数据
     */
    private com.alibaba.fastjson.JSONObject getData(JSONArray array){
        // Linear scan in which the first match wins. Returns null when the array has no "guard"
        // entry.
        for (int i=0; i<array.size(); i++){
            com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(array,i);
            String type = JsonUtils.getJsonString(object,"type");
            if ("guard".equals(type)) return object;
        }

        return null;
    }




    public interface OnDismissListener{
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnDismissListener(OnDismissListener listener){
        dismissListener = listener;
    }

    /**
     * Static, so it keeps no implicit reference to the popup. Only the weak reference reaches it.
     */
    private static class UIHndler extends Handler{

        WeakReference<PopupJoinGuard> guardRef;

        public UIHndler(PopupJoinGuard view) {
            guardRef = new WeakReference<PopupJoinGuard>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PopupJoinGuard guard = guardRef.get();
            // Replies that arrive after the popup has been collected are dropped.
            if (guard!=null){
                guard.handler(msg);
            }

        }
    }



}
