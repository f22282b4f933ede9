/*
 * Renders a row of selectable labels from a JSON array and highlights one position. Each item
 * shows the string stored under value_show in its entry. clickTemp holds the highlighted position.
 * setSelection and setData change that state and redraw every item, so the old highlight is
 * cleared along with the new one being drawn.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;

public class AdapterTabSelectRv  extends RecyclerView.Adapter<AdapterTabSelectRv.ViewHolder> {

    private Context context;
    private JSONArray lists;
    private String ket_get = "id";
    /**
     * This is the key read from each entry for the label text. It stays title unless the
     * three-argument constructor supplies another key.
     */
    private String value_show = "title";

    public AdapterTabSelectRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public AdapterTabSelectRv(JSONArray lists, Context context, String value_show) {
        this.lists = lists;
        this.context = context;
        this.value_show = value_show;
    }


    @Override
    public AdapterTabSelectRv.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_game_public, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTabSelectRv.ViewHolder holder, int position) {
        JSONObject jsonObject = lists.getJSONObject(position);
        // getString gives null for an absent key, and setText then shows an empty label.
        holder.tv_game.setText(jsonObject.getString(value_show));

        // The selected position gets one drawable and every other item gets the other. Both
        // branches run, so a recycled view always switches to the right background.
        if (clickTemp == position) {
            holder.tv_game.setBackgroundResource(R.drawable.shape_border_car_tab_n_r50);
        } else {
            holder.tv_game.setBackgroundResource(R.drawable.shape_border_car_tab_s_r50);
        }
    }

    /**
     * clickTemp starts at 0, so the first item is highlighted before any selection is made. A
     * position outside the list highlights nothing.
     */
    private int clickTemp = 0;
    public void setSelection(int position) {
        clickTemp = position;
        // A full refresh is needed because both the previously selected item and the newly
        // selected one must rebind.
        notifyDataSetChanged();
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_game;

        public ViewHolder(View view) {
            super(view);
            tv_game = (TextView) view.findViewById(R.id.tv_game);
        }
    }
}
