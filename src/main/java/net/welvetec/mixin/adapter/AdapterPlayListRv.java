/*
 * Shows play list entries in a RecyclerView, with an optional header row in score mode, and plays
 * one entry's voice clip at a time. onCreateViewHolder inflates a header or a row layout, and
 * ButterKnife fills each holder. onBindViewHolder then sets the row's views from an InfoPlayListRv
 * and shows or hides parts by the entry's fields, the type and the distance flag. It also wires
 * taps to the handler, to room joining or to playMusic. One ManagedMediaPlayer is shared by all
 * rows, while last_index and im_play_last record which row and icon the clip belongs to; bind,
 * playMusic, stopMusic and detach keep the icon animation in step with that player.
 */
package net.welvetec.mixin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoPlayListRv;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterPlayListRv extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference and read again on every bind, so the caller must
     * notify the adapter after changing it.
     */
    private List<InfoPlayListRv> lists;
    private Context context;
    /**
     * Parsed from the stored account id; stays 0 when that value is absent or not a number.
     */
    private int my_id;
    /**
     * May be null; a tap on the info area then does nothing.
     */
    private Handler handler;
    /**
     * Shared by every row, so starting one clip stops the other. It is null between
     * onDetachedFromRecyclerView and the next attach.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Position of the row whose clip was last started, -1 before any start. Stopping or finishing
     * leaves it set, so the same row's next tap plays again from the start.
     */
    private int last_index = -1;
    /**
     * Only the value "score" is tested. It enables the header row, hides the price and may show
     * the win rate; any other value shows the price.
     */
    private String type;
    /**
     * Icon of the row last started. It is kept so that its animation can be stopped when another
     * row starts or stopMusic is called, and is updated when a holder is bound to or away from
     * that row.
     */
    private ImageView im_play_last;
    /**
     * Chosen to differ from the 0 that the base getItemViewType returns for plain rows.
     */
    private int TYPE_HEADER = 1001; //标志 这是头部
    private boolean isSelectDistanceFirst = false;//是否选择距离首位
    /**
     * Both flags are written during each row bind before they are read, so nothing carries from
     * one row to the next. They only choose which room line is shown.
     */
    private boolean is_show_second=false;//是否展示第二行
    private boolean is_show_third=false;//是否展示第三行


    public AdapterPlayListRv(List<InfoPlayListRv> lists, Context context, Handler handler) {
        this.lists=lists;
        this.context = context;
        this.handler = handler;

        // This player is used until onDetachedFromRecyclerView releases it.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        String my_id_str = LxStorageUtils.getUserInfo(context, "account_id");
        // Integer.parseInt throws on null or non-numeric text. The catch swallows that, so
        // construction does not fail here and my_id keeps 0.
        try {
            my_id = Integer.parseInt(my_id_str);
        } catch (Exception e) {
            ;
        }
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_play_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_play_list, parent, false);
            return new ViewHolder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // In header mode, position 0 still reads list item 0 but only its score_explain is shown.
        // That item's other fields appear nowhere, and plain rows begin at item 1.
        final InfoPlayListRv info = lists.get(position);

           /*
            头部
             */
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
               /*
            我要上榜说明
             */
            if (StringUtil.isNotNull(info.score_explain)){
                // getItemViewType gives the header type only when this text is non-empty, so in
                // practice this branch always sets it.
                headerViewHolder.tv_score_tips.setText(info.score_explain);
            }
        }

        // Views are set in both branches of each check below, because a recycled holder still
        // shows whatever its previous row left.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Passing null as the background view makes setAvatar load only the avatar.
            setAvatar(info.avatar, "", viewHolder.im_head, null);

            // Both city views get the same text, for example info.distance when the distance flag
            // is set. The online check below decides which one is visible.
            viewHolder.tv_city.setText(isSelectDistanceFirst?info.distance:info.city_name);
            viewHolder.tv_city1.setText(isSelectDistanceFirst?info.distance : info.city_name);

            // Online rows show the icon and text and use tv_city; offline rows hide both and use
            // tv_city1. Either way exactly one city view is visible.
            if (StringUtil.isEqual(info.is_online,"Y")){
                viewHolder.iv_is_online.setVisibility(View.VISIBLE);
                viewHolder.tv_is_online.setVisibility(View.VISIBLE);
                viewHolder.iv_is_online.setImageResource(R.mipmap.ic_home_category_online);
                viewHolder.tv_is_online.setText("在线");
                viewHolder.tv_city1.setVisibility(View.GONE);
                viewHolder.tv_city.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_is_online.setVisibility(View.GONE);
                viewHolder.tv_is_online.setVisibility(View.GONE);
                viewHolder.tv_city1.setVisibility(View.VISIBLE);
                viewHolder.tv_city.setVisibility(View.GONE);
            }

            viewHolder.iv_is_new.setVisibility(StringUtil.isEqual(info.is_new, "Y") ? View.VISIBLE : View.GONE);
            /*
            节目标题
             */
            if (StringUtil.isNotNull(info.title)) {
                // The third-line flag is true exactly when a title exists; later it puts the room
                // line into ll_chatroom2.
                is_show_third = true;
                viewHolder.tv_title_nickname.setText(info.title);
                viewHolder.tv_title_nickname.setTextColor(context.getResources().getColor(R.color.color_text_1));
                viewHolder.tv_nickname.setVisibility(View.VISIBLE);
                viewHolder.tv_nickname.setText(info.nickname);
                LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color_text_1, info.privilege);
            }else{
                // Without a title, the nickname moves up into the title line and the lower
                // nickname line is hidden.
                is_show_third = false;
                viewHolder.tv_title_nickname.setText(info.nickname);
                LXUtils.setRainbow(context, viewHolder.tv_title_nickname, R.color.color_text_1, info.privilege);
                viewHolder.tv_nickname.setVisibility(View.GONE);
            }

            if (StringUtil.isNotNull(info.dan__desc)){
                viewHolder.tv_dan.setVisibility(View.VISIBLE);
                viewHolder.tv_dan.setText(info.dan__desc);
            }else{
                viewHolder.tv_dan.setVisibility(View.GONE);
            }


            // An over_order of "0" shows a fixed waiting text; any other value goes into the
            // served count, for example "12" gives 已服务12人.
            viewHolder.tv_rob_num.setText(StringUtil.isEqual(info.over_order, "0") ? "期待首单中" : "已服务" + info.over_order + "人");

            if (StringUtil.isEqual(type,"score")){
                viewHolder.tv_play_price.setVisibility(View.GONE);
                /*
                    胜率展示
                 */
                if (StringUtil.isEqual(info.over_order,"0")||!StringUtil.isNotNull(info.win_probability)){
                    // The win rate is hidden when no order is done yet or no rate is given. For
                    // example, over_order "5" with win_probability "60%" shows 胜率60%.
                    viewHolder.tv_win_rate.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_win_rate.setVisibility(View.VISIBLE);
                    viewHolder.tv_win_rate.setText("胜率" + info.win_probability);
                }
            }else{
                // Outside score mode the price shows as price, coin label, slash and unit, for
                // example price 20 with unit "h" gives 20币/h.
                viewHolder.tv_play_price.setVisibility(View.VISIBLE);
                viewHolder.tv_play_price.setText(info.price + "币/" + info.unit);
            }
            // Listeners are set again on every bind, so a recycled holder acts on its current
            // entry, which is captured as the final local info.
            viewHolder.cl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastClick reports as too quick are dropped.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (handler != null) {
                        // Sends what 2128 to the handler from the constructor, with the tapped
                        // entry as obj.
                        Message msg = handler.obtainMessage(2128);
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                }
            });

            /*
            黄金猎人图标
             */
            String god_thumb = info.god_thumb;
            // The badge shows only when the entry gives an icon url.
            if (StringUtil.isNotNull(god_thumb)){
                viewHolder.iv_gold_hunter.setVisibility(View.VISIBLE);
                LXUtils.setImage(context,LXUtils.convertUrl(god_thumb,64,true),viewHolder.iv_gold_hunter);
            }else{
                viewHolder.iv_gold_hunter.setVisibility(View.GONE);
            }

            /*
            满减活动展示
             */
            if ("discount".equals(info.activity_type)) {
                // Calling equals on the constant lets a null activity_type fall through to the
                // hidden case.
                viewHolder.tv_discount.setVisibility(View.VISIBLE);
                viewHolder.tv_discount.setText("满折");
            } else if ("give".equals(info.activity_type)) {
                viewHolder.tv_discount.setVisibility(View.VISIBLE);
                viewHolder.tv_discount.setText("满送");
            } else {
                viewHolder.tv_discount.setVisibility(View.GONE);
            }

            /*
            是否展示语音聊天
             */
            JSONObject voice = info.voice;

            // The voice block shows only when the entry has a voice object whose "time" is not
            // "0". The time gets a trailing double quote, so "15" shows as 15".
            if(voice!=null){
                if(!StringUtil.isEqual(JsonUtils.getJsonString(voice,"time"),"0")){
                    viewHolder.cl_voice_all.setVisibility(View.VISIBLE);
                    viewHolder.tv_music_time.setText(JsonUtils.getJsonString(voice, "time")+"\"");
                }else{
                    viewHolder.cl_voice_all.setVisibility(View.GONE);
                }
            }else{
                viewHolder.cl_voice_all.setVisibility(View.GONE);
            }


            /*
            房间
             */
            viewHolder.ll_chatroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // All three room lines join the same room in "normal" mode. room_id becomes
                    // text, so 305 becomes "305", and an empty JSONObject is passed along.
                    JoinRoomUtils.get().toJoinRoom(context, "normal", info.room_id + "", new JSONObject(), null);
                }
            });
            viewHolder.ll_chatroom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    JoinRoomUtils.get().toJoinRoom(context, "normal", info.room_id + "", new JSONObject(), null);
                }
            });
            viewHolder.ll_chatroom2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    JoinRoomUtils.get().toJoinRoom(context, "normal", info.room_id + "", new JSONObject(), null);
                }
            });

            // The icon's background is a frame animation. It is synced with the player here
            // because a holder can be reused for another row while a clip plays.
            AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.im_voice_playing.getBackground();
            // This holder now shows the row whose clip was last started. It becomes the recorded
            // icon and animates only while the player is playing.
            if (position == last_index) {
                im_play_last = viewHolder.im_voice_playing;
                if (voiceAnimation != null) {
                    if (mediaPlayer.isPlaying()) {
                        voiceAnimation.start();
                    } else {
                        voiceAnimation.stop();
                    }
                }
            } else {
                // This holder used to show the recorded row and now shows another one. Clearing
                // im_play_last keeps later stop calls from touching this reused icon.
                if (viewHolder.im_voice_playing == im_play_last) {
                    im_play_last = null;
                }
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                }
            }

            /*
            听ta的语音
             */
            viewHolder.cl_voice_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    String music_url = JsonUtils.getJsonString(info.voice, "url");
                    // Passes this holder's icon and the position from this bind; an empty url does
                    // nothing.
                    if (StringUtil.isNotNull(music_url)) {
                        playMusic(viewHolder.im_voice_playing, JsonUtils.getJsonString(info.voice, "url"), position);
                    }
                }
            });

            /**
             * 第二行是否有可见内容
             */
            int luck_rate_w = viewHolder.tv_win_rate.getVisibility();
            int tv_play_price_w = viewHolder.tv_play_price.getVisibility();
            int tv_discount_w = viewHolder.tv_discount.getVisibility();
            // True when any of the win rate, price or discount views is visible. For example,
            // price GONE, win rate GONE and discount VISIBLE gives true. It must come after those
            // views are set above.
            is_show_second = !(luck_rate_w != View.VISIBLE && tv_play_price_w != View.VISIBLE && tv_discount_w != View.VISIBLE);


            /*
            直播
             */
            if (info.room_id!=0){
                if (is_show_third) {
                    viewHolder.ll_chatroom2.setVisibility(View.VISIBLE);
                    viewHolder.ll_chatroom1.setVisibility(View.GONE);
                    viewHolder.ll_chatroom.setVisibility(View.GONE);
                } else if (is_show_second) {
                    viewHolder.ll_chatroom2.setVisibility(View.GONE);
                    viewHolder.ll_chatroom1.setVisibility(View.VISIBLE);
                    viewHolder.ll_chatroom.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_chatroom2.setVisibility(View.GONE);
                    viewHolder.ll_chatroom1.setVisibility(View.GONE);
                    viewHolder.ll_chatroom.setVisibility(View.VISIBLE);
                }
                // All three lines get the title and icon, so whichever one is visible is complete.
                viewHolder.tv_room_title.setText(info.room_title);
                viewHolder.tv_room_title1.setText(info.room_title);
                viewHolder.tv_room_title2.setText(info.room_title);

                LXUtils.setImage(context, R.drawable.ic_voice_right, viewHolder.iv_voice_right);
                LXUtils.setImage(context, R.drawable.ic_voice_right, viewHolder.iv_voice_right1);
                LXUtils.setImage(context, R.drawable.ic_voice_right, viewHolder.iv_voice_right2);
            }else{
                viewHolder.ll_chatroom.setVisibility(View.GONE);
                viewHolder.ll_chatroom1.setVisibility(View.GONE);
                viewHolder.ll_chatroom2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips any image whose view is null. An empty url loads a fixed drawable; otherwise the url
     * is passed through LXUtils.convertUrl, with 80 for the avatar and 109 for the background.
     */
    private void setAvatar(String avatar_url, String background_url, ImageView im_avatar, ImageView im_background) {
        if (im_avatar != null) {
            if (StringUtil.isNotNull(avatar_url)) {
                LXUtils.setImage(context, LXUtils.convertUrl(avatar_url, 80, true), im_avatar);
            } else {
                LXUtils.setImage(context, R.mipmap.ic_register_avatar_male_s, im_avatar);
            }
        }
        if (im_background != null) {
            if (StringUtil.isNotNull(background_url)) {
                LXUtils.setImage(context, LXUtils.convertUrl(background_url, 109, true), R.drawable.ic_null, im_background);
            } else {
                LXUtils.setImage(context, R.drawable.ic_null, im_background);
            }
        }
    }

    public void setIsSelectDistanceFirst(boolean isSelectDistanceFirst) {
        this.isSelectDistanceFirst = isSelectDistanceFirst;
    }

    @Override
    public int getItemViewType(int position) {
        if ("score".equals(type)){
            // lists.get(0) is reached only for position 0, which RecyclerView asks about only when
            // getItemCount is above 0, so an empty list does not throw here. For example, type
            // "score" with item 0 having score_explain makes position 0 the header.
            if (position == 0 && lists !=null &&StringUtil.isNotNull(lists.get(0).score_explain)) return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilds the player released by an earlier detach, so the adapter can be attached again.
        // No listeners are set here because playMusic sets them on each play.
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Halts the recorded icon before the player goes away, so it does not keep animating.
        if (im_play_last != null) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (animationDrawable != null){
                animationDrawable.stop();
            }
        }
        if (mediaPlayer != null) {
            // Set to null so onAttachedToRecyclerView builds a new player and stopMusic skips it
            // in between. playMusic has no null check, so it must not run until the adapter is
            // attached again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AnimationDrawable animation;

        @BindView(R.id.iv_voice_right2)
        ImageView iv_voice_right2;
        @BindView(R.id.tv_music_time)
        TextView tv_music_time;
        @BindView(R.id.cl_voice_all)
        LinearLayout cl_voice_all;
        @BindView(R.id.im_voice_playing)
        ImageView im_voice_playing;
        @BindView(R.id.tv_room_title2)
        MarqueeTextView tv_room_title2;
        @BindView(R.id.ll_chatroom2)
        LinearLayout ll_chatroom2;
        @BindView(R.id.iv_voice_right1)
        ImageView iv_voice_right1;
        @BindView(R.id.tv_room_title1)
        MarqueeTextView tv_room_title1;
        @BindView(R.id.ll_chatroom1)
        LinearLayout ll_chatroom1;
        @BindView(R.id.tv_city1)
        TextView tv_city1;
        @BindView(R.id.tv_win_rate)
        TextView tv_win_rate;
        @BindView(R.id.tv_dan)
        TextView tv_dan;
        @BindView(R.id.iv_is_new)
        ImageView iv_is_new;
        @BindView(R.id.tv_city)
        TextView tv_city;
        @BindView(R.id.iv_voice_right)
        ImageView iv_voice_right;
        @BindView(R.id.tv_title_nickname)
        TextView tv_title_nickname;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.ll_chatroom)
        LinearLayout ll_chatroom;
        @BindView(R.id.iv_is_online)
        ImageView iv_is_online;
        @BindView(R.id.tv_is_online)
        TextView tv_is_online;
        @BindView(R.id.tv_room_title)
        MarqueeTextView tv_room_title;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_rob_num)
        TextView tv_rob_num;
        @BindView(R.id.tv_play_price)
        TextView tv_play_price;
        @BindView(R.id.cl_info)
        LinearLayout cl_info;
        @BindView(R.id.im_head)
        LXCustomRoundAngleImageView im_head;
        @BindView(R.id.iv_gold_hunter)
        ImageView iv_gold_hunter;

        public ViewHolder(View view) {
            super(view);
            // Throws IllegalStateException if the inflated layout lacks any bound id, so a wrong
            // layout fails while the holder is being made.
            ButterKnife.bind(this, view);
        }
    }



    /*
    播放语音
     */

    public void playMusic(ImageView icon, String music_url, int index) {

        // On the same row, a playing clip is stopped and its icon halted, which works as a toggle.
        // A clip that is not playing, because it finished or was stopped, falls through and is
        // prepared again from the start. For example: tap row 3 with last_index -1 and it starts;
        // tap again while playing and it stops; tap a third time and it starts over.
        if (index == last_index) {//播放相同录音
            if (mediaPlayer.isPlaying()) {//播放中即停止
                mediaPlayer.stop();
                if (icon != null) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) icon.getBackground();
                    if (animationDrawable != null){
                        animationDrawable.stop();
                    }
                }
                return;
            }
        } else {//播放不同录音
            // On another row, the old icon is halted, then the new icon and index are recorded
            // before the player stops, so im_play_last already names the new row when playback
            // begins.
            if (im_play_last != null) {
                final AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                if (animationDrawable != null){
                    animationDrawable.stop();
                }
            }
            im_play_last = icon;
            last_index = index;
            mediaPlayer.stop();
        }

        // reset returns the player to its idle state, which setDataSource requires under
        // MediaPlayer's state rules once a source was set before.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(music_url);
            // prepareAsync returns at once; playback and the icon animation start only in
            // onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (icon != null) {
                        final AnimationDrawable animationDrawable = (AnimationDrawable) icon.getBackground();
                        if (animationDrawable != null){
                            animationDrawable.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // On IOException nothing plays, while last_index and im_play_last still name the new
            // row.
            e.printStackTrace();
        }
        // The completion listener is replaced on every call. It stops the animation of the holder
        // that now shows the row just started, if one does.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //        播放完毕
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (im_play_last != null) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                    animationDrawable.stop();
                }
            }
        });
    }

    /**
     * Stops the player if it exists and halts the recorded icon. last_index is kept, so the next
     * tap on that row plays from the start instead of toggling off.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (im_play_last != null) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (animationDrawable != null){
                animationDrawable.stop();
            }
        }
    }

    /**
     * Header holder; ButterKnife fills tv_score_tips through
     * AdapterPlayListRv$HeaderViewHolder_ViewBinding when the constructor runs.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_score_tips)
        TextView tv_score_tips;
        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
