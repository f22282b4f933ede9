/*
 * Shows rows built from a JSON array of objects, each with a picture, title, type tag, price,
 * discount tag, served count, and either a win rate or a star rating. getView fills a recycled row
 * through its ViewHolder and wires two taps. The order button hands the row's JSON object to the
 * registered OnInterfaceListener, and a tap on the whole row opens PersonalCategoryActivity. Next
 * to the list, the adapter owns one shared player. playMusic remembers which row index last
 * started a clip, so a second tap on that row stops it and a tap on another row switches to the
 * new one.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

public class AdapterInfoHunter extends BaseAdapter {
    private Context context;
    private JSONArray lists;
    /**
     * Stays true with the four-argument constructor, which hides the order button on every row.
     * Only the five-argument constructor can set it to false.
     */
    private boolean isMyself = true;
    /**
     * Null until setInterfaceListener is called; order-button taps are ignored while it is null.
     */
    private OnInterfaceListener listener;
    /**
     * Sent unchanged to the opened screen as account_id_need. When it is empty by
     * StringUtil.isEqual, a row tap does nothing.
     */
    private String account_id;
    /**
     * Sent to the opened screen as the from extra.
     */
    private String page_source;
    private ManagedMediaPlayer mediaPlayer;
    /**
     * im_play_last, im_voice_status_last and last_index describe the row whose clip playMusic last
     * started. last_index starts at -1, so a first call with any row position takes the switch
     * branch.
     */
    private ImageView im_play_last;
    private ImageView im_voice_status_last;
    private int last_index = -1;

    public AdapterInfoHunter(JSONArray lists, Context context, String account_id, String page_source) {
        // Keeps a clone of the caller's array, so setData is how the rows are changed. A null
        // lists throws here.
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        this.account_id = account_id;
        this.page_source = page_source;

        // Each adapter instance creates one player on the music stream, and playMusic reuses it
        // for every row.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same as the other constructor, except that the caller sets isMyself.
     */
    public AdapterInfoHunter(JSONArray lists, Context context, boolean isMyself, String account_id, String page_source) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        this.isMyself = isMyself;
        this.account_id = account_id;
        this.page_source = page_source;

        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void setData(JSONArray lists) {
        // Swaps in a clone of the new array, then asks the list to redraw its visible rows.
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null array yields an empty list rather than an exception. getItem, by contrast, reads
        // lists directly.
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
        // Row ids are positions, so an item's id changes when setData moves it.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        ViewHolder viewHolder = null;

        // A row and holder are inflated only when the list has no view to recycle. A recycled row
        // reuses the holder in its tag, so every field below must be set again on each call;
        // otherwise it keeps values from the item it showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_hunter_info, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        final JSONObject item = JsonUtils.getJsonObject(lists, i);

        final String title = JsonUtils.getJsonString(item, "title");
        final String type_desc = JsonUtils.getJsonString(item, "type__desc");
        final String ability_picture = JsonUtils.getJsonString(item, "ability_picture");
        String activity_title = JsonUtils.getJsonString(item, "activity_title");
        String unit = JsonUtils.getJsonString(item, "unit");
        String price = JsonUtils.getJsonString(item, "price");
        // is_listened and is_appointed are read with N as the value passed for a missing key,
        // which selects the appointment wording further down.
        String is_listened = JsonUtils.getJsonString(item, "is_listened", "N");
        String is_appointed = JsonUtils.getJsonString(item, "is_appointed", "N");
        final String game = JsonUtils.getJsonString(item, "game");

        final String from_type;
        // A row whose type__desc matches the literal here counts as a score row. Any other value,
        // including an empty one, makes it a play row. The chosen from_type picks the rating text
        // below and is also sent with the row-tap intent.
        if (StringUtil.isEqual(type_desc, "上分")) {
            from_type = "score";
        } else {
            from_type = "play";
        }

        String _win_rate_or_star;
        // Score rows show the integer win_rate followed by a percent sign, so 85 ends the label as
        // 85%. Play rows show the star string as stored. This text follows handle_num on the same
        // line, separated by spaces.
        if ("score".equals(from_type)) {
            _win_rate_or_star = "胜率:" + JsonUtils.getJsonInteger(item, "win_rate") + "%";
        } else {
            _win_rate_or_star = "评价:" + JsonUtils.getJsonString(item, "star");
        }

        viewHolder.tv_server_desc.setText("已服务" + JsonUtils.getJsonString(item, "handle_num") + "人     " + _win_rate_or_star);


        viewHolder.tv_title.setText(title);
        // The type tag is hidden with GONE when type__desc is empty, so it takes no space. The
        // visible branch restores it on a recycled row.
        if (StringUtil.isNotNull(type_desc)) {
            viewHolder.tv_title_type.setVisibility(View.VISIBLE);
            viewHolder.tv_title_type.setText(type_desc);
        } else {
            viewHolder.tv_title_type.setVisibility(View.GONE);
        }

        LXUtils.setImage(context, LXUtils.convertUrl(ability_picture, 60, true), viewHolder.im_thumb);

        if (StringUtil.isNotNull(activity_title)) {
            viewHolder.tv_discount.setVisibility(View.VISIBLE);
            viewHolder.tv_discount.setText(activity_title);
        } else {
            viewHolder.tv_discount.setVisibility(View.GONE);
        }

        viewHolder.tv_unit.setText("币/" + unit);
        viewHolder.tv_price.setText(price);
        // is_listened of Y selects the first label whatever is_appointed holds. Otherwise,
        // is_appointed of N selects one label and any other value selects the other.
        if ("Y".equals(is_listened)) {
            viewHolder.tv_send_order.setText("约玩");
        } else {
            viewHolder.tv_send_order.setText("N".equals(is_appointed) ? "预约" : "已预约");
        }

        // Visibility depends only on isMyself, so the button is shown or hidden the same way on
        // every row.
        if (isMyself) {
            viewHolder.tv_send_order.setVisibility(View.GONE);
        } else {
            viewHolder.tv_send_order.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind, so it captures this row's item rather than the
        // item the recycled view showed before. Taps that ClickUtils.isFastClick flags are
        // dropped, and nothing happens while no listener is set.
        viewHolder.tv_send_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onSendOrder(item);
                }
            }
        });

        // The row tap opens PersonalCategoryActivity only when title, type_desc and the adapter's
        // account_id are all non-empty by StringUtil.isEqual. Every row sends the same account_id,
        // while game and from_type come from this row's item.
        viewHolder.ll_item_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEqual(title, "") || StringUtil.isEqual(type_desc, "") || StringUtil.isEqual(account_id, ""))
                    return;
                Intent intent = new Intent(AdapterInfoHunter.this.context, PersonalCategoryActivity.class);
                intent.putExtra("game", game);
                intent.putExtra("from_type", from_type);
                intent.putExtra("from", page_source);
                intent.putExtra("account_id_need", AdapterInfoHunter.this.account_id);
                context.startActivity(intent);
            }
        });

        // Hides the divider on the last row only. With 5 items, position 4 hides it and positions
        // 0 to 3 show it. The else branch restores the divider on a recycled view that was last
        // before.
        if (i == lists.size() - 1) {
            viewHolder.ll_line.setVisibility(View.GONE);
        } else {
            viewHolder.ll_line.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Toggles or switches the shared player for the row at index and keeps that row's two icons in
     * step. For the same index: a playing clip stops, its animation halts, the play icon shows and
     * the method returns; a clip that is not playing gets the playing icon and restarts from the
     * beginning. For a new index, the previous row's animation and icon are reset, this row is
     * recorded as last, and the player stops. Example: tapping row 2, then row 5, then row 5 while
     * it plays first starts row 2, then resets row 2 and plays row 5, then stops row 5.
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

        // Every path that reaches here resets the player to idle before setDataSource, which the
        // Android player accepts only in that state. Preparation is asynchronous, so playback and
        // the animation start in the prepared callback, not during this call.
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
            // A load error is logged, playback does not start and the row's icon returns to play.
            e.printStackTrace();
            if (im_voice_status != null) {
                im_voice_status.setImageResource(R.mipmap.ic_voice_play);
            }
        }
        // On completion, the animation of this call's row stops and the icon of the last recorded
        // row returns to play. last_index is kept, so the next tap on that row restarts the clip.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放动画停止
                if (im_voice_playing != null) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) im_voice_playing.getBackground();
                    if (frameAnimation != null) {
                        frameAnimation.stop();
                    }
                }
                if (im_voice_status_last != null) {
                    im_voice_status_last.setImageResource(R.mipmap.ic_voice_play);
                }
            }
        });
    }

    /**
     * Frees the shared player. The owner calls this when it drops the adapter; no clip plays after
     * it.
     */
    public void release() {
        mediaPlayer.release();
    }

    /**
     * Replaces any earlier listener; passing null stops order taps from being delivered.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onSendOrder(JSONObject jsonObject);
    }

    /**
     * Cached on each row view through its tag. Its fields are filled by the generated binding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.ll_item_all)
        LinearLayout ll_item_all;
        @BindView(R.id.ll_line)
        LinearLayout ll_line;
        @BindView(R.id.im_thumb)
        LXCustomRoundAngleImageView im_thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_server_desc)
        TextView tv_server_desc;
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
}
