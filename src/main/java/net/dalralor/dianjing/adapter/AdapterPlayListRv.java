/*
 * Fills the rows of a RecyclerView list with avatar, name, price, tags and either a voice sample
 * or a chat-room entry, and plays one voice sample at a time. onBindViewHolder copies an
 * InfoPlayListRv into a recycled row, choosing which views show by the type string set through
 * setType. It also hooks up clicks that post messages to the caller's Handler, join a room, or
 * call playMusic. One player and the fields last_index, im_voice_status_last and im_play_last are
 * shared across all rows. playMusic and stopMusic update that shared state, while binding
 * re-points or clears the two view fields so they follow the row at last_index as holders are
 * recycled.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoPlayListRv;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XRoundImageView;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class AdapterPlayListRv extends RecyclerView.Adapter<AdapterPlayListRv.ViewHolder> {

    /**
     * Position whose voice sample was last started. It is -1 before any tap, which matches no
     * position; stopMusic leaves it unchanged.
     */
    private int last_index = -1;    // 上一次播放的下标

    private List<InfoPlayListRv> lists;
    private Context context;
    /**
     * Selects the row layout in onBindViewHolder: "score", "recommend", "trial", or anything else.
     * Null is allowed, since every comparison is written as "literal".equals(type).
     */
    private String type;
    /**
     * When true, rows show the game title and, in score mode, hide the expert text.
     */
    private boolean isShow;
    private Handler handler;

    /**
     * One player for the whole adapter, so starting one row's sample stops the previous one.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * These point at the views of the row recorded in last_index. They are overwritten when a
     * different position is tapped or when a holder is bound to or away from that position.
     */
    private ImageView im_voice_status_last, im_play_last; // 上一状态
    /**
     * Passed to ViewUtils.setViewBg for every tag label.
     */
    private int my_id;

    public AdapterPlayListRv(List<InfoPlayListRv> lists, Context context, Handler handler) {
        this.lists = lists;
        this.context = context;
        this.handler = handler;

        // Created once here and set to the music stream. playMusic resets and reloads it for each
        // sample.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        String account_id = LxStorageUtils.getUserInfo(context, "account_id");
        // Integer.parseInt throws on null, empty or non-numeric text. The exception is swallowed
        // and my_id keeps its default of 0.
        try {
            my_id = Integer.parseInt(account_id);
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the values. Rows already on screen keep their old layout until they are bound
     * again, for example after the caller notifies the adapter.
     */
    public void setType(String type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }

    @NonNull
    @Override
    public AdapterPlayListRv.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_play_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Holders are recycled, so visibility is set in every arm of the conditions below. This
        // keeps a reused holder from showing what the previous row left.
        InfoPlayListRv info = lists.get(position);

        // 头像
        LXUtils.setImage(context, info.avatar, holder.im_head);

        // 游戏信息
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from ClickUtils.isFastClick drops the tap; every listener here
                // checks it first.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (handler != null) {
                    // Sends message what 2128 with the whole row object in obj. Nothing is sent
                    // when the adapter was given no handler.
                    Message message = handler.obtainMessage(2128);
                    message.obj = info;
                    handler.sendMessage(message);
                }
            }
        });

        // 游戏标题
        if (isShow) {
            holder.tv_game_title.setVisibility(View.VISIBLE);
            holder.tv_game_title.setText(info.game_title);
        } else {
            holder.tv_game_title.setVisibility(View.GONE);
        }

        // 前两项显示头部
        if (position == 0 || position == 1) {
            holder.view_head.setVisibility(View.VISIBLE);
        } else {
            holder.view_head.setVisibility(View.GONE);
        }

        // In score mode the grade row and view_bg are shown, while the tag row, trial badge and
        // original price are hidden. The expert text shows only when the game title does not.
        if ("score".equals(type)) {
            holder.view_bg.setVisibility(View.VISIBLE);

            holder.ll_grade.setVisibility(View.VISIBLE);
            if (isShow) {
                holder.tv_good_at.setVisibility(View.GONE);
            } else {
                holder.tv_good_at.setVisibility(View.VISIBLE);
                holder.tv_good_at.setText(info.expert);
            }

            holder.tv_rob_num.setVisibility(View.VISIBLE);

            holder.tv_trial.setVisibility(View.GONE);
            holder.tv_origin_price.setVisibility(View.GONE);

            holder.ll_label.setVisibility(View.GONE);

            holder.tv_rob_num.setText(info.handle_total_v2);

            if (StringUtil.isNull(info.ability_dan)) {
                holder.tv_grade.setText("");
            } else {
                // For example, ability_dan "A" shows 认证等级：A, while a value StringUtil.isNull
                // accepts clears the text.
                holder.tv_grade.setText("认证等级：" + info.ability_dan);
            }

            holder.rl_im_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (handler != null) {
                        // Sends message what 2129 carrying only the account id in arg1. This
                        // listener is attached only in score mode.
                        Message message = handler.obtainMessage(2129);
                        message.arg1 = info.account_id;
                        handler.sendMessage(message);
                    }
                }
            });
        } else {
            holder.view_bg.setVisibility(View.GONE);

            holder.ll_grade.setVisibility(View.GONE);
            holder.tv_good_at.setVisibility(View.GONE);
            holder.ll_label.setVisibility(View.VISIBLE);

            // "recommend" and the default case show the same views. "trial" swaps the count for
            // the trial badge and the original price.
            if ("recommend".equals(type)) {
                holder.tv_rob_num.setVisibility(View.VISIBLE);
                holder.tv_trial.setVisibility(View.GONE);
                holder.tv_origin_price.setVisibility(View.GONE);

                holder.tv_rob_num.setText(info.handle_total_v2);
            } else if ("trial".equals(type)) {
                holder.tv_rob_num.setVisibility(View.GONE);
                holder.tv_trial.setVisibility(View.VISIBLE);
                holder.tv_origin_price.setVisibility(View.VISIBLE);

                holder.tv_origin_price.setText(info.origin_price);
                // setFlags replaces the paint's whole flag set with the strike-through flag.
                holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);    // 中划线
            } else {
                holder.tv_rob_num.setVisibility(View.VISIBLE);
                holder.tv_trial.setVisibility(View.GONE);
                holder.tv_origin_price.setVisibility(View.GONE);

                holder.tv_rob_num.setText(info.handle_total_v2);
            }
        }

        // Picks the badge by activity_type: "discount" and "give" use different drawables, and any
        // other value or null hides it.
        if ("discount".equals(info.activity_type)) {
            holder.iv_discount.setVisibility(View.VISIBLE);
            holder.iv_discount.setImageResource(R.drawable.ic_full_discount);
        } else if ("give".equals(info.activity_type)) {
            holder.iv_discount.setVisibility(View.VISIBLE);
            holder.iv_discount.setImageResource(R.drawable.ic_full_delivery);
        } else {
            holder.iv_discount.setVisibility(View.GONE);
        }

        if ("Y".equals(info.is_recommend)) {
            holder.iv_recommend.setVisibility(View.VISIBLE);
        } else {
            holder.iv_recommend.setVisibility(View.GONE);
        }

        // 名字
        holder.tv_nickname.setText(info.nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color2, info.privilege);

        // 游戏价格
        holder.tv_play_price.setText("" + info.price);
        // For example, unit "h" gives 币/h.
        holder.tv_unit_desc.setText("币/" + info.unit);

        /** 语音部分 **/
        holder.tv_music_time.setText(info.voice_time + "s");

        // 此处判断是否为0，若非0则显示聊天室
        if (info.room_id != 0) {
            holder.ll_voice_all.setVisibility(View.GONE);
            holder.ll_chatroom.setVisibility(View.VISIBLE);
            holder.tv_chatroom.setText(info.room_title);
        } else {
            holder.ll_voice_all.setVisibility(View.VISIBLE);
            holder.ll_chatroom.setVisibility(View.GONE);
        }

        // Attached even while the entry is hidden. It joins room_id as text, passing an empty
        // JSONObject and null as the last arguments.
        holder.ll_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                JoinRoomUtils.get().toJoinRoom(context, "normal", "" + info.room_id, new JSONObject(), null);
            }
        });
        LXUtils.setImage(context, R.drawable.icon_wave_red, holder.im_chatroom);

        // Points the shared last-row views at whichever holder now shows last_index, since the
        // holder used at tap time may have been recycled. The icon and animation follow whether
        // the player is playing. While a sample is still preparing, isPlaying is false, so the row
        // shows the idle icon.
        if (position == last_index) {
            im_voice_status_last = holder.im_voice_status;
            im_play_last = holder.im_voice_playing;
            if (mediaPlayer.isPlaying()) {
                if (holder.voicePlayingAnimation != null) {
                    holder.voicePlayingAnimation.start();
                }
                holder.im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
            } else {
                if (holder.voicePlayingAnimation != null) {
                    holder.voicePlayingAnimation.stop();
                }
                holder.im_voice_status.setImageResource(R.mipmap.ic_voice_play);
            }
        } else {
            // This holder used to show last_index but now shows another item. Dropping the shared
            // references stops playMusic, stopMusic and the completion callback from repainting
            // this unrelated row.
            if (holder.im_voice_status == im_voice_status_last) {
                im_voice_status_last = null;
                im_play_last = null;
            }
            // voicePlayingAnimation is null when im_voice_playing had no background at creation.
            if (holder.voicePlayingAnimation != null) {
                holder.voicePlayingAnimation.stop();
            }
            holder.im_voice_status.setImageResource(R.mipmap.ic_voice_play);
        }

        holder.ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Passes this holder's views and the bound position; playMusic decides whether the
                // tap toggles the current row or switches rows.
                playMusic(holder.im_voice_status, holder.im_voice_playing, info.voice, position);
            }
        });

        /** 设置标签 **/
        if (info.tags.size() == 0) {
            holder.tv_label_1.setVisibility(View.INVISIBLE);
            holder.tv_label_2.setVisibility(View.INVISIBLE);
            holder.tv_label_3.setVisibility(View.INVISIBLE);
        } else if (info.tags.size() == 1) {
            holder.tv_label_1.setVisibility(View.VISIBLE);
            holder.tv_label_2.setVisibility(View.INVISIBLE);
            holder.tv_label_3.setVisibility(View.INVISIBLE);

            holder.tv_label_1.setText(info.tags.get(0).title);

            ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);
        } else if (info.tags.size() == 2) {
            holder.tv_label_1.setVisibility(View.VISIBLE);
            holder.tv_label_2.setVisibility(View.VISIBLE);
            holder.tv_label_3.setVisibility(View.INVISIBLE);

            holder.tv_label_1.setText(info.tags.get(0).title);
            holder.tv_label_2.setText(info.tags.get(1).title);

            ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);
            ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2, false);
        } else if (info.tags.size() >= 3) {
            holder.tv_label_1.setVisibility(View.VISIBLE);
            holder.tv_label_2.setVisibility(View.VISIBLE);
            holder.tv_label_3.setVisibility(View.VISIBLE);

            holder.tv_label_1.setText(info.tags.get(0).title);
            holder.tv_label_2.setText(info.tags.get(1).title);
            holder.tv_label_3.setText(info.tags.get(2).title);

            ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);
            ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2, false);
            ViewUtils.setViewBg(holder.tv_label_3, context, my_id, position, 3, false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Fields are package-private because AdapterPlayListRv$ViewHolder_ViewBinding assigns them
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 头像
        @BindView(R.id.rl_im_head)
        RelativeLayout rl_im_head;
        @BindView(R.id.im_head)
        XRoundImageView im_head;
        @BindView(R.id.iv_discount)
        ImageView iv_discount;
        @BindView(R.id.im_chatroom)
        ImageView im_chatroom;
        @BindView(R.id.iv_recommend)
        ImageView iv_recommend;

        // 游戏
        @BindView(R.id.ll_info)
        RelativeLayout ll_info;
        @BindView(R.id.tv_game_title)
        TextView tv_game_title;
        @BindView(R.id.tv_trial)
        TextView tv_trial;

        // 名字
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_grade)
        TextView tv_grade;
        @BindView(R.id.tv_good_at)
        TextView tv_good_at;
        @BindView(R.id.tv_rob_num)
        TextView tv_rob_num;
        // 语音
        @BindView(R.id.im_voice_status)
        ImageView im_voice_status;
        @BindView(R.id.im_voice_playing)
        ImageView im_voice_playing;
        @BindView(R.id.ll_voice_all)
        LinearLayout ll_voice_all;
        @BindView(R.id.tv_music_time)
        TextView tv_music_time;
        @BindView(R.id.ll_chatroom)
        LinearLayout ll_chatroom;
        @BindView(R.id.tv_chatroom)
        TextView tv_chatroom;

        // 标签
        @BindView(R.id.ll_label)
        LinearLayout ll_label;
        @BindView(R.id.tv_label_1)
        TextView tv_label_1;
        @BindView(R.id.tv_label_2)
        TextView tv_label_2;
        @BindView(R.id.tv_label_3)
        TextView tv_label_3;

        // 等级
        @BindView(R.id.ll_grade)
        LinearLayout ll_grade;

        // 价格
        @BindView(R.id.tv_play_price)
        TextView tv_play_price;
        @BindView(R.id.tv_unit_desc)
        TextView tv_unit_desc;
        @BindView(R.id.tv_origin_price)
        TextView tv_origin_price;

        // 语音播放动画
        AnimationDrawable voicePlayingAnimation;

        @BindView(R.id.view_bg)
        View view_bg;
        @BindView(R.id.view_head)
        View view_head;

        public ViewHolder(View itemView) {
            super(itemView);

            // bind must run first because it fills im_voice_playing, which the next line reads.
            // The cast throws if the background is another drawable type; no background gives
            // null.
            ButterKnife.bind(this, itemView);
            voicePlayingAnimation = (AnimationDrawable) im_voice_playing.getBackground();
        }
    }

    /**
     * 播放语音
     */
    public void playMusic(final ImageView im_voice_status, final ImageView im_voice_playing, String voice, int index) {
        // On the same row as last time, a playing sample is stopped, that row's visuals are reset
        // and the method returns, so a second tap stops playback. If the player is not playing,
        // for example because the sample finished or stopMusic ran, control falls through and the
        // sample loads and plays again from the start.
        if (index == last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_voice_playing != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                }
                if (im_voice_status != null) {
                    im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
        } else {
            // On another row, the previous row's animation and icon are reset, the shared
            // references and last_index move to the new row, and the player is stopped. For
            // example, with last_index -1 and a tap on row 3, there is nothing to reset,
            // last_index becomes 3 and loading starts.
            if (im_play_last != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
            im_voice_status_last = im_voice_status;
            im_play_last = im_voice_playing;
            last_index = index;
            mediaPlayer.stop();
        }

        // reset puts the player back in its idle state so setDataSource can be called after any
        // earlier sample.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(voice);
            // Loading is asynchronous. Playback, the animation and the playing icon start only in
            // onPrepared, on the views captured for this tap.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (im_voice_playing != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
                        if (animationDrawable != null)
                            animationDrawable.start();
                    }
                    if (im_voice_status != null) {
                        im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set even when loading failed. On completion it stops the animation of the row tapped in
        // this call, but resets the icon through im_voice_status_last, which binding may have
        // moved to a newer holder or cleared.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable th_animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
                th_animationDrawable.stop();

                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /** 停止播放 **/
    public void stopMusic() {
        // Stops the shared player and resets the last row's visuals but keeps last_index. A later
        // tap on that row then finds the player not playing and starts its sample again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (im_play_last != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        if (im_voice_status_last != null) {
            im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
        }
    }
}
