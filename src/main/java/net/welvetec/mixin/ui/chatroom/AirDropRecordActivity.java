/*
 * Shows a paged list of air drop records for one supply_id taken from the launching intent, with
 * pull-to-refresh and load-more. Both gestures call getRequest, which sends page and supply_id
 * through LxRequest. The reply comes back as a Message to UIHndler, which passes it to
 * handler(Message) while the activity can still be reached. handler merges the rows into
 * list_data, the same array the adapter renders, then moves page forward and stops the indicators.
 * Tapping a user in a row calls onUserInfo, which opens InfoActivity for that account.
 */
package net.welvetec.mixin.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAirRecord;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoLuckRanking;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 空投记录
* **/
public class AirDropRecordActivity extends BaseActivity implements AdapterAirRecord.OnInterfaceListener {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * Shared with the adapter by reference: it is cleared and appended in place, never reassigned,
     * so notifyDataSetChanged alone shows new rows.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterAirRecord adapter;
    /**
     * One-based number of the next page to fetch; a refresh resets it to 1 and each successful
     * non-empty reply moves it up by one.
     */
    private int page = 1;
    private String supply_id = "";

    /**
     * Holds the activity only through a weak reference, so a late reply cannot keep a finished
     * activity alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_record);
        initView();
        initListView();
    }

    private void initView() {
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");
        StatusBarUtil.setStatusBarColor(this,R.color.color_blue_air_title);
        StatusBarUtil.StatusBarDarkMode(this);
        rl_content.setBackgroundResource(R.color.color_blue_air_bg);
        action_bar.setBackgroundResource(R.color.color_blue_air_title);
        btn_left.setImageResource(R.mipmap.ic_back_white);
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
        setActionBarTitle("空投记录");

        emptyView.setBackgroundColor(getResources().getColor(R.color.color_blue_air_bg));
        tv_empty.setTextColor(getResources().getColor(R.color.color_blue_ari_1));

    }

    private void initListView() {

        // The adapter is set up before any request is made, because handler calls
        // notifyDataSetChanged on it.
        adapter = new AdapterAirRecord(list_data, weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting before the request makes the reply clear list_data instead of
                // appending to it.
                page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Leaves page as it is, since it already points past the last page that returned
                // rows.
                getRequest();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_kongtoujiluye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_kongtoujiluye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Errors while building the body are only printed, so the request still goes out with whatever
     * fields were put.
     */
    public void getRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("supply_id", supply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives as a Message on handler and is dispatched by its what value in
        // handler(Message).
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_SUPPLY_SELF_RECORD, obj, handler, 1, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A non-zero status keeps the list and page unchanged and only shows the server's
                // message.
                if (result.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                    JSONArray new_list = JsonUtils.getJsonArray(data, "list");

                    // Example: after a refresh page is 1, so a reply of 10 rows replaces the list
                    // and page becomes 2; a load-more then asks for page 2, and if that returns no
                    // rows page stays 2 and the next load-more asks for page 2 again.
                    if (page == 1)
                        list_data.clear();
                    if (new_list.size() != 0)
                        page++;
                    list_data.addAll(new_list);
                    adapter.notifyDataSetChanged();
                    // Shows the empty view only when the list holds no rows after the merge.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                // Both indicators are stopped because the reply does not say which gesture started
                // the request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // This case shows the empty view only when the list holds no rows and stops both
            // indicators, but leaves the list and the page number as they were.
            case Constants.WHAT_LOAD_FAIL:
                ViewUtils.setEmptyView(emptyView, list_data.size());
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    private static class UIHndler extends Handler {
        WeakReference<AirDropRecordActivity> activityRef;

        public UIHndler(AirDropRecordActivity act) {
            activityRef = new WeakReference<AirDropRecordActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, and the message is then dropped.
            AirDropRecordActivity act = activityRef.get();
            if (act == null)
                return;
            act.handler(msg);
        }
    }

    @Override
    public void onUserInfo(InfoLuckRanking node) {
        // Ignores taps that isFastClick reports as too quick, so a double tap opens one screen.
        if (ClickUtils.isFastClick())
            return;
        Intent intent = new Intent(weak.get(), InfoActivity.class);
        // Concatenation turns the account id into a String extra whatever its declared type.
        intent.putExtra("account_id", "" + node.account_id);
        startActivity(intent);
    }
}
