/*
 * Feeds a RecyclerView from a JSON array of score entries. onCreateViewHolder inflates a row and
 * caches its two text views in a ViewHolder. onBindViewHolder then fills them from the entry at
 * the bound position, so views are looked up once per row and only rebound on scroll.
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
 * 历史分数：one row per score entry of a season, its title on the left and its score on the right.
 */
public class AdapterHistoricalScore extends RecyclerView.Adapter<AdapterHistoricalScore.ViewHolder> {

    private Context context;
    private JSONArray lists;

    public AdapterHistoricalScore(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_historical_score, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are set on every bind because holders are recycled; leaving one out would
        // show the previous entry's value.
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        holder.tv_title.setText(JsonUtils.getJsonString(item, "title"));
        holder.tv_score.setText(JsonUtils.getJsonString(item, "score"));
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, so no bind call reaches the array.
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_score;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_score = view.findViewById(R.id.tv_score);
        }
    }
}
