/*
 * Shows one moments post with its comment list and a reply composer. onCreate reads the post id
 * from the intent and inflates a post header and a hot-user header into the ListView. autoRefresh
 * then fires the detail request and the comment-page request, and their replies arrive through
 * UIHndler into handler(Message), which fills the header, pages comments into list_data and drives
 * the composer. Each load reports completion with message 2161, and checkLoad acts only once both
 * have arrived. The field object holds the loaded post, and most taps do nothing until it is set;
 * EventBus events keep follow, login and reward state in step.
 */
package net.welvetec.mixin.ui.moments;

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
import android.support.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCommentPosts;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoMedia;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogVideoPlay;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupDelete;
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.dialog.PopupSelectList;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.XRoundImageView;
import net.welvetec.mixin.widget.ninegrid.NineGridTestLayout;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;
import net.welvetec.mixin.widget.span.AtUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements the comment adapter's listener, so taps on a comment row (author, like, reply,
 * delete, appraise, picture) come back here. The shared field reply_id links such a tap to the
 * response that later updates that row.
 */
public class MomentsPostDetailActivity extends BaseActivity implements AdapterCommentPosts.OnInterfaceListener {

    @BindView(R.id.ed_reply)
    EditText ed_reply;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.iv_image)
    LXCustomRoundAngleImageView iv_image;
    @BindView(R.id.iv_likes)
    ImageView iv_likes;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;
    @BindView(R.id.ll_image)
    FrameLayout ll_image;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;
    @BindView(R.id.ll_input_mask)
    FrameLayout ll_input_mask;
    @BindView(R.id.ll_upload)
    LinearLayout ll_upload;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_input_content)
    TextView tv_input_content;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * Inflated once in initHeaderView and attached to listView as two headers and one footer. They
     * must exist before initListView runs and before initData hides headerLayout.
     */
    View headerView, footerView,hotUserView;
    LinearLayout headerLayout;
    LinearLayout failedLayout;
    ImageView footerIcon;
    TextView footerText;
    // header view
    ImageView avatarView;
    ImageView seatView;
    TextView nicknameText;
    ImageView officialIcon;
    LinearLayout sexLayout;
    ImageView sexIcon;
    TextView ageText;
    RelativeLayout vipLayout;
    ImageView vipIcon;
    TextView vipBadgeText;
    TextView timeText;
    TextView concernText;
    TextView contentText;
    FrameLayout lotteryLayout;
    ImageView lotteryIcon;
    TextView lotteryTitleText;
    TextView lotteryFactorText;
    TextView lotteryNumText;
    TextView lotteryTimeText;
    TextView lotteryJumpText;
    NineGridTestLayout nineGridLayout;
    RelativeLayout singleImageLayout;
    XRoundImageView singleImageView;
    ImageView imgStatusView;
    CardView videoLayout;
    JzvdStd videoPlayer;
    RelativeLayout audioLayout;
    LXCustomRoundAngleImageView audioBgView;
    ImageView playingIcon;
    LinearLayout skillLayout;
    TextView skillText;
    TextView unitText;
    LinearLayout gratuityInfoLayout;
    TextView gratuityText;
    ImageView avatar0View;
    ImageView avatar1View;
    ImageView avatar2View;
    TextView commentNumText;

    /**
     * Accumulates comment pages; the same array is handed to the adapter through setData after
     * each change. It is cleared only when a page-1 response arrives, so refresh keeps the old
     * rows on screen until fresh ones come in.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterCommentPosts adapter;

    /**
     * Next comment page to request. It is reset to 1 on pull-to-refresh and after a reply is
     * posted or deleted, and advanced only when a returned page is non-empty.
     */
    private int page = 1;
    /**
     * Completion flags set to 1 by the 2161 message (arg1 for the detail, arg2 for the comments);
     * checkLoad clears both together once both are 1.
     */
    private int detail_loaded,comments_loaded;
    /**
     * reply_id of -1 means a reply to the post itself, so replyOneRequest leaves out "id";
     * otherwise it holds the comment being replied to, liked or deleted. The comment-like branch
     * of handler(Message) finds its row by this value, so it must not change while that request is
     * pending.
     */
    private int post_id, reply_id;
    /**
     * Minimum gap in seconds between two comments, taken from cached system info or from the
     * system-info response; it stays 0 when neither is available.
     */
    private int reply_interval;
    /**
     * Video start position from the intent, copied onto each post parsed from a detail response so
     * playback resumes from there.
     */
    private long seekToInAdvance;
    /**
     * Content width in pixels (screen width minus 32dp of margins), the base for every media box
     * computed in this screen.
     */
    private int width;
    /**
     * Compared as a string with the post author's id to tell own posts from others; replaced by
     * the login event's payload.
     */
    private String my_account_id = "";
    /**
     * The loaded post; null until the first successful detail response, which is why most click
     * branches check it first.
     */
    private InfoPostsList object;
    /**
     * input_img_url is the server URL returned by the upload, not the local path; empty means no
     * picture, and replyOneRequest sends "picture" only when it is non-empty.
     */
    private String input_img_url = "" , input_content = "";
    /**
     * Created lazily on the first tap on the inline video, then reused; stopMusic dismisses it.
     */
    private DialogVideoPlay dialogVideoPlay = null;
    /**
     * Plays the post's voice clip. init releases any previous player and builds a new one, and
     * onDestroy releases it and clears the field.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Intent extra. When it equals "content", the scroll listener is installed after both loads;
     * onScroll later turns it into "post", after which checkLoad no longer installs the listener.
     */
    private String type;

    /**
     * Handles picture taps from the nine-grid and the single image. Both open the preview screen;
     * the grid passes the whole list plus the tapped index, while a single picture is sent as a
     * one-item list with no index.
     */
    private OnItemPictureClickListener  listener = new OnItemPictureClickListener(){
        @Override
        public void onItemPictureClick(int position, int index, String item , List<String> imageList) {
            if (ClickUtils.isFastClick()){
                return;
            }
            Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
            intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
            intent.putExtra("image_position", index);
            startActivity(intent);
        }

        @Override
        public void onPictureClick(String item) {
            if (ClickUtils.isFastClick()){
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(item);
            Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
            intent.putStringArrayListExtra("imageList", list);
            startActivity(intent);
        }
    };

    /**
     * UIHndler holds only a weak reference, so pending network replies and delayed runnables do
     * not keep a finished activity alive; every reply is routed to handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Order matters: init reads post_id before anything requests, initHeaderView must inflate the
     * headers before initListView adds them and before initData touches headerLayout, and initData
     * starts the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_moments_post_detail);
        init();
        initView();
        initHeaderView();
        initListView();
        initData();
        // Guarded because registering the same subscriber twice with EventBus throws.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Visitors (not logged in) do not report the post as viewed; the "detail" tag marks where
        // the view came from.
        if (!TouristUtils.get().isVisitor) {
            //上报已查看
            LxRequest.getInstance().readPost(weak.get(), post_id, "detail");
        }
    }

    /**
     * Handles a second launch while this activity is alive: the new intent replaces the old one so
     * init reads the new post id, type and seek position, then initData reloads everything.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init();
        initData();
    }

    /**
     * Reads the launch extras and prepares per-post state. It also runs on each new intent, so the
     * old media player is released first to avoid leaking one per post.
     */
    private void init() {
        post_id = LXUtils.getIntentInteger(getIntent(), "post_id");
        type = LXUtils.getIntentString(getIntent(), "type");
        seekToInAdvance = LXUtils.getIntentLong(getIntent(), "seekToInAdvance");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Example: on a 1080px-wide screen where 32dp comes to 96px, width is 984, and a video box
        // becomes 984 by 656.
        width = LXApplication.getInstance().width - ViewUtils.dp2px(weak.get(), 32f);
        String account_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        // Keeps the previous id (empty on first start) when no account id is stored.
        if (StringUtil.isNotNull(account_id)) {
            my_account_id = account_id;
        }
    }

    /**
     * Sets the title "Post details", the text of the retryable load-failure view ("Loading failed,
     * pull down to refresh") and its image.
     */
    private void initView(){
        setActionBarTitle("动态详情");
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_fail, load_failed);
    }

    /**
     * Loads the minimum reply gap and wires pull-to-refresh and load-more. Each one requests both
     * the detail and the comments, so the header stays current while paging.
     */
    private void initData() {
        // When nothing is cached the helper returns the marker "system_null_moments" and
        // reply_interval keeps its value; it is also given handler with code 12, and the
        // system-info branch of handler(Message) stores whatever comes back.
        String reply = LxStorageUtils.getSystemInfoMoments(weak.get(), "reply_interval", handler, 12);
        if (!"system_null_moments".equals(reply)) {
            reply_interval = LXUtils.getInteger(reply, 0);
        }
        // autoRefresh runs the refresh listener below, which issues the first detail and comment
        // requests.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only a refresh resets to page 1; load-more keeps page so the next page is
                // appended.
                page = 1;
                getPostsDetailRequest();
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                getPostsDetailRequest();
                getRequest();
            }
        });
        // Starts with the collapsed input bar showing and the post header hidden until a detail
        // response fills it.
        ll_input_mask.setVisibility(View.GONE);
        ll_input.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Page-level analytics start; it is paired with onPageEnd in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dongtaixiangqingye");
        MobclickAgent.onResume(this);
    }

    /**
     * Besides ending the analytics page, it pauses the inline video and publishes its position
     * through onStopMusic.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dongtaixiangqingye");
        MobclickAgent.onPause(this);
        onStopMusic();
    }

    /**
     * Inflates the two list headers and the empty footer with no parent, because the ListView owns
     * them once they are added. It caches every header child in a field and wires the
     * picked-picture preview and delete.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(weak.get()).inflate(R.layout.include_head_post_detail, null);
        hotUserView = LayoutInflater.from(weak.get()).inflate(R.layout.include_head_hotuser, null);
        footerView = LayoutInflater.from(weak.get()).inflate(R.layout.layout_empty_view_bull, null);
        headerLayout =  headerView.findViewById(R.id.ll_header);
        failedLayout =  footerView.findViewById(R.id.failed);
        footerIcon =  footerView.findViewById(R.id.iv_footer);
        footerText =  footerView.findViewById(R.id.tv_footer);
        // header view
        avatarView =  headerView.findViewById(R.id.iv_avatar);
        seatView =  headerView.findViewById(R.id.iv_seat);
        nicknameText =  headerView.findViewById(R.id.tv_nickname);
        officialIcon =  headerView.findViewById(R.id.iv_official);
        sexLayout =  headerView.findViewById(R.id.ll_sex);
        sexIcon =  headerView.findViewById(R.id.iv_sex);
        ageText =  headerView.findViewById(R.id.tv_age);
        vipLayout =  headerView.findViewById(R.id.ll_vip);
        vipIcon =  headerView.findViewById(R.id.iv_vip);
        vipBadgeText =  headerView.findViewById(R.id.tv_vip);
        timeText =  headerView.findViewById(R.id.tv_time);
        concernText =  headerView.findViewById(R.id.tv_concern);
        contentText =  headerView.findViewById(R.id.tv_content);
        lotteryLayout =  headerView.findViewById(R.id.ll_lottery);
        lotteryIcon =  headerView.findViewById(R.id.iv_lottery);
        lotteryTitleText =  headerView.findViewById(R.id.tv_lottery_title);
        lotteryFactorText =  headerView.findViewById(R.id.tv_lottery_factor);
        lotteryNumText =  headerView.findViewById(R.id.tv_lottery_num);
        lotteryTimeText =  headerView.findViewById(R.id.tv_lottery_time);
        lotteryJumpText =  headerView.findViewById(R.id.tv_lottery_jump);
        nineGridLayout =  headerView.findViewById(R.id.iv_9grid);
        singleImageLayout =  headerView.findViewById(R.id.ll_single_all);
        singleImageView =  headerView.findViewById(R.id.iv_single);
        imgStatusView =  headerView.findViewById(R.id.iv_img_status);
        videoLayout =  headerView.findViewById(R.id.ll_video_all);
        videoPlayer =  headerView.findViewById(R.id.js_video);
        audioLayout =  headerView.findViewById(R.id.ll_audio_all);
        audioBgView =  headerView.findViewById(R.id.iv_bg_audio);
        playingIcon =  headerView.findViewById(R.id.iv_playing);
        skillLayout =  headerView.findViewById(R.id.ll_skill);
        skillText =  headerView.findViewById(R.id.tv_skill);
        unitText =  headerView.findViewById(R.id.tv_unit);
        gratuityInfoLayout =  headerView.findViewById(R.id.ll_gratuity_info);
        gratuityText =  headerView.findViewById(R.id.tv_gratuity);
        avatar0View =  headerView.findViewById(R.id.iv_avatar0);
        avatar1View =  headerView.findViewById(R.id.iv_avatar1);
        avatar2View =  headerView.findViewById(R.id.iv_avatar2);
        commentNumText = hotUserView.findViewById(R.id.tv_comment_num);

        // The picked-picture strip stays hidden until onActivityResult receives a photo.
        ll_image.setVisibility(View.GONE);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                ArrayList<String> list = new ArrayList<>();
                // Previews the uploaded URL, so before the upload response arrives the list holds
                // an empty string.
                list.add(input_img_url);
                Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", list);
                startActivity(intent);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // The dialog gets handler; the WHAT_WARMING_SURE branch of handler(Message) is the
                // one that clears the picked picture and input_img_url.
                DialogWarning warning = new DialogWarning(weak.get(), "", "是否删除图片？", handler);
                warning.show();
            }
        });
    }

    /**
     * Headers are added before setAdapter, which older ListView versions require. After this, list
     * positions 0 and 1 are the two headers, which matters for firstVisibleItem in onScroll.
     */
    @SuppressLint("NewApi")
    private void initListView(){
        adapter = new AdapterCommentPosts(weak.get(), list_data);
        adapter.setInterfaceListener(this);
        listView.addHeaderView(headerView);
        listView.addHeaderView(hotUserView);
        listView.addFooterView(footerView);
        // The footer holds the "No one has commented yet, say something~" hint; it stays hidden
        // until a comment response leaves list_data empty.
        footerIcon.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerText.setText("还没有人评论，快来说两句~");
        listView.setAdapter(adapter);
    }

    /**
     * Renders a parsed post into the header and keeps it as object; a null post leaves the current
     * header untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setHeaderView(InfoPostsList object) {
        if (object == null)
            return;
        this.object = object;
        setUserView(object);
        setContentView(object);
        if ("Y".equals(object.is_lottery)) {
            lotteryLayout.setVisibility(View.VISIBLE);
            setLotteryStatus(object);
        } else {
            lotteryLayout.setVisibility(View.GONE);
        }
        setMediaView(object);
        setSkillView(object);
        setGratuityView(object);
        setLike(object, iv_likes);
        // The count is shown in full-width parentheses, for example "（12）", and blanked when
        // missing or "0".
        if (StringUtil.isNull(object.comment_num) || "0".equals(object.comment_num)) {
            commentNumText.setText("");
        } else {
            commentNumText.setText("（" + object.comment_num + "）");
        }
    }

    /**
     * Fills the author row: avatar, optional seat frame, nickname with privilege styling, badges
     * and relative publish time. It also decides whether the follow button shows.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUserView(InfoPostsList object) {
        // 资料
        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(object.avatar, 48, true),
                R.mipmap.ic_register_avatar_male_s, avatarView);
        if (StringUtil.isNotNull(object.seat)) {
            seatView.setVisibility(View.VISIBLE);
            LXUtils.setImage(weak.get(), LXUtils.convertUrl(object.seat, 66, true), seatView);
        } else {
            seatView.setVisibility(View.GONE);
        }
        nicknameText.setText(object.nickname);
        LXUtils.setRainbow(weak.get(), nicknameText, R.color.color_text_1, object.privilege);
        setBadge(weak.get(), object);
        timeText.setText(DateUtil.friendly_time(object.publish_at));
        // Compared as strings because my_account_id is a String and account_id is numeric.
        if (my_account_id.equals(String.valueOf(object.account_id))) {
            //自己的动态
            setRightButtonImage(R.mipmap.ic_menu_black);
            concernText.setVisibility(View.GONE);
        } else {
            //别人的动态
            setRightButtonImage(R.mipmap.ic_menu_black);

            // The follow button appears only for someone else's post that the viewer does not
            // follow yet; onEvent and the follow-response branch toggle it later.
            if ("Y".equals(object.is_concern)) {
                concernText.setVisibility(View.GONE);
            } else {
                concernText.setVisibility(View.VISIBLE);
                concernText.setText("+关注");
            }
        }
    }

    /**
     * Sets the sex and age chip, the verified icon and the VIP badge.
     */
    private void setBadge(Context context, InfoPostsList info) {
        // Concatenating with "" lets getInteger parse whatever age holds, falling back to 0.
        int age = LXUtils.getInteger(info.age + "", 0);
        ViewUtils.checkSexAge(sexLayout, sexIcon, ageText, info.sex, age);// 性别年龄
        officialIcon.setVisibility("Y".equals(info.is_authority) ? View.VISIBLE : View.GONE);// 认证
        // The VIP block is hidden when vip_thumb is empty, though the image load is still issued.
        vipLayout.setVisibility(StringUtil.isNotNull(info.vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, LXUtils.convertUrl(info.vip_thumb, 36, true), vipIcon);// VIP
        vipBadgeText.setText(info.vip_badge);
    }

    /**
     * An overload taking a post, not the Activity layout setter: it renders the post text with an
     * optional clickable topic prefix.
     */
    private void setContentView(InfoPostsList object) {
        // The text view hides only when both the topic title and the body are empty.
        if (StringUtil.isNull(object.topic_title) && StringUtil.isNull(object.raw_content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
        }

        // The topic prefix is used only when is_topic is "Y" and carries a trailing space, so for
        // "#Games" the spans cover offsets 0 to 7, including the space.
        String title = "Y".equals(object.is_topic) ? object.topic_title + " " : "";
        SpannableString string = AtUtils.get().regReplace(weak.get(), title + object.raw_content, true);
        if (StringUtil.isNotNull(title)) {
            // The blue colour and the click span cover exactly the prefix; tapping it opens the
            // topic screen with topic_id as a string.
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent(weak.get(), MomentsTopicDetailActivity.class);
                    intent.putExtra("topic_id", object.topic_id + "");
                    startActivity(intent);
                }

                // Removes the underline and the pressed background that ClickableSpan would
                // otherwise draw.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.TRANSPARENT;
                }
            };
            string.setSpan(clickableSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(string);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
        // neither topic nor mention links would respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the lottery card. Only status "ing" gets the "View rules" link and the running icon;
     * any other status shows "View details" with the finished icon. Labels read condition, number
     * of winners and draw time.
     */
    private void setLotteryStatus(InfoPostsList object) {
        if ("ing".equals(object.lottery.status)) {
            lotteryJumpText.setText("查看规则");
            lotteryIcon.setImageResource(R.drawable.icon_lottery_ing);
        } else {
            lotteryJumpText.setText("查看详情");
            lotteryIcon.setImageResource(R.drawable.icon_lottery_over);
        }
        lotteryTitleText.setText(object.lottery.title);
        lotteryFactorText.setText("抽奖条件：" + object.lottery.join_type);
        lotteryNumText.setText("中奖人数：" + object.lottery.prize_num);
        lotteryTimeText.setText("开奖时间：" + object.lottery.open_at);
    }

    /**
     * Shows one media block matching media_type ("single_picture", "pictures", "video" or "voice")
     * and hides the other three. A null media or an unknown type hides all four.
     */
    private void setMediaView(final InfoPostsList post) {
        if (post.media == null) {
            singleImageLayout.setVisibility(View.GONE);
            nineGridLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        } else {
            if (post.media.media_type.equals("single_picture")) {
                singleImageLayout.setVisibility(View.VISIBLE);
                nineGridLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                // The GIF marker depends only on a ".gif" or ".GIF" ending; a URL with a query
                // string after the extension gets no marker.
                if (post.media.url.endsWith(".gif") || post.media.url.endsWith(".GIF")) {
                    imgStatusView.setVisibility(View.VISIBLE);
                } else {
                    imgStatusView.setVisibility(View.GONE);
                }
                setSinglePictureWH(singleImageLayout, singleImageView, post.media);
                LXUtils.setImage(weak.get(), LXUtils.convertUrl(post.media.url,
                        LXApplication.getInstance().width, false), singleImageView);
                singleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview with the URL cut at the first "?", dropping the resize
                        // query; a URL without "?" makes the tap do nothing.
                        if (StringUtil.isNotNull(post.media.url) && post.media.url.contains("?")){
                            if (listener != null) {
                                listener.onPictureClick(post.media.url.substring(0, post.media.url.indexOf("?")));
                            }
                        }
                    }
                });
            } else if (post.media.media_type.equals("pictures")) {
                singleImageLayout.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                nineGridLayout.setListener(listener);
                nineGridLayout.setIsShowAll(false);
                nineGridLayout.setUrlList(post.media.pictures, post.id);
            } else if (post.media.media_type.equals("video")) {
                singleImageLayout.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                // A fixed 3:2 box: with width 984 the video area is 984 by 656 whatever the clip's
                // own size.
                ParamsUtils.get().layoutParams(videoLayout, width, width * 2 / 3);
                // The thumbnail is the video URL with the snapshot suffix appended, so it is only
                // valid for videos served from that storage.
                videoPlayer.setThumb(post.media.video + Constants.OSS_VIDEO_SNAPSHOT);
                // Playback goes through the URL returned by the application's proxy rather than
                // the raw video URL.
                String proxyUrl = LXApplication.getProxy(weak.get())
                        .getProxyUrl(post.media.video);
                // Starts from the position the post carries, which the detail branch copied from
                // the intent extra.
                videoPlayer.seekToInAdvance = post.seekToInAdvance;
                videoPlayer.setUp(proxyUrl, "", 0);
                videoPlayer.autoPlayVideo();
                videoPlayer.setCallback(new Jzvd.Callback() {
                    @Override
                    public void onClickStart() { }

                    // A tap on the inline player opens the fullscreen dialog at the inline
                    // player's current seek position.
                    @Override
                    public void onClickScreen() {
                        if (dialogVideoPlay == null) {
                            dialogVideoPlay = new DialogVideoPlay(weak.get());
                        }
                        dialogVideoPlay.setUp(post.media.video, videoPlayer.seekToInAdvance);
                        dialogVideoPlay.setInterfaceListener(new DialogVideoPlay.OnInterfaceListener() {
                            // The dialog reports its position back into object so later pauses and
                            // the "update_posts" event carry it.
                            @Override
                            public void onCurrentPosition(long currentPosition) {
                                object.seekToInAdvance = currentPosition;
                                videoPlayer.seekToInAdvance = post.seekToInAdvance;
                            }
                        });
                        // Skipped while finishing, since showing a dialog on a finishing activity
                        // can throw a window error.
                        if(!isFinishing()){
                            dialogVideoPlay.show();
                        }
                    }
                });
            } else if (post.media.media_type.equals("voice")) {
                singleImageLayout.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                LXUtils.setImage(weak.get(), LXUtils.convertUrl(post.media.url,
                        LXApplication.getInstance().width / 3, false), audioBgView);
            } else {
                singleImageLayout.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the bookable skill card with title and "price/unit" text when is_skill is "Y".
     */
    private void setSkillView(InfoPostsList object) {
        if ("Y".equals(object.is_skill)) {
            skillLayout.setVisibility(View.VISIBLE);
            skillText.setText(object.skill.title);
            unitText.setText(object.skill.price + "/" + object.skill.unit__desc);
        } else {
            skillLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip count and up to three tipper avatars, filling slots left to right.
     */
    private void setGratuityView(InfoPostsList object) {
        if (object.gratuity_num == 0) {
            gratuityInfoLayout.setVisibility(View.GONE);
        } else {
            gratuityInfoLayout.setVisibility(View.VISIBLE);
        }
        gratuityText.setText("（" + object.gratuity_num + "）");
        // The branches cover 0 to 3 avatars; for 0 all three slots hide, for 1 only the first
        // shows, and so on.
        if (object.avatars.size() == 0) {
            avatar0View.setVisibility(View.GONE);
            avatar1View.setVisibility(View.GONE);
            avatar2View.setVisibility(View.GONE);
        } else if (object.avatars.size() == 1) {
            avatar0View.setVisibility(View.VISIBLE);
            avatar1View.setVisibility(View.GONE);
            avatar2View.setVisibility(View.GONE);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 0),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar0View);
        } else if (object.avatars.size() == 2) {
            avatar0View.setVisibility(View.VISIBLE);
            avatar1View.setVisibility(View.VISIBLE);
            avatar2View.setVisibility(View.GONE);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 0),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar0View);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 1),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar1View);
        } else if (object.avatars.size() == 3) {
            avatar0View.setVisibility(View.VISIBLE);
            avatar1View.setVisibility(View.VISIBLE);
            avatar2View.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 0),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar0View);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 1),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar1View);
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(JsonUtils.getJsonString(object.avatars, 2),
                    40, true), R.mipmap.ic_register_avatar_male_s, avatar2View);
        }
    }


    /**
     * Picks the filled or empty like icon; anything other than "Y" counts as not liked.
     */
    private void setLike(InfoPostsList object, ImageView iv_item) {
        if ("Y".equals(object.is_liked)) {
            iv_item.setImageResource(R.drawable.icon_likes_y);
        } else {
            iv_item.setImageResource(R.drawable.icon_likes_n);
        }
    }

    /**
     * Sizes the single-picture box from the image's aspect ratio in four bands, always cropping to
     * fill. Examples below use width 984. A 0x0 image falls into the wide band, so no branch
     * divides by zero.
     */
    private void setSinglePictureWH(RelativeLayout singleImageLayout, XRoundImageView singleImageView, InfoMedia media) {
        if (media.width >= media.height && media.width < media.height * 2) {
            // 1----2
            if (media.height > media.width * 2 / 3) {
                // Landscape close to square: 1000x800 has height above 2/3 of its width, so the
                // box is capped at 984 by 656.
                int height = (int) (width * 2 / 3f);
                singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ParamsUtils.get().layoutParams(singleImageLayout, width, height);
            } else {
                // Landscape between 3:2 and 2:1 keeps its ratio: 1500x900 gives 984*900/1500 = 590
                // high.
                int height = width * media.height / media.width;
                singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ParamsUtils.get().layoutParams(singleImageLayout, width, height);
            }
        } else if (media.width >= media.height * 2) { // 过宽图片
            // At least twice as wide as high: a fixed 984 by 492 strip.
            int height = (int) (width / 2f);
            singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singleImageLayout, width, height);
        } else if (media.height > media.width && media.height < media.width * 2) {
            //2----3
            int height = (int) (width * 2 / 3f);
            // Portrait shorter than 1:2 keeps its ratio at height 656: 600x900 gives width
            // 600*656/900 = 437.
            int w = media.width * height / media.height;
            singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ParamsUtils.get().layoutParams(singleImageLayout, w, height);
        } else { // 过高图片
            int height = (int) (width * 2 / 3f);
            singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Twice as high as wide or more: fixed 328 by 656.
            ParamsUtils.get().layoutParams(singleImageLayout, (int) (height / 2f), height);
        }
    }

    /**
     * Pauses the inline video when a post is loaded; the voice clip is handled by stopMusic
     * instead.
     */
    public void onStopMusic() {
        //播放停止
        if (object != null & videoPlayer != null) {
            autoStopItem(videoPlayer);
        }
    }

    /**
     * Saves the inline player's position into the post, pauses playback and posts "update_posts"
     * with the post so other subscribers can pick up the same position.
     */
    public void autoStopItem(JzvdStd videoPlayer) {
        if (object != null & videoPlayer != null) {
            object.seekToInAdvance = videoPlayer.seekToInAdvance;
            videoPlayer.pauseVideo();
            EventBus.getDefault().post(new IEvent("update_posts", object));
        }
    }

    /**
     * Runs on the main thread. Each branch matches one event type, and every event then also
     * passes through the base class's float and match handlers.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("concern")) {
            JSONObject obj = (JSONObject) event.getObject();
            // Only follow changes for this post's author apply; this screen also receives the
            // "concern" event it posts itself after a follow request.
            if (obj.getString("account_id").equals(String.valueOf(object.account_id))) {
                if ("cancel".equals(obj.getString("action"))) {
                    object.is_concern = "N";
                } else {
                    object.is_concern = "Y";
                }
                if ("N".equals(object.is_concern)) {
                    concernText.setVisibility(View.VISIBLE);
                } else {
                    concernText.setVisibility(View.GONE);
                }
            }
        }
        else if (event.getType().equals("event_bus_close_login")){
            // After login the stored id changes, so the detail is reloaded to redo the own-post
            // and follow-button checks.
            my_account_id = event.getObject().toString();
            getPostsDetailRequest();
        }
        else if (event.getType().equals("onRewardGifts")
                || event.getType().equals("onRewardBags")) {
            // These locals shadow the fields object, type and post_id inside this branch only.
            JSONObject object = (JSONObject) event.getObject();
            String type = JsonUtils.getJsonString(object, "type");
            int post_id = JsonUtils.getJsonInteger(object, "post_id");
            // "post_detail" is the type gotoRewardOut passes to the reward screen, so only tips
            // sent from this screen get the toast ("Tip sent") and the list update.
            if ("post_detail".equals(type)) {
                ToastUtils.toastShort("打赏成功");
                EventBus.getDefault().post(new IEvent("update_postslist", post_id));
            }
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * Stops and releases all media before unregistering from EventBus and releasing the keyboard
     * helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the reward popup screen if it is still open, since it was launched for this post.
        PopupRewardOut.finishActivity();
        stopMusic();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        SoftKeyBoardListener.get().isSoftShowing(weak.get());
        SoftKeyBoardListener.get().release();
        // Drops pending network replies and the delayed keyboard runnable so none of them runs
        // against destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Click dispatcher for views bound from the layout. One fast-click guard covers every branch,
     * and most branches do nothing until object is set.
     */
    public void click(View view) {
        //防止快速点击
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                stopMusic();
                finish();
                break;
            case R.id.emptyView:
                //重新加载
                if (object != null) {
                    // Retry hides the header until the new detail response fills it; without a
                    // loaded post the retry view does nothing.
                    headerLayout.setVisibility(View.GONE);
                    getPostsDetailRequest();
                }
                break;
            case R.id.iv_upload:
                // Opens the picker for one photo; the result arrives in onActivityResult under the
                // same request code 22222.
                CameraUtils.getInstance().selectPic(weak.get(), 22222, true, 1);
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                break;
            case R.id.tv_send:
                if (object != null) {
                    // Trimmed text must be non-empty; otherwise the "Please enter reply content"
                    // toast shows and nothing is sent.
                    input_content = ed_reply.getText().toString().trim();
                    if (StringUtil.isNull(input_content)){
                        ToastUtils.toastShort("请输入回复内容");
                        break;
                    }
                    SoftKeyBoardListener.get().isSoftShowing(weak.get());
                    ll_input_mask.setVisibility(View.GONE);
                    ll_input.setVisibility(View.VISIBLE);
                    // reply_id still holds -1 when the reply targets the post, or the comment id
                    // set by onReplyItem.
                    post_id = object.id;
                    replyOneRequest(object.id, reply_id, input_content, input_img_url);
                }
                break;
            case R.id.iv_avatar:
                //跳转到第三方资料
                if (object != null) {
                    Intent intentUser = new Intent(weak.get(), InfoActivity.class);
                    intentUser.putExtra("account_id", "" + object.account_id);
                    startActivity(intentUser);
                }
                break;
            case R.id.tv_input_content:
                //游客状态 去登录
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    break;
                }
                if (object != null) {
                    // The server can forbid replies, and reply_reason gives the message to show.
                    if ("N".equals(object.can_reply)) {
                        ToastUtils.toastShort(object.reply_reason);
                        break;
                    }
                    long time= SharedPreferencesUtil.getPrefLong(weak.get(), "reply_interval", 0);
                    // Uses the timestamp saved after the last successful reply; with
                    // reply_interval 30, a second tap within 30 seconds shows the "interval must
                    // not be under 30 seconds" toast and stops.
                    if (!LXUtils.checkInterval(reply_interval, time)){
                        SoftKeyBoardListener.get().isSoftShowing(weak.get());
                        ToastUtils.toastShort("两次评论间隔不能小于" + reply_interval + "秒，请稍后再发。");
                        break;
                    }
                    // Opens the composer for a reply to the post itself, clearing the text, the
                    // hint and any picked picture left from a previous reply.
                    reply_id = -1;
                    ll_input_mask.setVisibility(View.VISIBLE);
                    ll_input.setVisibility(View.GONE);
                    ll_upload.setVisibility(View.VISIBLE);
                    input_content = "";
                    input_img_url = "";
                    ed_reply.setHint("");
                    ed_reply.setText("");
                    iv_image.setImageDrawable(null);
                    ll_image.setVisibility(View.GONE);
                    showSoftInputFromWindow(ed_reply);
                }
                break;
            case R.id.iv_likes:
                //游客状态 去登录
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    break;
                }
                if (object != null) {
                    post_id = object.id;
                    // Flips is_liked locally and sends the new value as the action; the icon only
                    // changes when the like response returns.
                    if ("N".equals(object.is_liked)) {
                        object.is_liked = "Y";
                    } else {
                        object.is_liked = "N";
                    }
                    getLikedRequest(object.id, object.is_liked);
                }
                break;
            case R.id.iv_gratuity:
                //游客状态 去登录
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    break;
                }
                if (object != null) {
                    gotoRewardOut(object);
                }
                break;
            case R.id.ll_input_mask:
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                ll_input_mask.setVisibility(View.GONE);
                ll_input.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_concern:
                //游客状态 去登录
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    break;
                }
                if (object != null) {
                    // Sends "attention" to follow and an empty action otherwise; the response
                    // message decides the final button state.
                    String action = "N".equals(object.is_concern) ? "attention" : "";
                    getConcernRequest(object.account_id, action);
                }
                break;
            case R.id.ll_skill:
                if (object != null) {
                    // A frozen skill shows the server message and returns at once instead of
                    // checking whether it can be ordered.
                    if ("Y".equals(object.is_frozen)) {
                        ToastUtils.toastShort(object.message);
                        return;
                    }
                    checkSkillRequest();
                }
                break;
            case R.id.ll_audio_all:
                if (object != null) {
                    // playMusic toggles: a tap while the clip plays stops it.
                    playMusic(object.media.voice);
                }
                break;
            case R.id.ll_lottery:
                if (object != null) {
                    // A running lottery opens the rules page; otherwise the result screen opens
                    // for post_id.
                    if ("ing".equals(object.lottery.status)) {
                        LXUtils.goH5(weak.get(), "抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
                    } else {
                        Intent intent = new Intent(weak.get(), MomentsPrizeResultActivity.class);
                        intent.putExtra("post_id", "" + post_id);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_gratuity_info:
                if (object != null) {
                    Intent intent = new Intent(weak.get(), MomentsGratuityDetailActivity.class);
                    intent.putExtra("post_id", object.id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens the reward screen with a one-item JSON list holding the author as the preselected
     * recipient, plus type "post_detail" and the post id as strings.
     */
    private void gotoRewardOut(InfoPostsList post) {
        JSONArray selectArray = new JSONArray();
        JSONObject selectJson = new JSONObject();
        selectJson.put("account_id", "" + post.account_id);
        selectJson.put("avatar", post.avatar);
        selectJson.put("nickname", post.nickname);
        selectJson.put("type", "");
        selectJson.put("select", true);
        selectArray.add(selectJson);
        String items = selectArray.toString();
        openActivityWithThreeExtrasAndAnim(PopupRewardOut.class, "type", "post_detail",
                "lists", items, "post_id", "" + post_id, R.anim.dialog_enter);
    }

    /**
     * Pauses the inline video and publishes its position as the screen closes, including when
     * finish is called from the back handling.
     */
    @Override
    public void finish() {
        super.finish();
        onStopMusic();
    }

    /**
     * 选择举报按钮
     */
    @Override
    protected void onRightImageButtonClick(ImageButton rightButton) {
        // Shows a share/report menu from the top-right button, only for logged-in users and only
        // once the post has loaded.
        if (ClickUtils.isFastClick()){
            return;
        }
        //游客状态 去登录
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        if (object == null){
            return;
        }
        final JSONArray list = new JSONArray();
        addItem(list,"分享");
        addItem(list,"举报");

        PopupSelectList popupSelectList = new PopupSelectList(weak.get(), list, "title");
        popupSelectList.show();
        popupSelectList.setOnSelectionListener(new PopupSelectList.OnSelectionListener() {
            @Override
            public void onSelectItem(int index) {
                // Item 0 is "Share": after ShareUtils reports a completed share, the forward is
                // recorded on the server; any other index opens the report screen for this post.
                if (index==0){
                    //游客状态 去登录
                    if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                        return;
                    }
                    if (object != null) {
                        post_id = object.id;
                        ShareUtils.get().toSharePost(weak.get(), object, new ShareUtils.Callback() {
                            @Override
                            public void onCallback(Object object) {
                                // Uses the field post_id captured just before sharing; the
                                // callback's own parameter is not used.
                                getTransmitRequest(post_id);
                            }
                        });
                    }
                }else {
                    Intent intent = new Intent(weak.get(), ReportActivity.class);
                    intent.putExtra("post_id", "" + object.id);
                    intent.putExtra("report_type", "report_post");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds a menu entry with just a "title" key, the shape PopupSelectList is given here.
     */
    private void addItem(JSONArray list, String title){
        JSONObject object = new JSONObject();
        object.put("title",title);
        list.add(object);
    }

    /**
     * Forwards every result to the share SDK first so share callbacks complete, then handles the
     * photo picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 22222) {
            if (data == null) return;
            List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The preview shows the local file at once, while the upload runs in the background.
            LXUtils.setImage(weak.get(), LXUtils.convertUrl(selectedPhotos.get(0), 80, true), iv_image);
            ll_image.setVisibility(View.VISIBLE);
            // GIFs are uploaded unchanged so they keep their animation; other images are
            // compressed first and the compressed path is uploaded.
            if (selectedPhotos.get(0).endsWith(".gif") || selectedPhotos.get(0).endsWith(".GIF")){
                LxRequest.getInstance().upLoadPic(weak.get(), handler, 10, selectedPhotos.get(0));
            }else {
                MomentsPostDetailActivity activity = this;
                // Both paths reply through handler with code 10, and the upload branch then stores
                // the returned URL in input_img_url.
                PicUtils.compressPhoto(weak.get(), selectedPhotos.get(0), path -> LxRequest.getInstance().upLoadPic(activity.weak.get(), activity.handler, 10, path));
            }
        }
    }

    /**
     * Focuses the field, then shows the keyboard after 100ms. The delay is posted on handler so
     * onDestroy's removeCallbacksAndMessages cancels it.
     */
    public void showSoftInputFromWindow(final EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SoftKeyBoardListener.get().showKeyboard(weak.get(), editText);
            }
        }, 100);
    }

    /**
     * Toggles the voice clip: a tap while playing stops it; otherwise the player is reset, loaded
     * with playUrl and started once prepared, with the wave animation running until completion.
     */
    public void playMusic(final String playUrl) {
        if (mediaPlayer.isPlaying()) {
            stopMusic();
            return;
        }
        // reset returns the player to the idle state, which MediaPlayer requires before a new
        // setDataSource after earlier playback.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(playUrl);
            // Asynchronous preparation keeps network buffering off the main thread; start happens
            // in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (playingIcon != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops the wave animation when the clip ends by itself; stopMusic stops it on a manual
        // stop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable drawable = (AnimationDrawable) playingIcon.getBackground();
                drawable.stop();
            }
        });
    }

    /**
     * Stops every kind of playback this screen starts: the fullscreen video dialog, the voice clip
     * and its animation.
     */
    public void stopMusic() {
        if (dialogVideoPlay != null) {
            dialogVideoPlay.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (playingIcon != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }


    /**
     * 接口请求
     */
    public void getPostsDetailRequest() {
        // Requests the post detail for the current post_id under code 1; the response fills the
        // header through setHeaderView.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_DETAIL, params, handler, 1, false, "");
    }

    /**
     * 接口请求
     */
    public void getRequest() {
        // Requests the current comment page, 50 comments per page, under code 2; the response
        // appends to list_data.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
            params.put("page", page);
            params.put("size", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_LISTS, params, handler, 2, false, "");
    }

    /**
     * 接口请求
     */
    public void getConcernRequest(int account_id, String action) {
        // Sends a follow or unfollow for the author; the response message decides the button
        // state.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", account_id);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_RELATION_DO, params, handler, 3, true, "");
    }

    /**
     * 接口请求
     */
    public void replyLikeRequest(String id) {
        // Toggles the like on one comment; the response updates the row whose id equals reply_id.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_LIKED, params, handler, 4, true, "");
    }

    /**
     * 接口请求
     */
    public void deleteMyReply(String id) {
        // Deletes one of the viewer's comments; success reloads the header and the first comment
        // page.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_DELETE, params, handler, 5, true, "");
    }

    /**
     * 接口请求
     */
    public void replyOneRequest(int post_id, int id, String content, String picture) {
        // Posts a comment. The id is left out for -1 (a reply to the post), and the picture only
        // when a URL was uploaded.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
            // Example: onReplyItem on comment 57 sends id 57; the top-level composer sends no id.
            if (id != -1){
                params.put("id", id);
            }
            params.put("content", content);
            if (StringUtil.isNotNull(picture)){
                params.put("picture", picture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_ESTABLISH, params, handler, 6, true, "");
    }

    /**
     * Records that the post was forwarded after a share; only a failure status is shown to the
     * user.
     */
    public void getTransmitRequest(int post_id) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_TRANSMIT, params, handler, 8, true, "");
    }

    /**
     * 接口请求
     */
    public void getLikedRequest(int post_id, String action) {
        // action carries the already flipped is_liked value, "Y" or "N".
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_LIKED, params, handler, 9, true, "");
    }

    /**
     * 请求检测技能是否可以下单
     */
    public void checkSkillRequest() {
        // Asks whether the post's skill can be ordered, keyed by type and game for "approve"
        // skills and by goods_id for others; on success the skill branch opens the order screen
        // with the same values.
        if(object==null || object.skill == null) return;
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("skill_type", object.skill.skill_type);
            if ("approve".equals(object.skill.skill_type)){
                params.put("type", LXUtils.checkOrderType(object.skill.type));
                params.put("game", object.skill.game);
            }else {
                params.put("goods_id", object.skill.goods_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_ORDER_CHECK, params, handler, 11, false, "");
    }

    /**
     * Handles every network reply and internal message on the main thread. A status of 0 means
     * success; other statuses show the server's message.
     */
    private void handler(Message message) {
        JSONObject obj;
        switch (message.what) {
            // Caches the system settings and takes the reply gap from them.
            case Constants.WHAT_LOAD_SUCCESS_TWELVE:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    JSONObject data = JsonUtils.getJsonObject(obj, "data");
                    LxStorageUtils.saveSystemInfoMoments(weak.get(), data);
                    reply_interval = JsonUtils.getJsonInteger(data, "reply_interval");
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                obj = (JSONObject) message.obj;
                // Parses the post, gives it the intent's seek position and reveals header, list
                // and input bar. Each outcome sends 2161 with arg1 1 so checkLoad counts the
                // detail as done.
                if (obj.getInteger("status").intValue() == 0) {
                    // A reply without "data" is parsed from an empty object instead of failing on
                    // null.
                    JSONObject data = obj.containsKey("data")?obj.getJSONObject("data"):new JSONObject();
                    JsonUtils.get().getPostsDetail(data, new JsonUtils.Callback() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onCallback(Object object) {
                            InfoPostsList post = (InfoPostsList) object;
                            post.seekToInAdvance = seekToInAdvance;
                            setHeaderView(post);
                            headerLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            ll_input.setVisibility(View.VISIBLE);
                            ll_input_mask.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            ll_emptyView.setVisibility(View.GONE);
                            sendMessageFall(2161, 1, 0);
                        }
                    });
                }else if (obj.getInteger("status").intValue() == 141001){
                    // Status 141001 shows the non-retryable empty layout instead of the retry
                    // view.
                    listView.setVisibility(View.GONE);
                    ll_input.setVisibility(View.GONE);
                    ll_input_mask.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    ll_emptyView.setVisibility(View.VISIBLE);
                    sendMessageFall(2161, 1, 0);
                } else {
                    // Any other failure shows the retry view, whose tap in click reloads the
                    // detail when a post was loaded before.
                    ToastUtils.toastShort(obj.getString("message"));
                    listView.setVisibility(View.GONE);
                    ll_input.setVisibility(View.GONE);
                    ll_input_mask.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    ll_emptyView.setVisibility(View.GONE);
                    sendMessageFall(2161, 1, 0);
                }
                // The refresh animations stop on every outcome, so a failed load never leaves the
                // spinner running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Merges a comment page into list_data. Success and failure both send 2161 with arg2
            // 1.
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // A page-1 response replaces the list, which covers refresh and the reload
                    // after posting or deleting.
                    if (page == 1) {
                        list_data.clear();
                    }
                    // Example: page 1 returns 50 items, so page becomes 2; an empty page 2 leaves
                    // page at 2, so the next load-more asks for page 2 again.
                    if (list.size() !=0) {
                        page++;
                    }
                    list_data.addAll(list);
                    adapter.setData(list_data);
                    // The "no comments" footer and the hidden header count depend on the whole
                    // list, not on the last page.
                    if (list_data.size()==0){
                        footerIcon.setVisibility(View.VISIBLE);
                        footerText.setVisibility(View.VISIBLE);
                        commentNumText.setVisibility(View.GONE);
                    }else {
                        footerIcon.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                        commentNumText.setVisibility(View.VISIBLE);
                    }
                    sendMessageFall(2161, 0, 1);
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                    sendMessageFall(2161, 0, 1);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Forward recording only reports failures.
            case Constants.WHAT_LOAD_SUCCESS_EIGHT:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() != 0) {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_NINE:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    // The server's returned status string replaces the local toggle done in click,
                    // so the icon shows the server state.
                    String json = JsonUtils.getJsonString(JsonUtils.getJsonObject(obj, "data")
                            , "status");
                    if (StringUtil.isNotNull(json)) {
                        object.is_liked = json;
                        setLike(object, iv_likes);
                    }
                    // Sets a global flag that other screens check to refresh their post lists.
                    Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // A successful reply reloads header and first page, then stores the current time that
            // the reply gap is measured from.
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    headerLayout.setVisibility(View.GONE);
                    getPostsDetailRequest();
                    page = 1;
                    getRequest();
                    SharedPreferencesUtil.setSettingLong(weak.get(), "reply_interval", System.currentTimeMillis());
                    Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = true;
                    ToastUtils.toastShort(obj.getString("message"));
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // A successful delete reloads like a new reply but leaves the reply-gap timestamp
            // unchanged.
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    headerLayout.setVisibility(View.GONE);
                    getPostsDetailRequest();
                    page = 1;
                    getRequest();
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // Updates the liked comment locally without reloading; only the row matching reply_id
            // changes.
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    for (int i=0;i<list_data.size();i++){
                        JSONObject item = JsonUtils.getJsonObject(list_data, i);
                        if (reply_id != JsonUtils.getJsonInteger(item, "id")) {
                            continue;
                        }
                        // Counts shortened with "k" or "w" are left as they are; plain counts move
                        // by one, for example "12" becomes "13" on like and the result never goes
                        // below 0 on unlike.
                        String liked_num = JsonUtils.getJsonString(item, "liked_num", "0");
                        if ("Y".equals(JsonUtils.getJsonString(item, "is_liked"))) {
                            item.put("is_liked", "N");
                            if (!liked_num.contains("k") && !liked_num.contains("w")){
                                int num = LXUtils.getInteger(liked_num, 0) - 1;
                                item.put("liked_num", num>=0?num:"0");
                            }
                        } else {
                            item.put("is_liked", "Y");
                            if (!liked_num.contains("k") && !liked_num.contains("w")){
                                item.put("liked_num", (LXUtils.getInteger(liked_num, 0) + 1) + "");
                            }
                        }
                        list_data.set(i, item);
                        break;
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // The follow state is read from the response message: text containing "已关注" (followed)
            // or "互为好友" (mutual friends) hides the button, any other message shows it.
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    String msg = JsonUtils.getJsonString(JsonUtils.getJsonObject(obj, "data"),
                            "message");
                    if (StringUtil.isNotNull(msg)){
                        if (msg.contains("已关注") || msg.contains("互为好友")) {
                            concernText.setVisibility(View.GONE);
                        } else {
                            concernText.setVisibility(View.VISIBLE);
                        }
                        // Broadcasts the new state as a "concern" event with the author id, so
                        // other screens and this one's onEvent stay in step.
                        JSONObject json = new JSONObject();
                        json.put("account_id", String.valueOf(object.account_id));
                        json.put("action", msg.contains("已关注") || msg.contains("互为好友") ?
                                "attention" : "cancel");
                        EventBus.getDefault().post(new IEvent("concern", json));
                    }
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // The order screen receives the same skill values used in the check, plus the author
            // as hunter_id for "approve" skills.
            case Constants.WHAT_LOAD_SUCCESS_ELEVEN:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    if (object!=null && object.skill!=null){
                        Intent intent = new Intent(weak.get(), OrderAgainActivity.class);
                        if ("approve".equals(object.skill.skill_type)) {
                            intent.putExtra("type", LXUtils.checkOrderType(object.skill.type));
                            intent.putExtra("game", object.skill.game);
                            intent.putExtra("hunter_id", String.valueOf(object.account_id));
                        } else {
                            intent.putExtra("type", "feature");
                            intent.putExtra("goods_id", "" + object.skill.goods_id);
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // Keeps the first returned URL as the picture to send with the next reply.
            case Constants.WHAT_LOAD_SUCCESS_TEN:
                obj = (JSONObject) message.obj;
                if (obj.getInteger("status").intValue() == 0) {
                    JSONArray arr = obj.getJSONObject("data").getJSONArray("url");
                    input_img_url = arr.get(0).toString();
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // Clears the picked picture after the delete warning is confirmed.
            case Constants.WHAT_WARMING_SURE:
                iv_image.setImageDrawable(null);
                ll_image.setVisibility(View.GONE);
                input_img_url = "";
                break;
            // On request failure it shows the retry view and marks both loads done, so the
            // detail/comment pair does not wait forever.
            case Constants.WHAT_LOAD_FAIL:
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
            // arg1 marks the detail as loaded and arg2 the comments; a message may set either or
            // both.
            case 2161://两个数据接口请求完毕,判断下是否要滑动到指定位置
                if(message.arg1 == 1){
                    detail_loaded = 1;
                }
                if(message.arg2 == 1){
                    comments_loaded = 1;
                }
                checkLoad();
                break;
        }
    }

    /**
     * Queues a message on handler instead of calling directly, so the completion check runs after
     * the current branch returns.
     */
    private void sendMessageFall(int what, int arg1, int arg2){
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    /**
     * Acts only when both flags are 1, then resets them so the next refresh pair is counted again.
     */
    private void  checkLoad(){
        if(detail_loaded == 1 && comments_loaded==1){
            detail_loaded = 0;
            comments_loaded = 0;
            if("content".equals(type)){
                setOnScrollListener();
            }
        }
    }

    /**
     * Watches scrolling while type is "content" and turns it into "post" when any of three
     * conditions holds in onScroll.
     */
    private void setOnScrollListener(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list counts headers and footer, so 10 or fewer rows means at most 7
                // comments; firstVisibleItem 1 is the hot-user header.
                if(listView.getCount() <= 10 || !"content".equals(type) || firstVisibleItem == 1){
                    type = "post";
                }
            }
        });
    }


    /**
     * Opens the profile of a comment's author, sending the id as a string.
     */
    @Override
    public void onUserInfo(JSONObject object) {
        if (ClickUtils.isFastClick()){
            return;
        }
        //跳转到第三方资料
        Intent intentUser = new Intent(weak.get(), InfoActivity.class);
        intentUser.putExtra("account_id", "" + JsonUtils.getJsonInteger(object, "account_id"));
        startActivity(intentUser);
    }

    /**
     * Stores the comment id before the request so the like response can find the row.
     */
    @Override
    public void onLiked(JSONObject object) {
        //游客状态 去登录
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        reply_id = JsonUtils.getJsonInteger(object, "id");
        replyLikeRequest(reply_id + "");
    }

    @Override
    public void onReplyItem(JSONObject object) {
        //游客状态 去登录
        if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
            return;
        }
        if ("N".equals(this.object.can_reply)) {
            ToastUtils.toastShort(this.object.reply_reason);
            return;
        }
        long time= SharedPreferencesUtil.getPrefLong(weak.get(), "reply_interval", 0);
        if (!LXUtils.checkInterval(reply_interval, time)){
            SoftKeyBoardListener.get().isSoftShowing(weak.get());
            ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
            return;
        }
        reply_id = JsonUtils.getJsonInteger(object, "id");
        ll_input_mask.setVisibility(View.VISIBLE);
        ll_input.setVisibility(View.GONE);
        ll_upload.setVisibility(View.VISIBLE);
        input_content = "";
        input_img_url = "";
        ed_reply.setHint("回复@" + JsonUtils.getJsonString(object, "nickname"));
        ed_reply.setText("");
        iv_image.setImageDrawable(null);
        ll_image.setVisibility(View.GONE);
        showSoftInputFromWindow(ed_reply);
    }

    /**
     * Asks for confirmation before deleting a comment. A missing can_delete defaults to "Y", so
     * only an explicit "N" blocks it, and reply_id is set only on confirm.
     */
    @Override
    public void onDelete(final JSONObject data) {
        if (ClickUtils.isFastClick()){
            return;
        }
        if ("N".equals(JsonUtils.getJsonString(data, "can_delete", "Y"))) {
            return;
        }
        final PopupDelete deletePopup = new PopupDelete(weak.get());
        deletePopup.show();
        deletePopup.setOnConfirmListener(new PopupDelete.OnConfirmListener() {
            @Override
            public void onConfirm() {
                reply_id = JsonUtils.getJsonInteger(data, "id");
                deleteMyReply(reply_id + "");
            }
        });
    }

    /**
     * Opens the appraise screen for a comment with post id, comment id and author id as strings,
     * sliding in from the bottom.
     */
    @Override
    public void onAppraise(JSONObject object) {
        if (ClickUtils.isFastClick()){
            return;
        }
        Intent intent = new Intent(weak.get(), MomentsAppraiseActivity.class);
        intent.putExtra("post_id", "" + this.object.id);
        intent.putExtra("reply_id_one", "" + JsonUtils.getJsonInteger(object, "id"));
        intent.putExtra("account_id", "" + JsonUtils.getJsonInteger(object, "account_id"));
        startActivity(intent);
        overridePendingTransition(R.anim.animal_activity_bottom_in, R.anim.animal_activity_bottom_silent);
    }

    /**
     * Previews a comment's picture as a one-item list.
     */
    @Override
    public void onImgPreview(JSONObject object) {
        if (ClickUtils.isFastClick()){
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(JsonUtils.getJsonString(object, "picture"));
        Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
        intent.putStringArrayListExtra("imageList", list);
        startActivity(intent);
    }

    /**
     * Back closes an open composer first, and only finishes the screen when the composer is
     * closed.
     */
    @Override
    protected void onPopupBackPressed() {
        //处理点击返回按钮
        if (ll_input_mask.getVisibility() == View.VISIBLE) {
            SoftKeyBoardListener.get().isSoftShowing(weak.get());
            ll_input_mask.setVisibility(View.GONE);
            ll_input.setVisibility(View.VISIBLE);
        }else {
            finish();
        }
    }

    /**
     * Static so it holds no hidden reference to the activity. handleMessage drops messages that
     * arrive after the activity has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsPostDetailActivity> activityRef;

        public UIHndler(MomentsPostDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MomentsPostDetailActivity pda = activityRef.get();
            if (pda != null) {
                pda.handler(msg);
            }
        }
    }
}
