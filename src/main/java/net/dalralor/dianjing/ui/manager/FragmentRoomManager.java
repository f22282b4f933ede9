/*
 * Shows one room's managers as a paged, pull-to-refresh list and lets the user strip a manager's
 * role from a popup. getRequest sends room_id and page, the reply reaches handler(Message) through
 * a weakly bound Handler, and the parsed rows are merged into list_data, the same array the
 * adapter draws from. The page to send next is taken from the reply's pagination, so load-more
 * only moves forward after a successful reply. A row tap arrives in onRoomUserInfo, which offers
 * one cancel action and sends cancelHost or cancelManager; a status-0 reply under code 2117
 * reloads from page 1. onCreateView reads room_id from the arguments, so instances must come from
 * newInstance.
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
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomManagerList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupRoomManager;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.util.Container;

/**
 * Implements the adapter's listener so row taps are delivered to onRoomUserInfo.
 */
public class FragmentRoomManager extends BaseFragment implements AdapterRoomManagerList.OnInterfaceListener {

    private View view;
    /**
     * Room id from the arguments; sent with the list request and with both cancel requests.
     */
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

    private AdapterRoomManagerList adapter;
    /**
     * Single array shared with the adapter; handler(Message) changes it in place and then calls
     * setData, and the field is never reassigned.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Next page to request; starts at 1, is reset to 1 by refresh and by a 2117 success, and is
     * otherwise set from the reply.
     */
    private int page = 1;
    /**
     * Account of the last tapped row, kept in a field because the popup callback reads it only
     * when the user picks an action.
     */
    private int account_id;
    private int my_account_id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_manager, container, false);
        ButterKnife.bind(this, view);
        room_id = getArguments().getString("room_id");
        // The signed-in user's account id from stored user info, with 0 passed as the default;
        // onRoomUserInfo compares against it so the user cannot act on their own row.
        my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(getContext(), "account_id"), 0);

        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        initView();
        initListView();
        // The guard avoids a second registration when the view is recreated for the same instance,
        // since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    public static FragmentRoomManager newInstance(String room_id) {
        FragmentRoomManager fragment = new FragmentRoomManager();
        Bundle args = new Bundle();
        args.putString("room_id", room_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only the event type string shown here reloads this list; autoRefresh drives the refresh
        // listener, which restarts at page 1.
        if (event.getType().equals("refresh_管理员")) {
            refreshLayout.autoRefresh();
        }
    }

    private void initListView() {
        // The adapter receives list_data itself, so later merges into that array are what it
        // draws.
        adapter = new AdapterRoomManagerList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from the first page. Load-more keeps the page already
                // advanced by the last successful reply.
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
        // Start and end use the same page name so the analytics library can pair them across
        // onResume and onPause.
        MobclickAgent.onPageStart("page_guanliyuanye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanliyuanye");
    }

    private void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops a reply that lands after destruction from touching views
        // that are gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the current page; a successful reply advances it for the next call. For example, a
     * refresh sends page 1 and its reply leaves page at 2; the next load-more sends 2 and leaves 3.
     */
    public void getRequest() {
        JSONObject req_param = new JSONObject();
        try {
            req_param.put("room_id", room_id);
            req_param.put("page", page);
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        // Passes the shared handler with the request; its replies are read in handler(Message).
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_MANAGER_LIST, req_param, handler, 1, false, "");
    }


    /**
     * Holds the fragment weakly so a queued reply does not keep it alive; if the fragment has been
     * collected the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomManager> fragmentRef;

        public UIHndler(FragmentRoomManager frag) {
            fragmentRef = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomManager fg = fragmentRef.get();
            if (fg != null) {
                fg.handler(msg);
            }
        }
    }

    /**
     * Created when the fragment is constructed, so it exists before the first getRequest.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        // Any code not listed here is ignored.
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject returnObj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (returnObj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject dataObj = JsonUtils.getJsonObject(returnObj, "data");
                    JSONArray list = JsonUtils.getJsonArray(dataObj, "list");
                    com.alibaba.fastjson.JSONObject paginationObj = JsonUtils.getJsonObject(dataObj, "pagination");
                    // This local page shadows the field and holds the page the server says it
                    // returned.
                    int page = JsonUtils.getJsonInteger(paginationObj, "page");
                    // Only a reply for page 1 clears the old rows, which is how refresh replaces
                    // the list while load-more appends.
                    if (page == 1) {
                        list_data.clear();
                    }
                    // For example, a reply for page 3 sets the field to 4, so the next load-more
                    // asks for page 4.
                    this.page = page + 1;
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject listItem = JsonUtils.getJsonObject(list, i);
                        // Rows already present by JSONObject equality are skipped, so a page
                        // fetched twice adds no duplicates.
                        if (!list_data.contains(listItem)) {
                            list_data.add(listItem);
                        }
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(returnObj.getString("message"));
                }

                // Checked after either branch, so an error reply that leaves no rows still shows
                // the empty view.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Both indicators are ended because the handler does not know whether refresh or
                // load-more started the request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2117:
                com.alibaba.fastjson.JSONObject returnObj1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On status 0 the list is fetched again from page 1, and that reply clears and
                // refills it.
                if (returnObj1.getInteger("status") == 0) {
                    page = 1;
                    getRequest();
                } else {
                    ToastUtils.toastShort(returnObj1.getString("message"));
                }
                break;
            case 2160:
                String url = (String) msg.obj;
                // The empty view is shown only when the URL is the manager list and no rows are
                // held; any other URL hides it.
                if (WebUrl.CHAT_ROOM_MANAGER_LIST.equals(url) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    @Override
    public void onRoomUserInfo(com.alibaba.fastjson.JSONObject item) {
        account_id = JsonUtils.getJsonInteger(item, "account_id");
        String identity = JsonUtils.getJsonString(item, "identity");
        // Tapping the signed-in user's own row does nothing.
        if (my_account_id == account_id) return;
        List<PopupRoomManager.ItemData> data = new ArrayList<>();
        // A "host" identity gets the cancel-host action; any other value gets cancel-manager.
        if ("host".equals(identity)) {
            data.add(new PopupRoomManager.ItemData("取消主持管理", FragmentRoomManager.SEQUENCE_CANCEL_HOST));
        } else {
            data.add(new PopupRoomManager.ItemData("取消普通管理", SEQUENCE_CANCEL_MANAGER));
        }
        if (data.size() == 0) return;
        // A static flag on the popup class, set before the popup is built.
        PopupRoomManager.fillet = true;
        PopupRoomManager popUpZufang = new PopupRoomManager(getActivity(), data, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(String position) {
                // The popup reports the chosen item's key, which is matched against the two
                // constants.
                if (SEQUENCE_CANCEL_HOST.equals(position)) {
                    //取消主持管理
                    cancelHost(account_id);
                } else if (SEQUENCE_CANCEL_MANAGER.equals(position)) {
                    //取消普通管理
                    cancelManager(account_id);
                }
            }
        });
        // Shown through the container under this fragment's simple class name.
        Container.getInstance().show(getClass().getSimpleName(), popUpZufang);
    }

    /**
     * 取消主持管理
     */
    private void cancelHost(int me_account_id) {
        // Sends the room and the target account; the shared handler is handed to the request.
        JSONObject req_param = new JSONObject();
        try {
            req_param.put("room_id", room_id);
            req_param.put("account_id", me_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_HOST, req_param, handler, 4, false, "");
    }


    /**
     * 取消普通管理
     */
    private void cancelManager(int me_account_id) {
        // Same request shape as cancelHost; only the URL differs.
        JSONObject req_param = new JSONObject();
        try {
            req_param.put("room_id", room_id);
            req_param.put("account_id", me_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_MANAGER, req_param, handler, 4, false, "");
    }

    /**
     * Keys attached to the popup items and returned by onSelect; a new action needs its own key
     * here and a branch in onSelect.
     */
    public static final String SEQUENCE_CANCEL_HOST = "cancel_host";
    private static final String SEQUENCE_CANCEL_MANAGER = "cancel_manager";
}
