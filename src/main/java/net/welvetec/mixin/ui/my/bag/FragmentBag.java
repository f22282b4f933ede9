/*
 * Shows one bag tab as a three-column grid loaded page by page from the server, and lets the user
 * give or use the chosen item. onCreateView binds the views, registers with EventBus and loads
 * page 1. Pull-to-refresh, load-more and the bag refresh event all go through getList, and server
 * replies and dialog confirmations arrive as messages that handler() dispatches. input_page,
 * list_data and isNewAdapter are shared between the request side and handler(), and the goods_*
 * fields hold the item last reported by the click listener for the two bottom buttons.
 */
package net.welvetec.mixin.ui.my.bag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMyBag;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBag extends BaseFragment {
    private View view ;
    private String top_type ;
    // 背包列表
    @BindView(R.id.rv_bag)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    View empty_view ;

    @BindView(R.id.refresh_bag)
    SmartRefreshLayout refresh_bag;

    @BindView(R.id.bottom_btn)
    View bottom_btn ;

    // 底部两个按钮
    @BindView(R.id.tv_btn_left)
    TextView tv_btn_left ;

    @BindView(R.id.tv_btn_right)
    TextView tv_btn_right ;

    private AdapterMyBag adapter ;
    /**
     * Next page to request, starting at 1. It is reset to 1 for a fresh list and advanced only
     * after a page that returned items: page 1 with 20 items moves it to 2, and an empty page 2
     * leaves it at 2.
     */
    private int input_page = 1;
    /**
     * The adapter gets this same array instance, so it is cleared and appended in place and never
     * reassigned.
     */
    private JSONArray list_data = new JSONArray() ;
    private String goods_type ;
    private int goods_id ;
    private String goods_desc ;

    private int all_pages ;
    private Handler handler = new UIHndler(this);
    /**
     * Holds the fragment weakly so a queued message does not keep it alive; if the fragment is
     * already gone, the message is dropped.
     */
    public static class UIHndler extends Handler {
        WeakReference<FragmentBag> bagRef ;
        public UIHndler(FragmentBag fragment_bag){
            bagRef = new WeakReference<FragmentBag>(fragment_bag) ;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentBag fragmentBag = bagRef.get();
            if(fragmentBag != null){
                fragmentBag.handler(msg) ;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bag, container, false);
        ButterKnife.bind(this, view) ;
        // The guard stops a second registration when the view is created again, which EventBus
        // would reject with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initRecyclerView() ;
        empty_view.setBackgroundResource(R.color.color_noble_3);
        tv_btn_right.setText("立即使用");
        // top_type must be read before getList, because the request's type parameter is derived
        // from it.
        top_type = getArguments().getString("top_type" , "") ;
        getList(true , true);
        return view ;
    }


    private void initRecyclerView(){
        adapter = new AdapterMyBag(getActivity(), list_data);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnBagItemClickListener(new AdapterMyBag.OnBagItemClickListener() {
            @Override
            public void OnBagItemClick(boolean is_show_button, int good_id, String good_desc, String good_type) {
                goods_id = good_id ;
                goods_desc = good_desc ;
                goods_type = good_type ;
                if(is_show_button){
                    bottom_btn.setVisibility(View.VISIBLE);
                }else{
                    bottom_btn.setVisibility(View.GONE);
                }
            }
        });
        refresh_bag.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 so handler() clears the old items. The buttons are
                // hidden because the new list starts with nothing chosen.
                input_page = 1;
                getList(false, true);
                bottom_btn.setVisibility(View.GONE);
            }
        });

        refresh_bag.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps input_page as the last reply left it, and passes false so the
                // current selection survives the appended page.
                getList(false, false) ;
            }
        });
    }

    private boolean isNewAdapter ;

    /**
     * is_show_toas is forwarded to the request. is_set_new_adapter is kept in isNewAdapter for
     * handler(), which sees the value from the latest call. Each call asks for 20 items of the
     * tab's type at input_page.
     */
    private void getList(boolean is_show_toas, boolean is_set_new_adapter) {
        this.isNewAdapter = is_set_new_adapter ;
        JSONObject params = new JSONObject();
        try {
            params.put("page", input_page);
            params.put("type" , getType(top_type)) ;
            params.put("size" , 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.CHAT_SHOP_BAG_LISTS_V2, params, handler, 1, is_show_toas, "");
    }

    /**
     * Maps a tab title to the server's type filter. For example, 礼物 gives gift, while the
     * all-items title and any unlisted title both give an empty string.
     */
    private String getType(String top_type){
        if(StringUtil.isEqual(top_type , "全部")){
            return "" ;
        }else if(StringUtil.isEqual(top_type , "礼物")){
            return "gift" ;
        }else if(StringUtil.isEqual(top_type , "贵族")){
            return "noble" ;
        }else if(StringUtil.isEqual(top_type , "座位框")){
            return "seat" ;
        }else if(StringUtil.isEqual(top_type , "坐骑")){
            return "mount" ;
        }
        return "" ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued messages so no reply is handled after the views are torn down.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The title goes into the arguments rather than a constructor parameter, so it survives the
     * system recreating the fragment.
     */
    public static FragmentBag newInstance(String top_type) {
        FragmentBag f = new FragmentBag();
        Bundle args = new Bundle();
        args.putString("top_type", top_type);
        f.setArguments(args);
        return f;
    }

    @OnClick({R.id.tv_btn_left, R.id.tv_btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_left:
                // 赠送
                if(isGive(goods_type)){
                    return ;
                }

                com.alibaba.fastjson.JSONObject json_give = new com.alibaba.fastjson.JSONObject() ;
                json_give.put("goods_desc" , goods_desc) ;
                json_give.put("goods_id" , goods_id);
                json_give.put("from_type" , "bag_give");
                Intent give_intent = new Intent(getActivity() , RelationActivity.class) ;
                give_intent.putExtra("data" , json_give.toString()) ;
                startActivity(give_intent);
                break;
            case R.id.tv_btn_right:
                // 使用
                if(isUse(goods_type)){
                    return ;
                }
                new DialogWarning(getActivity() , "" , "是否确认使用该道具?" , handler).show();
                break;
        }
    }

    /**
     * Returns true, after telling the user why, when the item type cannot be used from the bag;
     * any other type returns false.
     */
    public boolean isUse(String goods_type){
        if(StringUtil.isEqual(goods_type , "prop")){
            ToastUtils.toastShort( "小鱼干可以前往签到活动中投喂锦鲤猫呦");
            return true;
        }else if(StringUtil.isEqual(goods_type , "gift")){
            ToastUtils.toastShort( "可在聊天室内打赏用户使用");
            return true ;
        }
        return false ;
    }

    public boolean isGive(String goods_type){
        if(StringUtil.isEqual(goods_type , "prop")){
            ToastUtils.toastShort( "小鱼干不可赠送好友");
            return true;
        }else if(StringUtil.isEqual(goods_type , "gift")){
            ToastUtils.toastShort( "可在和好友私聊时打赏对方");
            return true ;
        }
        return false ;
    }

    /**
     * Sends the use action for the item last clicked. In handler(), a successful reply hides the
     * buttons and triggers a bag refresh.
     */
    private void useBag(){
        JSONObject params = new JSONObject();
        try {
            params.put("id", goods_id);
            params.put("action", "use");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.CHAT_SHOP_BAG_USE, params, handler, 2 , false, "");
    }

    // 刷新背包
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        String type = event.getType() ;
        // Every live FragmentBag receives this event, so one successful use reloads page 1 of all
        // tabs and hides each tab's button bar.
        if(type.equals("event_bus_shop_refresh_bag")){
            input_page = 1 ;
            getList(true , true);
            bottom_btn.setVisibility(View.GONE);
        }
    }

    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_WARMING_SURE:
                // 使用背包
                useBag();
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                // 获取背包列表
                com.alibaba.fastjson.JSONObject cata_obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = cata_obj.getInteger("status");// 判定请求是否出错
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = cata_obj.getJSONObject("data");
                    data.getJSONObject("pagination");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    int size = list.size();
                    // An empty page leaves input_page unchanged, so the next load-more asks for
                    // the same page again.
                    if (size != 0) {
                        input_page += 1;
                    }
                    list_data.addAll(list);
                    // A new list (not a page more) starts with no item chosen.
                    if (isNewAdapter) adapter.setSelection(-1);
                    adapter.notifyDataSetChanged() ;
                } else {
                    ToastUtils.toastShort(cata_obj.getString("message"));
                }
                // Runs on the error branch too, so the empty view always follows what list_data
                // holds.
                ViewUtils.setEmptyView(empty_view , list_data.size());
                // Both finish calls run whichever gesture started the load, since the same path
                // serves refresh and load-more.
                refresh_bag.finishLoadmore(1);
                refresh_bag.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // 使用背包结果
                com.alibaba.fastjson.JSONObject use_obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // 判定请求是否出错
                if (use_obj.getInteger("status") == 0) {
                    bottom_btn.setVisibility(View.GONE);
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag", null));
                }
                ToastUtils.toastShort(use_obj.getString("message"));
                break;
            // A failed request only stops the refresh and load-more indicators; list_data and
            // input_page stay as they were.
            case Constants.WHAT_LOAD_FAIL:
                refresh_bag.finishLoadmore(1);
                refresh_bag.finishRefresh(1);
                break ;
        }
    }
}
