/*
 * Shows a gift wall in a RecyclerView from a fastjson array of gift objects, each giving a
 * thumbnail, a count and a count description. The adapter keeps a clone of the array it is given.
 * Gifts with a count of zero are drawn grayscale with a fixed label, others with their
 * description.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();

    public GiftWallAdapter(Context context, JSONArray lists) {
        this.context = context;
        // Stores a clone rather than the caller's array; a null argument throws here.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_gift_wall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject jsonObject = lists.getJSONObject(position);
        String url = JsonUtils.getJsonString(jsonObject, "thumb");
        int gift_num = JsonUtils.getJsonInteger(jsonObject, "num");
        String desc = JsonUtils.getJsonString(jsonObject, "num__desc");
        LXUtils.setImage(context, url, holder.iv_thumb);
        // A count of zero marks a gift not yet obtained: grayscale thumbnail and a fixed label
        // instead of the description.
        if (gift_num == 0) {
            LXUtils.setGrayScale(holder.iv_thumb);
            holder.tv_gift_num.setText("未获得");

        } else {
            // Clears any color filter left on a recycled view by an earlier zero-count item.
            holder.iv_thumb.setColorFilter(null);
            holder.tv_gift_num.setText(desc);
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers lists being set to null; count is the array size.
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView iv_thumb;
        private TextView tv_gift_num;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            tv_gift_num = (TextView) itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
