/*
 * A RecyclerView adapter that shows a strip of tags from a JSONArray, with one position
 * highlighted. Each tag's text is read from the key named by value_show, which defaults to
 * "title". setSeclection moves the highlight and rebinds all rows. The selected tag is drawn red,
 * bold and 16sp, and every other tag plain in color2 at 12sp.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;

/**
 * 标签列表
 */

public class AdapterFeatureTagsRv extends RecyclerView.Adapter<AdapterFeatureTagsRv.ViewHolder> {

    private Context context;

    private JSONArray lists;

    /**
     * The highlighted position. It starts at 0, so the first tag is highlighted until
     * setSeclection is called. A value outside the list highlights nothing.
     */
    private int clickTemp = 0;

    /**
     * Name of the JSON key whose string becomes each tag's text.
     */
    private String value_show = "title";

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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_tags, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // 获取对象
        final JSONObject object = lists.getJSONObject(position);
        final String title = object.getString(value_show);
        holder.tv_game.setText(title);

        if (clickTemp == position) {
            holder.tv_game.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.tv_game.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tv_game.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else {
            holder.tv_game.setTextColor(context.getResources().getColor(R.color.color2));
            holder.tv_game.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.tv_game.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

    }

    /**
     * Calls notifyDataSetChanged, so every visible tag is rebound, not only the old and new
     * selections.
     */
    public void setSeclection(int temp) {
        this.clickTemp = temp;
        notifyDataSetChanged();
    }

    /**
     * clickTemp is left as it is, so after new data arrives the highlight stays on the same index.
     */
    public void setData(JSONArray array) {
        this.lists = array;
        notifyDataSetChanged();
    }


    // 实际条目数
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    // 自定义ViewHoder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The single text view that shows the tag label and its selection style.
         */
        private TextView tv_game;

        public ViewHolder(View view) {
            super(view);
            tv_game = (TextView) view.findViewById(R.id.tv_game);
        }
    }

}
