/*
 * Drives a RecyclerView that shows reward records from a fastjson array, one row per element, each
 * with a description, a time, a total price and a gift image. The constructor and setData each
 * store a clone of the array they receive. Elements added to or removed from the caller's array
 * afterwards are not seen until setData is called again. setData also triggers a full refresh.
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

public class AdapterRoomRewardList extends RecyclerView.Adapter<AdapterRoomRewardList.ViewHolder> {

    private Context context;
    /**
     * The constructor always replaces this initializer. getItemCount still treats a null array as
     * zero rows.
     */
    private JSONArray lists = new JSONArray();


    public AdapterRoomRewardList(Context context,JSONArray lists) {
        this.context = context;
        this.lists = (JSONArray) lists.clone();
    }

    /**
     * Replaces the whole dataset and calls notifyDataSetChanged, so every visible row is rebound
     * without per-item change events.
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_reward_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every view is set on each bind, so a recycled holder shows only the current element.
        JSONObject json = JsonUtils.getJsonObject(lists,position);
        String description = JsonUtils.getJsonString(json,"description");
        String gift_thumb = JsonUtils.getJsonString(json,"gift_thumb");
        String time = JsonUtils.getJsonString(json,"time");
        String total_price = JsonUtils.getJsonString(json,"total_price");
        holder.tv_description.setText(description);
        holder.tv_time.setText(time);
        // The raw string gets "¥" appended after it, so "12" is shown as "12¥".
        holder.tv_total_price.setText(total_price+"¥");
        // The gift URL goes through convertUrl with 48 and true. This setImage overload takes no
        // fallback drawable.
        LXUtils.setImage(context,LXUtils.convertUrl(gift_thumb,48,true),holder.iv_gift);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Binds its views through ButterKnife after the superclass stores the item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_gift)
        ImageView iv_gift;
        @BindView(R.id.tv_total_price)
        TextView tv_total_price;
        @BindView(R.id.layout)
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
