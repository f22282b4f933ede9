/*
 * Shows a pull-to-refresh, paged list of accounts fetched from the server for the period named by
 * the "type" argument, with a total count above it. View setup wires the list adapter, item taps
 * and the refresh and load-more gestures. Both gestures post work to the handler, which calls
 * getRequest to send the current page and advance the page counter. Replies come back as messages
 * through UIHndler to handler(Message). That method merges the page into list_data, the same array
 * the adapter displays, and ends the loading indicators.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMyBossList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

public class FragmentMyBoss extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_boss_num)
    TextView tv_boss_num;
    private View view;
    private AdapterMyBossList adapter;
    /**
     * Backing array shared with the adapter. Replies add to it in place and item taps read from it
     * by list position, so it must stay in step with what the list shows.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Advanced by getRequest right after each request is sent. For example, refresh sends 1 and
     * leaves 2, then each loadMore sends 2, 3 and so on.
     */
    private int input_page = 1;     // 分页加载更多用的页数
    /**
     * Sent to the server as the "week" field; it is empty when the argument has no "type" key.
     */
    private String type = "";
    /**
     * Runs the posted refresh and load-more work and receives request results, holding the
     * fragment only weakly.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_boss, container, false);
        ButterKnife.bind(this, view);
        type = getArguments().getString("type", "");
        // Views must be bound first, since initListView uses listView and refreshLayout.
        initView();
        initListView();
        return view;
    }

    /**
     * Puts type into the arguments bundle that onCreateView reads, so the value comes back when
     * the fragment is recreated.
     */
    public static FragmentMyBoss newInstance(String type) {
        FragmentMyBoss fragmentMyBoss = new FragmentMyBoss();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragmentMyBoss.setArguments(bundle);
        return fragmentMyBoss;
    }

    public String getType() {
        return type;
    }

    private void initListView() {
        adapter = new AdapterMyBossList(list_data, getContext());
        adapter.setInterfaceListener(new AdapterMyBossList.OnInterfaceListener() {
            @Override
            public void onChat(String accid) {
                MessageP2PActivity.start(getContext(), accid);
            }

            @Override
            public void onItemClick(int position) {
                // Drops taps that ClickUtils reports as coming too soon after the previous one.
                if (ClickUtils.isFastClick()) return;
                JSONObject obj = JsonUtils.getJsonObject(list_data, position);
                // The tapped row's account_id is passed to InfoActivity as a string extra.
                int account_id = JsonUtils.getJsonInteger(obj, "account_id");
                openActivityWithExtra(InfoActivity.class, "account_id", account_id + "");
            }
        });
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initView() {

    }

    /**
     * Loading always starts over at page 1.
     */
    @Override
    public void getData() {
        refresh();
    }

    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The page reset and the request run in the same posted runnable, so the request
                // that follows always carries page 1.
                input_page = 1;
                getRequest();
            }
        });
    }

    public void loadMore() {
        // Leaves input_page where getRequest last left it, so the next page in sequence is
        // requested.
        handler.post(() -> getRequest());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued runnables and pending result messages so none reach the fragment after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("week", type);
            jsonObject.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_APPROVE_MY_BOSS, jsonObject, handler, 1, false, "");
        // Advances once the request is sent, before any reply arrives.
        input_page++;
    }

    //=================================  网络请求结果处理  ==================================

    private void handler(Message message) {
        // Only successful loads are handled; any other message is ignored.
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject response = (JSONObject) message.obj;
                if (response.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(response, "data");
                    JSONArray array = JsonUtils.getJsonArray(data, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    // Clearing follows the page number the server reports, not input_page. Page 1
                    // replaces the old rows, and any other page appends to them.
                    int page = JsonUtils.getJsonInteger(pagination, "page");
                    if (page == 1) {
                        list_data.clear();
                    }
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JsonUtils.getJsonObject(array, i);
                        // Skips rows equal to one already listed. If pages overlap, for example a
                        // row from page 1 returned again on page 2, it appears only once.
                        if (!list_data.contains(object))
                            list_data.add(object);
                    }
                    adapter.setData(list_data);
                    tv_boss_num.setText(JsonUtils.getJsonInteger(pagination, "total") + "");
                } else {
                    ToastUtils.toastShort(response.getString("message"));
                }
                // Both indicators are ended because this reply may answer either a refresh or a
                // load more.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    /**
     * Static with a weak reference, so pending messages don't keep the fragment alive. Messages
     * arriving after the fragment is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentMyBoss> boss;

        public UIHndler(FragmentMyBoss activity) {
            boss = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentMyBoss weakRef = boss.get();
            if (weakRef != null) {
                weakRef.handler(msg);
            }
        }
    }
}
