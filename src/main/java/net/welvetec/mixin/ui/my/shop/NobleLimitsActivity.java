/*
 * Lists the noble privileges the user can switch and sends each change to the server. The list is
 * fetched on every onStart and shown through AdapterNobleList, which reports a change as a title
 * and a value. setNoble sends that change; on success the list is fetched again and ranking
 * screens are told to refresh. Request replies come back through the weakly held Handler into
 * handler(Message).
 */
package net.welvetec.mixin.ui.my.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterNobleList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleLimitsActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    private AdapterNobleList adapter;
    /**
     * The adapter keeps this same array, so replies refill it in place and then call
     * notifyDataSetChanged.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Title of the most recent setting sent; the reply handler uses it to choose which ranking to
     * refresh, so a second change sent before the first reply arrives overwrites it.
     */
    private String input_title = "";

    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<NobleLimitsActivity> activityRef;

        public UIHndler(NobleLimitsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NobleLimitsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noble_list);
        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the list each time the screen becomes
        // visible again.
        getListRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("特权设置");
    }

    private void initListView() {
        adapter = new AdapterNobleList(list_data, weak.get());
        listView.setAdapter(adapter);
        adapter.setOnSetListener(new AdapterNobleList.OnSetListener() {
            @Override
            public void onSet(String title, int value) {
                setNoble(title, value);
            }
        });
    }

    public void getListRequest() {
        JSONObject object = new JSONObject();
        // Sent with an empty body and no loading indicator, so coming back to the screen refreshes
        // quietly.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SHOP_NOBLE_LIMITS_LIST, object, handler, 1, false, "");
    }

    public void setNoble(String title, int istate) {
        this.input_title = title;
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("value", istate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the list fetch, this request shows the loading indicator.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SHOP_NOBLE_SET, object, handler, 2, true, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject obj;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://获取爵位特权列表
                obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    JSONArray listData = JsonUtils.getJsonArray(obj.getJSONObject("data"), "list");
                    list_data.clear();
                    list_data.addAll(listData);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the old list stays as it is and the server's message is shown.
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://特权设置
                obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    // Reloads the list so it shows the value just saved.
                    getListRequest();
                    //刷新排行榜
                    if ("invisible_rewarde".equals(input_title)) {
                        EventBus.getDefault().post(new IEvent("refresh_ranking", "reward"));
                        EventBus.getDefault().post(new IEvent("refresh_in_ranking", "reward"));
                    } else if ("invisible_charm".equals(input_title)) {
                        EventBus.getDefault().post(new IEvent("refresh_ranking", "charm"));
                        EventBus.getDefault().post(new IEvent("refresh_in_ranking", "charm"));
                    } else if ("invisible_gift".equals(input_title)) {
                        EventBus.getDefault().post(new IEvent("refresh_ranking", "gift"));
                    }
                }
                // The server message is shown for success and failure alike.
                ToastUtils.toastShort(obj.getString("message"));
                break;
        }
    }

}
