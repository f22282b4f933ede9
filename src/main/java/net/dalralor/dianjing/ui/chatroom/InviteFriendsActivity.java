/*
 * Lists the user's relations in a paged, pull-to-refresh list where each row can be toggled. It
 * then sends the selected account ids as one comma-separated string to invite them into the room
 * named in the intent. Listing and inviting both go through LxRequest and reply to one
 * weak-referencing handler, which tells the two apart by msg.what. Selection flags live on the
 * InfoRoomInvite items themselves, so a refresh that clears the list also drops the selection.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRelationInviteList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoRoomInvite;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements AdapterRelationInviteList.OnInterfaceListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AdapterRelationInviteList adapter;

    private List<InfoRoomInvite> list_data = new ArrayList<>();
    private int page = 1;

    /**
     * Set to an empty string when StringUtil.isNull rejects the intent extra, so the invite body
     * holds a string.
     */
    private String room_id;
    /**
     * Rebuilt from the current selection just before each invite request.
     */
    private String ids = "";

    /**
     * Holds the activity weakly so replies that reach a finished screen are ignored.
     */
    private Handler handler = new UIHndler(InviteFriendsActivity.this);

    private static class UIHndler extends Handler {
        WeakReference<InviteFriendsActivity> activityRef;

        public UIHndler(InviteFriendsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InviteFriendsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        room_id = getIntent().getStringExtra("room_id");
        if(StringUtil.isNull(room_id)){
            room_id = "";
        }
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("邀请好友");

        tv_empty.setText("暂无数据~");
    }

    private void initListView() {
        adapter = new AdapterRelationInviteList(list_data, this);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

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

    @OnClick({R.id.btn_left, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                // Each button ignores a tap that ClickUtils treats as too quick after the previous
                // one.
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.btn_sure://邀请

                if (ClickUtils.isFastClick()) return;
                // Because ids is read at tap time, the invite reflects the selection at that
                // moment and is an empty string if nothing is selected.
                ids = getIds(list_data);
                getInviteRequest();
                break;
        }
    }
    /**
     * Appends each selected account_id followed by a comma, then drops the trailing comma.
     * Example: with items 3 and 7 selected it builds "3," then "3,7," and returns "3,7". With none
     * selected it returns an empty string.
     */
    public String getIds(List<InfoRoomInvite> list){
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).select){
                ids += list.get(i).account_id + ",";
            }
        }
        if(ids.length() != 0){
            ids = ids.substring(0,ids.length()-1);
        }
        return ids;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_yaoqinghaoyouye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_yaoqinghaoyouye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message so no reply reaches the handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks for the current page of all relations. This request passes 1 to LxRequest where the
     * invite request passes 2.
     */
    public void getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "all");
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_RELATION_LISTS, jsonObject, handler, 1, false, "");
    }


    public void getInviteRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("account_id", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INVITE, jsonObject, handler, 2, false, "");
    }

    @SuppressWarnings("unchecked")
    private void handler(Message msg) {
        switch (msg.what) {
            // Only stops both indicators, and the list and empty view stay as they were.
            case 2160:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2114:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (result.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                    JSONArray list_temp = JsonUtils.getJsonArray(data,"list");

                    // The list is cleared on page 1, and page advances only when the batch is
                    // non-empty.
                    if (page == 1) list_data.clear();
                    if (list_temp.size() != 0) page++;

                    // The list changes only inside this callback, which receives the batch
                    // converted to a List of InfoRoomInvite.
                    JsonUtils.get().getRoomInviteList(list_temp, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoRoomInvite> list = (List<InfoRoomInvite>) obj;
                            list_data.addAll(list);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                    // On an error status the empty view is shown even if earlier pages are still
                    // in the list.
                    emptyView.setVisibility(View.VISIBLE);
                }

                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2115:
                result = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(result.getString("message"));
                // The server message is shown whether the invite succeeds or fails, and only
                // status 0 closes the screen.
                if (result.getInteger("status") == 0) {
                    finish();
                }
                break;
        }
    }

    /**
     * Flips select on every item whose account_id matches the tapped row, then redraws all rows.
     * getIds later reads these flags.
     */
    @Override
    public void onSelect(InfoRoomInvite infoRoomInvite) {
        for (int i = 0; i < list_data.size(); i++) {
            if(list_data.get(i).account_id == infoRoomInvite.account_id){
                list_data.get(i).select = !list_data.get(i).select;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
