/*
 * Shows one feed of posts, picked by the group_id argument: -3 is the followed feed, with a
 * horizontal topic bar and a grid of recommended users; -2 and -1 are the recommend and square
 * feeds; any other value is a single group with a horizontal ad-topic header. Every network call
 * goes through LxRequest with the private handler, and each reply comes back as a Message.
 * handler(Message) routes it by msg.what to code that edits list_data, list_fr or list_adtopic and
 * passes the list back to its adapter. Adapter and grid callbacks store post_id, account_id or
 * skill in fields before sending a request, because the reply code reads those fields back.
 * EventBus events received here update follow state, video position and reward counts, and follow
 * changes made here are posted back out.
 */
package net.dalralor.dianjing.ui.home.fragment;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterAdtopic;
import net.dalralor.dianjing.adapter.AdapterPostsRecycler;
import net.dalralor.dianjing.adapter.AdapterTopic;
import net.dalralor.dianjing.adapter.FRGridAdapter;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoFRUser;
import net.dalralor.dianjing.bean.InfoForbidden;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.bean.InfoSkill;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.moments.MomentsHomeActivity;
import net.dalralor.dianjing.ui.moments.MomentsImgPreviewActivity;
import net.dalralor.dianjing.ui.moments.MomentsPostDetailActivity;
import net.dalralor.dianjing.ui.moments.MomentsPrizeResultActivity;
import net.dalralor.dianjing.ui.moments.MomentsPublishActivity;
import net.dalralor.dianjing.ui.moments.MomentsTopicDetailActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RecyclerItemClickListener;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.VideoUtils;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.XCRecyclerView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements the listener interfaces of the ad-topic header, post list and recommended-user grid
 * adapters, so taps in those adapters call back into this fragment.
 */
public class FragmentGroup extends BaseFragment implements AdapterAdtopic.OnInterfaceListener,
        AdapterPostsRecycler.OnInterfaceListener, FRGridAdapter.OnInterfaceListener{
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    View headerView;
    RecyclerView headerRecycler;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.recyclerView)
    XCRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.gv_recommend)
    LXGridView gv_recommend;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.rv_topic)
    RecyclerView rv_topic;
    private AdapterAdtopic adapter_adtopic;
    private AdapterPostsRecycler adapter;
    private AdapterTopic adapter_topic;
    /**
     * Ad-topic entries for the group header. This same JSONArray instance is handed to
     * AdapterAdtopic and is later refilled in place by the 2115 reply.
     */
    private JSONArray list_adtopic = new JSONArray();
    /**
     * Posting restrictions from the last successful post-list reply. getForbidden looks up the
     * "establish" entry here before the publish screen can open.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    private View view;
    /**
     * Posts currently shown. It is cleared on refresh and extended by each page reply. Like,
     * follow, share and event updates change it in place before it is passed back to the adapter.
     */
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    /**
     * Next page to request. getPostsListRequest sends this value and then increments it, so while
     * a reply is being handled it is one past the page that reply holds.
     */
    private int page = 1;

    /**
     * Feed selector read from the arguments in initView: -3 is followed, -2 recommend, -1 square,
     * and other values are a group id.
     */
    private int group_id;
    /**
     * Last post acted on. It is set by onConcern, onShare, onGratuity and onLikes and read when
     * the like or transmit reply arrives, so it must be set before the request is sent.
     */
    private int post_id;
    /**
     * Account of the last follow or skill action. onHandlerConcern matches list entries against
     * it, and the 2129 order-check reply sends it as hunter_id.
     */
    private int account_id;
    private LayoutInflater inflater;
    /**
     * Topic list from local storage, shown in the topic bar of the followed feed; it is reloaded
     * on a "topics" event.
     */
    private JSONArray lists = new JSONArray();
    private FRGridAdapter adapter_fr;
    /**
     * Recommended users for the followed feed. FRGridAdapter is given this list, and the 2119
     * reply refills it.
     */
    private ArrayList<InfoFRUser> list_fr = new ArrayList<>();
    /**
     * Public flag that starts true and is set false on the first refresh.
     */
    public boolean onCreate = true;
    /**
     * Post id from the last "update_postslist" event. The 2120 detail reply writes its reward
     * count into every listed post with this id.
     */
    private int update_id = 0;
    /**
     * Skill of the post whose skill button was tapped last. checkSkillRequest sends nothing while
     * it is null, and the 2129 reply then opens no screen.
     */
    private InfoSkill skill;
    /**
     * Minimum gap between two posts, in seconds going by the publish toast text. It stays 0 until
     * it is read from the cached system info or set by the 2121 reply.
     */
    private int establish_interval;
    /**
     * Set on an upward scroll once the estimated offset reaches LXApplication's height value, and
     * cleared on a downward scroll below it; other components learn of each change through the
     * "moments_back_to_top" event.
     */
    private boolean isBackTop = false;

    public FragmentGroup() {
        // Required empty public constructor
    }

    /**
     * Holds the fragment only through a WeakReference, so a pending reply does not keep a finished
     * fragment alive; messages that arrive after the fragment is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentGroup> fragmentRef;

        public UIHndler(FragmentGroup fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentGroup fr = fragmentRef.get();
            if (fr != null) {
                fr.handler(msg);
            }
        }
    }
    /**
     * Created together with the fragment, so requests sent at any lifecycle point can post back;
     * onDestroy clears its queue.
     */
    private Handler handler = new UIHndler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater flater, @Nullable ViewGroup container, @Nullable Bundle
                             savedInstanceState) {
        // Kept so initListView can inflate the header with the same inflater; that method falls
        // back to LayoutInflater.from when this is null.
        inflater = flater;

        view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must come before initView and initListView, because both use the bound views.
        ButterKnife.bind(this, view);

        initView();
        initListView();

        // onCreateView can run again for the same instance when its view is rebuilt, and the check
        // prevents a second registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * The id is stored under "group_id", the key initView reads with a default of 0.
     */
    public static FragmentGroup newInstance(int category_id) {
        FragmentGroup fragment = new FragmentGroup();
        Bundle args = new Bundle();
        args.putInt("group_id", category_id);
        fragment.setArguments(args);
        return fragment;
    }


    public int getGroup_id() {
        return group_id;
    }

    /**
     * Re-broadcasts the current back-to-top state, but only once the view has been bound; before
     * that recyclerView is null.
     */
    public void checkBackTop() {
        if (recyclerView != null)
            EventBus.getDefault().post(new IEvent("moments_back_to_top", isBackTop));
    }

    private void initView() {
        // The arguments must have been set, as newInstance does; a fragment built with the empty
        // constructor and no arguments has none to read here.
        group_id = getArguments().getInt("group_id", 0);
        lists = LxStorageUtils.getTopics(getContext());
        String establish_interval_str = LxStorageUtils.getSystemInfoMoments(getContext(),
                "establish_interval", handler, 8);
        // The sentinel "system_null_moments" and an empty result both mean there is no cached
        // value, so establish_interval keeps 0 until the 2121 reply sets it. LXUtils.getInteger is
        // given 0 as its fallback.
        if (!"system_null_moments".equals(establish_interval_str) && StringUtil.isNotNull
                (establish_interval_str)) {
            establish_interval = LXUtils.getInteger(establish_interval_str, 0);
        }
    }

    private void initListView() {
        // The scroll view stays hidden until a followed-feed reply comes back empty.
        scrollView.setVisibility(View.GONE);
        // Only the followed feed gets the topic bar and the recommended-user grid. Only other ids
        // get the ad header: headerView stays null for -1 and -2, so initPostsList then adds no
        // header.
        if (group_id == -3) {
            rv_topic.setVisibility(View.VISIBLE);
            initFflTopic();
            initFRList();
        } else if (group_id == -1 || group_id == -2) {
            rv_topic.setVisibility(View.GONE);
        } else {
            rv_topic.setVisibility(View.GONE);
            //创建头部
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            // Inflated with a null parent because it is attached later through
            // recyclerView.addHeaderView rather than here.
            headerView = inflater.inflate(R.layout.include_head_recycler, null);
            headerRecycler = (RecyclerView) headerView.findViewById(R.id.rv_header);
            initAdTopic();
        }
        initPostsList();
    }

    /**
     * Builds the horizontal topic bar over lists. A tap scrolls the tapped chip into view and
     * opens that topic's detail screen.
     */
    private void initFflTopic() {
        adapter_topic = new AdapterTopic(getContext(), lists);
        rv_topic.setAdapter(adapter_topic);
        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        rv_topic.setLayoutManager(linearLayoutManager);
        rv_topic.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new
                RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int childPosition) {
                //快速点击禁用
                if (ClickUtils.isFastClick()) {
                    return;
                }
                rv_topic.smoothScrollToPosition(childPosition);
                // The bounds check ignores taps whose position lies outside the current list. An
                // entry without "id" opens topic 0.
                if (childPosition < lists.size()) {
                    JSONObject param = lists.getJSONObject(childPosition);
                    int topic_id = 0;
                    if (param.containsKey("id")) {
                        topic_id = param.getInteger("id");
                    }
                    // topic_id goes out as a String, the same form onTopic uses.
                    navigateWithExtra(MomentsTopicDetailActivity.class, "topic_id", "" + topic_id);

                }
            }
        }));
    }

    /**
     * Loads the recommended-user grid right away; the false flag is passed straight through to
     * LxRequest.
     */
    private void initFRList() {
        adapter_fr = new FRGridAdapter(getContext(), list_fr);
        gv_recommend.setAdapter(adapter_fr);
        adapter_fr.setInterfaceListener(this);
        getFRRequest(false);
    }

    /**
     * The adapter receives list_adtopic itself, so later replies refill that array and then call
     * setData.
     */
    private void initAdTopic() {
        adapter_adtopic = new AdapterAdtopic(getContext(), list_adtopic);
        adapter_adtopic.setInterfaceListener(this);
        headerRecycler.setAdapter(adapter_adtopic);
        XLinearLayoutManager manager = new XLinearLayoutManager(context, RecyclerView
                .HORIZONTAL, false);
        headerRecycler.setLayoutManager(manager);
    }

    /**
     * The adapter's rendering style comes from getType. A tap on a grid picture first reports the
     * read through readPost, then opens the preview at the tapped position; a single picture opens
     * the preview with just that image.
     */
    private void initPostsList() {
        adapter = new AdapterPostsRecycler(getType(), list_data, getActivity(),
                new OnItemPictureClickListener() {
                    @Override
                    public void onItemPictureClick(int post_id, int position, String videoUrl, List<String> listItems) {
                        //快速点击禁用
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        LxRequest.getInstance().readPost(getContext(),post_id, "picture");
                        Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                        // Relies on the adapter passing an ArrayList, since the list is cast to
                        // one for the intent extra.
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) listItems);
                        intent.putExtra("image_position", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onPictureClick(String imageUrl) {
                        //快速点击禁用
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        ArrayList<String> listItems = new ArrayList<>();
                        listItems.add(imageUrl);

                        Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", listItems);
                        startActivity(intent);
                    }
                });
        adapter.setInterfaceListener(this);
        XLinearLayoutManager manager = new XLinearLayoutManager(context, RecyclerView
                .VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        if (null != headerView)
            recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // Pull-down runs refresh and pull-up runs loadmore. Both post their work to the handler.
        refreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        refreshLayout.setOnLoadmoreListener(r -> loadmore());
    }

    public void setIsCheck(boolean isCheck) {
        if (adapter != null)
            adapter.setIsCheck(isCheck);
    }

    /**
     * Overrides BaseFragment's getData and does a full refresh from page 1.
     */
    @Override
    public void getData() {
        //初始化视图
        refresh();
    }

    /**
     * Goes through the handler, so the reset and the request run after anything already queued
     * there. The page goes back to 1 and the list is emptied before the request is sent; the ad
     * header is refetched only for positive group ids.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCreate = false;
                page = 1;
                list_data.clear();
                getPostsListRequest();
                if (group_id > 0) {
                    getAdtopicRequest();
                }
            }
        });
    }

    /**
     * Requests the next page without clearing, because page was already advanced by the previous
     * request. For positive group ids the ad header is refetched on every load as well.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getPostsListRequest();
                if (group_id > 0) {
                    getAdtopicRequest();
                }
            }
        });
    }

    /**
     * Example: group_id -3 gives 1, -1 or -2 gives 0, and 5 gives 2. A group_id of 0 also lands in
     * the last branch and gives 2.
     */
    private int getType(){
        //根据 group_id 判断采用哪种样式渲染
        int type = 0;
        if (group_id == -3) {
            type = 1;
        } else if (group_id == -2 || group_id == -1) {
            type = 0;
        } else {
            type = 2;
        }
        return type;
    }

    private void setOnScrollListener() {
        // Hands scroll tracking to VideoUtils and passes 1 only for the plain-group style. This
        // runs after each successful list reply. On each upward callback at or past the height
        // value the flag is set and posted, and on each downward callback below it the flag is
        // cleared and posted; the publish button hides on the way up and shows on the way down.
        VideoUtils.get().setOnScrollListener(
                getContext(),
                recyclerView,
                adapter,
                getType() == 2 ? 1 : 0,
                true,
                new VideoUtils.Callback() {
                    @Override
                    public void onScrollUp() {
                        iv_publish.setVisibility(View.GONE);
                        if (getScollYDistance(recyclerView) >= LXApplication.getInstance().height) {
                            isBackTop = true;
                            EventBus.getDefault().post(new IEvent("moments_back_to_top", true));
                        }
                    }

                    @Override
                    public void onScrollDown() {
                        iv_publish.setVisibility(View.VISIBLE);
                        if (getScollYDistance(recyclerView) < LXApplication.getInstance().height) {
                            isBackTop = false;
                            EventBus.getDefault().post(new IEvent("moments_back_to_top", false));
                        }
                    }
                });

    }

    public boolean isOnBack() {
        return isBackTop;
    }


    /**
     * 获取滑动的距离
     * @param recyclerView recyclerView
     * @return 滑动距离
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        // Assumes the LinearLayoutManager subclass set in initPostsList.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        // Estimates the offset as if every row were as tall as the first visible one. Example:
        // first visible position 3, height 200 and top -50 give 3*200 - (-50) = 650. A header row
        // counts in the position, and rows of mixed height make the result approximate.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Handled on the main thread. Only the listed type strings act; any other type is ignored.
        if (event.getType().equals("topics")) {
            lists = LxStorageUtils.getTopics(getContext());
            if (null != adapter_topic)
                adapter_topic.setData(lists);
        } else if (event.getType().equals("concern")) {
            // The followed feed reloads from page 1 so it matches the new follow set; other feeds
            // only flip the follow flag. This fragment also receives the "concern" events that its
            // own onHandlerConcern posts.
            if (group_id == -3) {
                page = 1;
                list_data.clear();
                getPostsListRequest();
            }else {
                JSONObject param = (JSONObject) event.getObject();
                for (int i=0;i<list_data.size();i++) {
                    // Compared as strings because the event carries account_id as a String. Every
                    // post by that account is updated, not only the first; an action of "cancel"
                    // sets N and any other action sets Y.
                    if (JsonUtils.getJsonString(param, "account_id").equals(String.valueOf(list_data.get(i).account_id))) {
                        if ("cancel".equals(param.getString("action"))) {
                            list_data.get(i).is_concern = "N";
                        } else {
                            list_data.get(i).is_concern = "Y";
                        }
                    }
                }
                adapter.setData(list_data);
            }
        }else if (event.getType().equals("update_posts")) {
            // Copies seekToInAdvance onto every listed post with the same id; the detail screens
            // are later given this value.
            InfoPostsList post = (InfoPostsList) event.getObject();
            for (int i=0;i<list_data.size();i++) {
                if (post.id == list_data.get(i).id) {
                    list_data.get(i).seekToInAdvance=post.seekToInAdvance;
                }
            }
            adapter.setData(list_data);
        }else if (event.getType().equals("update_postslist")) {
            // The event object must be an Integer. The 2120 detail reply then uses update_id to
            // find the matching posts.
            update_id = (int) event.getObject();
            getUpdatePostsRequest();
        }else if (event.getType().equals("moments_roll_to_top")) {
            // scrollToPosition jumps to the top without animation.
            recyclerView.scrollToPosition(0);
        }
    }
    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page names are picked by the same group_id branches as in onPause, so each page start is
        // paired with a matching end.
        if (group_id == -3) {
            MobclickAgent.onPageStart("page_quanziguanzhuye"); //统计页面
        }else if (group_id == -2) {
            MobclickAgent.onPageStart("page_quanzituijianye");
        }else if (group_id == -1) {
            MobclickAgent.onPageStart("page_quanziguangchangye");
        }else {
            MobclickAgent.onPageStart("page_quanzifenleiye");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (group_id == -3) {
            MobclickAgent.onPageEnd("page_quanziguanzhuye"); //统计页面
        }else if (group_id == -2) {
            MobclickAgent.onPageEnd("page_quanzituijianye");
        }else if (group_id == -1) {
            MobclickAgent.onPageEnd("page_quanziguangchangye");
        }else {
            MobclickAgent.onPageEnd("page_quanzifenleiye");
        }
    }

    public void onStopMusic() {
        if (adapter != null)
            adapter.stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView. Removing all callbacks and messages keeps
        // queued refreshes and replies from running after destroy.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                //快速点击禁用
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Publishing passes four gates in order: the fast-click guard, the tourist check,
                // a server restriction on "establish", and the posting interval.
                if (TouristUtils.get().checkGoNext(getContext(), "finish",
                        "")) {
                    return;
                }
                // getForbidden returns "no" when no entry matches, so any other value is a
                // restriction message that is shown instead of publishing.
                String establish = getForbidden("establish", list_forbidden);
                if ("no".equals(establish)) {
                    // The last post time is read from shared preferences under
                    // "establish_interval"; when nothing is stored it is 0L.
                    long lastTime = SharedPreferencesUtil.getPrefLong(getContext(),
                            "establish_interval", 0L);
                    //发帖间隔
                    boolean checkInterval = LXUtils.checkInterval(establish_interval, lastTime);
                    if (checkInterval) {
                        navigateTo(MomentsPublishActivity.class);
                    }else {
                        ToastUtils.toastShort("两次发帖间隔不能小于" + establish_interval + "秒，请稍后再发。");
                    }
                }else {
                    ToastUtils.toastShort(establish);
                }
                break;
        }
    }

    /**
     * Returns the message of the first entry whose action equals check, else "no". Example:
     * entries with actions "comment" and then "establish" (message M), checked for "establish",
     * return M; an empty list returns "no".
     */
    private String getForbidden(String check, List<InfoForbidden> list_forbidden) {
        String establish = "no";
        for (InfoForbidden data : list_forbidden) {
            if (data.action.equals(check)) {
                establish = data.message;
                break;
            }
        }
        return establish;
    }

    /**
     * Builds the list query: the special feeds send a type, plain groups send group_id, and every
     * call sends page. page is incremented right after sending and before any reply, so
     * onHandlerPostsList sees page == 2 for a first-page reply.
     */
    public void getPostsListRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            if (group_id == -3) {
                param.put("type", "concern");
            }else if (group_id == -2) {
                param.put("type", "recommend");
            }else if (group_id == -1) {
                param.put("type", "square");
            }else {
                param.put("group_id", group_id);
            }
            param.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_LIST,
                param, handler, 1, false, "");
        page++;
    }

    /**
     * Fetches this group's ad topics for the header; the reply refills list_adtopic.
     */
    public void getAdtopicRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_GROUP_AD, param, handler,
                2, false, "");
    }

    /**
     * option is the new like state chosen in onLikes, not the old one.
     */
    public void getLikedRequest(int post_id, String option) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("post_id", post_id);
            param.put("action", option);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_LIKED, param, handler, 3, true, "");
    }

    /**
     * Both callers pass "attention". The reply is matched through the account_id field, not
     * through this argument.
     */
    public void getConcernRequest(int account_id, String action) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("account_id", account_id);
            param.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.USER_RELATION_DO, param, handler,
                4, true, "");
    }

    /**
     * Called from the share callback to count a forward; the reply raises the transmit_num of
     * post_id.
     */
    public void getTransmitRequest(int post_id) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_TRANSMIT, param,
                handler, 5, true, "");
    }

    /**
     * Sends an empty body; isOpen is passed straight through to LxRequest.
     */
    public void getFRRequest(boolean isOpen) {
        org.json.JSONObject param = new org.json.JSONObject();
        LxRequest.getInstance().request(getActivity(), WebUrl.USER_PROFILE_REECOMMEND, param,
                handler, 6, isOpen, "");
    }

    /**
     * Asks for the detail of update_id so that post's reward count can be refreshed.
     */
    public void getUpdatePostsRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("post_id", update_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_POST_DETAIL, param, handler,
                7, false, "");
    }
    /**
     * The body depends on skill_type: "approve" sends type and game, and any other type sends
     * goods_id.
     */
    public void checkSkillRequest() {
        if (null == skill)
            return;
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("skill_type", skill.skill_type);
            if ("approve".equals(skill.skill_type)) {
                param.put("type", LXUtils.checkOrderType(skill.type));
                param.put("game", skill.game);
            }else {
                param.put("goods_id", skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_ORDER_CHECK, param, handler,
                10, false, "");
    }


    private void handler(Message msg) {
        // Routes replies by msg.what. For each handled case except 2160, obj is a fastjson
        // JSONObject whose "status" of 0 means success; 2160 marks a failed request.
        switch (msg.what) {
            case 2114:
                onHandlerPostsList(msg);
                break;
            case 2117:
                onHandlerConcern(msg);
                break;
            case 2115: {
                // Replaces the header topics in place, since the adapter holds list_adtopic.
                JSONObject data = (JSONObject) msg.obj;
                if (0 == data.getInteger("status")) {
                    JSONArray list = JsonUtils.getJsonArray(data, "data");
                    list_adtopic.clear();
                    list_adtopic.addAll(list);
                    adapter_adtopic.setData(list_adtopic);
                }
                break;
            }
            case 2116:
                onHandlerPostsListLiked(msg);
                break;
            case 2118:
                onHandlerPostsListTransmit(msg);
                break;
            case 2119: {

                // JsonUtils converts the recommended users and they are swapped in through the
                // callback. Both refresh states finish here whatever the status.
                JSONObject frdata = (JSONObject) msg.obj;
                if (0 == frdata.getInteger("status")) {
                    JSONObject data1 = JsonUtils.getJsonObject(frdata, "data");
                    JSONArray list = JsonUtils.getJsonArray(data1, "list");
                    JsonUtils.get().getFRUser(list, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object object) {
                            List<InfoFRUser> users = (List<InfoFRUser>) object;
                            list_fr.clear();
                            list_fr.addAll(users);
                            adapter_fr.setData(list_fr);
                        }
                    });
                }else {
                    ToastUtils.toastShort(frdata.getString("message"));
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case 2120: {
                // Writes the fresh reward count into every listed post that matches update_id; a
                // missing count becomes "0".
                JSONObject datapost = (JSONObject) msg.obj;
                if (0 == datapost.getInteger("status")) {
                    JSONObject data1 = JsonUtils.getJsonObject(datapost, "data");
                    JSONObject basic_info = JsonUtils.getJsonObject(data1, "basic_info");
                    String reward_num = JsonUtils.getJsonString(basic_info, "reward_num", "0");
                    for (int i=0;i<list_data.size();i++) {
                        if (list_data.get(i).id == update_id) {
                            list_data.get(i).reward_num = reward_num;
                        }
                    }
                    adapter.setData(list_data);
                }
                break;
            }
            case 2121: {
                // Caches the returned system settings and takes the new posting interval from
                // them.
                JSONObject system_data = (JSONObject) msg.obj;
                if (0 == system_data.getInteger("status")) {
                    JSONObject data1 = JsonUtils.getJsonObject(system_data, "data");
                    LxStorageUtils.saveSystemInfoMoments(getContext(), data1);
                    establish_interval = JsonUtils.getJsonInteger(data1, "establish_interval");
                }
                break;
            }

            case 2129: {
                JSONObject checkdata = (JSONObject) msg.obj;
                // Uses the skill and account_id saved by onSkill. Approve skills send type, game
                // and hunter_id; other skills send the fixed type "feature" with goods_id,
                // matching what checkSkillRequest sent.
                if (0 == checkdata.getInteger("status")) {
                    // The return leaves handler(Message) entirely, which here has the same effect
                    // as break.
                    if (skill == null)
                        return;
                    Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                    if ("approve".equals(skill.skill_type)) {
                        intent.putExtra("type", LXUtils.checkOrderType(skill.type));
                        intent.putExtra("game", skill.game);
                        intent.putExtra("hunter_id", ""+account_id);
                    }else {
                        intent.putExtra("type", "feature");
                        intent.putExtra("goods_id", ""+skill.goods_id);
                    }
                    startActivity(intent);
                }else {
                    ToastUtils.toastShort(checkdata.getString("message"));
                }
                break;
            }

            case 2160:
                //请求失败
                list_adtopic.clear();
                list_data.clear();
                if (adapter != null) {
                    adapter.setData(list_data);
                }
                emptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                tv_empty.setText("加载竟然失败了，请下拉刷新~");
                LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    private void onHandlerConcern(Message msg) {

        // Applies a follow reply to every entry matching account_id. The server message decides
        // the state: text containing either of the two checked phrases counts as followed and is
        // also used as the button label, and anything else resets the label to "+关注". An empty
        // message returns without changes.
        JSONObject handler = (JSONObject) msg.obj;
        if (0 == handler.getInteger("status")) {
            JSONObject data1 = JsonUtils.getJsonObject(handler, "data");
            String message_str = JsonUtils.getJsonString(data1, "message");
            if (!StringUtil.isNotNull(message_str)) {
                return;
            }

            // In the followed feed only the recommended users change, and the feed reloads from
            // page 1 once none of them is still "N". Other feeds update every post by that account
            // and post a "concern" event whose action is attention or cancel.
            if (group_id == -3) {
                for (int i=0;i<list_fr.size();i++) {
                    if (account_id == list_fr.get(i).account_id) {
                        if (message_str.contains("已关注") || message_str.contains("互为好友")) {
                            //已关注或互为好友
                            list_fr.get(i).is_concern = "Y";
                            list_fr.get(i).concern = message_str;
                        }else {
                            list_fr.get(i).is_concern = "N";
                            list_fr.get(i).concern = "+关注";
                        }
                    }
                }
                adapter_fr.setData(list_fr);
                if (isAllList(list_fr)) {
                    page = 1;
                    list_data.clear();
                    getPostsListRequest();
                }
            }else {
                for (int i=0;i<list_data.size();i++) {
                    if (account_id == list_data.get(i).account_id) {
                        if (message_str.contains("已关注") || message_str.contains("互为好友")) {
                            //已关注或互为好友
                            list_data.get(i).is_concern = "Y";
                            list_data.get(i).concern = message_str;
                        }else {
                            list_data.get(i).is_concern = "N";
                            list_data.get(i).concern = "+关注";
                        }
                    }
                }
                adapter.setData(list_data);
                JSONObject param = new JSONObject();
                param.put("account_id", String.valueOf(account_id));
                if(message_str.contains("已关注") || message_str.contains("互为好友")) {
                    param.put("action", "attention");
                }else {
                    param.put("action", "cancel");
                }
                EventBus.getDefault().post(new IEvent("concern", param));
            }
        } else {
            ToastUtils.toastShort(handler.getString("message"));
        }
    }

    /**
     * True when no user is "N". An empty list returns true, and null or any other value does not
     * count as unfollowed.
     */
    private boolean isAllList(List<InfoFRUser> frUsers) {
        for (InfoFRUser info:frUsers) {
            if ("N".equals(info.is_concern)) {
                return false;
            }
        }
        return true;
    }

    private void onHandlerPostsListLiked(Message msg) {
        // Sets is_liked from the "status" inside data for every post with post_id and moves its
        // count by one. Counts containing "k" or "w" are abbreviated and left unchanged. Example:
        // "12" becomes "13" when the new state is "Y" and "11" when it is "N"; "1.2k" stays. An
        // empty state skips the whole update.
        JSONObject handler = (JSONObject) msg.obj;
        if (0 == handler.getInteger("status")) {
            JSONObject data1 = JsonUtils.getJsonObject(handler, "data");
            String liked = JsonUtils.getJsonString(data1, "status");
            if (StringUtil.isNotNull(liked)) {
                for (int i = 0; i < list_data.size(); i++) {
                    if (post_id == list_data.get(i).id) {
                        list_data.get(i).is_liked = liked;
                        if (!list_data.get(i).liked_num.contains("k") && !list_data.get(i)
                                .liked_num.contains("w")) {
                            int liked_num = LXUtils.getInteger(list_data.get(i).liked_num, 0);
                            if ("Y".equals(list_data.get(i).is_liked)) {
                                list_data.get(i).liked_num = (liked_num+1)+"";
                            }else {
                                list_data.get(i).liked_num = (liked_num-1)+"";
                            }
                        }
                    }
                }
                adapter.setData(list_data);
            }
        } else {
            ToastUtils.toastShort(handler.getString("message"));
        }
    }

    private void onHandlerPostsListTransmit(Message msg) {
        // On success adds one to the transmit_num of post_id, with the same rule for abbreviated
        // counts: "7" becomes "8" and "3w" stays.
        JSONObject handler = (JSONObject) msg.obj;
        if (0 == handler.getInteger("status")) {
            for (int i = 0; i < list_data.size(); i++) {
                if (post_id == list_data.get(i).id) {
                    if (!list_data.get(i).transmit_num.contains("k") && !list_data.get(i)
                            .transmit_num.contains("w")) {
                        int liked_num = LXUtils.getInteger(list_data.get(i).transmit_num, 0);
                        list_data.get(i).transmit_num = (liked_num+1)+"";
                    }
                }
            }
            adapter.setData(list_data);
        }else {
            ToastUtils.toastShort(handler.getString("message"));
        }
    }

    private void onHandlerPostsList(Message msg) {
        // Handles one page of posts. Because page was already advanced, page == 2 marks a
        // first-page reply, and the list is cleared again here as well as in refresh.
        JSONObject handler = (JSONObject) msg.obj;
        if (0 == handler.getInteger("status")) {
            JSONObject data = JsonUtils.getJsonObject(handler, "data");
            JSONArray list = JsonUtils.getJsonArray(data, "list");
            JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
            JSONArray forbidden = JsonUtils.getJsonArray(data, "forbidden");

            if (page == 2) {
                list_data.clear();
            }

            JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                @Override
                public void onCallback(List<InfoPostsList> list, InfoPagination pagination, List<InfoForbidden>
                        forbiddens) {
                    // Example: with pagination.pages of 3, the reply for page 3 arrives while page
                    // is 4, and 4 >= 4 turns load-more off; the reply for page 2 arrives while
                    // page is 3 and keeps it on.
                    if (page >= pagination.pages + 1) {
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                    list_data.addAll(list);
                    adapter.setData(list_data);
                    setOnScrollListener();

                    list_forbidden.clear();
                    list_forbidden.addAll(forbiddens);
                    // In the followed feed an empty result shows the scroll view and turns
                    // load-more off; a result with posts hides it again.
                    if (group_id == -3) {
                        if (list_data.size() == 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadmore(false);
                        }else {
                            scrollView.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadmore(true);
                        }
                    }
                    // After a success the empty-view texts go back to the normal ones, so a later
                    // empty state does not keep the failure message.
                    emptyView.setVisibility(View.GONE);
                    tv_empty.setText("没有发现新动态~");
                    LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_post, load_failed);
                }
            });
        }else {
            ToastUtils.toastShort(handler.getString("message"));
            emptyView.setVisibility(View.VISIBLE);
            tv_empty.setText("加载竟然失败了，请下拉刷新~");
            LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
        }
        // Both the refresh and the load-more state are finished whether the status was 0 or not.
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);

    }

    /*************************Adtopic*******************************************/
    @Override
    public void onAdtopics(JSONObject data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The tapped ad-topic entry is handed to LXUtils.jumpBanner, which decides where to go.
        LXUtils.jumpBanner(getContext(), data, null);
    }

    @Override
    public void onFRUserInfo(InfoFRUser data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        int account_id = data.account_id;
        // Opens the user's profile, with account_id sent as a String.
        navigateWithExtra(InfoActivity.class, "account_id", ""+account_id);
    }

    @Override
    public void onFRConcern(InfoFRUser data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Records the account so the follow reply can find its grid entry.
        account_id = data.account_id;
        getConcernRequest(data.account_id, "attention");
    }

    /***********************部落*************************************************/

    @Override
    public void onMoments(InfoPostsList data) {
        // When the application flag onGotoMoments is set, the post is handed over as a "togroup"
        // event; otherwise MomentsHomeActivity opens with the post's group id and title.
        if (LXApplication.onGotoMoments) {
            EventBus.getDefault().post(new IEvent("togroup", data));
        }else {
            Intent intent = new Intent(getContext(), MomentsHomeActivity.class);
            intent.putExtra("group_id", data.group_id);
            intent.putExtra("group_title", data.group_title);
            startActivity(intent);
        }
    }

    @Override
    public void onLottery(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }

        // A running lottery ("ing") opens the post detail with an int post_id; any other status
        // opens the prize result, which receives post_id as a String.
        if ("ing".equals(data.lottery.status)) {
            Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", data.id);
            intent.putExtra("type", "post");
            intent.putExtra("seekToInAdvance", data.seekToInAdvance);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getContext(), MomentsPrizeResultActivity.class);
            intent.putExtra("post_id", ""+data.id);
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(InfoPostsList data) {

    }

    @Override
    public void onUserInfo(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), InfoActivity.class);
        intent.putExtra("account_id", ""+data.account_id);
        startActivity(intent);
    }

    @Override
    public void onTopic(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", ""+data.topic_id);
        startActivity(intent);
    }

    @Override
    public void onSkill(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A frozen post shows its own message and sends nothing. Otherwise the author and skill
        // are stored for the 2129 reply before the check request goes out.
        if ("Y".equals(data.is_frozen)) {
            ToastUtils.toastShort(data.message);
            return;
        }
        account_id = data.account_id;
        skill = data.skill;
        checkSkillRequest();
    }

    @Override
    public void onConcern(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        //游客模式, 禁止访问更多页面
        if (TouristUtils.get().checkGoNext(getContext(), "finish",
                "")) {
            return;
        }
        // post_id and account_id are stored first. A request is sent only for an unfollowed author
        // ("N"); taps on authors already followed send nothing.
        post_id = data.id;
        account_id = data.account_id;
        if ("N".equals(data.is_concern)) {
            getConcernRequest(data.account_id, "attention");
        }
    }

    @Override
    public void onShare(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        //游客模式, 禁止访问更多页面
        if (TouristUtils.get().checkGoNext(getContext(), "finish",
                "")) {
            return;
        }
        post_id = data.id;
        // The share payload uses the author's nickname as the title and topic title plus content
        // as the description. ShareUtils' callback then sends the transmit request for post_id.
        JSONObject object = new JSONObject();
        object.put("post_id", ""+data.id);
        object.put("title", data.nickname);
        object.put("description", data.topic_title+data.content);
        object.put("href", data.share_link);
        object.put("logo", data.avatar);
        ShareUtils.get().toShare(getActivity(), "post", "h5", object, new ShareUtils.Callback() {
            @Override
            public void onCallback(final Object object1) {
                getTransmitRequest(post_id);
            }
        });
    }

    @Override
    public void onGratuity(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        //游客模式, 禁止访问更多页面
        if (TouristUtils.get().checkGoNext(getContext(), "finish",
                "")) {
            return;
        }
        // Opens the shared gift dialog held by MainActivity for this post's author: the post id is
        // set first, then the author list, then the dialog is shown.
        post_id = data.id;
        List<GiftUtils.User> list = new ArrayList<>();
        list.add(new GiftUtils.User(""+data.account_id, data.avatar, data.nickname, "", true));
        MainActivity.gratuity.setPostId(post_id);
        MainActivity.gratuity.update("group_list", list, true);
        MainActivity.gratuity.show();
    }

    @Override
    public void onComment(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        //游客模式, 禁止访问更多页面
        if (TouristUtils.get().checkGoNext(getContext(), "finish",
                "")) {
            return;
        }
        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", data.id);
        intent.putExtra("type", "content");
        intent.putExtra("seekToInAdvance", data.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onLikes(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        //游客模式, 禁止访问更多页面
        if (TouristUtils.get().checkGoNext(getContext(), "finish",
                "")) {
            return;
        }
        // Flips is_liked on the shown object before the request and sends the new state; the reply
        // then overwrites it with the server's value and adjusts the count.
        post_id = data.id;
        if ("N".equals(data.is_liked)) {
            data.is_liked = "Y";
        }else {
            data.is_liked = "N";
        }
        getLikedRequest(data.id, data.is_liked);
    }

    @Override
    public void onDetails(InfoPostsList data) {
        //快速点击禁用
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Opens the post detail with type "post"; onComment uses type "content". Both pass the
        // post's saved seekToInAdvance.
        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", data.id);
        intent.putExtra("type", "post");
        intent.putExtra("seekToInAdvance", data.seekToInAdvance);
        startActivity(intent);
    }

}
