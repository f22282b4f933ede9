/*
 * Shows a list of countdown choices for a chat room, and when one is tapped asks the server to
 * switch the room's countdown on with that row's time. The rows come from the JSONArray passed in.
 * The adapter and the click handler share that array, so a tapped position maps straight to the
 * same entry. The server reply comes back to this popup's own handler, which shows the server
 * message and closes the popup only when status is 0.
 */
package net.dalralor.dianjing.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomTime;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

//倒计时弹窗
public class PopupTime extends BasePopupWindow {

    private View popupView;

    private Context context;
    private String room_id;
    private int sequence;
    private ListView listView;

    private AdapterRoomTime adapter;

    private JSONArray list_data = new JSONArray();

    /**
     * initView reads popupView, which is assigned only in onCreatePopupView, so this relies on
     * super(context) having already inflated the layout. Field initializers run after super
     * returns, so popupView must keep having no initializer or the inflated view would be
     * overwritten. initListView needs the ListView that initView looked up.
     */
    public PopupTime(Context context,String room_id, int sequence,JSONArray list_data) {
        super(context);
        this.context = context;
        this.list_data = list_data;
        this.room_id = room_id;
        this.sequence = sequence;
        initView();
        initListView();
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_time,null);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    protected Animation a() {
        return a(1,0,200);
    }

    @Override
    protected Animation b() {
        return a(0,1,200);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView(){
        listView = popupView.findViewById(R.id.listView);
    }

    private void initListView() {
        adapter = new AdapterRoomTime(list_data, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject = list_data.getJSONObject(position);
                // The row's "time" value is sent together with the sequence fixed at construction,
                // so every row of one popup targets the same sequence.
                int time = jsonObject.getInteger("time");
                hostSwitchCountdown(sequence,time);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The server message is shown whatever the status. A nonzero status leaves the popup
            // open so another time can be picked.
            switch (msg.what){
                case 2114:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                    int status = jsonObject.getInteger("status");
                    if (status == 0){
                        dismiss();
                    }
                    break;
            }
        }
    };

    // 店主切换计时模式
    private void hostSwitchCountdown(int sequence,int time){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id",room_id);
            params.put("action","open");
            // A sequence of 0 leaves the key out. For example, sequence 3 with time 30 sends
            // room_id, action "open", sequence 3 and time 30, while sequence 0 with time 30 sends
            // only room_id, action "open" and time 30.
            if (sequence != 0){
                params.put("sequence",sequence);
            }
            params.put("time",time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is posted to the handler field above. If a put failed, the request still goes
        // out with whatever keys were already added.
        LxRequest.getInstance().request(context,WebUrl.CHAT_ROOM_SWITCH_COUNTDOWN,params,handler, 1,false,"");
    }


}
