/*
 * Shows one moments post with its author, text, media, lottery, skill, topic and reward sections
 * in list headers, and pages its comments below in a pull-to-refresh list. Every network call goes
 * through LxRequest with the activity's handler, and each reply comes back as a Message that
 * handler(Message) dispatches by its what-code. Those cases update the shared state: the loaded
 * post in object, the comment rows in list_data and the paging counter page. The post-detail reply
 * and the comment-list reply each raise one half of the arg1/arg2 latch, and the one-time jump to
 * the hot-comment header can run only after both are raised. Reply, like, follow, share and reward
 * actions send requests from click handlers and patch the views from the replies, while EventBus
 * events keep follow state and reward counts in step with other screens.
 */
package net.dalralor.dianjing.ui.moments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterCommentPosts;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoComment;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoMedia;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogVideoPlay;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupDelete;
import net.dalralor.dianjing.dialog.PopupGratuityOut;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.HomeSearchActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.my.info.ReportActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XRoundImageView;
import net.dalralor.dianjing.widget.ninegrid.NineGridTestLayout;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;
import net.dalralor.dianjing.widget.span.AtUtils;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements the comment adapter callbacks for the main comment list only; the hot-comment list
 * gets its own anonymous listener in setHotuserView that repeats the same logic, so a change to
 * one set of callbacks usually needs the same change in the other.
 */
public class MomentsPostDetailActivity extends BaseActivity implements AdapterCommentPosts.OnInterfaceListener {
@BindView(R.id.tv_input_content)
TextView tv_input_content;
@BindView(R.id.refreshLayout)
RefreshLayout refreshLayout;
@BindView(R.id.listView)
ListView listView;
@BindView(R.id.emptyView)
LinearLayout emptyView;
@BindView(R.id.ll_input)
LinearLayout ll_input;
@BindView(R.id.ll_input_mask)
FrameLayout ll_input_mask;
@BindView(R.id.ed_reply)
EditText ed_reply;
@BindView(R.id.iv_image)
ImageView iv_image;
@BindView(R.id.iv_likes)
ImageView iv_likes;
@BindView(R.id.tv_gratuity_num)
TextView tv_gratuity_num;
@BindView(R.id.tv_share)
TextView tv_share;
@BindView(R.id.tv_likes)
TextView tv_likes;
@BindView(R.id.tv_send)
TextView tv_send;
@BindView(R.id.tv_empty)
TextView tv_empty;
@BindView(R.id.load_failed)
ImageView load_failed;
@BindView(R.id.iv_upload)
ImageView iv_upload;
@BindView(R.id.ll_emptyView)
LinearLayout ll_emptyView;
/**
 * hotHeaderView and headerView are inflated in initHeaderView and added to listView in
 * initListView, headerView first, so headerView sits at list position 0 and hotHeaderView at
 * position 1, the position that setOnScrollListener scrolls to.
 */
View hotHeaderView;
View headerView;
View emptyFooterView;
LinearLayout headerLayout;//头部，五件套。
LinearLayout hotHeaderLayout;//头部，热门用户评论。
LinearLayout failedLayout;//尾部，失败。
ImageView footerIcon;//尾部，图标
TextView footerText;//尾部，无评论。
ImageView avatarView;//头像
ImageView seatIcon;//座位
TextView tvUserName;//昵称
ImageView officialIcon;//认证
LinearLayout sexLayout;//性别
ImageView sexIcon;//性别
TextView tvAge;//年龄
RelativeLayout vipLayout;//国王
ImageView vipIcon;//国王
TextView tvVip;//国王
TextView tvTime;//时间
LinearLayout concernLayout;//关注
TextView tvConcern;//关注
TextView tvContent;//内容
FrameLayout lotteryLayout;//抽奖板块
ImageView lotteryStatusIcon;//抽奖
TextView tvLotteryTitle;//抽奖
TextView tvLotteryFactor;//抽奖
TextView tvLotteryNum;//抽奖
TextView tvLotteryTime;//抽奖
TextView tvLotteryJump;//抽奖
NineGridTestLayout nineGridLayout;//9格图
RelativeLayout singlePictureLayout;//单图片
XRoundImageView singlePictureView;//单图片
ImageView imgStatusIcon;//图片长图、gif
CardView videoCard;//视频
JzvdStd videoPlayer;//视频
RelativeLayout audioLayout;//音频
RoundedImageView audioBackground;//音频
ImageView playingIcon;//音频
LinearLayout skillLayout;//技能线上pvp
TextView tvSkill;//标题
TextView tvUnit;//单位
RelativeLayout momentsLayout;//话题
RoundedImageView momentsImage;//icon
TextView tvMoments;//圈子
LinearLayout gratuityLayout;
LinearLayout gratuityInfoLayout;//打赏
TextView tvGratuity;//标题（数）
ImageView gratuityAvatar0;//打赏头像
ImageView gratuityAvatar1;//打赏头像
ImageView gratuityAvatar2;//打赏头像
TextView tvCommentNum;//评论标题（数）
LinearLayout hotUserLayout;//热门用户评论（板块）
LXListView hotUserListView;//热门用户评论（listView）
AdapterCommentPosts hotUserAdapter;//热门用户评论（适配器）
/**
 * The adapter is built over this same list object, so the comment-list and reply-like cases mutate
 * it in place and then call notifyDataSetChanged instead of replacing the adapter.
 */
private List<InfoComment> list_data = new ArrayList<>();
/**
 * Holds the next page to request, not the last one loaded: refresh resets it to 1, and each
 * comment-list reply sets it to the returned page plus one, so load-more simply calls getRequest
 * again.
 */
private int page = 1;//页数。
private AdapterCommentPosts adapter;
/**
 * Read from the intent in init; the send, like and share click cases overwrite it with object.id,
 * and the reward popup and the lottery result screen read it back from here.
 */
private int post_id;
/**
 * Compared with the post author's account id to detect the user's own post; the empty default
 * never matches a numeric id, so the post is treated as someone else's until a stored id or a
 * login event fills it.
 */
private String my_account_id = "";
/**
 * URL of the uploaded reply image, filled by the upload reply and cleared when the top-level input
 * opens or by message 2165; tv_send sends whatever it holds at that moment, and an empty value
 * leaves picture out of the request.
 */
private String input_img_url = "";
private String input_content = "";
/**
 * The post currently shown; it stays null until the first detail reply arrives, which is why most
 * click cases and onEvent check it before use. setHeaderView assigns it before building any
 * section because setSSBuilder reads it.
 */
private InfoPostsList object;
/**
 * Created on the first full-screen tap of the header video and reused afterwards; stopMusic
 * dismisses it when it exists.
 */
private DialogVideoPlay dialogVideoPlay = null;
public PopupGratuityOut gratuity = null;
/**
 * Content width in pixels, used to size the video card and the single picture; it is fixed once
 * per init call.
 */
private int width;
/**
 * Interpreted as seconds by the toast texts; it comes from the cached system info in initData or
 * from the system-info reply, and stays 0 when neither supplies a value.
 */
private int reply_interval;//评论间隔
/**
 * Target of the current comment action. -1 marks a top-level comment, for which replyOneRequest
 * leaves out the id; any other value is a comment id, also set by like and delete so that the like
 * reply can find which rows to toggle.
 */
private int reply_id;
/**
 * Plays voice posts; init releases any previous instance before creating a new one, so onNewIntent
 * does not leave the old player open, and onDestroy releases and nulls it.
 */
private ManagedMediaPlayer mediaPlayer;
/**
 * Post id taken from the latest update_postslist event that matched the shown post;
 * getUpdatePostsRequest sends it as post_id.
 */
private int update_id = 0;
/**
 * Read from the intent; the value "content" asks for a one-time scroll to the hot-comment header
 * once both first replies are in, and the scroll listener changes it to "post" so the jump does
 * not repeat.
 */
private String type;
/**
 * arg1 and arg2 form a latch raised through message 2161: arg1 by the detail reply, arg2 by the
 * comment-list reply. checkLoad acts only when both are 1 and then clears both for the next load.
 */
private int arg1;
private int arg2;
/**
 * Shared click listener for the nine-grid and the single picture; both paths open
 * MomentsImgPreviewActivity, and the fast-click check drops a second tap that comes too soon after
 * the first.
 */
private OnItemPictureClickListener listener = new OnItemPictureClickListener() {
    @Override
    public void onItemPictureClick(int row, int position, String url, List<String> list) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsImgPreviewActivity.class);
        // The list is cast because putStringArrayListExtra accepts only an ArrayList;
        // image_position tells the preview which picture of the grid to open first.
        intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);
        intent.putExtra("image_position", position);
        startActivity(intent);
    }

    @Override
    public void onPictureClick(String url) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A single tapped picture is wrapped in a one-element list, and no position extra is sent.
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsImgPreviewActivity.class);
        intent.putStringArrayListExtra("imageList", list);
        startActivity(intent);
    }
};
/**
 * Video start position taken from the intent; the detail reply copies it onto each newly parsed
 * post so the header video resumes from there.
 */
private long seekToInAdvance;
/**
 * Receives every request reply and the delayed keyboard tasks and forwards each Message to
 * handler(Message); the weak reference inside lets the activity be collected while messages are
 * still pending.
 */
private Handler handler = new MomentsPostDetailActivity.UIHndler(this);

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarColor(this, R.color.white);
    StatusBarUtil.StatusBarLightMode(this);
    setContentView(R.layout.activity_moments_post_detail);
    // The order matters: init reads the extras the requests need, initView creates the reward
    // popup, initHeaderView inflates the header views that initListView then adds to the list, and
    // initData starts the refresh that uses all of them.
    init();
    initView();
    initHeaderView();
    initListView();
    initData();
    // Checked first because registering the same subscriber twice makes EventBus throw.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }
    // Visitors skip the read report; logged-in users report this view of the post with the source
    // "detail".
    if (!TouristUtils.get().isVisitor) {
        LxRequest.getInstance().readPost(this, post_id, "detail");
    }
}
@Override
protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    init();
    initData();
}
private void init() {
    // Extras are read through LXUtils helpers, so a missing extra yields whatever default those
    // helpers return rather than an exception here.
    post_id = LXUtils.getIntentInteger(getIntent(), "post_id");
    type = LXUtils.getIntentString(getIntent(), "type");
    seekToInAdvance = LXUtils.getIntentLong(getIntent(), "seekToInAdvance");
    if (mediaPlayer != null) {
        mediaPlayer.release();
    }
    // The player uses the music stream so voice posts follow the media volume.
    mediaPlayer = new ManagedMediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // Leaves 16 dp of margin on each side, for example a 1080 px screen at density 3 gives 1080 -
    // 96 = 984 px.
    width = LXApplication.getInstance().width - ViewUtils.dp2px(this, 32.0F);
    String account_id = LxStorageUtils.getUserInfo(this, "account_id");
    // With no stored account id, my_account_id keeps its previous value, so a visitor keeps the
    // empty default.
    if (StringUtil.isNotNull(account_id)) {
        my_account_id = account_id;
    }
}
private void initView() {
    // Sets the action-bar title and the text of the reload view shown when loading fails.
    setActionBarTitle("动态详情");
    tv_empty.setText("加载竟然失败了，请下拉刷新~");
    LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_fail, load_failed);
    // The popup is created once and reused; the reward click case fills in recipient and post id
    // before each show.
    gratuity = new PopupGratuityOut(this, new PopupGratuityOut.OnInterfaceListener() {
        @Override
        public void onRewardGifts(int amount, List<GiftUtils.User> list, InfoGift gift) {
            ToastUtils.toastShort("打赏成功");
            // This event is also delivered to this activity's own onEvent, which asks for a fresh
            // reward count when the id matches the shown post.
            EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
        }

        @Override
        public void onRewardBags(int amount, List<GiftUtils.User> list, InfoGift gift) {
            ToastUtils.toastShort("打赏成功");
            EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
        }
    });
}
private void initData() {
    // Reads reply_interval from the cached moments system info, passing the handler and code 12
    // along; the sentinel string "system_null_moments" skips the assignment and leaves
    // reply_interval as it was.
    String strSystemInfoMoments = LxStorageUtils.getSystemInfoMoments(this, "reply_interval", handler, 12);
    if (!"system_null_moments".equals(strSystemInfoMoments)) {
        // A value that cannot be parsed becomes 0.
        reply_interval = LXUtils.getInteger(strSystemInfoMoments, 0);
    }
    // Starts the first load through the refresh layout, so the first detail and comment requests
    // come from the refresh callback set just below.
    refreshLayout.autoRefresh();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Refresh restarts paging at page 1 and reloads the detail as well, so the header
            // counts stay in step with the comments.
            page = 1;
            getPostsDetailRequest();
            getRequest();
        }
    });
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Load-more keeps page as the last comment reply left it, and also reloads the detail,
            // which rebuilds the header sections.
            getPostsDetailRequest();
            getRequest();
        }
    });
    // Resets the input bar to its collapsed state; both headers stay hidden until the detail reply
    // shows them.
    ll_input_mask.setVisibility(View.GONE);
    ll_input.setVisibility(View.VISIBLE);
    headerLayout.setVisibility(View.GONE);
    hotHeaderLayout.setVisibility(View.GONE);
}
@Override
protected void onStart() {
    super.onStart();
}
@Override
protected void onResume() {
    super.onResume();
    // Page name and session timing for the analytics SDK; onPause ends the same page name.
    MobclickAgent.onPageStart("page_dongtaixiangqingye");
    MobclickAgent.onResume(this);
}
@Override
protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_dongtaixiangqingye");
    MobclickAgent.onPause(this);
    // Only the header video is paused here; voice playback is stopped by stopMusic in onDestroy
    // and on the back button.
    onStopMusic();
}
private void initHeaderView() {
    // Inflated without a parent so they can be added as list header and footer views later.
    headerView = LayoutInflater.from(this).inflate(R.layout.include_head_post_detail, null);
    hotHeaderView = LayoutInflater.from(this).inflate(R.layout.include_head_hotuser, null);
    emptyFooterView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_bull, null);
    // The outer layouts are looked up separately so whole header blocks can be hidden while a
    // reload is in flight.
    headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_header);
    hotHeaderLayout = (LinearLayout) hotHeaderView.findViewById(R.id.ll_hotheader);
    //尾部
    failedLayout = (LinearLayout) emptyFooterView.findViewById(R.id.failed);
    footerIcon = (ImageView) emptyFooterView.findViewById(R.id.iv_footer);
    footerText = (TextView) emptyFooterView.findViewById(R.id.tv_footer);
    //头像
    avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
    seatIcon = (ImageView) headerView.findViewById(R.id.iv_seat);
    tvUserName = (TextView) headerView.findViewById(R.id.tv_userName);
    officialIcon = (ImageView) headerView.findViewById(R.id.iv_official);
    sexLayout = (LinearLayout) headerView.findViewById(R.id.ll_sex);
    sexIcon = (ImageView) headerView.findViewById(R.id.iv_sex);
    tvAge = (TextView) headerView.findViewById(R.id.tv_age);
    vipLayout = (RelativeLayout) headerView.findViewById(R.id.ll_vip);
    vipIcon = (ImageView) headerView.findViewById(R.id.iv_vip);
    tvVip = (TextView) headerView.findViewById(R.id.tv_vip);
    tvTime = (TextView) headerView.findViewById(R.id.tv_time);
    concernLayout = (LinearLayout) headerView.findViewById(R.id.ll_concern);
    tvConcern = (TextView) headerView.findViewById(R.id.tv_concern);
    //内容
    tvContent = (TextView) headerView.findViewById(R.id.tv_content);
    //抽奖板块
    lotteryLayout = (FrameLayout) headerView.findViewById(R.id.ll_lottery);
    lotteryStatusIcon = (ImageView) headerView.findViewById(R.id.iv_lottery_status);
    tvLotteryTitle = (TextView) headerView.findViewById(R.id.tv_lottery_title);
    tvLotteryFactor = (TextView) headerView.findViewById(R.id.tv_lottery_factor);
    tvLotteryNum = (TextView) headerView.findViewById(R.id.tv_lottery_num);
    tvLotteryTime = (TextView) headerView.findViewById(R.id.tv_lottery_time);
    tvLotteryJump = (TextView) headerView.findViewById(R.id.tv_lottery_jump);
    //9格图
    nineGridLayout = (NineGridTestLayout) headerView.findViewById(R.id.iv_9grid);
    //单图片
    singlePictureLayout = (RelativeLayout) headerView.findViewById(R.id.ll_single_all);
    singlePictureView = (XRoundImageView) headerView.findViewById(R.id.iv_single);
    imgStatusIcon = (ImageView) headerView.findViewById(R.id.iv_img_status);
    //视频
    videoCard = (CardView) headerView.findViewById(R.id.ll_video_all);
    videoPlayer = (JzvdStd) headerView.findViewById(R.id.js_video);
    //音频
    audioLayout = (RelativeLayout) headerView.findViewById(R.id.ll_audio_all);
    audioBackground = (RoundedImageView) headerView.findViewById(R.id.iv_bg_audio);
    playingIcon = (ImageView) headerView.findViewById(R.id.iv_playing);
    //pvp
    skillLayout = (LinearLayout) headerView.findViewById(R.id.ll_skill);
    tvSkill = (TextView) headerView.findViewById(R.id.tv_skill);
    tvUnit = (TextView) headerView.findViewById(R.id.tv_unit);
    //话题
    momentsLayout = (RelativeLayout) headerView.findViewById(R.id.ll_moments);
    momentsImage = (RoundedImageView) headerView.findViewById(R.id.iv_moments);
    tvMoments = (TextView) headerView.findViewById(R.id.tv_moments);
    //打赏
    gratuityLayout = (LinearLayout) headerView.findViewById(R.id.ll_gratuity);
    gratuityInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_gratuity_info);
    tvGratuity = (TextView) headerView.findViewById(R.id.tv_gratuity);
    gratuityAvatar0 = (ImageView) headerView.findViewById(R.id.iv_avatar0);
    gratuityAvatar1 = (ImageView) headerView.findViewById(R.id.iv_avatar1);
    gratuityAvatar2 = (ImageView) headerView.findViewById(R.id.iv_avatar2);
    //热门用户评论。
    hotUserLayout = (LinearLayout) hotHeaderView.findViewById(R.id.ll_hotuser);
    hotUserListView = (LXListView) hotHeaderView.findViewById(R.id.lv_hotuser);
    tvCommentNum = (TextView) hotHeaderView.findViewById(R.id.tv_comment_num);
    //输入
    iv_image.setVisibility(View.GONE);
    iv_image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(input_img_url);
            Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsImgPreviewActivity.class);
            intent.putStringArrayListExtra("imageList", list);
            startActivity(intent);
        }
    });
    iv_image.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The warning dialog is given the activity handler; the case in handler(Message) that
            // clears the attached image is 2165.
            new DialogWarning(MomentsPostDetailActivity.this, "", "是否删除图片？", handler).show();
            //删除图片。
            return false;
        }
    });
}
@SuppressLint("NewApi")
private void initListView() {
    // The activity is passed as the adapter's listener, so taps on main-list comments reach the
    // onUserInfo to onImgPreview methods at the end of this class.
    adapter = new AdapterCommentPosts(list_data, this);
    adapter.setInterfaceListener(this);
    // Headers and footer are added before setAdapter, which ListView requires on Android versions
    // before KitKat.
    listView.addHeaderView(headerView);
    listView.addHeaderView(hotHeaderView);
    listView.addFooterView(emptyFooterView);
    // The empty-comments icon and text are hidden until a page-1 reply comes back with no
    // comments.
    footerIcon.setVisibility(View.GONE);
    footerText.setVisibility(View.GONE);
    footerText.setText("还没有人评论，快来说两句~");
    listView.setAdapter(adapter);
}
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
private void setHeaderView(InfoPostsList object) {
    // A null post leaves the header as it was.
    if (object == null) {
        return;
    }
    // Stored before any section is built because setSSBuilder and later click handlers read
    // this.object rather than the argument.
    this.object = object;
    setUserView(object);//5件套
    setContentView(object);//内容
    // setLotteryStatus reads object.lottery, so it is only called when the post is flagged as a
    // lottery.
    if ("Y".equals(object.is_lottery)) {
        lotteryLayout.setVisibility(View.VISIBLE);
        setLotteryStatus(object);//抽奖
    } else {
        lotteryLayout.setVisibility(View.GONE);
    }
    setMediaView(object);//9格图、音频、视频
    setSkillView(object);
    setMomentsView(object);//话题
    setGratuityView(object);//打赏
    setHotuserView(object);//热门用户评论
    setGratuity(object.reward_num);
    setShare(object);
    setLike(object, iv_likes, tv_likes);
    // An empty or "0" count shows the plain label, otherwise the count in full-width brackets, for
    // example "12" becomes "（12）".
    if (StringUtil.isNull(object.comment_num) || "0".equals(object.comment_num)) {
        tvCommentNum.setText("评论");
    } else {
        tvCommentNum.setText("（" + object.comment_num + "）");
    }
}
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
private void setUserView(InfoPostsList object) {
    // The avatar falls back to the default image resource when the URL is empty or fails.
    LXUtils.setImageCircle(this, object.avatar, R.mipmap.ic_register_man, avatarView);//头像
    //seat
    if (StringUtil.isNotNull(object.seat)) {
        seatIcon.setVisibility(View.VISIBLE);
        LXUtils.setImage(this, object.seat, seatIcon);
    } else {
        seatIcon.setVisibility(View.GONE);
    }
    tvUserName.setText(object.nickname);
    LXUtils.setRainbow(this, tvUserName, R.color.color1, object.privilege);
    setBadge(this, object);

    tvTime.setText(DateUtil.friendly_time(object.publish_at));
    // The author id is turned into a string to compare with the stored account id; on the user's
    // own post the action-bar menu icon and the follow button are both removed.
    if (my_account_id.equals(String.valueOf(object.account_id))) {
        setRightImage(-1);
        concernLayout.setVisibility(View.GONE);
    } else {
        setRightImage(R.drawable.action_bar_black_more_icon);
        // The follow button shows only when the user does not already follow the author.
        if ("Y".equals(object.is_concern)) {
            concernLayout.setVisibility(View.GONE);
        } else {
            concernLayout.setVisibility(View.VISIBLE);
            tvConcern.setText("+关注");
        }
    }
}
private void setBadge(Context mContext, InfoPostsList object) {
    //性别年龄
    ViewUtils.checkSexAge(sexLayout, sexIcon, tvAge, object.sex, LXUtils.getInteger(object.age + "", 0));
    //官方
    officialIcon.setVisibility("Y".equals(object.is_authority) ? View.VISIBLE : View.GONE);
    //国王
    vipLayout.setVisibility(StringUtil.isNotNull(object.vip_thumb) ? View.VISIBLE : View.GONE);
    LXUtils.setImage(mContext, object.vip_thumb, vipIcon);
    tvVip.setText(object.vip_badge);
}
/**
 * Overloads Activity.setContentView by parameter type; the call from setHeaderView resolves here
 * because it passes an InfoPostsList.
 */
private void setContentView(InfoPostsList object) {
    // The text view is hidden only when both the topic title and the raw content are empty; the
    // text is still set either way.
    if (StringUtil.isNull(object.topic_title) && StringUtil.isNull(object.raw_content)) {
        tvContent.setVisibility(View.GONE);
    } else {
        tvContent.setVisibility(View.VISIBLE);
    }
    String prefix = "";
    // For a topic post the title plus one space becomes the prefix, for example a seven-character
    // title gives an eight-character prefix that the spans cover.
    if ("Y".equals(object.is_topic)) {
        prefix = object.topic_title + " ";
    }
    SpannableString ssb = setSSBuilder(prefix, object.content);
    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    tvContent.setText(ssb);
}

private SpannableString setSSBuilder(String prefix, String content) {
    // The text comes from the prefix and the stored post's raw_content, run through AtUtils with
    // its flag set to true, so this.object must already be the post being shown.
    SpannableString spannableString = AtUtils.get().regReplace(this, prefix + object.raw_content, true);
    spannableString.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsTopicDetailActivity.class);
            // The topic id is sent as a string extra.
            intent.putExtra("topic_id", "" + object.topic_id);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the underline and the highlight so the clickable topic looks like coloured
            // text only.
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }
    }, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    //设置颜色
    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 0,
            prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    return spannableString;
}

private void setLotteryStatus(InfoPostsList object) {
    // Only the status "ing" counts as running; any other value, including null, shows the finished
    // icon and the details link.
    if ("ing".equals(object.lottery.status)) {
        lotteryStatusIcon.setImageResource(R.drawable.icon_lottery_ing);
        tvLotteryJump.setText("查看规则");
    } else {
        lotteryStatusIcon.setImageResource(R.drawable.icon_lottery_over);
        tvLotteryJump.setText("查看详情");
    }

    tvLotteryTitle.setText(object.lottery.title);
    tvLotteryFactor.setText(object.lottery.join_type);
    tvLotteryNum.setText("中奖人数：" + object.lottery.prize_num);
    tvLotteryTime.setText("开奖时间：" + object.lottery.open_at);
}

private void setMediaView(InfoPostsList post) {
    // Each branch shows exactly one media view and hides the other three; a post without media or
    // with an unknown media_type hides all four.
    if (post.media == null) {
        singlePictureLayout.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
    } else if (post.media.media_type.equals("single_picture")) {
        singlePictureLayout.setVisibility(View.VISIBLE);
        nineGridLayout.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        //gif
        if (post.media.url.endsWith(".gif") || post.media.url.endsWith(".GIF")) {
            imgStatusIcon.setVisibility(View.VISIBLE);
        } else {
            imgStatusIcon.setVisibility(View.GONE);
        }
        //图片宽高。
        setSinglePictureWH(singlePictureLayout, singlePictureView, post.media);
        LXUtils.setImage(this, post.media.url, singlePictureView);
        singlePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.e("object.media.url = " + post.media.url);
                // A tap opens the preview only when the URL has a query, and sends the part before
                // it, for example "a.jpg?w=100" becomes "a.jpg"; a URL without "?" does nothing on
                // tap.
                if (StringUtil.isNotNull(post.media.url) && post.media.url.contains("?")) {
                    if (listener != null) {
                        listener.onPictureClick(post.media.url.substring(0, post.media.url.indexOf("?")));
                    }
                }
            }
        });
    } else if (post.media.media_type.equals("pictures")) {
        singlePictureLayout.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.VISIBLE);
        videoCard.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);

        nineGridLayout.setListener(listener);
        // The grid shows at most nine pictures when more are passed.
        nineGridLayout.setIsShowAll(false);//当传入的图片数大于9张时，是否全部显示
        nineGridLayout.setSpacing(5.0f);//动态设置图片之间的间隔
        // The post id goes along with the picture list to the grid.
        nineGridLayout.setUrlList(post.media.pictures, post.id);
    } else if (post.media.media_type.equals("video")) {
        singlePictureLayout.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.GONE);
        videoCard.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
        // The card is two thirds as tall as it is wide, for example 984 px wide gives 656 px.
        ParamsUtils.get().layoutParams(videoCard, width, width * 2 / 3);
        // The thumbnail URL is the video URL with a Constants suffix appended.
        videoPlayer.setThumb(post.media.video + Constants.OSS_VIDEO_SNAPSHOT);
        //设置用于视频播放的 url
        String proxyUrl = LXApplication.getProxy(this).getProxyUrl(post.media.video);
        // Starts playback from the position carried on the post, which the detail reply copied
        // from the intent.
        videoPlayer.seekToInAdvance = post.seekToInAdvance;
        videoPlayer.setUp(proxyUrl, "", 0);
        videoPlayer.autoPlayVideo();
        videoPlayer.setCallback(new Jzvd.Callback() {
            @Override
            public void onClickStart() {
            }

            @Override
            public void onClickScreen() {
                // The dialog is created once and reused for later taps.
                if (dialogVideoPlay == null) {
                    dialogVideoPlay = new DialogVideoPlay(MomentsPostDetailActivity.this);
                }
                dialogVideoPlay.setUp(post.media.video, videoPlayer.seekToInAdvance);
                dialogVideoPlay.setInterfaceListener(new DialogVideoPlay.OnInterfaceListener() {
                    @Override
                    public void onCurrentPosition(long position) {
                        // The position is stored on object and then copied from post into the
                        // player; when this view was built by setHeaderView, post and object are
                        // the same instance, so the player gets the new position.
                        object.seekToInAdvance = position;
                        videoPlayer.seekToInAdvance = post.seekToInAdvance;
                    }
                });
                dialogVideoPlay.show();
            }
        });
    } else if (post.media.media_type.equals("voice")) {
        singlePictureLayout.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);
        // Only the cover image is set here; playback starts from the ll_audio_all click case using
        // media.voice.
        LXUtils.setImage(this, post.media.url, audioBackground);
    } else {
        singlePictureLayout.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
    }
}
private void setSkillView(InfoPostsList object) {
    // The skill fields are read only when is_skill is "Y"; the unit line joins price and unit, for
    // example price 10 and unit "局" give "10/局".
    if ("Y".equals(object.is_skill)) {
        skillLayout.setVisibility(View.VISIBLE);
        tvSkill.setText(object.skill.title);
        tvUnit.setText(object.skill.price + "/" + object.skill.unit__desc);
    } else {
        skillLayout.setVisibility(View.GONE);
    }
}

private void setMomentsView(InfoPostsList object) {
    // The topic block shows the topic thumbnail and the group title followed by the word for
    // circle.
    if ("Y".equals(object.is_topic)) {
        momentsLayout.setVisibility(View.VISIBLE);
        LXUtils.setImage(this, object.topic_thumb, momentsImage);
        tvMoments.setText(object.group_title + "圈子");
    } else {
        momentsLayout.setVisibility(View.GONE);
    }
}

private void setGratuityView(InfoPostsList object) {
    // The reward row is hidden for a count of 0, but its title is still set, for example a count
    // of 5 gives "打赏（5）".
    if (object.gratuity_num == 0) {
        gratuityInfoLayout.setVisibility(View.GONE);
    } else {
        gratuityInfoLayout.setVisibility(View.VISIBLE);
    }
    tvGratuity.setText("打赏（" + object.gratuity_num + "）");
    // avatars must not be null; one to three entries fill the matching number of circles, and a
    // list longer than three matches no branch, so the circles keep their previous visibility and
    // images.
    if (object.avatars.size() == 0) {
        gratuityAvatar0.setVisibility(View.GONE);
        gratuityAvatar1.setVisibility(View.GONE);
        gratuityAvatar2.setVisibility(View.GONE);
    } else {
        if (object.avatars.size() == 1) {
            gratuityAvatar0.setVisibility(View.VISIBLE);
            gratuityAvatar1.setVisibility(View.GONE);
            gratuityAvatar2.setVisibility(View.GONE);
            LXUtils.setImageCircle(this, object.avatars.get(0), R.mipmap.ic_register_man, gratuityAvatar0);
        } else if (object.avatars.size() == 2) {
            gratuityAvatar0.setVisibility(View.VISIBLE);
            gratuityAvatar1.setVisibility(View.VISIBLE);
            gratuityAvatar2.setVisibility(View.GONE);
            LXUtils.setImageCircle(this, object.avatars.get(0), R.mipmap.ic_register_man, gratuityAvatar0);
            LXUtils.setImageCircle(this, object.avatars.get(1), R.mipmap.ic_register_man, gratuityAvatar1);
        } else if (object.avatars.size() == 3) {
            gratuityAvatar0.setVisibility(View.VISIBLE);
            gratuityAvatar1.setVisibility(View.VISIBLE);
            gratuityAvatar2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(this, object.avatars.get(0), R.mipmap.ic_register_man, gratuityAvatar0);
            LXUtils.setImageCircle(this, object.avatars.get(1), R.mipmap.ic_register_man, gratuityAvatar1);
            LXUtils.setImageCircle(this, object.avatars.get(2), R.mipmap.ic_register_man, gratuityAvatar2);
        }
    }
}

private void setHotuserView(InfoPostsList object) {
    // A new adapter is built over object.hotuser on every header rebuild, so its rows always match
    // the latest detail reply.
    hotUserAdapter = new AdapterCommentPosts(object.hotuser, this);
    hotUserAdapter.setInterfaceListener(new AdapterCommentPosts.OnInterfaceListener() {
        @Override
        public void onUserInfo(InfoComment obj) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(MomentsPostDetailActivity.this, InfoActivity.class);
            intent.putExtra("account_id", "" + obj.account_id);
            startActivity(intent);
        }

        @Override
        public void onLiked(InfoComment obj) {
            //点赞回复
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            reply_id = obj.id;
            replyLikeRequest("" + obj.id);
        }

        @Override
        public void onReplyItem(InfoComment obj) {
            //编辑回复
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            // The post-level flag decides whether replying is allowed, and the server's reason is
            // shown when it is not.
            if ("N".equals(object.can_reply)) {
                ToastUtils.toastShort(object.reply_reason);
                return;
            }
            // The last send time is stored under "reply_interval" by the reply-success case and
            // compared here against the interval, so a second reply too soon after the first is
            // refused.
            long countReplyTime = SharedPreferencesUtil.getPrefLong(MomentsPostDetailActivity.this, "reply_interval", 0);
            boolean bCheck = LXUtils.checkInterval(reply_interval, countReplyTime);
            if (!bCheck) {
                hintKbTwo();
                ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
                return;
            }
            //编辑回复二级评论。
            reply_id = obj.id;
            // Opens the input in second-level mode: the image upload button is hidden, old text
            // and image are cleared, and the hint names the user being answered.
            ll_input_mask.setVisibility(View.VISIBLE);
            ll_input.setVisibility(View.GONE);
            iv_upload.setVisibility(View.GONE);
            input_content = "";
            input_img_url = "";
            ed_reply.setHint("回复@" + obj.nickname);
            ed_reply.setText("");
            showSoftInputFromWindow(ed_reply);
        }

        @Override
        public void onDelete(InfoComment obj) {
            // Comments the server marks as not deletable ignore the delete tap.
            if ("N".equals(obj.can_delete)) {
                return;
            }
            PopupDelete delete = new PopupDelete(MomentsPostDetailActivity.this);
            delete.show();
            delete.setOnConfirmListener(new PopupDelete.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    reply_id = obj.id;
                    deleteMyReply("" + obj.id);
                }
            });
        }

        @Override
        public void onAppraise(InfoComment obj) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsAppraiseActivity.class);
            // The appraise screen gets the post id from the shown post and the reply id and
            // account id from the tapped comment.
            intent.putExtra("post_id", "" + object.id);
            intent.putExtra("reply_id_one", "" + obj.id);
            intent.putExtra("account_id", "" + obj.account_id);
            startActivity(intent);
        }

        @Override
        public void onImgPreview(InfoComment obj) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(obj.picture);
            Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsImgPreviewActivity.class);
            intent.putStringArrayListExtra("imageList", list);
            startActivity(intent);
        }
    });
    hotUserListView.setAdapter(hotUserAdapter);

    // The hot-comment block is visible only when the post is flagged for hot reviews.
    if ("Y".equals(object.is_hot_review)) {
        hotUserLayout.setVisibility(View.VISIBLE);
    } else {
        hotUserLayout.setVisibility(View.GONE);
    }
}

private void setGratuity(String reward_num) {
    // An empty or "0" count shows the reward label, otherwise the count itself.
    if (StringUtil.isNull(reward_num) || "0".equals(reward_num)) {
        tv_gratuity_num.setText("打赏");
    } else {
        tv_gratuity_num.setText(reward_num);
    }
}

private void setShare(InfoPostsList object) {
    // Same rule as the reward count: an empty or "0" share count shows the share label.
    if (StringUtil.isNull(object.transmit_num) || "0".equals(object.transmit_num)) {
        tv_share.setText("分享");
    } else {
        tv_share.setText(object.transmit_num);
    }
}

private void setLike(InfoPostsList object, ImageView icon, TextView text) {
    // Liked posts get the red icon and text colour; the count follows the same empty-or-"0" rule
    // as the other counters.
    if ("Y".equals(object.is_liked)) {
        icon.setImageResource(R.drawable.icon_likes_y);
        text.setTextColor(getResources().getColor(R.color.color_red));
    } else {
        icon.setImageResource(R.drawable.icon_likes_n);
        text.setTextColor(getResources().getColor(R.color.color1));
    }
    if (StringUtil.isNull(object.liked_num) || "0".equals(object.liked_num)) {
        text.setText("点赞");
    } else {
        text.setText(object.liked_num);
    }
}

private void setSinglePictureWH(RelativeLayout singlePictureLayout, XRoundImageView singlePictureView, InfoMedia media) {
    // Fits the single picture into the content width; all four branches use CENTER_CROP, and only
    // the container size differs. The worked values below use width = 1000.
    int picHeight;//图片处理后，高度
    // Landscape pictures less than twice as wide as tall, for example 800 x 600.
    if (media.width >= media.height && media.width < media.height * 2.0f) {
        //方图（含标准图，长图）
        if (media.height > media.width * 2.0f / 3.0f) {
            picHeight = (int) (width * 2.0f / 3.0f);
            singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singlePictureLayout, width, picHeight);
        } else {
            //正常（图片默认全屏，高度按比例）
            picHeight = width * media.height / media.width;
            singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singlePictureLayout, width, picHeight);
        }
    } else if (media.width >= media.height * 2.0f) {
        //宽图（宽图高度为默认宽度的1/2）
        picHeight = (int) (width / 2.0f);
        singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ParamsUtils.get().layoutParams(singlePictureLayout, width, picHeight);
    } else {
        //长图（长图宽度为高的2/3）
        if (media.height > media.width && media.height < media.width * 2.0f) {
            //正常（图片默认全屏，高度按比例）
            picHeight = (int) (width * 2.0f / 3.0f);
            int picWidth = media.width * picHeight / media.height;
            singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singlePictureLayout, picWidth, picHeight);
        } else {
            //长图（长图宽度为高的2/3）
            picHeight = (int) (width * 2.0f / 3.0f);
            int picWidth = (int) (picHeight / 2.0f);//这是长图宽度
            singlePictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singlePictureLayout, picWidth, picHeight);
        }
    }
}

public void onStopMusic() {
    // Acts only once a post is loaded; voice playback is not touched here.
    if (object != null & videoPlayer != null) {
        autoStopItem(videoPlayer);
    }
}
/*
视频播放
 */
public void autoStopItem(JzvdStd mPlayer) {
    if (object != null & mPlayer != null) {
        // Saves the player position on the post before pausing, then posts update_posts with the
        // post so its subscribers receive that position.
        object.seekToInAdvance = mPlayer.seekToInAdvance;
        mPlayer.pauseVideo();
        EventBus.getDefault().post(new IEvent("update_posts", object));
    }
}
@Override
@Subscribe(threadMode = ThreadMode.MAIN)
public void onEvent(IEvent event) {
    // Events are matched by their type string; every event, matched or not, is also handed to
    // onFloatEvent at the end.
    if (event.getType().equals("concern")) {
        //关注
        JSONObject jsonObject = (JSONObject) event.getObject();
        // Only events for this post's author change the follow button; any action other than
        // "cancel" counts as following.
        if (object != null && jsonObject.getString("account_id").equals(String.valueOf(object.account_id))) {
            if ("cancel".equals(jsonObject.getString("action"))) {
                object.is_concern = "N";
            } else {
                object.is_concern = "Y";
            }
            if ("N".equals(object.is_concern)) {
                concernLayout.setVisibility(View.VISIBLE);
            } else {
                concernLayout.setVisibility(View.GONE);
            }
        }
    } else if (event.getType().equals("event_bus_close_login")) {
        // The event object's string form becomes the new account id, and the detail is reloaded so
        // setUserView can recompute the own-post state.
        my_account_id = event.getObject().toString();
        //帖子详情。
        getPostsDetailRequest();
    } else if (event.getType().equals("update_postslist")) {
        // The event object must be an Integer post id, or this cast throws. Only an id matching
        // the loaded post triggers the follow-up, whose response only refreshes reward_num.
        update_id = (Integer) event.getObject();
        if (object != null && update_id == object.id) {
            getUpdatePostsRequest();
        }
    }
    // Passed to every event so the base class can handle its own event types.
    onFloatEvent(event);
}
@Override
public void onDestroy() {
    super.onDestroy();
    // Stops voice playback and dismisses the video dialog before the player is released.
    stopMusic();
    if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
    }
    // Unregistered here because onCreate registered it; this activity stays subscribed while it is
    // in the background.
    EventBus.getDefault().unregister(this);
    // Drops pending replies and the delayed keyboard tasks so none of them runs after the activity
    // is gone.
    handler.removeCallbacksAndMessages(null);
}
public void click(View view) {
    // One fast-click guard covers every id dispatched below.
    if (ClickUtils.isFastClick()) {
        return;
    }
    switch (view.getId()) {
        case R.id.btn_left:
            // Stops the voice and the video dialog before finishing; finish itself also pauses the
            // header video.
            stopMusic();
            finish();
            break;
        case R.id.emptyView:
            //重新加载。
            if (object != null) {
                headerLayout.setVisibility(View.GONE);
                hotHeaderLayout.setVisibility(View.GONE);
                getPostsDetailRequest();
            }
            break;
        case R.id.iv_avatar://去个人资料
            if (object != null) {
                Intent intent = new Intent(MomentsPostDetailActivity.this, InfoActivity.class);
                intent.putExtra("account_id", "" + object.account_id);
                startActivity(intent);
            }
            break;
        case R.id.ll_concern:
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            //关注
            if (object != null) {
                // Sends "attention" when not following and an empty action to cancel; the button
                // changes only when the reply arrives.
                String action = "N".equals(object.is_concern) ? "attention" : "";
                getConcernRequest(object.account_id, action);
            }
            break;
        case R.id.tv_send://发送
            if (object != null) {
                // Whitespace-only input is refused after trimming.
                input_content = ed_reply.getText().toString().trim();
                if (StringUtil.isNull(input_content)) {
                    ToastUtils.toastShort("请输入回复内容");
                    return;
                }
                ll_input_mask.setVisibility(View.GONE);
                ll_input.setVisibility(View.VISIBLE);
                hintKbTwo();
                post_id = object.id;
                //接口发送，发帖
                replyOneRequest(object.id, reply_id, input_content, input_img_url);
            }
            break;
        case R.id.tv_input_content://编辑回复
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            if (object != null) {
                if ("N".equals(object.can_reply)) {
                    ToastUtils.toastShort(object.reply_reason);
                    return;
                }
                long countReplyTime = SharedPreferencesUtil.getPrefLong(MomentsPostDetailActivity.this, "reply_interval", 0);
                boolean bCheck = LXUtils.checkInterval(reply_interval, countReplyTime);
                if (!bCheck) {
                    hintKbTwo();
                    ToastUtils.toastShort("两次评论间隔不能小于" + reply_interval + "秒，请稍后再发。");
                    return;
                }
                //编辑回复一级评论。
                reply_id = -1;
                ll_input_mask.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.GONE);
                iv_upload.setVisibility(View.VISIBLE);
                input_content = "";
                input_img_url = "";
                ed_reply.setHint("");
                ed_reply.setText("");
                iv_image.setImageDrawable(null);
                iv_image.setVisibility(View.GONE);
                showSoftInputFromWindow(ed_reply);
            }
            break;
        case R.id.ll_gratuity:
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            //打赏
            if (object != null) {
                List<GiftUtils.User> list = new ArrayList<>();
                // The post author is the only reward recipient.
                list.add(new GiftUtils.User(object.account_id + "", object.avatar, object.nickname, "", true));
                // The popup keeps the post id so its success callbacks can post update_postslist
                // with it.
                gratuity.setPostId(post_id);
                gratuity.update("post_detail", list, true);
                gratuity.show();
            }
            break;
        case R.id.ll_likes://点赞
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            if (object != null) {
                post_id = object.id;
                // The like flag is flipped before the request and the new value is sent as the
                // action, for example "N" sends "Y"; the like reply later replaces the flag with
                // the server's status.
                if ("N".equals(object.is_liked)) {
                    object.is_liked = "Y";
                } else {
                    object.is_liked = "N";
                }
                //动态点赞接口
                getLikedRequest(object.id, object.is_liked);
            }
            break;
        case R.id.ll_share://分享
            if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
                return;
            }
            if (object != null) {
                //分享接口
                post_id = object.id;
                // The share payload is a fastjson JSONObject; its description joins the topic
                // title and the content with no separator.
                JSONObject shareJSONObject = new JSONObject();
                shareJSONObject.put("post_id", "" + object.id);
                shareJSONObject.put("title", object.nickname);
                shareJSONObject.put("description", object.topic_title + object.content);
                shareJSONObject.put("href", object.share_link);
                shareJSONObject.put("logo", object.avatar);
                ShareUtils.get().toShare(MomentsPostDetailActivity.this, "post", "h5", shareJSONObject, new ShareUtils.Callback() {
                    @Override
                    public void onCallback(Object obj) {
                        //分享
                        getTransmitRequest(post_id);
                    }
                });
            }
            break;
        case R.id.ll_input_mask:
            ll_input_mask.setVisibility(View.GONE);
            ll_input.setVisibility(View.VISIBLE);
            hintKbTwo();
            break;
        case R.id.iv_upload://图片
            // Request code 22222 is matched in onActivityResult; only one picture may be picked.
            CameraUtils.getInstance().selectPic(MomentsPostDetailActivity.this, 22222, true, 1);
            break;
        case R.id.ll_skill:
            if (object != null) {
                // A frozen skill shows the server message instead of running the order check.
                if ("Y".equals(object.is_frozen)) {
                    ToastUtils.toastShort(object.message);
                    return;
                }
                //检测技能局。
                checkSkillRequest();
            }
            break;
        case R.id.ll_lottery:
            if (object != null) {
                // A running lottery opens the rules page, any other status opens the prize result
                // for post_id.
                if ("ing".equals(object.lottery.status)) {
                    LXUtils.goH5(MomentsPostDetailActivity.this, "抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
                } else {
                    Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsPrizeResultActivity.class);
                    intent.putExtra("post_id", String.valueOf(post_id));
                    startActivity(intent);
                }
            }
            break;
        case R.id.ll_audio_all:
            if (object != null) {
                // Plays the voice URL, or stops it when it is already playing.
                playMusic(object.media.voice);
            }
            break;
        case R.id.ll_moments:
            //圈子圈子一下。
            if (object != null) {
                // Closes the search and topic screens, then either switches the main screen to the
                // moments tab and posts togroup with the post, or opens the group home; this
                // screen finishes in both cases.
                HomeSearchActivity.finishActivity();
                MomentsTopicDetailActivity.finishActivity();
                if (LXApplication.onGotoMoments) {
                    openActivity(MainActivity.class, "type", "moments");
                    EventBus.getDefault().post(new IEvent("togroup", object));
                } else {
                    Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsHomeActivity.class);
                    intent.putExtra("group_id", object.group_id);
                    intent.putExtra("group_title", object.group_title);
                    startActivity(intent);
                }
                finish();
            }
            break;
        case R.id.ll_gratuity_info:
            if (object != null) {
                Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsGratuityDetailActivity.class);
                intent.putExtra("post_id", object.id);
                startActivity(intent);
            }
            break;
    }
}
@Override
public void finish() {
    // The header video is paused after the activity is marked finishing, through onStopMusic.
    super.finish();
    onStopMusic();
}
@Override
protected void onRightImageClick(ImageButton rightImageButton) {
    if (ClickUtils.isFastClick()) {
        return;
    }
    // Visitors and screens without a loaded post get no menu.
    if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
        return;
    }
    if (object == null) {
        return;
    }
    final PopupSelectNormal normal = new PopupSelectNormal(this, "举报");
    normal.show();
    normal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
        @Override
        public void onSelectOne(String option) {
            // Only the first option, reporting the post, has an action; the other three callbacks
            // do nothing.
            Intent intent = new Intent(MomentsPostDetailActivity.this, ReportActivity.class);
            intent.putExtra("post_id", "" + object.id);
            intent.putExtra("report_type", "report_post");
            startActivity(intent);
        }

        @Override
        public void onSelectTwo(String option) {

        }

        @Override
        public void onSelectThree(String option) {

        }

        @Override
        public void onSelectFour(String option) {

        }
    });
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to the share SDK first, whatever the request code.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 22222) {
        if (data != null) {
            // Only the first selected photo is shown and uploaded.
            List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            LXUtils.setImage(this, list.get(0), iv_image);
            iv_image.setVisibility(View.VISIBLE);
            //上传图片。
            if (list.get(0).endsWith(".gif") || list.get(0).endsWith(".GIF")) {
                LxRequest.upLoadPic(mContext, handler, 10, list.get(0));
            } else {
                //压缩图片
                PicUtils.compressPhoto(mContext, list.get(0),
                        imgPath -> LxRequest.upLoadPic(mContext, handler, 10, imgPath));
            }
        }
    }
}
public void showSoftInputFromWindow(EditText editText) {
    // Focus is requested at once, while the keyboard is shown 100 ms later through the handler, so
    // onDestroy can cancel the pending task.
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            SoftKeyBoardListener.get().showKeyboard(MomentsPostDetailActivity.this, editText);
        }
    }, 100);
}
public void hintKbTwo() {
    // Hiding the keyboard is delayed the same 100 ms and cancelled by onDestroy in the same way.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            SoftKeyBoardListener.get().hintKbTwo(MomentsPostDetailActivity.this);
        }
    }, 100);
}
public void playMusic(String url) {
    // Works as a toggle: a tap while playing stops, otherwise the player is reset and prepared for
    // the new URL.
    if (mediaPlayer.isPlaying()) {
        stopMusic();
    } else {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback and the playing animation start only once asynchronous preparation
                    // finishes.
                    mp.start();
                    if (playingIcon != null) {
                        AnimationDrawable anim = (AnimationDrawable) playingIcon.getBackground();
                        if (anim != null) {
                            anim.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // A bad data source is only logged, and nothing plays.
            e.printStackTrace();
        }
        // On completion only the animation stops; the player keeps its state until the next reset.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ((AnimationDrawable) playingIcon.getBackground()).stop();
            }
        });
    }
}
public void stopMusic() {
    // Also dismisses the full-screen video dialog, so one call ends all playback this screen
    // started.
    if (dialogVideoPlay != null) {
        dialogVideoPlay.dismiss();
    }
    if (mediaPlayer != null) {
        mediaPlayer.stop();
    }
    // The playing icon's background must be an AnimationDrawable for these casts to work.
    if (playingIcon != null) {
        AnimationDrawable anim = (AnimationDrawable) playingIcon.getBackground();
        if (anim != null) {
            anim.stop();
        }
    }
}
/*
帖子详情。
 */
public void getPostsDetailRequest() {
    // Sends only post_id with code 1; the reply is parsed in the detail case of handler(Message),
    // which rebuilds the headers.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("post_id", post_id);//帖子ID
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_POST_DETAIL, paramsJSONObject, handler, 1, false, "");
}
/*
评论列表。
 */
public void getRequest() {
    // Comments come 50 per page; page is the next page to fetch, reset to 1 only by refresh and
    // after a successful reply or delete.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("post_id", post_id);//帖子ID
        paramsJSONObject.put("page", page);//页数
        paramsJSONObject.put("size", 50);//条数
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_COMMENT_LISTS, paramsJSONObject, handler, 2, false, "");
}
/*
用户关注接口
 */
public void getConcernRequest(int account_id, String action) {
    // Sent with code 3; the reply case reads the follow state from the server message text.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("account_id", account_id);//被关注方ID
        paramsJSONObject.put("action", action);//行为动作(传空表示取消关注,attention表示关注)
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.USER_RELATION_DO, paramsJSONObject, handler, 3, true, "");
}
/*
点赞回复
 */
public void replyLikeRequest(String reply_id) {
    // Sent with code 4; the reply case toggles the local like flag of every row whose id equals
    // reply_id.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("id", reply_id);//回复ID
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_COMMENT_LIKED, paramsJSONObject, handler, 4, true, "");
}
/*
删除回复
 */
public void deleteMyReply(String reply_id) {
    // Sent with code 5; on success both the detail and the first comment page are reloaded.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("id", reply_id);//回复ID
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_COMMENT_DELETE, paramsJSONObject, handler, 5, true, "");
}
/*
 回复接口。
 */
public void replyOneRequest(int post_id, int reply_id, String content, String picture) {
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("post_id", post_id);//帖子ID
        // A top-level comment, marked by -1, sends no id, for example (8, -1, "hi", "") sends only
        // post_id and content.
        if (reply_id != -1) {
            paramsJSONObject.put("id", reply_id);//回复ID
        }
        paramsJSONObject.put("content", content);//回复内容
        // An empty picture URL leaves the picture key out.
        if (StringUtil.isNotNull(picture)) {
            paramsJSONObject.put("picture", picture);//回复图片
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_COMMENT_ESTABLISH, paramsJSONObject, handler, 6, true, "");
}
/*
帖子转发数量+1。
 */
public void getTransmitRequest(int post_id) {
    // Sent with code 8 after a share; the reply raises the local share count by one.
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("post_id", post_id);//帖子ID
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_POST_TRANSMIT, paramsJSONObject, handler, 8, true, "");
}
/*
动态点赞接口
 */
public void getLikedRequest(int post_id, String action) {
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        // The action is the like state wanted after the tap, "Y" or "N".
        paramsJSONObject.put("post_id", post_id);//帖子ID
        paramsJSONObject.put("action", action);//行为动作(Y/N)
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_POST_LIKED, paramsJSONObject, handler, 9, true, "");
}
/*
刷新帖子（打赏数）。
 */
public void getUpdatePostsRequest() {
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        // Uses update_id rather than post_id and the same detail endpoint, but with code 7, whose
        // reply only refreshes reward_num.
        paramsJSONObject.put("post_id", update_id);//帖子ID
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(MomentsPostDetailActivity.this, WebUrl.MOMENTS_POST_DETAIL, paramsJSONObject, handler, 7, false, "");
}
public void checkSkillRequest() {
    // Nothing is sent without a loaded skill.
    if (object == null || object.skill == null) {
        return;
    }
    org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
    try {
        paramsJSONObject.put("skill_type", object.skill.skill_type);

        // Approved skills are checked by order type and game, other skills by goods id; the order
        // screen opened from the reply uses the same split.
        if ("approve".equals(object.skill.skill_type)) {
            paramsJSONObject.put("type", LXUtils.checkOrderType(object.skill.type));
            paramsJSONObject.put("game", object.skill.game);
        } else {
            paramsJSONObject.put("goods_id", object.skill.goods_id);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    LxRequest.getInstance().request(this, WebUrl.MOMENTS_ORDER_CHECK, paramsJSONObject, handler, 11, false, "");
}
private void handler(Message msg) {
    // Each case casts msg.obj to a fastjson JSONObject and reads status first, with 0 meaning
    // success.
    JSONObject jsonObject;
    switch (msg.what) {
        // Detail reply: a missing data key is parsed as an empty object rather than failing.
        case 2114:
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                JSONObject dataJSONObject;
                if (jsonObject.containsKey("data")) {
                    dataJSONObject = jsonObject.getJSONObject("data");
                } else {
                    dataJSONObject = new JSONObject();
                }
                //处理数据。
                JsonUtils.get().getPostsDetail(dataJSONObject, new JsonUtils.Callback() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onCallback(Object obj) {
                        InfoPostsList object = (InfoPostsList) obj;
                        // The parsed post gets the start position from the intent before the
                        // header is built.
                        object.seekToInAdvance = seekToInAdvance;
                        setHeaderView(object);
                        headerLayout.setVisibility(View.VISIBLE);
                        hotHeaderLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        ll_input.setVisibility(View.VISIBLE);
                        ll_input_mask.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        ll_emptyView.setVisibility(View.GONE);
                        // Raises the detail half of the latch.
                        sendMessageFall(2161, 1, 0);
                    }
                });
            } else if (jsonObject.getInteger("status") == 141001) {
                listView.setVisibility(View.GONE);
                ll_input.setVisibility(View.GONE);
                ll_input_mask.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                ll_emptyView.setVisibility(View.VISIBLE);
                sendMessageFall(2161, 1, 0);
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
                listView.setVisibility(View.GONE);
                ll_input.setVisibility(View.GONE);
                ll_input_mask.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ll_emptyView.setVisibility(View.GONE);
                sendMessageFall(2161, 1, 0);
            }
            // Stops both the refresh and the load-more indicators whichever branch ran.
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
            break;
        case 2115:
            // Comment-list reply: on page 1 the old rows are cleared before the parsed rows are
            // appended.
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");
                JSONObject paginationJSONObject = data.getJSONObject("pagination");
                if (page == 1) {
                    list_data.clear();
                    if (adapter != null && adapter.getCount() != 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                JsonUtils.get().getCommentList(jsonArray, paginationJSONObject, new JsonUtils.XCallback() {
                    @Override
                    public void onCallback(Object obj, InfoPagination pagination) {
                        // The next page comes from the server's pagination, for example a reply
                        // for page 2 sets page to 3.
                        page = pagination.page + 1;
                        List<InfoComment> list = (List<InfoComment>) obj;
                        list_data.addAll(list);
                        adapter.notifyDataSetChanged();
                        // An empty list after appending shows the no-comments footer and hides the
                        // comment-count title.
                        if (list_data.size() == 0) {
                            footerIcon.setVisibility(View.VISIBLE);
                            footerText.setVisibility(View.VISIBLE);
                            tvCommentNum.setVisibility(View.GONE);
                        } else {
                            footerIcon.setVisibility(View.GONE);
                            footerText.setVisibility(View.GONE);
                            tvCommentNum.setVisibility(View.VISIBLE);
                        }
                        // Raises the comment half of the latch.
                        sendMessageFall(2161, 0, 1);
                    }
                });
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
                // A failed comment reply still raises its half, so the latch is not left waiting.
                sendMessageFall(2161, 0, 1);
            }
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
            break;
        case 2161:
            // Only values of 1 raise a flag; a 0 in either argument leaves that flag as it was.
            if (msg.arg1 == 1) {
                arg1 = 1;
            }
            if (msg.arg2 == 1) {
                arg2 = 1;
            }
            checkLoad();
            break;
        case 2116:
            //关注
            jsonObject = (JSONObject) msg.obj;
            // The follow state is read from the message text: containing "已关注" or "互为好友" means
            // following. An empty message changes nothing.
            if (jsonObject.getInteger("status") == 0) {
                String message = JsonUtils.getJsonString(JsonUtils.getJsonObject(jsonObject, "data"), "message");
                if (StringUtil.isNotNull(message)) {
                    if (message.contains("已关注") || message.contains("互为好友")) {
                        concernLayout.setVisibility(View.GONE);
                    } else {
                        concernLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("account_id", String.valueOf(object.account_id));
                    jsonObject1.put("action", message.contains("已关注") || message.contains("互为好友") ? "attention" : "cancel");
                    // The concern event reaches this activity's own onEvent too, which is where
                    // object.is_concern is updated.
                    EventBus.getDefault().post(new IEvent("concern", jsonObject1));
                }
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2117:
            //点赞回复
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                // The same comment can appear in both the hot list and the main list, so both are
                // searched and every row with a matching id is toggled.
                for (int i = 0; i < object.hotuser.size(); i++) {
                    if (reply_id == object.hotuser.get(i).id) {
                        if ("Y".equals(object.hotuser.get(i).is_liked)) {
                            object.hotuser.get(i).is_liked = "N";
                        } else {
                            object.hotuser.get(i).is_liked = "Y";
                        }
                        //点赞个数
                        if (!object.hotuser.get(i).liked_num.contains("k") && !object.hotuser.get(i).liked_num.contains("w")) {
                            int liked_num = LXUtils.getInteger(object.hotuser.get(i).liked_num, 0);
                            if ("Y".equals(object.hotuser.get(i).is_liked)) {
                                object.hotuser.get(i).liked_num = "" + (++liked_num);
                            } else {
                                object.hotuser.get(i).liked_num = "" + (--liked_num);
                            }
                        }
                    }
                }
                hotUserAdapter.notifyDataSetChanged();
                for (int i = 0; i < list_data.size(); i++) {
                    if (reply_id == list_data.get(i).id) {
                        if ("Y".equals(list_data.get(i).is_liked)) {
                            list_data.get(i).is_liked = "N";
                        } else {
                            list_data.get(i).is_liked = "Y";
                        }
                        //点赞数
                        if (!list_data.get(i).liked_num.contains("k") && !list_data.get(i).liked_num.contains("w")) {
                            int liked_num = LXUtils.getInteger(list_data.get(i).liked_num, 0);
                            if ("Y".equals(list_data.get(i).is_liked)) {
                                list_data.get(i).liked_num = "" + (++liked_num);
                            } else {
                                list_data.get(i).liked_num = "" + (--liked_num);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2118:
            //删除回复
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                // Headers are hidden until the reloaded detail shows them again, and the comment
                // list restarts at page 1.
                headerLayout.setVisibility(View.GONE);
                hotHeaderLayout.setVisibility(View.GONE);
                getPostsDetailRequest();
                page = 1;
                getRequest();
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2119:
            //回复接口
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                headerLayout.setVisibility(View.GONE);
                hotHeaderLayout.setVisibility(View.GONE);
                getPostsDetailRequest();
                page = 1;
                getRequest();
                //发布时间
                SharedPreferencesUtil.setSettingLong(MomentsPostDetailActivity.this, "reply_interval", System.currentTimeMillis());
                Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
                ToastUtils.toastShort(jsonObject.getString("message"));
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2120:
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                JSONObject dataJSONObject = JsonUtils.getJsonObject(jsonObject, "data");
                JSONObject basic_info = JsonUtils.getJsonObject(dataJSONObject, "basic_info");
                // A missing reward_num defaults to "0", which setGratuity shows as the reward
                // label.
                object.reward_num = JsonUtils.getJsonString(basic_info, "reward_num", "0");
                setGratuity(object.reward_num);//打赏（的数字）
            }
            break;
        case 2129:
            //上传图片
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                JSONArray array = jsonObject.getJSONObject("data").getJSONArray("url");
                // Only the first URL of the upload reply is kept.
                input_img_url = array.get(0).toString();
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2121:
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                // Abbreviated counts stay as they are; a plain count goes up by one, for example
                // "9" becomes "10".
                if (!object.transmit_num.contains("k") && !object.transmit_num.contains("w")) {
                    int transmit_num = LXUtils.getInteger(object.transmit_num, 0);
                    object.transmit_num = "" + (++transmit_num);
                }
                setShare(object);
                Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2128:
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                //data: {status: "N"}
                String status = JsonUtils.getJsonString(JsonUtils.getJsonObject(jsonObject, "data"), "status");
                if (StringUtil.isNotNull(status)) {
                    object.is_liked = status;
                    if (!object.liked_num.contains("k") && !object.liked_num.contains("w")) {
                        int liked_num = LXUtils.getInteger(object.liked_num, 0);
                        // The count moves relative to the new state, for example "5" with status
                        // "Y" becomes "6".
                        if ("Y".equals(object.is_liked)) {
                            object.liked_num = "" + (++liked_num);
                        } else {
                            object.liked_num = "" + (--liked_num);
                        }
                    }
                    setLike(object, iv_likes, tv_likes);
                }
                Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2130:
            //check成功之后。
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                // The post may have been replaced while the check was in flight, so it is checked
                // again before building the order screen.
                if (object == null || object.skill == null) {
                    return;
                }
                //传下新增参数。
                Intent intent = new Intent(MomentsPostDetailActivity.this, OrderAgainActivity.class);
                if ("approve".equals(object.skill.skill_type)) {
                    intent.putExtra("type", LXUtils.checkOrderType(object.skill.type));
                    intent.putExtra("game", object.skill.game);
                    intent.putExtra("hunter_id", String.valueOf(object.account_id));
                } else {
                    // Non-approved skills open the order screen as "feature" with the goods id.
                    intent.putExtra("type", "feature");
                    intent.putExtra("goods_id", "" + object.skill.goods_id);
                }

                startActivity(intent);
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
            break;
        case 2131:
            //存储到本地
            jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                //存储到本地。
                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                // The whole data object is cached for later initData calls, and reply_interval is
                // taken from it right away.
                LxStorageUtils.saveSystemInfoMoments(this, data);
                reply_interval = JsonUtils.getJsonInteger(data, "reply_interval");
            }
            break;
        case 2160:
            // Shows the reload view and raises both latch halves together so a later load starts
            // from a clear latch.
            listView.setVisibility(View.GONE);
            ll_input.setVisibility(View.GONE);
            ll_input_mask.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ll_emptyView.setVisibility(View.GONE);
            sendMessageFall(2161, 1, 0);
            sendMessageFall(2161, 0, 1);
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
            break;
        case 2165:
            // Removes the attached reply image from both the preview and the pending request.
            iv_image.setImageDrawable(null);
            iv_image.setVisibility(View.GONE);
            input_img_url = "";
            break;
        default:
            break;
    }
}
private void sendMessageFall(int requestCode, int arg1, int arg2) {
    // Latch updates go through the handler queue, so they run after the current reply case has
    // finished.
    Message msg = handler.obtainMessage();
    msg.what = requestCode;
    msg.arg1 = arg1;
    msg.arg2 = arg2;
    handler.sendMessage(msg);
}
private void checkLoad() {
    // Runs only when both replies of a load have been handled; both flags are cleared first so the
    // next load starts fresh.
    if (arg1 == 1 && arg2 == 1) {
        arg1 = 0;
        arg2 = 0;
        //看到热门评论。
        if ("content".equals(type)) {
            setOnScrollListener();
        }
    }
}
private void setOnScrollListener() {
    // Installed only after both replies are in; with more than ten rows, headers and footer
    // included, and type still "content", each scroll callback moves the list to position 1 until
    // the first visible row is 1, then switches type to "post". Shorter lists switch type at once.
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @SuppressLint("NewApi")
        @Override
        public void onScroll(AbsListView absListView, int arg1, int arg2, int arg3) {
            if (listView.getCount() > 10 && "content".equals(type)) {
                if (arg1 != 1) {
                    listView.setSelection(1);
                    listView.smoothScrollToPosition(1);
                } else {
                    type = "post";
                }
            } else {
                type = "post";
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView absListView, int arg1) {

        }
    });
}
@Override
public void onUserInfo(InfoComment object) {
    // Main-list counterpart of the hot-list listener: the tapped comment's author opens in
    // InfoActivity.
    if (ClickUtils.isFastClick()) {
        return;
    }
    Intent intent = new Intent(MomentsPostDetailActivity.this, InfoActivity.class);
    intent.putExtra("account_id", "" + object.account_id);
    startActivity(intent);
}
@Override
public void onLiked(InfoComment object) {
    //点赞回复
    if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
        return;
    }
    // reply_id is set before the request so the like reply can find the rows to toggle.
    reply_id = object.id;
    replyLikeRequest("" + object.id);
}
@Override
public void onReplyItem(InfoComment object) {
    //编辑回复
    if (TouristUtils.get().checkGoNext(MomentsPostDetailActivity.this, "finish", "")) {
        return;
    }
    // The reply permission comes from the shown post (this.object), while the target comes from
    // the tapped comment.
    if ("N".equals(this.object.can_reply)) {
        ToastUtils.toastShort(this.object.reply_reason);
        return;
    }
    long countReplyTime = SharedPreferencesUtil.getPrefLong(MomentsPostDetailActivity.this, "reply_interval", 0);
    boolean bCheck = LXUtils.checkInterval(reply_interval, countReplyTime);
    if (!bCheck) {
        hintKbTwo();
        ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
        return;
    }
    //编辑回复二级评论。
    reply_id = object.id;
    // Same second-level input setup as the hot-list listener.
    ll_input_mask.setVisibility(View.VISIBLE);
    ll_input.setVisibility(View.GONE);
    iv_upload.setVisibility(View.GONE);
    input_content = "";
    input_img_url = "";
    ed_reply.setHint("回复@" + object.nickname);
    ed_reply.setText("");
    showSoftInputFromWindow(ed_reply);
}
@Override
public void onDelete(InfoComment object) {
    //删除回复
    if (ClickUtils.isFastClick()) {
        return;
    }
    // Unlike the hot-list version, this one also applies the fast-click guard before the
    // permission check.
    if ("N".equals(object.can_delete)) {
        return;
    }
    PopupDelete delete = new PopupDelete(this);
    delete.show();
    delete.setOnConfirmListener(new PopupDelete.OnConfirmListener() {
        @Override
        public void onConfirm() {
            reply_id = object.id;
            deleteMyReply("" + object.id);
        }
    });
}
@Override
public void onAppraise(InfoComment object) {
    //评价回复
    if (ClickUtils.isFastClick()) {
        return;
    }
    Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsAppraiseActivity.class);
    // The post id comes from the shown post, the reply and account ids from the tapped comment.
    intent.putExtra("post_id", "" + this.object.id);
    intent.putExtra("reply_id_one", "" + object.id);
    intent.putExtra("account_id", "" + object.account_id);
    startActivity(intent);
}
@Override
public void onImgPreview(InfoComment object) {
    //图片预览
    if (ClickUtils.isFastClick()) {
        return;
    }
    ArrayList<String> list = new ArrayList<>();
    // The comment's picture opens as a one-image preview.
    list.add(object.picture);
    Intent intent = new Intent(MomentsPostDetailActivity.this, MomentsImgPreviewActivity.class);
    intent.putStringArrayListExtra("imageList", list);
    startActivity(intent);
}
@Override
protected void onSpecialBack() {
    // Back first closes an open reply input and the keyboard, and only leaves the screen when no
    // input is open.
    if (ll_input_mask.getVisibility() == View.VISIBLE) {
        ll_input_mask.setVisibility(View.GONE);
        ll_input.setVisibility(View.VISIBLE);
        hintKbTwo();
    } else {
        finish();
    }
}
/**
 * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
 * arriving after it is collected are dropped.
 */
private static class UIHndler extends Handler {
    WeakReference<MomentsPostDetailActivity> activityRef;
    public UIHndler(MomentsPostDetailActivity activity) {
        this.activityRef = new WeakReference<MomentsPostDetailActivity>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MomentsPostDetailActivity activity = activityRef.get();
        if (activity != null) {
            activity.handler(msg);
        }
    }
}
}
