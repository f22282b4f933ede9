/*
 * Shows a paged ranking list loaded from the server, with pull-to-refresh and load-more. The
 * refresh layout's listeners call getRequest, and the reply comes back as a Message on the static
 * handler, which passes it to handler(Message). That method fills list_data, the same list the
 * adapter reads. The shared page counter is reset by refresh and moves forward only when a
 * response brings rows. The come_from intent extra picks both the colour theme and the extra
 * request parameters, and tapping a row's user opens that account's info screen.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterLuckRanking;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoLuckRanking;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's listener, so taps on a row's user come back to onUserInfo.
 */
public class LuckRankingActivity extends BaseActivity implements AdapterLuckRanking.OnInterfaceListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private AdapterLuckRanking adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared or appended to, never
     * replaced; a new list object would leave the adapter showing stale rows.
     */
    private List<InfoLuckRanking> list_data = new ArrayList<>();
    /**
     * Next page to request. Refresh sets it to 1, and a response that holds rows adds one. For
     * example, after page 1 and page 2 both return rows, page is 3; if page 3 then comes back
     * empty, page stays 3 and the next load-more asks for it again.
     */
    private int page = 1;
    /**
     * Both values are read from the intent in initView; come_from is compared with "superAirDrop"
     * and "goldenEgg", and supply_id is sent only for those two.
     */
    private String come_from = "";
    private String supply_id = "";

    /**
     * Receives the request results; see handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity in memory; a message that arrives after the activity has been collected is
     * dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<LuckRankingActivity> activityRef;

        public UIHndler(LuckRankingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LuckRankingActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_ranking);
        initView();
        initListView();
    }

    private void initView() {
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record, load_failed);

        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");
        // Only "superAirDrop" switches to the blue palette; every other value keeps the layout's
        // default colours.
        if ("superAirDrop".equals(come_from)) {
            StatusBarUtil.setStatusBarColor(this, R.color.color_blue_air_title);
            StatusBarUtil.StatusBarDarkMode(this);
            rl_content.setBackgroundResource(R.color.color_blue_air_bg);
            action_bar.setBackgroundResource(R.color.color_blue_air_title);
            btn_left.setImageResource(R.mipmap.ic_action_left_white);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            emptyView.setBackgroundColor(getResources().getColor(R.color.color_blue_air_bg));
            tv_empty.setTextColor(getResources().getColor(R.color.color_blue_ari_drop));
        }
        setActionBarTitle("手气榜");
        tv_empty.setText("暂无数据~");
    }

    private void initListView() {
        // The adapter gets come_from as well as the list, so its rows can depend on the same
        // source value.
        adapter = new AdapterLuckRanking(list_data, this, come_from);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        // Starts the first load; the request itself is sent by the refresh listener below, not
        // here.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only page is reset here; list_data is cleared when the page-1 response arrives,
                // so the old rows stay on screen until then.
                page = 1;
                getRequest();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the current page unchanged, because the handler already moved page past
                // the last page that returned rows.
                getRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page stats cover only the time this screen is
        // in the foreground.
        MobclickAgent.onPageStart("page_shouqibangye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shouqibangye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending result messages, so none reaches the activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every request sends page. The two special sources also add supply_id and their own flag
     * (is_super or is_egg); any other come_from sends page alone. The result comes back later, as
     * a message on handler.
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            if ("superAirDrop".equals(come_from)) {
                params.put("supply_id", supply_id);
                params.put("is_super", 1);
            } else if ("goldenEgg".equals(come_from)) {
                params.put("supply_id", supply_id);
                params.put("is_egg", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_SUPPLY_RANK, params, handler, 1, false, "");
    }

    /**
     * Handles the two outcomes of the ranking request, by message code.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: // 请求返回
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 is taken as success; any other status shows the server's message
                // as a toast and leaves the list unchanged.
                if (jsonObject.getInteger("status") == 0) {
                    final JSONArray listArray = JsonUtils.getJsonArray(jsonObject.getJSONObject("data"), "list");
                    Logs.e("list_temp = " + listArray);
                    // Converts the raw JSON array into InfoLuckRanking objects and hands them to
                    // the callback, which does the list update.
                    JsonUtils.get().getLuckRanking(listArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoLuckRanking> list_temp = (List<InfoLuckRanking>) obj;
                            if (page == 1) list_data.clear();
                            // The raw array size decides the paging. An empty page does not
                            // advance the counter, so further load-more calls repeat the same
                            // page.
                            if (listArray.size() != 0) page++;
                            list_data.addAll(list_temp);
                            adapter.notifyDataSetChanged();
                            // Shows or hides the empty view based on the total row count, not on
                            // this page alone.
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                        }
                    });
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Both indicators are stopped, because the same handler serves refresh and
                // load-more and the code does not track which one started the request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2160: // 请求失败
                // On failure the empty view is shown, and page and list_data are left as they
                // were.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    @Override
    public void onUserInfo(InfoLuckRanking infoLuckRanking) {
        // Ignores a second tap that comes too soon after the last one, so the profile screen does
        // not open twice.
        if (ClickUtils.isFastClick()) return;
        Intent info = new Intent(this, InfoActivity.class);
        // account_id is converted to a string by concatenation, because it is passed as a String
        // extra.
        info.putExtra("account_id", infoLuckRanking.account_id + "");
        startActivity(info);
    }
}
