/*
 * Binds a vertical list where each row shows one user profile read from a JSON array: a horizontal
 * pager of pictures and videos, a voice clip, badges, tags, price and action buttons.
 * onBindViewHolder gets the row's InfoUser through getDyDetail, which calls back at once, then
 * builds a MyPageAdapter whose pages are all inflated up front and stored on each InfoPlay. The
 * adapter keeps one shared reference to the video player of the current page, set on page changes
 * or by setHolderPlay and paused by playMusic. It also keeps one ManagedMediaPlayer for voice
 * clips, shared by every row. Video auto-play follows a stored preference through
 * setVideoPlayStatus, and user actions go to an OnInterfaceListener; until setInterfaceListener is
 * called, those clicks do nothing.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.InfoPlay;
import net.welvetec.mixin.bean.InfoUser;
import net.welvetec.mixin.dialog.DialogVideoPlaySet;
import net.welvetec.mixin.gift.LPOutManager;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PhoneInfo;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterDYVertical extends RecyclerView.Adapter<AdapterDYVertical.ViewHolder> {

    /**
     * Source rows; each index becomes an InfoUser through JsonUtils when it is bound, and a null
     * array gives zero items.
     */
    private JSONArray lists;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Scratch list that each bind refills with the row's play_url entries. MyPageAdapter copies
     * the entries into its own list, so clearing this list on the next bind does not empty pages
     * already built.
     */
    private List<InfoPlay> lists_recycler = new ArrayList<>();
    private String from_type = "";
    private String input_game = "";
    private String input_order_no = "";
    /**
     * Single audio player for every row's voice clip, created in init on the music stream.
     */
    private ManagedMediaPlayer mediaPlayer;
    private OnInterfaceListener listener;
    /**
     * Video player of the currently selected video page, or null after a picture page is selected;
     * playMusic pauses it before a voice clip starts.
     */
    private NiceVideoPlayer player = null;
    /**
     * Local copy of the stored "video_first_play" flag; setVideoPlayStatus reloads it from
     * preferences on each call, so this value is not the source of truth.
     */
    private boolean isFirstInActivity = true;
    private String my_account_id = "";
    /**
     * Numeric form of my_account_id, falling back to 0 through LXUtils.getInteger; passed to
     * ViewUtils.setViewBg when tag labels are styled.
     */
    private int my_id;
    /**
     * A value of "N" hides the chat button on every row except the viewer's own, which is hidden
     * anyway.
     */
    private String can_chat = "";
    /**
     * Compared with user.accid to hide the chat button on the viewer's own profile.
     */
    private String my_acc_id = "";
    /**
     * Used only to register each ViewHolder's gift container with LPOutManager.
     */
    private Handler handler;

    public AdapterDYVertical(Activity context, JSONArray lists, String from_type, String input_game, String input_order_no, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lists = lists;
        this.from_type = from_type;
        this.input_game = input_game;
        this.input_order_no = input_order_no;
        this.handler = handler;
        // init reads stored user info and creates the media player, so the activity context must
        // be usable when the adapter is constructed.
        init();
    }

    private void init() {
        my_account_id = LxStorageUtils.getUserInfo(context, "account_id");
        my_id = LXUtils.getInteger(my_account_id,0);
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        can_chat = LxStorageUtils.getUserInfo(context,"can_chat");
        // The IM account id is derived from the stored netease_accid through IMUtils.
        my_acc_id = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(context,"netease_accid"));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        return new ViewHolder(view);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The callback runs inside getDyDetail before it returns, so all binding below is finished
        // when onBindViewHolder returns. Every listener is set again on each bind because holders
        // are recycled for other positions.
        getDyDetail(lists, position, new JsonUtils.Callback() {
            @Override
            public void onCallback(Object object) {
                final InfoUser user = (InfoUser) object;
                if (StringUtil.isNotNull(user.voice)) {
                    holder.ll_audio.setVisibility(View.VISIBLE);
                    // voice_time is shown with a ″ suffix, so 12 becomes 12″.
                    holder.tv_audio_num.setText(user.voice_time + "″");
                } else {
                    holder.ll_audio.setVisibility(View.GONE);
                }

                holder.ll_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle: a tap while a clip is playing stops it, otherwise this
                        // row's clip starts (see playMusic).
                        playMusic(holder.iv_audio, user.voice);
                    }
                });

                // Chat is hidden on the viewer's own profile. On other profiles it is hidden only
                // when can_chat is exactly "N", so an empty value still shows it.
                if (my_acc_id.equals(user.accid)) {
                    holder.tv_chat.setVisibility(View.GONE);
                } else {
                    if ("N".equals(can_chat)) {
                        holder.tv_chat.setVisibility(View.GONE);
                    } else {
                        holder.tv_chat.setVisibility(View.VISIBLE);
                    }
                }

                holder.tv_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The guards run in order: fast repeated taps are dropped first, then the
                        // tourist check may stop the action, then a missing accid shows a toast
                        // instead of opening the chat.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        if (TouristUtils.get().checkGoNext(context, "finish", "")) {
                            return;
                        }

                        if (StringUtil.isNull(user.accid)) {
                            ToastUtils.toastShort("聊一聊失败");
                            return;
                        }

                        MessageP2PActivity.start(context, user.accid);
                    }
                });

                // The row's media list replaces whatever the previous bind left here, just before
                // a new MyPageAdapter copies it.
                lists_recycler.clear();
                lists_recycler.addAll(user.play_url);
                // On each page switch any playing video is released first, then the new current
                // page is examined: a video page with a built view becomes player and gets the
                // auto-play rules, and a picture page clears player.
                holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Uses the pager's current item rather than the position argument passed
                        // to the callback.
                        int poition = holder.viewPager.getCurrentItem();
                        try {
                            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (holder.adapter != null) {
                            InfoPlay play = holder.adapter.list.get(poition);
                            if ("video".equals(play.type)) {
                                // Returning here leaves player pointing at the previous video,
                                // since it is only reassigned below.
                                if (play.view == null) {
                                    return;
                                }
                                try {
                                    player = play.view.findViewById(R.id.video_view_nice);
                                } catch (Exception e) {

                                }
                                if (player != null) {
                                    setVideoPlayStatus(player);
                                }
                            } else {
                                player = null;
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // A new pager adapter is built on every bind, so all pages of the row are inflated
                // again. Selecting item 0 here does not start playback; setHolderPlay applies the
                // play rules to a holder's current page.
                holder.adapter = new MyPageAdapter(lists_recycler);
                holder.viewPager.setAdapter(holder.adapter);
                holder.viewPager.setCurrentItem(0);

                holder.tv_nickname.setText(user.nickname);
                LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, user.privilege);
                holder.tv_play_desc.setText(user.approve_description);
                String price;
                // With price 30 and unit "h", the text is "30币/h"; when activity_type_desc is "x",
                // it becomes "30币/h(x)".
                if (StringUtil.isNotNull(user.activity_type_desc)){
                    price = user.price + "币/" + user.unit + "(" + user.activity_type_desc + ")";
                }else {
                    price = user.price + "币/" + user.unit;
                }
                holder.tv_price.setText(price);

                // 设置性别年龄
                setBadge(holder, user);

                // is_listened of "N" selects the in-service status, and is_appointed then chooses
                // between the two booking labels. Any other is_listened value shows the available
                // status with the order label.
                if ("N".equals(user.is_listened)) {
                    holder.tv_online_status.setText("服务中");
                    holder.tv_play_mode.setText("N".equals(user.is_appointed) ? "预约" : "已预约");
                }else {
                    holder.tv_online_status.setText("可约");
                    holder.tv_play_mode.setText("约玩");
                }

                //座驾设置
                LXUtils.setImageCircle(context, user.seat, holder.im_seat);
                // The white view is shown only when the user has no seat image.
                if (StringUtil.isNotNull(user.seat)) {
                    holder.view_white.setVisibility(View.GONE);
                } else {
                    holder.view_white.setVisibility(View.VISIBLE);
                }

                LXUtils.setImageCircle(context, user.avatar, R.mipmap.ic_register_man, holder.im_head);
                holder.im_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserInfo(user);
                        }
                    }
                });


                // Only a concern_status equal to "关注" shows the followed icon; any other value,
                // including null, shows the add icon.
                if ("关注".equals(user.concern_status)) {
                    LXUtils.setImageCircle(context, R.drawable.ic_concern_ed, holder.iv_concern);
                } else {
                    LXUtils.setImageCircle(context, R.drawable.ic_concern_add, holder.iv_concern);
                }

                holder.iv_concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TouristUtils.get().checkGoNext(context, "finish", "")) {
                            return;
                        }

                        if (listener != null) {
                            listener.onConcern(user);
                        }
                    }
                });

                holder.iv_gratuity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TouristUtils.get().checkGoNext(context, "finish", "")) {
                            return;
                        }

                        if (listener != null) {
                            listener.onGratuity(user);
                        }
                    }
                });

                // user.tag is read without a null check. At most three tags are shown and any
                // beyond the third are ignored. Unused labels are INVISIBLE rather than GONE, so
                // they keep their layout space. Each shown label is styled by setViewBg with the
                // row position and its index 1 to 3; for example, two tags style labels 1 and 2
                // and hide label 3.
                String[] tag = user.tag;
                if (tag.length == 0) {
                    holder.tv_label_1.setVisibility(View.INVISIBLE);
                    holder.tv_label_2.setVisibility(View.INVISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);
                } else if (tag.length == 1) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.INVISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);

                    holder.tv_label_1.setText(tag[0]);
                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1,true);
                } else if (tag.length == 2) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.VISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);

                    holder.tv_label_1.setText(tag[0]);
                    holder.tv_label_2.setText(tag[1]);
                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1,true);
                    ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2,true);
                } else if (tag.length >= 3) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.VISIBLE);
                    holder.tv_label_3.setVisibility(View.VISIBLE);

                    holder.tv_label_1.setText(tag[0]);
                    holder.tv_label_2.setText(tag[1]);
                    holder.tv_label_3.setText(tag[2]);
                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1,true);
                    ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2,true);
                    ViewUtils.setViewBg(holder.tv_label_3, context, my_id, position, 3,true);
                }

                // Order taps skip the tourist check that the follow and gift buttons make, and go
                // straight to the listener.
                holder.ll_go_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onToOrder(user);
                        }
                    }
                });
            }
        });

    }


    /**
     * A missing or non-numeric age is passed as 0.
     */
    private void setBadge(ViewHolder holder, InfoUser user) {
        ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, user.sex, LXUtils.getInteger(user.age, 0));
    }


    /**
     * @param callback 回调
     */
    private void getDyDetail(JSONArray lists, int position, JsonUtils.Callback callback) {
        // The row is parsed again from the JSON array on every bind; nothing is cached between
        // binds.
        InfoUser user = JsonUtils.get().getDyDetail(lists, position);
        if (callback != null) {
            callback.onCallback(user);
        }
    }

    /**
     * Applies the auto-play rules to the page a holder currently shows. Null holders, pagers and
     * adapters are skipped, and a picture page clears player.
     */
    public void setHolderPlay(ViewHolder holder) {

        if (holder != null && holder.viewPager != null && holder.adapter != null) {
            int poition = holder.viewPager.getCurrentItem();

            int count = 0;
            if (holder.adapter.list != null) {
                count = holder.adapter.list.size();
            }
            // Guards an empty or shorter list; for an empty list, count is 0 and item 0 makes the
            // method return.
            if (poition >= count) {
                return;
            }
            InfoPlay play = holder.adapter.list.get(poition);
            if ("video".equals(play.type)) {
                if (play.view == null) {
                    return;
                }
                player = play.view.findViewById(R.id.video_view_nice);
                setVideoPlayStatus(player);
            } else {
                player = null;
            }
        }
    }


    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Looks up every view of the row layout once, when the holder is created. The pager adapter is
     * replaced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_nickname, tv_age, tv_play_desc, tv_label_1, tv_label_2, tv_label_3, tv_chat, tv_price, tv_online_status, tv_play_mode, tv_audio_num;
        private LinearLayout ll_sex, ll_go_play,ll_audio;
        private ImageView iv_sex, iv_audio, im_head, im_seat, iv_concern, iv_gratuity;
        private ViewPager viewPager;
        private View view_white;
        /**
         * Package-private, unlike the other view fields.
         */
        LinearLayout giftContainer;

        private MyPageAdapter adapter;

        public ViewHolder(View view) {
            super(view);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_age = view.findViewById(R.id.tv_age);
            tv_play_desc = view.findViewById(R.id.tv_play_desc);
            tv_label_1 = view.findViewById(R.id.tv_label_1);
            tv_label_2 = view.findViewById(R.id.tv_label_2);
            tv_label_3 = view.findViewById(R.id.tv_label_3);
            tv_chat = view.findViewById(R.id.tv_chat);
            tv_price = view.findViewById(R.id.tv_price);
            tv_online_status = view.findViewById(R.id.tv_online_status);
            ll_sex = view.findViewById(R.id.ll_sex);
            ll_go_play = view.findViewById(R.id.ll_go_play);
            tv_play_mode = view.findViewById(R.id.tv_play_mode);
            iv_sex = view.findViewById(R.id.iv_sex);
            iv_audio = view.findViewById(R.id.iv_audio);
            im_head = view.findViewById(R.id.im_head);
            ll_audio = view.findViewById(R.id.ll_audio);
            tv_audio_num = view.findViewById(R.id.tv_audio_num);
            im_seat = view.findViewById(R.id.im_seat);
            view_white = view.findViewById(R.id.view_white);
            viewPager = view.findViewById(R.id.view_pager);
            iv_concern = view.findViewById(R.id.iv_concern);
            iv_gratuity = view.findViewById(R.id.iv_gratuity);
            giftContainer = view.findViewById(R.id.ll_gift_container);
            // The gift container is registered once for each holder created, not on every bind, so
            // a recycled row keeps its registration.
            LPOutManager.addGiftContainer(context,giftContainer,handler);
        }
    }

    /**
     * Builds every page view in its constructor and stores each on its InfoPlay through
     * play.view(...). instantiateItem and destroyItem then only add and remove those stored views,
     * so no page is inflated on demand.
     */
    class MyPageAdapter extends PagerAdapter {
        public ArrayList<InfoPlay> list = new ArrayList<>();

        public MyPageAdapter(List<InfoPlay> lists) {
            list.clear();
            View pageView;
            for (int i = 0; i < lists.size(); i++) {
                // Inflated with no parent; the view is attached later by instantiateItem.
                pageView = inflater.inflate(R.layout.item_child_view_pager, null);
                LinearLayout ll_video = pageView.findViewById(R.id.ll_video);
                ImageView img_thumb = pageView.findViewById(R.id.img_thumb);
                NiceVideoPlayer player = pageView.findViewById(R.id.video_view_nice);
                InfoPlay play = lists.get(i);

                // Entries whose type is neither "pic" nor "video" are still added to the list, but
                // play.view is not called for them here.
                if ("pic".equals(play.type)) {
                    LXUtils.setImage(context, play.url, img_thumb);
                    ll_video.setVisibility(View.GONE);
                    img_thumb.setVisibility(View.VISIBLE);
                    play.view(pageView, null);
                } else if ("video".equals(play.type)) {
                    // The video URL is passed through StringUtil.parseVideoUrl and then through
                    // the application's proxy before setUp, and the page shows the video layout
                    // instead of the thumbnail.
                    player.setUp(LXApplication.getProxy(context).getProxyUrl(StringUtil.parseVideoUrl(play.url)), null);
                    ll_video.setVisibility(View.VISIBLE);
                    img_thumb.setVisibility(View.GONE);
                    TxVideoPlayerController controller = new TxVideoPlayerController(context);
                    play.view(pageView, controller);
                }
                list.add(play);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * The index is taken modulo the list size; for a size of 3, position 4 maps to entry 1.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) view);
            pViewPager.removeView(list.get(position % list.size()).view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged
            // and rebuild it.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // Any exception from adding the view is ignored, and the stored view is still returned
            // as the page key, which matches the identity check in isViewFromObject.
            try {
                ViewPager pViewPager = ((ViewPager) view);
                pViewPager.addView(list.get(position % list.size()).view, 0);
            } catch (Exception e) {
            }
            return list.get(position % list.size()).view;
        }

    }

    /**
     * Reads "video_auto_play", defaulting to "wifi". With "wifi", the video starts when
     * connNetType returns 1. On any other network it starts only through the dialog, and only the
     * first time; after that the stored flag is false, so later calls neither start the video nor
     * show the dialog. "close" never starts it, and any other value always starts it.
     */
    public void setVideoPlayStatus(final NiceVideoPlayer videoPlayer) {
        String video_auto = SharedPreferencesUtil.getPrefString(context, "video_auto_play", "wifi");
        if ("wifi".equals(video_auto)) {       //默认  wifi下播放
            if (PhoneInfo.connNetType(context) != 1) {
                isFirstInActivity = SharedPreferencesUtil.getPrefBoolean(context, "video_first_play", true);
                if (isFirstInActivity) {
                    DialogVideoPlaySet dialogVideoPlay = new DialogVideoPlaySet(LXUtils.getParent(context), new DialogVideoPlaySet.OnInterfaceListener() {
                        @Override
                        public void onAutoPlay() {
                            videoPlayer.start();
                        }
                    });
                    // The dialog is not shown while the activity is finishing, but the first-play
                    // flag is still cleared below.
                    if (!context.isFinishing()) {
                        dialogVideoPlay.show();
                    }
                    isFirstInActivity = false;
                    SharedPreferencesUtil.setPrefBoolean(context, "video_first_play", false);
                }
            } else {
                videoPlayer.start();
            }
        } else if ("close".equals(video_auto)) {      // 禁止播放
            return;
        } else {
            videoPlayer.start();
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row's actions, each given the row's InfoUser.
     */
    public interface OnInterfaceListener {

        // 约TA
        void onToOrder(InfoUser user);

        // 个人信息
        void onUserInfo(InfoUser user);

        // 关注
        void onConcern(InfoUser user);

        // 礼物打赏
        void onGratuity(InfoUser user);

    }

    /**
     * Pauses the current video first so voice and video do not play together. imageView's
     * background must be an AnimationDrawable, or the casts below throw.
     */
    public void playMusic(final ImageView imageView, String record) {
        if (player != null) {
            player.pause();
        }
        // A tap while any clip is playing, from this row or another, only stops it and restores
        // the icon; it does not start the new clip.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (imageView != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                imageView.setBackground(null);
                imageView.setBackgroundResource(R.drawable.animation_voice_left);
            }
            return;
        } else {
            // reset returns the player to its idle state, so a new data source can be set after
            // the previous clip.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(record);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback and the icon animation begin only once asynchronous preparation
                        // completes.
                        mp.start();
                        if (imageView != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    }
                });

            } catch (IOException e) {
                // On an IOException the stack trace is printed and nothing plays.
                e.printStackTrace();
            }
        }

        // When the clip ends, the animation stops and the background is set again to
        // animation_voice_left, ready for the next tap.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (imageView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    imageView.setBackground(null);
                    imageView.setBackgroundResource(R.drawable.animation_voice_left);
                }
            }
        });

    }

    /**
     * Stops the shared voice player without touching the icon animation or the video player.
     */
    public void stopMusic() {
        Log.d("tag", "stop");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }


}
