/*
 * Lays out items in a zigzag of right-hand and left-hand tiles in two sizes, repeating every four
 * rows. Each row layout holds both a left and a right set of views, and onBindViewHolder shows
 * only one side. It sizes that side from the app-wide width and loads the thumbnail. It then shows
 * either the item's num__desc text or, when num is zero, a grayed image with a fixed label. Taps
 * on either tile go to the optional listener with the row's JSON object.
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
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterWaterfall extends RecyclerView.Adapter<AdapterWaterfall.ViewHolder> {
    private Context context;
    /**
     * The empty initial array is replaced by the constructor's argument, which may be null;
     * getItemCount then reports zero rows.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterWaterfall(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public AdapterWaterfall.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_waterfall, parent, false);
        return new AdapterWaterfall.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final JSONObject item = lists.getJSONObject(position);
        String thumb = JsonUtils.getJsonString(item, "thumb");
        final int num = JsonUtils.getJsonInteger(item, "num");
        final String num__desc = JsonUtils.getJsonString(item, "num__desc");
        // Four-item cycle alternating between the right and left layout with two sizes
        switch (position % 4) {
            // Rows 0, 4, 8 and so on get the smaller right tile. Every size is scaled from a
            // 375-unit design width using integer division, so on a 1080-pixel width 85/375 gives
            // 1080*85/375 = 244 pixels (244.8 truncated).
            case 0:
                holder.layout_right.setVisibility(View.VISIBLE);
                holder.layout_left.setVisibility(View.GONE);

                // Layout values are rewritten on every bind because a holder recycled from another
                // step of the cycle still carries that row's sizes. The dp2px term adds a fixed
                // density-based amount on top of the scaled value.
                ParamsUtils.get().layoutParamsPxLinear(holder.bg_right, LXApplication.getInstance().width * 85 / 375,
                        LXApplication.getInstance().width * 63 / 375 + ViewUtils.dp2px(context, 16.0F), 0,
                        LXApplication.getInstance().width * 48 / 375, LXApplication.getInstance().width * 18 / 375, 0);

                holder.tv_num_right.setPadding(0, 0, LXApplication.getInstance().width * 6 / 375, 0);

                ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_right, LXApplication.getInstance().width * 32 / 375,
                        LXApplication.getInstance().width * 32 / 375, LXApplication.getInstance().width * 23 / 375,
                        LXApplication.getInstance().width * 16 / 375, 0, 0);

                LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb_right);
                // A zero count grays the thumbnail and shows a fixed label instead of num__desc.
                if (num == 0) {
                    LXUtils.setGrayScale(holder.iv_thumb_right);
                    holder.tv_num_right.setText("未获得");
                } else {
                    // Clears any color filter a recycled holder may still carry from a zero-count
                    // row, so items with a count show in full color.
                    holder.iv_thumb_right.setColorFilter(null);
                    holder.tv_num_right.setText(num__desc);
                }
                break;
            // Rows 1, 5, 9 and so on use the larger left tile; on a 1080-pixel width, 1080*111/375
            // = 319 pixels.
            case 1:
                holder.layout_right.setVisibility(View.GONE);
                holder.layout_left.setVisibility(View.VISIBLE);

                ParamsUtils.get().layoutParamsPxLinear(holder.bg_left, LXApplication.getInstance().width * 111 / 375,
                        LXApplication.getInstance().width * 83 / 375 + ViewUtils.dp2px(context, 15.0F),
                        LXApplication.getInstance().width * 26 / 375, 0, 0, LXApplication.getInstance().width * 48 / 375);

                holder.tv_num_left.setPadding(0, 0, LXApplication.getInstance().width * 10 / 375, 0);

                ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_left, LXApplication.getInstance().width * 44 / 375,
                        LXApplication.getInstance().width * 44 / 375, LXApplication.getInstance().width * 29 / 375,
                        LXApplication.getInstance().width * 20 / 375, 0, 0);

                LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb_left);
                if (num == 0) {
                    LXUtils.setGrayScale(holder.iv_thumb_left);
                    holder.tv_num_left.setText("未获得");
                } else {
                    holder.iv_thumb_left.setColorFilter(null);
                    holder.tv_num_left.setText(num__desc);
                }
                break;
            // Rows 2, 6, 10 and so on repeat case 1's larger sizes on the right side.
            case 2:
                holder.layout_right.setVisibility(View.VISIBLE);
                holder.layout_left.setVisibility(View.GONE);

                ParamsUtils.get().layoutParamsPxLinear(holder.bg_right, LXApplication.getInstance().width * 111 / 375,
                        LXApplication.getInstance().width * 83 / 375 + ViewUtils.dp2px(context, 15.0F), 0,
                        LXApplication.getInstance().width * 48 / 375, LXApplication.getInstance().width * 26 / 375, 0);

                holder.tv_num_right.setPadding(0, 0, LXApplication.getInstance().width * 10 / 375, 0);

                ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_right, LXApplication.getInstance().width * 44 / 375,
                        LXApplication.getInstance().width * 44 / 375, LXApplication.getInstance().width * 29 / 375,
                        LXApplication.getInstance().width * 20 / 375, 0, 0);

                LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb_right);
                if (num == 0) {
                    LXUtils.setGrayScale(holder.iv_thumb_right);
                    holder.tv_num_right.setText("未获得");
                } else {
                    holder.iv_thumb_right.setColorFilter(null);
                    holder.tv_num_right.setText(num__desc);
                }
                break;
            // Rows 3, 7, 11 and so on repeat case 0's smaller sizes on the left side.
            case 3:
                holder.layout_right.setVisibility(View.GONE);
                holder.layout_left.setVisibility(View.VISIBLE);

                ParamsUtils.get().layoutParamsPxLinear(holder.bg_left, LXApplication.getInstance().width * 85 / 375,
                        LXApplication.getInstance().width * 63 / 375 + ViewUtils.dp2px(context, 16.0F),
                        LXApplication.getInstance().width * 18 / 375, 0, 0, LXApplication.getInstance().width * 48 / 375);

                holder.tv_num_left.setPadding(0, 0, LXApplication.getInstance().width * 6 / 375, 0);

                ParamsUtils.get().layoutParamsPxFrame(holder.iv_thumb_left, LXApplication.getInstance().width * 32 / 375,
                        LXApplication.getInstance().width * 32 / 375, LXApplication.getInstance().width * 23 / 375,
                        LXApplication.getInstance().width * 16 / 375, 0, 0);

                LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb_left);
                if (num == 0) {
                    LXUtils.setGrayScale(holder.iv_thumb_left);
                    holder.tv_num_left.setText("未获得");
                } else {
                    holder.iv_thumb_left.setColorFilter(null);
                    holder.tv_num_left.setText(num__desc);
                }
                break;
        }

        // Both tiles get a new listener on every bind, replacing the one from the holder's
        // previous row, so a tap reports the item bound now. Only the visible side can be tapped.
        // The adapter's listener field is read at tap time, so a listener set after binding still
        // receives taps.
        holder.bg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(item);
                }
            }
        });
        holder.bg_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_left)
        LinearLayout layout_left;
        @BindView(R.id.bg_left)
        FrameLayout bg_left;
        @BindView(R.id.iv_thumb_left)
        ImageView iv_thumb_left;
        @BindView(R.id.tv_num_left)
        TextView tv_num_left;
        @BindView(R.id.layout_right)
        LinearLayout layout_right;
        @BindView(R.id.bg_right)
        FrameLayout bg_right;
        @BindView(R.id.iv_thumb_right)
        ImageView iv_thumb_right;
        @BindView(R.id.tv_num_right)
        TextView tv_num_right;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for a tile tap; it receives the bound item's JSON object as it sits in the list.
     */
    public interface OnInterfaceListener {
        void onDetail(JSONObject object);
    }

    /**
     * May be called at any time, including with null to stop reporting taps.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
}
