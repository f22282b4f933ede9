/*
 * Lists topic titles from a JSONArray in a RecyclerView, one text row per element. The constructor
 * and setData both keep a clone of the given array instead of the caller's array itself, so later
 * changes the caller makes to its array do not alter the list until setData is called again.
 * Passing null to either would throw when clone is called.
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

public class AdapterTopic extends RecyclerView.Adapter<AdapterTopic.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();

    public AdapterTopic(Context context, JSONArray lists) {
        this.context = context;
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_moments_topic, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int position) {
        JSONObject o = lists.getJSONObject(position);
        String title = "";
        // An element without a "title" key shows an empty string.
        if (o.containsKey("title")) {
            title = o.getString("title");
        }
        h.tv_title.setText(title);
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
