/*
 * Shows a staggered list of home-screen entries from a fastjson JSONArray: chat room cards (type
 * "chat_room"), user cards, and, in the "recommend" tab only, a full-width footer.
 * onBindViewHolder reads each element and, for user cards, shows either a link to the user's room
 * or a tappable voice clip. All clips share one ManagedMediaPlayer. last_index and the two *_last
 * image fields mark the playing row, so playMusic, stopMusic and rebinding can reset or restore
 * its icons. The player is released in onDetachedFromRecyclerView and recreated in
 * onAttachedToRecyclerView. Card taps go to a weakly held OnInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterHomeUser extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating layouts, reading resources, loading images and joining rooms.
     */
    private Context context;
    /**
     * Backing data. getItemCount, getItemViewType and onBindViewHolder all index into it by
     * adapter position, so each position maps to exactly one array element, and a footer takes a
     * position too.
     */
    private JSONArray lists = new JSONArray();
    /**
     * A single player shared by every row. It is null between onDetachedFromRecyclerView and the
     * next onAttachedToRecyclerView.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Status icon of the row last chosen for playback. It is reset to the idle icon when another
     * row starts, or when playback stops or completes.
     */
    private ImageView im_voice_status_last;
    /**
     * View whose background AnimationDrawable runs while the row at last_index is playing.
     */
    private ImageView im_play_last;
    /**
     * Adapter position of the row last tapped for playback. -1 means no row, since no position can
     * match it.
     */
    private int last_index = -1;
    /**
     * View type of the footer row. Any value other than the default type 0 returned by
     * super.getItemViewType keeps footer holders and card holders apart.
     */
    private int TYPE_FOOTER = 1001;
    /**
     * Tab name given by the caller. Only "recommend" is checked: it shows the recommend badge
     * instead of the distance and allows footer rows.
     */
    private String teb_type;
    /**
     * Current account id, read once at construction with 0 passed as the fallback. It is passed to
     * ViewUtils.setViewBg to pick label backgrounds.
     */
    private int my_id;

    /**
     * type is stored as the tab name. lists must not be null, because it is cloned right away.
     */
    public AdapterHomeUser(Context context, String type, JSONArray lists) {
        super();
        this.context = context;
        this.teb_type = type;
        // Keeps a clone rather than the caller's array object; the field is replaced only here and
        // in setData.
        this.lists = (JSONArray) lists.clone();

        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        my_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
    }

    /**
     * Swaps in a clone of the new array and rebinds every row. last_index is not reset, so while
     * the player keeps playing, whatever row now sits at that position is drawn as playing.
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows get their own layout; every other view type uses the card layout.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_user_footer, parent, false);
            return new FooterHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_home_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows carry no data, so nothing is set on them.
        if (holder instanceof FooterHolder) {
            FooterHolder viewHolder = (FooterHolder) holder;
        }

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Every field is read up front through the JsonUtils helpers; the branches below
            // decide which of them are shown.
            final JSONObject item = JsonUtils.getJsonObject(lists, position);
            final String type = JsonUtils.getJsonString(item, "type");
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String nickname = JsonUtils.getJsonString(item, "nickname");
            final JSONArray tags = JsonUtils.getJsonArray(item, "tags");
            final int room_id = JsonUtils.getJsonInteger(item, "room_id");
            final String room_title = JsonUtils.getJsonString(item, "room_title");

            // index selects one of four color schemes for room cards in setBgColor.
            final int index = JsonUtils.getJsonInteger(item, "index");
            String tag_title = JsonUtils.getJsonString(item, "tag_title");
            String host_nickname = JsonUtils.getJsonString(item, "host_nickname");
            String hot_num = JsonUtils.getJsonString(item, "hot_num");
            final JSONArray rank_thumbs = JsonUtils.getJsonArray(item, "rank_thumbs");
            // Defaults to "N", so an item without is_recommend shows no badge.
            String is_recommend = JsonUtils.getJsonString(item, "is_recommend","N");
            final JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");
            JSONObject voice_info = JsonUtils.getJsonObject(item, "voice_info");
            // The clip URL and its length both come from the nested voice_info object; the length
            // is shown with an "s" suffix.
            final String voice_url = JsonUtils.getJsonString(voice_info, "url");
            final int voice_time = JsonUtils.getJsonInteger(voice_info, "time");
            final String distance = JsonUtils.getJsonString(item, "distance");
            final String god_thumb = JsonUtils.getJsonString(item, "god_thumb");

            // Room and user cards share one item layout, so each branch sets both visibilities; a
            // recycled holder could otherwise still show the other card.
            if ("chat_room".equals(type)) {//频道
                viewHolder.ll_room_info.setVisibility(View.VISIBLE);
                viewHolder.ll_user_info.setVisibility(View.GONE);

                viewHolder.iv_recommend.setVisibility(View.GONE);

                LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 75, true), R.mipmap.ic_register_avatar_male_s, viewHolder.iv_thumb);
                viewHolder.tv_title.setText(room_title);
                // An empty tag title hides the tag view, so no stale text is left over from a
                // recycled holder.
                if(StringUtil.isNull(tag_title)){
                    viewHolder.tv_tag.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_tag.setVisibility(View.VISIBLE);
                    viewHolder.tv_tag.setText(tag_title);
                }
                viewHolder.tv_hostname.setText(host_nickname);
                RoomUtitl.get().setHeaderView(context, viewHolder.iv_avatar0, viewHolder.iv_avatar1, viewHolder.iv_avatar2, viewHolder.iv_avatar3, rank_thumbs);

                viewHolder.tv_hot_num.setText(hot_num);

                // The color scheme follows the item's index, not its position. For example, index
                // 2 picks the blue scheme.
                setBgColor(viewHolder.iv_room_wave, viewHolder.tv_hot_num, viewHolder.iv_bg_room, viewHolder.tv_tag, index);//根据index显示四种颜色中的某一种

                // The gold hunter badge belongs to user cards only. It is hidden here because this
                // holder may have been recycled from a user card.
                viewHolder.iv_gold_hunter.setVisibility(View.GONE);
            } else {
                viewHolder.ll_room_info.setVisibility(View.GONE);
                viewHolder.ll_user_info.setVisibility(View.VISIBLE);

                // Avatar height scales with the screen width at 166/375. For a width of 1080, 1080
                // * 166 / 375 gives 478 after integer division, and the image URL asks for half
                // the width, 540.
                ParamsUtils.get().layoutParams(viewHolder.iv_avatar, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().width * 166 / 375);
                LXUtils.setImage(context, LXUtils.convertUrl(avatar, LXApplication.getInstance().width / 2, false), viewHolder.iv_avatar);

                // In the recommend tab the badge replaces the distance. In other tabs the badge is
                // hidden, and the distance is shown only when it is non-empty.
                if ("recommend".equals(teb_type)) {//推荐
                    viewHolder.tv_distance.setVisibility(View.GONE);

                    if("Y".equals(is_recommend)){
                        viewHolder.iv_recommend.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.iv_recommend.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.iv_recommend.setVisibility(View.GONE);

                    viewHolder.tv_distance.setVisibility(StringUtil.isNotNull(distance) ? View.VISIBLE : View.GONE);
                    viewHolder.tv_distance.setText(distance);
                }

                viewHolder.tv_nickname.setText(nickname);
                LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color_text_1, privilege);

                // Up to three tags are shown. Unused label slots are INVISIBLE rather than GONE,
                // so the filled slots keep their places. For example, two tags fill labels 1 and 2
                // and leave label 3 blank.
                if (tags.size() == 0) {
                    viewHolder.ll_label.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_label.setVisibility(View.VISIBLE);

                    if (tags.size() == 0) {
                        viewHolder.tv_label_1.setVisibility(View.INVISIBLE);
                        viewHolder.tv_label_2.setVisibility(View.INVISIBLE);
                        viewHolder.tv_label_3.setVisibility(View.INVISIBLE);
                    } else if (tags.size() == 1) {
                        viewHolder.tv_label_1.setVisibility(View.VISIBLE);
                        viewHolder.tv_label_2.setVisibility(View.INVISIBLE);
                        viewHolder.tv_label_3.setVisibility(View.INVISIBLE);

                        viewHolder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));

                        // Each label background is chosen from my_id, the row position and the
                        // slot number, 1 to 3.
                        ViewUtils.setViewBg(viewHolder.tv_label_1, context, my_id, position, 1, false);
                    } else if (tags.size() == 2) {
                        viewHolder.tv_label_1.setVisibility(View.VISIBLE);
                        viewHolder.tv_label_2.setVisibility(View.VISIBLE);
                        viewHolder.tv_label_3.setVisibility(View.INVISIBLE);

                        viewHolder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));
                        viewHolder.tv_label_2.setText(tags.getJSONObject(1).getString("title"));

                        ViewUtils.setViewBg(viewHolder.tv_label_1, context, my_id, position, 1, false);
                        ViewUtils.setViewBg(viewHolder.tv_label_2, context, my_id, position, 2, false);
                    } else if (tags.size() >= 3) {
                        viewHolder.tv_label_1.setVisibility(View.VISIBLE);
                        viewHolder.tv_label_2.setVisibility(View.VISIBLE);
                        viewHolder.tv_label_3.setVisibility(View.VISIBLE);

                        viewHolder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));
                        viewHolder.tv_label_2.setText(tags.getJSONObject(1).getString("title"));
                        viewHolder.tv_label_3.setText(tags.getJSONObject(2).getString("title"));

                        ViewUtils.setViewBg(viewHolder.tv_label_1, context, my_id, position, 1, false);
                        ViewUtils.setViewBg(viewHolder.tv_label_2, context, my_id, position, 2, false);
                        ViewUtils.setViewBg(viewHolder.tv_label_3, context, my_id, position, 3, false);
                    }
                }

                if(StringUtil.isNotNull(god_thumb)){
                    viewHolder.iv_gold_hunter.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, LXUtils.convertUrl(god_thumb, 64, true), viewHolder.iv_gold_hunter);
                }else{
                    viewHolder.iv_gold_hunter.setVisibility(View.GONE);
                }

                // A nonzero room_id wins over a voice clip: the room link is shown and the voice
                // area is hidden, even when voice_url is set.
                if(room_id!=0){
                    viewHolder.ll_room_all.setVisibility(View.VISIBLE);
                    viewHolder.ll_voice_all.setVisibility(View.GONE);

                    LXUtils.setImage(context, R.drawable.icon_wave_red, viewHolder.iv_wave);
                    viewHolder.tv_room_title.setText(room_title);

                    viewHolder.ll_room_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }

                            // The room id is passed as text, so 42 becomes "42"; the two literal
                            // strings are passed unchanged to JoinRoomUtils.
                            JoinRoomUtils.get().toJoinRoom(context, "normal", "home_trace", room_id+"", new JSONObject(), null);
                        }
                    });
                }else if(StringUtil.isNotNull(voice_url)){
                    viewHolder.ll_room_all.setVisibility(View.GONE);
                    viewHolder.ll_voice_all.setVisibility(View.VISIBLE);

                    // For example, a time of 15 shows as "15s".
                    viewHolder.tv_music_time.setText(voice_time + "s");
                    // The cast requires the background of im_voice_playing to be an
                    // AnimationDrawable or null.
                    AnimationDrawable playingAnimation = (AnimationDrawable) viewHolder.im_voice_playing.getBackground();
                    // A recycled holder may now be showing the playing row, so the stored views
                    // move to this holder. Otherwise a later stop or completion would reset views
                    // that show a different row.
                    if (position == last_index) {
                        im_voice_status_last = viewHolder.im_voice_status;
                        im_play_last = viewHolder.im_voice_playing;
                    }
                    // Only the playing row shows the playing icon and animation. Every other row,
                    // including a recycled holder that showed them before, is reset to the idle
                    // icon.
                    if (position == last_index && mediaPlayer.isPlaying()) {
                        viewHolder.im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                        if (playingAnimation != null) playingAnimation.start();
                    } else {
                        viewHolder.im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                        if (playingAnimation != null) playingAnimation.stop();
                    }

                    viewHolder.ll_voice_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }

                            // Passes this holder's views and its bind-time position, which
                            // playMusic compares with last_index.
                            playMusic(viewHolder.im_voice_status, viewHolder.im_voice_playing, voice_url, position);
                        }
                    });
                }else{
                    // The item has neither a room nor a voice clip, so both areas are hidden.
                    viewHolder.ll_room_all.setVisibility(View.GONE);
                    viewHolder.ll_voice_all.setVisibility(View.GONE);
                }
            }

            // Only the last element of lists shows the divider; with 10 items, that is position 9.
            if(position==lists.size()-1){
                viewHolder.divider.setVisibility(View.VISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.GONE);
            }

            // A tap on the whole card sends room cards to onChatRoom and user cards to onDetails,
            // each with the raw JSON element. Nothing happens if no listener was set or it has
            // been garbage-collected.
            viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if ("chat_room".equals(type)) {//频道
                        if (listener != null && listener.get() != null) {
                            listener.get().onChatRoom(item);
                        }
                    } else {
                        if (listener != null && listener.get() != null) {
                            listener.get().onDetails(item);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies one of four color schemes to the room card's wave icon, hot count, background and
     * tag. Only index values 0 to 3 are handled; any other value changes nothing, so the views
     * keep the scheme they were last given.
     */
    private void setBgColor(ImageView iv, TextView tv, ImageView iv_bg, TextView tv_tag, int index){
        if(index==0){
            LXUtils.setImage(context, R.drawable.ic_hot_room_1, iv);
            tv.setTextColor(context.getResources().getColor(R.color.color_purple_chat));
            iv_bg.setImageResource(R.drawable.ic_bg_room_1);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_purple_chat));
        }else if(index==1){
            LXUtils.setImage(context, R.drawable.ic_hot_room_2, iv);
            tv.setTextColor(context.getResources().getColor(R.color.color_green_dark_chat));
            iv_bg.setImageResource(R.drawable.ic_bg_room_2);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_green_dark_chat));
        }else if(index==2){
            LXUtils.setImage(context, R.drawable.ic_hot_room_3, iv);
            tv.setTextColor(context.getResources().getColor(R.color.color_blue_chat));
            iv_bg.setImageResource(R.drawable.ic_bg_room_3);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_blue_chat));
        }else if(index==3){
            LXUtils.setImage(context, R.drawable.ic_hot_room_4, iv);
            tv.setTextColor(context.getResources().getColor(R.color.color_green_light_chat));
            iv_bg.setImageResource(R.drawable.ic_bg_room_4);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_green_light_chat));
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String footer = JsonUtils.getJsonString(item, "footer");
        // A footer element becomes a footer row only in the recommend tab; in any other tab it is
        // bound as a normal card.
        if (StringUtil.isEqual("footer", footer) && StringUtil.isEqual(teb_type, "recommend")) {
            return TYPE_FOOTER;
        }
        // super returns the default type 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Under a StaggeredGridLayoutManager the footer spans every column. Under other layout
        // managers the params are of another class, and nothing changes.
        if (type == TYPE_FOOTER) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Recreates the player after a detach released it. A player that still exists, such as the
        // one made in the constructor, is kept.
        if (mediaPlayer == null) {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mediaPlayer != null) {
            // Releases the shared player and forgets the playing row, so a later attach starts
            // with no row marked as playing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        last_index = -1;
    }


    /**
     * Toggles or switches voice playback for the row at index. Tapping the playing row stops it
     * and resets its icons. Tapping another row first resets the previous row's icons, records the
     * new views and index, and stops the player. In that case, and on a tap on the same row while
     * it is stopped, the player is reset and url is prepared asynchronously; the icons switch to
     * playing only in onPrepared. Dereferences mediaPlayer without a check, so it relies on the
     * adapter being attached.
     */
    public void playMusic(final ImageView im_voice_status, final ImageView im_voice_playing, final String url, final int index) {
        if (index == last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

                if (im_voice_playing != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }

                if (im_voice_status != null) {
                    im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                }

                // Returns here so the stopped clip is not restarted by the code below.
                return;
            }
        } else {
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

            // Stops the previous clip so it ends as soon as another row is tapped.
            mediaPlayer.stop();
        }

        // reset returns the player to the idle state that setDataSource requires, whether the
        // player was stopped, completed or never used.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background; the listener set next starts playback once it
            // finishes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    if (im_voice_playing != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) im_voice_playing.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }

                    if (im_voice_status != null) {
                        im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    }
                }
            });
        } catch (IOException e) {
            // A bad data source is only logged. The icons stay idle because onPrepared never runs.
            e.printStackTrace();
        }

        // Set on every call, replacing the previous completion listener. When it fires it reads
        // the *_last fields, not the views passed to this call.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                animationDrawable.stop();

                // Completion resets whichever views were stored last: those of the holder that now
                // shows this row, unless another row has been tapped since.
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Stops playback and resets the last row's icons without changing last_index, so tapping that
     * row again replays the clip from the start. It checks mediaPlayer for null, so it can also be
     * called after a detach.
     */
    public void stopMusic() {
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


    /**
     * Held weakly, so the adapter does not keep the listener alive. The caller must keep its own
     * strong reference, or taps are dropped.
     */
    private WeakReference<OnInterfaceListener> listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Callbacks for card taps; each receives the tapped element of lists.
     */
    public interface OnInterfaceListener {
        void onDetails(JSONObject object);

        void onChatRoom(JSONObject object);
    }


    /**
     * Holder for the footer layout; its view field is filled by ButterKnife.bind.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_footer)
        LinearLayout ll_footer;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the card layout. It holds both the room card and the user card views, and
     * onBindViewHolder switches their visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_info)
        FrameLayout ll_info;
        @BindView(R.id.ll_room_info)
        CardView ll_room_info;
        @BindView(R.id.iv_bg_room)
        ImageView iv_bg_room;
        @BindView(R.id.iv_room_wave)
        ImageView iv_room_wave;
        @BindView(R.id.tv_hot_num)
        TextView tv_hot_num;
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.tv_title)
        MarqueeTextView tv_title;
        @BindView(R.id.tv_hostname)
        TextView tv_hostname;
        @BindView(R.id.iv_avatar0)
        ImageView iv_avatar0;
        @BindView(R.id.iv_avatar1)
        ImageView iv_avatar1;
        @BindView(R.id.iv_avatar2)
        ImageView iv_avatar2;
        @BindView(R.id.iv_avatar3)
        ImageView iv_avatar3;
        @BindView(R.id.ll_user_info)
        CardView ll_user_info;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_recommend)
        ImageView iv_recommend;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_distance)
        TextView tv_distance;
        @BindView(R.id.ll_label)
        LinearLayout ll_label;
        @BindView(R.id.tv_label_1)
        TextView tv_label_1;
        @BindView(R.id.tv_label_2)
        TextView tv_label_2;
        @BindView(R.id.tv_label_3)
        TextView tv_label_3;
        @BindView(R.id.ll_voice_all)
        FrameLayout ll_voice_all;
        @BindView(R.id.im_voice_playing)
        ImageView im_voice_playing;
        @BindView(R.id.im_voice_status)
        ImageView im_voice_status;
        @BindView(R.id.tv_music_time)
        TextView tv_music_time;
        @BindView(R.id.ll_room_all)
        LinearLayout ll_room_all;
        @BindView(R.id.iv_wave)
        ImageView iv_wave;
        @BindView(R.id.tv_room_title)
        MarqueeTextView tv_room_title;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.iv_gold_hunter)
        ImageView iv_gold_hunter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
