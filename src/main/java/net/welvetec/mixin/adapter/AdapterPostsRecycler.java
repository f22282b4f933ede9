/*
 * Feeds a RecyclerView with posts for an activity, one row per post. Each row shows author badges,
 * text with an optional pinned label and a clickable topic, at most one media block (a single
 * picture, a picture grid, a video or a voice clip), skill and hot-comment sections, counters, and
 * a footer on the last row. Row taps are forwarded to an OnInterfaceListener set by the owner;
 * with no listener set they do nothing. Playback is shared across rows: one ManagedMediaPlayer
 * serves every voice row, and one tracked JzvdStd counts as the current video, so starting one
 * pauses or stops the previous one. The owner drives video through autoPlayItem, autoStopItem and
 * stopJzvdStd, and calls stopMusic to end all playback.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoMedia;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogVideoPlay;
import net.welvetec.mixin.dialog.DialogVideoPlaySet;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxPhoneInfoUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.EllipsizeTextView;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.XImageSpan;
import net.welvetec.mixin.widget.XRoundImageView;
import net.welvetec.mixin.widget.ninegrid.NineGridTestLayout;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;
import net.welvetec.mixin.widget.span.AtUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;

public class AdapterPostsRecycler extends RecyclerView.Adapter<AdapterPostsRecycler.ViewHolder> {
    private Activity context;
    /**
     * Display mode chosen by the caller. A value of 10 shows only the raw content, with no pinned
     * or topic prefix; a value of 1 suppresses the pinned label.
     */
    private int type;
    /**
     * Origin of the list. Values 1 and 2 enable the review-status line, and 2 also decides the
     * delete icon. Value 1 additionally hides the last-row divider, suppresses the pinned label
     * and attaches no click handler to voice rows. Constructors without this argument leave it at
     * 0.
     */
    private int come_form = 0;
    /**
     * A shallow ArrayList copy of the caller's data. Later additions to the caller's list stay
     * unseen until setData, but the post objects are shared, so seekToInAdvance written here is
     * visible to the caller.
     */
    private List<InfoPostsList> lists = new ArrayList<>();
    private OnItemPictureClickListener listener;
    /**
     * A single player shared by all voice rows, so only one clip plays at a time. It is null after
     * stopMusic until playMusic creates a new one.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * The icon of the row that last switched the voice clip; its animation is stopped when another
     * row takes over.
     */
    private ImageView iv_play_last;
    /**
     * Adapter position of that row, with -1 meaning none yet. playMusic compares a tapped position
     * against this value to choose between toggling off and switching clips.
     */
    private int last_index = -1;
    /**
     * Content width in pixels used to size media: the screen width minus 32dp, computed once in
     * initView.
     */
    private int width;
    private OnInterfaceListener mOnInterfaceListener;
    /**
     * The video player treated as current across all rows. The click, auto-play and stop paths
     * pause it before another one starts, and they match it to its post through id_2.
     */
    private JzvdStd js_video = null;
    /**
     * While false, autoPlayItem returns without touching any video.
     */
    private boolean isCheck = true;
    /**
     * Mirror of the persisted "video_first_play" flag. autoPlayItem reads it and clears it.
     */
    private boolean isFirstInActivity = true;
    /**
     * Created on the first full-screen tap and reused for every later one; stopMusic dismisses it.
     */
    private DialogVideoPlay dialogVideoPlay = null;
    /**
     * Weak handle on the activity, used for image loads. Loads are skipped once the activity has
     * been collected.
     */
    public WeakReference<Activity> mWeak = null;
    /**
     * When true, the last row shows the footer in place of the divider.
     */
    private boolean isNoMore = false;

    /**
     * Copies data, so later changes to the caller's list need setData. This is the only
     * constructor that sets come_form; the other one leaves it at 0.
     */
    public AdapterPostsRecycler(int type, int come_form, ArrayList<InfoPostsList> data, Activity context, OnItemPictureClickListener listener) {
        this.type = type;
        this.come_form = come_form;
        this.lists = (List<InfoPostsList>) data.clone();
        this.context = context;
        this.listener = listener;
        this.mWeak = new WeakReference<>(context);
        initView();
    }

    public AdapterPostsRecycler(int type, ArrayList<InfoPostsList> data, Activity context, OnItemPictureClickListener listener) {
        this.type = type;
        this.lists = (List<InfoPostsList>) data.clone();
        this.context = context;
        this.listener = listener;
        this.mWeak = new WeakReference<>(context);
        initView();
    }

    /**
     * Takes effect the next time the last row is bound; this method does not refresh the list
     * itself.
     */
    public void setNoMore(boolean noMore) {
        this.isNoMore = noMore;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }


    /**
     * Replaces the copied list and redraws every row.
     */
    public void setData(ArrayList<InfoPostsList> data) {
        this.lists = (List<InfoPostsList>) data.clone();
        notifyDataSetChanged();
    }


    /**
     * Prepares the shared audio player on the music stream. Worked example for width: on a 1080px
     * screen where 32dp converts to 96px, width becomes 984.
     */
    private void initView() {
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        width = LXApplication.getInstance().width - ViewUtils.dp2px(context, 32);
    }


    /**
     * Inflates with attachToRoot false, because RecyclerView attaches each row itself.
     */
    @Override
    public AdapterPostsRecycler.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_list_posts, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so most sections set both their shown and hidden states on every bind.
     * A branch that skipped a view would leave the previous post's state showing.
     */
    @Override
    public void onBindViewHolder(AdapterPostsRecycler.ViewHolder holder, final int position) {
        final InfoPostsList post = lists.get(position);
        //标记是否参与抽奖
        if ("Y".equals(post.is_lottery)) {
            holder.iv_lottery.setVisibility(View.VISIBLE);
            // A lottery post must carry a non-null lottery object. Any status other than "ing"
            // shows the finished icon.
            if ("ing".equals(post.lottery.status)) {//抽奖中
                holder.iv_lottery.setImageResource(R.drawable.icon_lottery_ing);
            } else {//已开奖
                holder.iv_lottery.setImageResource(R.drawable.icon_lottery_over);
            }
        } else {
            holder.iv_lottery.setVisibility(View.GONE);
        }

        // Loads the avatar as a circle from a size-adjusted URL, with the male placeholder as the
        // fallback image.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(post.avatar, 30, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        // The seat overlay appears only when the post has one; otherwise the view is hidden, so a
        // recycled row does not keep an old overlay.
        if (StringUtil.isNotNull(post.seat)) {
            holder.iv_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(post.seat, 41, true), holder.iv_seat);
        } else {
            holder.iv_seat.setVisibility(View.GONE);
        }
        holder.tv_nickname.setText(post.nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, post.privilege);
        setBadge(context, holder, post);
        // An avatar tap reports the post through onUserInfo.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onUserInfo(post);
                }
            }
        });

        // The text view is hidden only when both topic_title and raw_content are empty, as judged
        // by StringUtil.isNull.
        if (StringUtil.isNull(post.topic_title) && StringUtil.isNull(post.raw_content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // In mode 10 the raw content is shown with @-mentions processed but no pinned or topic
        // prefix, and a tap anywhere on the text opens details.
        if (type == 10) {
            SpannableString spannableString = AtUtils.get().regReplace(context, post.raw_content, true);
            holder.tv_content.setText(spannableString);
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onDetails(post);
                    }
                }
            });
        } else {
            // The topic prefix is used only when is_topic is "Y", with a trailing space so it ends
            // before the body text.
            String topic = "";
            if ("Y".equals(post.is_topic)) {
                topic = post.topic_title + " ";
            }
            String setroof = "";
            // The pinned label needs is_setroof "Y", and it is left out whenever either type or
            // come_form is 1.
            if ("Y".equals(post.is_setroof) && this.type != 1 && this.come_form != 1) {
                setroof = "置顶 ";
            }
            // Worked example: setroof "置顶 " (3 chars) plus topic_title "#Cats#" gives topic
            // "#Cats# " (7 chars), so the text is "置顶 #Cats# hi". The spans below then cover 0..2
            // for the icon, 3..10 for the topic and 10..end for the body. These offsets assume
            // AtUtils.regReplace keeps the prefix positions of content.
            String content = setroof + topic + post.raw_content;
            //加话题
            SpannableString spannableString = AtUtils.get().regReplace(context, content, true);
            if (StringUtil.isNotNull(setroof)) {
                // The icon replaces the two label characters, keeping the space after them.
                XImageSpan imageSpan = new XImageSpan(context, R.drawable.ic_set_roof);
                spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (StringUtil.isNotNull(topic)) {
                // Only the topic range is colored and clickable; a topic tap reports onTopic, not
                // onDetails.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_blue)), setroof.length(), setroof.length() + topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mOnInterfaceListener != null) {
                            mOnInterfaceListener.onTopic(post);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the link underline and background highlight, so the topic looks
                        // like plain colored text.
                        ds.setUnderlineText(false);   //超链接形式的下划线
                        ds.bgColor = Color.TRANSPARENT;
                    }
                }, setroof.length(), setroof.length() + topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //点击详情
            spannableString.setSpan(new ClickableSpan() {
                // The body span runs from the end of the prefixes to the end of the text, so
                // tapping the body opens details while the topic keeps its own handler.
                @Override
                public void onClick(View widget) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onDetails(post);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);   //超链接形式的下划线
                    ds.bgColor = Color.TRANSPARENT;
                }
            }, setroof.length() + topic.length(), spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文字点击事件
            holder.tv_content.setText(spannableString);
            // ClickableSpan taps only fire when the TextView uses LinkMovementMethod.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Without media, all four media blocks are hidden.
        if (post.media == null) {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.GONE);//9图
            holder.ll_video_all.setVisibility(View.GONE);//视频
            holder.ll_audio_all.setVisibility(View.GONE);//音频
        } else {
            // media_type is compared through equals on the field, so it must be non-null whenever
            // media is present.
            if (post.media.media_type.equals("single_picture")) {
                holder.ll_single_all.setVisibility(View.VISIBLE);
                holder.iv_9grid.setVisibility(View.GONE);//9图
                holder.ll_video_all.setVisibility(View.GONE);//视频
                holder.ll_audio_all.setVisibility(View.GONE);//音频
                // The GIF marker depends only on the URL ending in ".gif" or ".GIF".
                if (post.media.url.endsWith(".gif") || post.media.url.endsWith(".GIF")) {
                    holder.iv_img_status.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_img_status.setVisibility(View.GONE);
                }

                //调整宽高
                setSinglePictureWH(holder.ll_single_all, post.media);

                // A new rounded image view with an 8dp radius is built on each bind. Removing the
                // earlier children first keeps a recycled row from stacking images.
                final XRoundImageView image = new XRoundImageView(context, ViewUtils.dp2px(context, 8));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.iv_single.removeAllViews();
                holder.iv_single.addView(image, ParamsUtils.get().getRelativeParamsMatch());
                // The image loads only while the activity is still reachable.
                if (mWeak != null && mWeak.get() != null) {
                    LXUtils.setImage(mWeak.get(), post.media.url, image);
                }

                holder.iv_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The viewer gets the URL cut at the first '?', so "a.jpg?x=1" becomes
                        // "a.jpg". A URL without '?' opens no viewer, but the read is still
                        // reported below.
                        if (StringUtil.isNotNull(post.media.url) && post.media.url.contains("?")) {
                            if (listener != null) {//点击查看大图
                                listener.onPictureClick(post.media.url.substring(0, post.media.url.indexOf("?")));
                            }
                        }
                        LxRequest.getInstance().readPost(context,post.id,"picture");
                    }
                });
                //加载多图
            } else if (post.media.media_type.equals("pictures")) {
                holder.ll_single_all.setVisibility(View.GONE);
                holder.iv_9grid.setVisibility(View.VISIBLE);//9图
                holder.ll_video_all.setVisibility(View.GONE);//视频
                holder.ll_audio_all.setVisibility(View.GONE);//音频
                // The grid receives the shared picture listener and the post id, and shows its
                // collapsed form.
                holder.iv_9grid.setListener(listener);
                holder.iv_9grid.setIsShowAll(false);
                holder.iv_9grid.setUrlList(post.media.pictures, post.id);
                //加载视频
            } else if (post.media.media_type.equals("video")) {
                holder.ll_single_all.setVisibility(View.GONE);
                holder.iv_9grid.setVisibility(View.GONE);//9图
                holder.ll_video_all.setVisibility(View.VISIBLE);//视频
                holder.ll_audio_all.setVisibility(View.GONE);//音频
                // The video card is sized to width by two thirds of width, e.g. 984 by 656.
                ParamsUtils.get().layoutParams(holder.ll_video_all, width, (2 * width) / 3);
                // The thumbnail URL is the video URL with Constants.OSS_VIDEO_SNAPSHOT appended.
                holder.js_video.setThumb(post.media.video + Constants.OSS_VIDEO_SNAPSHOT);
                // Restores the post's saved position, so playback resumes where this post last
                // stopped.
                holder.js_video.seekToInAdvance = post.seekToInAdvance;
                // The row plays the URL returned by the app's proxy; the full-screen dialog is
                // given the original URL.
                String proxyUrl = LXApplication.getProxy(context).getProxyUrl(post.media.video);
                holder.js_video.setUp(proxyUrl, "", 0);
                holder.js_video.setCallback(new Jzvd.Callback() {
                    @Override
                    public void onClickScreen() {
                        // One dialog is shared by all rows. It starts at the row player's current
                        // position, and every position it reports is stored on the post and
                        // broadcast as "update_posts".
                        if (dialogVideoPlay == null) {
                            dialogVideoPlay = new DialogVideoPlay(context);
                        }
                        dialogVideoPlay.setUp(post.media.video, holder.js_video.seekToInAdvance);
                        dialogVideoPlay.setInterfaceListener(new DialogVideoPlay.OnInterfaceListener() {
                            @Override
                            public void onCurrentPosition(long seekToInAdvance) {
                                post.seekToInAdvance = seekToInAdvance;
                                EventBus.getDefault().post(new IEvent("update_posts", post));
                            }
                        });
                        dialogVideoPlay.show();
                    }

                    @Override
                    public void onClickStart() {
                        // state 4: playing
                        if (js_video != null && js_video.state == 4) {
                            autoStopItem(js_video);
                        }
                        // Marks this player as the current one, tagged with its post id and saved
                        // position, so autoStopItem and stopJzvdStd can find it.
                        holder.js_video.id_2 = post.id;
                        holder.js_video.seekToInAdvance = post.seekToInAdvance;
                        js_video = holder.js_video;
                    }
                });
                //加载音频
            } else if (post.media.media_type.equals("voice")) {
                holder.ll_single_all.setVisibility(View.GONE);
                holder.iv_9grid.setVisibility(View.GONE);//9图
                holder.ll_video_all.setVisibility(View.GONE);//视频
                holder.ll_audio_all.setVisibility(View.VISIBLE);//音频
                if (mWeak != null && mWeak.get() != null) {
                    LXUtils.setImage(mWeak.get(), post.media.url, holder.iv_bg_audio);
                }
                // Voice rows get a tap handler only when come_form is not 1. The adapter position
                // is passed on so that playMusic can tell a repeat tap from a new row.
                if (come_form!=1){
                    holder.ll_audio_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playMusic(holder.iv_playing, post.media.voice, position);
                            LxRequest.getInstance().readPost(context,post.id,"voice");
                        }
                    });
                }
            } else {
                // An unrecognized media_type hides all media blocks, the same as having no media.
                holder.ll_single_all.setVisibility(View.GONE);
                holder.iv_9grid.setVisibility(View.GONE);//9图
                holder.ll_video_all.setVisibility(View.GONE);//视频
                holder.ll_audio_all.setVisibility(View.GONE);//音频
            }
        }

        //处理技能
        if ("Y".equals(post.is_skill)) {
            // A skill post must carry a non-null skill object.
            holder.ll_skill.setVisibility(View.VISIBLE);
            holder.tv_skill.setText(post.skill.title);
            // Worked example: price 20 and unit__desc "hour" show "20币/hour".
            holder.tv_unit.setText(post.skill.price + "币/" + post.skill.unit__desc);
        } else {
            holder.ll_skill.setVisibility(View.GONE);
        }
        // The listener is attached even when the skill row is hidden.
        holder.ll_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onSkill(post);
                }
            }
        });


        //处理热门评论
        if ("Y".equals(post.is_hot_review) && post.hotuser.size() > 0) {
            // hotuser is read only after is_hot_review equals "Y", and only its first entry is
            // shown.
            holder.ll_hotuser.setVisibility(View.VISIBLE);
            JSONObject jsonObject = JsonUtils.getJsonObject(post.hotuser, 0);
            String content = JsonUtils.getJsonString(jsonObject, "nickname") + "：" + JsonUtils.getJsonString(jsonObject, "content");
            SpannableString spannableString = new SpannableString(content);
            // Worked example: nickname "Ann" and content "Nice" give "Ann：Nice", with blue on
            // 0..4, which covers the name and the full-width colon.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_blue)), 0, (JsonUtils.getJsonString(jsonObject, "nickname") + "：").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色
            holder.tv_hotuser.setText(spannableString);
            holder.ll_hotuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onComment(post);
                    }
                }
            });
        } else {
            holder.ll_hotuser.setVisibility(View.GONE);
        }
        // Counts arrive as strings. A null or "0" count shows a fixed label in place of the
        // number.
        if (StringUtil.isNull(post.transmit_num) || "0".equals(post.transmit_num)) {
            holder.tv_share.setText("分享");
        } else {
            holder.tv_share.setText(post.transmit_num);
        }

        if (StringUtil.isNull(post.comment_num) || "0".equals(post.comment_num)) {
            holder.tv_comment.setText("评论");
        } else {
            holder.tv_comment.setText(post.comment_num);
        }

        // The like icon and text color follow is_liked; the number or label is filled in right
        // after.
        setLike(post.is_liked, holder.iv_likes, holder.tv_likes);
        if (StringUtil.isNull(post.liked_num) || "0".equals(post.liked_num)) {
            holder.tv_likes.setText("点赞");
        } else {
            holder.tv_likes.setText(post.liked_num);
        }

        // The status line appears only for come_form 1 or 2 and only while check_status is "wait".
        // The delete icon is decided only for come_form 2.
        if (come_form == 1 || come_form == 2) {
            if ("wait".equals(post.check_status)) {
                holder.tv_post_status.setVisibility(View.VISIBLE);
                holder.tv_post_status.setText(post.check_status__desc);
            } else {
                holder.tv_post_status.setVisibility(View.GONE);
            }
            if (come_form == 2) {
                if ("Y".equals(post.can_delete)) {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_delete.setVisibility(View.GONE);
                }
            }
        } else {
            // Any come_form other than 1 or 2 hides both the status line and the delete icon.
            holder.tv_post_status.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
        }


        // The delete handler is always attached, but it can only be reached while the icon is
        // visible.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onDelete(post);
                }
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onShare(post);
                }
            }
        });

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onComment(post);
                }
            }
        });

        holder.ll_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onLikes(post);
                }
            }
        });

        // A tap on the whole row opens details. For a video post it first copies the row player's
        // position onto the post, so the details screen gets the latest position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    if (post.media != null && post.media.media_type.equals("video")) {
                        if (holder.js_video != null) {
                            post.seekToInAdvance = holder.js_video.seekToInAdvance;
                        }
                    }
                    mOnInterfaceListener.onDetails(post);
                }
            }
        });

        // Worked example with 5 posts: only position 4 shows the footer (when isNoMore is true) or
        // the divider (when come_form is not 1). Positions 0 to 3 hide both, which clears any
        // state left from a recycled last row.
        if (position == lists.size() - 1) {
            if (isNoMore) {
                holder.footer.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            } else {
                if (come_form != 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.footer.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                    holder.footer.setVisibility(View.GONE);
                }

            }
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.footer.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the owner for the row at position. A video row pauses any other playing tracked
     * player and becomes the current one, then may start playing depending on the
     * "video_auto_play" preference. Any other row stops the current video.
     */
    public void autoPlayItem(View view, int position) {
        if (!isCheck) {
            return;
        }
        // Positions outside the list are ignored.
        if (position < 0 || position >= lists.size()) return;
        final InfoPostsList post = lists.get(position);
        if (post.media != null && post.media.media_type.equals("video")) {
            // state 4: playing
            if (js_video != null && js_video.state == 4 && js_video.id_2 != post.id) {
                autoStopItem(js_video);
            }
            try {
                // If the row view has no player, js_video becomes null and the method returns.
                js_video = view.findViewById(R.id.js_video);
            } catch (Exception e) {

            }
            if (js_video == null) return;
            js_video.id_2 = post.id;
            js_video.seekToInAdvance = post.seekToInAdvance;
            // A player that is already playing is left alone.
            if (js_video.state == 4)
                return;
            // The preference defaults to "wifi" when it is unset.
            String auto = SharedPreferencesUtil.getPrefString(context, "video_auto_play", "wifi");
            //自动播放
            if ("wifi".equals(auto) && LxPhoneInfoUtils.connNetType(context) != 1) {
                // The first-play dialog is shown at most once: the flag is persisted as false
                // straight after the dialog is shown, or skipped when the activity is finishing.
                // Playback and the read report happen only if the user picks auto-play in the
                // dialog.
                isFirstInActivity = SharedPreferencesUtil.getPrefBoolean(context, "video_first_play", true);
                if (isFirstInActivity) {
                    DialogVideoPlaySet dialogVideoPlaySet = new DialogVideoPlaySet(LXUtils.getParent(context), new DialogVideoPlaySet.OnInterfaceListener() {
                        @Override
                        public void onAutoPlay() {
                            js_video.autoPlayVideo();
                            LxRequest.getInstance().readPost(context,post.id,"video");
                        }
                    });
                    if (!context.isFinishing()) {
                        dialogVideoPlaySet.show();
                    }
                    isFirstInActivity = false;
                    SharedPreferencesUtil.setPrefBoolean(context, "video_first_play", false);
                }
            } else if (!"close".equals(auto)) {
                js_video.autoPlayVideo();
                LxRequest.getInstance().readPost(context,post.id,"video");
            }
        } else {
            // A non-video row pauses the current video if it is playing.
            if (js_video != null && js_video.state == 4) {
                autoStopItem(js_video);
            }
        }
    }

    /**
     * Finds every post whose id equals the player's id_2, saves the playback position on it,
     * pauses, and broadcasts "update_posts". If no post matches, the player is only paused.
     */
    public void autoStopItem(JzvdStd view) {
        boolean found = false;
        for (int i = 0; i < lists.size(); i++) {
            // The loop does not stop at the first match, so duplicate posts with the same id each
            // get the position and their own "update_posts" event.
            if (view != null && view.id_2 == lists.get(i).id) {
                found = true;
                lists.get(i).seekToInAdvance = view.seekToInAdvance;
                view.pauseVideo();
                EventBus.getDefault().post(new IEvent("update_posts", lists.get(i)));
            }
        }
        // Covers a player whose post is no longer in lists, such as one bound before setData
        // replaced the list.
        if (!found && view != null) {
            view.pauseVideo();
        }
    }

    /**
     * Pauses and forgets the current player only when it belongs to the given post id, so later
     * auto-play and stop calls no longer touch it.
     */
    public void stopJzvdStd(int id) {
        if (js_video != null && js_video.id_2 == id) {
            js_video.pauseVideo();
            js_video = null;
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 when lists is null.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Age is turned into a string and parsed with a default of 0, so a missing or non-numeric age
     * passes 0 to the sex/age badge.
     */
    private void setBadge(Context context, ViewHolder holder, InfoPostsList item) {
        ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, item.sex, LXUtils.getInteger(item.age + "", 0));
        holder.iv_official.setVisibility("Y".equals(item.is_authority) ? View.VISIBLE : View.GONE);
        // The VIP row is visible only when vip_thumb is set, but its image and badge text are
        // filled in either way.
        holder.ll_vip.setVisibility(StringUtil.isNotNull(item.vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context,LXUtils.convertUrl(item.vip_thumb,36,true),holder.iv_vip);
        holder.tv_vip.setText(item.vip_badge);
    }

    /**
     * A liked post gets the filled icon and red text; anything other than "Y" gets the empty icon
     * and the default text color.
     */
    private void setLike(String is_liked, ImageView iv, TextView tv) {
        if ("Y".equals(is_liked)) {
            iv.setImageResource(R.drawable.icon_likes_y);
            tv.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            iv.setImageResource(R.drawable.icon_likes_n);
            tv.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }
    }

    /**
     * Sizes the single-picture box from the image's pixel size against width, written W below,
     * with W = 900 in the examples. Wide images fill the row, with a height capped at 2W/3 = 600
     * and at least W/2 = 450. Tall images get height 600 and a narrower width.
     */
    private void setSinglePictureWH(RelativeLayout layout, InfoMedia media) {
        //长边未达到最大值，短边也未超过最大值，保持原始比例
        int lW = 0;
        int lH = 0;
        // Landscape or square up to 2:1. For 1200x700, 700 is not above 800, so height =
        // 900*700/1200 = 525. For 1000x800 or 500x500 the proportional height would exceed the
        // cap, so height = 600. media.width is positive in this branch, so the division is
        // defined.
        if (media.width >= media.height && media.width < media.height * 2.0f) {
            if (media.height > media.width * 2.0f / 3) {//按比例显示高度会大于最大高度
                lH = (int) (width * 2.0f / 3);
                ParamsUtils.get().layoutParams(layout, LinearLayout.LayoutParams.MATCH_PARENT, lH);
            } else {//按比例显示高度不超过最大高度
                lH = width * media.height / media.width;
                ParamsUtils.get().layoutParams(layout, LinearLayout.LayoutParams.MATCH_PARENT, lH);
            }
        } else if (media.width >= media.height * 2.0f) {
            // Images 2:1 or wider get height 450, e.g. 3000x1000. An image with both dimensions 0
            // also lands here.
            lH = (int) (width / 2.0f);
            ParamsUtils.get().layoutParams(layout, LinearLayout.LayoutParams.MATCH_PARENT, lH);
        } else if (media.height > media.width && media.height < media.width * 2.0f) {
            // Portrait narrower than 1:2. For 800x1200: height 600, width = 800*600/1200 = 400.
            lH = (int) (width * 2.0f / 3);
            lW = media.width * lH / media.height;
            ParamsUtils.get().layoutParams(layout, lW, lH);
        } else {
            // Images 1:2 or taller, including zero width with positive height, get a fixed 300x600
            // box.
            lH = (int) (width * 2.0f / 3);
            lW = (int) (lH / 2.0f);
            ParamsUtils.get().layoutParams(layout, lW, lH);
        }
    }

    /**
     * Plays the voice clip at path for row index and runs the row icon's background animation
     * while it plays. A repeat tap on the playing row stops it. A tap on another row stops the
     * previous clip and its animation, then starts the new one. A repeat tap on a row that has
     * finished starts the clip again.
     */
    public void playMusic(ImageView iv, String path, int index) {
        // Recreates the player after stopMusic has released it.
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (mediaPlayer != null) {
            if (index == last_index) {
                // Same row and still playing: stop it and return without restarting.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    if (iv != null) {
                        AnimationDrawable animationDrawable1 = (AnimationDrawable) iv.getBackground();
                        if (animationDrawable1 != null)
                            animationDrawable1.stop();
                    }
                    return;
                }
            } else {
                // A different row takes over: its icon and index become the ones to track, and the
                // old clip is stopped.
                if (iv_play_last != null) {
                    AnimationDrawable animationDrawable1 = (AnimationDrawable) iv_play_last.getBackground();
                    if (animationDrawable1 != null)
                        animationDrawable1.stop();
                }
                iv_play_last = iv;
                last_index = index;
                mediaPlayer.stop();
            }
            // reset puts the player back into its idle state, which MediaPlayer requires before
            // setDataSource.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                // Preparation is asynchronous. Sound and the icon animation start together in
                // onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (iv != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
                            if (animationDrawable != null)
                                animationDrawable.start();
                        }
                    }
                });
            } catch (IOException e) {
                // On a bad source the error is only printed, and the player stays reset with
                // nothing playing.
                e.printStackTrace();
            }
            // When the clip ends naturally, the animation of the row that started it stops.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ((AnimationDrawable) iv.getBackground()).stop();
                }
            });
        }
    }


    /**
     * Closes the video dialog, pauses the tracked video with its position saved, stops and
     * releases the audio player and stops the last playing animation.
     */
    public void stopMusic() {
        // Dismisses the shared full-screen video dialog if it was ever created.
        if (dialogVideoPlay != null)
            dialogVideoPlay.dismiss();

        //停止视频
        if (js_video != null) {
            // Saves the current video's position on its post and broadcasts the change before
            // pausing.
            autoStopItem(js_video);
        }
        //停止音频
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // A released player cannot be reused, so the field is cleared and playMusic builds a
            // new one on the next tap.
            mediaPlayer = null;
        }
        // Stops the animation of the last voice row, since no completion callback will arrive once
        // the player is released.
        if (iv_play_last != null) {
            AnimationDrawable animationDrawable1 = (AnimationDrawable) iv_play_last.getBackground();
            if (animationDrawable1 != null)
                animationDrawable1.stop();
        }
    }

    /**
     * The row handlers read this field when a tap happens, so replacing the listener affects rows
     * that are already bound.
     */
    public void setInterfaceListener(OnInterfaceListener onInterfaceListener) {
        this.mOnInterfaceListener = onInterfaceListener;
    }

    /**
     * One callback per tap target in a row; each receives the post bound to that row.
     */
    public interface OnInterfaceListener {
        void onUserInfo(InfoPostsList item);

        void onDetails(InfoPostsList item);

        void onShare(InfoPostsList item);

        void onComment(InfoPostsList item);

        void onLikes(InfoPostsList item);

        void onTopic(InfoPostsList item);

        void onDelete(InfoPostsList item);

        void onSkill(InfoPostsList item);
    }

    /**
     * Holds the views of one row; ButterKnife fills the annotated fields from the inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_lottery)
        ImageView iv_lottery;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_seat)
        ImageView iv_seat;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.tv_content)
        EllipsizeTextView tv_content;
        @BindView(R.id.iv_9grid)
        NineGridTestLayout iv_9grid;
        @BindView(R.id.ll_single_all)
        RelativeLayout ll_single_all;
        @BindView(R.id.iv_single)
        FrameLayout iv_single;
        @BindView(R.id.iv_img_status)
        ImageView iv_img_status;
        @BindView(R.id.ll_video_all)
        CardView ll_video_all;
        @BindView(R.id.js_video)
        JzvdStd js_video;
        @BindView(R.id.ll_audio_all)
        RelativeLayout ll_audio_all;
        @BindView(R.id.iv_bg_audio)
        LXCustomRoundAngleImageView iv_bg_audio;
        @BindView(R.id.iv_playing)
        ImageView iv_playing;
        @BindView(R.id.ll_skill)
        LinearLayout ll_skill;
        @BindView(R.id.tv_skill)
        TextView tv_skill;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.ll_hotuser)
        CardView ll_hotuser;
        @BindView(R.id.tv_hotuser)
        TextView tv_hotuser;
        @BindView(R.id.ll_share)
        LinearLayout ll_share;
        @BindView(R.id.tv_share)
        TextView tv_share;
        @BindView(R.id.ll_comment)
        LinearLayout ll_comment;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.ll_likes)
        LinearLayout ll_likes;
        @BindView(R.id.iv_likes)
        ImageView iv_likes;
        @BindView(R.id.tv_likes)
        TextView tv_likes;
        @BindView(R.id.tv_post_status)
        TextView tv_post_status;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.footer)
        LinearLayout footer;

        /**
         * The iv_playing background cast to AnimationDrawable. The layout must give iv_playing an
         * animation-list background, or no background at all, for this cast to succeed.
         */
        AnimationDrawable playingAnimation;

        public ViewHolder(View view) {
            super(view);
            // Binding must come first, because the next line reads iv_playing.
            ButterKnife.bind(this, view);
            playingAnimation = (AnimationDrawable) iv_playing.getBackground();
        }
    }
}
