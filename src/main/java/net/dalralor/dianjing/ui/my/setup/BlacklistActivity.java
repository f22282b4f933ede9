/*
 * Pages through the user's blacklist from the server into list_data, which AdapterBlacklist shows.
 * Pull-to-refresh restarts at page 1, and load-more asks for the next page. The adapter calls back
 * through OnInterfaceListener to open a profile or to remove an entry. A removal sends its own
 * request with a dedicated UIHndler that carries the entry's id, and on success the matching rows
 * are dropped from list_data locally without a reload. Both kinds of reply meet in
 * handler(Message), which dispatches on msg.what.
 */
package net.dalralor.dianjing.ui.my.setup;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterBlacklist;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoBlacklist;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseActivity implements AdapterBlacklist.OnInterfaceListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AdapterBlacklist adapter;
    private List<InfoBlacklist> list_data = new ArrayList<>();          // 数据
    /**
     * Next page to request. It starts at 1, pull-to-refresh resets it to 1, and it advances only
     * when a reply brings at least one row.
     */
    private int input_page = 1;                                         // 页数
    /**
     * Shared handler for list replies; its doAccountId stays null, so it never overwrites
     * account_id.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Id of the entry whose removal reply is being handled. Each removal request restores its own
     * id here before its reply is handled, and case 2115 removes rows with this id.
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
        adapter = new AdapterBlacklist(list_data, this);
        // Routes profile and remove taps to onUserInfo and onMoveout.
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the page before the request makes the reply clear the old rows.
                input_page = 1;
                getRequest();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses the current input_page, already advanced by the last non-empty reply; if
                // the last reply was empty, the same page is asked for again.
                getRequest();
            }
        });

    }

    /**
     * 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_heimingdanguanliye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_heimingdanguanliye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 网络请求
     */
    public void getRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_LISTS, json, handler, 1, true, "");
    }

    /**
     * 解除拉黑
     */
    public void getDoRequest(int account_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("ban_account_id", account_id);
            json.put("action", "open");                         // 操作类型：open 解除
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each removal gets a new handler that holds this id, so two overlapping removals each
        // carry their own id to their own reply.
        UIHndler doHandler = new UIHndler(this);
        doHandler.doAccountId = account_id;
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, json, doHandler, 2, true, "");
    }

    /**
     * 处理请求结果
     */
    private void handler(Message msg) {
        // msg.obj holds a fastjson JSONObject; status 0 means success, and otherwise the server
        // message is shown.
        switch (msg.what) {

            /* 黑名单列表 */
            case 2114: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // The page check below reads input_page before it advances. For example, a
                    // page 1 reply with 10 rows clears old rows, appends 10 and sets input_page to
                    // 2; a later page 2 reply with no rows appends nothing and leaves it at 2.
                    com.alibaba.fastjson.JSONObject pagination = data.getJSONObject("pagination");

                    // 第一页时清空旧数据
                    if (input_page == 1)
                        list_data.clear();

                    // 页数增加
                    if (list.size() != 0)
                        input_page = input_page + 1;

                    // 赋值
                    JsonUtils.get().getBlacklist(list, pagination, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoBlacklist> list = (List<InfoBlacklist>) obj;
                            // Rows are appended here; old rows were cleared above only for page 1.
                            list_data.addAll(list);
                            // Shows the empty view when list_data ends up empty.
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }

                // 刷新状态
                refreshLayout.finishLoadmore(500);
                // Both finish calls run after success and failure alike, so either spinner stops
                // in both cases, each after 500 ms.
                refreshLayout.finishRefresh(500);

                break;
            }

            /* 解除拉黑 */
            case 2115: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    // Every row with the stored id is removed, duplicates included; an id that
                    // isn't in the list leaves it unchanged.
                    Iterator<InfoBlacklist> it = list_data.iterator();
                    while(it.hasNext()){
                        InfoBlacklist blacklist = it.next();
                        if(account_id == blacklist.account_id)
                            it.remove();
                    }
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            }
        }
    }

    /* ================================================== 监听 ================================================== */

    // 用户个人信息
    @Override
    public void onUserInfo(InfoBlacklist infoBlacklist) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        Intent intent = new Intent(this, InfoActivity.class);
        // The id goes as a string extra, built by concatenation.
        intent.putExtra("account_id", "" + infoBlacklist.account_id);
        startActivity(intent);
    }

    // 移出
    @Override
    public void onMoveout(InfoBlacklist infoBlacklist) {
        // Holds the id until the reply arrives, when the reply's handler writes its own carried id
        // here again.
        account_id = infoBlacklist.account_id;
        getDoRequest(infoBlacklist.account_id);
    }

    /**
     * 通常情况下使用的Handler类描述在UI线程中，如果这个类实例化后，某个Message要延时好久处理，只要Message还没被处理，
     * 说明Handler实例必然还在被引用着，而这个Handler实例一定会引用它外部类实例本身(如Activity)，所以通常就会导致Activity无法被Gc，
     * 直到Message被处理。但当你finish你的Activity的时候，它将一直等到Message被处理完才会被回收.(内存泄漏->BUG)
     */
    private static class UIHndler extends Handler {
        WeakReference<BlacklistActivity> activityRef;
        /**
         * Null on the shared handler; set only on the per-removal handlers made in getDoRequest.
         */
        Integer doAccountId;

        public UIHndler(BlacklistActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BlacklistActivity activity = activityRef.get();
            if (activity != null) {
                // Restoring the id just before handler() makes case 2115 remove the row this
                // request was about, even if a later tap changed account_id.
                if (doAccountId != null)
                    activity.account_id = doAccountId;
                activity.handler(msg);
            }
        }
    }

}
