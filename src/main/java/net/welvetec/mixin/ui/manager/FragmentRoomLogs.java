/*
 * Shows one room's paged log records in a pull-to-refresh list. Refresh and load-more gestures
 * call getRequest, which posts the room id and page number and passes a weak-referencing Handler
 * to LxRequest for the reply. handler merges each page into list_data, which the adapter displays,
 * toggles the empty view and stops the refresh indicators. A matching EventBus event forces a
 * refresh.
 */
package net.welvetec.mixin.ui.manager;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomLogsList;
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

public class FragmentRoomLogs extends BaseFragment {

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

    private View view;
    /**
     * Rows shown so far, shared with the adapter; cleared only when a reply reports page 1.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to ask for; getRequest sends it and then increments it.
     */
    private int page = 1;
    private AdapterRoomLogsList adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_room_logs, container, false);
        ButterKnife.bind(this, view);
        // Requires the arguments bundle that newInstance sets; without it getArguments returns
        // null and this throws.
        room_id = getArguments().getString("room_id");
        initView();
        initListView();
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        // Guarded because the view can be recreated while this instance is still registered, and
        // EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentRoomLogs newInstance(String room_id) {
        FragmentRoomLogs logs = new FragmentRoomLogs();
        Bundle args = new Bundle();
        args.putString("room_id", room_id);
        logs.setArguments(args);
        return logs;
    }

    /**
     * Runs on the main thread; only the matching type string starts a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent messageEvent) {
        if (messageEvent.getType().equals("refresh_日志")) {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Keeps only a WeakReference to the fragment, so queued replies neither keep it alive nor
     * reach it after collection.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomLogs> logsRef;

        public UIHndler(FragmentRoomLogs logs) {
            logsRef = new WeakReference<>(logs);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomLogs logs = logsRef.get();
            if (logs != null) {
                logs.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    private void initListView() {
        adapter =
                new AdapterRoomLogsList(getContext(), list_data);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // First load goes through the refresh listener below, which resets page to 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("page_guanlirizhiye");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("page_guanlirizhiye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events and queued replies from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private String room_id;

    /**
     * Advances page right after sending, without waiting for the reply; failure paths in handler
     * step it back.
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LOG, params, handler, 1, false, "");
        page++;
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    com.alibaba.fastjson.JSONObject pagination;
                    JSONArray list;
                    list = JsonUtils.getJsonArray(data, "list");
                    pagination = JsonUtils.getJsonObject(data, "pagination");
                    // A page-1 reply replaces the rows; later pages append, skipping items equal
                    // to one already held.
                    if (JsonUtils.getJsonInteger(pagination, "page") == 1) {
                        list_data.clear();
                    }

                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(list, i);
                        if (!list_data.contains(item))
                            list_data.add(item);
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    // An error status also steps page back, so the next load-more repeats that
                    // page; e.g. sending page 3 left page at 4 and this restores 3.
                    if (page > 1)
                        page--;
                }
                // The empty view follows the row count after a success or an error status; both
                // indicators are finished since either gesture may have started the request.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
            case Constants.WHAT_LOAD_FAIL:
                String url = (String) msg.obj;
                // msg.obj is the failed URL; page steps back only for this list's endpoint.
                if (WebUrl.CHAT_ROOM_LOG.equals(url) && page > 1) {
                    page--;
                }
                // The empty view appears only when this list's request failed with no rows held;
                // any other failure hides it.
                if (WebUrl.CHAT_ROOM_LOG.equals(url) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

        }
    }

    private void initView() {


    }

}
