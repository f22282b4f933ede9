/*
 * Feeds a pager of match cards from a JSON array: each entry is either a "loading" placeholder
 * with a stepping animation or a user card with avatar, seat image, nickname, sex and age, up to
 * three tags, order count, rating, price, note and an optional voice clip. mViews runs parallel to
 * mData and holds each page's CardView only while that page is instantiated, which getCardViewAt
 * exposes together with a base elevation taken from the first inflated card. One shared
 * ManagedMediaPlayer plays the voice clips, and last_index plus the two remembered ImageViews tie
 * the current clip to its card's icons so that switching cards resets the old card. Report taps
 * and taps elsewhere on a card are forwarded to an optional OnInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class MatchCardPagerAdapter extends PagerAdapter implements MatchCardAdapter {

    /**
     * Card entries in page order; its size is the page count, and every add or remove also changes
     * mViews at the same index so both lists stay the same length.
     */
    private JSONArray mData;

    /**
     * One slot per mData entry: instantiateItem fills the slot and destroyItem sets it back to
     * null, so null means the page is not currently built.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first card is inflated, then holds that card's elevation from the layout.
     */
    private float mBaseElevation;

    private Context    context;
    /**
     * Bound to the main looper so the loading animation steps run on the UI thread.
     */
    public  Handler    handler = new Handler(Looper.getMainLooper());
    /**
     * A single player shared by every card, so starting one clip always replaces the previous one.
     */
    private ManagedMediaPlayer mediaPlayer;
    private OnInterfaceListener listener;
    /**
     * -1 matches no position, so the first playMusic call always goes through the branch for a new
     * card.
     */
    private int last_index = -1;//上一次播放的音频
    /**
     * Ring animation view and status icon of the card whose clip was last started; they are reset
     * when another card plays or stopMusic runs.
     */
    private ImageView im_play_last;
    private ImageView im_voice_status_last;

    public MatchCardPagerAdapter(Context context) {
        this.context = context;
        mData = new JSONArray();
        mViews = new ArrayList<>();

        // Created once per adapter and reused for every clip through reset and setDataSource.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    /**
     * The null slot is pushed first so instantiateItem's mViews.set for this position has an index
     * to write to; without it set would throw. The pager is not notified here, so the caller must
     * call notifyDataSetChanged.
     */
    public void addCardItem(JSONObject data) {
        mViews.add(null);
        mData.add(data);
    }

    /**
     * Removes the entry at currentItem from both lists and ignores an index at or past the end;
     * later entries shift down one place.
     */
    public void removeLastCardItem(int currentItem) {
        if (currentItem < mData.size()) {
            mViews.remove(currentItem);
            mData.remove(currentItem);
        }
    }

    /**
     * Appends each element of jsonArray in order, with one empty view slot for each.
     */
    public void addCardAll(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            mViews.add(null);
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            mData.add(jsonObject);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        if (position < mViews.size()) {
            return mViews.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_match_card_pager, container, false);
        container.addView(view);
        bind(view, position);
        CardView cardView = (CardView) view.findViewById(R.id.layout);
        // Read only while still 0, so the first card's elevation becomes the base for all cards.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation is the base elevation multiplied by MAX_ELEVATION_FACTOR, leaving
        // room for the card to be raised above its base.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Requires a slot at this position, which addCardItem and addCardAll provide.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A "type" of "loading" shows the placeholder; any other value, or none, shows the user data.
     */
    private void bind(View view, int position) {
        FrameLayout ll_data = (FrameLayout) view.findViewById(R.id.ll_data);//数据展示
        FrameLayout ll_loading = (FrameLayout) view.findViewById(R.id.ll_loading);//加载中
        JSONObject data = JsonUtils.getJsonObject(mData, position);
        String type = JsonUtils.getJsonString(data, "type");
        if ("loading".equals(type)) {
            ll_loading.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            bindLoading(view);
        } else {
            ll_loading.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
            bindData(view, data, position);
        }
    }

    /**
     * 加载中
     */
    private void bindLoading(View view) {
        ImageView iv_statue_load = (ImageView) view.findViewById(R.id.iv_statue_load);
        final ImageView loading = (ImageView) view.findViewById(R.id.iv_loading);
        LXUtils.setImage(context, R.mipmap.ic_statue_load, R.drawable.ic_null, iv_statue_load);
        initLoading(loading);
    }

    /**
     * Reads the card's fields from its JSON object and fills the views; the position and
     * account_id are also passed to ViewUtils.setViewBg to choose each tag's background.
     */
    private void bindData(View view, final JSONObject data, final int position) {
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView iv_seat_thumb = (ImageView) view.findViewById(R.id.iv_seat_thumb);//座位图
        ImageView iv_report = (ImageView) view.findViewById(R.id.iv_report);//举报

        TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);//用户昵称
        LinearLayout ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);//用户性别年龄
        ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex);//用户性别年龄
        TextView tv_age = (TextView) view.findViewById(R.id.tv_age);//用户性别年龄

        LinearLayout ll_label = (LinearLayout) view.findViewById(R.id.ll_label);//标签列表
        TextView tv_label_1 = (TextView) view.findViewById(R.id.tv_label_1);//标签1
        TextView tv_label_2 = (TextView) view.findViewById(R.id.tv_label_2);//标签2
        TextView tv_label_3 = (TextView) view.findViewById(R.id.tv_label_3);//标签3

        TextView tv_handle_num = (TextView) view.findViewById(R.id.tv_handle_num);//已服务单数
        TextView tv_star = (TextView) view.findViewById(R.id.tv_star);//评分
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);//价格
        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);//价格单位
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        final FrameLayout ll_voice_all = (FrameLayout) view.findViewById(R.id.ll_voice_all);//语音播放布局
        final ImageView im_voice_playing = (ImageView) view.findViewById(R.id.im_voice_playing);//播放动画
        final ImageView im_voice_status = (ImageView) view.findViewById(R.id.im_voice_status);//播放状态图标
        TextView tv_music_time = (TextView) view.findViewById(R.id.tv_music_time);

        int account_id = JsonUtils.getJsonInteger(data, "account_id");
        final String avatar = JsonUtils.getJsonString(data, "avatar");//头像
        String seat = JsonUtils.getJsonString(data, "seat");
        String nickname = JsonUtils.getJsonString(data, "nickname");//昵称
        int age = JsonUtils.getJsonInteger(data, "age");//年龄
        String sex = JsonUtils.getJsonString(data, "sex");//性别
        JSONArray tags = JsonUtils.getJsonArray(data, "tags");//标签数组
        int handle_num = JsonUtils.getJsonInteger(data, "handle_num");//处理数量
        String star = JsonUtils.getJsonString(data, "star");//星级
        String price = JsonUtils.getJsonString(data, "price");//价格
        String unit_desc = JsonUtils.getJsonString(data, "unit_desc");//价格单位
        JSONObject rob_voice_info = JsonUtils.getJsonObject(data, "rob_voice_info");
        final String url = JsonUtils.getJsonString(rob_voice_info, "url");//语音url
        String time = JsonUtils.getJsonString(rob_voice_info, "time");//语音时间
        String rob_text = JsonUtils.getJsonString(data, "rob_text");


        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 60, true), R.drawable.ic_register_man, iv_avatar);
        LXUtils.setImage(context, LXUtils.convertUrl(seat, 82, true), R.drawable.ic_null, iv_seat_thumb);

        tv_nickname.setText(nickname);
        ViewUtils.checkSexAge(ll_sex, iv_sex, tv_age, sex, age);
        // An order count of 0 shows the waiting-for-first-order text; 5, for example, becomes
        // "已服务5单".
        if (handle_num == 0) {
            tv_handle_num.setText("期待首单中");
        } else {
            tv_handle_num.setText("已服务" + handle_num + "单");
        }
        tv_star.setText("评价：" + star);
        tv_price.setText(price);
        // The unit text gets the coin prefix, so the price reads as amount per unit.
        tv_unit.setText("币/" + unit_desc);

        // An empty tag array hides the whole tag row; otherwise one, two or three labels are
        // shown, and tags after the third are not displayed.
        if (tags.size() == 0) {
            ll_label.setVisibility(View.GONE);
        } else {
            ll_label.setVisibility(View.VISIBLE);
            if (tags.size() == 0) {
                tv_label_1.setVisibility(View.GONE);
                tv_label_2.setVisibility(View.GONE);
                tv_label_3.setVisibility(View.GONE);
            } else if (tags.size() == 1) {
                tv_label_1.setVisibility(View.VISIBLE);
                tv_label_2.setVisibility(View.GONE);
                tv_label_3.setVisibility(View.GONE);
                tv_label_1.setText(JsonUtils.getJsonString(tags, 0));

                // The last argument to setViewBg is the 1-based label slot, so each of the three
                // labels can get its own background.
                ViewUtils.setViewBg(tv_label_1,context,account_id,position,1,false);

            } else if (tags.size() == 2) {

                tv_label_1.setVisibility(View.VISIBLE);
                tv_label_2.setVisibility(View.VISIBLE);
                tv_label_3.setVisibility(View.GONE);
                tv_label_1.setText(JsonUtils.getJsonString(tags, 0));
                tv_label_2.setText(JsonUtils.getJsonString(tags, 1));

                ViewUtils.setViewBg(tv_label_1,context,account_id,position,1,false);
                ViewUtils.setViewBg(tv_label_2,context,account_id,position,2,false);
            } else if (tags.size() >= 3) {

                tv_label_1.setVisibility(View.VISIBLE);
                tv_label_2.setVisibility(View.VISIBLE);
                tv_label_3.setVisibility(View.VISIBLE);

                tv_label_1.setText(JsonUtils.getJsonString(tags, 0));
                tv_label_2.setText(JsonUtils.getJsonString(tags, 1));
                tv_label_3.setText(JsonUtils.getJsonString(tags, 2));

                ViewUtils.setViewBg(tv_label_1,context,account_id,position,1,false);
                ViewUtils.setViewBg(tv_label_2,context,account_id,position,2,false);
                ViewUtils.setViewBg(tv_label_3,context,account_id,position,3,false);
            }
        }

        // The note row appears only when rob_text passes StringUtil.isNotNull.
        if (StringUtil.isNotNull(rob_text)) {
            tv_note.setVisibility(View.VISIBLE);
            tv_note.setText(rob_text);
        } else {
            tv_note.setVisibility(View.GONE);
        }

        // The voice row appears only when a clip url exists; the length is shown in seconds, so
        // "12" becomes "12s".
        if (StringUtil.isNotNull(url)) {
            ll_voice_all.setVisibility(View.VISIBLE);
            tv_music_time.setText(time + "s");
            ll_voice_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastClick reports as too quick are dropped, so a
                    // double tap does not toggle playback twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    playMusic(im_voice_status, im_voice_playing, url, position);
                }
            });
        } else {
            ll_voice_all.setVisibility(View.GONE);
        }
        // The report icon has its own listener, so taps on it go to onReport and not to the card's
        // onUserInfo.
        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onReport(data);
                }
            }
        });

        // A tap anywhere else on the card passes the same JSON object to onUserInfo.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onUserInfo(data);
                }
            }
        });

    }

    /**
     * 加载动画
     */
    private void initLoading(final ImageView view) {
        // Cycles four states every 500 ms: hidden, then frames 1, 2 and 3, so one full loop takes
        // 2 s. The task re-posts itself after each step. Each loading card keeps its own step
        // count, and its task stops while the card is detached from the window.
        final Runnable task = new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                if (step % 4 == 0) {
                    view.setVisibility(View.INVISIBLE);
                } else if (step % 4 == 1) {
                    view.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, R.drawable.ic_loading1, R.drawable.ic_null, view);
                } else if (step % 4 == 2) {
                    view.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, R.drawable.ic_loading2, R.drawable.ic_null, view);
                } else {
                    view.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, R.drawable.ic_loading3, R.drawable.ic_null, view);
                }
                step++;
                handler.postDelayed(this, 500);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps a single copy of the task queued when the view is
                // attached again, so the animation does not speed up.
                handler.removeCallbacks(task);
                handler.post(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(task);
            }
        });
        // Also started here because the page is added to the container before bind runs, so the
        // view may already be attached and no attach callback would fire for it.
        handler.post(task);
    }


    /**
     * 播放音频
     */
    public void playMusic(int position) {
        if (position >= mData.size()) {
            return;
        }

        JSONObject data = JsonUtils.getJsonObject(mData, position);
        JSONObject rob_voice_info = JsonUtils.getJsonObject(data, "rob_voice_info");
        String url = JsonUtils.getJsonString(rob_voice_info, "url");//语音url
        CardView cardViewOutRing = getCardViewAt(position);
        if (cardViewOutRing != null) {
            ImageView im_voice_status = (ImageView) cardViewOutRing.findViewById(R.id.im_voice_status);//语音按钮
            ImageView im_voice_playing = (ImageView) cardViewOutRing.findViewById(R.id.im_voice_playing);//周围动画按钮
            playMusic(im_voice_status, im_voice_playing, url, position);
        }

    }

    /**
     * Toggles playback per card. A second tap on the card that is playing stops it and restores
     * its icons; a tap on that card while it is idle replays the clip from the start; a tap on
     * another card resets the previous card's icons, records the new views and index, then plays.
     * For example, tapping card 2 plays it, tapping it again stops it, and tapping card 5 next
     * resets card 2 and plays card 5.
     */
    public void playMusic(final ImageView im_voice_status, final ImageView im_voice_playing, final String url, int position) {

        if (position == last_index) {
            // Only a clip that is still playing is stopped; if it has finished, control falls
            // through and the clip is loaded again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_voice_playing != null) {
                    AnimationDrawable background = (AnimationDrawable) im_voice_playing.getBackground();
                    if (background != null) {
                        background.stop();
                    }
                }
                if (im_voice_status != null) {
                    im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
        } else {

            //停止上一个播放的音频
            if (im_play_last != null) {
                AnimationDrawable background = (AnimationDrawable) im_play_last.getBackground();
                if (background != null) {
                    background.stop();
                }
            }
            //停止上一个播放的音频播放回执
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }

            //点击的与上一次不一样，播放的不是一个音频。记录新音频的播放参数。
            im_voice_status_last = im_voice_status;
            im_play_last = im_voice_playing;
            last_index = position;

            //播放前停止上一个音频的播放程序。
            mediaPlayer.stop();

        }

        // reset returns the player to the idle state that setDataSource requires; prepareAsync
        // then loads the clip off the UI thread, and onPrepared starts playback and switches the
        // icons to the playing state.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (im_voice_playing != null) {
                        AnimationDrawable background = (AnimationDrawable) im_voice_playing.getBackground();
                        if (background != null) {
                            background.start();
                        }
                    }
                    if (im_voice_status != null) {
                        im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the clip ends, the ring animation stops and the status icon returns to play;
        // last_index is kept, so the next tap on the same card replays the clip.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable background = (AnimationDrawable) im_voice_playing.getBackground();
                background.stop();
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * 停止播放
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (im_play_last != null) {
            AnimationDrawable background = (AnimationDrawable) im_play_last.getBackground();
            if (background != null) {
                background.stop();
            }
        }
        if (im_voice_status_last != null) {
            im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
        }
    }


    /**
     * Both callbacks receive the card's JSON object exactly as it is held in mData.
     */
    public interface OnInterfaceListener{
        void onReport(JSONObject data);
        void onUserInfo(JSONObject data);
    }
    /**
     * With no listener set, report and card taps are ignored.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
