/*
 * Lays out a row of square cards, each showing one item's thumb image, sized so four fit across
 * the width. The card size is computed once in the constructor. Each bind sets the card's size and
 * side spacing by its position and wires a tap to send the item to OnInterfaceListener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterEnter extends RecyclerView.Adapter<AdapterEnter.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Side of each square card in pixels. With an application width of 1080 px and a density of 3,
     * 90 dp is 270 px and (1080 - 270) / 4 gives 202, the remainder dropped by integer division.
     */
    private int width = 0;

    public AdapterEnter(Context context, JSONArray lists) {
        this.context = context;
        // The array must not be null, since clone() is called on it.
        this.lists = (JSONArray) lists.clone();
        this.width = (LXApplication.getInstance().width - ViewUtils.dp2px(context, 90)) / 4;
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_enter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String thumb = JsonUtils.getJsonString(item, "thumb");

        // The first card gets 4 dp spacing on one side only, the last card on the other side only,
        // and middle cards on both, so neighbours sit 8 dp apart. A single-item list takes the
        // first branch.
        if (position == 0) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, 0, 0, ViewUtils.dp2px(context, 4), 0);
        } else if (position == lists.size() - 1) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, ViewUtils.dp2px(context, 4), 0, 0, 0);
        } else {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, ViewUtils.dp2px(context, 4), 0, ViewUtils.dp2px(context, 4), 0);
        }
        LXUtils.setImage(context, thumb, R.drawable.ic_null, holder.iv_thumb);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onJump(item);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView layout;
        private ImageView iv_thumb;

        public ViewHolder(View view) {
            super(view);
            layout = (CardView) view.findViewById(R.id.layout);
            iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
        }
    }


    private OnInterfaceListener listener;

    public interface OnInterfaceListener {
        void onJump(JSONObject item);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

}
