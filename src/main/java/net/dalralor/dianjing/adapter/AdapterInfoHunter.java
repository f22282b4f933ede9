/*
 * Shows a list of JSON rows, each with a thumbnail, a title, an optional type tag, a price per
 * unit, discount text and an order button whose label follows the row's listened and appointed
 * flags. getView builds rows from the array held through clone(), and recycled views reuse the
 * ViewHolder kept in their tag. Order-button clicks go to an optional OnInterfaceListener with the
 * row's JSONObject. One player serves all rows: playMusic toggles or switches clips by row index
 * and keeps the previous row's views in fields so their icons can be reset, and release() frees
 * it.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

public class AdapterInfoHunter extends BaseAdapter {
    /**
     * Set only from clone() of the caller's array, in both constructors and in setData.
     */
    private JSONArray lists;
    private Context context;
    private ManagedMediaPlayer mediaPlayer;
    /**
     * When true, the order button is hidden; the two-argument constructor leaves it true.
     */
    private boolean isMyself=true;

    public AdapterInfoHunter(JSONArray lists, Context context, boolean isMyself) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        this.isMyself=isMyself;
        // A single player for the whole adapter, routed to the music stream; playMusic reuses it
        // for every clip.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public AdapterInfoHunter(JSONArray lists, Context context) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Replaces the rows with a clone of the given array and asks the list to redraw; a null
     * argument throws at clone().
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (lists != null)
            return lists.size();
        return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when there is none to recycle; otherwise the holder stored in
        // its tag is reused, so each bind below must set every text and visibility again.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_layout_hunter_info, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JSONObject item = JsonUtils.getJsonObject(lists, position);

        String title = JsonUtils.getJsonString(item, "title");
        String typeDesc = JsonUtils.getJsonString(item, "type__desc");
        String imgUrl = JsonUtils.getJsonString(item, "thumb");
        String activity_title = JsonUtils.getJsonString(item, "activity_title");
        String unit = JsonUtils.getJsonString(item, "unit");
        String price = JsonUtils.getJsonString(item, "price");
        String isListened = JsonUtils.getJsonString(item, "is_listened", "N");//是否已经约玩了
        String isAppointed = JsonUtils.getJsonString(item, "is_appointed", "N");//是否已经预约了

        viewHolder.tv_title.setText(title);
        // The type tag is hidden when StringUtil.isNotNull rejects it, so a recycled row does not
        // keep an earlier row's tag.
        if (StringUtil.isNotNull(typeDesc)) {
            viewHolder.tv_title_type.setVisibility(View.VISIBLE);
            viewHolder.tv_title_type.setText(typeDesc);
        } else {
            viewHolder.tv_title_type.setVisibility(View.GONE);
        }
        LXUtils.setImage(context, imgUrl, viewHolder.im_thumb);

        viewHolder.tv_discount.setText(activity_title);

        // The unit is shown after the fixed prefix "币/"; the price goes in its own view.
        viewHolder.tv_unit.setText("币/" + unit);

        viewHolder.tv_price.setText(price);

        //如果已经完成约玩了
        if("Y".equals(isListened)){
            viewHolder.tv_send_order.setText("约玩");
        }else{
            //如果没有预约，就显示预约，否则显示已预约
            if("N".equals(isAppointed)){
                viewHolder.tv_send_order.setText("预约");
            }else{
                viewHolder.tv_send_order.setText("已预约");
            }
        }
        // Set in both branches on each bind because the view may come from a row with the other
        // setting.
        if (isMyself){
            viewHolder.tv_send_order.setVisibility(View.GONE);
        }else{
            viewHolder.tv_send_order.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind so it captures this row's item, and a recycled
        // view never sends an earlier row.
        viewHolder.tv_send_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isFastClick reports as too quick are dropped; with no
                // listener set, a click does nothing.
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.onSendOrder(item);
                }
            }
        });
        return convertView;
    }


    //音频播放逻辑
    private ImageView im_voice_status_last;
    /**
     * Together with the field im_voice_status_last, these describe the clip last started: its
     * animated view, its row index and its status icon. last_index starts at -1, so the first call
     * with any index of 0 or more takes the switching branch.
     */
    private ImageView im_play_last;
    private int last_index=-1;
    /**
     * The parameter im_voice_status_last shadows the field of the same name: unqualified uses
     * refer to the argument, this-qualified ones to the remembered icon. Both im_play backgrounds
     * are cast to AnimationDrawable, so any non-null view passed must carry one.
     */
    public void playMusic(final ImageView im_voice_status_last,final ImageView im_play, final String filePath, final int index){
        // Example: a call with index 3 while clip 3 is still playing stops it and returns; a later
        // call with 3 once it has stopped restarts the clip from the beginning.
        if (index == last_index) {
            //同一个音频正在播放时，再次点击则停止
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (im_play != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_play.getBackground();
                    if (animationDrawable!=null){
                        animationDrawable.stop();
                    }
                }
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
                return;
            }
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play_ing);
            }
        } else {
            //切换音频时，先停止之前的音频并恢复其图标
            if (null !=im_play_last){
                AnimationDrawable animationDrawable1 = (AnimationDrawable) im_play_last.getBackground();
                if (animationDrawable1!=null){
                    animationDrawable1.stop();
                }
            }
            if (null != this.im_voice_status_last) {
                this.im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
            if (null != im_voice_status_last) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play_ing);
            }

            //重新定位为最新播放的音频
            this.im_voice_status_last = im_voice_status_last;
            this.im_play_last=im_play;
            this.last_index = index;
            // This ends the previous clip; reset() below then clears the player so a new source
            // can be set in either branch.
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(filePath);
            // Preparation runs in the background; playback and the animation only start in
            // onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (im_play != null) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) im_play.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // A source that cannot be opened is logged and the row's icon returns to stopped.
            e.printStackTrace();
            if (im_voice_status_last != null) {
                im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
            }
        }
        //播放结束后才变为播放图标
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (im_play != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) im_play.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
                if (AdapterInfoHunter.this.im_voice_status_last != null) {
                    AdapterInfoHunter.this.im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the inflated row and
     * fails if any id is missing.
     */
    class ViewHolder {
        @BindView(R.id.im_thumb)
        ImageView im_thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_title_type)
        TextView tv_title_type;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_send_order)
        TextView tv_send_order;
        @BindView(R.id.tv_discount)
        TextView tv_discount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 回调监听
     */
    private OnInterfaceListener listener;

    /**
     * Receives the row's JSONObject when that row's order button is clicked.
     */
    public interface OnInterfaceListener {
        void onSendOrder(JSONObject jsonObject);
    }

    /**
     * May be set at any time; the click handler reads the field when the click happens, not when
     * the row is bound.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Frees the shared player. The owner calls this when it drops the adapter; no clip plays after
     * it.
     */
    public void release() {
        mediaPlayer.release();
    }
}
