/*
 * Shows one room's paged list of banned users in a pull-to-refresh list and lets a row's ban be
 * lifted. Refresh and load-more gestures call getRequest, which posts the room id and page number
 * and passes a weak-referencing Handler to LxRequest for the reply. handler merges each returned
 * page into list_data, which the adapter displays, and toggles the empty view. The adapter calls
 * back onRoomUserInfo, whose popup menu leads to cancelFrozen, and the WHAT_LOAD_SUCCESS_FOUR
 * branch reloads from page one when its status is 0. A matching EventBus event also forces a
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
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomForbidList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRoomManager;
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

import razerdp.util.Container;

/**
 * Implements the adapter's listener so row actions come back to onRoomUserInfo.
 */
public class FragmentRoomForbid extends BaseFragment implements AdapterRoomForbidList.OnInterfaceListener {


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
     * Rows shown so far, passed to the adapter at construction and again through setData after
     * each merged page; cleared only when a reply reports page 1.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomForbidList adapter;
    /**
     * Next page to ask for: getRequest sends this value and then increments it, so after a refresh
     * that sends 1 it holds 2.
     */
    private int page = 1;
    /**
     * Tag for the popup's single item; onSelect compares the chosen sequence with it to decide
     * whether to call cancelFrozen.
     */
    private final String SEQUENCE_CANCEL_FROZEN = "cancel_frozen";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_forbid, container, false);
        ButterKnife.bind(this, view);
        // room_id must be in the arguments, as newInstance puts it there; a fragment created
        // without arguments gets null from getArguments and this line throws.
        room_id = getArguments().getString("room_id");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        initView();
        initListView();
        // Guarded because onCreateView can run again for the same fragment instance while it is
        // still registered, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Stores the room id in the arguments bundle, where onCreateView reads it back.
     */
    public static FragmentRoomForbid newInstance(String room_id) {
        FragmentRoomForbid forbid = new FragmentRoomForbid();
        Bundle args = new Bundle();
        args.putString("room_id", room_id);
        forbid.setArguments(args);
        return forbid;
    }

    /**
     * Delivered on the main thread, so it can drive the refresh layout directly; only the matching
     * type string starts a refresh, all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_封禁")) {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Holds the fragment only through a WeakReference, so a queued reply does not keep it alive;
     * once the fragment is collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomForbid> forbidRef;

        public UIHndler(FragmentRoomForbid forbid) {
            forbidRef = new WeakReference<>(forbid);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomForbid forbid = forbidRef.get();
            if (forbid != null) {
                forbid.handler(msg);
            }
        }
    }

    /**
     * Created as a field initializer, so it uses the Looper of the thread that constructs the
     * fragment; both requests in this class pass it to LxRequest.
     */
    private Handler handler = new UIHndler(this);

    private void initListView() {
        adapter =
                new AdapterRoomForbidList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Starts the first load; the refresh path below resets page to 1 before calling
        // getRequest.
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
                // Load-more sends page as left by the previous request, so successive loads ask
                // for 1, 2, 3 in order.
                getRequest();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("page_guanlifengjinye");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("page_guanlifengjinye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages keep events and late replies from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private String room_id;


    /**
     * Builds the JSON body from room_id and the current page, sends it, and advances page at once
     * without waiting for the reply, so two quick calls ask for two different pages.
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_FORBID_LIST, params, handler, 1, false, "");
        page++;
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject jsonObject;
        switch (msg.what) {
            // When the server-reported page is 1 the old rows are dropped first, so a refresh
            // replaces rather than appends; items equal to one already held are skipped, so
            // overlapping pages do not duplicate rows.
            case Constants.WHAT_LOAD_SUCCESS:
                jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    com.alibaba.fastjson.JSONObject pagination;
                    JSONArray list;
                    list = JsonUtils.getJsonArray(data, "list");
                    pagination = JsonUtils.getJsonObject(data, "pagination");
                    if (JsonUtils.getJsonInteger(pagination, "page") == 1) {
                        list_data.clear();
                    }
                    com.alibaba.fastjson.JSONObject item;
                    for (int i = 0; i < list.size(); i++) {
                        item = JsonUtils.getJsonObject(list, i);
                        if (!list_data.contains(item))
                            list_data.add(item);
                    }
                    adapter.setData(list_data);
                } else {
                    // On a non-zero status the message is toasted and list_data is left as it was.
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // The empty view follows the row count after a success or an error status alike;
                // finishing both load-more and refresh stops whichever indicator started this
                // request.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // msg.obj carries the failed URL; for this list, page steps back so the next load-more
            // repeats the failed page, e.g. a failed request for page 2 had left page at 3 and
            // this restores 2.
            case Constants.WHAT_LOAD_FAIL:
                String url = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_FORBID_LIST.equals(url) && page > 1) {
                    page--;
                }
                // The empty view appears only when this list's request failed with no rows held;
                // any other failure hides it.
                if (WebUrl.CHAT_ROOM_FORBID_LIST.equals(url) && list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // On status 0 the list reloads from page 1, and that reply replaces list_data through
            // the page-1 check above.
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    page = 1;
                    getRequest();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Written by onRoomUserInfo before the popup opens and read in onSelect, so it holds the last
     * row passed in.
     */
    private int account_id;

    @Override
    public void onRoomUserInfo(com.alibaba.fastjson.JSONObject item) {
        account_id = JsonUtils.getJsonInteger(item, "account_id");
        List<PopupRoomManager.ItemData> list = new ArrayList<>();
        list.add(new PopupRoomManager.ItemData("取消封禁", SEQUENCE_CANCEL_FROZEN));
        if (list.size() == 0) {
            return;
        }
        // Static flag set before construction; being static, it also stays set for any later
        // popup.
        PopupRoomManager.fillet = true;
        PopupRoomManager popupRoomManager = new PopupRoomManager(getActivity(), list, "",
                new PopupRoomManager.OnPopDismissListener() {
                    @Override
                    public void onSelect(String sequence) {
                        if (SEQUENCE_CANCEL_FROZEN.equals(sequence)) {
                            cancelFrozen(account_id);
                        }
                    }

                    @Override
                    public void onQuit() {

                    }
                });
        Container.getInstance().show(getClass().getSimpleName(), popupRoomManager);
    }

    /**
     * Posts room_id and the given account_id to the cancel endpoint with the same handler as the
     * list requests, so its reply also arrives in handler.
     */
    private void cancelFrozen(int account_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_FROZEN, params, handler, 4, false, "");
    }

    private void initView() {


    }

}
