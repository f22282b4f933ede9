/*
 * Shows one feed tab of the moments section: a paged list of posts for the follow, recommend or
 * square feed, or for one group picked by group_id, with a topic strip and recommended users on
 * the follow tab and an ad strip above group feeds. Every network call goes out through LxRequest
 * with this fragment's Handler and a numeric code, and handler() later applies each reply to the
 * shared lists and adapters. Adapter taps come back through the listener methods, which store
 * post_id, account_id or skill in fields before sending a request, so the reply branch can find
 * the row to update. EventBus events keep tabs in step on follow state, playback position, topics
 * and back-to-top state.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAdtopic;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.adapter.AdapterTopic;
import net.welvetec.mixin.adapter.FRGridAdapter;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoFRUser;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.bean.InfoSkill;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.moments.MomentsTopicDetailActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.VideoUtils;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Adapters call back into the fragment through the three listener interfaces it implements; every
 * callback with a body first drops taps that ClickUtils.isFastClick() rejects, and several also
 * stop at the tourist check before acting.
 */
public class FragmentGroup extends BaseFragment implements AdapterAdtopic.OnInterfaceListener, AdapterPostsRecycler.OnInterfaceListener, FRGridAdapter.OnInterfaceListener {
    //贴吧类型(Int): -3=关注, -2=推荐, -1=广场, >0=贴吧
    private int group_id;

    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    XCRecyclerView recyclerView;
    /**
     * Saved in onCreateView; initListView falls back to LayoutInflater.from when it is still null.
     */
    private LayoutInflater inflater;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.emptyView)
    View emptyView; // 条目是空布局
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    /**
     * Starts at 0 and is set from the cached system info in initView or from the config reply in
     * handler(); the publish button checks it against the last posting time.
     */
    private int establish_interval; //创建帖子间隔(Int, 秒)

    private AdapterAdtopic adapter_adtopic;
    private AdapterTopic adapter_topic;
    /**
     * Id of the post whose like or share request is in flight; set by onLikes and onShare and read
     * when the reply arrives, so the reply updates whichever post it names at that moment.
     */
    private int post_id;
    /**
     * skill and account_id hold the last onSkill or onFRConcern tap; checkSkillRequest and the
     * follow and order-check branches of handler() read them back.
     */
    private InfoSkill skill;
    private int account_id;
    private FRGridAdapter adapter_fr;
    /**
     * Found by id only in initListView: headerRecycler for group feeds, the other three for the
     * follow tab only. On other tabs they stay null, which is why code that touches them tests
     * group_id first.
     */
    RecyclerView headerRecycler;
    RecyclerView topicRecycler;
    ScrollView scrollView;
    LXGridView recommendGrid;
    View headerView;
    /**
     * Ads for the header strip; each ad reply replaces the whole array.
     */
    private JSONArray list_adtopic = new JSONArray();
    /**
     * Posting restrictions from the last posts-list reply; getForbidden searches it when publish
     * is tapped.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    /**
     * All posts loaded so far, in page order; this same list object is handed to the adapter after
     * every change.
     */
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    private AdapterPostsRecycler adapter;
    /**
     * Number of the next page to request: getPostsListRequest sends it and then adds one, so after
     * a first-page request it is 2, which handler() uses to spot a first-page reply.
     */
    private int page = 1;
    /**
     * Topics from FragmentMoments for the follow tab's horizontal strip; replaced by the "topics"
     * event.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Recommended users on the follow tab, replaced by each recommendation reply and edited in
     * place when a follow reply arrives.
     */
    private ArrayList<InfoFRUser> list_fr = new ArrayList<>();
    private View view;

    /**
     * Public flag that is true until the first refresh runs and false from then on.
     */
    public boolean onCreate = true;
    /**
     * True once the feed has been scrolled at least one screen height; reported through the
     * "moments_back_to_top" event and isOnBack.
     */
    private boolean isBackTop = false;
    /**
     * refresh and loadmore post their work to this handler, and every request passes it to
     * LxRequest for the reply.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Reaches the fragment only through a WeakReference, so a queued message does not keep it
     * reachable; messages that arrive after the fragment was collected are dropped.
     */
    private static class UIHndler extends android.os.Handler {
        WeakReference<FragmentGroup> groupRef;
        public UIHndler(FragmentGroup group) {
            groupRef = new WeakReference<>(group);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentGroup group = groupRef.get();
            if (group != null) {
                group.handler(msg);
            }
        }
    }

    /**
     * The follow tab (-3) inflates its own layout and every other group_id shares fragment_group;
     * the EventBus registration made here lasts until onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        // A missing argument gives 0, which getType treats like a group feed and onResume counts
        // as a group page, but initListView adds no ad header and refresh sends no ad request for
        // it.
        group_id = getArguments().getInt("group_id", 0);
        if(group_id == -3){
            view = inflater.inflate(R.layout.fragment_follow, container, false);

        }else{
            view = inflater.inflate(R.layout.fragment_group, container, false);
        }
        // Binding has to come before initView and initListView, because those use iv_loading,
        // recyclerView and refreshLayout.
        ButterKnife.bind(this, view);
        initView();
        initListView();

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * Stores group_id in the arguments Bundle, where onCreateView reads it back; creating the
     * fragment without these arguments leaves getArguments() without it.
     */
    public static FragmentGroup newInstance(int group_id){
        FragmentGroup fragment = new FragmentGroup();
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", group_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getGroup_id() {
        return group_id;
    }

    /**
     * Re-announces the current back-to-top state; it does nothing until recyclerView has been
     * bound.
     */
    public void checkBackTop(){
        if(recyclerView != null){
            EventBus.getDefault().post(new IEvent("moments_back_to_top", isBackTop));
        }
    }

    private void initView() {
        //topic
        lists = FragmentMoments.getTopics();

        // The loading image shows only while no posts are held.
        if(list_data.size() == 0){
            LXUtils.setImage(getContext(), R.drawable.ic_moments_loading, R.drawable.ic_null, iv_loading);
        }

        //获取数据
        String system_info = LxStorageUtils.getSystemInfoMoments(getContext(), "establish_interval", handler, 8);
        // The cached value is used only when it is neither the "system_null_moments" marker nor
        // empty according to StringUtil; otherwise establish_interval keeps its previous value.
        if(!"system_null_moments".equals(system_info) && StringUtil.isNotNull(system_info)){
            establish_interval = LXUtils.getInteger(system_info, 0);
        }
    }

    /**
     * The follow tab takes its topic strip, scroll view and recommend grid from the follow layout
     * and requests recommended users at once. Group feeds inflate a header holding the ad strip,
     * without a parent, for initPostsList to attach. Every tab then sets up the posts list, so the
     * header must exist before initPostsList runs.
     */
    private void initListView() {
        if(group_id == -3){
            topicRecycler = (RecyclerView) view.findViewById(R.id.rv_topic);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            recommendGrid = (LXGridView) view.findViewById(R.id.gv_recommend);
            initFflTopic();
            initFRList();

        }else if(group_id > 0){
            if(inflater == null){
                inflater = LayoutInflater.from(getContext());
            }
            headerView = inflater.inflate(R.layout.include_head_recycler, null);
            headerRecycler = (RecyclerView) headerView.findViewById(R.id.rv_header);
            initAdTopic();
        }
        initPostsList();

    }

    private void initFflTopic() {
        // An empty topic array hides the strip, but the adapter is still attached so a later
        // "topics" event can fill it.
        if(lists.size() == 0){
            topicRecycler.setVisibility(View.GONE);
        }else{
            topicRecycler.setVisibility(View.VISIBLE);
        }
        adapter_topic = new AdapterTopic(getContext(), lists);
        topicRecycler.setAdapter(adapter_topic);
        LinearLayoutManager layoutManager = new XLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topicRecycler.setLayoutManager(layoutManager);
        topicRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickUtils.isFastClick()) return;

                topicRecycler.smoothScrollToPosition(position);
                // Positions at or past the end of lists open nothing; the topic id goes to the
                // detail screen as a String extra.
                if(position < lists.size()){
                    JSONObject object = JsonUtils.getJsonObject(lists, position);
                    int topic_id = JsonUtils.getJsonInteger(object, "id");
                    openActivity(MomentsTopicDetailActivity.class, "topic_id", "" + topic_id);
                }
            }
        }));
    }

    private void initFRList(){
        adapter_fr = new FRGridAdapter(getContext(), list_fr);
        recommendGrid.setAdapter(adapter_fr);
        adapter_fr.setInterfaceListener(this);
        // Fetches the recommended users right away, passing false for isShow.
        getFRRequest(false);
    }

    private void initAdTopic() {
        // The adapter receives list_adtopic itself, and the ad reply refills that same array
        // before calling setData.
        adapter_adtopic = new AdapterAdtopic(getContext(), list_adtopic);
        adapter_adtopic.setInterfaceListener(this);
        headerRecycler.setAdapter(adapter_adtopic);
        LinearLayoutManager layoutManager = new XLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        headerRecycler.setLayoutManager(layoutManager);
    }

    private void initPostsList() {
        // The adapter gets the tab kind from getType. A tap inside a picture grid records a
        // "picture" read and opens the preview at the tapped index; a single picture opens a
        // one-image list with no position extra.
        adapter = new AdapterPostsRecycler(getType(), list_data, getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int postId, int index, String url, List<String> urlList) {
                if (ClickUtils.isFastClick()) return;
                LxRequest.getInstance().readPost(getContext(), postId, "picture");
                //启动图片浏览器
                Intent intent=new Intent(getContext(), MomentsImgPreviewActivity.class);
                // The cast throws ClassCastException unless urlList is an ArrayList, since
                // putStringArrayListExtra accepts only that type.
                intent.putStringArrayListExtra("imageList", (ArrayList<String>)urlList);
                intent.putExtra("image_position", index);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String url) {
                if (ClickUtils.isFastClick()) return;
                //启动图片浏览器
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(url);
                Intent intent=new Intent(getContext(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", imageList);
                startActivity(intent);
            }
        });
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Only group feeds have a header view; it is added before the adapter is set.
        if(headerView != null){
            recyclerView.addHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and load-more both go through refresh and loadmore, which queue their
        // work on the handler.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            FragmentGroup.this.refresh();
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            FragmentGroup.this.loadmore();
        });
    }

    /**
     * Forwards to the adapter and does nothing before initPostsList has built it.
     */
    public void setIsCheck(boolean isCheck) {
        if(adapter != null){
            adapter.setIsCheck(isCheck);
        }
    }

    @Override
    public void getData(){
        // Reloading through refresh means getData always starts again from the first page.
        refresh();
    }

    public void refresh() {
        // Posting to the handler runs the work after the current message instead of inline. page
        // is reset to 1 and list_data emptied before the request, and group feeds also reload
        // their ad strip.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCreate = false;
                page = 1;
                list_data.clear();
                getPostsListRequest();
                if(group_id > 0){
                    getAdtopicRequest();
                }
            }
        });
    }

    public void loadmore() {
        // Asks for the page after the last one requested without clearing anything; group feeds
        // refetch the ad strip on every load-more as well.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getPostsListRequest();
                if(group_id > 0){
                    getAdtopicRequest();
                }
            }
        });
    }

    /**
     * Kind passed to AdapterPostsRecycler: -3 gives 1, -2 and -1 give 0, and any other value, 0
     * included, gives 2.
     */
    private int getType() {
        if(group_id == -3){
            return 1;
        }else if(group_id == -2 || group_id == -1){
            return 0;
        }else{
            return 2;
        }
    }

    private void setOnScrollListener(){
        // VideoUtils gets 1 for group feeds (getType 2) and 0 for the follow, recommend and square
        // tabs.
        int type = getType() == 2 ? 1 : 0;
        // Called after every posts-list reply, so the listener is installed again each time a page
        // arrives.
        VideoUtils.get().setOnScrollListener(getContext(), recyclerView, adapter, type, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {
                // Hides the publish button; when the estimated offset reaches LXApplication's
                // height, the back-to-top state turns on and is broadcast, on every such callback
                // rather than only on the first.
                iv_publish.setVisibility(View.GONE);

                int scollYDistance = getScollYDistance(recyclerView);
                if( scollYDistance >= LXApplication.getInstance().height){
                    isBackTop = true;
                    EventBus.getDefault().post(new IEvent("moments_back_to_top", true));
                }
            }

            @Override
            public void onScrollDown() {
                // Shows the button again and clears and broadcasts the state whenever the offset
                // is below that height.
                iv_publish.setVisibility(View.VISIBLE);

                int scollYDistance = getScollYDistance(recyclerView);
                if( scollYDistance < LXApplication.getInstance().height){
                    isBackTop = false;
                    EventBus.getDefault().post(new IEvent("moments_back_to_top", false));
                }
            }
        });

    }

    public boolean isOnBack(){
        return isBackTop;
    }

    /**
     * Estimates the offset from the first visible item, treating every item above it as that
     * item's height. With position 3, height 400 and top -120 it returns 3 * 400 - (-120) = 1320.
     * It returns 0 when no view exists for that position, and the cast needs the
     * LinearLayoutManager that initPostsList installs.
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if(event.getType().equals("topics") && group_id == -3){
            lists = FragmentMoments.getTopics();
            if(lists.size() == 0){
                topicRecycler.setVisibility(View.GONE);

            }else{
                topicRecycler.setVisibility(View.VISIBLE);
                if(adapter_topic != null){
                    adapter_topic.setData(lists);
                }
            }
        }else if(event.getType().equals("concern")){
            // The follow feed reloads from page 1; other tabs set is_concern on every loaded post
            // by that account. The payload's account_id is a String, so the post's int id is
            // converted before comparing, and any action other than "cancel" counts as following.
            // This fragment also receives the "concern" events it posts itself from handler().
            if(group_id == -3){
                page = 1;
                list_data.clear();
                getPostsListRequest();

            }else{
                // The cast expects the fastjson JSONObject that handler() posts for this event
                // type.
                JSONObject object = (JSONObject) event.getObject();
                for(int i=0; i<list_data.size(); i++){
                    if(JsonUtils.getJsonString(object, "account_id").equals(String.valueOf(list_data.get(i).account_id))){
                        if("cancel".equals(JsonUtils.getJsonString(object, "action"))){
                            list_data.get(i).is_concern = "N";
                        }else{
                            list_data.get(i).is_concern = "Y";
                        }
                    }
                }
                adapter.setData(list_data);
            }
        }else if(event.getType().equals("update_posts")){
            // Copies the playback position seekToInAdvance into every loaded post with the same
            // id.
            InfoPostsList info = (InfoPostsList) event.getObject();
            for(int i=0; i<list_data.size(); i++){
                if(info.id == list_data.get(i).id){
                    list_data.get(i).seekToInAdvance = info.seekToInAdvance;
                }
            }
            adapter.setData(list_data);
        }else if(event.getType().equals("moments_roll_to_top")){
            // Jumps to the first row and starts the refresh layout's automatic refresh, which
            // reaches refresh through the listener set in initPostsList.
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // onResume starts and onPause ends the same analytics page name, chosen by the same
        // group_id branches, so the two methods must stay in step.
        super.onResume();
        //统计页面
        if(group_id == -3){
            MobclickAgent.onPageStart("page_quanziguanzhuye");

        }else{
            if(group_id == -2){
                MobclickAgent.onPageStart("page_quanzituijianye");

            }else if(group_id == -1){
                MobclickAgent.onPageStart("page_quanziguangchangye");

            }else{
                MobclickAgent.onPageStart("page_quanzifenleiye");

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(group_id == -3){
            MobclickAgent.onPageEnd("page_quanziguanzhuye");

        }else{
            if(group_id == -2){
                MobclickAgent.onPageEnd("page_quanzituijianye");

            }else if(group_id == -1){
                MobclickAgent.onPageEnd("page_quanziguangchangye");

            }else{
                MobclickAgent.onPageEnd("page_quanzifenleiye");

            }
        }
    }

    public void onStopMusic(){
        if(adapter != null){
            adapter.stopMusic();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and drops anything still queued on the handler, such as a
        // posted refresh or load-more.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Publishing stops for tourists, for an "establish" restriction from the last reply, whose
     * message is shown, and when LXUtils.checkInterval rejects establish_interval against the last
     * posting time. That time is read from preferences under "establish_interval"; this class
     * never writes it.
     */
    @OnClick({R.id.iv_publish})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_publish) {
            if (ClickUtils.isFastClick()) return;
            if (TouristUtils.get().checkGoNext(getContext(), "finish", "")) return;

            String massage = getForbidden("establish", list_forbidden);
            if("no".equals(massage)){
                long last_time = SharedPreferencesUtil.getPrefLong(getContext(), "establish_interval", 0);
                boolean checkInterval = LXUtils.checkInterval(establish_interval, last_time);
                if(checkInterval){
                    openActivity(MomentsPublishActivity.class);
                }else{
                    ToastUtils.toastShort("两次发帖间隔不能小于"+ establish_interval +"秒，请稍后再发。");
                }
            }else{
                ToastUtils.toastShort(massage);
            }
        }
    }

    /**
     * Returns the message of the first restriction whose action matches, or the marker "no" when
     * none does; onClick treats "no" as allowed.
     */
    private String getForbidden(String action, List<InfoForbidden> list_forbidden) {
        for (InfoForbidden info : list_forbidden){
            if(info.action.equals(action)){
                return info.message;
            }
        }
        return "no";
    }

    /**
     * The three special tabs send a "type" string and groups send group_id; every request carries
     * page. page goes up right after sending, before any reply, so two quick calls ask for
     * consecutive pages; the reply is tagged with code 1.
     */
    public void getPostsListRequest() {
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            if(group_id == -3){
                object.put("type", "concern");
            }else if(group_id == -2){
                object.put("type", "recommend");
            }else if(group_id == -1){
                object.put("type", "square");
            }else{
                object.put("group_id", group_id);
            }
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_LIST, object, handler, 1, false, "");
        page++;
    }

    /**
     * Ad strip request for the current group, tagged with code 2.
     */
    public void getAdtopicRequest() {
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_GROUP_AD, object, handler, 2, false, "");
    }

    /**
     * action is the like state onLikes has already toggled ("Y" or "N"); the request is tagged
     * with code 3.
     */
    public void getLikedRequest(int post_id, String action) {
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("post_id", post_id);
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_LIKED, object, handler,
                3, true, "");
    }

    /**
     * Follow request tagged with code 4; the reply branch finds rows by the account_id field, not
     * by this parameter, so callers set account_id first.
     */
    public void getConcernRequest(int voucher_account, String action) {
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("account_id", voucher_account);
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.USER_RELATION_DO, object, handler,
                4, true, "");
    }

    /**
     * Reports a share of post_id, tagged with code 5; sent from the share callback in onShare.
     */
    public void getTransmitRequest(int post_id) {
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_TRANSMIT, object, handler,
                5, true, "");
    }

    /**
     * Sends an empty body tagged with code 6; isShow is passed straight to LxRequest.
     */
    public void getFRRequest(boolean isShow) {
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(getActivity(), WebUrl.USER_PROFILE_REECOMMEND, object, handler,
                6, isShow, "");
    }

    /**
     * Does nothing without a stored skill. "approve" skills send the order type from
     * LXUtils.checkOrderType and the game, and any other skill sends goods_id; the request is
     * tagged with code 10.
     */
    public void checkSkillRequest() {
        if(skill == null) return;
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("skill_type", skill.skill_type);
            if("approve".equals(skill.skill_type)){
                object.put("type", LXUtils.checkOrderType(skill.type));
                object.put("game", skill.game);
            }else{
                object.put("goods_id", skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_ORDER_CHECK, object, handler,
                10, false, "");
    }

    /**
     * Applies every reply on the handler's thread. Most branches treat status 0 as success and
     * otherwise toast the server message.
     */
    private void handler(Message msg) {
        JSONArray list;
        JSONObject object;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: // 动态列表
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    list = JsonUtils.getJsonArray(data, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    JSONArray forbidden = JsonUtils.getJsonArray(data, "forbidden");
                    // page is 2 only for a first-page reply, since the request already advanced
                    // it, so the list is cleared again and no-more reset; later pages append.
                    // Example: refresh sets page 1, the request sends 1 and leaves 2, and this
                    // branch clears list_data.
                    if(page == 2){
                        list_data.clear();
                        adapter.setNoMore(false);
                    }
                    iv_loading.setVisibility(View.GONE);
                    // JsonUtils parses the page; the callback appends it, reinstalls the scroll
                    // listener, replaces list_forbidden with this reply's restrictions and updates
                    // the empty view.
                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> list_page, InfoPagination pagination, List<InfoForbidden> forbidden) {
                            // page was already advanced past the page just requested, so the list
                            // ends once the last page was asked for. With pages = 3, asking for
                            // page 3 leaves page = 4, and 4 > 3 sets no-more.
                            if(page > pagination.pages){
                                adapter.setNoMore(true);
                            }

                            list_data.addAll(list_page);
                            adapter.setData(list_data);

                            //设置播放视频
                            setOnScrollListener();

                            list_forbidden.clear();
                            list_forbidden.addAll(forbidden);
                            setEmptyView(list_data, "");
                        }
                    });

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    setEmptyView(list_data, "fail");
                }
                // Both spinners are stopped on success and on server error alike.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: // 贴吧广告列表
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // The whole ad list is replaced rather than appended to, so the refetch on
                    // every load-more keeps one copy of each ad.
                    list = JsonUtils.getJsonArray(object, "data");
                    list_adtopic.clear();
                    list_adtopic.addAll(list);
                    adapter_adtopic.setData(list_adtopic);
                }
                break;
            // onLikes already toggled is_liked. On success the server's status overwrites it and
            // the count moves by one unless it contains "k" or "w": "12" becomes "13" on a like
            // and "11" on an unlike. On failure the toggle is undone without touching the count.
            case Constants.WHAT_LOAD_SUCCESS_THREE: // 动态点赞
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    String status = JsonUtils.getJsonString(data, "status");
                    if(StringUtil.isNotNull(status)){
                        for(int i=0; i<list_data.size(); i++){
                            if(post_id == list_data.get(i).id){
                                list_data.get(i).is_liked = status;
                                if(!list_data.get(i).liked_num.contains("k") && !list_data.get(i).liked_num.contains("w")){
                                    int num = LXUtils.getInteger(list_data.get(i).liked_num, 0);
                                    if("Y".equals(list_data.get(i).is_liked)){
                                        list_data.get(i).liked_num = num + 1 + "";
                                    }else{
                                        list_data.get(i).liked_num = num - 1 + "";
                                    }
                                }
                            }
                        }
                        adapter.setData(list_data);
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    for(int i=0; i<list_data.size(); i++){
                        if(post_id == list_data.get(i).id){
                            list_data.get(i).is_liked = "Y".equals(list_data.get(i).is_liked) ? "N" : "Y";
                        }
                    }
                    adapter.setData(list_data);
                }
                break;
            // The server message decides the new state: containing "已关注" or "互为好友" means followed
            // and becomes the button label, anything else resets the label to "+关注". Rows are
            // matched by the account_id field stored before the request.
            case Constants.WHAT_LOAD_SUCCESS_FOUR: // 关注用户
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    String message = JsonUtils.getJsonString(data, "message");
                    if(StringUtil.isNotNull(message)){
                        // On the follow tab the recommended user is updated, and once isAllList
                        // finds nobody left with is_concern "N" the feed reloads from page 1.
                        // Other tabs update every post by that account and broadcast "concern"
                        // with account_id as a String and action "attention" or "cancel" for
                        // onEvent in every registered FragmentGroup.
                        if(group_id == -3){
                            for(int i=0; i<list_fr.size(); i++){
                                if(account_id == list_fr.get(i).account_id){
                                    if(message.contains("已关注") || message.contains("互为好友")){
                                        list_fr.get(i).is_concern = "Y";
                                        list_fr.get(i).concern = message;
                                    }else{
                                        list_fr.get(i).is_concern = "N";
                                        list_fr.get(i).concern = "+关注";
                                    }
                                }
                            }
                            adapter_fr.setData(list_fr);
                            if(isAllList(list_fr)){
                                page = 1;
                                list_data.clear();
                                getPostsListRequest();
                            }

                        }else{
                            for(int i=0; i<list_data.size(); i++){
                                if(account_id == list_data.get(i).account_id){
                                    if(message.contains("已关注") || message.contains("互为好友")){
                                        list_data.get(i).is_concern = "Y";
                                        list_data.get(i).concern = message;
                                    }else{
                                        list_data.get(i).is_concern = "N";
                                        list_data.get(i).concern = "+关注";
                                    }
                                }
                            }
                            adapter.setData(list_data);
                            com.alibaba.fastjson.JSONObject data_event = new com.alibaba.fastjson.JSONObject();
                            data_event.put("account_id", String.valueOf(account_id));
                            data_event.put("action", message.contains("已关注") || message.contains("互为好友") ? "attention" : "cancel");
                            EventBus.getDefault().post(new IEvent("concern", data_event));
                        }
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            // Adds one to the share count of the post in post_id, skipping counts that contain "k"
            // or "w"; "7" becomes "8".
            case Constants.WHAT_LOAD_SUCCESS_FIVE: // 动态转发
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    for(int i=0; i<list_data.size(); i++){
                        if(post_id == list_data.get(i).id){
                            if(!list_data.get(i).transmit_num.contains("k") && !list_data.get(i).transmit_num.contains("w")){
                                int num = LXUtils.getInteger(list_data.get(i).transmit_num, 0);
                                list_data.get(i).transmit_num = num + 1 + "";
                            }
                        }
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            // Replaces list_fr wholesale and stops both spinners like the posts branch.
            case Constants.WHAT_LOAD_SUCCESS_SIX: // 推荐用户列表
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    list = JsonUtils.getJsonArray(data, "list");
                    JsonUtils.get().getFRUser(list, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object list_user) {
                            List<InfoFRUser> list_t = (List<InfoFRUser>) list_user;

                            list_fr.clear();
                            list_fr.addAll(list_t);
                            adapter_fr.setData(list_fr);
                        }
                    });

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TEN: // 订单信息校验接口
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // This return ends handler() entirely when no skill is stored. "approve"
                    // skills give the order screen type, game and account_id as hunter_id, and
                    // other skills give type "feature" and goods_id, matching what
                    // checkSkillRequest sent.
                    if(skill == null) return;
                    Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                    if("approve".equals(skill.skill_type)){
                        intent.putExtra("type", LXUtils.checkOrderType(skill.type));
                        intent.putExtra("game", skill.game);
                        intent.putExtra("hunter_id", "" + account_id);
                    }else{
                        intent.putExtra("type", "feature");
                        intent.putExtra("goods_id", "" + skill.goods_id);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            // Caches the config through LxStorageUtils and takes establish_interval from it for
            // later publish checks.
            case Constants.WHAT_LOAD_SUCCESS_EIGHT: // 动态系统配置
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    LxStorageUtils.saveSystemInfoMoments(getContext(), data);

                    establish_interval = JsonUtils.getJsonInteger(data, "establish_interval");
                }
                break;

            // A failed call shows the failure text only when no posts are loaded, and stops both
            // spinners.
            case Constants.WHAT_LOAD_FAIL: //接口访问失败
                setEmptyView(list_data, "fail");
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    /**
     * With no posts, the follow tab shows its scroll view instead of the empty view and turns off
     * load-more, while other tabs show the empty view and keep load-more on; type "fail" picks the
     * failure text and image, anything else the no-posts ones. With posts, the empty view and the
     * follow tab's scroll view are hidden.
     */
    private void setEmptyView(List<InfoPostsList> list, String type) {
        if(list.size() == 0){
            if(group_id == -3){
                emptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadmore(false);
            }else{
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadmore(true);
            }

            if("fail".equals(type)){
                tv_empty.setText("加载竟然失败了，请下拉刷新~");
                LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
            }else{
                tv_empty.setText("没有发现新动态~");
                LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_post, load_failed);
            }
        }else{
            if(group_id == -3){
                scrollView.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * True when no user has is_concern "N"; an empty list also gives true, and any other value
     * counts as followed.
     */
    private boolean isAllList(List<InfoFRUser> list_fr2) {
        for(InfoFRUser info : list_fr2){
            if("N".equals(info.is_concern)){
                return false;
            }
        }
        return true;
    }

    /**
     * Hands the tapped ad item to LXUtils.jumpBanner.
     */
    @Override
    public void onAdtopics(JSONObject info) {
        if (ClickUtils.isFastClick()) return;

        LXUtils.jumpBanner(getContext(), info, null);
    }

    /**
     * Opens the user's profile with account_id as a String extra.
     */
    @Override
    public void onFRUserInfo(InfoFRUser info) {
        if (ClickUtils.isFastClick()) return;

        int account_id = info.account_id;
        openActivity(InfoActivity.class, "account_id", ""+ account_id);

    }

    /**
     * Stores account_id first so the follow reply can find the row; this callback always sends
     * "attention".
     */
    @Override
    public void onFRConcern(InfoFRUser info) {
        if (ClickUtils.isFastClick()) return;

        account_id = info.account_id;
        getConcernRequest(info.account_id, "attention");
    }

    @Override
    public void onUserInfo(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;

        Intent intent=new Intent(getContext(), InfoActivity.class);
        intent.putExtra("account_id", "" + info.account_id);
        startActivity(intent);
    }

    @Override
    public void onTopic(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;

        Intent intent=new Intent(getContext(), MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", "" + info.topic_id);
        startActivity(intent);
    }

    /**
     * Frozen posts only show their message. Otherwise the account and skill are stored for
     * checkSkillRequest and the order-check reply.
     */
    @Override
    public void onSkill(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;

        if("Y".equals(info.is_frozen)){
            ToastUtils.toastShort(info.message);
            return;
        }

        account_id = info.account_id;
        skill = info.skill;
        checkSkillRequest();
    }

    /**
     * Tourists stop here. post_id is stored before sharing, and the share count request is sent
     * only from the share callback.
     */
    @Override
    public void onShare(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(getContext(), "finish", "")) return;

        post_id = info.id;
        ShareUtils.get().toSharePost(getActivity(), info, new ShareUtils.Callback() {
            @Override
            public void onCallback(Object obj) {
                getTransmitRequest(post_id);
            }
        });
    }

    /**
     * Opens the same screen as onDetails, differing only in the "type" extra ("content" here,
     * "post" there), and passes the post's playback position.
     */
    @Override
    public void onComment(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(getContext(), "finish", "")) return;

        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", info.id);
        intent.putExtra("type", "content");
        intent.putExtra("seekToInAdvance", info.seekToInAdvance);
        startActivity(intent);
    }

    /**
     * Flips is_liked on the row object at once and sends the new state; any value other than "N"
     * is treated as liked, and the reply branch confirms or reverts the flip.
     */
    @Override
    public void onLikes(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(getContext(), "finish", "")) return;

        post_id = info.id;
        if("N".equals(info.is_liked)){
            info.is_liked = "Y";
        }else{
            info.is_liked = "N";
        }
        getLikedRequest(info.id, info.is_liked);
    }

    @Override
    public void onDetails(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;

        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", info.id);
        intent.putExtra("type", "post");
        intent.putExtra("seekToInAdvance", info.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onDelete(InfoPostsList info) {

    }
}
