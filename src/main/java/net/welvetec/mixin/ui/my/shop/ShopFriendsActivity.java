/*
 * Lets the user pick a friend to receive an item from their bag. Friends are fetched page by page
 * through a pull-to-refresh list. When the screen was opened with shop_type "bag", tapping a
 * friend opens a confirmation dialog, and confirming it sends the give request for goods_id. A
 * successful give posts a bag refresh event and closes the screen. Each reply and the dialog's
 * confirmation arrive through the weakly held Handler in handler(Message).
 */
package net.welvetec.mixin.ui.my.shop;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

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

    private AdapterRelationList adapter;
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to fetch, starting at 1; pull-to-refresh resets it, and it advances only when a
     * reply brings rows.
     */
    private int input_page = 1;

    /**
     * Raw price JSON taken from the intent; when not empty, its entries are appended to
     * list_price.
     */
    private String price = "";//价格json
    private JSONArray list_price = new JSONArray();
    /**
     * Id of the bag item to give; stays 0 when the intent carries none.
     */
    private int goods_id = 0;
    private String goods_desc = "";
    /**
     * Only "bag" turns a tap on a friend into a give dialog.
     */
    private String shop_type = "";

    /**
     * -1 until a friend is tapped.
     */
    private int to_account_id = -1;//被送出礼物人的ID
    private String to_nickname = "";//被送礼人的昵称

    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<ShopFriendsActivity> activityRef;

        public UIHndler(ShopFriendsActivity activity) {
            activityRef = new WeakReference<>(activity);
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
        if (StringUtil.isNotNull(price))
            list_price.addAll(JSONArray.parseArray(price));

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
    }

    private void initListView() {
        adapter = new AdapterRelationList(list_data, weak.get(), "shop");
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1; the reply handler then clears the old rows.
                input_page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load more asks for input_page as it stands, which the last non-empty reply
                // already advanced.
                getRequest();
            }
        });
    }

    @Override
    public void onRoomInfo(String info) {
    }

    @Override
    public void onItemClick(int i) {
        // i indexes list_data, the array the adapter shows and the replies refill.
        JSONObject info = list_data.getJSONObject(i);
        to_account_id = JsonUtils.getJsonInteger(info, "account_id");
        to_nickname = info.getString("nickname");

        itemClick();
    }

    private void itemClick() {
        // The dialog is given the handler; handler(Message) treats WHAT_WARMING_SURE as its
        // confirmation and then sends the give request. For any other shop_type a tap only records
        // the friend.
        if ("bag".equals(shop_type)) {
            //背包
            new DialogWarning(weak.get(), "", "确定赠送给  " + to_nickname + "  " + goods_desc, handler).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // The reply is appended to the list, or replaces it when input_page is 1.
            object.put("action", "all");
            object.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_RELATION_LISTS, object, handler, 1, false, "");
    }

    private void useBag() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id", goods_id);
            object.put("action", "give");
            object.put("to_account_id", to_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gives goods_id to the tapped friend, without a loading indicator.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SHOP_BAG_USE, object, handler, 2, false, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject obj;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://好友列表
                obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                    JSONArray listData = JsonUtils.getJsonArray(data, "list");
                    // Example: page 1 returns 20 rows, so the list is cleared and filled and
                    // input_page becomes 2; a later load more that returns 0 rows keeps input_page
                    // at 2, so the next load more asks for page 2 again.
                    if (input_page == 1) list_data.clear();
                    if (listData.size() != 0) input_page++;
                    list_data.addAll(listData);
                    // Shows the empty view when the combined list has no rows.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                // Both indicators are stopped after either outcome so neither spinner keeps
                // running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://背包赠送好友
                obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    // Posted before finish so the bag screen can reload; the event carries no
                    // payload.
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag", null));
                    finish();
                }
                // The server message is shown for success and failure alike.
                ToastUtils.toastShort(obj.getString("message"));
                break;
            case Constants.WHAT_WARMING_SURE://确定
                //赠送背包礼物
                useBag();
                break;
        }
    }
}
