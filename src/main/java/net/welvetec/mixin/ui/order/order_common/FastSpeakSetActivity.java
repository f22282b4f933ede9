/*
 * Loads a list of speak entries, each with "short" text and a "sequence", and saves them back to
 * the server. On create it requests the current list; the reply arrives through a weakly held
 * handler and replaces the contents of list_data, the array the adapter reads. The back key, the
 * left image button and the added save button all send every row in one request. Only a save reply
 * with status 0 sets the refresh flag, posts an event bus notice and closes the screen.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSpeak;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷喊话设置
 */
public class FastSpeakSetActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.btn_left)
    ImageButton btn_left;

    private AdapterSpeak adapter;

    /**
     * The adapter is given this same array as its data, so it is changed in place and never
     * reassigned.
     */
    private JSONArray list_data = new JSONArray();

    private JSONArray list_speak_boss = new JSONArray();//老板喊话数据组
    private JSONArray list_speak_hunter = new JSONArray();//猎手喊话数据组

    private String speak_mode = "";

    /**
     * Rebuilt from list_data on each save and sent as one JSON string.
     */
    private org.json.JSONArray list_params = new org.json.JSONArray();

    /**
     * Created with the activity on the main thread, so replies are handled on that thread's
     * looper.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_set);
        initView();
        // Must run before any load reply is handled, because that branch calls
        // notifyDataSetChanged on the adapter.
        initListView();
    }

    private void initView()
    {
        setActionBarTitle("发言设置");
        getSpeakList();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click saves instead of going back; the screen closes only after a successful
                // save reply.
                setSpeak();
            }
        });
        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setSpeak();
            }
        });
    }

    public void click(View view)
    {
        int id = view.getId();
    }

    private void initListView()
    {
        adapter = new AdapterSpeak(list_data, weak.get());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so that none reaches an activity that is already destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void getSpeakList()
    {
        JSONObject body = new JSONObject();
        // Sends an empty body; the reply comes back as a message on handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_RETURN_SHORT,
                body, handler, 1, true, "");
    }

    public void setSpeak()
    {
        // start from an empty list so repeated saves do not send duplicates
        list_params = new org.json.JSONArray();
        if(list_data.size()!=0)
        {
            for(int i=0;i<list_data.size();i++)
            {
                com.alibaba.fastjson.JSONObject jsonObject = list_data.getJSONObject(i);
                JSONObject object = new JSONObject();
                try
                {
                    // A missing sequence gives a null Integer, which selects put(String, Object),
                    // and a null value there removes the key, so that row is sent with only its
                    // short text.
                    object.put("short",jsonObject.getString("short"));
                    object.put("sequence",jsonObject.getInteger("sequence"));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The row is added even if a put failed, so the sent array has one entry for each
                // row in list_data.
                list_params.put(object);
            }
        }
        JSONObject body = new JSONObject();
        try
        {
            body.put("type","boss");
            // The array goes as a string, not a nested array: two rows become one string holding a
            // two-element JSON array, and no rows become "[]".
            body.put("short",list_params.toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_SET_SHORT,
                body, handler, 2, true, "");
    }

    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
            {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                JSONArray jsonArray = data.getJSONArray("data");
                // An absent or empty array keeps the rows already shown instead of clearing them.
                if(jsonArray==null || jsonArray.size()==0)
                {

                }else
                {
                    // Cleared and refilled in place because the adapter holds this same array.
                    list_data.clear();
                    list_data.addAll(jsonArray);
                }
                adapter.notifyDataSetChanged();
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
            {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(data.getString("message"));
                // Any status other than 0 leaves the screen open, with the message already shown.
                if(data.getInteger("status")==0)
                {
                    Constants.IS_SPEAK_REFRESH = true;
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_short", null));
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means a held key saves only on its first down event. The event is
        // consumed, so the screen closes only when the save reply reports success.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            //按下的如果是BACK，同时没有重复
            setSpeak();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so it holds no hidden reference to the activity; the weak reference lets a destroyed
     * activity be collected while a reply is still queued, and that message is then dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FastSpeakSetActivity> activityRef;

        public UIHndler(FastSpeakSetActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FastSpeakSetActivity act = activityRef.get();
            if (act != null) {
                act.handler(msg);
            }
        }
    }
}
