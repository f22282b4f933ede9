/*
 * Shows a paged ranking list for a chat-room supply, fetched from WebUrl.CHAT_ROOM_SUPPLY_RANK and
 * displayed through AdapterLuckRanking. onCreate sets up the views and the list. The refresh
 * layout's refresh and load-more callbacks call getRequest, and the network reply arrives as a
 * Message on UIHndler, which forwards it to handler(Message). The come_from extra chooses both the
 * colour scheme in initView and the extra request fields in getRequest. page is the shared cursor:
 * refresh resets it, and each successful non-empty reply advances it.
 */
package net.welvetec.mixin.ui.chatroom;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterLuckRanking;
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

/**
 * 幸运排行页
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

    /**
     * Built once in initListView over list_data; replies change list_data in place and then call
     * notifyDataSetChanged instead of handing over a new list.
     */
    private AdapterLuckRanking adapter;
    private List<InfoLuckRanking> list_data = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is reset to 1 on pull-to-refresh and incremented
     * only when a successful reply carries a non-empty list, so after an empty page a further
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Read from the intent extra of the same name. The code checks for "superAirDrop" and
     * "goldenEgg"; any other value, including the empty default, gives the default look and a
     * request with only the page.
     */
    private String come_from = "";
    /**
     * Supply id from the intent, sent in the request only for the two come_from values checked in
     * getRequest.
     */
    private String supply_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_ranking);
        initView();
        initListView();
    }


    /**
     * Must run before initListView, because the adapter is built with come_from, which is read
     * here. The blue theme is applied only for superAirDrop, while the title and empty text are
     * set in every case.
     */
    private void initView() {
        LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_record, load_failed);
        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");

        if ("superAirDrop".equals(come_from)) {
            StatusBarUtil.setStatusBarColor(this, R.color.color_blue_air_title);
            StatusBarUtil.StatusBarDarkMode(this);
            rl_content.setBackgroundResource(R.color.color_blue_air_bg);
            action_bar.setBackgroundResource(R.color.color_blue_air_title);
            btn_left.setImageResource(R.mipmap.ic_back_white);
            toolbar_title.setTextColor(getResources().getColor(R.color.white));
            emptyView.setBackgroundColor(getResources().getColor(R.color.color_blue_air_bg));
            tv_empty.setTextColor(getResources().getColor(R.color.color_blue_ari_1));
        }
        setActionBarTitle("手气榜");
        tv_empty.setText("暂无数据~");
    }

    /**
     * Load-more requests the current page without touching it; the page increment happens in
     * handler once the reply comes back.
     */
    private void initListView() {
        adapter = new AdapterLuckRanking(list_data, weak.get(), come_from);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes handler clear list_data before adding the reply, so a
                // refresh replaces the rows rather than appending to them.
                page = 1;
                getRequest();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getRequest();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_shouqibangye");
        MobclickAgent.onResume(this);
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
        // Drops any queued reply so that handler(Message) does not run against the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the request body: always the current page, plus supply_id and an is_super or is_egg
     * flag of 1 when come_from is superAirDrop or goldenEgg. For example, a first superAirDrop
     * load sends page 1, supply_id and is_super 1. The reply goes to handler.
     */
    public void getRequest() {
        JSONObject input = new JSONObject();
        try {
            input.put("page", page);
            //超级空投
            if ("superAirDrop".equals(come_from)) {
                input.put("supply_id", supply_id);
                input.put("is_super", 1);
            }
            //砸金蛋
            else if ("goldenEgg".equals(come_from)) {
                input.put("supply_id", supply_id);
                input.put("is_egg", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_SUPPLY_RANK, input, handler, 1, false, "");
    }


    /**
     * On WHAT_LOAD_SUCCESS the status field decides the outcome: 0 parses data.list into
     * InfoLuckRanking items, and any other value toasts the server message. Both the success and
     * failure cases finish the refresh and load-more states so the layout does not stay loading.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://幸运排行

                final com.alibaba.fastjson.JSONObject data_home = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = data_home.getInteger("status");
                if (status == 0) {
                    final JSONArray array = JsonUtils.getJsonArray(data_home.getJSONObject("data"), "list");
                    JsonUtils.get().getLuckRanking(array, new JsonUtils.Callback() {

                        @Override
                        public void onCallback(Object object) {
                            List<InfoLuckRanking> list = (List<InfoLuckRanking>) object;
                            // Example: refresh sets page to 1, so a reply with 20 rows clears the
                            // old rows, adds the 20 and moves page to 2; a later load-more
                            // returning 20 more appends them and moves page to 3.
                            if (page == 1) {
                                list_data.clear();
                            }
                            // Tests the raw JSON array rather than the parsed list to decide
                            // whether to move to the next page.
                            if (array.size() != 0) {
                                page++;
                            }
                            list_data.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Shows or hides the empty view according to the item count after the
                            // merge.
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                        }
                    });
                } else {
                    ToastUtils.toastShort(data_home.getString("message"));
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_FAIL:
                // Only shows the empty view; list_data and page stay as they were, so rows already
                // loaded remain and a retry asks for the same page.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    @Override
    public void onUserInfo(InfoLuckRanking infoLuckRanking) {
        // Ignores a tap that ClickUtils reports as too fast, so a double tap does not open two
        // profiles.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(weak.get(), InfoActivity.class);
        // account_id is passed as a String built by concatenation, whatever the field's own type.
        intent.putExtra("account_id", "" + infoLuckRanking.account_id);
        startActivity(intent);
    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity through a
     * WeakReference and skips the message once the activity has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<LuckRankingActivity> activityRef;

        public UIHndler(LuckRankingActivity luckRankingActivity) {
            activityRef = new WeakReference<LuckRankingActivity>(luckRankingActivity);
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

    /**
     * Initialised along with the other field declarations, before onCreate runs, so it already
     * exists when getRequest passes it to LxRequest.
     */
    private Handler handler = new UIHndler(this);
}
