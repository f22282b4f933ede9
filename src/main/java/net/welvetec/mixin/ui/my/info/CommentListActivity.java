/*
 * Shows a paged list of comments (评价) for one account, plus a second, folded set that the user can
 * expand below the normal ones. Intent extras set the account, game, type and origin. Both lists
 * come from the same endpoint, told apart by is_fold and by request code 1 or 2, and replies
 * arrive through UIHndler into handler. Normal pages accumulate in list_data_normal and folded
 * pages in list_data_fold, while list_data is what the adapter shows: normal items alone, or
 * normal items followed by folded ones. is_can_load_fold chooses which list pull-up loads and is
 * toggled by clickFold; pull-down returns to page 1 of the normal list and leaves fold mode.
 */
package net.welvetec.mixin.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAppraiseList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.ActivityCommentReply;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/*评价列表*/
public class CommentListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Items currently handed to the adapter. They are rebuilt from list_data_normal and extended
     * with folded pages.
     */
    private JSONArray list_data = new JSONArray();
    private JSONArray list_data_normal = new JSONArray();
    private JSONArray list_data_fold = new JSONArray();
    /**
     * total and fold_num come from the latest normal-list reply and are passed to the adapter for
     * its fold row.
     */
    private int total = 0;
    private int fold_num = 0;
    /**
     * Next page to request for each list. Each starts at 1 and advances only after a non-empty
     * page.
     */
    private int input_page = 1;
    private int input_page_fold = 1;
    /**
     * True while folded comments are expanded; pull-up then loads folded pages instead of normal
     * ones.
     */
    private boolean is_can_load_fold = false;
    private String input_game = "";
    private String input_type = "";
    private AdapterAppraiseList adapter;
    private View view_head;
    private TextView tv_fold;//折叠信息
    @BindView(R.id.emptyView)
    View emptyView;
    private String input_account_id = "";
    private String come_from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListView();
        input_page = 1;
        getNormalList(true);
    }

    private void initView() {
        input_account_id = LXUtils.getIntentString(getIntent(),"account_id");
        come_from = LXUtils.getIntentString(getIntent(),"come_from");
        input_game = LXUtils.getIntentString(getIntent(),"game");
        input_type = LXUtils.getIntentString(getIntent(),"type");
        if("goldCenter".equals(come_from)){
            setActionBarTitle("老板评价");
        }else{
            setActionBarTitle("评价");
        }
    }

    private void initListView(){
        adapter = new AdapterAppraiseList(list_data,weak.get(),"commentList");
        adapter.setOnCommentItemClickListener(new AdapterAppraiseList.OnCommentItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if("goldCenter".equals(come_from)){
                    // Only the gold-center entry opens the reply screen, passing the clicked
                    // position under the "id" key.
                    openActivityWithSerializableAndAnim(ActivityCommentReply.class, "id", position,android.R.anim.fade_in);
                }
            }

            @Override
            public void onFoldClick() {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                clickFold();
            }
        });
        adapter.setType(come_from);
        // Header row that announces how many comments are folded. It is shown only when the normal
        // list is empty (see setListData).
        view_head = LayoutInflater.from(weak.get()).inflate(R.layout.include_layout_comment_fold,null);
        tv_fold = view_head.findViewById(R.id.tv_fold);
        view_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFold();
            }
        });
        listView.addHeaderView(view_head);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 so the reply replaces list_data_normal. Clearing the folded
                // data and the mode means the next pull-up loads normal pages again.
                input_page = 1;
                getNormalList(false);//获取非折叠列表
                list_data_fold.clear();
                is_can_load_fold = false;
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pull-up continues whichever list is expanded: folded pages in fold mode, normal
                // pages otherwise.
                if(is_can_load_fold){
                    getFoldList(false);//获取折叠列表
                }else{
                    getNormalList(false);//获取非折叠列表
                }
            }
        });
    }

    @OnClick({R.id.ll_fold})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_fold:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                clickFold();
                break;
        }
    }

    /**
     * Toggles fold mode. Collapsing drops the folded items and puts list_data back to the normal
     * items. Expanding restarts folded paging at page 1 and fetches it directly when nothing is
     * shown; otherwise it goes through autoLoadmore, which runs the load-more listener and so
     * reaches getFoldList.
     */
    private void clickFold(){
        if (is_can_load_fold) {
            //不可以再加载
            is_can_load_fold = false;
            list_data_fold.clear();
            //替换成之前的
            list_data.clear();
            list_data.addAll(list_data_normal);
            adapter.setData(list_data);
        } else {
            //可以加载
            is_can_load_fold = true;
            input_page_fold = 1;
            if (list_data.size() == 0) {
                getFoldList(false);//获取折叠列表
            } else {
                refreshLayout.autoLoadmore();
            }
        }
    }

    /**
     * Holds the activity only through a weak reference, so a queued reply does not keep a finished
     * activity alive. If the activity has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CommentListActivity> activityRef;

        public UIHndler(CommentListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentListActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }

        }
    }
    /**
     * Created with the activity on the main thread, so its messages, and thus handler(), run on
     * the UI thread.
     */
    private UIHndler handler = new UIHndler(this);

    /**
     * Marks the first item whose id matches as replied, stores the reply text and then pushes
     * list_data to the adapter again. An unknown id changes nothing but still refreshes the
     * adapter.
     */
    private void refreshData(int id, String content) {
        JSONObject object;
        for (int i = 0; i < list_data.size(); i++) {
            object = JsonUtils.getJsonObject(list_data,i);
            if(id == JsonUtils.getJsonInteger(object,"id")){
                object.put("reply_content",content);
                object.put("is_reply","Y");
                break;
            }
        }
        adapter.setData(list_data);
    }

    /**
     * 获取评价列表
     */
    public void getNormalList(boolean is_show) {
        org.json.JSONObject jsonParams = new org.json.JSONObject();
        try {
            jsonParams.put("to_account_id", input_account_id); //用户ID
            jsonParams.put("page", input_page); //页数
            jsonParams.put("type", input_type); //类型
            jsonParams.put("game", input_game); //游戏type_id
            jsonParams.put("is_fold", "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 1 marks this as a normal-list request, versus 2 in getFoldList; is_show is
        // passed straight through.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_COMMENTS_V2, jsonParams, handler, 1, is_show, "");
    }

    /**
     * 获取评价列表
     */
    public void getFoldList(boolean is_show) {
        org.json.JSONObject jsonParams = new org.json.JSONObject();
        try {
            jsonParams.put("to_account_id", input_account_id); //用户ID
            jsonParams.put("page", input_page_fold); //页数
            jsonParams.put("type", input_type); //类型
            jsonParams.put("game", input_game); //游戏type_id
            jsonParams.put("is_fold", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_COMMENTS_V2, jsonParams, handler, 2, is_show, "");
    }

    /**
     * Dispatches replies by message type: the first case handles normal pages and the second
     * handles folded pages. A non-zero status shows the server message, and both cases end the
     * refresh and load-more animations after 500 ms either way.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                //获取评价列表
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data,"list");
                    //折叠条数
                    fold_num = JsonUtils.getJsonInteger(data,"fold_num");
                    //总条数
                    JSONObject pageObj = JsonUtils.getJsonObject(data,"pagination");
                    total = JsonUtils.getJsonInteger(pageObj,"total");
                    //设置网络信息
                    adapter.setFoldInfo(total,fold_num);
                    //处理非折叠数据
                    if (input_page == 1) {
                        list_data_normal.clear();
                    }
                    //放到指定的Arraylist中
                    if(list.size() != 0){
                        input_page++;
                    }
                    list_data_normal.addAll(list);
                    list_data.addAll(list_data_normal);
                    // Normal data always replaces list_data, so any folded items shown before are
                    // dropped here.
                    setListData(list_data_normal,"normal");
                }else{
                    ToastUtils.toastShort(object.getString("message"));
                }
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                //获取折叠列表
                JSONObject object_fold = (JSONObject) msg.obj;
                if (object_fold.getInteger("status") == 0) {
                    JSONObject data_fold = object_fold.getJSONObject("data");
                    JSONArray list_fold = JsonUtils.getJsonArray(data_fold,"list");
                    //处理折叠数据
                    if (input_page_fold == 1) {
                        list_data_fold.clear();
                    }
                    //放到指定的Arraylist中
                    if(list_fold.size() != 0){
                        input_page_fold++;
                        list_data_fold.addAll(list_fold);
                        setListData(list_fold,"fold");
                    }
                }else{
                    ToastUtils.toastShort(object_fold.getString("message"));
                }
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setListData(JSONArray data, String type){
        // The normal type replaces list_data with data; any other type appends data after what is
        // already shown.
        if("normal".equals(type)){
            //设置非折叠数据
            list_data.clear();
            list_data.addAll(data);
            adapter.setData(list_data);
            // With no normal items but some folded ones, the header invites expanding them, e.g.
            // fold_num 3 shows "3条评价被折叠". The empty view is left as it was.
            if(list_data.size() == 0 && fold_num > 0){
                tv_fold.setText(fold_num + "条评价被折叠");
                view_head.setVisibility(View.VISIBLE);
            }else{
                ViewUtils.setEmptyView(emptyView, list_data.size());
                view_head.setVisibility(View.GONE);
            }
        }else{
            //设置折叠数据
            list_data.addAll(data);
            adapter.setData(list_data);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reaches handler after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent obj) {
        // An event_refresh_comment with a non-empty payload updates the matching item's reply in
        // place. Every event is then also passed to onFloatEvent and onMatchEvent.
        if (obj.getType().equals("event_refresh_comment")) {
            JSONObject object = (JSONObject) obj.getObject();
            if (object == null || object.size() == 0) {
                return;
            }
            refreshData(JsonUtils.getJsonInteger(object,"id"),JsonUtils.getJsonString(object,"content"));
        }
        onFloatEvent(obj);
        onMatchEvent(obj);
    }

}
