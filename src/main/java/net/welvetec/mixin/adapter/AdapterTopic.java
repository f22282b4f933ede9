/*
 * Lists topic titles from a JSON array in a RecyclerView, working on a clone of the array it is
 * given. Each row shows its title. The left view is shown only at the first position and the right
 * view only at the last, and both are hidden in between. setData replaces the clone and redraws.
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

public class AdapterTopic extends RecyclerView.Adapter<AdapterTopic.ViewHolder> {

    private JSONArray lists = new JSONArray();

    private Context context;

    public AdapterTopic(Context context, JSONArray lists) {
        this.context = context;
        // clone is called on the argument, so the argument must not be null. The adapter keeps the
        // clone rather than the caller's reference, so later changes to the caller's array appear
        // only after they are passed in again through setData.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public AdapterTopic.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_moments_topic, parent, false);
        return new AdapterTopic.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterTopic.ViewHolder holder, int position) {
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");

        holder.tv_title.setText(title);
        // Position 0 is tested first, so in a one-item list that item shows only the left view.
        // With two items, the first shows left and the second shows right.
        if (position == 0) {
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
        } else if (position == lists.size() - 1) {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);
        } else {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private View left;
        private View right;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            left = view.findViewById(R.id.left);
            right = view.findViewById(R.id.right);
        }
    }
}
