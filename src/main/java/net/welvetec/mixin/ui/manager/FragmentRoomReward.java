/*
 * Shows a room's reward records as a paged, pull-to-refresh list for the room_id given to
 * newInstance. getRequest sends the current page and moves page forward as soon as the request is
 * sent. A failure that names this list's URL moves it back again. Replies reach handler() through
 * the static UIHndler, which holds the fragment weakly. handler() merges rows into list_data,
 * which the adapter shares, and ends both the refresh and the load-more state. A matching event
 * bus event or a pull gesture reloads from page 1.
 */
package net.welvetec.mixin.ui.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomRewardList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRoomReward extends BaseFragment {
    /**
     * Next page to ask for; it is moved forward when a request is sent, not when its reply comes
     * back, e.g. after a refresh sends page 1 it holds 2.
     */
    private int page = 1;
    private String room_id;
    /**
     * Rows from all loaded pages, shared with the adapter; cleared only when a reply reports page
     * 1.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomRewardList adapter;
    private View view;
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
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_reward, container, false);
        ButterKnife.bind(this, view);
        // Needs the arguments from newInstance; without them getArguments() returns null and this
        // throws.
        room_id = getArguments().getString("room_id");
        initView();
        initListView();

        // The guard keeps a second onCreateView on the same instance from registering twice, which
        // the event bus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentRoomReward newInstance(String room_id) {
        FragmentRoomReward frag = new FragmentRoomReward();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        frag.setArguments(bundle);
        return frag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only this type string reloads; other events are ignored.
        if (event.getType().equals("refresh_打赏")) {
            refreshLayout.autoRefresh();
        }
    }

    private void initListView() {
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        adapter = new AdapterRoomRewardList(getContext(), list_data);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, 1, false));
        recyclerView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        // A refresh always sends page 1; load-more sends the page left by the last send or by a
        // failure's step back.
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
        MobclickAgent.onPageStart("page_guanlidashangye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanlidashangye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops replies still queued, so handler() doesn't run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_REWARD_LIST, jsonObject, handler, 1, false, "");
        // Moved forward before any reply, e.g. load-more sends 2 and leaves 3; if that request
        // fails, page returns to 2 and the next load-more asks for 2 again.
        page += 1;
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_FAIL:
                String flag = (String) msg.obj;
                // The request did not arrive, so step back to the page it asked for.
                if (WebUrl.CHAT_ROOM_REWARD_LIST.equals(flag) && page > 1) {
                    page -= 1;
                }
                // The empty view shows only when this list's request failed and no rows are held.
                if (WebUrl.CHAT_ROOM_REWARD_LIST.equals(flag) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject res = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is success; any other status shows the server's message and keeps the
                // rows.
                if (res.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(res, "data");
                    com.alibaba.fastjson.JSONArray array = JsonUtils.getJsonArray(obj, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(obj, "pagination");
                    int cur_page = JsonUtils.getJsonInteger(pagination, "page");
                    // Page 1 replaces the rows and later pages append; the page in the reply is
                    // not written back into page here.
                    if (cur_page == 1) {//刷新
                        list_data.clear();
                    }
                    for (int i = 0; i < array.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(array, i);
                        // Rows equal to one already held are skipped, so a repeated page adds no
                        // duplicates.
                        if (!list_data.contains(jsonObject))
                            list_data.add(jsonObject);
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(res.getString("message"));
                }
                // Runs for both outcomes, so a failed status with no rows still shows the empty
                // view.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    // 使用UIHndler这个静态内部类做为handler，避免内存泄漏
    private static class UIHndler extends Handler {
        //持有弱引用FragmentRoomReward，GC回收时会被回收掉
        WeakReference<FragmentRoomReward> adapterWeakReference;

        public UIHndler(FragmentRoomReward adapter) {
            adapterWeakReference = new WeakReference<FragmentRoomReward>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomReward adapter = adapterWeakReference.get();
            // A message that arrives after the fragment has been collected is dropped.
            if (adapter != null)
                adapter.handler(msg);
        }
    }

    /**
     * Set up when the instance is built, before onCreateView starts the first request.
     */
    private Handler handler = new UIHndler(this);

    private void initView() {
    }
}
