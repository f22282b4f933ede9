/*
 * Shows a room's managers as a paged, pull-to-refresh list and lets the user take the host or
 * manager role away from another member through a popup. getRequest sends the room_id from
 * newInstance and the current page, and every network reply comes back as a Message to the static
 * UIHndler, which passes it to handler() only while the fragment can still be reached. handler()
 * merges list replies into list_data, which the adapter shares. It answers a successful cancel by
 * going back to page 1 and reloading. A matching event bus event or a pull gesture also restarts
 * the load from page 1.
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
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomManagerList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.util.Container;

/**
 * Implements the adapter's listener, so a tap on a row arrives in onRoomUserInfo.
 */
public class FragmentRoomManager extends BaseFragment implements AdapterRoomManagerList.OnInterfaceListener {
    /**
     * Next page to ask for. A successful reply sets it to the reply's page plus one, so after a
     * refresh's page 1 arrives this holds 2.
     */
    private int page = 1;
    private String room_id;
    /**
     * Rows held across pages; the same array goes to the adapter at construction and again after
     * each successful list reply, and it is cleared only when a reply reports page 1.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomManagerList adapter;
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
    /**
     * Account of the row tapped last; onRoomUserInfo sets it and the popup's onSelect reads it
     * later, when the user picks an action.
     */
    private int account_id;
    /**
     * Sequence keys that tie each popup entry to the cancel call onSelect makes for it.
     */
    public final static String SEQUENCE_CANCEL_HOST = "cancel_host";
    private final static String SEQUENCE_CANCEL_MANAGER = "cancel_manager";
    /**
     * The signed-in user's own account, read once in onCreateView; it is 0 when the stored value
     * can't be read as a number, and a row with this account opens no popup.
     */
    private int my_account_id = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_manager, container, false);
        ButterKnife.bind(this, view);
        // Needs the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        room_id = getArguments().getString("room_id");
        my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(getContext(), "account_id"), 0);
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        initView();
        initListView();

        // The guard keeps a second onCreateView on the same instance from registering twice, which
        // the event bus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentRoomManager newInstance(String room_id) {
        FragmentRoomManager frag = new FragmentRoomManager();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        frag.setArguments(bundle);
        return frag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only this type string triggers a reload; any other IEvent posted on the bus is ignored
        // here.
        if (event.getType().equals("refresh_管理员")) {
            refreshLayout.autoRefresh();
        }
    }

    private void initListView() {
        adapter = new AdapterRoomManagerList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, 1, false));
        recyclerView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        // A refresh always asks for page 1; load-more sends whatever page the last successful
        // reply left, so after a failure it asks for the same page again.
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
        MobclickAgent.onPageStart("page_guanliyuanye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanliyuanye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops replies still queued for this fragment, so handler() doesn't run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the current page; a successful reply steps it forward. A refresh resets it to 1 first,
     * and load-more just takes the next one.
     */
    public void getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is posted to handler; this list request passes 1 where the cancel requests
        // pass 4, and handler() switches on msg.what to tell replies apart.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_MANAGER_LIST, jsonObject, handler, 1, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The empty view shows only when the failed URL is this list's and no rows are held.
            // Both loaders are finished because either one may be running.
            case Constants.WHAT_LOAD_FAIL:
                String url = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_MANAGER_LIST.equals(url) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                // Status 0 means success; any other status only shows the server's message,
                // leaving page and the rows as they were.
                com.alibaba.fastjson.JSONObject res = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (res.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(res, "data");
                    com.alibaba.fastjson.JSONArray array = JsonUtils.getJsonArray(obj, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(obj, "pagination");
                    int cur_page = JsonUtils.getJsonInteger(pagination, "page");
                    // A reply for page 1 replaces the list and a later page appends to it, e.g. a
                    // reply for page 3 with ten rows adds those ten and sets page to 4.
                    if (cur_page == 1) {//刷新
                        list_data.clear();
                    }
                    page = cur_page + 1;
                    for (int i = 0; i < array.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(array, i);
                        // A row equal to one already held is skipped, so a page fetched twice adds
                        // no duplicates.
                        if (!list_data.contains(jsonObject))
                            list_data.add(jsonObject);
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(res.getString("message"));
                }
                // Runs for both outcomes, so a failed status with no rows held still shows the
                // empty view.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A successful cancel reloads from page 1; the list isn't cleared here but by the
                // page-1 reply, so the old rows stay on screen until that reply arrives.
                if (obj.getInteger("status") == 0) {
                    page = 1;
                    getRequest();
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }

    // 使用UIHndler这个静态内部类做为handler，避免内存泄漏
    private static class UIHndler extends Handler {
        //持有弱引用FragmentRoomManager，GC回收时会被回收掉
        WeakReference<FragmentRoomManager> adapterWeakReference;

        public UIHndler(FragmentRoomManager adapter) {
            adapterWeakReference = new WeakReference<FragmentRoomManager>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomManager adapter = adapterWeakReference.get();
            // A message that arrives after the fragment has been collected is dropped without
            // effect.
            if (adapter != null)
                adapter.handler(msg);
        }
    }

    /**
     * Set up when the instance is built, so it exists before onCreateView starts any request.
     */
    private Handler handler = new UIHndler(this);


    @Override
    public void onRoomUserInfo(com.alibaba.fastjson.JSONObject item) {
        account_id = JsonUtils.getJsonInteger(item, "account_id");
        String identity = JsonUtils.getJsonString(item, "identity");
        // Tapping one's own row does nothing, though account_id has already been overwritten by
        // then.
        if (my_account_id == account_id)
            return;

        List<PopupRoomManager.ItemData> list_item = new ArrayList<>();
        // A row whose identity is host offers cancelling the host role; any other value, null
        // included, offers cancelling the ordinary manager role.
        if ("host".equals(identity)) {
            list_item.add(new PopupRoomManager.ItemData("取消主持管理", SEQUENCE_CANCEL_HOST));
        } else {
            list_item.add(new PopupRoomManager.ItemData("取消普通管理", SEQUENCE_CANCEL_MANAGER));
        }


        if (list_item.size() == 0)
            return;

        // Set on the class itself, so it stays set for every PopupRoomManager built afterward.
        PopupRoomManager.fillet = true;
        PopupRoomManager item_dialog = new PopupRoomManager(getActivity(), list_item, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String sequence) {
                // Reads the account_id field, which still holds the row tapped to open this popup.
                if (SEQUENCE_CANCEL_HOST.equals(sequence)) {
                    cancelHost(account_id);
                } else if (SEQUENCE_CANCEL_MANAGER.equals(sequence)) {
                    cancelManager(account_id);
                }
            }

            @Override
            public void onQuit() {
            }
        });
        // The popup is shown under this class's simple name as its key.
        Container.getInstance().show(this.getClass().getSimpleName(), item_dialog);
    }

    /**
     * Sends room_id and the account to the cancel-host endpoint with code 4, the same code
     * cancelManager uses.
     */
    private void cancelHost(int account_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_HOST, jsonObject, handler, 4, false, "");
    }

    /**
     * Same request as cancelHost except for the endpoint.
     */
    private void cancelManager(int account_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_MANAGER, jsonObject, handler, 4, false, "");
    }

    private void initView() {
    }

}
