/*
 * Shows room log entries in a RecyclerView as plain text rows, where each JSON object supplies a
 * log text and a creation time. The adapter reads from its own copy of the array, which setData
 * swaps out, and the rows have no click handling.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;

public class AdapterRoomLogsList extends RecyclerView.Adapter<AdapterRoomLogsList.ViewHolder> {
    private Context context;
    private JSONArray lists = new JSONArray();

    public AdapterRoomLogsList(Context context, JSONArray lists) {
        this.context = context;
        // lists must be non-null, because clone is called on it.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        // Every row is rebound, since the old and new arrays are not compared.
        notifyDataSetChanged();
    }

    @Override
    public AdapterRoomLogsList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_logs_list, parent, false);
        AdapterRoomLogsList.ViewHolder holder = new AdapterRoomLogsList.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AdapterRoomLogsList.ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String log = JsonUtils.getJsonString(item, "log");
        String created_at = JsonUtils.getJsonString(item, "created_at");

        // Both values are shown as given, with no formatting, and the item is read by position
        // from the adapter's current copy.
        holder.tv_log.setText(log);
        holder.tv_created_at.setText(created_at);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_log)
        TextView tv_log;
        @BindView(R.id.tv_created_at)
        TextView tv_created_at;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
