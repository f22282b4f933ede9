/*
 * Shows one moments topic: a list header with the topic's background, title, up to three
 * participant avatars, join count, follow button and pinned post, above a paged RecyclerView of
 * posts. Every server call goes through LxRequest with this activity's handler and a numeric tag,
 * and replies come back through UIHndler into handler(Message). That switch fills object,
 * list_data and list_forbidden and redraws the header and list. Pull-to-refresh resets page and
 * reloads both topic detail and posts, while load-more fetches the next page. A scroll callback,
 * installed after each list reply, fades the action bar in and out, and EventBus events keep
 * follow, login and playback state in step with other screens.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoDeTopic;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.bean.InfoSkill;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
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

/**
 * 话题详情
 */

public class MomentsTopicDetailActivity extends BaseActivity implements AdapterPostsRecycler.OnInterfaceListener {

    /**
     * Every request in this activity passes this handler, so all network replies, warning-dialog
     * confirmations and the settings reply are dispatched through it on the main thread.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Holds the activity through a WeakReference so queued messages do not keep it reachable. Once
     * the reference is cleared, handleMessage simply drops the message instead of calling into a
     * dead activity.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsTopicDetailActivity> activityRef;
        public UIHndler(MomentsTopicDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final MomentsTopicDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * action_bar is the overlay toolbar that setLeftTitleAlpha fades, and iv_publish is the
     * floating publish button that the scroll callback hides on upward scrolls and shows on
     * downward ones.
     */
    @BindView(R.id.action_bar) FrameLayout action_bar;
    @BindView(R.id.toolbar_title1) TextView toolbar_title1;
    @BindView(R.id.btn_left1) ImageButton btn_left1;
    @BindView(R.id.iv_publish) ImageView iv_publish;
    @BindView(R.id.load_failed) ImageView load_failed;
    @BindView(R.id.emptyView) View emptyView;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) XCRecyclerView recyclerView;

    @BindView(R.id.tv_empty) TextView tv_empty;

    /**
     * These header views are looked up from headerView in initView rather than bound with
     * BindView, because that layout is inflated on its own and then added to recyclerView as a
     * header row.
     */
    LinearLayout headerLayout;
    ImageView backgroundImage;
    TextView titleText;
    TextView topPostTitle;
    LinearLayout topLayout;

    ImageView avatar0, avatar1, avatar2;
    TextView joinNumText;
    TextView concernText;

    View headerView;

    /**
     * Replaced wholesale on every successful posts list reply; the publish click looks up the
     * "establish" action here to decide whether posting is blocked.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    //列表
    private AdapterPostsRecycler adapter;
    /**
     * Accumulates posts across pages. It is cleared only when the reply for page 1 arrives, and
     * the same list instance is handed to the adapter after each change.
     */
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    /**
     * Next page number to request. Refresh and login reset it to 1, and it is rolled back by one
     * when a list request fails.
     */
    private int page = 1;

    /**
     * Id of the post whose like or share was started last. The like and transmit reply cases match
     * list rows against this value, not against anything in the reply.
     */
    private int post_id;
    /**
     * Read from the "topic_id" intent extra and sent with the detail, list and follow requests.
     */
    private String topic_id;

    /**
     * Stays null until the first topic detail reply is parsed; the follow and publish clicks check
     * it before use.
     */
    private InfoDeTopic object;//话题
    /**
     * Zero when the topic has no pinned post, in which case topLayout is hidden and cannot be
     * clicked.
     */
    private int post_id_top;//置顶动态id

    /**
     * minDistance is 96dp in pixels and deltaDistance is the screen height minus that. Toolbar
     * alpha is (maxScrollDistance - minDistance) / deltaDistance, so the bar starts to appear
     * after 96dp of scrolling and is fully opaque one screen later.
     */
    private int minDistance;
    private int deltaDistance;
    /**
     * Scroll offset used for the alpha. It only moves up during upward scrolls and only moves down
     * during downward scrolls, so small reversals do not make the bar flicker.
     */
    private int maxScrollDistance = 0;//当前记录的滚动距离

    //收约
    private int account_id;
    private InfoSkill skill;

    //发帖间隔
    private int establish_interval;

    /**
     * Points at whichever instance ran onCreate last. onTopic can stack a second instance, so
     * finishActivity closes only the newest one.
     */
    public static WeakReference<MomentsTopicDetailActivity> mWeak;
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with dark icons before the layout is set, matching
        // the fully transparent toolbar state that setLeftTitleAlpha(0) produces below.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_moments_topic_detail);

        mWeak = new WeakReference<MomentsTopicDetailActivity>(this);
        topic_id = getIntent().getStringExtra("topic_id");

        // Example: at density 3, dp2px(96) gives 288 px; with a screen height of 1920,
        // deltaDistance is 1632.
        minDistance = DensityUtil.dp2px(96);
        deltaDistance = LXApplication.getInstance().height - minDistance;

        // initView must run before initPostsList, because initPostsList adds headerView to the
        // list and headerView is created in initView. The following setLeftTitleAlpha(0) starts
        // with the action bar hidden.
        initView();
        initPostsList();
        setLeftTitleAlpha(0);

        // Returns the stored value, or the "system_null_moments" marker when nothing is stored. In
        // the marker or empty case, establish_interval stays 0 until the system settings case in
        // handler stores the reply and sets it.
        String establish_string = LxStorageUtils.getSystemInfoMoments(weak.get(), "establish_interval", handler, 0x08);
        if (!"system_null_moments".equals(establish_string) && StringUtil.isNotNull(establish_string)) {
            establish_interval = LXUtils.getInteger(establish_string, 0);
        }

        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Inflated with a null parent because the view becomes a RecyclerView header row instead
        // of a child of a layout here.
        headerView = LayoutInflater.from(weak.get()).inflate(R.layout.include_head_topic_detail, null);
        headerLayout = headerView.findViewById(R.id.layout);
        backgroundImage = headerView.findViewById(R.id.iv_bg);
        titleText = headerView.findViewById(R.id.tv_title);
        topPostTitle = headerView.findViewById(R.id.tv_top);
        topLayout = headerView.findViewById(R.id.ll_top);
        avatar0 = headerView.findViewById(R.id.iv_avatar0);
        avatar1 = headerView.findViewById(R.id.iv_avatar1);
        avatar2 = headerView.findViewById(R.id.iv_avatar2);
        joinNumText = headerView.findViewById(R.id.tv_join_num);
        concernText = headerView.findViewById(R.id.tv_concern);

        // post_id_top is read when the click happens, so the pinned post opened is the one from
        // the latest detail reply.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MomentsTopicDetailActivity.this, MomentsPostDetailActivity.class);
                intent.putExtra("post_id", post_id_top);
                intent.putExtra("type", "content");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so share screens it launched can report
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initPostsList() {
        // The first listener opens the preview at the tapped index of a multi-image post. The
        // second opens a one-item list for a single picture. Both ignore rapid repeat taps.
        adapter = new AdapterPostsRecycler(10, list_data, weak.get(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int clickPosition, String bigPhotoUrl, List<String> alImageUrl) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                final Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
                // putStringArrayListExtra needs an ArrayList, so this cast relies on the adapter
                // passing an ArrayList instance.
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) alImageUrl);
                intent.putExtra("image_position", clickPosition);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String bigPhotoUrl) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(bigPhotoUrl);
                Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", urlList);
                startActivity(intent);
            }
        });
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(weak.get(), RecyclerView.VERTICAL, false));
        // The header is added before setAdapter, so it sits above the posts; as a result, list
        // positions seen by the layout manager include the header row.
        recyclerView.addHeaderView(headerView);//添加头布局
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        // Refresh sets page to 1 before requesting, so the list reply clears old rows. Load-more
        // keeps page, which already points at the next page after the previous request, and also
        // re-fetches the topic detail.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getTopicDetailRequest(false);
            getPostsListRequest(false);
        });
        refreshLayout.setOnLoadmoreListener(refreshlayout -> {
            getTopicDetailRequest(false);
            getPostsListRequest(false);
        });
    }

    /**
     * Called after every successful list reply, so the scroll callback is installed again each
     * time data arrives. The callback both drives video playback and updates the publish button
     * and toolbar alpha.
     */
    private void setOnScrollListener() {
        VideoUtils.get().setOnScrollListener(weak.get(), recyclerView, adapter, 1, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {
                iv_publish.setVisibility(View.GONE);

                //上滑时只记录更大的滚动距离
                int distance = getScollYDistance(recyclerView);
                if (distance > maxScrollDistance) {
                    maxScrollDistance = distance;
                }
                float alpha = 1.0f * (maxScrollDistance - minDistance) / deltaDistance;
                setLeftTitleAlpha(alpha);
            }

            @Override
            public void onScrollDown() {
                iv_publish.setVisibility(View.VISIBLE);

                // When scrolling down, the recorded distance can only shrink, so the bar fades out
                // as the user returns toward the header.
                int distance = getScollYDistance(recyclerView);
                if (distance < maxScrollDistance) {
                    maxScrollDistance = distance;
                }
                float alpha = 1.0f * (maxScrollDistance - minDistance) / deltaDistance;
                setLeftTitleAlpha(alpha);
            }
        });
    }

    /**
     * 滚动的距离
     */
    public int getScollYDistance(RecyclerView mRecyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    /**
     * 设置action_bar透明度
     */
    private void setLeftTitleAlpha(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        int intAlpha = (int)(alpha * 255);
        if (alpha <= 0) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this);
            action_bar.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setColorStatus(weak.get(), Color.argb(intAlpha, 255, 255, 255));
            action_bar.setVisibility(View.VISIBLE);
        }
        btn_left1.setImageAlpha(intAlpha);
        action_bar.setAlpha(alpha);
        toolbar_title1.setAlpha(alpha);
    }

    /**
     * 设置头部
     */
    private void setHeaderView(InfoDeTopic object) {
        if (object == null) {
            return;
        }
        toolbar_title1.setText(object.title);
        String bgUrl = LXUtils.convertUrl(object.background, LXApplication.getInstance().width, false);
        LXUtils.setImage(weak.get(), bgUrl, backgroundImage);
        titleText.setText(object.title);
        if (object.avatars.size() == 0) {
            avatar0.setVisibility(View.GONE);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
        } else if (object.avatars.size() == 1) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);

            // Each avatar URL is resized through convertUrl and loaded as a circle, with the male
            // placeholder mipmap as the fallback image.
            String str_0 = JsonUtils.getJsonString(object.avatars, 0);
            String url_0 = LXUtils.convertUrl(str_0, 28, true);
            LXUtils.setImageCircle(weak.get(), url_0, R.mipmap.ic_register_avatar_male_s, avatar0);
        } else if (object.avatars.size() == 2) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.GONE);

            String str_0 = JsonUtils.getJsonString(object.avatars, 0);
            String url_0 = LXUtils.convertUrl(str_0, 28, true);
            LXUtils.setImageCircle(weak.get(), url_0, R.mipmap.ic_register_avatar_male_s, avatar0);

            String str_1 = JsonUtils.getJsonString(object.avatars, 1);
            String url_1 = LXUtils.convertUrl(str_1, 28, true);
            LXUtils.setImageCircle(weak.get(), url_1, R.mipmap.ic_register_avatar_male_s, avatar1);
        } else if (object.avatars.size() == 3) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);

            String str_0 = JsonUtils.getJsonString(object.avatars, 0);
            String url_0 = LXUtils.convertUrl(str_0, 28, true);
            LXUtils.setImageCircle(weak.get(), url_0, R.mipmap.ic_register_avatar_male_s, avatar0);

            String str_1 = JsonUtils.getJsonString(object.avatars, 1);
            String url_1 = LXUtils.convertUrl(str_1, 28, true);
            LXUtils.setImageCircle(weak.get(), url_1, R.mipmap.ic_register_avatar_male_s, avatar1);

            String str_2 = JsonUtils.getJsonString(object.avatars, 2);
            String url_2 = LXUtils.convertUrl(str_2,28, true);
            LXUtils.setImageCircle(weak.get(), url_2, R.mipmap.ic_register_avatar_male_s, avatar2);
        }

        // join_num is kept as text because the like handler later adds to it or subtracts from it
        // only when it has no "k" or "w" suffix.
        String join_num = object.join_num + "人参与";
        joinNumText.setText(join_num);

        //关注状态
        setConcernStatus(object.is_concern);
    }

    /**
     * Only "Y" shows the followed style; any other value, including null, shows the red "+关注"
     * button.
     */
    private void setConcernStatus(String status) {
        if ("Y".equals(status)) {
            concernText.setText("已关注");
            concernText.setBackgroundResource(R.drawable.shape_border_red_r50);
            concernText.setTextColor(getResources().getColor(R.color.color_red));
        } else {
            concernText.setText("+关注");
            concernText.setBackgroundResource(R.drawable.shape_bg_red_r50);
            concernText.setTextColor(getResources().getColor(R.color.color_white));
        }
    }

    public void onStopMusic() {
        if (adapter != null) {
            adapter.stopMusic();
        }
    }

    /**
     * Runs on the main thread. The concern payload is a fastjson JSONObject with account_id and
     * action. Every post by that account is updated, since one author can have several posts here.
     * After the type-specific work, every event is also passed to onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        //关注或取消关注
        if (event.getType().equals("concern")) {
           JSONObject concernData = (JSONObject) event.getObject();
            for (int i = 0; i < list_data.size(); i++) {
                // account_id is compared as a string because the event carries it as a string,
                // while the post stores it as a number.
                if (concernData.getString("account_id").equals(String.valueOf(list_data.get(i).account_id))) {
                    if ("cancel".equals(concernData.getString("action"))) {
                        list_data.get(i).is_concern = "N";
                    } else {
                        list_data.get(i).is_concern = "Y";
                    }
                }
            }
            adapter.setData(list_data);
        } else if (event.getType().equals("event_bus_close_login")) {//登录
            getTopicDetailRequest(false);

            page = 1;
            getPostsListRequest(false);
        } else if (event.getType().equals("update_posts")) {//更新动态
            // Only seekToInAdvance is copied, so a post reopened from another screen resumes video
            // at the position reported there.
            InfoPostsList o = (InfoPostsList) event.getObject();
            for (int i = 0; i < list_data.size(); i++) {
                if (o.id == list_data.get(i).id) {
                    list_data.get(i).seekToInAdvance = o.seekToInAdvance;
                }
            }
            adapter.setData(list_data);
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause calls are paired so the analytics SDK records time spent
        // on this page.
        MobclickAgent.onPageStart("page_quanzihuatiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_quanzihuatiye");
        MobclickAgent.onPause(this);

        //停止播放
        onStopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages stops replies that arrive after destruction
        // from touching released views.
        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The follow branch is skipped for tourists. "N" sends the follow request at once; any other
     * state asks for confirmation, and the dialog's confirm message reaches the WHAT_WARMING_SURE
     * case, which sends the same toggle request.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回键
            case R.id.btn_left1:
                finish();
                break;

            case R.id.tv_concern://关注
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }
                if (object != null) {
                    if ("N".equals(object.is_concern)) {
                        getConcernTopicRequest(topic_id);
                        break;
                    }
                    new DialogWarning(weak.get(), "", "您确定要取消关注么?", handler).show();
                }
                break;

            case R.id.iv_publish://发布动态
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }
                // getForbidden returns "no" when posting is allowed and the server's message
                // otherwise. An allowed post still has to pass the interval check against the last
                // post time stored under "establish_interval" before MomentsPublishActivity opens
                // with the topic code and title.
                String forbiddenEstablish = getForbidden("establish", list_forbidden);
                if ("no".equals(forbiddenEstablish)) {
                    long establish_number = SharedPreferencesUtil.getPrefLong(weak.get(), "establish_interval", 0);//发帖时间
                    if (!LXUtils.checkInterval(establish_interval, establish_number)) {
                        ToastUtils.toastShort("两次发帖间隔不能小于" + establish_interval + "秒，请稍后再发。");
                        return;
                    }
                    if (object == null) {
                        return;
                    }
                    openActivityWithTwoExtras(MomentsPublishActivity.class,
                            "topic_code", topic_id, "topic_title", object.title);
                } else {
                    ToastUtils.toastShort(forbiddenEstablish);
                }
                break;
        }
    }

    /**
     * Returns the message of the first entry whose action matches, or the sentinel "no" when none
     * matches or the list is empty.
     */
    private String getForbidden(String action, List<InfoForbidden> list) {
        for (InfoForbidden obj: list) {
            if (obj.action.equals(action)) {
                return obj.message;
            }
        }
        return "no";
    }

    /**
     * 话题详情
     */
    public void getTopicDetailRequest(boolean showLoading) {
        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("topic_id", topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_TOPIC_INFO, paramObject, handler, 1, showLoading, "");
    }

    /**
     * 话题动态列表
     */
    public void getPostsListRequest(boolean showLoading) {
        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("topic_id", topic_id);
            paramObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_LIST, paramObject, handler, 2, showLoading, "");
        // The page counter advances as soon as the request is sent, not when it answers, so by the
        // time the response is handled it already points at the next page. The 'page == 2' and
        // 'pages' checks in the list handler depend on this.
        page++;
    }

    /**
     * 话题关注/取消关注
     */
    public void getConcernTopicRequest(String topic_id) {
        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("topic_id", topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server toggles the follow state; the reply carries the new is_concern value instead
        // of the client sending the desired one.
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_TOPIC_CONCERN, paramObject, handler, 3, true, "");
    }

    /**
     * 点赞/取消点赞
     */
    public void getLikedRequest(int post_id, String action) {
        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("post_id", post_id);
            paramObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_LIKED, paramObject, handler, 4, true, "");
    }

    /**
     * 转发
     */
    public void getTransmitRequest(int post_id) {
        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_TRANSMIT, paramObject, handler, 5, true, "");
    }

    /**
     * 下单前验证技能
     */
    public void checkSkillRequest() {
        if (skill == null) {
            return;
        }

        org.json.JSONObject paramObject = new org.json.JSONObject();
        try {
            paramObject.put("skill_type", skill.skill_type);
            if ("approve".equals(skill.skill_type)) {
                paramObject.put("type", LXUtils.checkOrderType(skill.type));
                paramObject.put("game", skill.game);
            } else {
                paramObject.put("goods_id", skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_ORDER_CHECK, paramObject, handler, 10, false, "");
    }

    /**
     * Every success case first checks status == 0 and otherwise shows the server's message as a
     * toast.
     */
    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS:// 话题详情
                JSONObject detailResult = (JSONObject)message.obj;
                if (detailResult.getInteger("status") == 0) {
                    JSONObject detailData = JsonUtils.getJsonObject(detailResult, "data");

                    //置顶内容
                    JSONObject top_post = JsonUtils.getJsonObject(detailData, "top_post");
                    // The pinned section is hidden when top_post is missing, empty or has post_id
                    // 0; post_id_top is also updated first, so clicks use the new value.
                    post_id_top = JsonUtils.getJsonInteger(top_post, "post_id");
                    if (top_post == null || top_post.size() == 0 || post_id_top == 0) {
                        topLayout.setVisibility(View.GONE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        String post_title = JsonUtils.getJsonString(top_post, "post_title");
                        topPostTitle.setText(post_title);
                    }

                    // The topic bean is stored in object before setHeaderView so click handlers
                    // and later replies see the same instance.
                    JsonUtils.get().getTopicDetail(detailData, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object object) {
                            MomentsTopicDetailActivity.this.object = (InfoDeTopic) object;
                            setHeaderView(MomentsTopicDetailActivity.this.object);
                        }
                    });
                } else {
                    ToastUtils.toastShort(detailResult.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO:// 话题动态列表
                JSONObject postsResult = (JSONObject)message.obj;
                if (postsResult.getInteger("status") == 0) {
                    JSONObject postsData = JsonUtils.getJsonObject(postsResult, "data");
                    JSONArray list = JsonUtils.getJsonArray(postsData, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(postsData, "pagination");
                    JSONArray jsonArray = JsonUtils.getJsonArray(postsData, "forbidden");

                    // page == 2 identifies the first page's reply: refresh sets 1, the request
                    // sends 1 and leaves 2. Old rows are then dropped and the no-more flag is
                    // reset before appending.
                    if (page == 2) {
                        list_data.clear();
                        adapter.setNoMore(false);
                    }
                    JsonUtils.get().getPostsList(list, pagination, jsonArray, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> list, InfoPagination pagination, List<InfoForbidden> forbidden) {
                            int pages = pagination.pages;
                            // page is one past the page just loaded. With pages = 3, loading page
                            // 3 leaves page at 4, and 4 > 3 sets the flag.
                            if (page > pages) {
                                adapter.setNoMore(true);
                            }
                            list_data.addAll(list);
                            adapter.setData(list_data);

                            //滚动播放视频
                            setOnScrollListener();

                            list_forbidden.clear();
                            list_forbidden.addAll(forbidden);

                            // An empty list after a successful reply shows the "no posts" message
                            // rather than the failure message.
                            setEmptyView(list_data, "");
                        }
                    });
                } else {
                    ToastUtils.toastShort(postsResult.getString("message"));
                    // Rolls back the increment made when the request was sent, so retrying loads
                    // the same page. Example: a failed page 3 leaves page at 3 instead of 4.
                    page--;
                    setEmptyView(list_data, "fail");
                }
                // Both finish calls run because either a refresh or a load-more may have started
                // this request.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            case Constants.WHAT_LOAD_SUCCESS_THREE:// 关注/取消关注 话题
                JSONObject concernResult = (JSONObject)message.obj;
                if (concernResult.getInteger("status") == 0) {
                    JSONObject concernData = JsonUtils.getJsonObject(concernResult, "data");
                    String is_concern = JsonUtils.getJsonString(concernData, "is_concern");
                    // The local state is updated at once; the detail is then re-fetched for fresh
                    // counts, and other screens are told to refresh.
                    object.is_concern = is_concern;
                    setConcernStatus(is_concern);

                    getTopicDetailRequest(false);
                    EventBus.getDefault().post(new IEvent("event_refresh_moments", ""));
                    EventBus.getDefault().post(new IEvent("refresh", ""));
                } else {
                    ToastUtils.toastShort(concernResult.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FOUR:// 点赞/取消点赞
                JSONObject likeResult = (JSONObject)message.obj;
                if (likeResult.getInteger("status") == 0) {
                    JSONObject likeData = JsonUtils.getJsonObject(likeResult, "data");
                    // The reply's data.status holds the new liked value. Counts shown in
                    // abbreviated "k" or "w" form are left as they are, since they cannot be
                    // incremented as integers. Example: "12" becomes "13" on a like, and "1.2k"
                    // stays unchanged.
                    String is_liked = JsonUtils.getJsonString(likeData, "status");
                    if (StringUtil.isNotNull(is_liked)) {
                        for (int i = 0; i < list_data.size(); i++) {
                            if (post_id == list_data.get(i).id) {
                                list_data.get(i).is_liked = is_liked;
                                if (!list_data.get(i).liked_num.contains("k") &&
                                        !list_data.get(i).liked_num.contains("w")) {
                                    int likedNum = LXUtils.getInteger(list_data.get(i).liked_num, 0);
                                    if ("Y".equals(list_data.get(i).is_liked)) {
                                        list_data.get(i).liked_num = (likedNum + 1) + "";
                                    } else {
                                        list_data.get(i).liked_num = (likedNum - 1) + "";
                                    }
                                }
                            }
                        }
                        adapter.setData(list_data);

                        // The topic's join count moves together with the like, with the same
                        // abbreviated-text rule.
                        if (!object.join_num.contains("k") && !object.join_num.contains("w")) {
                            int joinNum = LXUtils.getInteger(object.join_num, 0);
                            if ("Y".equals(is_liked)) {
                                object.join_num = (joinNum + 1) + "";
                            } else {
                                object.join_num = (joinNum - 1) + "";
                            }
                            String join_num = object.join_num + "人参与";
                            joinNumText.setText(join_num);
                        }
                    }
                    EventBus.getDefault().post(new IEvent("refresh", ""));
                } else {
                    ToastUtils.toastShort(likeResult.getString("message"));
                    // On failure is_liked is flipped back, undoing the toggle onLikes made before
                    // sending.
                    for (int i = 0; i < list_data.size(); i++) {
                        if (post_id == list_data.get(i).id) {
                            list_data.get(i).is_liked = "Y".equals(list_data.get(i).is_liked) ? "N" : "Y";
                        }
                    }
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FIVE:// 转发
                JSONObject transmitResult = (JSONObject)message.obj;
                if (transmitResult.getInteger("status") == 0) {
                    for (int i = 0; i < list_data.size(); i++) {
                        if (post_id == list_data.get(i).id) {
                            // A successful share raises the transmit count by one, unless the
                            // count is shown in abbreviated form.
                            if (!list_data.get(i).transmit_num.contains("k") &&
                                    !list_data.get(i).transmit_num.contains("w")) {
                                int num = LXUtils.getInteger(list_data.get(i).transmit_num, 0);
                                list_data.get(i).transmit_num = (num + 1) + "";
                            }
                        }
                    }
                    adapter.setData(list_data);
                    EventBus.getDefault().post(new IEvent("refresh", ""));
                } else {
                    ToastUtils.toastShort(transmitResult.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TEN:// 验证技能
                JSONObject jsonObjectCheck = (JSONObject)message.obj;
                if (jsonObjectCheck.getInteger("status") == 0) {
                    // skill is read again here because onSkill may have replaced it while the
                    // check request was in flight.
                    if (skill == null) {
                        return;
                    }
                    Intent intent = new Intent(weak.get(), OrderAgainActivity.class);
                    if ("approve".equals(skill.skill_type)) {
                        intent.putExtra("type", LXUtils.checkOrderType(skill.type));
                        intent.putExtra("game", skill.game);
                        // For approve skills the post author's account_id is passed as hunter_id;
                        // other skills open the "feature" order type with goods_id.
                        intent.putExtra("hunter_id", account_id + "");
                    } else {
                        intent.putExtra("type", "feature");
                        intent.putExtra("goods_id", skill.goods_id + "");
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(jsonObjectCheck.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_EIGHT:// 系统设置
                JSONObject jsonObjectSystem = (JSONObject)message.obj;
                if (jsonObjectSystem.getInteger("status") == 0) {
                    JSONObject dataOSystem = JsonUtils.getJsonObject(jsonObjectSystem, "data");
                    // The settings are saved for later launches, and establish_interval is updated
                    // so the next publish click uses the fresh value.
                    LxStorageUtils.saveSystemInfoMoments(weak.get(), dataOSystem);
                    establish_interval = JsonUtils.getJsonInteger(dataOSystem, "establish_interval");
                }
                break;

            case Constants.WHAT_WARMING_SURE:// 确认取消关注
                getConcernTopicRequest(topic_id);
                break;

            case Constants.WHAT_LOAD_FAIL:// 请求失败
                // message.obj holds the URL of the failed request; only a posts list failure rolls
                // back page, since only that request advanced it.
                if (WebUrl.MOMENTS_POST_LIST.equals(message.obj)) {
                    page--;
                }
                setEmptyView(list_data, "fail");
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    /**
     * 设置空布局
     */
    private void setEmptyView(List<InfoPostsList> list, String type) {
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if ("fail".equals(type)) {
                tv_empty.setText("加载竟然失败了，请下拉刷新~");
                LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_fail, load_failed);
            } else {
                tv_empty.setText("没有发现新动态~");
                LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_post, load_failed);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfo(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(weak.get(), InfoActivity.class);
        intent.putExtra("account_id", o.account_id + "");
        startActivity(intent);
    }

    @Override
    public void onTopic(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Opens a new instance of this activity for the post's topic; mWeak then points at that
        // new instance.
        Intent intent = new Intent(weak.get(), MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", o.topic_id + "");
        startActivity(intent);
    }

    @Override
    public void onSkill(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The author and skill are stored in fields because the check reply needs them to build
        // the order intent.
        account_id = o.account_id;
        skill = o.skill;
        checkSkillRequest();//验证技能
    }

    @Override
    public void onShare(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        // post_id is set before sharing, so the transmit request and its reply count update refer
        // to this post.
        post_id = o.id;
        ShareUtils.get().toSharePost(weak.get(), o, new ShareUtils.Callback() {
            @Override
            public void onCallback(Object object) {
                getTransmitRequest(post_id);// 转发
            }
        });
    }

    @Override
    public void onComment(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        // "content" and "post" select different opening modes of the detail screen;
        // seekToInAdvance lets video resume where it was.
        Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", o.id);
        intent.putExtra("type", "content");
        intent.putExtra("seekToInAdvance", o.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onLikes(InfoPostsList o) {
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        post_id = o.id;
        if ("N".equals(o.is_liked)) {
            o.is_liked = "Y";
        } else {
            o.is_liked = "N";
        }
        getLikedRequest(o.id, o.is_liked);
    }

    @Override
    public void onDetails(InfoPostsList o) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", o.id);
        intent.putExtra("type", "post");
        intent.putExtra("seekToInAdvance", o.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onDelete(InfoPostsList o) {}
}
