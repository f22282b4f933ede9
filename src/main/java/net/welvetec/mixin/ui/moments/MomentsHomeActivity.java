/*
 * Shows one group's feed of posts, with a horizontal strip of ad topics above it, and handles
 * likes, follows, shares, rewards and skill orders on those posts. Each server call goes through
 * LxRequest together with the shared UIHndler. Replies arrive as Messages in handler(), which
 * switches on the message code, updates list_data or list_adtopic, and pushes the data back into
 * the adapters. Pull-to-refresh and load-more both request the post page and the ad topics again.
 * Per-item actions first store the target post_id or account_id in fields, because the reply cases
 * match list entries against those fields, so only one such action should be in flight at a time.
 * EventBus events, including ones this activity posts itself, keep follow state and reward counts
 * in step.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAdtopic;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.bean.InfoSkill;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupGratuityOut;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.GiftUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.VideoUtils;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MomentsHomeActivity extends BaseActivity implements AdapterAdtopic.OnInterfaceListener,
        AdapterPostsRecycler.OnInterfaceListener {

    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    XCRecyclerView recyclerView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Built in code rather than bound by ButterKnife. The header holds the horizontal ad-topic
     * list. The footer holds the in-list empty indicator (footerImage/footerText), which is
     * separate from the full-screen emptyView.
     */
    View headerView, footerView;
    RecyclerView headerRecyclerView;
    LinearLayout failedLayout;
    ImageView footerImage;
    TextView footerText;

    /**
     * Backing list for the header adapter. It is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private JSONArray list_adtopic = new JSONArray();
    private AdapterAdtopic adapter_adtopic;

    /**
     * Restrictions from the last post-list reply, looked up by action name in getForbidden. It is
     * replaced wholesale on every successful page.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    private AdapterPostsRecycler adapter;
    /**
     * Next page to request. It is reset to 1 on refresh. After each successful page it advances to
     * the reply's page + 1, and when it is 1 at reply time the old posts are cleared first.
     */
    private int page = 1;
    private int group_id;
    /**
     * Minimum number of seconds between two posts, checked before opening the publish screen. It
     * stays 0 unless the cached value or a reply under WHAT_LOAD_SUCCESS_EIGHT supplies one.
     */
    private int establish_interval;

    /**
     * Single reward popup reused for every post. Its post id is set before each show so that the
     * reward callbacks know which post to refresh.
     */
    public PopupGratuityOut gratuity = null;
    /**
     * These act as scratch targets for the reply cases. onConcern and onSkill set account_id, and
     * onLikes, onShare, onConcern and onGratuity set post_id. The matching reply case reads them
     * later, so a second action started before the first reply arrives redirects that reply.
     */
    private int account_id;
    private int post_id;
    /**
     * Id of the post whose detail is fetched after a reward. It is set from the "update_postslist"
     * event and matched in the WHAT_LOAD_SUCCESS_SEVEN case.
     */
    private int update_id = 0;

    private Handler handler = new UIHndler(this);
    /**
     * Two one-shot flags that are set by 2161 messages and reset together in checkLoad once both
     * are 1. The empty view is decided only when both the post reply and the ad-topic reply have
     * arrived.
     */
    private int posts_loaded;
    private int adtopic_loaded;
    /**
     * Skill of the post tapped in onSkill. It is kept so that both the check request and the later
     * OrderAgainActivity launch use the same values.
     */
    private InfoSkill skill;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsHomeActivity> activityRef;

        public UIHndler(MomentsHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsHomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_home);

        // initView must run first because initListView's refresh callbacks send group_id, which
        // initView reads from the intent.
        initView();
        initListView();

        // The guard avoids a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        group_id = getIntent().getIntExtra("group_id", 0);
        setActionBarTitle(getIntent().getStringExtra("group_title"));

        // Reads a cached "establish_interval" setting. The handler and code 8 are passed along.
        // The sentinel "system_null_moments" or a null/empty result leaves the interval at 0, and
        // getInteger falls back to 0 for text that is not a number.
        String string = LxStorageUtils.getSystemInfoMoments(this, "establish_interval", handler, 8);
        if (!"system_null_moments".equals(string) && StringUtil.isNotNull(string)) {
            establish_interval = LXUtils.getInteger(string, 0);
        }

        // Both reward callbacks post "update_postslist" with the popup's post id. This activity
        // receives its own event in onEvent, which fetches that post's detail and refreshes its
        // reward count.
        gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {

            @Override
            public void onRewardGifts(int code, List<GiftUtils.User> list_reward, InfoGift gift) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }

            @Override
            public void onRewardBags(int code, List<GiftUtils.User> list_reward, InfoGift gift) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }

        });
    }

    /**
     * Inflated with a null parent because XCRecyclerView attaches them itself through
     * addHeaderView/addFooterView. The find calls must run before initAdTopic/initPostsList, which
     * use these views.
     */
    private void initListView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.include_head_recycler, null);
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_header);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_bull, null);
        failedLayout = (LinearLayout) footerView.findViewById(R.id.failed);
        footerImage = (ImageView) footerView.findViewById(R.id.iv_footer);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);

        initAdTopic();
        initPostsList();
    }

    private void initAdTopic() {
        adapter_adtopic = new AdapterAdtopic(this, list_adtopic);
        adapter_adtopic.setInterfaceListener(this);
        headerRecyclerView.setAdapter(adapter_adtopic);

        XLinearLayoutManager manager = new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setLayoutManager(manager);
    }

    /**
     * The footer's empty hint starts hidden and is shown only when a successful page leaves
     * list_data empty.
     */
    private void initPostsList() {
        footerImage.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerText.setText("");

        // The picture listener opens the preview screen. A grid tap passes the whole image list
        // and the tapped index. A single picture passes a one-element list with no position extra.
        adapter = new AdapterPostsRecycler(2, list_data, this, new OnItemPictureClickListener() {

            @Override
            public void onItemPictureClick(int code, int index, String url, List<String> list) {
                if (ClickUtils.isFastClick()) return;
                Intent intent = new Intent(MomentsHomeActivity.this, MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);
                intent.putExtra("image_position", index);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String url) {
                if (ClickUtils.isFastClick()) return;
                ArrayList<String> list = new ArrayList<>();
                list.add(url);

                Intent intent = new Intent(MomentsHomeActivity.this, MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", list);
                startActivity(intent);
            }

        });

        adapter.setInterfaceListener(this);

        XLinearLayoutManager layoutManager = new XLinearLayoutManager(weak.get(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Header and footer are added before setAdapter so the XCRecyclerView wraps the adapter
        // with them in place.
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        // Refresh resets paging to page 1. Load-more keeps the current page, which the last reply
        // advanced. Both also reload the ad topics, which raises the ad-topic flag again and lets
        // checkLoad run a full decision after each pair of replies.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getPostsListRequest(false);
            getAdtopicRequest(false);
        });

        refreshLayout.setOnLoadmoreListener(layout -> {
            getPostsListRequest(false);
            getAdtopicRequest(false);
        });
    }

    /**
     * This is called again after every successful page so the scroll handling covers the current
     * adapter contents. Scrolling up hides the publish button and scrolling down shows it again.
     */
    private void setOnScrollListener() {
        VideoUtils.get().setOnScrollListener(this, recyclerView, adapter, 1, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {
                iv_publish.setVisibility(View.GONE);
            }

            @Override
            public void onScrollDown() {
                iv_publish.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from onPause so audio in the list does not keep playing while the screen is hidden.
     * The null check covers a pause before initPostsList has built the adapter.
     */
    public void onStopMusic() {
        if (adapter != null) {
            adapter.stopMusic();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // "refresh" behaves like a pull-to-refresh, but without the refresh animation.
        if (event.getType().equals("refresh")) {
            page = 1;
            getPostsListRequest(false);
            getAdtopicRequest(false);
        } else if (event.getType().equals("concern")) {
            JSONObject object = (JSONObject) event.getObject();

            for (int i = 0; i < list_data.size(); i++) {
                if (object.getString("account_id").equals(String.valueOf(list_data.get(i).account_id))) {
                    if ("cancel".equals(object.getString("action"))) {
                        list_data.get(i).is_concern = "N";
                    } else {
                        list_data.get(i).is_concern = "Y";
                    }
                }
            }

            adapter.setData(list_data);
        } else if (event.getType().equals("update_posts")) {
            // Copies seekToInAdvance from the event's post to each entry with the same id, so a
            // later detail screen opens with the updated value.
            InfoPostsList postslist = (InfoPostsList) event.getObject();

            for (int i = 0; i < list_data.size(); i++) {
                if (postslist.id == list_data.get(i).id) {
                    list_data.get(i).seekToInAdvance = postslist.seekToInAdvance;
                }
            }

            adapter.setData(list_data);
        } else if (event.getType().equals("update_postslist")) {
            // The object must be an Integer post id, as posted by the reward callbacks. Any other
            // type fails the cast.
            update_id = (Integer) event.getObject();
            getUpdatePostsRequest();
        }

        // Every event, whatever its type, is also forwarded to onFloatEvent after the
        // type-specific handling.
        onFloatEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_quanzifenleiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_quanzifenleiye");
        MobclickAgent.onPause(this);

        onStopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here is paired with the guarded register in onCreate. Removing all
        // callbacks and messages drops pending replies and 2161 messages so that handler() does
        // not touch views after destroy.
        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.btn_left, R.id.iv_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_publish:
                // The checks run in this order: fast-click guard, tourist gate, any "establish"
                // restriction (whose message is shown instead), then the posting interval against
                // the stored "establish_interval" timestamp.
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

                String forbidden = getForbidden("establish", list_forbidden);
                if ("no".equals(forbidden)) {
                    long millis = SharedPreferencesUtil.getPrefLong(this, "establish_interval", 0L);
                    boolean check = LXUtils.checkInterval(establish_interval, millis);

                    if (check) {
                        openActivity(MomentsPublishActivity.class);
                    } else {
                        ToastUtils.toastShort("两次发帖间隔不能小于" + establish_interval + "秒，请稍后再发。");
                    }
                } else {
                    ToastUtils.toastShort(forbidden);
                }
                break;
        }
    }

    /**
     * Returns the message of the first restriction whose action matches. The string "no" means no
     * restriction applies, and an empty list always gives "no".
     */
    private String getForbidden(String action, List<InfoForbidden> list) {
        for (InfoForbidden info : list) {
            if (info.action.equals(action)) return info.message;
        }
        return "no";
    }

    /**
     * Sends group_id and the current page. The progress flag is passed straight to LxRequest, and
     * the list reloads call this with false.
     */
    public void getPostsListRequest(boolean progress) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("group_id", group_id);
            obj.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_LIST, obj, handler, 1, progress, "");
    }

    public void getAdtopicRequest(boolean progress) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_GROUP_AD, obj, handler, 2, progress, "");
    }

    /**
     * The action sent is the new is_liked value ("Y" or "N") that onLikes has already applied
     * locally.
     */
    public void getLikedRequest(int post_id, String action) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("post_id", post_id);
            obj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_LIKED, obj, handler, 3, true, "");
    }

    /**
     * Only the "attention" action is sent from this screen, because onConcern skips posts already
     * followed.
     */
    public void getConcernRequest(int account_id, String action) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("account_id", account_id);
            obj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_RELATION_DO, obj, handler, 4, true, "");
    }

    public void getTransmitRequest(int post_id) {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_TRANSMIT, obj, handler, 5, true, "");
    }

    /**
     * Reads update_id from the field, so that field must be set first, as onEvent does for
     * "update_postslist".
     */
    public void getUpdatePostsRequest() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("post_id", update_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_DETAIL, obj, handler, 7, false, "");
    }

    /**
     * Does nothing when no skill was stored. "approve" skills send the order type and game, and
     * any other skill_type sends goods_id. The reply case reads the same skill field to build the
     * order screen.
     */
    public void checkSkillRequest() {
        if (skill == null) return;

        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("skill_type", skill.skill_type);

            if ("approve".equals(skill.skill_type)) {
                obj.put("type", LXUtils.checkOrderType(skill.type));
                obj.put("game", skill.game);
            } else {
                obj.put("goods_id", skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_ORDER_CHECK, obj, handler, 10, false, "");
    }

    private void handler(Message message) {
        switch (message.what) {
            // Parses a post-list page. Missing data, list, pagination or forbidden keys become
            // empty objects so that parsing still runs. A nonzero status shows the server message
            // and the failure empty state.
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = result.containsKey("data") ? result.getJSONObject("data") : new JSONObject();
                    JSONArray list = data.containsKey("list") ? data.getJSONArray("list") : new JSONArray();
                    JSONObject pagination = data.containsKey("pagination") ? data.getJSONObject("pagination") : new JSONObject();
                    JSONArray forbidden = data.containsKey("forbidden") ? data.getJSONArray("forbidden") : new JSONArray();

                    // Clearing here rather than at request time keeps the old posts on screen
                    // until a first-page reply arrives.
                    if (page == 1) {
                        list_data.clear();
                    }

                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> list, InfoPagination info, List<InfoForbidden> list_forbidden) {
                            // Stops load-more when the requested page is the last one. Otherwise
                            // the next page comes from the reply. For example, with page 1 and
                            // pages 3, page becomes 2 and load-more stays enabled. With page 3 and
                            // pages 3, load-more is finished.
                            if (page >= info.pages) {
                                refreshLayout.setLoadmoreFinished(true);
                            } else {
                                page = info.page + 1;
                                refreshLayout.setLoadmoreFinished(false);
                            }

                            list_data.addAll(list);
                            adapter.setData(list_data);
                            setOnScrollListener();

                            MomentsHomeActivity.this.list_forbidden.clear();
                            MomentsHomeActivity.this.list_forbidden.addAll(list_forbidden);

                            // The footer hint shows only when the whole list is empty after this
                            // page. checkLoad may hide it again if the ad topics are also empty
                            // and the full-screen empty view takes over.
                            if (list_data.size() == 0) {
                                footerImage.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.VISIBLE);
                            } else {
                                footerImage.setVisibility(View.GONE);
                                footerText.setVisibility(View.GONE);
                            }

                            // The empty view's text and image are set on success as well, so a
                            // later empty state never shows a stale failure message.
                            tv_empty.setText("没有发现新动态~");
                            LXUtils.setImageLocal(MomentsHomeActivity.this, R.mipmap.ic_status_empty_post, load_failed);
                            // Raises the post-reply flag for checkLoad. It is sent from inside the
                            // parse callback, so the flag is set only after list_data holds the
                            // new posts.
                            sendMessageFall(2161, 1, 0);
                        }
                    });
                } else {
                    ToastUtils.toastShort(result.getString("message"));

                    tv_empty.setText("加载竟然失败了，请下拉刷新~");
                    LXUtils.setImageLocal(MomentsHomeActivity.this, R.mipmap.ic_status_empty_fail, load_failed);
                    sendMessageFall(2161, 1, 0);
                }

                // Both calls run on success and on error, so whichever gesture started the request
                // stops its spinner.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            // Replaces the header list with the reply's data array. On failure the header is
            // hidden. Both paths raise the ad-topic flag through arg2.
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONArray data = result.containsKey("data") ? result.getJSONArray("data") : new JSONArray();

                    list_adtopic.clear();
                    list_adtopic.addAll(data);
                    adapter_adtopic.setData(list_adtopic);
                    headerRecyclerView.setVisibility(View.VISIBLE);

                    sendMessageFall(2161, 0, 1);
                } else {
                    headerRecyclerView.setVisibility(View.GONE);
                    sendMessageFall(2161, 0, 1);
                }
                break;
            }
            // Handles the like reply for the post in post_id. The server's status replaces the
            // local is_liked. For example, a count of "12" becomes "13" when the status is "Y" and
            // "11" otherwise. Counts containing "k" or "w" are abbreviated and are left untouched.
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = result.containsKey("data") ? result.getJSONObject("data") : new JSONObject();

                    if (data.containsKey("status")) {
                        String status = data.getString("status");

                        for (int i = 0; i < list_data.size(); i++) {
                            if (post_id == list_data.get(i).id) {
                                list_data.get(i).is_liked = status;

                                if (!list_data.get(i).liked_num.contains("k")
                                        && !list_data.get(i).liked_num.contains("w")) {
                                    int num = LXUtils.getInteger(list_data.get(i).liked_num, 0);

                                    if ("Y".equals(list_data.get(i).is_liked)) {
                                        list_data.get(i).liked_num = "" + (num + 1);
                                    } else {
                                        list_data.get(i).liked_num = "" + (num - 1);
                                    }
                                }
                            }
                        }

                        adapter.setData(list_data);
                    }
                } else {
                    // On failure the optimistic toggle from onLikes is reverted by flipping
                    // is_liked back for the matching post.
                    ToastUtils.toastShort(result.getString("message"));

                    for (InfoPostsList info : list_data) {
                        if (post_id == info.id) {
                            info.is_liked = "Y".equals(info.is_liked) ? "N" : "Y";
                        }
                    }
                    adapter.setData(list_data);
                }
                break;
            }
            // Follow state is taken from the reply message text. A message containing either
            // status phrase counts as followed and is shown as the button text. Any other message
            // resets the button to its default label. Every post by account_id is updated.
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = result.containsKey("data") ? result.getJSONObject("data") : new JSONObject();

                    if (data.containsKey("message")) {
                        String message2 = data.getString("message");

                        for (int i = 0; i < list_data.size(); i++) {
                            if (account_id == list_data.get(i).account_id) {
                                if (message2.contains("已关注") || message2.contains("互为好友")) {
                                    list_data.get(i).is_concern = "Y";
                                    list_data.get(i).concern = message2;
                                } else {
                                    list_data.get(i).is_concern = "N";
                                    list_data.get(i).concern = "+关注";
                                }
                            }
                        }

                        adapter.setData(list_data);

                        // Broadcasts the new state with account_id as a string, matching what
                        // onEvent's "concern" branch expects. This activity receives the event as
                        // well and applies the same state again.
                        JSONObject data_event = new JSONObject();
                        data_event.put("account_id", String.valueOf(account_id));
                        data_event.put("action", message2.contains("已关注") || message2.contains("互为好友") ? "attention" : "cancel");
                        EventBus.getDefault().post(new IEvent("concern", data_event));
                    }
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            }
            // A successful share report adds one to the forward count of the post in post_id.
            // Abbreviated counts containing "k" or "w" are left as they are.
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    for (int i = 0; i < list_data.size(); i++) {
                        if (post_id == list_data.get(i).id) {
                            if (!list_data.get(i).transmit_num.contains("k")
                                    && !list_data.get(i).transmit_num.contains("w")) {
                                int num = LXUtils.getInteger(list_data.get(i).transmit_num, 0);
                                list_data.get(i).transmit_num = "" + (num + 1);
                            }
                        }
                    }

                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            }
            // Only reward_num is taken from the post detail, defaulting to "0" when basic_info or
            // the key is absent, and it is applied to every entry whose id equals update_id.
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(result, "data");
                    String reward_num = JsonUtils.getJsonString(JsonUtils.getJsonObject(data, "basic_info"), "reward_num", "0");

                    for (int i = 0; i < list_data.size(); i++) {
                        if (list_data.get(i).id == update_id) {
                            list_data.get(i).reward_num = reward_num;
                        }
                    }

                    adapter.setData(list_data);
                }
                break;
            }
            // Stores the returned settings through LxStorageUtils and takes establish_interval
            // from them at once, so the next publish tap uses the new interval.
            case Constants.WHAT_LOAD_SUCCESS_EIGHT: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(result, "data");

                    LxStorageUtils.saveSystemInfoMoments(this, data);
                    establish_interval = JsonUtils.getJsonInteger(data, "establish_interval");
                }
                break;
            }
            // On success, opens the reorder screen for the skill stored in onSkill. "approve"
            // skills pass the order type, game and the poster's account_id as hunter_id. Other
            // skills pass type "feature" and goods_id. The ids are sent as strings.
            case Constants.WHAT_LOAD_SUCCESS_TEN: {
                JSONObject result = (JSONObject) message.obj;
                if (result.getInteger("status") == 0) {
                    if (skill == null) return;

                    Intent intent = new Intent(this, OrderAgainActivity.class);
                    if ("approve".equals(skill.skill_type)) {
                        intent.putExtra("type", LXUtils.checkOrderType(skill.type));
                        intent.putExtra("game", skill.game);
                        intent.putExtra("hunter_id", "" + account_id);
                    } else {
                        intent.putExtra("type", "feature");
                        intent.putExtra("goods_id", "" + skill.goods_id);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            }
            // A failed request affects both parts of the screen: the header is hidden, the failure
            // empty state is set, and both flags are raised in two messages. The first message
            // leaves checkLoad waiting, and the second lets it decide.
            case Constants.WHAT_LOAD_FAIL:
                headerRecyclerView.setVisibility(View.GONE);

                tv_empty.setText("加载竟然失败了，请下拉刷新~");
                LXUtils.setImageLocal(MomentsHomeActivity.this, R.mipmap.ic_status_empty_fail, load_failed);
                sendMessageFall(2161, 1, 0);
                sendMessageFall(2161, 0, 1);

                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Internal code used only by sendMessageFall. arg1 marks the post reply and arg2 the
            // ad-topic reply, and either may be 0 to leave that flag alone.
            case 2161:
                if (message.arg1 == 1) posts_loaded = 1;
                if (message.arg2 == 1) adtopic_loaded = 1;
                checkLoad();
                break;
        }
    }

    /**
     * The flag update is posted through the handler instead of being applied directly, so it runs
     * after the current message has finished its list and view changes.
     */
    private void sendMessageFall(int code, int arg1, int arg2) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    /**
     * When only one reply has arrived, the empty view is kept hidden. When both have arrived, the
     * flags are reset for the next round and the full-screen empty view shows only if both lists
     * are empty, in which case it replaces the footer hint.
     */
    private void checkLoad() {
        if (posts_loaded == 1 && adtopic_loaded == 1) {
            posts_loaded = 0;
            adtopic_loaded = 0;

            if (list_data.size() == 0 && list_adtopic.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                footerImage.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdtopics(JSONObject info) {
        if (ClickUtils.isFastClick()) return;
        LXUtils.jumpBanner(this, info, null);
    }

    /**
     * When LXApplication.onGotoMoments is set, a "togroup" event carries the post instead of
     * starting a new screen. Otherwise a new instance of this activity opens for the post's group
     * id and title.
     */
    public void onMoments(InfoPostsList info) {
        if (LXApplication.onGotoMoments) {
            EventBus.getDefault().post(new IEvent("togroup", info));
        } else {
            Intent intent = new Intent(this, MomentsHomeActivity.class);
            intent.putExtra("group_id", info.group_id);
            intent.putExtra("group_title", info.group_title);
            startActivity(intent);
        }
    }

    /**
     * A lottery with status "ing" opens the post detail with an int post_id. Any other status
     * opens the prize result, which receives post_id as a string.
     */
    public void onLottery(InfoPostsList info) {
        if (ClickUtils.isFastClick()) return;
        if ("ing".equals(info.lottery.status)) {
            Intent intent = new Intent(this, MomentsPostDetailActivity.class);
            intent.putExtra("post_id", info.id);
            intent.putExtra("type", "post");
            intent.putExtra("seekToInAdvance", info.seekToInAdvance);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MomentsPrizeResultActivity.class);
            intent.putExtra("post_id", "" + info.id);
            startActivity(intent);
        }

    }

    @Override
    public void onUserInfo(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("account_id", "" + info_postslist.account_id);
        startActivity(intent);
    }

    @Override
    public void onTopic(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(this, MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", "" + info_postslist.topic_id);
        startActivity(intent);
    }

    /**
     * account_id is stored here because the WHAT_LOAD_SUCCESS_TEN case reads it as hunter_id.
     */
    @Override
    public void onSkill(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;

        account_id = info_postslist.account_id;
        skill = info_postslist.skill;
        checkSkillRequest();
    }

    /**
     * post_id and account_id are set before the request, and the reply case matches posts by
     * account_id. Posts already followed ("is_concern" other than "N") send nothing.
     */
    public void onConcern(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

        post_id = info_postslist.id;
        account_id = info_postslist.account_id;

        if ("N".equals(info_postslist.is_concern)) {
            getConcernRequest(info_postslist.account_id, "attention");
        }
    }

    /**
     * post_id is captured before sharing because the share callback reads the field, not the item,
     * when it reports the forward.
     */
    @Override
    public void onShare(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

        post_id = info_postslist.id;

        JSONObject obj = new JSONObject();
        obj.put("post_id", "" + info_postslist.id);
        obj.put("title", info_postslist.nickname);
        obj.put("description", info_postslist.topic_title + info_postslist.content);
        obj.put("href", info_postslist.share_link);
        obj.put("logo", info_postslist.avatar);

        ShareUtils.get().toShare(this, "post", "h5", obj, new ShareUtils.Callback() {
            @Override
            public void onCallback(Object obj) {
                getTransmitRequest(post_id);
            }
        });
    }

    /**
     * Forwards results to the UMShareAPI instance so that the share flow started in onShare can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The poster is the single reward target. setPostId must come before show so the popup's
     * reward callbacks report the right post.
     */
    public void onGratuity(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

        post_id = info_postslist.id;
        List<GiftUtils.User> list_user = new ArrayList<>();
        list_user.add(new GiftUtils.User("" + info_postslist.account_id, info_postslist.avatar, info_postslist.nickname, "", true));

        gratuity.setPostId(post_id);
        gratuity.update("group_list", list_user, true);
        gratuity.show();
    }

    @Override
    public void onComment(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

        Intent intent = new Intent(this, MomentsPostDetailActivity.class);
        intent.putExtra("post_id", info_postslist.id);
        intent.putExtra("type", "content");
        intent.putExtra("seekToInAdvance", info_postslist.seekToInAdvance);
        startActivity(intent);
    }

    /**
     * Flips is_liked on the tapped item before the request and sends the new value as the action.
     * The reply then confirms it or flips it back.
     */
    @Override
    public void onLikes(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;
        if (TouristUtils.get().checkGoNext(this, "moments", "")) return;

        post_id = info_postslist.id;

        if ("N".equals(info_postslist.is_liked)) {
            info_postslist.is_liked = "Y";
        } else {
            info_postslist.is_liked = "N";
        }

        getLikedRequest(info_postslist.id, info_postslist.is_liked);
    }

    @Override
    public void onDetails(InfoPostsList info_postslist) {
        if (ClickUtils.isFastClick()) return;

        Intent intent = new Intent(this, MomentsPostDetailActivity.class);
        intent.putExtra("post_id", info_postslist.id);
        intent.putExtra("type", "post");
        intent.putExtra("seekToInAdvance", info_postslist.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onDelete(InfoPostsList info_postslist) {

    }

}
