/*
 * Lists noble purchase options from a JSON array. Each row shows an image, or a placeholder when
 * none is given, plus the origin price text and an optional description line. One position in
 * index gets the selected background, and it starts at 0, so the first row is highlighted before
 * any setSelection call. There is no click handling in the adapter, so selection changes come only
 * from callers through setSelection, which redraws all rows.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterNobleRv extends RecyclerView.Adapter<AdapterNobleRv.ViewHolder> {

    private Context context;
    /**
     * The empty default is replaced by the constructor argument, which may be null; getItemCount
     * treats null as zero rows.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Defaults to the first row, so a selection shows even before any caller sets one.
     */
    private int index = 0;

    public AdapterNobleRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_appear, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final JSONObject data = lists.getJSONObject(position);
        // An empty or missing image string falls back to the local placeholder resource.
        if (StringUtil.isNull(data.getString("image"))) {
            LXUtils.setImage(context, Integer.valueOf(R.mipmap.ic_bg_decorate_null), holder.im_thumb);
        } else {
            LXUtils.setImage(context, data.getString("image"), holder.im_thumb);
        }

        holder.tv_price.setText(data.getString("origin"));
        String gift = data.getString("description");
        // Visibility is set in both branches because holders are recycled: a row hidden for one
        // item must be shown again for the next item that has a description.
        if (StringUtil.isNotNull(gift)) {
            holder.tv_give.setText(gift);
            holder.tv_give.setVisibility(View.VISIBLE);
        } else {
            holder.tv_give.setVisibility(View.GONE);
        }

        // Both backgrounds are set explicitly so that a reused holder drops a stale highlight.
        if (position == index) {
            holder.ll_item.setBackgroundResource(R.drawable.ic_bg_noble_s);
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.ic_bg_noble_n);
        }
    }

    /**
     * A position outside the list, for example -1, leaves every row unhighlighted.
     */
    public void setSelection(int position) {
        this.index = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.im_thumb)
        ImageView im_thumb;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_give)
        TextView tv_give;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }
}
