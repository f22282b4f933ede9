/*
 * Shows a list of JSON objects as rows with a title, an optional type label, up to three discount
 * labels, some figures, an order button and a voice clip. getView reuses or inflates a row, fills
 * it from the item at that position and attaches click handlers. The order button hands the item
 * to the registered listener, and the voice area calls playMusic. A single media player serves
 * every row. The adapter remembers the last played position and that row's two image views, so
 * starting a new row first resets the previous row's icon and animation, while tapping the playing
 * row stops it.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class AdapterInfoHunterMoments extends BaseAdapter {

    /**
     * When true the order button is hidden on every row. The first constructor keeps the default
     * true.
     */
    private boolean isMyself = true;            //是否是自己的活动

    private Context context;
    /**
     * getCount treats a null array as an empty list.
     */
    private JSONArray lists;

    /**
     * Created once per adapter and set to the music audio stream by both constructors.
     */
    private ManagedMediaPlayer mediaPlayer;     //播放器
    /**
     * -1 means nothing has played yet, so the first tap on any row takes the new-row branch of
     * playMusic.
     */
    private int last_index = -1;                      //上次播放的位置
    /**
     * These two views are replaced only in the new-row branch of playMusic. stopMusic and the
     * completion listener read them.
     */
    private ImageView im_play_last;                   //上次点击的动画
    private ImageView im_voice_status_last;           //上次点击的底图

    private OnInterfaceListener listener;

    public AdapterInfoHunterMoments(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same as the two-argument constructor, but it also takes the isMyself flag.
     */
    public AdapterInfoHunterMoments(JSONArray lists, Context context, boolean isMyself, Handler handler) {
        this.lists = lists;
        this.context = context;
        this.isMyself = isMyself;
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Rebinds all visible rows, so the order button's visibility follows the new flag.
     */
    public void setMyself(boolean myself) {
        isMyself = myself;
        notifyDataSetChanged();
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
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Rows are recycled. A new row gets a holder stored in its tag, and a reused row takes its
        // holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_hunter_info_moments, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject item = lists.getJSONObject(position);

        //基本信息
        holder.tv_title.setText(item.getString("title"));

        // The key is read as written. The type label is shown only when StringUtil.isNotNull
        // accepts the value.
        String type_desc = item.getString("type__desc");
        if (StringUtil.isNotNull(type_desc)) {
            holder.tv_title_type.setVisibility(View.VISIBLE);
            holder.tv_title_type.setText(type_desc);
        } else {
            holder.tv_title_type.setVisibility(View.GONE);
        }

        // A missing key is handled as an empty array, so every discount label is hidden.
        JSONArray discount;
        if (item.containsKey("activity_info")) {
            discount = item.getJSONArray("activity_info");
        } else {
            discount = new JSONArray();
        }
        // Each branch sets all three labels, because a recycled row may still show labels from its
        // earlier item. With two entries, labels 0 and 1 show entries 0 and 1 and label 2 is
        // hidden. Entries past the third are never shown.
        if (discount.size() == 0) {
            holder.tv_discount0.setVisibility(View.GONE);
            holder.tv_discount1.setVisibility(View.GONE);
            holder.tv_discount2.setVisibility(View.GONE);
        } else if (discount.size() == 1) {
            holder.tv_discount0.setVisibility(View.VISIBLE);
            holder.tv_discount1.setVisibility(View.GONE);
            holder.tv_discount2.setVisibility(View.GONE);
            holder.tv_discount0.setText(discount.getString(0));
        } else if (discount.size() == 2) {
            holder.tv_discount0.setVisibility(View.VISIBLE);
            holder.tv_discount1.setVisibility(View.VISIBLE);
            holder.tv_discount2.setVisibility(View.GONE);
            holder.tv_discount0.setText(discount.getString(0));
            holder.tv_discount1.setText(discount.getString(1));
        } else if (discount.size() >= 3) {
            holder.tv_discount0.setVisibility(View.VISIBLE);
            holder.tv_discount1.setVisibility(View.VISIBLE);
            holder.tv_discount2.setVisibility(View.VISIBLE);
            holder.tv_discount0.setText(discount.getString(0));
            holder.tv_discount1.setText(discount.getString(1));
            holder.tv_discount2.setText(discount.getString(2));
        }

        // The Integer is turned into text by joining it with an empty string.
        holder.tv_handle.setText(item.getInteger("handle_num") + "");
        // A fixed Chinese prefix comes before the unit text.
        holder.tv_unit.setText("币起/" + item.getString("unit"));
        holder.tv_price.setText(item.getString("price"));
        holder.tv_star.setText(item.getString("star"));

        //约玩按钮
        String is_listened = JsonUtils.getJsonString(item, "is_listened", "N");
        String is_appointed = JsonUtils.getJsonString(item, "is_appointed", "N");
        if ("Y".equals(is_listened)) {
            holder.tv_send_order.setText("约玩");
        } else if ("N".equals(is_appointed)) {
            holder.tv_send_order.setText("预约");
        } else {
            holder.tv_send_order.setText("已预约");
        }
        if (isMyself) {
            holder.tv_send_order.setVisibility(View.GONE);
        } else {
            holder.tv_send_order.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind. It replaces the one left from the row's
        // previous item, so the tap always reports the item bound now.
        holder.tv_send_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped before the listener is
                // told.
                if (ClickUtils.isFastClick()) return;
                if (listener != null) listener.onSendOrder(item);
            }
        });

        //播放简介
        holder.tv_music_time.setText(item.getInteger("voice_time") + "s");
        holder.ll_voice_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's own views and position. playMusic compares that position with
                // the last one played to choose between toggling and switching rows.
                playMusic(holder.im_voice_status, holder.im_voice_playing, item.getString("voice"), position);
            }
        });
        return convertView;
    }

    /**
     * Parameter names shadow the fields. Unqualified names are the tapped row's views, and the
     * this. forms are the saved views of the last row. Tapping the same row while it plays stops
     * it and returns. Tapping it while idle sets the playing icon and restarts the clip. Tapping
     * another row resets the saved row, saves the new one and stops the player. Both restart paths
     * then reset, load and prepare the clip asynchronously.
     */
    public void playMusic(final ImageView im_voice_status_last, final ImageView im_play_last, String voice, int position) {
        if (position == last_index) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_play_last != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                    if (animationDrawable != null) animationDrawable.stop();
                }
                if (im_voice_status_last != null)
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                return;
            }
            if (im_voice_status_last != null)
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play_ing);
        } else {
            // Resets the previous row's animation and icon before the saved views are overwritten.
            // After the overwrite that row could no longer be reached.
            if (this.im_play_last != null) {
                AnimationDrawable lastAnimation = (AnimationDrawable) this.im_play_last.getBackground();
                if (lastAnimation != null) lastAnimation.stop();
            }
            if (this.im_voice_status_last != null) {
                this.im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
            if (im_voice_status_last != null)
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play_ing);

            this.im_voice_status_last = im_voice_status_last;
            this.im_play_last = im_play_last;
            this.last_index = position;
            mediaPlayer.stop();
        }

        // reset returns the player to its idle state, so a new data source can be set whether it
        // was stopped, finished or never started.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(voice);
            // Preparation runs in the background, and playback and the row animation start only in
            // the prepared callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (im_play_last != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                        if (animationDrawable != null) animationDrawable.start();
                    }
                }
            });
        } catch (IOException e) {
            // If the source cannot be set, the tapped row's icon goes back to the idle image.
            e.printStackTrace();
            if (im_voice_status_last != null)
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
        }
        // Registered again on each call. It stops the animation of the row passed in this call,
        // and it resets the icon saved in the field.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
                animationDrawable.stop();
                if (AdapterInfoHunterMoments.this.im_voice_status_last != null)
                    AdapterInfoHunterMoments.this.im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
        });
    }

    /**
     * Stops playback and resets the saved row's animation and icon. last_index is kept, so a later
     * tap on the same row takes the same-position branch: the player is not playing, so the clip
     * restarts from the beginning.
     */
    public void stopMusic() {
        if (mediaPlayer != null)
            mediaPlayer.stop();
        if (im_play_last != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) im_play_last.getBackground();
            if (animationDrawable != null) animationDrawable.stop();
        }
        if (im_voice_status_last != null)
            im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full JSON item of the row whose order button was tapped.
     */
    public interface OnInterfaceListener {
        void onSendOrder(JSONObject object);
    }

    /**
     * Its view fields are filled by the generated binding when ButterKnife.bind runs.
     */
    class ViewHolder {
        @BindView(R.id.im_voice_playing)
        ImageView im_voice_playing;
        @BindView(R.id.im_voice_status)
        ImageView im_voice_status;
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
        @BindView(R.id.tv_send_order)
        TextView tv_send_order;
        @BindView(R.id.tv_discount0)
        TextView tv_discount0;
        @BindView(R.id.tv_discount1)
        TextView tv_discount1;
        @BindView(R.id.tv_discount2)
        TextView tv_discount2;

        /**
         * The play image's background, captured once when the holder is created.
         */
        AnimationDrawable voiceAnimation;

        public ViewHolder(View views) {
            // The binding must run first, because the next line reads im_voice_playing.
            ButterKnife.bind(this, views);
            voiceAnimation = (AnimationDrawable) im_voice_playing.getBackground();
        }
    }
}
