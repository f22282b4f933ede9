/*
 * Shows a RecyclerView list of text entries from a JSON array, one row per object with its log and
 * created_at strings. The adapter works on a clone of the given array; setData replaces that clone
 * and redraws every row. No click handling is registered for these rows.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

public class AdapterRoomLogsList extends RecyclerView.Adapter<AdapterRoomLogsList.ViewHolder> {
    private JSONArray lists = new JSONArray();
    private Context context;

    public AdapterRoomLogsList(Context context, JSONArray lists){
        this.context = context;
        // lists must be non-null, since clone is called on it directly. An empty array gives zero
        // rows.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public AdapterRoomLogsList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since viewType is not consulted.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_room_logs_list, parent, false);
        return new AdapterRoomLogsList.ViewHolder(inflate);
    }
    @Override
    public void onBindViewHolder(final AdapterRoomLogsList.ViewHolder holder, int position) {

        // Both texts are set on every bind, so a recycled holder does not keep a previous entry's
        // text.
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        final String log = JsonUtils.getJsonString(item, "log");
        final String created_at = JsonUtils.getJsonString(item, "created_at");

        // 日志内容
        holder.tv_log.setText(log);
        // 创建时间
        holder.tv_created_at.setText(created_at);

    }
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_log) TextView tv_log;
        @BindView(R.id.tv_created_at) TextView tv_created_at;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
