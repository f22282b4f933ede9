/*
 * Shows a player's profile page opened from a home category and lets the visitor follow, chat,
 * report, hear a voice clip, browse pictures and start an order. onCreate reads the intent extras
 * and sends three independent requests: profile, recommended players and the first comment. Each
 * request is given the UIHndler, whose messages go to handler(Message); that method switches on
 * msg.what and fills the views for each reply. The profile reply also sets the shared fields that
 * later clicks read (im_accid, voice_url, concern_status, popupSelectNormal), so chat, voice,
 * follow and menu taps only do something once that reply has been handled. Following takes several
 * steps: a ban-status check, then either a plain follow or a warning dialog whose confirmation
 * sends a forced follow. One ManagedMediaPlayer is created in onCreate, stopped in onStop and
 * released in onDestroy.
 */
package net.welvetec.mixin.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCategoryRecommendUser;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.info.CommentListActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.InfoLookActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.utils.banner.MyBannerRadiusViewHolder;
import net.welvetec.mixin.widget.expandTextView.ExpandTextView;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页中玩家分类下的个人主页（下单流程）
 */
public class PersonalCategoryActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageView btn_left;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.rv_recommend_user)
    RecyclerView rv_recommend_user;
    @BindView(R.id.ll_bottom_btn)
    LinearLayout ll_bottom_btn;
    @BindView(R.id.im_head_pic)
    ImageView im_head_pic;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.myBannerView)
    MZBannerView myBannerView;
    @BindView(R.id.ll_comments)
    ConstraintLayout ll_comments;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_star_desc)
    TextView tv_star_desc;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_fold)
    LinearLayout ll_fold;
    @BindView(R.id.tv_fold)
    TextView tv_fold;
    @BindView(R.id.ll_comments_label)
    LinearLayout ll_comments_label;
    @BindView(R.id.tv_comments_label_1)
    TextView tv_comments_label_1;
    @BindView(R.id.tv_comments_label_2)
    TextView tv_comments_label_2;
    @BindView(R.id.tv_comments_label_3)
    TextView tv_comments_label_3;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_comments_more)
    LinearLayout ll_comments_more;
    @BindView(R.id.tv_comments_more)
    TextView tv_comments_more;
    @BindView(R.id.ll_comments_fold)
    LinearLayout ll_comments_fold;
    @BindView(R.id.btn_chat)
    TextView btn_chat;
    @BindView(R.id.btn_order_appointment)
    TextView btn_order_appointment;
    /**
     * Made visible only when the profile reply says the visitor is not yet following; set to
     * INVISIBLE after a successful follow.
     */
    @BindView(R.id.tv_concern)
    TextView tv_concern;
    @BindView(R.id.iv_gold_hunter)
    ImageView iv_gold_hunter;
    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    /**
     * Row for the profile voice clip, shown only when the reply gives a non-zero clip length;
     * tapping it toggles playback.
     */
    @BindView(R.id.cl_voice_all)
    ConstraintLayout cl_voice_all;
    @BindView(R.id.iv_voice_playing)
    ImageView iv_voice_playing;
    @BindView(R.id.tv_music_time)
    TextView tv_music_time;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    @BindView(R.id.cl_introduction)
    ConstraintLayout cl_introduction;
    /**
     * The three ExpandTextView fields are set up by setExpandTextView, each paired with the close
     * TextView bound just after it.
     */
    @BindView(R.id.et_introduction)
    ExpandTextView et_introduction;
    @BindView(R.id.tv_introduction_close)
    TextView tv_introduction_close;
    @BindView(R.id.cl_server)
    ConstraintLayout cl_server;
    @BindView(R.id.et_server)
    ExpandTextView et_server;
    @BindView(R.id.tv_server_close)
    TextView tv_server_close;
    @BindView(R.id.tv_server)
    TextView tv_server;
    @BindView(R.id.cl_dan)
    ConstraintLayout cl_dan;
    @BindView(R.id.et_dan)
    ExpandTextView et_dan;
    @BindView(R.id.tv_dan_close)
    TextView tv_dan_close;
    @BindView(R.id.tv_dans)
    TextView tv_dans;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_unit_desc)
    TextView tv_unit_desc;
    @BindView(R.id.tv_give)
    TextView tv_give;
    @BindView(R.id.tv_work_days)
    TextView tv_work_days;
    @BindView(R.id.tv_work_time)
    TextView tv_work_time;
    @BindView(R.id.tv_work_days_text)
    TextView tv_work_days_text;
    @BindView(R.id.tv_good_at)
    TextView tv_good_at;
    @BindView(R.id.tv_expert)
    TextView tv_expert;
    @BindView(R.id.tv_dan_desc)
    TextView tv_dan_desc;
    @BindView(R.id.view_reply_content)
    View view_reply_content;
    @BindView(R.id.tv_reply_content)
    TextView tv_reply_content;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_win_rate)
    TextView tv_win_rate;
    @BindView(R.id.tv_start)
    TextView tv_start;

    /**
     * Created only in the profile reply, and only when the page is not the visitor's own; the menu
     * button it serves is made visible at the same time.
     */
    private PopupSelectNormal popupSelectNormal;
    /**
     * Declared but never assigned here; the follow flow builds a local DialogWarning instead.
     */
    private DialogWarning dialog_cancel_concern;
    /**
     * Clip URL from the profile reply; it stays null when the reply has no voice data with a
     * non-zero time.
     */
    private String voice_url;
    private String account_id;
    /**
     * Visitor's own id, parsed from stored user info; it stays 0 if parsing fails. It is passed to
     * ViewUtils.setViewBg for each profile tag.
     */
    private int my_id;
    /**
     * input_concern_type is the action sent by concernRequest; game and type come from the intent
     * and go into every request.
     */
    private String input_concern_type = "", game, type;
    /**
     * Holds the force flag of the last concernRequest call so the follow reply can add the unblock
     * toast, then resets it to 0.
     */
    private int force = 0;
    /**
     * Becomes "N" only when the profile reply reports no follow; the follow tap does nothing
     * unless it is "N", and it is not cleared after following.
     */
    private String concern_status = "";
    /**
     * Chat account taken from the profile reply; the chat tap is ignored while it is empty.
     */
    private String im_accid = "";
    private String page_source = "";  //来源页面分类（订单调起页判断）
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Image last passed to playMusic, kept so stopMusic can stop that image's animation.
     */
    private ImageView im_play_last;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_personal_category);
        // "from_type" is stored as type, and "account_id_need" is the profile owner's id; all
        // later requests use these.
        game = LXUtils.getIntentString(getIntent(), "game");
        type = LXUtils.getIntentString(getIntent(), "from_type");
        page_source = LXUtils.getIntentString(getIntent(), "from");
        account_id = LXUtils.getIntentString(getIntent(), "account_id_need");
        String myId = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        try {
            // If the stored id is missing or not a number, the exception is swallowed and my_id
            // keeps 0.
            my_id = Integer.parseInt(myId);
        } catch (Exception e) {
        }

        mediaPlayer = new ManagedMediaPlayer();
        // The player is built once and reused for every clip; playMusic resets it before each new
        // source.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 宽：高 = 375：193
        ParamsUtils.get().layoutParams(myBannerView, LayoutParams.MATCH_PARENT,
                LXApplication.getInstance().width * 193 / 375);
        //加载数据
        getUserInfo();
        // The profile, recommendation and comment requests do not depend on each other; each reply
        // fills only its own views.
        getRecommendUserList();
        getCommentsList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the clip and its animation; the player itself is kept for reuse
        // until onDestroy.
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        // Release frees the player, and nulling it lets stopMusic's null check skip it if called
        // later.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 推荐玩家列表
     */
    private void getRecommendUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a put fails, the trace is printed and the request is still sent with the fields
            // added so far.
            jsonObject.put("account_id", account_id);
            jsonObject.put("game", game);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response reaches handler(Message), which builds the two-column grid only when "data"
        // is non-empty.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_CATEGORY_RECOMMEND_USER, jsonObject, handler, 2, false, "");
    }

    /**
     * 用户资料信息
     */
    private void getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("game", game);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Its reply, handled in handler(Message), fills most of the page and sets the fields later
        // taps depend on.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_CATEGORY_INFO, jsonObject, handler, 1, true, "");
    }

    /**
     * 判断是否加入黑名单
     */
    public void getBanStatusRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the profile owner's id is sent; the reply's data.status decides between a
            // direct follow and the unblock dialog.
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_BAN_STATUS, jsonObject, handler, 9, false, "");
    }

    /**
     * 关注操作（动作取自 input_concern_type）
     *
     * @param force 为 1 且动作为关注时强制关注（同时移出黑名单）
     */
    public void concernRequest(int force) {
        // Saved before sending so the reply branch knows whether this was the forced, unblocking
        // follow.
        this.force = force;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("action", input_concern_type);
            // "force" is added only when both hold, so force 1 with any other action sends a plain
            // request.
            if (force == 1 && "attention".equals(input_concern_type))
                jsonObject.put("force", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_RELATION_DO, jsonObject, handler, 4, true, "");
    }

    /**
     * 大神评论列表
     */
    public void getCommentsList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("to_account_id", account_id);
            jsonObject.put("game", game);
            // Page 1 with size 1 fetches only the newest comment; the pagination total in the
            // reply drives the "see all" link.
            jsonObject.put("page", 1);
            jsonObject.put("size", 1);
            jsonObject.put("type", type);
            jsonObject.put("record_visit", "Y");
            // With folded comments excluded, an empty list leads the reply to show the
            // folded-comment count instead.
            jsonObject.put("is_fold", "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_COMMENTS_V2, jsonObject, handler, 3, false, "");
    }

    @OnClick({R.id.btn_left, R.id.tv_concern, R.id.cl_voice_all, R.id.ll_comments_more, R.id.tv_fold, R.id.btn_chat,
            R.id.btn_order_appointment, R.id.im_head_pic, R.id.iv_menu})
    public void onClick(View view) {
        // Every branch first calls ClickUtils.isFastClick and returns when it is true, so rapid
        // repeat taps are dropped.
        switch (view.getId()) {
            case R.id.btn_left: //返回
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.im_head_pic://头像
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(InfoActivity.class, "account_id", account_id);
                break;
            case R.id.iv_menu://菜单
                if (ClickUtils.isFastClick()) return;
                // The listener is set again on each menu tap; only the first option acts, opening
                // the report page for this user.
                popupSelectNormal.show();
                popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                    @Override
                    public void onSelectOne(String key) {
                        openActivityWithTwoExtras(ReportActivity.class, "account_id", account_id, "report_type", "report_user");
                    }

                    @Override
                    public void onSelectTwo(String key) {
                    }

                    @Override
                    public void onSelectThree(String key) {
                    }

                    @Override
                    public void onSelectFour(String key) {
                    }
                });
                break;
            case R.id.tv_concern://关注
                if (ClickUtils.isFastClick()) return;
                //未登录转登录
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", account_id))
                    return;
                //先check是否处于黑名单中
                if ("N".equals(concern_status)) {
                    // The follow starts with a ban-status request; the reply either follows at
                    // once or asks to unblock first.
                    getBanStatusRequest();
                }
                break;
            case R.id.cl_voice_all://播放声音
                if (ClickUtils.isFastClick()) return;
                // voice_url is compared with "", so the tap is ignored when the reply gave an
                // empty URL.
                if (!StringUtil.isEqual(voice_url, ""))
                    playMusic(iv_voice_playing, voice_url);
                break;
            case R.id.tv_fold:
            // Both the folded-comment text and the "see all" row open the same comment list, with
            // this page's account, type and game.
            case R.id.ll_comments_more://查看全部评论
                if (ClickUtils.isFastClick()) return;
                openActivityWithFourExtras(CommentListActivity.class, "account_id", account_id, "come_from", "personal_category",
                        "type", type, "game", game);
                break;
            case R.id.btn_chat://聊天
                if (ClickUtils.isFastClick()) return;
                if (StringUtil.isNotNull(im_accid)) {
                    MessageP2PActivity.start(weak.get(), im_accid);
                }
                break;
            case R.id.btn_order_appointment://预约、下单
                if (ClickUtils.isFastClick()) return;
                //页面间的跳转逻辑（首页分类下订单）
                Intent intent = new Intent(weak.get(), OrderAgainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("game", game);
                intent.putExtra("hunter_id", account_id);
                intent.putExtra("from", page_source);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化ExpandTextView文本的code
     *
     * @param expandTextView
     * @param cancelTextView
     * @param num            文本多少行
     * @param min            传给 initCloseEnd 的值
     * @param text           赋值给文本的text
     * @param width          文本宽度
     */
    private void setExpandTextView(ExpandTextView expandTextView, TextView cancelTextView, int num, int min, String text, int width) {
        // The settings are applied before the text so the view already has its width and line
        // limit when the text is set.
        expandTextView.initCloseEnd(min);
        expandTextView.initWidth(width);
        expandTextView.setMaxLines(num);
        expandTextView.setCloseText(text);
        // Tapping the close text collapses the view, which fires closeListener and hides that
        // close text again.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandTextView.setClose();
            }
        });
        expandTextView.setSetOnExpandListener(new ExpandTextView.OnExpandListener() {
            @Override
            public void expandListener() {
                // The close text is shown only while the text is expanded.
                cancelTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeListener() {
                cancelTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles playback: tapping while a clip plays stops it, and any other tap restarts the given
     * URL from the beginning.
     */
    public void playMusic(final ImageView imageView, String voice_url) {
        // Recorded before either branch so stopMusic can later stop whichever image was last used.
        im_play_last = imageView;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (imageView != null) {
                // The image's background must be an AnimationDrawable; any other background makes
                // this cast throw.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
            }
        } else {
            // Reset returns the reused player to the idle state, as needed before setDataSource
            // after a stop or an earlier clip.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voice_url);//必须设置数据源
                // Preparation runs in the background; playback and the animation begin only in
                // onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        if (imageView != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                            if (null != animationDrawable) {
                                animationDrawable.start();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // If the source cannot be set, the trace is printed and no playback or animation
                // starts.
                e.printStackTrace();
            }
            // When the clip ends on its own, the animation stops; the next tap takes the reset
            // branch because the player is no longer playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.stop();
                }
            });
        }
    }

    /**
     * Called from onStop; it stops the player even if nothing is playing and stops the last
     * image's animation.
     */
    public void stopMusic() {
        //当前页面暂停时，停止播放音频
        if (mediaPlayer != null)
            mediaPlayer.stop();
        if (im_play_last != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * 设置标签text
     *
     * @param jsonArray
     */
    @SuppressLint("SetTextI18n")
    private void setTagText(JSONArray jsonArray) {
        // Up to three tags are shown; unused slots are INVISIBLE so spacing stays, and tags after
        // the third are ignored.
        if (jsonArray.size() == 1) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.INVISIBLE);
            tv_label_3.setVisibility(View.INVISIBLE);
            tv_label_1.setText(jsonArray.getJSONObject(0).getString("title") + "");
            // The slot number (1, 2 or 3) and my_id are passed to ViewUtils.setViewBg for each
            // shown label.
            ViewUtils.setViewBg(tv_label_1, weak.get(), my_id, 0, 1, false);
        } else if (jsonArray.size() == 2) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.INVISIBLE);
            tv_label_1.setText(jsonArray.getJSONObject(0).getString("title") + "");
            tv_label_2.setText(jsonArray.getJSONObject(1).getString("title") + "");
            ViewUtils.setViewBg(tv_label_1, weak.get(), my_id, 0, 1, false);
            ViewUtils.setViewBg(tv_label_2, weak.get(), my_id, 0, 2, false);
        } else if (jsonArray.size() >= 3) {
            tv_label_1.setVisibility(View.VISIBLE);
            tv_label_2.setVisibility(View.VISIBLE);
            tv_label_3.setVisibility(View.VISIBLE);
            tv_label_1.setText(jsonArray.getJSONObject(0).getString("title") + "");
            tv_label_2.setText(jsonArray.getJSONObject(1).getString("title") + "");
            tv_label_3.setText(jsonArray.getJSONObject(2).getString("title") + "");
            ViewUtils.setViewBg(tv_label_1, weak.get(), my_id, 0, 1, false);
            ViewUtils.setViewBg(tv_label_2, weak.get(), my_id, 0, 2, false);
            ViewUtils.setViewBg(tv_label_3, weak.get(), my_id, 0, 3, false);
        }
    }

    /**
     * 设置头像和座位缩略图
     *
     * @param header
     * @param seat_thumb
     */
    private void setAvatar(String header, String seat_thumb) {
        // Without an avatar URL, the default avatar resource is shown in the circle instead.
        if (StringUtil.isNotNull(header)) {
            LXUtils.setImageCircle(weak.get(),
                    LXUtils.convertUrl(header, 48, true),
                    im_head_pic);
        } else {
            //默认头像
            LXUtils.setImageCircle(weak.get(),
                    R.mipmap.ic_register_avatar_male_s,
                    im_head_pic);
        }
        // The seat thumbnail uses R.drawable.ic_null as its placeholder and as the image when no
        // URL is given.
        if (StringUtil.isNotNull(seat_thumb)) {
            LXUtils.setImage(weak.get(), LXUtils.convertUrl(seat_thumb, 68, true), R.drawable.ic_null, iv_seat_thumb);
        } else {
            LXUtils.setImage(weak.get(), R.drawable.ic_null, iv_seat_thumb);
        }
    }

    /**
     * 设置轮播图
     *
     * @param arr
     */
    public void setBanner(final JSONArray arr) {
        // A null or empty array leaves the banner unset.
        if (arr == null || arr.size() == 0)
            return;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            com.alibaba.fastjson.JSONObject object = arr.getJSONObject(i);
            // Items without "pic" add "", so the page list keeps the same positions as arr.
            String pic = object.containsKey("pic") ? object.getString("pic") : "";
            list.add(pic);
        }
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        if (arr.size() > 0) {
            obj = arr.getJSONObject(0);
        }
        // The first item's "type" sets the initial video flag; onPageSelected updates it as pages
        // change.
        String content_type = obj.containsKey("type") ? obj.getString("type") : "";

        if ("video".equals(content_type)) {
            myBannerView.setImVideo(true);
        }
        myBannerView.setIndicatorVisible(true);
        // Looping is on only with two or more pages, so a single picture does not wrap onto
        // itself.
        if (arr.size() > 1) {
            myBannerView.setCanLoop(true);
        } else {
            myBannerView.setCanLoop(false);
        }
        myBannerView.setOpenMZEffect(true);
        myBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                                    @Override
                                                    public void onPageClick(View view, int position) {
                                                        if (ClickUtils.isFastClick()) return;
                                                        // Opens the viewer with the whole array as a string
                                                        // and the tapped position as the start index.
                                                        openActivityWithSerializableExtra(InfoLookActivity.class, "list", arr.toString(), "index",
                                                                position);
                                                    }
                                                }
        );
        myBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used directly as an index into arr; types other than "pic" or
                // "video" leave the flag unchanged.
                com.alibaba.fastjson.JSONObject object = arr.getJSONObject(position);
                String type = object.containsKey("type") ? object.getString("type") : "";
                if ("pic".equals(type)) {
                    myBannerView.setImVideo(false);
                } else if ("video".equals(type)) {
                    myBannerView.setImVideo(true);
                }
            }
        });
        // 设置数据
        myBannerView.setPages(list, new MZHolderCreator<MyBannerRadiusViewHolder>() {
            @Override
            public MyBannerRadiusViewHolder createViewHolder() {
                return new MyBannerRadiusViewHolder();
            }
        });
        // 开始自动翻页
        myBannerView.start();
    }

    /**
     * 推荐用户列表
     *
     * @param array
     */
    private void initRecommendUserList(JSONArray array) {
        // Two columns; nested scrolling is disabled so the grid scrolls with the page around it.
        rv_recommend_user.setLayoutManager(new GridLayoutManager(weak.get(), 2));
        rv_recommend_user.setNestedScrollingEnabled(false);
        AdapterCategoryRecommendUser adapterCategoryRecommendUser = new AdapterCategoryRecommendUser(weak.get(), array, type);
        adapterCategoryRecommendUser.setOnMyItemClickListener(new AdapterCategoryRecommendUser.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position, String account_id) {
                //页面间的跳转逻辑（首页分类）
                Intent intent = new Intent(weak.get(), PersonalCategoryActivity.class);
                intent.putExtra("game", game);
                intent.putExtra("from_type", type);
                intent.putExtra("account_id_need", account_id);
                startActivity(intent);
            }
        });
        rv_recommend_user.setAdapter(adapterCategoryRecommendUser);
    }

    @SuppressLint("SetTextI18n")
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_NINE: {//判断黑名单成功
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    String status = data.containsKey("status") ? data.getString("status") : "";
                    // Example: data.status "open" sends a plain follow with force 0; any other
                    // value, even a missing one, shows the unblock dialog.
                    if ("open".equals(status)) {//没有被拉黑
                        input_concern_type = "attention";
                        concernRequest(0);
                        return;
                    }
                    // The dialog receives the handler and code "7"; the WHAT_WARMING_SURE_SEVEN
                    // case below sends the forced follow.
                    DialogWarning dialog_concern = new DialogWarning(weak.get(), "7", "对方被您加入黑名单中是否移出黑名单？", handler);
                    dialog_concern.show();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {//关注
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    // After a forced follow the unblock toast is shown and force is reset, so the
                    // next plain follow reply shows only the follow toast.
                    if (force == 1) {
                        force = 0;
                        ToastUtils.toastShort("移出黑名单成功");
                    }
                    ToastUtils.toastShort("关注成功");
                    // INVISIBLE hides the follow button while keeping its space in the layout.
                    tv_concern.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS: {//获取用户资料信息
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (JsonUtils.getJsonInteger(jsonObject, "status") == 0) {
                    com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(jsonObject, "data");
                    im_accid = JsonUtils.getJsonString(obj, "accid");
                    // The bottom buttons, menu and report popup are set up only when is_self is
                    // "N"; on the visitor's own page they are not set up here.
                    if (JsonUtils.getJsonString(obj, "is_self").equals("N")) {//不是自己的主页
                        ll_bottom_btn.setVisibility(View.VISIBLE);
                        iv_menu.setVisibility(View.VISIBLE);
                        popupSelectNormal = new PopupSelectNormal(weak.get(), "举报");
                        if (JsonUtils.getJsonString(obj, "is_concerned").equals("N")) {//未关注
                            tv_concern.setVisibility(View.VISIBLE);
                            // Only the "N" value is ever stored, so the follow tap is enabled only
                            // here.
                            concern_status = JsonUtils.getJsonString(obj, "is_concerned");
                        }
                    }
                    setAvatar(JsonUtils.getJsonString(obj, "avatar"), JsonUtils.getJsonString(obj, "seat"));//头像、座位缩略图
                    tv_nickname.setText(JsonUtils.getJsonString(obj, "nickname"));//昵称
                    String god_thumb = JsonUtils.getJsonString(obj, "god_thumb");
                    if (StringUtil.isNotNull(god_thumb)) {
                        iv_gold_hunter.setVisibility(View.VISIBLE);
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(god_thumb, 64, true), iv_gold_hunter);//是否为金牌猎人
                    }
                    //语音
                    com.alibaba.fastjson.JSONObject jsonObject_voice = JsonUtils.getJsonObject(obj, "voice");
                    // Example: time 15 shows the row with 15" as its length and stores the clip
                    // URL.
                    if (JsonUtils.getJsonInteger(jsonObject_voice, "time") != 0) {//是否上传语音
                        cl_voice_all.setVisibility(View.VISIBLE);
                        tv_music_time.setText(JsonUtils.getJsonInteger(jsonObject_voice, "time") + "\"");
                        voice_url = jsonObject_voice.getString("url");
                    }
                    if (!JsonUtils.getJsonString(obj, "dan__desc").equals("")) {
                        tv_dan_desc.setVisibility(View.VISIBLE);
                        tv_dan_desc.setText(JsonUtils.getJsonString(obj, "dan__desc"));//段位
                    } else {
                        tv_dan_desc.setVisibility(View.GONE);
                    }
                    // Example: over_order "12" with win_rate "60%" shows "12单" and "胜率60%";
                    // over_order "0" shows the first-order text and hides the win rate.
                    if (!JsonUtils.getJsonString(obj, "over_order").equals("0")) {
                        tv_num.setText(JsonUtils.getJsonString(obj, "over_order") + "单");//接单量
                        if (StringUtil.isNotNull(JsonUtils.getJsonString(obj, "win_rate"))) {
                            tv_win_rate.setVisibility(View.VISIBLE);
                            tv_win_rate.setText("胜率" + JsonUtils.getJsonString(obj, "win_rate"));//胜率
                        } else {
                            tv_win_rate.setVisibility(View.GONE);
                        }
                        if (!JsonUtils.getJsonString(obj, "star").equals("")) {
                            tv_start.setVisibility(View.VISIBLE);
                            tv_start.setText("评价" + JsonUtils.getJsonString(obj, "star"));//评分
                        } else {
                            tv_start.setVisibility(View.GONE);
                        }
                    } else {
                        // In this branch the rating view is not changed.
                        tv_num.setText("期待首单中");//接单量
                        tv_win_rate.setVisibility(View.GONE);
                    }
                    //标签
                    JSONArray jsonArray_tag = JsonUtils.getJsonArray(obj, "tag");
                    // A non-empty tag array shows the row and fills up to three labels; an empty
                    // one hides the row.
                    if (jsonArray_tag.size() != 0) {//标签
                        ll_label.setVisibility(View.VISIBLE);
                        setTagText(jsonArray_tag);
                    } else {
                        ll_label.setVisibility(View.GONE);
                    }
                    //轮播
                    JSONArray jsonArray = JsonUtils.getJsonArray(obj, "pictures");
                    // An empty picture array leaves the banner unset.
                    if (jsonArray.size() != 0) {//是否有轮播数据
                        setBanner(jsonArray);
                    }
                    //简介
                    if (StringUtil.isNotNull(JsonUtils.getJsonString(obj, "info"))) {
                        cl_introduction.setVisibility(View.VISIBLE);
                        // Shows two lines with 13 passed to initCloseEnd; the width is read from
                        // the container at this moment.
                        setExpandTextView(et_introduction, tv_introduction_close, 2, 13,
                                JsonUtils.getJsonString(obj, "info"), cl_introduction.getWidth());
                    } else {
                        cl_introduction.setVisibility(View.GONE);
                    }
                    // An empty order note hides both its block and its heading; otherwise the
                    // block's visibility is left as it is.
                    if (!JsonUtils.getJsonString(obj, "listen_server").equals("")) {//下单须知
                        setExpandTextView(et_server, tv_server_close, 2, 11,
                                JsonUtils.getJsonString(obj, "listen_server"), cl_server.getWidth());
                    } else {
                        cl_server.setVisibility(View.GONE);
                        tv_server.setVisibility(View.GONE);
                    }
                    if (!JsonUtils.getJsonString(obj, "listen_dan").equals("")) {//听单段位
                        setExpandTextView(et_dan, tv_dan_close, 2, 11,
                                JsonUtils.getJsonString(obj, "listen_dan"), cl_dan.getWidth());
                    } else {
                        cl_dan.setVisibility(View.GONE);
                        tv_dans.setVisibility(View.GONE);
                    }

                    //标题
                    if (!JsonUtils.getJsonString(obj, "title").equals("")) {
                        tv_title.setText(JsonUtils.getJsonString(obj, "title"));
                    }
                    String price = JsonUtils.getJsonString(obj, "price");
                    String unit = JsonUtils.getJsonString(obj, "unit");

                    // Price and unit are shown only when both are present, e.g. price "20" and
                    // unit "局" give 20 and 币/局.
                    if (!price.equals("") && !unit.equals("")) {
                        tv_price.setText(price);
                        tv_unit_desc.setText("币/" + unit);
                    }

                    if (!JsonUtils.getJsonString(obj, "activity_desc").equals("")) {//赠送活动
                        tv_give.setText(JsonUtils.getJsonString(obj, "activity_desc"));
                    }

                    if (!JsonUtils.getJsonString(obj, "work_days").equals("")) {//周期
                        tv_work_days.setVisibility(View.VISIBLE);
                        tv_work_time.setVisibility(View.VISIBLE);
                        tv_work_days_text.setVisibility(View.VISIBLE);
                        tv_work_days.setText(JsonUtils.getJsonString(obj, "work_days"));
                    }

                    if (!JsonUtils.getJsonString(obj, "work_time").equals("")) {
                        tv_work_time.setText(JsonUtils.getJsonString(obj, "work_time"));
                    }

                    // The expert text is shown only for type "score" with a non-empty value;
                    // otherwise both it and its label are hidden.
                    if (StringUtil.isEqual(type, "score") && !JsonUtils.getJsonString(obj, "expert").equals("")) {
                        tv_expert.setText(JsonUtils.getJsonString(obj, "expert"));
                    } else {
                        tv_good_at.setVisibility(View.GONE);
                        tv_expert.setVisibility(View.GONE);
                    }

                    // Example: is_listen "Y", price "20", unit "局" gives 下单 （20币/局）; any other
                    // is_listen value gives the 预约 wording.
                    btn_order_appointment.setText("" + (JsonUtils.getJsonString(obj, "is_listen").equals("Y") ? "下单 （" : "预约 （") + price + "币/" + unit + "）");
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {//获取推荐玩家列表
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (JsonUtils.getJsonInteger(jsonObject, "status") == 0) {//success
                    // An empty list leaves the recommendation grid unset.
                    if (JsonUtils.getJsonArray(jsonObject, "data").size() != 0) {
                        initRecommendUserList(JsonUtils.getJsonArray(jsonObject, "data"));
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_THREE: {//获取评论数据
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (JsonUtils.getJsonInteger(jsonObject, "status") == 0) {//success
                    com.alibaba.fastjson.JSONObject obj = JsonUtils.getJsonObject(jsonObject, "data");
                    com.alibaba.fastjson.JSONObject obj_pagination = JsonUtils.getJsonObject(obj, "pagination");
                    // Total number of comments; the list itself holds at most one item because
                    // getCommentsList asks for size 1.
                    int total = JsonUtils.getJsonInteger(obj_pagination, "total");//评价总条数
                    JSONArray jsonArray = JsonUtils.getJsonArray(obj, "list");//评价列表
                    //展示列表中的第一个元素（评论）
                    if (jsonArray != null && jsonArray.size() != 0) {
                        com.alibaba.fastjson.JSONObject obj_list = JsonUtils.getJsonObject(jsonArray, 0);
                        String avatar = JsonUtils.getJsonString(obj_list, "avatar");//评论者头像
                        String nickname = JsonUtils.getJsonString(obj_list, "nickname");//评论者昵称
                        String is_vip = JsonUtils.getJsonString(obj_list, "is_vip");//会员标识
                        String star = JsonUtils.getJsonString(obj_list, "star");//评分
                        String comment_at = JsonUtils.getJsonString(obj_list, "comment_at");//评论时间
                        String reply_content = JsonUtils.getJsonString(obj_list, "reply_content");//大神回复
                        JSONArray array_tags = JsonUtils.getJsonArray(obj_list, "tags");//评论标签
                        //数据赋值
                        ll_comments.setVisibility(View.VISIBLE);
                        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
                        tv_name.setText(nickname);
                        if ("Y".equals(is_vip))
                            iv_vip.setVisibility(View.VISIBLE);
                        else
                            iv_vip.setVisibility(View.GONE);
                        // Example: star "4" shows 评价：4.0.
                        tv_star_desc.setText("评价：" + star + ".0");
                        if (StringUtil.isNotNull(comment_at)) {//有评论时间才显示
                            tv_time.setText(comment_at);
                            tv_time.setVisibility(View.VISIBLE);
                        } else {
                            tv_time.setVisibility(View.GONE);
                        }
                        if (StringUtil.isNotNull(reply_content)) {
                            tv_content.setText(reply_content);
                            tv_content.setVisibility(View.VISIBLE);
                        } else {
                            tv_content.setVisibility(View.GONE);
                        }
                        //添加三个tag
                        if (array_tags != null) {
                            ll_comments_label.setVisibility(View.VISIBLE);
                            if (array_tags.size() == 1) {
                                tv_comments_label_1.setVisibility(View.VISIBLE);
                                tv_comments_label_2.setVisibility(View.GONE);
                                tv_comments_label_3.setVisibility(View.GONE);
                                tv_comments_label_1.setText(array_tags.getString(0));
                            } else if (array_tags.size() == 2) {
                                tv_comments_label_1.setVisibility(View.VISIBLE);
                                tv_comments_label_2.setVisibility(View.VISIBLE);
                                tv_comments_label_3.setVisibility(View.GONE);
                                // Separators go only between shown labels, e.g. tags "A" and "B"
                                // become "A · " and "B".
                                tv_comments_label_1.setText(array_tags.getString(0) + " · ");
                                tv_comments_label_2.setText(array_tags.getString(1));
                            } else if (array_tags.size() >= 3) {
                                tv_comments_label_1.setVisibility(View.VISIBLE);
                                tv_comments_label_2.setVisibility(View.VISIBLE);
                                tv_comments_label_3.setVisibility(View.VISIBLE);
                                tv_comments_label_1.setText(array_tags.getString(0) + " · ");
                                tv_comments_label_2.setText(array_tags.getString(1) + " · ");
                                tv_comments_label_3.setText(array_tags.getString(2));
                            } else {
                                tv_comments_label_1.setVisibility(View.GONE);
                                tv_comments_label_2.setVisibility(View.GONE);
                                tv_comments_label_3.setVisibility(View.GONE);
                            }
                        }
                        // The reply text also fills tv_content above, so it shows in both places.
                        if (StringUtil.isNotNull(reply_content)) {//评论回复
                            tv_reply_content.setVisibility(View.VISIBLE);
                            view_reply_content.setVisibility(View.VISIBLE);
                            tv_reply_content.setText("大神回复：" + reply_content);
                        } else {
                            tv_reply_content.setVisibility(View.GONE);
                            view_reply_content.setVisibility(View.GONE);
                        }
                        // Example: total 8 shows 查看全部8条评价; with one comment the link keeps its
                        // layout default.
                        if (total > 1) {//总评论数
                            ll_comments_more.setVisibility(View.VISIBLE);
                            tv_comments_more.setText("查看全部" + total + "条评价");
                        }
                    } else {//评论列表为空
                        // Example: fold_num "3" shows 3条评论被折叠; tapping that text opens the full
                        // comment list.
                        if (!StringUtil.isEqual(JsonUtils.getJsonString(obj, "fold_num"), "0")) {//是否有折叠评论？
                            ll_comments_fold.setVisibility(View.VISIBLE);
                            tv_fold.setText(JsonUtils.getJsonString(obj, "fold_num") + "条评论被折叠");
                        }
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
            }
            break;
            case Constants.WHAT_WARMING_SURE_SEVEN: {//弹窗确认移出黑名单后强制关注
                // Reached after the unblock dialog is confirmed; force 1 makes concernRequest add
                // the "force" key.
                input_concern_type = "attention";
                concernRequest(1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets the
     * activity be collected while requests are pending.
     */
    private static class UIHndler extends Handler {
        WeakReference<PersonalCategoryActivity> activityRef;

        public UIHndler(PersonalCategoryActivity activity) {
            activityRef = new WeakReference<PersonalCategoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalCategoryActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    //Handler 需要用弱引用的方式 不然会造成内存泄露
    private Handler handler = new UIHndler(this);
}
