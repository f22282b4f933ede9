/*
 * Shows a paged list of the accounts that visited the current user, with pull to refresh and load
 * more, and a menu to clear all visits or turn invisible mode on or off. Each request goes through
 * LxRequest with handler, and handler's switch applies the replies. A list reply merges a page
 * into list_data, a clear reply reloads from page 1, and an invisible reply flips and stores the
 * flag. input_page is the next page to request and is reset to 1 wherever the list is rebuilt.
 * Closing through close posts a refresh_my event before finishing.
 */
package net.welvetec.mixin.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFootList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来访记录
 */
public class FootActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.btn_left)
    ImageButton btn_left;

    /**
     * Rebuilt by initPop so that its second label matches the current invisible state.
     */
    private PopupSelectNormal popupSelectNormal;

    /**
     * Shared with the adapter; it is changed in place and the adapter is then notified.
     */
    private JSONArray list_data= new JSONArray();

    private AdapterFootList adapter;

    private String input_game="";
    private String input_sex="";
    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page arrives.
     */
    private int input_page=1;
    /**
     * "Y" means invisible mode is on; read from storage in initView and written back after a
     * successful toggle.
     */
    private String is_invisible="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot);

        initView();

        // Clearing the global flag before the first load keeps onStart, which follows onCreate,
        // from reloading page 1 a second time.
        Constants.IS_RELATION_CHANGE= false;
        getFootRequest(true);
        initListView();
    }

    private void initView(){
        setActionBarTitle("来访记录");

        tv_empty.setText("还没有人光顾，长时间在线并开启接单有助于提高曝光度哦");
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_relation,load_failed);

        this.is_invisible=LxStorageUtils.getUserInfo(weak.get(), "is_invisible");
        addImageButton(R.mipmap.ic_menu_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap, so the labels reflect the latest state.
                initPop();

                popupSelectNormal.show();
                if (popupSelectNormal != null) {
                    popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                        @Override
                        public void onSelectOne(String str) {
                            // Clearing waits for the dialog, which is given handler; the confirmed
                            // case WHAT_WARMING_SURE sends the clear request.
                            new DialogWarning(weak.get(),"","您确定清除所有来访记录吗?",handler).show();

                        }
                        @Override
                        public void onSelectTwo(String str) {
                            setInvisible();
                        }

                        @Override
                        public void onSelectThree(String str) {
                        }

                        @Override
                        public void onSelectFour(String str) {
                        }

                    });
                }
            }
        });
    }

    private void initPop(){
        // "Y" offers turning invisible mode off; any other value, including an empty one, offers
        // turning it on.
        if("Y".equals(this.is_invisible)){//隐身中
            popupSelectNormal=new PopupSelectNormal(weak.get(),"清空","关闭隐身");
        }else{
            popupSelectNormal=new PopupSelectNormal(weak.get(),"清空","开启隐身");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Another screen can set this global flag to mark the list stale; it is reset before the
        // reload so the reload happens once.
        if(Constants.IS_RELATION_CHANGE){
            Constants.IS_RELATION_CHANGE=false;
            this.input_page=1;
            getFootRequest(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending replies are discarded so none is applied after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initListView(){

        adapter=new AdapterFootList(list_data, weak.get());
        listView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so the list reply clears list_data before adding.
                input_page=1;
                getFootRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load more asks for input_page as already advanced by the last non-empty reply.
                getFootRequest(true);
            }
        });
    }

    public void click(View v) {

        int vId = v.getId();
        if (vId == R.id.btn_left) {
            close();
        }
    }

    /**
     * 获取来访列表
     */
    public void getFootRequest(boolean is_loading){
        JSONObject obj=new JSONObject();
        try {
            obj.put("page",this.input_page);
            // "interviewee" requests visits received by the current user.
            obj.put("identity","interviewee");//interviewee被访
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VISIT_VIEW, obj, handler,1, is_loading,"");
    }

    /**
     * 设置隐身
     */
    public void setInvisible(){
        // The action reverses the current state: "Y" sends "close", anything else "open".
        String action="Y".equals(this.is_invisible)?"close":"open";

        JSONObject obj=new JSONObject();
        try {
            obj.put("action",action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VIP_SET_INVISIBLE, obj, handler,3, false,"");
    }

    /**
     * 清除记录
     */
    public void clearRequest(boolean is_loading){
        JSONObject obj=new JSONObject();
        // The clear request is sent with an empty JSON body.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VISIT_CLEAN, obj, handler,2,is_loading, "");
    }

    /**
     * Created when the activity object is constructed, so it exists before onCreate sends the
     * first request.
     */
    private Handler handler=new FootActivity.UIHndler(this);
    /**
     * Static and weakly referenced so queued replies do not hold a finished activity.
     */
    private static class UIHndler extends Handler {
        WeakReference<FootActivity> activityRef;

        public UIHndler(FootActivity activity) {
            this.activityRef = new WeakReference<FootActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 要做的事情
            FootActivity activity = activityRef.get();
            // A reply arriving after the activity was collected is dropped.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    private void handler(Message msg){
        switch (msg.what) {

            case Constants.WHAT_LOAD_SUCCESS://获取列表

                com.alibaba.fastjson.JSONObject obj=(com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 marks success; any other status only shows the server message.
                if (obj.getInteger("status") == 0) {

                    JSONArray list_new = JsonUtils.getJsonArray(obj.getJSONObject("data"),"list");

                    // A page 1 reply replaces the list instead of appending to it.
                    if (this.input_page == 1) {
                        list_data.clear();
                    }
                    // E.g. page 1 with 20 items moves input_page to 2; an empty page leaves it
                    // unchanged, so the next load more asks for the same page again.
                    if (list_new.size() != 0) {
                        this.input_page++;
                    }
                    list_data.addAll(list_new);//添加到底部


                    // Shows the empty view or hides it, depending on how many items the list now
                    // has.
                    ViewUtils.setEmptyView(emptyView,list_data.size());

                    adapter.notifyDataSetChanged();

                }else{
                    ToastUtils.toastShort(obj.getString("message"));
                }

                // Both indicators are told to finish, after a 500 ms delay, on success or failure,
                // whichever one started the request.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://清除
                com.alibaba.fastjson.JSONObject obj_2=(com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(obj_2.getString("message"));
                // On success the list is reloaded from page 1 to show the cleared state.
                if(obj_2.getInteger("status")==0){
                    this.input_page=1;
                    getFootRequest(false);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://隐身

                com.alibaba.fastjson.JSONObject obj_3=(com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(obj_3.getString("message"));
                if(obj_3.getInteger("status")==0){
                    // Flips the local flag only after the server accepts the change, then stores
                    // it so the next visit reads the same value.
                    this.is_invisible=("Y".equals(this.is_invisible))?"N":"Y";
                    LxStorageUtils.setUserInfo(weak.get(), "is_invisible", this.is_invisible);

                    // Rebuilds the popup so its second option offers the opposite action next
                    // time.
                    initPop();
                }

                break;

            case Constants.WHAT_WARMING_SURE://确认清除

                clearRequest(true);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 handles only the first press, not auto-repeats; the event still goes
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        // Posts refresh_my with an empty payload before finishing.
        EventBus.getDefault().post(new IEvent("refresh_my", ""));
        finish();
    }
}
