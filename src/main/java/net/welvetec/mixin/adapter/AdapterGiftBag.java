/*
 * Shows the prizes of a gift bag as RecyclerView cards. onCreateViewHolder inflates a card, and
 * onBindViewHolder fills it from the JSON object at that position. The type given to the
 * constructor picks the text color for every card. Each card's click hands its JSON object to the
 * listener, if one is set when the tap happens.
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
 * 礼包奖品：horizontal list of prizes, each with its picture, title and count. A tap hands the prize
 * to the OnMyClickListener, which shows its details.
 */
public class AdapterGiftBag extends RecyclerView.Adapter<AdapterGiftBag.ViewHolder> {

    private Context context;
    /**
     * A null array gives zero items.
     */
    private JSONArray lists;
    /**
     * 0 完成首单礼包 (white text on the red card), 1 新人免单礼包 (dark text).
     */
    private int type;
    /**
     * Null until setOnMyClickListener is called; taps before that are ignored.
     */
    private OnMyClickListener listener;

    public AdapterGiftBag(Context context, JSONArray lists, int type) {
        this.context = context;
        this.lists = lists;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_bag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below can capture this position's object.
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        // The thumb is used as given, without convertUrl; ic_super_bixin is the placeholder.
        LXUtils.setImage(context, JsonUtils.getJsonString(item, "thumb"), R.drawable.ic_super_bixin, holder.iv_thumb);
        holder.tv_title.setText(JsonUtils.getJsonString(item, "prize_title"));
        // Builds the count label. For example, num 3 becomes "x3".
        holder.tv_num.setText("x" + JsonUtils.getJsonInteger(item, "num"));
        // Only type 0 gets white text; any other value, not just 1, gets the dark text color.
        int color = context.getResources().getColor(type == 0 ? R.color.white : R.color.color_text_1);
        holder.tv_title.setTextColor(color);
        holder.tv_num.setTextColor(color);
        // Rebound on every bind, because a recycled holder must report its new position's item.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMyClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_thumb;
        TextView tv_title;
        TextView tv_num;

        public ViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    public interface OnMyClickListener {
        void onMyClick(JSONObject item);
    }
}
