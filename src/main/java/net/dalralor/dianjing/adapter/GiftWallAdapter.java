/*
 * Fills a gift wall grid from a JSON array in which each entry has a thumbnail, an owned count and
 * a count label. Cell and thumbnail sizes are worked out once, in the constructor, from the width
 * held by the application instance. They are applied on every bind. Gifts with a count of 0 are
 * greyed out and labelled "未获得"; the rest show their count label. setData swaps in a clone of a
 * new array and redraws.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

/**
 * 礼物墙适配器
 */

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();
    private int width = 0;
    private int width_thumb = 0;

    public GiftWallAdapter(Context context, JSONArray lists) {
        this.context = context;
        // Keeps a clone of the given array rather than the caller's reference.
        this.lists = (JSONArray) lists.clone();
        // Four cells per row across the width less 20dp. Example: 1080px width and 20dp = 60px
        // gives (1080 - 60) / 4 = 255px per cell.
        width = (LXApplication.getInstance().width - ViewUtils.dp2px(context, 20)) / 4;
        // Scales the thumbnail background to 60/375 of the width. For 1080px this is 64800 / 375 =
        // 172px after integer division.
        width_thumb = LXApplication.getInstance().width * 60 / 375;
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
        final JSONObject jsonObject = lists.getJSONObject(position);
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        int num = JsonUtils.getJsonInteger(jsonObject, "num");//0 未获得
        String num_desc = JsonUtils.getJsonString(jsonObject, "num__desc");

        ParamsUtils.get().layoutParams(holder.layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ParamsUtils.get().layoutParams(holder.iv_bg_thumb, width_thumb, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gift image is 24/68 of the background width. For 172px: 4128 / 68 = 60px.
        ParamsUtils.get().layoutParams(holder.iv_thumb, width_thumb * 24 / 68, ViewGroup.LayoutParams.WRAP_CONTENT);

        LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb);
        if (num == 0) {
            LXUtils.setGrayScale(holder.iv_thumb);
            holder.tv_gift_num.setText("未获得");
        } else {
            // Clears any color filter left on a reused view so gifts that are owned never appear
            // grey.
            holder.iv_thumb.setColorFilter(null);
            holder.tv_gift_num.setText(num_desc);
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iv_bg_thumb;
        private ImageView iv_thumb;
        private TextView tv_gift_num;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            iv_bg_thumb = view.findViewById(R.id.iv_bg_thumb);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_gift_num = view.findViewById(R.id.tv_gift_num);
        }
    }

}
