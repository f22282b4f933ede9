/*
 * Lists groups of games. Each row shows an optional tag heading above a grid of that group's
 * games. For every row, getView builds a new AdapterApproveGameGrid over the group's "games" array
 * and puts it on the row's grid. A tap on a grid item passes through that grid adapter's listener
 * to this adapter's OnItemClickListener. The listener is read when the tap happens, not when the
 * row is bound.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.LXGridView;

public class AdapterApproveGame extends BaseAdapter {

    /**
     * The empty initial array is replaced by the constructor argument, which may be null. getCount
     * treats a null list as zero rows.
     */
    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * Read inside the grid callback at tap time, so a listener set after rows are bound still
     * receives taps, and a null listener drops them.
     */
    public OnItemClickListener listener;

    public AdapterApproveGame(JSONArray lists, Context context){
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null){
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_more_game, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonObject = lists.getJSONObject(i);
        String tagName = jsonObject.getString("tag");
        // An empty or null tag hides the heading with GONE. A recycled row shows it again in the
        // other branch.
        if (StringUtil.isNull(tagName)) {
            holder.tv_game_type.setVisibility(View.GONE);
        }else {
            holder.tv_game_type.setVisibility(View.VISIBLE);
            holder.tv_game_type.setText(tagName);
        }

        JSONArray games = JsonUtils.getJsonArray(jsonObject, "games");
        // A fresh grid adapter is made on every bind, recycled rows included, so the grid always
        // shows this row's games and not the previous row's.
        AdapterApproveGameGrid gameGridAdapter = new AdapterApproveGameGrid(context, games);
        holder.gv_group.setAdapter(gameGridAdapter);
        gameGridAdapter.setListener(new AdapterApproveGameGrid.OnItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                if (listener != null){
                    listener.onItemClick(jsonObject);
                }
            }
        });
        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the JSON object of the tapped game, as passed up from the grid adapter.
         */
        void onItemClick(JSONObject gameInfo);
    }

    class ViewHolder{
        @BindView(R.id.tv_game_type)
        TextView tv_game_type;
        @BindView(R.id.gv_group)
        LXGridView gv_group;
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
