/*
 * Shows one room's reward records as a paged, pull-to-refresh list that reloads on pull, load-more
 * or a bus event, with no row actions. It follows the same request and reply flow as the manager
 * list but pages differently: getRequest advances page right after sending, so the field names the
 * next page before any reply arrives, and the reply's pagination only decides whether the old rows
 * are cleared. When code 2160 arrives with the reward list URL, page is stepped back by one so the
 * same page is asked for again.
 */
package net.dalralor.dianjing.ui.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomRewardList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRoomReward extends BaseFragment {

    private View view;
    private String room_id;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AdapterRoomRewardList adapter;
    /**
     * Shared with the adapter and changed in place by handler(Message).
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to send; getRequest increments it and refresh resets it to 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_reward, container, false);
        ButterKnife.bind(this, view);
        // Requires arguments set by newInstance; without them getArguments() is null here.
        room_id = getArguments().getString("room_id");
        initView();
        initListView();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }


    public static FragmentRoomReward newInstance(String room_id) {
        FragmentRoomReward fragment = new FragmentRoomReward();
        Bundle args = new Bundle();
        args.putString("room_id", room_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only the event type shown here reloads this list, through the refresh listener.
        if (event.getType().equals("refresh_打赏")) {
            refreshLayout.autoRefresh();
        }
    }

    private void initListView() {
        // Sets the empty-state image once, before the first load.
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        adapter = new AdapterRoomRewardList(getContext(), list_data);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name.
        MobclickAgent.onPageStart("page_guanlidashangye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanlidashangye");
    }
    private void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending replies are dropped so none reaches destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONObject req_param = new JSONObject();
        try {
            req_param.put("room_id", room_id);
            req_param.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_REWARD_LIST, req_param, handler, 1, false, "");
        // For example, refresh sets 1, sends 1 and leaves 2; the next load-more sends 2 and leaves
        // 3, whether or not the first reply has come back.
        page += 1;
    }


    /**
     * Holds the fragment weakly; a queued message for a collected fragment is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomReward> fragmentRef;

        public UIHndler(FragmentRoomReward frag) {
            fragmentRef = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomReward fg = fragmentRef.get();
            if (fg != null) {
                fg.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject returnObj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (returnObj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject dataObj = JsonUtils.getJsonObject(returnObj, "data");
                    JSONArray list = JsonUtils.getJsonArray(dataObj, "list");
                    com.alibaba.fastjson.JSONObject paginationObj = JsonUtils.getJsonObject(dataObj, "pagination");
                    // Shadows the field and is used only to decide clearing, since the field was
                    // already advanced in getRequest.
                    int page = JsonUtils.getJsonInteger(paginationObj, "page");
                    if (page == 1) {
                        list_data.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject listItem = JsonUtils.getJsonObject(list, i);
                        // Rows already present by JSONObject equality are skipped, so overlapping
                        // pages add nothing twice.
                        if (!list_data.contains(listItem)) {
                            list_data.add(listItem);
                        }
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(returnObj.getString("message"));
                }

                // Evaluated after success or error, so the empty view follows the rows actually
                // held.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Both indicators are ended since either gesture may have sent the request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2160:
                String url = (String) msg.obj;
                // The request did not arrive, so step back to the page it asked for.
                if (WebUrl.CHAT_ROOM_REWARD_LIST.equals(url) && this.page > 1) {
                    // For example, a load-more sent page 3 and left 4; this puts it back to 3, and
                    // the check keeps page from dropping below 1.
                    this.page -= 1;
                }
                // Only the reward list URL with no rows shows the empty view; any other URL hides
                // it.
                if (WebUrl.CHAT_ROOM_REWARD_LIST.equals(url) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }
}
