/*
 * Shows the prizes of the first-charge gift bag as RecyclerView cards. onBindViewHolder sets each
 * card's picture and title from the JSON object at that position. The title of a vip prize starts
 * with its exp value. A tap on a card passes the object to onDetails when a listener is set.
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

/**
 * 首充礼包奖品：one card per prize. A "vip" prize shows its exp in front of the title, as the details
 * panel does. A tap reports the prize through onDetails.
 */
public class AdapterGiftBagCharge extends RecyclerView.Adapter<AdapterGiftBagCharge.ViewHolder> {

    private Context context;
    private JSONArray lists;
    private OnInterfaceListener listener;

    public AdapterGiftBagCharge(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_bag_charge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        // Read once, because both branches below use it.
        String title = JsonUtils.getJsonString(item, "title");
        // The thumb is passed without size conversion, with ic_null as the placeholder.
        LXUtils.setImage(context, JsonUtils.getJsonString(item, "thumb"), R.drawable.ic_null, holder.iv_thumb);
        // The string comparison is null-safe, so a missing type takes the else branch. For
        // example, type "vip", exp "30" and title "天VIP" show "30天VIP".
        if ("vip".equals(JsonUtils.getJsonString(item, "type"))) {
            holder.tv_title.setText(JsonUtils.getJsonString(item, "exp") + title);
        } else {
            holder.tv_title.setText(title);
        }
        // Set on every bind so that a recycled card reports its current item.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetails(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the adapter can be created before the prize array arrives.
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_thumb;
        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        /**
         * 查看奖品详情
         */
        void onDetails(JSONObject item);
    }
}
