/*
 * Shows game groups as a list, where each row holds an optional title, a grid of that group's
 * games and a divider. Each getView builds a fresh AdapterGridMoreCategory for the row's "games"
 * array, passes it input_from and input_game, and registers this adapter as its listener.
 * Selections and finish events from any grid then pass through onSeclected and onFinished to the
 * one listener set with setInterfaceListener, if there is one.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXGridView;

public class AdapterMoreGame extends BaseAdapter implements AdapterGridMoreCategory.OnInterfaceListener {

    public void setInterfaceListener(net.welvetec.mixin.adapter.AdapterMoreGame.OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onSeclected(JSONObject object);
        void onFinished();
    }

    private Context context;
    /**
     * The constructor argument replaces this default, so the field can still be null; getCount
     * treats null as empty.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    private String input_from = "";
    private String input_game = "";

    public AdapterMoreGame(JSONArray lists, String input_from, String input_game, Context context) {
        this.lists = lists;
        this.input_from = input_from;
        this.input_game = input_game;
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
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // A recycled row view carries its ViewHolder in its tag, so only new views are inflated
        // and bound by id.
        ViewHolder holder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_more_game, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        JSONObject object = JsonUtils.getJsonObject(lists,position);

        String title = JsonUtils.getJsonString(object,"title");
        // An empty title hides the label with GONE, so it takes no space in the row.
        if (StringUtil.isNull(title)){
            holder.tv_game_type.setVisibility(View.GONE);
        }else{
            holder.tv_game_type.setVisibility(View.VISIBLE);
            holder.tv_game_type.setText(title);
        }

        // The group's "games" array feeds the grid, while this.lists below still means the outer
        // groups.
        JSONArray games = JsonUtils.getJsonArray(object,"games");

        AdapterGridMoreCategory adapter = new AdapterGridMoreCategory(context
                , games,input_from,input_game);
        adapter.setInterfaceListener(this);
        holder.gv_group.setAdapter(adapter);

        // Only the last group shows the divider. With three groups, position 2 shows it, while
        // positions 0 and 1 hide it.
        if (position == (this.lists.size()-1)){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }

        return itemView;
    }

    @Override
    public void onSeclected(JSONObject object) {
        if (listener != null){
            listener.onSeclected(object);
        }
    }

    @Override
    public void onFinished() {
        if (listener != null){
            listener.onFinished();
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_game_type)
        TextView tv_game_type;
        @BindView(R.id.gv_group)
        LXGridView gv_group;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
