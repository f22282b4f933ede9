/*
 * Binds a list of posts to a RecyclerView, one inflated row per post, and hands every tap to a
 * single OnInterfaceListener so the hosting screen performs the action. onBindViewHolder decides
 * which parts of the row are visible from the adapter's type and come_form values and from each
 * post's flags and media type. Video rows share one tracked JzvdStd in js_video, which the bind
 * callbacks, autoPlayItem, autoStopItem and stopJzvdStd all read and replace. Voice rows share one
 * ManagedMediaPlayer driven by playMusic. stopMusic pauses the tracked video, saves its position
 * through an EventBus "update_posts" event and releases that player.
 */
package net.dalralor.dianjing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoComment;
import net.dalralor.dianjing.bean.InfoMedia;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.dialog.DialogVideoPlay;
import net.dalralor.dianjing.dialog.DialogVideoPlaySet;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.PhoneInfo;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.EllipsizeTextView;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XRoundImageView;
import net.dalralor.dianjing.widget.ninegrid.NineGridTestLayout;
import net.dalralor.dianjing.widget.ninegrid.OnItemPictureClickListener;
import net.dalralor.dianjing.widget.span.AtUtils;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态列表适配器
 */
public class AdapterPostsRecycler extends RecyclerView.Adapter<AdapterPostsRecycler.ViewHolder> {

    /**
     * Activity used for inflation, resources, preferences, dialogs and network calls. Its
     * isFinishing state is checked before the auto-play dialog is shown.
     */
    private Activity context;
    /**
     * Receives picture taps. Single pictures call it directly, and the nine-grid layout gets it
     * through setListener.
     */
    private OnItemPictureClickListener listener;

    /**
     * Selects the header layout in onBindViewHolder. 0 and 10 show the follow button and topic
     * bar, 1 hides the follow button and the pinned icon, and 2 hides the topic bar. 10 also
     * renders the content without the topic-title prefix.
     */
    private int type;
    /**
     * A value of 1 switches rows to a different layout: review status and delete icon appear,
     * follow and pinned icons are hidden, voice rows get no click handler and the bottom spacer
     * stays hidden. The four-argument constructor leaves it at 0.
     */
    private int come_form = 0;
    /**
     * Shallow copy of the caller's list made with ArrayList.clone. Changes to the caller's list
     * only show after setData, while seek positions written here land on the shared InfoPostsList
     * objects.
     */
    private List<InfoPostsList> lists = new ArrayList<>();

    private int last_index = -1;//上一个被点击的语音position
    private ImageView iv_play_last;//上一个被点击的语音状态改变的ImageView
    /**
     * One player serves every voice row. stopMusic releases it and sets it to null, and playMusic
     * builds a new one on the next tap.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Built once in initView and passed to every AdapterHotUser created during binding.
     */
    private ImageSpan imgSpan;
    /**
     * Content width in pixels: the application width minus 50dp. Video frames use it as their
     * width with two-thirds of it as height, and single pictures size their box from it.
     */
    private int width;

    /**
     * The one video player the adapter is tracking. Its id_2 holds the id of the post it plays,
     * which autoStopItem and stopJzvdStd match against.
     */
    private JzvdStd js_video = null;
    private boolean isCheck = true;//判断是否可以自动播放(true 可以自动播放   false 不可以自动播放)
    /**
     * autoPlayItem reads this from the "video_first_play" preference before each use, so its
     * starting value of true never decides anything.
     */
    private boolean isFirstInActivity = true;

    //要显示全屏视频的Dialog
    private DialogVideoPlay dialogVideoPlay = null;
    /**
     * Weak handle to the same Activity. Image loads for single pictures and voice covers run only
     * while get() still returns it.
     */
    public WeakReference<Activity> weak = null;

    private OnInterfaceListener mOnInterfaceListener;

    /**
     * Never null after initView, which falls back to "", so the equals calls in onBindViewHolder
     * cannot throw. It is compared with the post's account_id as a string to hide the follow
     * button on one's own posts.
     */
    private String my_account_id;

    /**
     * Leaves come_form at 0. initView runs last because it reads context.
     */
    public AdapterPostsRecycler(
            int type, ArrayList<InfoPostsList> lists,
            Activity context, OnItemPictureClickListener listener) {
        this.type = type;
        this.lists = (List<InfoPostsList>) lists.clone();
        this.context = context;
        this.listener = listener;
        weak = new WeakReference<>(context);
        initView();
    }

    /**
     * Same as the four-argument constructor but also sets come_form, which changes the row layout
     * as described at that field.
     */
    public AdapterPostsRecycler(int type, int come_form, ArrayList<InfoPostsList> lists,
                                Activity context, OnItemPictureClickListener listener) {
        this.type = type;
        this.come_form = come_form;
        this.lists = (List<InfoPostsList>) lists.clone();
        this.context = context;
        this.listener = listener;
        weak = new WeakReference<>(context);
        initView();
    }

    /**
     * With false, autoPlayItem returns at once; a video that is already playing is not touched.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Replaces the rows with a shallow copy of the given list and redraws all of them. Saved seek
     * positions survive only if the same InfoPostsList objects are passed again.
     */
    public void setData(ArrayList<InfoPostsList> lists) {
        this.lists = (List<InfoPostsList>) lists.clone();
        notifyDataSetChanged();
    }

    private void initView() {
        // The fire icon is decoded once here and shared as an ImageSpan by every hot-comment
        // adapter.
        Bitmap d = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_fire);
        imgSpan = new ImageSpan(context, d);
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // For example, a 1080px-wide application at density 3 gives 1080 - 150 = 930px.
        width = LXApplication.getInstance().width - ViewUtils.dp2px(context, 50);

        // Own account id lookup: first the stored user info "account_id", then the stored user
        // account id, and "" when both are empty.
        String account_id = LxStorageUtils.getUserInfo(context, "account_id");
        if (StringUtil.isNotNull(account_id)) {
            my_account_id = account_id;
        } else {
            String user_account_id = LxStorageUtils.getUserAccountId(context);
            if (StringUtil.isNotNull(user_account_id)) {
                my_account_id = user_account_id;
            } else {
                my_account_id = "";
            }
        }
    }

    /**
     * Every row uses the same layout and viewType is ignored. The media sections inside the layout
     * are shown or hidden per post at bind time.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_list_posts, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so each view whose visibility depends on the post is set on every
        // branch. Otherwise it would keep the previous post's state.
        final InfoPostsList info = lists.get(position);

        // Only the first row shows the top spacer.
        if (position == 0) {
            holder.top.setVisibility(View.VISIBLE);
        } else {
            holder.top.setVisibility(View.GONE);
        }

        // For a type other than 0, 1, 2 or 10, ll_concern and ll_moments are not set here and keep
        // the visibility the holder already had.
        if (type == 0 || type == 10) {
            // Own posts never show the follow button.
            if (my_account_id.equals(String.valueOf(info.account_id))) {
                holder.ll_concern.setVisibility(View.GONE);
            } else {
                // When the viewer already follows the author, the button is hidden even though its
                // text is updated to info.concern.
                if ("Y".equals(info.is_concern)) {
                    holder.ll_concern.setVisibility(View.GONE);
                    holder.tv_concern.setText(info.concern);
                } else {
                    holder.ll_concern.setVisibility(View.VISIBLE);
                    holder.tv_concern.setText("+关注");
                }
            }
            // Made visible here, then checkTopic hides it again unless is_topic is "Y".
            holder.ll_moments.setVisibility(View.VISIBLE);
            checkTopic(holder, info);
        } else if (type == 1) {
            holder.ll_concern.setVisibility(View.GONE);
            holder.ll_moments.setVisibility(View.VISIBLE);
            checkTopic(holder, info);
        } else if (type == 2) {
            if (my_account_id.equals(String.valueOf(info.account_id))) {
                holder.ll_concern.setVisibility(View.GONE);
            } else {
                if ("Y".equals(info.is_concern)) {
                    holder.ll_concern.setVisibility(View.GONE);
                    holder.tv_concern.setText(info.concern);
                } else {
                    holder.ll_concern.setVisibility(View.VISIBLE);
                    holder.tv_concern.setText("+关注");
                }
            }
            holder.ll_moments.setVisibility(View.GONE);
        }

        //是否有抽奖
        if ("Y".equals(info.is_lottery)) {
            // A post with is_lottery "Y" is expected to carry a non-null lottery object for its
            // status text.
            holder.ll_lottery.setVisibility(View.VISIBLE);
            holder.tv_lottery.setText(info.lottery.status__desc);
        } else {
            holder.ll_lottery.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so each captures the current info rather than the
        // post that last used this recycled holder.
        holder.ll_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onMoments(info);
                }
            }
        });
        holder.ll_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onLottery(info);
                }
            }
        });

        //头像要做成圆形的
        LXUtils.setImageCircle(context, info.avatar, R.mipmap.ic_register_man, holder.iv_avatar);
        // The seat frame over the avatar appears only when the post has a seat image.
        if (StringUtil.isNotNull(info.seat)) {
            holder.iv_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, info.seat, holder.iv_seat);
        } else {
            holder.iv_seat.setVisibility(View.GONE);
        }
        holder.tv_userName.setText(info.nickname);
        LXUtils.setRainbow(context, holder.tv_userName, R.color.color1, info.privilege);
        // Sex and age badge, official mark and VIP badge are all set by setBadge.
        setBadge(context, holder, info);
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onUserInfo(info);
                }
            }
        });

        //关注
        holder.ll_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onConcern(info);
                }
            }
        });

        //判断内容是否为空，为空的话不显示对应View
        if (StringUtil.isNull(info.topic_title) && StringUtil.isNull(info.raw_content)) {
            holder.ll_content.setVisibility(View.GONE);
        } else {
            holder.ll_content.setVisibility(View.VISIBLE);
        }

        // Type 10 shows the raw content alone; @-mentions are turned into clickable spans by
        // regReplace, which is why LinkMovementMethod is set.
        if (type == 10) {
            holder.tv_topic_title.setVisibility(View.GONE);
            SpannableString span = AtUtils.get().regReplace(context, info.raw_content, true);
            holder.tv_content.setText(span);
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onDetails(info);
                    }
                }
            });
        } else {
            //主题
            String title = "";
            // A topic post prefixes its content with the topic title followed by a space.
            if ("Y".equals(info.is_topic)) {
                title = info.topic_title + " ";
            }

            holder.tv_topic_title.setText(title);
            //拼接显示
            String content = title + info.raw_content;
            SpannableString span = AtUtils.get().regReplace(context, content, true);
            ForegroundColorSpan spanColor = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.trans));
            //只隐藏拼接在前面的主题部分
            int titleEnd = StringUtil.isNull(title) ? 0 : info.topic_title.length();
            span.setSpan(spanColor, 0, titleEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_content.setText(span);
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());

            // The separate title view shows only when a title was prefixed.
            if (StringUtil.isNull(title)) {
                holder.tv_topic_title.setVisibility(View.GONE);
            } else {
                holder.tv_topic_title.setVisibility(View.VISIBLE);
            }
            holder.tv_topic_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onTopic(info);
                    }
                }
            });
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onDetails(info);
                    }
                }
            });
        }
        //media
        if (info.media == null) {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.GONE);
            holder.ll_video_all.setVisibility(View.GONE);
            holder.ll_audio_all.setVisibility(View.GONE);
        } else if (info.media.media_type.equals("single_picture")) {
            holder.ll_single_all.setVisibility(View.VISIBLE);
            holder.iv_9grid.setVisibility(View.GONE);
            holder.ll_video_all.setVisibility(View.GONE);
            holder.ll_audio_all.setVisibility(View.GONE);
            //如果是gif就显示标识
            if (info.media.url.endsWith(".gif") || info.media.url.endsWith(".GIF")) {
                holder.iv_img_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_img_status.setVisibility(View.GONE);
            }
            // Sets the outer box size from the image's own width and height before the image is
            // loaded.
            setSinglePictureWH(holder.ll_single_all, info.media);
            // A fresh rounded image view (6dp corners) is made on each bind. Clearing the frame
            // first keeps a recycled holder from stacking old images underneath.
            XRoundImageView iv = new XRoundImageView(context,
                    ViewUtils.dp2px(context, 6.0F));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_single.removeAllViews();
            holder.iv_single.addView(iv, ParamsUtils.get().getRelativeParamsMatch());
            // Skipped once the Activity has been collected.
            if (weak != null && weak.get() != null) {
                setImage(weak.get(), info.media.url, iv);
            }
            holder.iv_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击图片事件
                    if (StringUtil.isNotNull(info.media.url) && info.media.url.contains("?")) {
                        if (listener != null) {
                            listener.onPictureClick(info.media.url.substring(0, info.media.url.indexOf("?")));
                        }
                    }
                    LxRequest.getInstance().readPost(context, info.id, "picture");
                }
            });
        } else if (info.media.media_type.equals("pictures")) {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.VISIBLE);
            holder.ll_video_all.setVisibility(View.GONE);
            holder.ll_audio_all.setVisibility(View.GONE);
            holder.iv_9grid.setListener(listener);
            // Spacing and show-all are set before setUrlList, which receives the picture list and
            // post id.
            holder.iv_9grid.setIsShowAll(false);//当传入的图片数大于9张时，是否全部显示
            holder.iv_9grid.setSpacing(5);//图片之间的间距
            holder.iv_9grid.setUrlList(info.media.pictures, info.id);
        } else if (info.media.media_type.equals("video")) {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.GONE);
            holder.ll_video_all.setVisibility(View.VISIBLE);
            holder.ll_audio_all.setVisibility(View.GONE);
            // The frame is width by two-thirds of width; a width of 930 gives 930 x 620.
            ParamsUtils.get().layoutParams(holder.ll_video_all, width, width * 2 / 3);

            // The thumbnail is the video url with the OSS snapshot suffix appended.
            holder.js_video.setThumb(info.media.video + Constants.OSS_VIDEO_SNAPSHOT);
            // Restores the saved playback position so playback can continue where it last paused.
            holder.js_video.seekToInAdvance = info.seekToInAdvance;
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(info.media.video);//缓存
            holder.js_video.setUp(proxyUrl, "", 0);
            holder.js_video.setCallback(new Jzvd.Callback() {
                @Override
                public void onClickScreen() {
                    // One full-screen dialog is created on first use and reused for every row. Its
                    // position reports are written back into the post and broadcast as
                    // "update_posts".
                    if (dialogVideoPlay == null) {
                        dialogVideoPlay = new DialogVideoPlay(context);
                    }
                    dialogVideoPlay.setUp(info.media.video, holder.js_video.seekToInAdvance);
                    dialogVideoPlay.setInterfaceListener(new DialogVideoPlay.OnInterfaceListener() {
                        @Override
                        public void onCurrentPosition(long currentPosition) {
                            info.seekToInAdvance = currentPosition;
                            EventBus.getDefault().post(new IEvent("update_posts", info));
                        }
                    });
                    dialogVideoPlay.show();
                }

                @Override
                public void onClickStart() {
                    // Starting playback in this row first pauses the previously tracked player
                    // when it is in state 4. The row then becomes the tracked one, stamped with
                    // this post's id and seek position.
                    if (js_video != null && js_video.state == 4) {
                        autoStopItem(js_video);
                    }
                    holder.js_video.id_2 = info.id;
                    holder.js_video.seekToInAdvance = info.seekToInAdvance;
                    js_video = holder.js_video;
                }
            });
        } else if (info.media.media_type.equals("voice")) {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.GONE);
            holder.ll_video_all.setVisibility(View.GONE);
            holder.ll_audio_all.setVisibility(View.VISIBLE);
            if (weak != null && weak.get() != null) {
                setImage(weak.get(), info.media.url, holder.iv_bg_audio);
            }
            // With come_form 1 no click handler is set here. The bind-time position is passed as
            // the row identity that playMusic compares with last_index.
            if (come_form != 1) {
                holder.ll_audio_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic(holder.iv_playing, info.media.voice, position);
                        LxRequest.getInstance().readPost(context, info.id, "voice");
                    }
                });
            }
        } else {
            holder.ll_single_all.setVisibility(View.GONE);
            holder.iv_9grid.setVisibility(View.GONE);
            holder.ll_video_all.setVisibility(View.GONE);
            holder.ll_audio_all.setVisibility(View.GONE);
        }

        //技能
        if ("Y".equals(info.is_skill)) {
            holder.ll_skill.setVisibility(View.VISIBLE);
            holder.tv_skill.setText(info.skill.title);
            // The price line is built as price + "币/" + unit__desc.
            holder.tv_unit.setText(info.skill.price + "币/" + info.skill.unit__desc);
        } else {
            holder.ll_skill.setVisibility(View.GONE);
        }

        // The skill tap handler is set even when the skill section is hidden.
        holder.ll_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onSkill(info);
                }
            }
        });

        //最热评论
        if ("Y".equals(info.is_hot_review)) {
            holder.lv_hotuser.setVisibility(View.VISIBLE);
            // A new hot-comment adapter is created on each bind. A tap on any comment reports the
            // whole post through onComment and ignores which InfoComment was tapped.
            holder.hotUserAdapter = new AdapterHotUser(imgSpan, info.hotuser, context);
            holder.hotUserAdapter.setInterfaceListener(new AdapterHotUser.OnInterfaceListener() {
                @Override
                public void onComment(InfoComment infoComment) {
                    if (mOnInterfaceListener != null) {
                        mOnInterfaceListener.onComment(info);
                    }
                }
            });
            holder.lv_hotuser.setAdapter(holder.hotUserAdapter);
        } else {
            holder.lv_hotuser.setVisibility(View.GONE);
        }

        // Each counter shows its number unless it is empty or "0", in which case a fixed label is
        // shown. For example, transmit_num "12" shows 12, and "0" shows 分享.
        if (!StringUtil.isNull(info.transmit_num) && !"0".equals(info.transmit_num)) {
            holder.tv_share.setText(info.transmit_num);
        } else {
            holder.tv_share.setText("分享");
        }
        if (!StringUtil.isNull(info.comment_num) && !"0".equals(info.comment_num)) {
            holder.tv_comment.setText(info.comment_num);
        } else {
            holder.tv_comment.setText("评论");
        }
        setLike(info.is_liked, holder.iv_likes, holder.tv_likes);
        if (!StringUtil.isNull(info.liked_num) && !"0".equals(info.liked_num)) {
            holder.tv_likes.setText(info.liked_num);
        } else {
            holder.tv_likes.setText("点赞");
        }
        if (!StringUtil.isNull(info.reward_num) && !"0".equals(info.reward_num)) {
            holder.tv_gratuity.setText(info.reward_num);
        } else {
            holder.tv_gratuity.setText("打赏");
        }
        // This block runs after the type branch, so with come_form 1 it hides ll_concern even
        // where the type branch showed it.
        if (come_form == 1) {
            // The review label appears only while check_status is "wait".
            if ("wait".equals(info.check_status)) {
                holder.tv_post_status.setVisibility(View.VISIBLE);
                holder.tv_post_status.setText(info.check_status__desc);
            } else {
                holder.tv_post_status.setVisibility(View.GONE);
            }
            if ("Y".equals(info.can_delete)) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
            holder.ll_concern.setVisibility(View.GONE);
            holder.iv_set_roof.setVisibility(View.GONE);
        } else {
            holder.tv_post_status.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
            // The pinned icon is never shown for type 1.
            if ("Y".equals(info.is_setroof) && type != 1) {//置顶
                holder.iv_set_roof.setVisibility(View.VISIBLE);
            } else {
                holder.iv_set_roof.setVisibility(View.GONE);
            }
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onDelete(info);
                }
            }
        });

        //分享
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onShare(info);
                }
            }
        });

        //打赏
        holder.ll_gratuity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onGratuity(info);
                }
            }
        });

        //评论
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onComment(info);
                }
            }
        });

        //点赞
        holder.ll_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    mOnInterfaceListener.onLikes(info);
                }
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInterfaceListener != null) {
                    // Before opening details, a video post copies the player's current seek
                    // position into the post so the details screen gets it.
                    if (info.media != null && info.media.media_type.equals("video")) {
                        if (holder.js_video != null) {
                            info.seekToInAdvance = holder.js_video.seekToInAdvance;
                        }
                    }
                    mOnInterfaceListener.onDetails(info);
                }
            }
        });

        // The last row gets the bottom spacer except when come_form is 1.
        if (position == lists.size() - 1 && come_form != 1) {
            holder.view_empty.setVisibility(View.VISIBLE);
        } else {
            holder.view_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Handles auto-play for the row at position, with view as that row's root. It does nothing
     * when isCheck is false or position is outside the list.
     */
    public void autoPlayItem(View view, int position) {
        if (!isCheck) {
            return;
        }
        if (position >= 0 && position < lists.size()) {
            final InfoPostsList info = lists.get(position);
            if (info.media != null && info.media.media_type.equals("video")) {
                // Another post's video that is in state 4 is paused and its position saved before
                // this row takes over.
                if (js_video != null && js_video.state == 4 && js_video.id_2 != info.id) {
                    autoStopItem(js_video);
                }
                try {
                    // Replaces the tracked player with this row's player, or with null if the view
                    // has none.
                    js_video = view.findViewById(R.id.js_video);
                } catch (Exception e) {
                }
                if (js_video != null) {
                    js_video.id_2 = info.id;
                    js_video.seekToInAdvance = info.seekToInAdvance;
                    // Nothing more happens when the player is already in state 4.
                    if (js_video.state != 4) {
                        String video_auto_play = SharedPreferencesUtil.getPrefString(context,
                                "video_auto_play", "wifi");
                        // The preference defaults to "wifi". With "wifi" and a connection type
                        // other than 1, only a one-time prompt can appear; with "wifi" and type 1,
                        // or any value other than "close", playback starts directly.
                        if ("wifi".equals(video_auto_play) && PhoneInfo.connNetType(context) != 1) {
                            isFirstInActivity = SharedPreferencesUtil.getPrefBoolean(context,
                                    "video_first_play", true);
                            if (isFirstInActivity) {
                                // Choosing auto-play in the prompt starts this row's video and
                                // records a video read.
                                DialogVideoPlaySet dialog = new DialogVideoPlaySet(LXUtils.getParent(context),
                                        new DialogVideoPlaySet.OnInterfaceListener() {
                                            @Override
                                            public void onAutoPlay() {
                                                js_video.autoPlayVideo();
                                                LxRequest.getInstance().readPost(
                                                        context, info.id, "video");
                                            }
                                        });
                                if (!context.isFinishing()) {
                                    dialog.show();
                                }
                                // The flag is stored as false right after the first prompt. From
                                // then on, the "wifi" setting on a connection type other than 1
                                // neither prompts nor plays.
                                isFirstInActivity = false;
                                SharedPreferencesUtil.setPrefBoolean(context,
                                        "video_first_play", false);
                            }
                        } else if (!"close".equals(video_auto_play)) {
                            js_video.autoPlayVideo();
                            LxRequest.getInstance().readPost(context, info.id, "video");
                        }
                    }
                }
            } else {
                //滑动过程中如果前一个position是视频播放状态，就让它暂停
                if (js_video != null && js_video.state == 4) {
                    autoStopItem(js_video);
                }
            }
        }
    }

    //停止play的Item
    public void autoStopItem(JzvdStd js_video) {
        // The parameter hides the field of the same name, and the field is not cleared here. Every
        // list entry whose id equals the player's id_2 gets its seek position saved, the player
        // paused and an "update_posts" event posted.
        for (int index = 0; index < lists.size(); index++) {
            if (js_video != null && js_video.id_2 == lists.get(index).id) {
                lists.get(index).seekToInAdvance = js_video.seekToInAdvance;
                js_video.pauseVideo();
                EventBus.getDefault().post(new IEvent("update_posts", lists.get(index)));
            }
        }
    }

    /**
     * Pauses and stops tracking only when the tracked player belongs to post id_2; any other id
     * leaves it untouched.
     */
    public void stopJzvdStd(int id_2) {
        if (js_video != null && js_video.id_2 == id_2) {
            js_video.pauseVideo();
            js_video = null;
        }
    }

    @SuppressLint("CheckResult")
    public void setImage(Context context, @Nullable Object url, ImageView imageView) {
        // A loading placeholder shows during the load and a failure image replaces it on error.
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(R.mipmap.ic_img_loading).error(R.mipmap.ic_statue_fail);
        // An exception thrown while starting the load, such as one from Glide.with, is printed
        // instead of ending the bind.
        try {
            Glide.with(context).load(url).apply(mRequestOptions).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Row views bound by the generated ViewBinding class, plus two per-row helpers set in code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_all)
        RelativeLayout layout_all;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.ll_moments)
        LinearLayout ll_moments;
        @BindView(R.id.tv_moments_title)
        TextView tv_moments_title;
        @BindView(R.id.ll_lottery)
        LinearLayout ll_lottery;
        @BindView(R.id.tv_lottery)
        TextView tv_lottery;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_seat)
        ImageView iv_seat;
        @BindView(R.id.tv_userName)
        TextView tv_userName;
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
        @BindView(R.id.ll_concern)
        LinearLayout ll_concern;
        @BindView(R.id.tv_concern)
        TextView tv_concern;
        @BindView(R.id.ll_content)
        RelativeLayout ll_content;
        @BindView(R.id.tv_topic_title)
        TextView tv_topic_title;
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
        RoundedImageView iv_bg_audio;
        @BindView(R.id.iv_playing)
        ImageView iv_playing;
        @BindView(R.id.ll_skill)
        LinearLayout ll_skill;
        @BindView(R.id.tv_skill)
        TextView tv_skill;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.lv_hotuser)
        LXListView lv_hotuser;

        @BindView(R.id.ll_share)
        LinearLayout ll_share;
        @BindView(R.id.tv_share)
        TextView tv_share;
        @BindView(R.id.ll_gratuity)
        LinearLayout ll_gratuity;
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
        @BindView(R.id.tv_gratuity)
        TextView tv_gratuity;
        @BindView(R.id.tv_post_status)
        TextView tv_post_status;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.iv_set_roof)
        ImageView iv_set_roof;

        @BindView(R.id.view_empty)
        View view_empty;
        @BindView(R.id.top)
        View top;

        //最热评论列表的适配器
        AdapterHotUser hotUserAdapter;

        /**
         * Taken from iv_playing's background when the holder is built.
         */
        AnimationDrawable playingAnimation;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the next line, because iv_playing is null until bind runs.
            ButterKnife.bind(this, itemView);
            // Requires iv_playing's background to be an AnimationDrawable or null; any other
            // drawable makes this cast throw.
            playingAnimation = (AnimationDrawable) iv_playing.getBackground();
        }
    }

    /**
     * Shows the group title bar only for topic posts and hides it otherwise, whatever the caller
     * set before.
     */
    public void checkTopic(ViewHolder holder, InfoPostsList mInfoPostsList) {
        if ("Y".equals(mInfoPostsList.is_topic)) {
            holder.ll_moments.setVisibility(View.VISIBLE);
            holder.tv_moments_title.setText(mInfoPostsList.group_title);
        } else {
            holder.ll_moments.setVisibility(View.GONE);
        }
    }

    private void setBadge(Context context, ViewHolder holder, InfoPostsList info) {
        // Age is parsed from its string form with 0 as the fallback, so a missing or non-numeric
        // age passes 0 to checkSexAge.
        int age = LXUtils.getInteger("" + info.age, 0);
        ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, info.sex, age);
        holder.iv_official.setVisibility("Y".equals(info.is_authority) ? View.VISIBLE : View.GONE);
        // The VIP badge is visible only with a thumbnail, but its image and text are set either
        // way.
        holder.ll_vip.setVisibility(StringUtil.isNotNull(info.vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, info.vip_thumb, holder.iv_vip);
        holder.tv_vip.setText(info.vip_badge);
    }

    private void setLike(String like, ImageView iv_likes, TextView tv_likes) {
        // Only "Y" counts as liked; null or any other value gives the unliked icon and color.
        if ("Y".equals(like)) {
            iv_likes.setImageResource(R.drawable.icon_likes_y);
            tv_likes.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            iv_likes.setImageResource(R.drawable.icon_likes_n);
            tv_likes.setTextColor(context.getResources().getColor(R.color.color1));
        }
    }

    /**
     * Sizes the single-picture box from the image's own size, with W = width. Landscape up to 2:1
     * is full width, height min(2/3 W, W*h/w); wider is full width by W/2; portrait below 1:2 is
     * 2/3 W high and scaled wide; taller is 1/3 W by 2/3 W. With W=900: 800x600 gives 600 high,
     * 900x500 gives 500, 2000x800 gives 450, 600x900 gives 400x600 and 400x1000 gives 300x600. A
     * zero width never reaches a division.
     */
    private void setSinglePictureWH(RelativeLayout layout, InfoMedia info) {
        if (info.width >= info.height && info.width < info.height * 2.0f) {
            if (info.height > info.width * 2.0f / 3.0f) {
                int h = (int) (width * 2.0f / 3.0f);
                ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, h);
            } else {
                int h = width * info.height / info.width;
                ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, h);
            }
        } else if (info.width >= info.height * 2.0f) {
            int h = (int) (width / 2.0f);
            ParamsUtils.get().layoutParams(layout, ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else if (info.height > info.width && info.height < info.width * 2.0f) {
            int h = (int) (width * 2.0f / 3.0f);
            int w = info.width * h / info.height;
            ParamsUtils.get().layoutParams(layout, w, h);
        } else {
            int W = (int) (width * 2.0f / 3.0f);
            int w = (int) (W / 2.0f);
            ParamsUtils.get().layoutParams(layout, w, W);
        }
    }

    public void playMusic(final ImageView icon, String voice, int position) {
        // Rebuilds the player after stopMusic released it.
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (mediaPlayer != null) {
            // A second tap on the row that is playing stops it and its animation and returns. A
            // tap on that row while it is idle falls through and plays the clip again from the
            // start.
            if (position == last_index) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    if (icon != null) {
                        AnimationDrawable _animation = (AnimationDrawable)icon.getBackground();
                        if (_animation != null) {
                            _animation.stop();
                        }
                    }
                    return;
                }
            } else {
                // A different row first stops the previous row's animation, then becomes the
                // remembered row before the shared player is stopped.
                if (iv_play_last != null) {
                    AnimationDrawable _animation = (AnimationDrawable)iv_play_last.getBackground();
                    if (_animation != null) {
                        _animation.stop();
                    }
                }
                iv_play_last = icon;
                last_index = position;
                mediaPlayer.stop();
            }
            // reset returns the player to its idle state so a new data source can be set.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voice);
                mediaPlayer.prepareAsync();
                // Playback and the icon animation start only once asynchronous preparation reports
                // ready.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        if (icon != null) {
                            AnimationDrawable _animation = (AnimationDrawable)icon.getBackground();
                            if (_animation != null) {
                                _animation.start();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the clip ends, the row's animation stops; the icon is not null-checked here.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    AnimationDrawable animation = (AnimationDrawable)icon.getBackground();
                    animation.stop();
                }
            });
        }
    }

    /**
     * Dismisses the full-screen dialog, pauses the current video and saves its position, and stops
     * and releases the voice player and its animation. last_index is kept, so the next tap on the same row plays the clip
     * from the start.
     */
    public void stopMusic() {
        if (dialogVideoPlay != null) {
            dialogVideoPlay.dismiss();
        }
        if (js_video != null) {
            autoStopItem(js_video);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // A released player cannot be reused, so the field is cleared and playMusic creates a
            // new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (iv_play_last != null) {
            AnimationDrawable _animation = (AnimationDrawable)iv_play_last.getBackground();
            if (_animation != null) {
                _animation.stop();
            }
        }
    }

    /**
     * Replaces the single receiver for all row taps; while it is null, taps do nothing.
     */
    public void setInterfaceListener(OnInterfaceListener mListener) {
        this.mOnInterfaceListener = mListener;
    }

    /**
     * Each callback receives the bound post. onComment fires from both the comment button and any
     * hot-comment tap, and onDetails from the content text and the row body.
     */
    public interface OnInterfaceListener {
        void onMoments(InfoPostsList info);

        void onLottery(InfoPostsList info);

        void onUserInfo(InfoPostsList info);

        void onTopic(InfoPostsList info);

        void onSkill(InfoPostsList info);

        void onComment(InfoPostsList info);

        void onDetails(InfoPostsList info);

        void onConcern(InfoPostsList info);

        void onShare(InfoPostsList info);

        void onGratuity(InfoPostsList info);

        void onLikes(InfoPostsList info);

        void onDelete(InfoPostsList info);
    }
}
