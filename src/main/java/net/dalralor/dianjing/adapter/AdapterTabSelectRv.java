/*
 * Draws a set of tab labels from a JSONArray in a RecyclerView and marks one of them as selected.
 * Each label is read from the element under the key in value_show, which is "title" unless the
 * three-argument constructor gives another key. setSelection stores the chosen position and
 * redraws every item, and onBindViewHolder gives the selected item one background drawable and
 * every other item the other.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;

public class AdapterTabSelectRv extends RecyclerView.Adapter<AdapterTabSelectRv.ViewHolder> {

    private Context context;
    private JSONArray lists;
    private String ket_get = "id";
    private String value_show = "title";
    /**
     * Index of the selected item. It starts at 0, so the first tab shows as selected until
     * setSelection is called. There is no range check: a value outside the list highlights no
     * item.
     */
    private int clickTemp = 0;

    public AdapterTabSelectRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public AdapterTabSelectRv(JSONArray lists, Context context, String value_show) {
        this.lists = lists;
        this.context = context;
        this.value_show = value_show;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_game;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_game = itemView.findViewById(R.id.tv_game);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_game_public, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int position) {
        // Each element must be a JSONObject; the key named by value_show supplies the label.
        JSONObject o = lists.getJSONObject(position);
        h.tv_game.setText(o.getString(value_show));
        if (clickTemp == position) {
            h.tv_game.setBackgroundResource(R.drawable.shape_border_car_tab_n_r25);
        } else {
            h.tv_game.setBackgroundResource(R.drawable.shape_border_car_tab_s_r25);
        }
    }


    public void setSelection(int position) {
        clickTemp = position;
        // A full redraw is used because two items change at once: the old selected item and the
        // new one.
        notifyDataSetChanged();
    }

    /**
     * clickTemp is kept, so after new data arrives the same index stays selected in the new list.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lists == null) {
            return 0;
        } else {
            return lists.size();
        }
    }
}
