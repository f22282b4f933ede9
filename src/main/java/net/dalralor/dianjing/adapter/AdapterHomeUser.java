/*
 * Shows a `RecyclerView` list of JSON records, each drawn either as a chat-room card or as a user
 * card, and plays at most one voice clip at a time. `onBindViewHolder` reads the record at a
 * position, switches which card and which sub-rows are visible, and attaches click handlers. Those
 * handlers either call the registered listener, join a room, or start or stop a clip. Playback
 * state is shared by all rows through adapter fields: the single player, the position last played,
 * and that row's status icon and animation view. `playMusic` and `stopMusic` update this state,
 * and binding reads it to redraw a recycled playing row.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class AdapterHomeUser extends RecyclerView.Adapter<AdapterHomeUser.ViewHolder> {

    /**
     * Tab kind given at construction. Only the value "recommend" changes binding: it shows the
     * recommend badge and hides the distance text.
     */
    private String teb_type;
    /**
     * Records to show, one per row. The constructor and `setData` store the result of `clone()` on
     * the array they are given.
     */
    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * Current account id read from stored user info, falling back to 0 when it cannot be read. It
     * is passed to `ViewUtils.setViewBg` when styling tag labels.
     */
    private int my_id;

    public AdapterHomeUser(Context context, String teb_type, JSONArray lists) {
        this.context = context;
        this.teb_type = teb_type;
        this.lists = (JSONArray) lists.clone();
        // One player per adapter, shared by every row and set to the music audio stream.
        // `playMusic` reuses it for each clip.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        my_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
    }

    /**
     * Receives clicks on a row's main area. While it is null, those clicks do nothing.
     */
    private OnInterfaceListener listener;

    /**
     * Swaps in a new list and rebinds every row. `last_index` is not reset, so a clip still
     * playing is matched to whatever row now holds that position.
     */
    public void setData(JSONArray data) {
        this.lists = (JSONArray) data.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with `attachToRoot` set to false, because the `RecyclerView` adds the item view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_home_user, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All values below come from this one record via `JsonUtils` helpers. Apart from
        // `is_recommend`, the fallbacks for missing keys are those of the helpers.
        final JSONObject room = JsonUtils.getJsonObject(lists, position);

        String type = JsonUtils.getJsonString(room, "type");
        String avatar_small = JsonUtils.getJsonString(room, "avatar");
        String nickname = JsonUtils.getJsonString(room, "nickname");
        JSONArray tags = JsonUtils.getJsonArray(room, "tags");
        int room_id = JsonUtils.getJsonInteger(room, "room_id");
        String room_title = JsonUtils.getJsonString(room, "room_title");
        int index = JsonUtils.getJsonInteger(room, "index");
        String tag_title = JsonUtils.getJsonString(room, "tag_title");
        String host_nickname = JsonUtils.getJsonString(room, "host_nickname");
        String hot_num = JsonUtils.getJsonString(room, "hot_num");
        JSONArray rank_thumbs = JsonUtils.getJsonArray(room, "rank_thumbs");
        // Defaults to "N" when the key is absent, so only an explicit "Y" shows the badge.
        String is_recommend = JsonUtils.getJsonString(room, "is_recommend", "N");
        JSONArray privilege = JsonUtils.getJsonArray(room, "privilege");

        // Voice clip data sits in a nested `voice_info` object that holds the URL and the duration
        // in seconds.
        JSONObject voice_info = JsonUtils.getJsonObject(room, "voice_info");
        String voice_url = JsonUtils.getJsonString(voice_info, "url");
        int voice_time = JsonUtils.getJsonInteger(voice_info, "time");

        String distance = JsonUtils.getJsonString(room, "distance");


        // Only type "chat_room" gets the room card. Every other value, including a missing type,
        // gets the user card.
        if ("chat_room".equals(type)) {

            holder.ll_room_info.setVisibility(View.VISIBLE);
            holder.ll_user_info.setVisibility(View.GONE);
            holder.iv_recommend.setVisibility(View.GONE);
            // Room cover is shown as a circular image, with `ic_register_man` as the fallback
            // resource.
            LXUtils.setImageCircle(context, avatar_small, R.mipmap.ic_register_man, holder.iv_thumb);

            holder.tv_title.setText(room_title);
            if (StringUtil.isNull(tag_title)) {
                holder.tv_tag.setVisibility(View.GONE);
            } else {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText(tag_title);
            }

            holder.tv_hostname.setText(host_nickname);
            // `rank_thumbs` is handed to `RoomUtitl` together with the four small avatar slots.
            RoomUtitl.get().setHeaderView(context, holder.iv_avatar0, holder.iv_avatar1, holder.iv_avatar2, holder.iv_avatar3, rank_thumbs);
            holder.tv_hot_num.setText(hot_num);
            // `index` selects one of four colour schemes for the room card, as described at
            // `setBgColor`.
            setBgColor(holder.iv_room_wave, holder.tv_hot_num, holder.iv_bg_room, holder.tv_tag, index);

        } else {

            holder.ll_room_info.setVisibility(View.GONE);
            holder.ll_user_info.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, avatar_small, holder.iv_avatar);

            // In the "recommend" tab, distance is always hidden and the badge follows
            // `is_recommend`. In other tabs, the badge is hidden and distance shows only when it
            // is non-empty.
            if ("recommend".equals(teb_type)) {
                holder.tv_distance.setVisibility(View.GONE);
                if ("Y".equals(is_recommend)) {
                    holder.iv_recommend.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_recommend.setVisibility(View.GONE);
                }

            } else {
                holder.iv_recommend.setVisibility(View.GONE);
                holder.tv_distance.setVisibility(StringUtil.isNotNull(distance) ? View.VISIBLE : View.GONE);
                holder.tv_distance.setText(distance);
            }
            holder.tv_nickname.setText(nickname);
            // Colours the nickname according to the record's `privilege` array, with `color2` as
            // the base colour.
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color2, privilege);

            // Shows up to the first three tag titles. With two tags, for example, labels 1 and 2
            // are visible and label 3 is `INVISIBLE`, so it still takes its space. Slot numbers 1
            // to 3, the position and `my_id` decide each label's background.
            if (tags.size() == 0) {
                holder.ll_label.setVisibility(View.GONE);
            } else {
                holder.ll_label.setVisibility(View.VISIBLE);

                if (tags.size() == 0) {
                    holder.tv_label_1.setVisibility(View.INVISIBLE);
                    holder.tv_label_2.setVisibility(View.INVISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);
                } else if (tags.size() == 1) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.INVISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);
                    holder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));
                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);


                } else if (tags.size() == 2) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.VISIBLE);
                    holder.tv_label_3.setVisibility(View.INVISIBLE);
                    holder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));
                    holder.tv_label_2.setText(tags.getJSONObject(1).getString("title"));

                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);
                    ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2, false);

                } else if (tags.size() >= 3) {
                    holder.tv_label_1.setVisibility(View.VISIBLE);
                    holder.tv_label_2.setVisibility(View.VISIBLE);
                    holder.tv_label_3.setVisibility(View.VISIBLE);
                    holder.tv_label_1.setText(tags.getJSONObject(0).getString("title"));
                    holder.tv_label_2.setText(tags.getJSONObject(1).getString("title"));
                    holder.tv_label_3.setText(tags.getJSONObject(2).getString("title"));
                    ViewUtils.setViewBg(holder.tv_label_1, context, my_id, position, 1, false);
                    ViewUtils.setViewBg(holder.tv_label_2, context, my_id, position, 2, false);
                    ViewUtils.setViewBg(holder.tv_label_3, context, my_id, position, 3, false);
                }
            }


            // A non-zero `room_id` takes priority over a voice clip. A record with `room_id` 5 and
            // a voice URL shows only the room row.
            if (room_id != 0) {
                holder.ll_room_all.setVisibility(View.VISIBLE);
                holder.ll_voice_all.setVisibility(View.GONE);

                LXUtils.setImage(context, R.drawable.icon_wave_red, holder.iv_wave);
                holder.tv_room_title.setText(room_title);
                // Tapping the room row joins that room in "normal" mode, with the id passed as a
                // string. Fast repeat taps are dropped.
                holder.ll_room_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        JoinRoomUtils.get()
                                .toJoinRoom(context, "normal", room_id + "", new JSONObject(), null);
                    }
                });
            } else if (StringUtil.isNotNull(voice_url)) {
                holder.ll_room_all.setVisibility(View.GONE);
                holder.ll_voice_all.setVisibility(View.VISIBLE);

                holder.tv_music_time.setText(voice_time + "s");
                // Rebinding the row that was last played while the player still runs. Pointing the
                // shared "last" views at this holder lets later stops or switches update the row
                // that is actually on screen, not a recycled view.
                if (position == last_index && mediaPlayer.isPlaying()) {
                    im_voice_status_last = holder.im_voice_status;
                    im_play_last = holder.im_voice_playing;
                    holder.im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    // `playingAnimation` is the background captured when the holder was created.
                    // It is null-checked because a view may have no background.
                    if (holder.playingAnimation != null) holder.playingAnimation.start();
                } else {
                    holder.im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                    if (holder.playingAnimation != null) holder.playingAnimation.stop();
                }
                holder.ll_voice_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        // The row's position is passed as the clip index, so a second tap on the
                        // same row toggles playback off.
                        playMusic(holder.im_voice_status, holder.im_voice_playing, voice_url, position);
                    }
                });
            } else {
                holder.ll_room_all.setVisibility(View.GONE);
                holder.ll_voice_all.setVisibility(View.GONE);
            }

            // The `bottom` view is shown only when the record has neither a room row nor a voice
            // row.
            if (room_id != 0) {
                holder.bottom.setVisibility(View.GONE);
            } else if (StringUtil.isNotNull(voice_url)) {
                holder.bottom.setVisibility(View.GONE);
            } else {
                holder.bottom.setVisibility(View.VISIBLE);
            }

        }

        // Only the last item in the list shows its divider.
        if (position == lists.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Taps on the main card area go to `onChatRoom` for chat rooms and to `onDetails`
        // otherwise. Both receive the raw record, and fast repeat taps are dropped.
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;

                if ("chat_room".equals(type)) {
                    if (listener != null) listener.onChatRoom(room);
                } else {
                    if (listener != null) listener.onDetails(room);
                }
            }
        });
    }

    /**
     * Index values 0 to 3 each pick a matching wave image, background drawable and label colour.
     * Any other index changes nothing, so those views keep whatever they last showed.
     */
    private void setBgColor(ImageView iv_room_wave, TextView tv_hot_num, ImageView iv_bg_room, TextView tv_tag, int index) {
        if (index == 0) {
            LXUtils.setImage(context, R.drawable.ic_hot_room_1, iv_room_wave);
            tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_label1));
            iv_bg_room.setImageResource(R.drawable.ic_bg_room_1);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_label1));

        } else if (index == 1) {
            LXUtils.setImage(context, R.drawable.ic_hot_room_2, iv_room_wave);
            tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_label2));
            iv_bg_room.setImageResource(R.drawable.ic_bg_room_2);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_label2));
        } else if (index == 2) {
            LXUtils.setImage(context, R.drawable.ic_hot_room_3, iv_room_wave);
            tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_label3));
            iv_bg_room.setImageResource(R.drawable.ic_bg_room_3);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_label3));
        } else if (index == 3) {
            LXUtils.setImage(context, R.drawable.ic_hot_room_4, iv_room_wave);
            tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_label4));
            iv_bg_room.setImageResource(R.drawable.ic_bg_room_4);
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_label4));
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return lists == null ? 0 : lists.size();
    }


    /**
     * Playback state shared by all rows, read and written by `playMusic`, `stopMusic` and binding.
     */
    private ManagedMediaPlayer mediaPlayer;
    /**
     * -1 means nothing has played yet, so the first tap on any row takes the switch-row branch of
     * `playMusic`.
     */
    private int last_index = -1;
    private ImageView im_voice_status_last;
    private ImageView im_play_last;

    /**
     * Toggles or switches playback. Tapping the row that is playing stops the clip, restores its
     * icons and returns. Tapping that same row while stopped replays the clip from the start.
     * Tapping another row (say row 2 while row 5 plays) resets row 5's icon and animation, records
     * row 2's views and index, and stops the player. Every path that continues then reloads `path`
     * asynchronously.
     */
    public void playMusic(final ImageView im_voice_status, final ImageView im_voice_playing, final String path, final int last_index) {
        if (last_index == this.last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_voice_playing != null) {
                    AnimationDrawable anim = (AnimationDrawable) im_voice_playing.getBackground();
                    if (anim != null) {
                        anim.stop();
                    }
                }
                if (im_voice_status != null) {
                    im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
        } else {
            if (im_play_last != null) {
                AnimationDrawable anim = (AnimationDrawable) im_play_last.getBackground();
                if (anim != null) {
                    anim.stop();
                }
            }
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }

            im_voice_status_last = im_voice_status;
            im_play_last = im_voice_playing;
            this.last_index = last_index;
            mediaPlayer.stop();
        }
        // `reset` returns the player to its idle state, which `setDataSource` requires after an
        // earlier clip.
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(path);
            // `prepareAsync` returns at once. Playback and the switch to the "playing" look happen
            // only in `onPrepared`.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (im_voice_playing != null) {
                        AnimationDrawable anim = (AnimationDrawable) im_voice_playing.getBackground();
                        if (anim != null) {
                            anim.start();
                        }
                    }
                    if (im_voice_status != null) {
                        im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
                    }
                }
            });
        } catch (IOException e) {
            // If the source cannot be set, the error is only printed, and the row keeps its
            // non-playing look.
            e.printStackTrace();
        }
        // When a clip ends, the animation on this call's playing view stops, and the icon of the
        // last recorded row returns to "play".
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable anim = (AnimationDrawable) im_voice_playing.getBackground();
                anim.stop();
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Stops the player and restores the last row's icons. `last_index` is kept, so the next tap on
     * that row takes the replay path.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (im_play_last != null) {
            AnimationDrawable anim = (AnimationDrawable) im_play_last.getBackground();
            if (anim != null) {
                anim.stop();
            }
        }
        if (im_voice_status_last != null) {
            im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
        }
    }

    /**
     * Holds one item's views. Fields are filled by `ButterKnife.bind` in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Background of `im_voice_playing`, cast to `AnimationDrawable`. The cast requires that
         * background to be an `AnimationDrawable` or null.
         */
        AnimationDrawable playingAnimation;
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
        LinearLayout ll_voice_all;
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
        @BindView(R.id.bottom)
        View bottom;
        @BindView(R.id.divider)
        View divider;

        /**
         * `ButterKnife.bind` must run before `im_voice_playing` is read on the next line, since
         * that field is null until then.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            //关联控件
            ButterKnife.bind(this, itemView);
            playingAnimation = (AnimationDrawable) im_voice_playing.getBackground();
        }
    }

    /**
     * Click callbacks for a row's main area, each given the row's JSON record.
     */
    public interface OnInterfaceListener {
        void onChatRoom(JSONObject room);

        void onDetails(JSONObject room);
    }

    /**
     * Replaces any earlier listener. Passing null turns row clicks off.
     */
    public void setInterfaceListener(OnInterfaceListener interfaceListener) {
        this.listener = interfaceListener;
    }

}
