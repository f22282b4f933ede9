/*
 * Lets the user pick a friend from a paged relation list and give a bag item to them. Intent
 * extras supply the item id, its description and shop_type; initListView wires the adapter and
 * pull-to-refresh, and getRequest fetches pages whose replies come back through UIHndler into
 * handler(Message). Tapping a row stores the friend's account_id and nickname in fields and, for
 * the bag shop type only, opens a confirmation dialog given the same handler; a 2168 message then
 * sends the give request using those fields, and a successful 2115 reply posts a bag refresh event
 * and closes the screen.
 */
package net.dalralor.dianjing.ui.my.shop;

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
import net.dalralor.dianjing.adapter.AdapterRelationList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ShopFriendsActivity extends BaseActivity implements AdapterRelationList.OnInterfaceListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;


    /**
     * Rows shown by the adapter; a page-1 reply replaces its contents, later pages append to it,
     * and onItemClick indexes it by list position.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to request; reset to 1 on refresh and advanced only when a page comes back
     * non-empty.
     */
    private int input_page = 1;

    private String price = "";
    private JSONArray list_price = new JSONArray();
    private int goods_id = 0;
    private String goods_desc = "";
    private String shop_type = "";

    /**
     * Friend chosen by the last row tap, -1 until a row is tapped; useBag sends this id, so a give
     * request has to follow onItemClick.
     */
    private int to_account_id = -1;
    private String to_nickname = "";

    private AdapterRelationList adapter;
    /**
     * Holds the activity only weakly, so queued replies do not keep a closed screen alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_all);

        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("赠送好友");
        tv_empty.setText("暂无数据~");

        try {
            shop_type = getIntent().getStringExtra("shop_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        shop_type = StringUtil.checkStringNull(shop_type);


        try {
            price = getIntent().getStringExtra("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price extra is treated as a JSON array string, and its elements are appended to
        // list_price only when isNotNull accepts it.
        if (StringUtil.isNotNull(price)) {
            list_price.addAll(JSONArray.parseArray(price));
        }


        try {
            goods_id = getIntent().getIntExtra("goods_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            goods_desc = getIntent().getStringExtra("goods_desc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logs.e("shop_type = " + shop_type
                + ", price = " + price
                + ", goods_id = " + goods_id
                + ", goods_desc = " + goods_desc);
    }

    private void initListView() {
        adapter = new AdapterRelationList(list_data, this, "shop");
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        // Starts the first load; both listeners below reach getRequest, refresh after resetting
        // the page to 1 and load-more with the page as it stands.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                input_page = 1;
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
    public void onRoomInfo(String room_info) {
    }

    @Override
    public void onItemClick(int position) {
        // The position must be within list_data, which holds the same rows handed to the adapter
        // after each page.
        JSONObject object = list_data.getJSONObject(position);
        to_account_id = JsonUtils.getJsonInteger(object, "account_id");
        to_nickname = object.getString("nickname");
        itemClick();
    }

    private void itemClick() {
        // Only the bag shop type opens the confirmation; for any other type, including a missing
        // extra, the tap only records the friend.
        if ("bag".equals(shop_type)) {
            new DialogWarning(this,
                    "",
                    "确定赠送给  " + to_nickname + "  " + goods_desc,
                    handler).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so no response handling runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "all");
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(this, WebUrl.USER_RELATION_LISTS, params, handler, 1, false, "");
    }

    private void useBag() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", goods_id);
            params.put("action", "give");
            params.put("to_account_id", to_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(this, WebUrl.CHAT_SHOP_BAG_USE, params, handler, 2, false, "");
    }

    /**
     * Dispatches replies by message code; each reply is a fastjson object whose status is 0 on
     * success and whose message is shown to the user.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONArray list = JsonUtils.getJsonArray(object.getJSONObject("data"), "list");
                    // Example: a refresh sets input_page to 1, and a 10-row reply clears the old
                    // rows, adds 10 and moves to page 2; a later empty page adds nothing and
                    // leaves input_page at 2, so the next load-more asks for page 2 again.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (list.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(list);
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                // Both loaders are finished whatever the status, since either a refresh or a
                // load-more may have started this request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case 2115: {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                // On success a bag refresh event is posted before the screen closes; the server
                // message is toasted in both cases.
                if (status == 0) {
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag", null));
                    finish();
                }
                ToastUtils.toastShort(object.getString("message"));
                break;
            }
            // Starts the give request for the friend stored by the last row tap.
            case 2168: {
                useBag();
                break;
            }
        }
    }

    /**
     * Forwards each message to the activity's handler method unless the activity has already been
     * garbage-collected, in which case the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ShopFriendsActivity> activityRef;

        public UIHndler(ShopFriendsActivity activity) {
            activityRef = new WeakReference<ShopFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShopFriendsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
