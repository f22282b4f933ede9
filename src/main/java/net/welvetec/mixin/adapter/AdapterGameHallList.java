/*
 * Adapts a JSONArray of game halls to RecyclerView cards. Each card gets a width of one third of
 * the screen less a fixed margin, a background that cycles through three gradients, a thumb, a
 * title, a hot number, a lock badge and four avatar views filled by RoomUtitl. setData swaps the
 * whole array and refreshes every item. Taps are forwarded with the card's JSON object to an
 * optional OnInterfaceListener.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterGameHallList extends RecyclerView.Adapter<AdapterGameHallList.ViewHolder> {

    /**
     * Starts as an empty array, so getItemCount returns 0 before setData is called. setData may
     * still store null, which getItemCount also treats as empty.
     */
    private JSONArray lists = new JSONArray();
    private Context context;
    private OnInterfaceListener listener;


    public AdapterGameHallList(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_hall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // game is final so the click listener below captures this position's object. The lock
        // badge is shown only when is_lock equals "Y", so any other value hides it.
        final JSONObject game = JsonUtils.getJsonObject(lists, position);

        String title = JsonUtils.getJsonString(game, "title"),
               thumb = JsonUtils.getJsonString(game, "thumb"),
                hotNum = JsonUtils.getJsonString(game, "hot_num"),
                isLock = JsonUtils.getJsonString(game, "is_lock", "N");
        JSONArray avatars = JsonUtils.getJsonArray(game, "avatars");

        layoutParams(context, holder.layout, lists, position);
        // The background cycles by position: positions 0 and 3 get red, 1 and 4 get yellow, 2 and
        // 5 get blue, and 7 gives 7 % 3 = 1, which is yellow. Every branch sets a background, so a
        // recycled card never keeps an old one.
        int item = position % 3;
        if (item == 0) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_red_gradient_r6);
        }else if(item == 1){
            holder.layout.setBackgroundResource(R.drawable.shape_bg_yellow_gradient_r6);
        }else if(item == 2){
            holder.layout.setBackgroundResource(R.drawable.shape_bg_blue_gradient_r6);
        }
        LXUtils.setImageCircle(context, LXUtils.convertUrl(thumb, 50, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        holder.tv_title.setText(title);
        holder.tv_hot_num.setText(hotNum);
        if ("Y".equals(isLock)) {
            holder.iv_lockup.setVisibility(View.VISIBLE);
        }else{
            holder.iv_lockup.setVisibility(View.GONE);
        }
        LXUtils.setImage(context, R.drawable.icon_wave_white, holder.iv_wave);

        RoomUtitl.get().setHeaderView(context, holder.iv_avatar0, holder.iv_avatar1, holder.iv_avatar2, holder.iv_avatar3, avatars);

        // The listener is null-checked at tap time, so setInterfaceListener may be called before
        // or after binding.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGameHall(game);
                }
            }
        });
    }

    /**
     * Stores the given array reference itself and redraws all items.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    private void layoutParams(Context context, View view, JSONArray jsonArray, int position) {
        // This is the card width in pixels: the screen width from LXApplication minus 68 dp,
        // divided by three. For example, a width of 1080 and a dp2px result of 204 give (1080 -
        // 204) / 3 = 292.
        int w = (LXApplication.getInstance().width - ViewUtils.dp2px(context, 68)) / 3;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = w;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Margins are reset first because recycled cards may carry one. Only position 0 gets 8 dp
        // on the left and only the last position gets 8 dp on the right, so a single card gets
        // only the left margin.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (position == 0) {
            if (layoutParams != null) {
                layoutParams.leftMargin = ViewUtils.dp2px(context, 8);
            }
        } else if (position == (jsonArray.size() - 1)) {
            if (layoutParams != null) {
                layoutParams.rightMargin = ViewUtils.dp2px(context, 8);
            }
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        public void onGameHall(JSONObject game);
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

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
