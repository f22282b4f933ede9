/*
 * Shows a JSON array of offer cards in a RecyclerView, one card per element. Each card shows an
 * image, the "origin" text as its price, and an optional "description" line. The adapter holds a
 * single selected position, index, and gives that card a distinct background. setSelection changes
 * index and rebinds every card. Each ViewHolder binds its views through ButterKnife when the
 * holder is built.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterNobleRv extends RecyclerView.Adapter<AdapterNobleRv.ViewHolder> {


    private Context context;
    /**
     * This empty default is overwritten by the constructor argument, which may be null;
     * getItemCount treats null as zero.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Starts at 0, so the first card is highlighted until setSelection is called.
     */
    private int index = 0;

    public AdapterNobleRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public AdapterNobleRv.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_appear, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AdapterNobleRv.ViewHolder holder, int position) {
        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String thumb = JsonUtils.getJsonString(jsonObject, "image");
        String price = JsonUtils.getJsonString(jsonObject, "origin");
        String give = JsonUtils.getJsonString(jsonObject, "description");

        // A missing or empty image falls back to the local placeholder instead of a converted URL.
        if (StringUtil.isNull(thumb)) {
            LXUtils.setImage(context, R.mipmap.ic_bg_decorate_null, holder.im_thumb);
        } else {
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 58, true), holder.im_thumb);
        }
        holder.tv_price.setText(price);
        // Visibility is set in both branches because holders are recycled. Otherwise a card
        // without a description could keep an earlier card's visible text.
        if (StringUtil.isNotNull(give)) {
            holder.tv_give.setText(give);
            holder.tv_give.setVisibility(View.VISIBLE);
        } else {
            holder.tv_give.setVisibility(View.GONE);
        }
        // Both backgrounds are set explicitly for the same reason, so a reused holder never keeps
        // the selected look.
        if (position == index) {
            holder.ll_item.setBackgroundResource(R.drawable.ic_bg_noble_s);
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.ic_bg_noble_n);
        }
    }


    /**
     * index is not range-checked; a value outside 0..getItemCount()-1 leaves no card highlighted.
     * For example, setSelection(2) after 0 rebinds all cards, so card 0 turns normal and card 2
     * turns selected.
     */
    public void setSelection(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_thumb)
        ImageView im_thumb;
        @BindView(R.id.tv_give)
        TextView tv_give;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
