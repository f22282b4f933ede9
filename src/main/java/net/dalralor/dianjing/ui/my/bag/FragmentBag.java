/*
 * Shows one category of the user's bag as a three-column grid with pull-to-refresh and paged
 * loading, and lets the user give or use a selected item. Requests go through LxRequest with the
 * UIHndler as callback, so responses reach handler(Message), which appends pages to list_data and
 * either rebuilds or refreshes the adapter. Paging state is shared: input_page is the next page to
 * ask for, all_pages comes from the last list response, and isNewAdapter is set by each getList
 * call for the response to read. A refresh-bag EventBus event reloads from page one.
 */
package net.dalralor.dianjing.ui.my.bag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterMyBag;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBag extends BaseFragment {
    @BindView(R.id.rv_bag)
    RecyclerView rv_bag;
    @BindView(R.id.emptyView)
    View empty_view;
    @BindView(R.id.refresh_bag)
    SmartRefreshLayout refresh_bag;
    @BindView(R.id.bottom_btn)
    View bottom_btn;
    @BindView(R.id.btn_bag_give)
    Button btn_bag_give;
    @BindView(R.id.btn_bag_use)
    Button btn_bag_use;

    /**
     * Written by every getList call and read when a list response is handled, so the response sees
     * the value from the most recent call.
     */
    private boolean isNewAdapter;

    private String top_type;
    /**
     * Next page to request. It starts at 1 and only advances when a response carries items.
     */
    private int input_page = 1;
    private int all_pages;
    private AdapterMyBag adapter;
    private JSONArray list_data = new JSONArray();
    private Handler handler = new UIHndler(this);
    private View view;
    /**
     * Selection from the last grid click, used by the give and use actions. It is not cleared when
     * the bottom bar is hidden.
     */
    private int goods_id;
    private String goods_desc;
    private String goods_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bag, container, false);
        ButterKnife.bind(this,view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        empty_view.setBackgroundResource(R.color.color_dress);
        top_type = getArguments().getString("top_type","");
        // Passing true for isNewAdapter makes the first list response rebuild the adapter through
        // initRecyclerView.
        getList(true,true);
        initRecyclerView();
        return view;
    }

    /**
     * Creates a fresh adapter over list_data and re-registers the click, refresh and load-more
     * listeners. It runs from onCreateView and again whenever a list response is handled with
     * isNewAdapter set.
     */
    private void initRecyclerView() {
        adapter = new AdapterMyBag(getActivity(),list_data);
        rv_bag.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_bag.setAdapter(adapter);
        adapter.setOnBagItemClickListener(new AdapterMyBag.OnBagItemClickListener() {
            @Override
            public void OnBagItemClick(boolean isClick,int goods_id,String goods_desc,String goods_type) {
                FragmentBag.this.goods_id = goods_id;
                FragmentBag.this.goods_desc = goods_desc;
                FragmentBag.this.goods_type = goods_type;
                if (isClick){
                    bottom_btn.setVisibility(View.VISIBLE);
                }else {
                    bottom_btn.setVisibility(View.GONE);
                }

            }
        });
        refresh_bag.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response clear list_data before adding.
                input_page = 1;
                getList(false,true);
                bottom_btn.setVisibility(View.GONE);
            }
        });
        refresh_bag.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // input_page is one past the last non-empty page received. For example, with
                // all_pages 3 and three non-empty pages loaded it is 4, so loading stops without a
                // request.
                if (input_page > all_pages) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                getList(false,false);
            }
        });
    }

    /**
     * Sends the page and this tab's type. isShowDialog is passed on to LxRequest, and isNewAdapter
     * is kept for the response handler.
     */
    private void getList(boolean isShowDialog,boolean isNewAdapter) {
        this.isNewAdapter = isNewAdapter;
        JSONObject param = new JSONObject();
        try {
            param.put("page",input_page);
            param.put("type",getType(top_type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.CHAT_SHOP_BAG_LISTS_V2,param,handler,1,isShowDialog,"");
    }

    /**
     * Maps a tab title to the server type. 全部 and any unknown title both give an empty type.
     */
    private String getType(String top_type) {
        if (StringUtil.isEqual(top_type, "全部")){
            return "";
        } else if (StringUtil.isEqual(top_type, "打赏礼物")){
            return "gift";
        } else if (StringUtil.isEqual(top_type, "贵族")){
            return "noble";
        } else if (StringUtil.isEqual(top_type, "座位框")){
            return "seat";
        } else if (StringUtil.isEqual(top_type, "坐骑")){
            return "mount";
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops messages already queued so they are not handled against the views of a destroyed
        // layout.
        handler.removeCallbacksAndMessages(null);
    }

    public static FragmentBag newInstance(String top_type) {
        FragmentBag fragmentBag = new FragmentBag();
        Bundle bundle = new Bundle();
        bundle.putString("top_type",top_type);
        fragmentBag.setArguments(bundle);
        return fragmentBag;
    }

    @OnClick({R.id.btn_bag_give, R.id.btn_bag_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bag_give:
                // isGive returns true, after showing a toast, for types that cannot be given here,
                // which ends the click.
                if (isGive(goods_type)) return;
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("goods_desc",goods_desc);
                jsonObject.put("goods_id",goods_id);
                jsonObject.put("from_type", "bag_give");
                Intent intent = new Intent(getActivity(), RelationActivity.class);
                // The selection is passed as a JSON string extra with from_type bag_give.
                intent.putExtra("data",jsonObject.toString());
                startActivity(intent);
                break;
            case R.id.btn_bag_use:
                if (isUse(goods_type)) return;
                // The dialog is given this fragment's handler. Case 2165 in handler(Message) is
                // what calls useBag.
                new DialogWarning(getActivity(),"","是否确认使用该道具?",handler).show();
                break;
        }
    }

    /**
     * Receives the selected goods type despite the parameter name. prop and gift are blocked with
     * a hint, and every other type may be used.
     */
    public boolean isUse(String top_type) {
        if (StringUtil.isEqual(top_type, "prop")){
            ToastUtils.toastShort("小鱼干可以前往签到活动中投喂锦鲤猫呦");
            return true;
        } else if (StringUtil.isEqual(top_type, "gift")){
            ToastUtils.toastShort("可在聊天室内打赏用户使用");
            return true;
        }
        return false;
    }

    public boolean isGive(String top_type) {
        if (StringUtil.isEqual(top_type, "prop")){
            ToastUtils.toastShort("小鱼干不可赠送好友");
            return true;
        } else if (StringUtil.isEqual(top_type, "gift")){
            ToastUtils.toastShort("可在和好友私聊时打赏对方");
            return true;
        }
        return false;
    }

    private void useBag(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",goods_id);
            jsonObject.put("action","use");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the stored goods_id with action use, without a loading dialog.
        LxRequest.getInstance().request(getActivity(),WebUrl.CHAT_SHOP_BAG_USE,jsonObject,handler,2,false,"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        String what = event.getType();
        switch (what) {
            case "event_bus_shop_refresh_bag":
                input_page = 1;
                getList(true,true);
                bottom_btn.setVisibility(View.GONE);
            break;
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // result of using a bag item
            case 2115:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject)msg.obj;
                // On success the bar is hidden and the refresh event is posted. The server message
                // is toasted whether or not the use succeeded.
                if (obj.getInteger("status")==0) {
                    bottom_btn.setVisibility(View.GONE);
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag",null));
                }
                ToastUtils.toastShort(obj.getString("message"));
                break;
            // bag list page
            case 2114:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)msg.obj;
                if (jsonObject.getInteger("status")==0) {
                    com.alibaba.fastjson.JSONObject data_json = jsonObject.getJSONObject("data");
                    //总页数
                    all_pages = JsonUtils.getJsonInteger(data_json.getJSONObject("pagination"),"pages");
                    JSONArray data_list = JsonUtils.getJsonArray(data_json, "list");
                    // Page 1 replaces the list and later pages append. For example, if input_page
                    // is 1 and 12 items come back, the list is cleared, 12 items are stored and
                    // input_page moves to 2. An empty page leaves input_page unchanged.
                    if (input_page == 1) list_data.clear();
                    if (data_list.size()!=0) input_page++;
                    list_data.addAll(data_list);
                    // Rebuilding replaces the adapter and its listeners. Otherwise the existing
                    // adapter is told that list_data changed.
                    if (isNewAdapter){
                        initRecyclerView();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Runs on both success and failure, so the empty view and both loading indicators
                // are settled after every list response.
                ViewUtils.setEmptyView(empty_view,list_data.size());
                refresh_bag.finishLoadmore(1);
                refresh_bag.finishRefresh(1);
                break;
            case 2165:
                //点击确定使用背包
                useBag();
                break;
            // Only stops the refresh and load-more indicators.
            case 2160:
                refresh_bag.finishLoadmore(1);
                refresh_bag.finishRefresh(1);
                break;
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. A message arriving after
     * the fragment has been collected is dropped.
     */
    public static class UIHndler extends Handler {
        WeakReference<FragmentBag> fragmentRef;

        public UIHndler(FragmentBag fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentBag fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }
}
