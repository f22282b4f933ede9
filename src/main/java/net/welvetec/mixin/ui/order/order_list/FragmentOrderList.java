/*
 * Shows one paged, pull-to-refresh list of orders for the order type passed in through its
 * arguments, filtered by a status tab (ing, over, cancel). Refresh, load-more and tab changes all
 * end in getRequest, which picks the endpoint from order_type and sends the status and page
 * number. The reply comes back as a Message to a per-request UIHndler and is applied by
 * handler(Message), which fills list_data, advances input_page and stops the refresh indicators.
 * input_page and input_order_status are the shared state that each request reads and each reply or
 * tab change updates.
 */
package net.welvetec.mixin.ui.order.order_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterOrderListPublic;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;

public class FragmentOrderList extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tab_layout;

    private View view;//根视图
    private AdapterOrderListPublic adapter;//适配器

    /**
     * Next page to request. refresh and tab changes reset it to 1, and it goes up by one only
     * after a reply that carried at least one row.
     */
    private int input_page = 1;//页码
    /**
     * Rows behind the list. handler(Message) clears it on a page-1 reply and appends each reply's
     * rows, and item clicks read it by position.
     */
    private JSONArray list_data = new JSONArray();
    private String input_order_status = "ing";// ing over cancel

    private String order_type = "";//boss_normal、boss_feature、hunter_normal、hunter_feature

    //新建Handler，传参弱引用，防止内存泄漏
    private Handler handler = new UIHndler(this);
    /**
     * Handler of the newest request. UIHndler forwards a reply only when it is this instance, so
     * each getRequest call silences replies to earlier requests.
     */
    private Handler requestHandler;

    /**
     * Holds the fragment weakly so a pending message does not keep it alive; once the fragment is
     * collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        //弱引用，在垃圾回收的时候会进行回收
        WeakReference<FragmentOrderList> fragmentRef;

        public UIHndler(FragmentOrderList fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentOrderList fragment = fragmentRef.get();
            // The field handler is never assigned to requestHandler, so it forwards nothing and
            // serves only for post().
            if (fragment != null && fragment.requestHandler == this) {
                fragment.handler(msg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hunter_public_list, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null, so the fragment has to come from newInstance.
        // order_type is read here, before initListView, because the adapter is built with it.
        order_type = getArguments().getString("type", "");
        initView();
        initListView();
        return view;
    }

    public static FragmentOrderList newInstance(String type) {
        FragmentOrderList fragment = new FragmentOrderList();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent pagers compare this value to locate a page. It holds the type read in
     * onCreateView, not later edits to the arguments.
     */
    public String getType() {
        return order_type;
    }

    private void initView(){
        tv_empty.setText("还没有订单，赶快来一发吧！~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        tab_layout.setTabData(Constants.ORDER_STATUS);
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions map to the three statuses in tab order, and any other position keeps
                // the previous status. Example: tapping tab 1 sets "over", resets to page 1 and
                // requests with the loading indicator shown.
                if (position == 0){
                    input_order_status = "ing";
                }else if (position == 1){
                    input_order_status = "over";
                }else if (position == 2){
                    input_order_status = "cancel";
                }
                input_page = 1;
                getRequest(true);
            }
            @Override
            public void onTabReselect(int position) {}
        });
        //监听刷新和加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadmore();
            }
        });
    }

    private void initListView(){
        adapter = new AdapterOrderListPublic(list_data, getContext(), order_type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (ClickUtils.isFastClick()){
                return;
            }
            // Looks the row up by the clicked position in list_data, so it relies on rows being
            // shown in list_data order. The detail screen opens only when isOpenP2p is true;
            // otherwise the click does nothing.
            JSONObject jsonObject = list_data.getJSONObject(position);
            if (LxStorageUtils.isOpenP2p(getContext())) {
                Intent intent = new Intent(getContext(), OrderDetailCommonActivity.class);
                intent.putExtra("order_no", jsonObject.getString("order_no"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        // Loads the whole list again from page 1, the same as a pull to refresh.
        refresh();
    }

    public void refresh(){
        // Posted rather than run inline, so the page reset and the request run on handler's thread
        // after the current call returns.
        handler.post(() -> {
            input_page = 1;
            getRequest(false);
        });
    }
    /**
     * Leaves input_page as is, since it already points past the last page that returned rows.
     * Example: after page 1 returns 10 rows, input_page is 2 and this asks for page 2. If page 2
     * is empty, input_page stays 2 and the next load-more asks for page 2 again.
     */
    public void loadmore(){
        handler.post(() -> {
            getRequest(false);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted refresh runnables and any pending reply so neither runs against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        if (requestHandler != null)
            requestHandler.removeCallbacksAndMessages(null);
    }

    public void getRequest(boolean isLoadingShow) {
        // An order_type other than the four known values leaves url empty.
        String url = "";
        if ("boss_normal".equals(order_type)){
            url = WebUrl.ORDER_BOSS_LIST;
        }else if ("boss_feature".equals(order_type)){
            url = WebUrl.FEATURE_BOSS_LISTS;
        }else if ("hunter_normal".equals(order_type)){
            url = WebUrl.ORDER_HUNTER_LIST;
        }else if ("hunter_feature".equals(order_type)){
            url = WebUrl.FEATURE_HUNTER_LISTS;
        }
        org.json.JSONObject input = new org.json.JSONObject();
        // A failed put is only logged, and the request is still sent with whatever fields were
        // set.
        try {
            input.put("status", input_order_status);
            input.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the latest request's reply is read by handler(Message).
        requestHandler = new UIHndler(this);
        LxRequest.getInstance().request(getActivity(), url, input, requestHandler, 1, isLoadingShow, "");
    }

    private void handler(Message msg){
        // Only WHAT_LOAD_SUCCESS messages are handled; any other what leaves the list and the
        // refresh indicators as they are.
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            // Status 0 means the reply carries data.list. Any other status shows the reply's
            // message as a toast and leaves list_data unchanged.
            if (jsonObject.getInteger("status") == 0){
                JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                // A page-1 reply replaces the rows instead of appending, which is how refresh and
                // tab switches drop old rows.
                if (input_page == 1) {
                    list_data.clear();
                }
                if (array.size() != 0) {
                    input_page++;
                }
                list_data.addAll(array);
                // Shows or hides the empty view from the new row count before the adapter redraws.
                ViewUtils.setEmptyView(emptyView, list_data.size());
                adapter.notifyDataSetChanged();
            }else{
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            // Both indicators are finished with a 500 ms delay, whichever one started the request,
            // and also after an error status.
            refreshLayout.finishLoadmore(500);
            refreshLayout.finishRefresh(500);
        }
    }

}
