/*
 * Lists the user's contacts page by page, lets the user tick some, and sends the ticked account
 * ids together with the room id from the intent as an invitation. Replies to the list request and
 * to the invite request come back to the same handler and are told apart by msg.what. The
 * selection lives in the select flag of each InfoRoomInvite in list_data: the adapter reports taps
 * through onSelect, which flips the flag, and the sure button collects the flagged ids through
 * getIds. Refresh resets the page to one, and load-more appends the next page.
 */
package net.welvetec.mixin.ui.chatroom;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationInviteList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements AdapterRelationInviteList.OnInterfaceListener{
    private List<InfoRoomInvite> list_data = new ArrayList<>();
    private AdapterRelationInviteList adapter;
    private int page = 1;
    /**
     * ids keeps the comma-joined selection from the last press of the sure button and is sent by
     * getInviteRequest.
     */
    private String room_id,ids = "";
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;


    private static class UIHndler extends Handler {
        WeakReference<InviteFriendsActivity> activityRef;
        public UIHndler( InviteFriendsActivity mActivity) {
            activityRef = new WeakReference<InviteFriendsActivity>(mActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InviteFriendsActivity activity = activityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }
    private Handler handler = new UIHndler(this);
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        room_id = getIntent().getStringExtra("room_id");
        // A missing extra becomes an empty string, because org.json drops a key whose value is
        // null and the invite request would then carry no room_id at all.
        if(StringUtil.isNull(room_id)) room_id = "";
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("邀请好友");
        tv_empty.setText("暂无数据~");
    }

    private void initListView() {
        adapter  = new AdapterRelationInviteList(list_data,weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
            case R.id.btn_left:
                // Fast repeat taps are ignored on top of the debouncing listener set by the
                // binding.
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) return;
                // The selection is read again at each press; with nothing selected the invite is
                // still sent, with an empty account_id.
                ids = getIds(list_data);
                getInviteRequest();
                break;
        }
    }
    /**
     * Joins the account ids of the selected items in list order and trims the trailing comma.
     * Example: items 5 (selected), 7 and 9 (selected) build "5,9," and return "5,9"; with no
     * selection the result is "". The local ids hides the field of the same name.
     */
    public String getIds(List<InfoRoomInvite> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).select) {
                ids += list.get(i).account_id + ",";
            }
        }
        if(ids.length()!=0) {
            ids = ids.substring(0, ids.length() - 1);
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
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONObject obj = new JSONObject();
        try {
            // Asks for every relation type, one page at a time.
            obj.put("action","all");
            obj.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(),WebUrl.USER_RELATION_LISTS,obj,handler,1,false,"");
    }
    public void getInviteRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("room_id",room_id);
            obj.put("account_id",ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(),WebUrl.CHAT_ROOM_INVITE,obj,handler,2,false,"");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status")==0) {
                    JSONArray list = JsonUtils.getJsonArray(obj.getJSONObject("data"),"list");
                    // The list is cleared before conversion, but rows are only added, and the
                    // adapter only notified, inside the JsonUtils callback.
                    if(page==1) list_data.clear();
                    // The page advances only after a non-empty page, so load-more after an empty
                    // reply asks for the same page again.
                    if(list.size()!=0)  page++;
                    JsonUtils.get().getRoomInviteList(list,new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object data) {
                            List<InfoRoomInvite> list = (List<InfoRoomInvite>) data;
                            list_data.addAll(list);
                            ViewUtils.setEmptyView(emptyView,list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else {
                    ToastUtils.toastShort(obj.getString("message"));
                    // A non-zero status also shows the empty view, while the rows already loaded
                    // are kept.
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The server message is shown whether the invite succeeded or not; the screen
                // closes only when status is 0.
                ToastUtils.toastShort(obj.getString("message"));
                if (obj.getInteger("status")==0) {
                    finish();
                }
            }break;
            case Constants.WHAT_LOAD_FAIL:{
                // On failure only the indicators stop, and the list and empty view are left as
                // they were.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }break;
        }
    }

    @Override
    public void onSelect(InfoRoomInvite item) {
        for (int i = 0; i < list_data.size(); i++) {
            if(list_data.get(i).account_id==item.account_id) {
                list_data.get(i).select = !list_data.get(i).select;
            }
        }
        adapter.notifyDataSetChanged();

    }
}
