/*
 * Binds a list of JSON objects to rows that show a round avatar, a type label and a selection
 * mark. Each row is styled from the object's "select" flag. A tap reports only the row position to
 * the listener. The adapter never changes the flag itself, so the caller must update the data and
 * notify the adapter for the new style to appear.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * Lists the recipient objects as selectable avatars. The selection state lives in each object's
 * "select" key, not in this adapter.
 */
public class AdapterWheat extends RecyclerView.Adapter<AdapterWheat.ViewHolder> {
    private Context context;
    private JSONArray list;
    private OnSelectionListener listener;

    public AdapterWheat(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wheat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JSONObject item = list.getJSONObject(position);
        // Both branches set the mark, the background and the text color, so a recycled holder
        // never keeps the look of its previous row's selection state.
        if (JsonUtils.getJsonBoolean(item, "select")) {
            holder.iv_select.setImageResource(R.drawable.iconl_wheat_pressed);
            holder.tv_type.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_blue_r6));
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.iv_select.setImageDrawable(null);
            holder.tv_type.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r6));
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        LXUtils.setImageCircle(context, JsonUtils.getJsonString(item, "avatar"), R.mipmap.ic_register_man, holder.iv_avatar);
        holder.tv_type.setText(JsonUtils.getJsonString(item, "type"));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at the latest bind of this holder.
                    listener.onSelection(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The listener is read when a row is tapped, so it may be set after rows are bound.
     */
    public void setOnSelectionListener(OnSelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    public interface OnSelectionListener {
        void onSelection(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_type)
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
