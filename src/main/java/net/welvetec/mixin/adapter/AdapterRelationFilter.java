/*
 * Drives a multi-select filter grid in a RecyclerView. The constructor builds two parallel arrays
 * with one entry per item: list_before, fixed at the selection passed in, and list_select, the
 * working copy. Taps and resetSelectAll change only list_select. Both getters return a fresh copy.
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
import net.welvetec.mixin.utils.JsonUtils;

/**
 * 筛选标签：multi-select grid over items with "value_show". The selection is one {"is_select"}
 * object per item, in item order. It starts from the selection passed in (kept as the "before"
 * state) and each tap flips one item.
 */
public class AdapterRelationFilter extends RecyclerView.Adapter<AdapterRelationFilter.ViewHolder> {

    private Context context;
    private JSONArray lists;
    /**
     * Each array holds one {"is_select": boolean} object per item, in item order. Only the
     * constructor adds to them, so their indexes match adapter positions.
     */
    private JSONArray list_before = new JSONArray();
    private JSONArray list_select = new JSONArray();

    public AdapterRelationFilter(Context context, JSONArray lists, JSONArray list_selected) {
        this.context = context;
        this.lists = lists;
        // Items past the end of list_selected start unselected, and extra entries in list_selected
        // are ignored. For example, 3 items with a selection of [true, false] give [true, false,
        // false].
        for (int i = 0; i < lists.size(); i++) {
            boolean is_select = i < list_selected.size() && JsonUtils.getJsonBoolean(list_selected.getJSONObject(i), "is_select");
            // Separate objects go into the two arrays, so a tap that changes the list_select
            // object leaves the before state untouched.
            JSONObject before = new JSONObject();
            before.put("is_select", is_select);
            list_before.add(before);
            JSONObject select = new JSONObject();
            select.put("is_select", is_select);
            list_select.add(select);
        }
    }

    /**
     * 当前选中状态
     */
    public JSONArray getSelectIndex() {
        return copy(list_select);
    }

    /**
     * 打开筛选前的选中状态
     */
    public JSONArray getBeforeSelectIndex() {
        return copy(list_before);
    }

    /**
     * The caller keeps and later clears what it gets, so it gets a copy and never this adapter's
     * own state.
     */
    private JSONArray copy(JSONArray list) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("is_select", JsonUtils.getJsonBoolean(list.getJSONObject(i), "is_select"));
            result.add(item);
        }
        return result;
    }

    public void resetSelectAll() {
        for (int i = 0; i < list_select.size(); i++) {
            // Only the working selection is cleared; getBeforeSelectIndex still reports the
            // selection the adapter was built with.
            list_select.getJSONObject(i).put("is_select", false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_relation_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        final JSONObject select = list_select.getJSONObject(position);
        boolean is_select = JsonUtils.getJsonBoolean(select, "is_select");
        holder.tv_title.setText(JsonUtils.getJsonString(item, "value_show"));
        holder.tv_title.setSelected(is_select);
        holder.tv_title.setTextColor(context.getResources().getColor(is_select ? R.color.color_red : R.color.color_text_1));
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the object at tap time, not from the bind-time is_select,
                // so repeated taps on the same bound row keep flipping it.
                select.put("is_select", !JsonUtils.getJsonBoolean(select, "is_select"));
                // Only this item is rebound, which redraws its text colour and selected state.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
