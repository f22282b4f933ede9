/*
 * Shows one page-by-page list of orders for the order type passed in its arguments, filtered by a
 * status picked on a segmented tab. Tab changes, pull-to-refresh and load-more all end in
 * getRequest, which picks an endpoint from order_type and sends the status and page number. Each
 * request gets a fresh UIHndler stored in requestHandler, so handler(Message) reads only the
 * newest reply; it then replaces or extends list_data, which the adapter reads by reference.
 * input_page is shared by these paths: it is reset to 1 for a new status or a refresh and advanced
 * only when a page brings rows. Tapping a row opens one of three detail screens, chosen by a
 * stored flag and the order's status.
 */
package net.dalralor.dianjing.ui.order.order_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterOrderListPublic;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.order.order_common.OrderDetailCommonActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderDetailActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderDetailChatActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;

public class FragmentOrderList extends BaseFragment {
    @BindView(R.id.tab_layout)
    SegmentTabLayout tab_layout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    private View view;
    /**
     * Next page to ask for; reset to 1 on tab change and refresh, and advanced by handler(Message)
     * only after a page with rows.
     */
    private int input_page = 1;
    /**
     * Shared with the adapter by reference, so it is cleared and appended in place and never
     * reassigned.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterOrderListPublic adapter;
    /**
     * Sent as "status"; "ing" matches tab 0, which is shown first.
     */
    private String input_order_status = "ing";
    /**
     * getRequest maps the four known values to endpoints; any other value leaves the request URL
     * empty.
     */
    private String order_type = "";
    /**
     * Used only to post the refresh and load-more Runnables. It is never the requestHandler, so
     * any Message sent to it is dropped by UIHndler.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Replaced on every request, so a late reply to an older request is ignored.
     */
    private Handler requestHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hunter_public_list, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set, as newInstance does; the bundle is used without a null check.
        Bundle bundle = getArguments();
        order_type = bundle.getString("type", "");
        Logs.e("1 order_type = " + order_type);

        initView();
        initListView();
        return view;
    }

    /**
     * Stores the type under "type"; the parent pagers may later rewrite that same argument in
     * place.
     */
    public static FragmentOrderList newInstance(String order_type) {
        FragmentOrderList fragmentOrderList = new FragmentOrderList();
        Bundle bundle = new Bundle();
        bundle.putString("type", order_type);
        fragmentOrderList.setArguments(bundle);
        return fragmentOrderList;
    }

    /**
     * Returns the type read in onCreateView, so it is "" until this fragment's view has been
     * created; the parent pagers find pages by it.
     */
    public String getType() {
        return order_type;
    }

    private void initView() {

        tv_empty.setText("还没有订单，赶快来一发吧！~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);

        tab_layout.setTabData(Constants.ORDER_STATUS);
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions 0, 1 and 2 map to the three statuses; any other position keeps the
                // previous status but still reloads page 1.
                if (position == 0) {
                    input_order_status = "ing";
                } else if (position == 1) {
                    input_order_status = "over";
                } else if (position == 2) {
                    input_order_status = "cancel";
                }
                // Page 1 with a dialog; the old rows stay on screen until the reply arrives,
                // because handler(Message) clears the list only then.
                input_page = 1;
                getRequest(true);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        //刷新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadmore();
            }
        });
    }

    private void initListView() {
        adapter = new AdapterOrderListPublic(list_data, getContext(), order_type);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops rapid repeated taps.
                if (ClickUtils.isFastClick()) return;
                // The row position indexes list_data directly, the same array the adapter was
                // built on.
                JSONObject object = list_data.getJSONObject(position);
                // While the stored p2p flag is on, every order opens the common detail screen
                // whatever its status.
                if (LxStorageUtils.isOpenP2p(getContext())) {
                    Intent intent = new Intent(getContext(), OrderDetailCommonActivity.class);
                    intent.putExtra("order_no", object.getString("order_no"));
                    startActivity(intent);
                } else {
                    String status = "";
                    // Feature lists carry the state under "status", normal lists under
                    // "order_status".
                    if ("boss_feature".equals(order_type) || "hunter_feature".equals(order_type)) {
                        status = object.getString("status");
                    } else {
                        status = object.getString("order_status");
                    }
                    // Finished, cancelled or deleted orders open the plain detail screen; any
                    // other status, such as "ing", opens the chat screen for the order's im_group.
                    if ("over".equals(status) || "cancel".equals(status) || "delete".equals(status)) {
                        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                        intent.putExtra("order_no", object.getString("order_no"));
                        startActivity(intent);
                    } else {
                        OrderDetailChatActivity.start(context, object.getString("im_group"),
                                object.getString("order_no"));
                    }
                }
            }
        });

    }

    /**
     * Hook from the base fragment; loads page 1 without a dialog.
     */
    @Override
    public void getData() {
        refresh();
    }

    /**
     * Forwards messages only while the fragment is still reachable and this handler belongs to
     * the latest request; otherwise messages are dropped.
     */
    private static class UIHndler extends Handler {
        /**
         * Weak reference so queued messages do not keep a destroyed fragment in memory.
         */
        WeakReference<FragmentOrderList> listRef;

        public UIHndler(FragmentOrderList fragment) {
            listRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentOrderList fragment = listRef.get();
            if (fragment != null && fragment.requestHandler == this)
                fragment.handler(msg);
        }

    }

    //下拉刷新
    public void refresh() {
        // Posted, so the reset and request run in a later turn of the main loop, not inside the
        // refresh callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                input_page = 1;
                getRequest(false);
            }
        });
    }

    //上拉加载
    public void loadmore() {
        // Uses the current input_page. Example: after page 1 returned rows, input_page is 2 and
        // page 2 is asked for; if page 2 comes back empty, input_page stays 2 and the next
        // load-more asks for page 2 again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending Runnables and replies so handler(Message) cannot touch the views after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (requestHandler != null)
            requestHandler.removeCallbacksAndMessages(null);
    }

    public void getRequest(boolean isShowDiallog) {
        String url = "";
        if ("boss_normal".equals(order_type)) {
            url = WebUrl.ORDER_BOSS_LIST;
        } else if ("boss_feature".equals(order_type)) {
            url = WebUrl.FEATURE_BOSS_LISTS;
        } else if ("hunter_normal".equals(order_type)) {
            url = WebUrl.ORDER_HUNTER_LIST;
        } else if ("hunter_feature".equals(order_type)) {
            url = WebUrl.FEATURE_HUNTER_LISTS;
        }

        // The request body uses org.json, while replies are read as fastjson objects.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("status", input_order_status);
            object.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result arrives on requestHandler and only the latest request's is read by
        // handler(Message).
        requestHandler = new UIHndler(this);
        LxRequest.getInstance().request(getActivity(), url, object, requestHandler, 1, isShowDiallog, "");
    }

    private void handler(Message msg) {
        // Only what 2114 is handled, and obj must be a fastjson JSONObject.
        if (msg.what != 2114)
            return;

        JSONObject jo = (JSONObject) msg.obj;
        // Status 0 counts as success; any other status shows the server's message and leaves the
        // list unchanged.
        if (jo.getInteger("status") == 0) {
            JSONObject jdata = jo.getJSONObject("data");
            JSONArray list = jdata.getJSONArray("list");
            // Page 1 replaces the rows and later pages append. Example: page 1 with 10 rows gives
            // 10 rows and input_page 2; an empty page 2 leaves 10 rows and input_page 2.
            if (input_page == 1)
                list_data.clear();
            if (0 != list.size()) {
                input_page += 1;
            }
            list_data.addAll(list);

            // Shows or hides the empty view from the total row count, not from the size of this
            // page.
            ViewUtils.setEmptyView(emptyView, list_data.size());

            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.toastShort(jo.getString("message"));
        }
        // Both spinners are stopped after 500 ms whichever action started the request, on success
        // and on failure alike.
        refreshLayout.finishLoadmore(500);
        refreshLayout.finishRefresh(500);
    }
}
