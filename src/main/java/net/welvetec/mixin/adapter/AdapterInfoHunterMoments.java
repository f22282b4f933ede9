/*
 * Shows rows from a JSON array. Each row has a title, type tag, up to three discount tags, served
 * count, price, rating, and a voice clip with its length. getView fills a recycled row through its
 * ViewHolder and binds a tap on the voice area to playMusic, passing the row's position and voice
 * URL. The playback state is one shared player plus the last played row's two icons and index.
 * playMusic uses that state to toggle or switch clips, and stopMusic halts playback and resets the
 * last row's icons.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterInfoHunterMoments extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's array itself, not a clone, so changes the caller makes to it show up once
     * the list redraws.
     */
    private JSONArray lists;
    private ManagedMediaPlayer mediaPlayer;
    /**
     * Track the row whose clip playMusic last started. last_index starts at -1, so the first tap
     * on any row takes the switch branch.
     */
    private ImageView im_play_last;
    private ImageView im_voice_status_last;
    private int last_index = -1;

    public AdapterInfoHunterMoments(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;

        // One player per adapter, on the music stream, reused for every row.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A new row and holder are made only when no view can be recycled. A reused row keeps the
        // previous item's texts and visibility until each is set again below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_hunter_info_moments, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Values are read straight from the item. A missing string key yields null, which the
        // TextView shows as empty text.
        final JSONObject json = lists.getJSONObject(i);
        viewHolder.tv_title.setText(json.getString("title"));

        final String type_desc = json.getString("type__desc");
        if (StringUtil.isNotNull(type_desc)) {
            viewHolder.tv_title_type.setVisibility(View.VISIBLE);
            viewHolder.tv_title_type.setText(type_desc);
        } else {
            viewHolder.tv_title_type.setVisibility(View.GONE);
        }

        JSONArray array;
        // A missing activity_info is treated as an empty array, so the size checks below still
        // pick a branch.
        if (json.containsKey("activity_info")) {
            array = json.getJSONArray("activity_info");
        } else {
            array = new JSONArray();
        }
        // Shows one tag per entry, up to three, and hides the unused tags with GONE. Two entries
        // fill tv_discount0 and tv_discount1 with entries 0 and 1. Five entries fill all three
        // tags, and entries 3 and 4 are not shown.
        if (array.size() == 0) {
            viewHolder.tv_discount0.setVisibility(View.GONE);
            viewHolder.tv_discount1.setVisibility(View.GONE);
            viewHolder.tv_discount2.setVisibility(View.GONE);
        } else if (array.size() == 1) {
            viewHolder.tv_discount0.setVisibility(View.VISIBLE);
            viewHolder.tv_discount1.setVisibility(View.GONE);
            viewHolder.tv_discount2.setVisibility(View.GONE);
            viewHolder.tv_discount0.setText(array.getString(0));
        } else if (array.size() == 2) {
            viewHolder.tv_discount0.setVisibility(View.VISIBLE);
            viewHolder.tv_discount1.setVisibility(View.VISIBLE);
            viewHolder.tv_discount2.setVisibility(View.GONE);
            viewHolder.tv_discount0.setText(array.getString(0));
            viewHolder.tv_discount1.setText(array.getString(1));
        } else if (array.size() >= 3) {
            viewHolder.tv_discount0.setVisibility(View.VISIBLE);
            viewHolder.tv_discount1.setVisibility(View.VISIBLE);
            viewHolder.tv_discount2.setVisibility(View.VISIBLE);
            viewHolder.tv_discount0.setText(array.getString(0));
            viewHolder.tv_discount1.setText(array.getString(1));
            viewHolder.tv_discount2.setText(array.getString(2));
        }


        // Appending an empty string turns the handle_num integer into text. voice_time gets an s
        // suffix, so 15 shows as 15s.
        viewHolder.tv_handle.setText(json.getInteger("handle_num") + "");
        viewHolder.tv_unit.setText("币起/" + json.getString("unit"));
        viewHolder.tv_price.setText(json.getString("price"));
        viewHolder.tv_star.setText(json.getString("star"));
        viewHolder.tv_music_time.setText(json.getInteger("voice_time") + "s");

        // A final copy of the holder lets the click listener reach this row's two voice icons.
        final ViewHolder holder = viewHolder;
        // The listener is replaced on every bind, so it captures this row's position and JSON
        // rather than those of the item the recycled view showed before.
        viewHolder.ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playMusic(holder.im_voice_status, holder.im_voice_playing, json.getString("voice"), i);
            }
        });

        return view;
    }

    class ViewHolder {
        @BindView(R.id.ll_voice_all)
        LinearLayout ll_voice_all;
        @BindView(R.id.tv_music_time)
        TextView tv_music_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_title_type)
        TextView tv_title_type;
        @BindView(R.id.tv_handle)
        TextView tv_handle;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_star)
        TextView tv_star;
        @BindView(R.id.tv_discount0)
        TextView tv_discount0;
        @BindView(R.id.tv_discount1)
        TextView tv_discount1;
        @BindView(R.id.tv_discount2)
        TextView tv_discount2;
        @BindView(R.id.im_voice_playing)
        ImageView im_voice_playing;
        @BindView(R.id.im_voice_status)
        ImageView im_voice_status;

        /**
         * Holds the background of im_voice_playing cast to AnimationDrawable. The cast throws
         * ClassCastException if the layout gives that view any other drawable type.
         */
        AnimationDrawable playingAnimation;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            playingAnimation = (AnimationDrawable) im_voice_playing.getBackground();
        }
    }

    /**
     * A tap on the row at last_index stops a clip that is playing, or restarts one that is not. A
     * tap on another row resets the previous row's animation and icon, records the new row's icons
     * and index, and stops the player before loading the new URL.
     */
    public void playMusic(final ImageView im_voice_status, final ImageView im_voice_playing, String url, int index) {
        //暂停当前音乐
        if (index == last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                //播放动画停止
                if (im_voice_playing != null) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) im_voice_playing.getBackground();
                    if (frameAnimation != null) {
                        frameAnimation.stop();
                    }
                }
                if (im_voice_status != null) {
                    im_voice_status.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
            if (im_voice_status != null) {
                im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
            }
        } else {
            //播放动画停止
            if (im_play_last != null) {
                AnimationDrawable frameAnimation = (AnimationDrawable) im_play_last.getBackground();
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
            }
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
            if (im_voice_status != null) {
                im_voice_status.setImageResource(R.mipmap.ic_voice_play_ing);
            }
            im_voice_status_last = im_voice_status;
            im_play_last = im_voice_playing;
            last_index = index;
            mediaPlayer.stop();
        }

        // Both branches reset the player to idle before setDataSource. Start and the animation
        // wait for the asynchronous prepare to call back.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    //播放动画
                    if (im_voice_playing != null) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) im_voice_playing.getBackground();
                        if (frameAnimation != null) {
                            frameAnimation.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // If the source cannot be set, the error is logged and this row's icon returns to play
            // without playback starting.
            e.printStackTrace();
            if (im_voice_status != null) {
                im_voice_status.setImageResource(R.mipmap.ic_voice_play);
            }
        }
        // On completion, the tapped row's animation stops and the last recorded row's icon returns
        // to play. last_index is not cleared, so another tap on that row restarts the clip.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放动画停止
                AnimationDrawable frameAnimation = (AnimationDrawable) im_voice_playing.getBackground();
                frameAnimation.stop();
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Stops playback and resets the last row's animation and icon, but keeps last_index. The next
     * tap on that same row is therefore handled as a restart of a clip that is not playing, not as
     * a switch.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        //播放动画停止
        if (im_play_last != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) im_play_last.getBackground();
            if (frameAnimation != null) {
                frameAnimation.stop();
            }
        }
        if (im_voice_status_last != null) {
            im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
        }
    }
}
