/*
 * Shows a RecyclerView list of play-match offers from a JSONArray and plays each offer's voice
 * clip through one shared ManagedMediaPlayer. onBindViewHolder fills the avatar, up to three tag
 * labels, the activity badge, the nickname and the price, and it wires two clicks. The info area
 * posts message 2128, carrying the position, to the supplied Handler; the voice area calls
 * playMusic. playMusic, stopMusic, the bind step and the completion listener share last_index,
 * im_play_last and im_voice_status_last to know which row's animation and status icon to reset.
 * After onDetachedFromRecyclerView releases the player, mediaPlayer is null, so playMusic must not
 * run again.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterPlayMatchListRv extends RecyclerView.Adapter<AdapterPlayMatchListRv.ViewHolder> {

    private Context context;
    private JSONArray lists;
    private Handler handler;
    /**
     * A single player serves every row, so starting one clip always ends the previous one.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Adapter position of the row whose clip was last chosen; -1 means no clip has been chosen
     * yet.
     */
    private int last_index = -1;
    /**
     * Views of the row that was last played. playMusic updates them, and so does a rebind of
     * last_index, so recycled views stay tracked.
     */
    private ImageView im_play_last, im_voice_status_last;
    /**
     * Stays 0 when account_id is missing or not a number, because the parse failure is swallowed
     * below.
     */
    private int my_id;

    public AdapterPlayMatchListRv(JSONArray lists, Context context, Handler handler) {
        this.lists = lists;
        this.context = context;
        this.handler = handler;

        mediaPlayer = new ManagedMediaPlayer();
        // Audio is routed to the music stream; this is set once, before any data source.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        String account_id = LxStorageUtils.getUserInfo(context, "account_id");
        try {
            my_id = Integer.parseInt(account_id);
        } catch (Exception e) {
        }

    }

    @Override
    public AdapterPlayMatchListRv.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_play_match, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPlayMatchListRv.ViewHolder holder, final int position) {
        // Each element must be a JSON object, or this cast fails.
        final JSONObject item = lists.getJSONObject(position);
        LXUtils.setImage(context, item.getString("avatar"), holder.headImage);
        // These sections are hidden on every bind, so recycled views never show them for this
        // list.
        holder.gameTitleText.setVisibility(View.GONE);
        holder.gradeLayout.setVisibility(View.GONE);
        holder.goodAtText.setVisibility(View.GONE);
        holder.recommendImage.setVisibility(View.GONE);
        holder.labelLayout.setVisibility(View.VISIBLE);
        JSONArray tags = JsonUtils.getJsonArray(item, "tags");
        // Label slots by tag count: 0 hides all three, 1 shows only the first, 2 shows the first
        // two, and 3 or more shows the first three titles only. INVISIBLE keeps each slot's space
        // in the row, unlike GONE.
        if (tags.size() == 0) {
            holder.label1Text.setVisibility(View.INVISIBLE);
            holder.label2Text.setVisibility(View.INVISIBLE);
            holder.label3Text.setVisibility(View.INVISIBLE);
        } else if (tags.size() == 1) {
            holder.label1Text.setVisibility(View.VISIBLE);
            holder.label2Text.setVisibility(View.INVISIBLE);
            holder.label3Text.setVisibility(View.INVISIBLE);
            holder.label1Text.setText(tags.getJSONObject(0).getString("title"));
            // setViewBg receives the user id, the position and the slot number, 1 to 3.
            ViewUtils.setViewBg(holder.label1Text, context, my_id, position, 1, false);
        } else if (tags.size() == 2) {
            holder.label1Text.setVisibility(View.VISIBLE);
            holder.label2Text.setVisibility(View.VISIBLE);
            holder.label3Text.setVisibility(View.INVISIBLE);
            holder.label1Text.setText(tags.getJSONObject(0).getString("title"));
            holder.label2Text.setText(tags.getJSONObject(1).getString("title"));
            ViewUtils.setViewBg(holder.label1Text, context, my_id, position, 1, false);
            ViewUtils.setViewBg(holder.label2Text, context, my_id, position, 2, false);
        } else if (tags.size() >= 3) {
            holder.label1Text.setVisibility(View.VISIBLE);
            holder.label2Text.setVisibility(View.VISIBLE);
            holder.label3Text.setVisibility(View.VISIBLE);
            holder.label1Text.setText(tags.getJSONObject(0).getString("title"));
            holder.label2Text.setText(tags.getJSONObject(1).getString("title"));
            holder.label3Text.setText(tags.getJSONObject(2).getString("title"));
            ViewUtils.setViewBg(holder.label1Text, context, my_id, position, 1, false);
            ViewUtils.setViewBg(holder.label2Text, context, my_id, position, 2, false);
            ViewUtils.setViewBg(holder.label3Text, context, my_id, position, 3, false);
        }
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving too soon after the previous one are ignored.
                if (ClickUtils.isFastClick())
                    return;

                if (handler != null) {
                    Message message = handler.obtainMessage(2128);
                    // The position is the one captured when this row was bound.
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            }
        });

        // The activity_type value picks the badge: "discount" and "give" each choose their own
        // image, and any other value, including a missing one, hides it.
        if ("discount".equals(item.getString("activity_type"))) {
            holder.discountImage.setVisibility(View.VISIBLE);
            holder.discountImage.setImageResource(R.drawable.ic_full_discount);
        } else if ("give".equals(item.getString("activity_type"))) {
            holder.discountImage.setVisibility(View.VISIBLE);
            holder.discountImage.setImageResource(R.drawable.ic_full_delivery);
        } else {
            holder.discountImage.setVisibility(View.GONE);
        }

        holder.nicknameText.setText(item.getString("nickname"));
        LXUtils.setRainbow(context, holder.nicknameText, R.color.color2,
                JsonUtils.get().getPrivilege(item));

        //抢单
        holder.robNumText.setVisibility(View.VISIBLE);
        holder.originPriceText.setVisibility(View.GONE);
        holder.trialText.setVisibility(View.GONE);
        holder.robNumText.setText(item.getString("handle_num"));
        // The "" prefix turns the price into text for setText.
        holder.playPriceText.setText("" + item.getString("price"));
        // The unit description gets the "币/" prefix.
        holder.unitDescText.setText("币/" + item.getString("unit__desc"));
        holder.musicTimeText.setText(item.getInteger("voice_time") + "s");
        // When the row being played is rebound, possibly into a different recycled view, the
        // tracked views move to this holder. That way later stop or completion updates reach the
        // row that is actually on screen.
        if (position == last_index) {
            im_voice_status_last = holder.voiceStatusImage;
            im_play_last = holder.voicePlayingImage;
        }
        // The playing animation and icon appear only if this is the chosen row and the player is
        // still playing. Every other bind stops the animation and sets the idle icon, which clears
        // any state left on a recycled view.
        if (position == last_index && mediaPlayer.isPlaying()) {
            if (holder.voicePlayingAnimation != null) {
                holder.voicePlayingAnimation.start();
            }
            holder.voiceStatusImage.setImageResource(R.mipmap.ic_voice_play_ing);
        } else {
            if (holder.voicePlayingAnimation != null) {
                holder.voicePlayingAnimation.stop();
            }
            holder.voiceStatusImage.setImageResource(R.mipmap.ic_voice_play);
        }
        holder.voiceAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick())
                    return;
                // Passes this holder's own views and the item's "voice" URL, so the views of the
                // row that was tapped become the tracked ones.
                playMusic(holder.voiceStatusImage, holder.voicePlayingImage, item.getString("voice"), position);
            }
        });
        //设置删除线
        holder.originPriceText.setText(item.getString("origin_price"));
        // Draws a strike-through line across the original price text.
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * last_index keeps its value across the swap, so it now refers to the same position in the new
     * array.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching (the owner's setAdapter(null)) ends the list: the player is released.
        if (im_play_last != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        // The null check and reset let a second detach pass without touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /*
     *所有的动画都是 通过点击开始,再次点击结束,最终要在的控件上的效果
     * */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //语音动画
        AnimationDrawable voicePlayingAnimation;
        //语音的状态
        ImageView voiceStatusImage;
        //语音的按钮
        LinearLayout voiceAllLayout;
        //语音的动画
        ImageView voicePlayingImage;
        //头像
        ImageView headImage;
        //录音的时长
        TextView musicTimeText;
        TextView label1Text, label2Text, label3Text;
        RelativeLayout infoLayout;
        TextView nicknameText, robNumText, playPriceText, unitDescText, originPriceText, gameTitleText;

        ImageView discountImage, recommendImage;
        LinearLayout gradeLayout, labelLayout;
        TextView goodAtText, trialText;

        public ViewHolder(View view) {
            super(view);
            infoLayout = (RelativeLayout) view.findViewById(R.id.ll_info);
            voiceAllLayout = (LinearLayout) view.findViewById(R.id.ll_voice_all);
            headImage = (ImageView) view.findViewById(R.id.im_head);
            voicePlayingImage = (ImageView) view.findViewById(R.id.im_voice_playing);
            // The background is fetched once here and reused on every bind, so im_voice_playing's
            // background must be an AnimationDrawable or null, or the cast fails.
            voicePlayingAnimation = (AnimationDrawable) voicePlayingImage.getBackground();
            //语音的状态  -> 播放/暂停按钮
            voiceStatusImage = (ImageView) view.findViewById(R.id.im_voice_status);
            musicTimeText = (TextView) view.findViewById(R.id.tv_music_time);
            label1Text = (TextView) view.findViewById(R.id.tv_label_1);
            label2Text = (TextView) view.findViewById(R.id.tv_label_2);
            label3Text = (TextView) view.findViewById(R.id.tv_label_3);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            robNumText = (TextView) view.findViewById(R.id.tv_rob_num);
            playPriceText = (TextView) view.findViewById(R.id.tv_play_price);
            unitDescText = (TextView) view.findViewById(R.id.tv_unit_desc);
            originPriceText = (TextView) view.findViewById(R.id.tv_origin_price);
            gameTitleText = (TextView) view.findViewById(R.id.tv_game_title);

            gradeLayout = (LinearLayout) view.findViewById(R.id.ll_grade);
            goodAtText = (TextView) view.findViewById(R.id.tv_good_at);
            discountImage = (ImageView) view.findViewById(R.id.iv_discount);
            recommendImage = (ImageView) view.findViewById(R.id.iv_recommend);
            labelLayout = (LinearLayout) view.findViewById(R.id.ll_label);
            trialText = (TextView) view.findViewById(R.id.tv_trial);

        }
    }

    /*
     * 控制语音播放事件
     * */
    public void playMusic(final ImageView im_status, final ImageView im_playing, String uri,
                          int position) {

        // A tap on the chosen row stops the clip if it is playing, restores the idle icon and
        // returns. If that row is not playing, because its clip finished or is still preparing,
        // control falls through and the clip restarts. A tap on another row resets the old row's
        // visuals, records the new row and stops the player.
        if (position == last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_playing != null) {
                    //获取动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_playing.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
                if (im_status != null) {
                    im_status.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
        } else {
            if (im_play_last != null) {
                //获取动画
                AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
            im_voice_status_last = im_status;
            im_play_last = im_playing;
            last_index = position;
            // The current clip is stopped before the player is reset for the new URI.
            mediaPlayer.stop();
        }

        // reset returns the player to its idle state, which setDataSource requires before it can
        // load another clip.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(uri);
            // Preparation is asynchronous, so playback and the row's animation start only in
            // onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //准备完成,开始播放,让动画播放
                    mp.start();
                    // Uses the views captured for this call rather than the tracked fields, so it
                    // always animates the row that was tapped.
                    if (im_playing != null) {
                        //获取动画
                        AnimationDrawable animationDrawable = (AnimationDrawable) im_playing.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                    if (im_status != null) {
                        im_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    }

                }
            });

        } catch (IOException e) {
            // An unreadable source is only logged, and no playback starts.
            e.printStackTrace();
        }

        //完成一段音频之后让动画停下来 恢复默认的图片
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (im_play_last != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last
                            .getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }

                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Stops playback if the player has not been released, and restores the tracked row's idle
     * visuals. last_index is kept, so a later tap on that row takes the same-row path, finds
     * nothing playing and restarts the clip.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (im_play_last != null) {
            //获取动画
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
