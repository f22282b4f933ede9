/*
 * Shows the user's blacklist as a paged list that supports pull-to-refresh and load-more, opens a
 * user's profile on tap, and removes users from the list. getRequest fetches the page held in
 * input_page, and handler(msg) merges each reply into list_data, which the adapter displays. A
 * removal goes through getDoRequest with its own UIHndler carrying the account id, and that id is
 * written back into account_id before the reply is handled. The adapter calls back into this
 * screen through OnInterfaceListener.
 */
package net.welvetec.mixin.ui.my.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterBlacklist;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoBlacklist;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseActivity implements AdapterBlacklist.OnInterfaceListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;

    private AdapterBlacklist adapter;
    /**
     * Shared with the adapter and changed in place; each change is followed by
     * notifyDataSetChanged.
     */
    private List<InfoBlacklist> list_data = new ArrayList<>();
    /**
     * The next page to request; it is reset to 1 on refresh and advances only when a reply
     * contains items.
     */
    private int input_page = 1;
    /**
     * The account id of the removal whose reply is being handled. Each removal request restores its
     * own id here before its reply is handled, and case 2115 removes rows with this id.
     */
    public int account_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_blacklist);
        initView();

        getRequest();
        initListView();
    }

    private void initView() {
        setActionBarTitle("黑名单管理");
        tv_empty.setText("暂无数据~");
    }

    private void initListView() {
        adapter = new AdapterBlacklist(list_data, weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reset makes the reply clear the list before adding the first page.
                input_page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more requests the current input_page without resetting it.
                getRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("page_heimingdanguanliye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("page_heimingdanguanliye");
        MobclickAgent.onPause(this);
    }

    /**
     * Shared handler for list requests; its doAccountId stays null, so account_id is left alone.
     */
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<BlacklistActivity> activityRef;
        /**
         * Set only on the handlers that getDoRequest creates.
         */
        Integer doAccountId;

        public UIHndler(BlacklistActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BlacklistActivity activity = activityRef.get();
            if (activity != null) {
                // Restores the removal's own id before dispatch, so the removal case deletes the
                // right rows.
                if (doAccountId != null)
                    activity.account_id = doAccountId;
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages on the shared list handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_BAN_LISTS, params, handler, 1, true, "");
    }

    public void getDoRequest(int id) {
        JSONObject params = new JSONObject();
        try {
            params.put("ban_account_id", id);
            // Sends the banned account id with action "open" and request tag 2.
            params.put("action", "open");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh handler for each removal, so overlapping removals each keep their own id.
        UIHndler doHandler = new UIHndler(this);
        doHandler.doAccountId = id;
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_BAN_DO, params, doHandler, 2, true, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject json;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(json, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    // A reply for page 1 replaces the list instead of adding to it.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // An empty page leaves input_page unchanged; if page 3 returns 0 items, the
                    // next load-more asks for page 3 again.
                    if (list.size() != 0) {
                        input_page++;
                    }
                    // Conversion into InfoBlacklist items is delegated; the callback appends them
                    // and then updates the empty view and the adapter.
                    JsonUtils.get().getBlacklist(list, pagination, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object o) {
                            List items = (List) o;
                            list_data.addAll(items);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else ToastUtils.toastShort(json.getString("message"));
                // Both indicators are ended whatever the status, so neither a refresh nor a
                // load-more stays spinning.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // deletes every row with the id, duplicates included.
                    Iterator<InfoBlacklist> iterator = list_data.iterator();
                    while (iterator.hasNext()) {
                        InfoBlacklist bean = iterator.next();
                        if (account_id == bean.account_id) {
                            iterator.remove();
                        }
                    }
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else ToastUtils.toastShort(json.getString("message"));
            }
            break;
        }
    }

    /**
     * 跳转用户详情
     */
    @Override
    public void onUserInfo(InfoBlacklist info) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(weak.get(), InfoActivity.class);
        intent.putExtra("account_id", info.account_id + "");
        startActivity(intent);
    }

    /**
     * 请求移除黑名单
     */
    @Override
    public void onMoveout(InfoBlacklist info) {
        // The removal reply overwrites account_id again from its handler's doAccountId.
        account_id = info.account_id;
        getDoRequest(info.account_id);
    }
}
