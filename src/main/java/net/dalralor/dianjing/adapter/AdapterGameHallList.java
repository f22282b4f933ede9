/*
 * Shows game hall entries from a fastjson array as fixed-width cards in a RecyclerView. setData
 * swaps in a new array and redraws every card. onBindViewHolder reads title, thumb, hot_num,
 * is_lock and avatars, sizes the card with layoutParams and tints it by position. It then fills
 * the avatar row through RoomUtitl. A tap hands that entry's JSONObject to the listener registered
 * with setInterfaceListener, if one is set.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterGameHallList extends RecyclerView.Adapter<AdapterGameHallList.ViewHolder> {
    /**
     * Starts as an empty array so getItemCount works before setData. setData may still replace it
     * with null, which getItemCount treats as zero.
     */
    private JSONArray lists = new JSONArray();
    private Context context;

    public AdapterGameHallList(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_game_hall, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the click listener below can capture this entry's object.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        JSONArray avatars = JsonUtils.getJsonArray(jsonObject, "avatars");
        String hot_num = JsonUtils.getJsonString(jsonObject, "hot_num");
        String is_lock = JsonUtils.getJsonString(jsonObject, "is_lock", "N");

        layoutParams(context, holder.layout, lists, position);
        // Backgrounds cycle every three positions: 0 is red, 1 yellow and 2 blue, so position 4
        // gives 4 % 3 = 1 and is yellow again. Each index from 0 to 2 is covered, so a recycled
        // card always gets its background reset.
        int index = position%3;
        if (index == 0) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_red_gradient_r6);
        } else if (index == 1) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_yellow_gradient_r6);
        } else if (index == 2) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_blue_gradient_r6);
        }

        LXUtils.setImageCircle(context, thumb, R.mipmap.ic_register_man, holder.iv_avatar);
        holder.tv_title.setText(title);
        holder.tv_hot_num.setText(hot_num);

        // Only an is_lock of exactly "Y" shows the lock view. The GONE branch clears it on
        // recycled cards.
        if ("Y".equals(is_lock)) {
            holder.iv_lockup.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lockup.setVisibility(View.GONE);
        }

        LXUtils.setImage(context, R.drawable.icon_wave_white, holder.iv_wave);

        RoomUtitl.get().setHeaderView(context, holder.iv_avatar0, holder.iv_avatar1, holder.iv_avatar2, holder.iv_avatar3, avatars);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set, the tap does nothing.
                if (listener != null) {
                    listener.onGameHall(jsonObject);
                }
            }
        });
    }

    public void setData(JSONArray jsonArray) {
        lists = jsonArray;
        // notifyDataSetChanged rebinds every visible card, which also recomputes the first and
        // last margins for the new array size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_hot_num)
        TextView tv_hot_num;
        @BindView(R.id.iv_lockup)
        LinearLayout iv_lockup;
        @BindView(R.id.iv_wave)
        ImageView iv_wave;

        @BindView(R.id.iv_avatar0)
        ImageView iv_avatar0;
        @BindView(R.id.iv_avatar1)
        ImageView iv_avatar1;
        @BindView(R.id.iv_avatar2)
        ImageView iv_avatar2;
        @BindView(R.id.iv_avatar3)
        ImageView iv_avatar3;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void layoutParams(Context context, View layout, JSONArray array, int position) {
        // Card width is a third of the application's stored width minus dp2px(68). For example, a
        // width of 1080 with dp2px(68) giving 204 yields (1080 - 204) / 3 = 292 px per card.
        int screenWidth = LXApplication.getInstance().width - ViewUtils.dp2px(context, 68);
        // The cast requires the card's existing layout params to be FrameLayout.LayoutParams; any
        // other type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = screenWidth / 3;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Margins are reset to 0 first because holders are reused, so a card moved from position 0
        // would otherwise keep its left margin.
        params.leftMargin = 0;
        params.rightMargin = 0;
        // Only the first card gets an 8dp left margin and only the last an 8dp right margin. With
        // a single entry, position 0 is both, but the else-if gives it only the left margin.
        if (position == 0) {
            if (params != null) {
                params.leftMargin = ViewUtils.dp2px(context, 8);
            }
        } else if (position == array.size() - 1) {
            if (params != null) {
                params.rightMargin = ViewUtils.dp2px(context, 8);
            }
        }
    }

    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onGameHall(JSONObject jsonObject);
    }
}
