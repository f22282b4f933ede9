/*
 * Shows reward entries in a RecyclerView. Each row holds a description, a time, a price prefixed
 * with a yuan sign, and a gift image. The constructor and setData both keep the result of
 * lists.clone() rather than the caller's instance. setData is therefore how new data reaches the
 * rows, after which notifyDataSetChanged makes every visible row rebind from the stored array.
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
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterRoomRewardList extends RecyclerView.Adapter<AdapterRoomRewardList.ViewHolder>
{
    private JSONArray lists = new JSONArray();
    private Context context;

    public AdapterRoomRewardList(Context context, JSONArray lists)
    {
        this.context    = context;
        // A null argument throws NullPointerException on clone, so a constructed adapter always
        // starts with a non-null list.
        this.lists      = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists)
    {
        this.lists      = (JSONArray) lists.clone();
        // Rebinds all rows, since no change range is known after the whole array is replaced.
        notifyDataSetChanged();
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_reward_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        JSONObject object = JsonUtils.getJsonObject(lists, i);

        String description = JsonUtils.getJsonString(object, "description");
        String giftThumb = JsonUtils.getJsonString(object, "gift_thumb");
        String time = JsonUtils.getJsonString(object, "time");
        String totalPrice = JsonUtils.getJsonString(object, "total_price");

        viewHolder.tv_description.setText(description);
        viewHolder.tv_time.setText(time);
        // The price string is shown as-is after the sign: "12.5" becomes "¥12.5", and an empty
        // value shows just "¥".
        viewHolder.tv_total_price.setText("¥" + totalPrice);

        // This overload takes no placeholder drawable, unlike the ranking adapter's calls.
        LXUtils.setImage(context, giftThumb, viewHolder.iv_gift);
    }

    @Override
    public int getItemCount()
    {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_gift)
        ImageView iv_gift;
        @BindView(R.id.tv_total_price)
        TextView tv_total_price;

        public ViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
