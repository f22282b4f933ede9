/*
 * A RecyclerView adapter for a strip of text tags, one per JSON object, showing the field named by
 * value_show. A single selected index, clickTemp, decides styling. The selected tag is red, 18sp
 * and bold, and the rest use the normal color at 14sp. setSeclection moves the selection and
 * redraws every item, and setData replaces the array.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;

public class AdapterFeatureTagsRv extends RecyclerView.Adapter<AdapterFeatureTagsRv.ViewHolder> {

    private JSONArray lists;
    private Context context;
    /**
     * Key read from each tag object. The three-argument constructor can replace it for data keyed
     * differently.
     */
    private String value_show = "title";   // 展示字段名称

    public AdapterFeatureTagsRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public AdapterFeatureTagsRv(JSONArray lists, Context context, String value_show) {
        this.lists = lists;
        this.context = context;
        this.value_show = value_show;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_tags, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JSONObject jsonObject = lists.getJSONObject(position);
        holder.tv_game.setText(jsonObject.getString(value_show));

        // Styling is set in both branches so a recycled view that was once selected goes back to
        // normal.
        if (clickTemp == position) {

            holder.tv_game.setTextColor((context.getResources().getColor(R.color.color_red)));
            holder.tv_game.setTextSize(TypedValue.COMPLEX_UNIT_SP , 18);
            holder.tv_game.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else {
            holder.tv_game.setTextColor(context.getResources().getColor(R.color.color_text_2));
            holder.tv_game.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
            holder.tv_game.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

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

    /**
     * Starts at 0, so the first tag is shown as selected before setSeclection is called.
     */
    private int clickTemp = 0;

    /**
     * Redraws all items, because both the old and the new selected tag must be rebound.
     * setSeclection(2) makes item 2 bold and red and item 0 normal again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
        notifyDataSetChanged();
    }

    /**
     * The selected index is kept, so it applies to the same position in the new array.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

}
