/*
 * Lets the user edit a list of quick-speech phrases for two modes, "boss" and "hunter", and saves
 * the list for the current mode. list_data is what the list view shows, and each mode's last
 * loaded list is kept in its own cache so switching with im_switch can reuse it. An empty cache
 * triggers a fetch, whose reply fills list_data and the cache of the mode that is current when it
 * arrives. Pressing btn_left or the back key sends list_data with the mode, and a status-0 reply
 * raises the global refresh flag, posts an EventBus event and closes the page.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterSpeak;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//快捷发言设置页面
public class FastSpeakSetActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.im_switch)
    ImageView im_switch;

    private AdapterSpeak adapter;

    private Handler handler;

    /**
     * Rows shown by the adapter; refilled in place from a cache or a fetch, and read back when
     * saving.
     */
    private JSONArray list_data = new JSONArray();
    private JSONArray list_speak_boss = new JSONArray();
    private JSONArray list_speak_hunter = new JSONArray();
    /**
     * Expected to be "boss" or "hunter" from the intent extra "mode"; any other value matches
     * neither branch of setMode.
     */
    private String speak_mode = "";
    private org.json.JSONArray list_params = new org.json.JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_set);
        // Created before initView because the fetch started there passes this handler to the
        // request.
        handler = new UIHndler(this);

        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("发言设置");

        try {
            speak_mode = getIntent().getStringExtra("mode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setMode runs before initListView creates the adapter. This works only because both
        // caches start empty, so only the fetch branch runs and adapter is not used.
        setMode();
        getSpeakList();

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeak();
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_switch:
                // Toggles the mode: "boss" becomes "hunter", and anything else, including an empty
                // mode, becomes "boss".
                speak_mode = "boss".equals(speak_mode) ? "hunter" : "boss";
                setMode();
                break;
        }
    }

    private void setMode() {
        if ("boss".equals(speak_mode)) {
            im_switch.setImageResource(R.mipmap.ic_switch_mode_boss);
            // An empty cache means this mode has not loaded yet, so a fetch is started; otherwise
            // the cache is copied into list_data and the list is redrawn.
            if (list_speak_boss == null || list_speak_boss.size() == 0) {
                getSpeakList();
            } else {
                list_data.clear();
                list_data.addAll(list_speak_boss);
                adapter.notifyDataSetChanged();
            }
        } else if ("hunter".equals(speak_mode)) {
            im_switch.setImageResource(R.mipmap.ic_switch_mode_play);
            if (list_speak_hunter == null || list_speak_hunter.size() == 0) {
                getSpeakList();
            } else {
                list_data.clear();
                list_data.addAll(list_speak_hunter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initListView() {
        adapter = new AdapterSpeak(list_data, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void getSpeakList() {
        JSONObject jsonObject = new JSONObject();
        LxRequest.getInstance()
                .request(this, WebUrl.USER_PROFILE_RETURN_SHORT, jsonObject, handler, 1, true, "");
    }

    public void setSpeak() {
        // Rebuilt on each save so repeated calls do not append to an earlier payload.
        list_params = new org.json.JSONArray();
        // Each row becomes an object with short and sequence, in the order of list_data.
        if (list_data.size() != 0) {
            for (int i = 0; i < list_data.size(); i++) {
                com.alibaba.fastjson.JSONObject object = list_data.getJSONObject(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("short", object.getString("short"));
                    jsonObject.put("sequence", object.getInteger("sequence"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list_params.put(jsonObject);
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("type", speak_mode);
            // The list is sent as JSON text, not as a nested array. Example: two rows give a
            // string like [{"short":"a","sequence":1},{"short":"b","sequence":2}], and an empty
            // list sends [].
            object.put("short", list_params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.USER_PROFILE_SET_SHORT, object, handler, 2, true, "");
    }

    private void handler(Message message) {
        switch (message.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject json_obj = (com.alibaba.fastjson.JSONObject) message.obj;
                com.alibaba.fastjson.JSONArray json_array = json_obj.getJSONArray("data");
                // Empty or missing data leaves list_data empty. The current mode's cache is
                // still overwritten with it below.
                list_data.clear();
                if (json_array != null && json_array.size() != 0) {
                    list_data.addAll(json_array);
                }
                adapter.notifyDataSetChanged();
                // The reply is filed under whichever mode is current when it arrives.
                if ("boss".equals(speak_mode)) {
                    list_speak_boss.clear();
                    list_speak_boss.addAll(list_data);
                } else if ("hunter".equals(speak_mode)) {
                    list_speak_hunter.clear();
                    list_speak_hunter.addAll(list_data);
                }
                break;
            case 2115:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) message.obj;
                ToastUtils.toastShort(obj.getString("message"));
                if (obj.getInteger("status") == 0) {
                    // The flag and the event both tell other screens that the phrase list changed.
                    // The page closes only on status 0, so a failed save keeps the edits on
                    // screen.
                    Constants.IS_SPEAK_REFRESH = true;
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_short", null));
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves on the first back press only. The key still goes to super, so normal back handling
        // does not wait for the save reply, and if the page is destroyed first, onDestroy drops
        // that reply.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setSpeak();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so a queued reply does not keep it alive, and replies that arrive
     * after collection are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FastSpeakSetActivity> activityRef;

        public UIHndler(FastSpeakSetActivity activity) {
            activityRef = new WeakReference<FastSpeakSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FastSpeakSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
