/*
 * Shows one tag's seat or mount items in a three-column staggered grid, loaded from the server in
 * pages of up to 100. newInstance stores the type and id as arguments, and onCreateView reads them
 * back. refresh, doSearch and matching EventBus events reset to page 1 and send a request. The
 * reply comes back through a weakly held Handler to handler(), which merges the items into
 * list_data, chooses the selected item and posts it as an "event_refresh_dressup_selected" event.
 * Picks made in the adapter post that same event through onSelected.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterDressupList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentDressupChild extends BaseFragment implements AdapterDressupList.OnInterfaceListener{

    @BindView(R.id.rv_seatList)
    RecyclerView rv_seatList;
    @BindView(R.id.emptyView)
    View emptyView;

    private View view;
    /**
     * The adapter is built on this same array, so clearing or appending here changes what the grid
     * shows.
     */
    public JSONArray list_data = new JSONArray();
    private AdapterDressupList adapter;
    /**
     * The Handler holds the fragment only through a WeakReference, so a queued network reply does
     * not keep a destroyed fragment reachable.
     */
    private Handler handler = new UIHndler(this);
    private String input_type="";
    /**
     * The value -1 makes both requests leave out tag_id. onCreateView overwrites it with the "id"
     * argument.
     */
    private int input_id = -1;
    private String input_search;
    /**
     * This is the page the next request asks for. It goes up as soon as a request is sent, not
     * when the reply arrives, so it reads 2 while page 1 is still loading.
     */
    private int input_page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dressup_child, container, false);
        ButterKnife.bind(this,view);
        // getArguments() must not be null here, so the fragment has to be created through
        // newInstance.
        input_type = getArguments().getString("type");
        input_id = getArguments().getInt("id");
        initView();
        // The check keeps a recreated view from registering the fragment a second time, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }


    private void initView() {

        setEmptyView(false);

        adapter = new AdapterDressupList(getContext(),input_type,list_data);
        adapter.setInterfaceListener(this);
        rv_seatList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv_seatList.setAdapter(adapter);
    }

    public int getTId(){
        return input_id;
    }

    public static FragmentDressupChild newInstance(String type, int id) {
        FragmentDressupChild fragment = new FragmentDressupChild();
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putInt("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    public void doSearch(String type,int id,String key) {
        input_search = key;
        // The key is stored even when type or id do not match. A later refresh of this fragment
        // then sends it.
        if (type.equals(input_type) && id==input_id){
            refresh();
        }
    }

    public String getSearch(){
        return input_search;
    }

    public void refresh(){
        input_page = 1;
        // Any type other than "seat" loads the mount list.
        if ("seat".equals(input_type)){
            getSeatRequest();
        }else{
            getMountRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_refresh_dressup_child")){
            // This event carries a JSONObject with "id" and "type", and only the fragment matching
            // both reloads.
            JSONObject object = (JSONObject) event.getObject();
            int tid = JsonUtils.getJsonInteger(object,"id");
            String type = JsonUtils.getJsonString(object,"type");
            if (tid==input_id && type.equals(input_type)){
                refresh();
            }
        }else if (event.getType().equals("event_bus_shop_refresh_seat")){
            // The shop events carry a bare int id, and the event name fixes the type. For example,
            // "event_bus_shop_refresh_seat" with id 7 reloads page 1 only in the seat fragment
            // whose id is 7.
            int id = (int) event.getObject();
            String type = "seat";
            if (type.equals(input_type)){
                if (id==input_id){
                    input_page = 1;
                    getSeatRequest();
                }
            }
        }else if (event.getType().equals("event_bus_shop_refresh_mount")){
            int id = (int) event.getObject();
            String type = "mount";
            if (type.equals(input_type)){
                if (id==input_id){
                    input_page = 1;
                    getMountRequest();
                }
            }
        }
    }


    @Override
    public void getData() {
    }

    @Override
    public void onSelected(JSONObject object) {
        checkSelected(object);
    }

    /**
     * Unlike the JSONObject overload, this one leaves adapter.curr_index unchanged and only
     * re-posts the item at that index.
     */
    private void checkSelected(int index){
        JSONObject object = JsonUtils.getJsonObject(list_data,index);
        object.put("type",input_type);
        EventBus.getDefault().post(new IEvent("event_refresh_dressup_selected",object));
    }

    private void checkSelected(JSONObject object) {
        int id = JsonUtils.getJsonInteger(object,"id");
        // getIndex falls back to 0 for an id not in the list, so the first item gets highlighted.
        adapter.curr_index = getIndex(id);
        adapter.setData(list_data);
        object.put("type",input_type);
        EventBus.getDefault().post(new IEvent("event_refresh_dressup_selected",object));
    }

    private int getIndex(int id){
        for (int i = 0; i < list_data.size(); i++) {
            if (id==JsonUtils.getJsonInteger(list_data.getJSONObject(i),"id")){
                return i;
            }
        }
        return 0;
    }

    public void getSeatRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (input_id!=-1){
                params.put("tag_id",input_id);
            }
           // input_search is null until a search runs, and org.json's put then leaves the "search"
           // key out.
           params.put("search",input_search);
            params.put("page",input_page);
           params.put("size",100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is delivered to handler() as a WHAT_LOAD_SUCCESS or WHAT_LOAD_FAIL message.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_SEAT_LISTS_V2,params,handler,1,false,"");
        input_page++;
    }

    public void getMountRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (input_id!=-1){
                params.put("tag_id",input_id);
            }
            params.put("search",input_search);
            params.put("page",input_page);
            params.put("size",100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_MOUNT_LISTS,params,handler,1,false,"");
        input_page++;
    }


    private static class  UIHndler extends Handler {
        WeakReference<FragmentDressupChild> fragmentRef;
        public UIHndler(FragmentDressupChild fragment){
            fragmentRef = new WeakReference<FragmentDressupChild>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentDressupChild fragment = fragmentRef.get();
            if (fragment != null){
                fragment.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // response received; obj is the parsed JSON body
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status")==0){
                    JSONObject data = JsonUtils.getJsonObject(jsonObject,"data");
                    JSONArray list = JsonUtils.getJsonArray(data,"list");
                    JSONObject pagination = JsonUtils.getJsonObject(data,"pagination");
                    // The server's page number decides between replacing and appending. A reply
                    // for page 1 clears the list, and page 2 adds to it.
                    int page = JsonUtils.getJsonInteger(pagination,"page");
                    if (page==1){
                        list_data.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = JsonUtils.getJsonObject(list,i);
                        // contains compares items by content, so an item already present from an
                        // earlier page is not added twice.
                        if (!list_data.contains(object)){
                            list_data.add(object);
                        }
                    }
                    // A still-valid selection is kept and posted again. Otherwise the choice falls
                    // to the item whose status is "ing", or else the first item.
                    if (adapter.curr_index != -1&&adapter.curr_index<list_data.size()){
                        checkSelected(adapter.curr_index);
                        adapter.setData(list_data);
                    }else{
                        checkSelected(getCurrObject());
                    }
                }else{
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // This runs after both good and error statuses, so an error on an empty list shows
                // the empty view.
                setEmptyView(list_data.size()==0);
                break;
            // request failed; obj is the requested URL
            case Constants.WHAT_LOAD_FAIL:
                String url = (String) msg.obj;
                // Only failures of this fragment's two list URLs change the empty view.
                if (WebUrl.CHAT_SHOP_SEAT_LISTS_V2.equals(url)||WebUrl.CHAT_SHOP_MOUNT_LISTS.equals(url)){
                    setEmptyView(list_data.size()==0);
                }
                break;
        }
    }

    /**
     * Returns the first item whose status is "ing", otherwise item 0. On an empty list it returns
     * a new empty object.
     */
    private JSONObject getCurrObject(){
        if (list_data.size()==0){
            return new JSONObject();
        }else{
            for (int i = 0; i < list_data.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list_data,i);
                if ("ing".equals(JsonUtils.getJsonString(jsonObject,"status"))){
                    return jsonObject;
                }
            }
        }
        return JsonUtils.getJsonObject(list_data,0);
    }

    private void setEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            rv_seatList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rv_seatList.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending message, so no reply reaches the fragment after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
