/*
 * Shows one topic: a header with the topic's background, title, up to three participant avatars,
 * participant count and follow state sits above a paged list of the topic's posts, and a toolbar
 * fades in as the list scrolls. Each request goes out through LxRequest with the shared handler,
 * and handler(Message) dispatches the replies by their what value, updating list_data, the topic
 * object and the header. Post rows call back through AdapterPostsRecycler.OnInterfaceListener.
 * Before sending a request, the like, share, follow and skill taps store the touched post or
 * author in post_id, account_id or skill, because the reply branches find rows through those
 * fields. EventBus events patch follow states, playback positions and reward counts in the loaded
 * list, so the registration in onCreate is paired with the unregister in onDestroy.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPostsRecycler;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoDeTopic;
import net.dalralor.dianjing.bean.InfoForbidden;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.bean.InfoSkill;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupGratuityOut;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.VideoUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XCRecyclerView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 话题详情
 */
public class MomentsTopicDetailActivity extends BaseActivity implements AdapterPostsRecycler.OnInterfaceListener {

    /**
     * Toolbar views; btn_left1, toolbar_title1 and action_bar form the bar that setLeftTitleAlpha
     * fades in and out with the scroll position.
     */
    @BindView(R.id.btn_left1) ImageButton btn_left1;
    @BindView(R.id.toolbar_title1) TextView toolbar_title1;
    @BindView(R.id.action_bar) FrameLayout action_bar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) XCRecyclerView recyclerView;
    @BindView(R.id.emptyView) View emptyView;
    @BindView(R.id.load_failed) ImageView load_failed;
    @BindView(R.id.tv_empty) TextView tv_empty;
    /**
     * Topic detail from the latest successful detail reply. It is null until then, so the header
     * follow tap does nothing before the first load succeeds.
     */
    private InfoDeTopic object;
    View headerView;                        //头部head
    View footerView;                        //底部footer
    ConstraintLayout headerLayout;          //头部布局
    ImageView headerBgImage;                //头部背景图
    TextView headerTitle;                   //头部标题
    ImageView avatar0;                      //头像一
    ImageView avatar1;                      //头像二
    ImageView avatar2;                      //头像三
    TextView joinNum;                       //参与人数
    TextView concernText;                   //关注文本
    private AdapterPostsRecycler adapter;
    /**
     * Forbidden entries from the latest post-list reply; each page's reply replaces them rather
     * than appending.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    /**
     * Rows shown by the adapter across all loaded pages; only the reply to the first page clears
     * it.
     */
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    /**
     * Taken from the launching Intent's topic_id extra and sent with the detail, post-list and
     * topic-follow requests.
     */
    private String topic_id;
    /**
     * Author of the last row whose follow or skill button was tapped; the follow reply matches
     * rows by it and the skill-check reply puts it into the order Intent.
     */
    private int account_id;
    /**
     * Post last liked, shared or followed from; the like and forward replies match rows against
     * this id.
     */
    private int post_id;
    /**
     * Skill of the last row whose skill button was tapped; checkSkillRequest and the skill-check
     * reply both read it.
     */
    private InfoSkill skill;
    /**
     * Next page to request. getPostsListRequest sends the current value and then increments it, so
     * after the first page goes out it reads 2.
     */
    private int page = 1;
    public PopupGratuityOut gratuity = null;
    /**
     * Set from update_postslist events; the post-detail reply writes its reward count into the row
     * with this id.
     */
    private int update_id = 0;              //指定更新的id
    /**
     * Holds only the most recently created instance, because each onCreate overwrites it; when
     * onTopic stacks several topic screens, finishActivity closes just the newest.
     */
    public static WeakReference<MomentsTopicDetailActivity> weak;

    /**
     * Lets other code close this screen through the weak reference; it does nothing when no
     * instance was created or the last one has been collected.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_moments_topic_detail);
        weak = new WeakReference<>(this);
        topic_id = getIntent().getStringExtra("topic_id");
        // minDistance is 96dp in pixels and deltaDistance is the rest of the screen height; the
        // scroll callbacks map offsets in that range onto a toolbar alpha from 0 to 1.
        minDistance = DensityUtil.dp2px(96.0f);
        deltaDistance = LXApplication.getInstance().height - minDistance;
        // initView must run first, because initPostsList uses the header and footer views it
        // inflates.
        initView();
        initPostsList();
        // Starts with the toolbar hidden and the status bar transparent over the header image.
        setLeftTitleAlpha(0.0f);
        //注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        //head
        headerView = LayoutInflater.from(this).inflate(R.layout.include_head_topic_detail, null);
        //footer
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_bull,null);
        failedLayout = footerView.findViewById(R.id.failed);
        footerImage = footerView.findViewById(R.id.iv_footer);
        footerText = footerView.findViewById(R.id.tv_footer);
        headerLayout = headerView.findViewById(R.id.layout);
        // Header height keeps a 375:192 ratio to the screen width plus 16dp. For example, width
        // 1080 at 3x density gives 1080*192/375 = 552 in integer division, plus 48, which is
        // 600px.
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                LXApplication.getInstance().width * 192 / 375 + ViewUtils.dp2px(MomentsTopicDetailActivity.this, 16.0f)));
        headerBgImage = headerView.findViewById(R.id.iv_bg);
        headerTitle = headerView.findViewById(R.id.tv_title);
        avatar0 = headerView.findViewById(R.id.iv_avatar0);
        avatar1 = headerView.findViewById(R.id.iv_avatar1);
        avatar2 = headerView.findViewById(R.id.iv_avatar2);
        joinNum = headerView.findViewById(R.id.tv_join_num);
        concernText = headerView.findViewById(R.id.tv_concern);
        //打赏弹窗
        gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {
            @Override
            public void onRewardGifts(int total_price, List<GiftUtils.User> user_list, InfoGift postInfoGiftSend) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist",gratuity.getPostId()));
            }

            @Override
            public void onRewardBags(int total_num, List<GiftUtils.User> user_list, InfoGift postInfoGiftSend) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist",gratuity.getPostId()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share flows started from onShare receive their
        // activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initPostsList() {
        // The footer's empty-state image and text start hidden; the post-list reply shows them
        // only when no rows are loaded.
        footerImage.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerText.setText("");
        adapter = new AdapterPostsRecycler(10, list_data, this, new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int index, int position, String url, List<String> imagesData) {
                // Repeat taps that ClickUtils counts as too fast are ignored, so one tap opens one
                // preview.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Passes the post's whole image list with position as image_position, so the
                // preview opens on the tapped picture.
                Intent intent = new Intent(MomentsTopicDetailActivity.this,MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) imagesData);
                intent.putExtra("image_position", position);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String picture) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A single picture is wrapped in a one-item list, and no start position is sent.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(picture);
                Intent intent = new Intent(MomentsTopicDetailActivity.this,MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", arrayList);
                startActivity(intent);
            }
        });
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Header and footer are attached before the adapter is set, so the topic header and the
        // empty-state footer wrap the post rows.
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // Starts the first load through the refresh control. A refresh resets page to 1 and
        // fetches both the topic detail and the first page.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getTopicDetailRequest(false);
            getPostsListRequest(false);
        });
        // Load-more also re-fetches the topic detail, which keeps the header counts current while
        // page keeps counting up.
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            getTopicDetailRequest(false);
            getPostsListRequest(false);
        });
    }

    private void setOnScrollListener() {
        // Called again after each loaded page; the up and down callbacks recompute the toolbar
        // alpha from the list's scroll offset.
        VideoUtils.get().setOnScrollListener(this, recyclerView, adapter, 1, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {
                // While scrolling up, maxScrollDistance only rises; while scrolling down, it only
                // falls. It therefore follows the offset in the direction of travel.
                int scollYDistance = getScollYDistance(recyclerView);
                if(scollYDistance > maxScrollDistance) {
                    maxScrollDistance = scollYDistance;
                }
                // At 3x density minDistance is 288px. On a 1920px screen deltaDistance is 1632, so
                // an offset of 1104 gives (1104-288)/1632 = 0.5. Offsets below 288 give a negative
                // value, which setLeftTitleAlpha clamps to 0.
                float alpha=(float) (maxScrollDistance - minDistance)/(float)deltaDistance;
                setLeftTitleAlpha(alpha);
            }

            @Override
            public void onScrollDown() {
                int scollYDistance = getScollYDistance(recyclerView);
                if(scollYDistance < maxScrollDistance) {
                    maxScrollDistance = scollYDistance;
                }
                float alpha=(float) (maxScrollDistance - minDistance)/(float)deltaDistance;
                setLeftTitleAlpha(alpha);
            }
        });
    }

    /**
     * Tracked scroll offset in pixels that drives the toolbar alpha; it starts at 0, the top of
     * the list.
     */
    int maxScrollDistance = 0;
    private int deltaDistance;
    private int minDistance;
    /**
     * Estimates the offset from the first visible row alone, assuming every row above it has that
     * row's height. At position 2, with a 400px row whose top is at -100, it returns 2*400+100 =
     * 900. It returns 0 when no view is laid out for that position.
     */
    public int getScollYDistance(RecyclerView recyclerView1) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    private void setLeftTitleAlpha(float alpha) {
        // Clamps alpha to the 0..1 range; alph is the same value on the 0..255 scale used for the
        // button image and the status bar color, so 0.5 becomes 127.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        int alph = (int) (255 * alpha);
        // At zero the status bar returns to transparent with dark icons and the bar is removed
        // from layout. Above zero the status bar is tinted white with the same alpha and the bar
        // is shown.
        if (alpha <= 0) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this);
            action_bar.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setColorStatus(this, Color.argb(alph,255,255,255));
            action_bar.setVisibility(View.VISIBLE);
        }
        btn_left1.setImageAlpha(alph);
        action_bar.setAlpha(alpha);
        toolbar_title1.setAlpha(alpha);
    }

    private void setHeaderView(InfoDeTopic object) {
        // A null topic leaves the header and toolbar unchanged.
        if (object == null) {
            return;
        }
        // The topic title fills both the faded-in toolbar and the header.
        toolbar_title1.setText(object.title);
        LXUtils.setImage(MomentsTopicDetailActivity.this, object.background, headerBgImage);
        headerTitle.setText(object.title);
        // Each of zero to three avatar entries fills one circle image, with
        // R.mipmap.ic_register_man as the fallback. A list longer than three matches no branch, so
        // the avatar views keep their previous visibility and images.
        if (object.avatars.size() == 0) {
            avatar0.setVisibility(View.GONE);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
        } else if (object.avatars.size() == 1) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            //一张头像
            LXUtils.setImageCircle(this, object.avatars.getString(0), R.mipmap.ic_register_man, avatar0);
        } else if (object.avatars.size() == 2) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.GONE);
            //两张头像
            LXUtils.setImageCircle(this, object.avatars.getString(0), R.mipmap.ic_register_man, avatar0);
            LXUtils.setImageCircle(this, object.avatars.getString(1), R.mipmap.ic_register_man, avatar1);
        } else if (object.avatars.size() == 3) {
            avatar0.setVisibility(View.VISIBLE);
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            //三张头像
            LXUtils.setImageCircle(this, object.avatars.getString(0), R.mipmap.ic_register_man, avatar0);
            LXUtils.setImageCircle(this, object.avatars.getString(1), R.mipmap.ic_register_man, avatar1);
            LXUtils.setImageCircle(this, object.avatars.getString(2), R.mipmap.ic_register_man, avatar2);
        }
        // join_num is a string from the server and is shown as-is with the 人参与 suffix.
        joinNum.setText(object.join_num + "人参与");
        setConcernStatus(object.is_concern);
    }

    private void setConcernStatus(String is_concern) {
        // Only the exact string "Y" counts as followed; null or any other value shows the follow
        // prompt.
        if ("Y".equals(is_concern)) {
            concernText.setText("已关注");
        } else {
            concernText.setText("+关注");
        }
    }

    public void onStopMusic() {
        // onPause calls this to stop audio in post rows. The null check covers calls made before
        // initPostsList has built the adapter.
        if(adapter != null) {
            adapter.stopMusic();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // The event object is a JSONObject with account_id and action. Every loaded post by that
        // author is updated, with "cancel" marking it not followed and any other action marking it
        // followed. Ids are compared as strings.
        if(event.getType().equals("concern")) {
            JSONObject jsonObject = (JSONObject) event.getObject();
            for (int i = 0; i < list_data.size(); i++) {
                if (jsonObject.getString("account_id").equals(String.valueOf(list_data.get(i).account_id))) {
                    if ("cancel".equals(jsonObject.getString("action"))) {
                        list_data.get(i).is_concern = "N";
                    } else {
                        list_data.get(i).is_concern = "Y";
                    }
                }
            }
            adapter.setData(list_data);
        } else if(event.getType().equals("event_bus_close_login")) {
            // After the login screen closes, both the detail and the first page are reloaded so
            // follow and like states match the signed-in user; page is reset before the list
            // request, which sends it.
            getTopicDetailRequest(false);
            page=1;
            getPostsListRequest(false);
        } else if(event.getType().equals("update_posts")) {
            // Copies the playback position of the matching post into the loaded row, so video
            // playback resumes where another screen left it.
            InfoPostsList data = (InfoPostsList) event.getObject();
            for (int i = 0; i < list_data.size(); i++) {
                if (data.id == list_data.get(i).id) {
                    list_data.get(i).seekToInAdvance = data.seekToInAdvance;
                }
            }
            adapter.setData(list_data);
        } else if(event.getType().equals("update_postslist")) {
            // The event object is an Integer post id. It is stored in update_id before the
            // request, because getPostsDetailRequest reads that field instead of taking a
            // parameter.
            update_id = (Integer) event.getObject();
            getPostsDetailRequest();
        }
        // Every event, whether handled above or not, is also passed to onFloatEvent.
        onFloatEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here pairs with the onPageEnd call in onPause, so analytics counts the
        // time spent on this screen.
        MobclickAgent.onPageStart("page_quanzihuatiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_quanzihuatiye");
        MobclickAgent.onPause(this);
        onStopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages stop EventBus deliveries and pending handler
        // messages from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void click(View view) {
        // The two back buttons close the screen; the follow area in the header toggles the topic
        // follow.
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.btn_left1:
                finish();
                break;
            case R.id.ll_concern:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When checkGoNext returns true, the tourist check has taken over and the follow
                // action stops here.
                if (TouristUtils.get().checkGoNext(this,"finish","")) {
                    return;
                }
                // Before the first detail reply the topic is unknown, so the tap is dropped.
                if (object != null) {
                    // Only "N" follows at once; any other state first shows a confirmation dialog,
                    // which receives the handler.
                    if ("N".equals(object.is_concern)) {
                        getConcernTopicRequest(topic_id);
                    } else {
                        new DialogWarning(MomentsTopicDetailActivity.this, "", "您确定要取消关注么?", handler).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 话题详情
     * @param isLoading
     */
    public void getTopicDetailRequest(boolean isLoading) {
        // The body carries only the topic id; a JSONException is printed and the request is still
        // sent.
        org.json.JSONObject object = new org.json.JSONObject();
       try {
            object.put("topic_id",topic_id);
       } catch (JSONException e) {
            e.printStackTrace();
       }
       // The reply reaches handler; the branch that parses the topic payload fills the header and
       // switches from the empty view back to the list.
       LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_TOPIC_INFO, object, handler, 1, isLoading, "");
    }

    /**
     * 话题帖子列表
     * @param isLoading
     */
    public void getPostsListRequest(boolean isLoading) {
        // Sends topic_id with the current page number.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("topic_id",topic_id);
            object.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_POST_LIST, object, handler, 2, isLoading, "");
        // Incrementing after sending means the reply is handled with page already one ahead. The
        // reply branch reads 2 as "first page arrived", and each failure path decrements page to
        // undo this step.
        page++;
    }

    /**
     * 关注话题
     * @param topic_id
     */
    public void getConcernTopicRequest(String topic_id) {
        // The same endpoint follows and unfollows; the reply's is_concern value says which state
        // the topic is now in.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("topic_id",topic_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_TOPIC_CONCERN, object, handler, 3, true, "");
    }

    /**
     * 点赞
     * @param post_id
     * @param status
     */
    public void getLikedRequest(int post_id, String status) {
        // status is the row's like state, already flipped by onLikes, so it states the wanted
        // result rather than the current one.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id",post_id);
            object.put("action",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_POST_LIKED, object, handler, 4, true, "");
    }

    /**
     * 转发
     * @param post_id
     */
    public void getTransmitRequest(final int post_id) {
        // Only the id is sent; the reply branch matches rows with the post_id field, which onShare
        // set to this same value.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id",post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_POST_TRANSMIT, object, handler, 5, true, "");
    }

    /**
     * 关注用户
     * @param account_id
     * @param action
     */
    public void getConcernUserRequest(int account_id, String action) {
        // onConcern calls this with action "attention", and account_id identifies the author.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("account_id",account_id);
            object.put("action",action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.USER_RELATION_DO, object, handler, 6, true, "");
    }

    /**
     * 帖子详情+打赏详情
     */
    public void getPostsDetailRequest() {
        // Sends update_id, so the caller sets that field first; the reply refreshes that post's
        // reward_num.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id",update_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_POST_DETAIL, object, handler, 7, false, "");
    }

    /**
     * 校验技能下单
     */
    public void checkSkillRequest() {
        // Without a stored skill there is nothing to check, and no request is made.
        if (skill == null) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("skill_type",skill.skill_type);
            // Approve skills are checked by order type and game; every other skill type is checked
            // by goods_id. The reply branch builds the order Intent from the same fields.
            if("approve".equals(skill.skill_type)) {
                object.put("type", LXUtils.checkOrderType(skill.type));
                object.put("game",skill.game);
            } else {
                object.put("goods_id",skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(MomentsTopicDetailActivity.this, WebUrl.MOMENTS_ORDER_CHECK, object, handler, 10, false, "");
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<MomentsTopicDetailActivity> activityRef;

        public UIHndler(MomentsTopicDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsTopicDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage, and with it
     * every reply branch, runs on the main thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Failure area, image and text of the footer, found in initView from the inflated footer
     * layout.
     */
    LinearLayout failedLayout;

    ImageView footerImage;

    TextView footerText;

    /**
     * arg1 records that the topic-detail reply was handled and arg2 that the post-list reply was;
     * checkLoad resets both once both are set.
     */
    private int arg1;

    private int arg2;

    private void handler(Message msg) {
        // In every reply branch msg.obj is a fastjson JSONObject; status 0 means success, and
        // otherwise its message is shown as a toast.
        switch (msg.what) {
            case 2114:
                // Topic detail reply: on success the parsed topic replaces object and the header
                // is redrawn; on failure the list is hidden behind the empty view.
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.containsKey("data") ? object.getJSONObject("data") : new JSONObject();
                    JsonUtils.get().getTopicDetail(data, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            MomentsTopicDetailActivity.this.object = (InfoDeTopic) obj;
                            setHeaderView(MomentsTopicDetailActivity.this.object);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The detail half of the load is marked done whether it succeeded or failed, then
                // both the refresh and load-more indicators stop.
                sendMessageFall(2161, 1, 0);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2115:
                // Post-list reply: missing list, pagination or forbidden keys become empty
                // containers, so a sparse reply still parses.
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.containsKey("data") ? object.getJSONObject("data") : new JSONObject();
                    JSONArray list = data.containsKey("list") ? data.getJSONArray("list") : new JSONArray();
                    JSONObject pagination = data.containsKey("pagination") ? data.getJSONObject("pagination") : new JSONObject();
                    JSONArray forbidden = data.containsKey("forbidden") ? data.getJSONArray("forbidden") : new JSONArray();
                    // Because page is already one ahead of the page received, 2 means page 1
                    // arrived, and the old rows are replaced instead of appended.
                    if (page == 2) {
                        list_data.clear();
                    }
                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> list_, InfoPagination mInfoPagination, List<InfoForbidden> forbidden_) {
                            // With pages = 3, after page 3 arrives page is 4, 4 > 3, and load-more
                            // is switched off; any earlier page leaves it on.
                            if (page > mInfoPagination.pages) {
                                refreshLayout.setLoadmoreFinished(true);
                            } else {
                                refreshLayout.setLoadmoreFinished(false);
                            }
                            list_data.addAll(list_);
                            adapter.setData(list_data);
                            setOnScrollListener();
                            // The empty-state footer shows only when no rows are loaded at all,
                            // not when the latest page alone is empty.
                            if (list_data.size() == 0) {
                                footerImage.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.VISIBLE);
                            } else {
                                footerImage.setVisibility(View.GONE);
                                footerText.setVisibility(View.GONE);
                            }
                            list_forbidden.clear();
                            list_forbidden.addAll(forbidden_);
                            sendMessageFall(2161, 0, 1);
                        }
                    });
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    // page is rolled back so the next load-more asks for the same page again.
                    page--;
                    sendMessageFall(2161, 0, 1);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2116:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.containsKey("data") ? object.getJSONObject("data") : new JSONObject();
                    // Writes the reply's is_concern into the topic and relabels the follow area,
                    // where any value containing Y counts as followed. The detail is then
                    // reloaded, and topic_flow and refresh events are posted.
                    String is_concern = data.getString("is_concern");
                    this.object.is_concern = is_concern;
                    if (is_concern.contains("Y")) {
                        concernText.setText("已关注");
                    } else {
                        concernText.setText("+关注");
                    }
                    getTopicDetailRequest(false);
                    EventBus.getDefault().post(new IEvent("topic_flow",""));
                    EventBus.getDefault().post(new IEvent("refresh",""));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2117:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // Like reply: the server's status goes into the row for post_id. The count
                    // moves by one only when liked_num has no k or w, so "12" becomes "13" on Y
                    // and "11" otherwise, while "1.2k" is left as the server formatted it.
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    String status = JsonUtils.getJsonString(data, "status");
                    if (StringUtil.isNotNull(status)) {
                        for (int i = 0; i < list_data.size(); i++) {
                            if (post_id == list_data.get(i).id) {
                                list_data.get(i).is_liked = status;
                                if (!list_data.get(i).liked_num.contains("k") && !list_data.get(i).liked_num.contains("w")) {
                                    int liked_num = LXUtils.getInteger(list_data.get(i).liked_num, 0);
                                    if ("Y".equals(list_data.get(i).is_liked)) {
                                        list_data.get(i).liked_num = (liked_num + 1) + "";
                                    } else {
                                        list_data.get(i).liked_num = (liked_num - 1) + "";
                                    }
                                }
                            }
                        }
                        adapter.setData(list_data);
                        // The topic's join count moves with each like or unlike under the same k
                        // and w rule, and the header label is refreshed.
                        if (!this.object.join_num.contains("k") && !this.object.join_num.contains("w")) {
                            int join_num = LXUtils.getInteger(this.object.join_num, 0);
                            if ("Y".equals(status)) {
                                this.object.join_num = (join_num + 1) + "";
                            } else {
                                this.object.join_num = (join_num - 1) + "";
                            }
                            joinNum.setText(this.object.join_num + "人参与");
                        }
                    }
                    EventBus.getDefault().post(new IEvent("refresh",""));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    // On failure the flip that onLikes made before the request is undone for that
                    // row.
                    for (int i = 0; i < list_data.size(); i++) {
                        if (post_id == list_data.get(i).id) {
                            list_data.get(i).is_liked = "Y".equals(list_data.get(i).is_liked) ? "N" : "Y";
                        }
                    }
                }
                break;
            case 2118:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // Forward reply: the matching row's transmit_num goes up by one under the same
                    // k and w rule as likes.
                    for (int i = 0; i < list_data.size(); i++) {
                        if (post_id == list_data.get(i).id) {
                            if (!list_data.get(i).transmit_num.contains("k") && !list_data.get(i).transmit_num.contains("w")) {
                                int liked_num = LXUtils.getInteger(list_data.get(i).transmit_num, 0);
                                list_data.get(i).transmit_num = (liked_num + 1) + "";
                            }
                        }
                    }
                    adapter.setData(list_data);
                    EventBus.getDefault().post(new IEvent("refresh",""));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2119:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // The reply's message text decides the new state. Text containing 已关注 or 互为好友
                    // marks every post by account_id as followed, with that text as the label;
                    // anything else resets those posts to not followed with the +关注 label. An
                    // empty message leaves the rows unchanged.
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    String message = JsonUtils.getJsonString(data, "message");
                    if (StringUtil.isNotNull(message)) {
                        for (int i = 0; i < list_data.size(); i++) {
                            if (account_id == list_data.get(i).account_id) {
                                if (message.contains("已关注") || message.contains("互为好友")) {
                                    list_data.get(i).is_concern = "Y";
                                    list_data.get(i).concern = message;
                                } else {
                                    list_data.get(i).is_concern = "N";
                                    list_data.get(i).concern = "+关注";
                                }
                            }
                        }
                        adapter.setData(list_data);
                    }
                    EventBus.getDefault().post(new IEvent("refresh",""));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2120:
                object  = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // reward_num is read from data.basic_info, defaulting to "0" when missing, and
                    // goes to the row whose id is update_id. A failed reply changes nothing and
                    // shows no toast.
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    JSONObject basic_info = JsonUtils.getJsonObject(data, "basic_info");
                    String reward_num = JsonUtils.getJsonString(basic_info, "reward_num", "0");
                    for (int i = 0; i < list_data.size(); i++) {
                        if (list_data.get(i).id == update_id) {
                            list_data.get(i).reward_num = reward_num;
                        }
                    }
                    adapter.setData(list_data);
                }
                break;
            case 2129:  //校验技能下单
                object = (JSONObject) msg.obj;
                // A successful skill check opens the order screen. For approve skills, hunter_id
                // is the author that onSkill stored.
                if (object.getInteger("status") == 0) {
                    if (skill == null) {
                        return;
                    }
                    Intent intent = new Intent(this, OrderAgainActivity.class);
                    if ("approve".equals(skill.skill_type)) {
                        intent.putExtra("type", LXUtils.checkOrderType(skill.type));
                        intent.putExtra("game", skill.game);
                        intent.putExtra("hunter_id",account_id + "");
                    } else {
                        intent.putExtra("type", "feature");
                        intent.putExtra("goods_id",skill.goods_id + "");
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2160:
                // Generic request failure: msg.obj names the failed endpoint, and only a post-list
                // failure rolls page back. Both load halves are marked done, and the empty view
                // replaces the list.
                if (WebUrl.MOMENTS_POST_LIST.equals(msg.obj)) {
                    page--;
                }
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                sendMessageFall(2161, 1, 0);
                sendMessageFall(2161, 0, 1);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2161:
                // Each flag is only ever set here; checkLoad clears them together.
                if (msg.arg1 == 1) {
                    arg1 = 1;
                }
                if (msg.arg2 == 1) {
                    arg2 = 1;
                }
                checkLoad();
                break;
            case 2165:  //取消关注话题
                // Messages labelled as cancelling the topic follow send the same toggle request
                // used for following.
                getConcernTopicRequest(topic_id);
                break;
            default:
                break;
        }
    }

    private void sendMessageFall(int what, int arg1, int arg2) {
        // Queues the message on the same handler instead of running it inline, so the flag update
        // runs after the current message finishes.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        handler.sendMessage(message);
    }

    private void checkLoad() {
        // Resets both flags only after both the detail and list replies have been marked; a single
        // flag stays set until its partner arrives.
        if (arg1 == 1 && arg2 == 1) {
            arg1 = 0;
            arg2 = 0;
        }
    }

    @Override
    public void onMoments(InfoPostsList data) {
        // When LXApplication.onGotoMoments is set, a togroup event carrying the post is posted
        // instead of opening MomentsHomeActivity; this screen finishes in both cases.
        if (LXApplication.onGotoMoments) {
            EventBus.getDefault().post(new IEvent("togroup",data));
        } else {
            Intent intent = new Intent(this,MomentsHomeActivity.class);
            intent.putExtra("group_id", data.group_id);
            intent.putExtra("group_title", data.group_title);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onLottery(InfoPostsList data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A lottery still running (status "ing") opens the post detail as onDetails does; any
        // other status opens the prize result, which takes the id as a string.
        if ("ing".equals(data.lottery.status)) {
            Intent intent = new Intent(this,MomentsPostDetailActivity.class);
            intent.putExtra("post_id", data.id);
            intent.putExtra("type", "post");
            intent.putExtra("seekToInAdvance", data.seekToInAdvance);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,MomentsPrizeResultActivity.class);
            intent.putExtra("post_id", data.id + "");
            startActivity(intent);
        }
    }

    @Override
    public void onUserInfo(InfoPostsList masters) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("account_id", masters.account_id + "");
        startActivity(intent);
    }

    @Override
    public void onTopic(InfoPostsList master) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Opens a new instance of this screen for the post's topic, and that instance replaces
        // weak.
        Intent intent = new Intent(this, MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", master.topic_id);
        startActivity(intent);
    }

    @Override
    public void onSkill(InfoPostsList data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // account_id and skill are stored before the check, because the check reply reads them to
        // build the order Intent.
        account_id = data.account_id;
        skill = data.skill;
        checkSkillRequest();
    }

    @Override
    public void onConcern(InfoPostsList master) {
        if (TouristUtils.get().checkGoNext(this,"finish","")) {
            return;
        }
        // Only an author marked "N" is sent a follow; tapping an already followed author does
        // nothing here.
        post_id = master.id;
        account_id = master.account_id;
        if ("N".equals(master.is_concern)) {
            getConcernUserRequest(master.account_id,"attention");
        }
    }

    @Override
    public void onShare(InfoPostsList master) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(this,"finish","")) {
            return;
        }
        // post_id is stored so that the share callback's forward request, and the reply that bumps
        // transmit_num, both refer to this post.
        post_id = master.id;
        JSONObject json = new JSONObject();
        json.put("post_id", "" + master.id);
        json.put("title", master.nickname);
        json.put("description", master.topic_title + master.content);
        json.put("href", master.share_link);
        json.put("logo", master.avatar);
        ShareUtils.get().toShare(MomentsTopicDetailActivity.this, "post", "h5", json, new ShareUtils.Callback() {
            @Override
            public void onCallback(Object object) {
                getTransmitRequest(post_id);
            }
        });
    }

    @Override
    public void onGratuity(InfoPostsList data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(this,"finish","")) {
            return;
        }
        // The author is the only recipient. The post id is stored on the popup so its reward
        // callbacks can name the post in update_postslist.
        List<GiftUtils.User> master = new ArrayList<>();
        master.add(new GiftUtils.User(data.account_id + "", data.avatar, data.nickname, "", true));
        gratuity.setPostId(data.id);
        gratuity.update("group_topic", master, false);
        gratuity.show();
    }

    @Override
    public void onComment(InfoPostsList master) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TouristUtils.get().checkGoNext(this,"finish","")) {
            return;
        }
        // Opens the post detail with type "content" rather than "post" and passes the playback
        // position.
        Intent intent = new Intent(this,MomentsPostDetailActivity.class);
        intent.putExtra("post_id", master.id);
        intent.putExtra("type", "content");
        intent.putExtra("seekToInAdvance", master.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onLikes(InfoPostsList master) {
        if (TouristUtils.get().checkGoNext(this,"finish","")) {
            return;
        }
        post_id = master.id;
        // The row's state is flipped before the request and the flipped value is sent; the reply
        // branch then confirms it or reverts it. Any value other than "N" becomes "N".
        if ("N".equals(master.is_liked)) {
            master.is_liked = "Y";
        } else {
            master.is_liked = "N";
        }
        getLikedRequest(master.id, master.is_liked);
    }

    @Override
    public void onDetails(InfoPostsList data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Opens the post detail with type "post" and the current playback position, so video
        // resumes there.
        Intent intent = new Intent(this,MomentsPostDetailActivity.class);
        intent.putExtra("post_id", data.id);
        intent.putExtra("type", "post");
        intent.putExtra("seekToInAdvance", data.seekToInAdvance);
        startActivity(intent);
    }

    @Override
    public void onDelete(InfoPostsList master) {

    }

}
