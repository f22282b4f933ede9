/*
 * Shows the user's service listings in a paged list with pull-to-refresh and load-more, and lets
 * the user create, edit, list, unlist or delete entries. onStart reloads from page 1, so returning
 * from the editor refreshes the list. Network replies and row actions arrive on the same
 * weak-referenced Handler, which is also given to the adapter and the warning dialog.
 * handler(Message) dispatches list data, operation results, and action messages that become
 * operateGoods requests. Deletion takes two messages: the first stores the row and opens a confirm
 * dialog, and the second sends the delete.
 */
package net.dalralor.dianjing.ui.order.feature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFeatureGoods;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;

/**
 * 淘服务列表 （女用户和打手用户）
 */
public class FeatureGoodsListActivity extends BaseActivity {

    /**
     * Accumulates rows across pages; it is cleared only when a page-1 reply arrives.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to request; starts at 1 and advances only after a non-empty page.
     */
    private int input_page = 1;
    private AdapterFeatureGoods adapter;
    /**
     * Mapped in initView: "girl" becomes "play", any other non-empty value becomes "score", and
     * null or empty becomes empty. Forwarded to the editor as "type".
     */
    private String input_type = ""; // girl play
    private String input_game = ""; // game

    /**
     * Updated from each successful list reply. When this is false, btn_create shows
     * reason_not_create instead of opening the editor.
     */
    private boolean is_can_create = true;   //是否可以新建商品
    private String reason_not_create = "";

    /**
     * Row chosen for deletion, kept between the 2128 message that opens the confirm dialog and the
     * 2165 message that sends the delete.
     */
    private JSONObject object_delete;//删除的对象

    /* 根布局视图 */
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly; messages that arrive after it has been collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FeatureGoodsListActivity> activityRef;

        public UIHndler(FeatureGoodsListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureGoodsListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 with the loading flag set each time the screen starts, including
        // after returning from the editor.
        input_page = 1;
        getGoodsRequest(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards pending replies and queued actions so none reach handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_feature_good);
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("淘服务");
        try {
            input_game = getIntent().getStringExtra("game");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input_type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtil.isNotNull(input_type)) {
            //1.判断是否是女号
            input_type = "girl".equals(input_type) ? "play" : "score";
        } else {
            input_type = "";
        }


    }

    public void click(View view) {
        // Ignores rapid repeat taps so the editor is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_create:
                if (!is_can_create) {
                    ToastUtils.toastShort(reason_not_create);
                    return;
                }

                openActivity(CreateFeatureGoodsActivity.class,
                        "type", input_type, "game", input_game);

                break;
        }
    }

    private void initListView() {
        // The adapter gets the same handler, so it can post row actions into handler(Message).
        adapter = new AdapterFeatureGoods(list_data, this, handler);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                // Refresh restarts at page 1 without the loading flag. Load-more reuses the
                // current input_page, which the previous non-empty reply already advanced.
                input_page = 1;
                getGoodsRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getGoodsRequest(false);
            }
        });
    }


    public void getGoodsRequest(boolean show) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the page number is sent; the 2114 branch of handler reads the list reply.
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_USER_LISTS, jsonObject, handler, 1, show, "");
    }

    //action 动作 id 商品的id
    public void operateGoods(String id, String action) {
        // Sends one action for one goods id; the callers here use "upper", "under" and "delete".
        // On a status 0 reply, the 2115 branch reloads from page 1.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, jsonObject, handler, 2, true, "");
    }

    private void handler(Message msg) {     //handle run on ui thread
        JSONObject response = null;
        switch (msg.what) {

            //请求商品的列表
            case 2114:
                // Both loading animations end on every list reply, success or not, so neither
                // indicator stays running.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                response = (JSONObject) msg.obj;
                int status_ = response.getInteger("status");
                if (status_ == 0) {
                    JSONObject data_object = response.getJSONObject("data");
                    String can_create_ = data_object.getString("can_create");
                    // A missing or empty can_create keeps the previous permission; "Y" allows
                    // creating and any other value blocks it. The reason is overwritten on every
                    // successful reply.
                    if (StringUtil.isNotNull(can_create_)) {
                        is_can_create = "Y".equals(can_create_) ? true : false;
                    }
                    reason_not_create = data_object.getString("reason");

                    JSONArray jsonArray = JsonUtils.getJsonArray(data_object, "list");
                    // Trace: page 1 returns 10 rows, so the list is cleared and filled and
                    // input_page becomes 2. A later load-more of page 2 that returns 0 rows
                    // appends nothing and leaves input_page at 2.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (jsonArray.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(jsonArray);
                    // Shows or hides the empty view based on the combined row count.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    String mine = response.getString("message");
                    ToastUtils.toastShort(mine);
                }
                break;

            case 2115:
                response = (JSONObject) msg.obj;
                int status_operate = response.getInteger("status");
                // On success, reloads from the first page so the changed row shows its new state;
                // on failure, only shows the server message.
                if (status_operate == 0) {
                    input_page = 1;
                    getGoodsRequest(true);
                } else {
                    String message = response.getString("message");
                    ToastUtils.toastShort(message);
                }

                break;

            //上架商品
            case 2120:
                response = (JSONObject) msg.obj;
                // Sends the "upper" action for the goods id carried in the message object.
                Integer upper_id = response.getInteger("id");
                operateGoods(upper_id + "", "upper");
                break;

            //下架商品
            case 2121:
                response = (JSONObject) msg.obj;
                Integer down_id = response.getInteger("id");
                // Sends the "under" action for the goods id carried in the message object.
                operateGoods(down_id + "", "under");
                break;

            //删除商品
            case 2128:
                // Only stores the row and asks for confirmation; no request is sent until a 2165
                // message arrives.
                object_delete = (JSONObject) msg.obj;
                new DialogWarning(FeatureGoodsListActivity.this, "", "您确认要删除此个性服务吗?删除后该服务所有数据将会清空且不可恢复。", handler)
                        .show();
                break;

            //删除商品
            case 2165:
                // Relies on an earlier 2128 message having set object_delete; the id comes from
                // that stored row, not from msg.obj.
                Integer del_id = object_delete.getInteger("id");
                operateGoods(del_id + "", "delete");
                break;

            case 2129:
                response = (JSONObject) msg.obj;
                // Passes the whole row as a JSON string with come_from "edit", which the editor
                // parses in its edit branch.
                openActivity(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", response.toString());

                break;


        }
    }

}
