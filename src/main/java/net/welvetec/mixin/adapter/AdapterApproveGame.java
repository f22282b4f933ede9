/*
 * Lists game categories. Each row shows the record's tag as a header and shows its "games" array
 * in a grid driven by a new AdapterApproveGameGrid. Taps on grid cells pass that cell's JSON
 * object up through this adapter's listener, so one setListener call covers every row's grid.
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

public class AdapterApproveGame extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty array with its argument, which may be null; getCount
     * then reports zero rows.
     */
    private JSONArray lists = new JSONArray();
    public interface OnItemClickListener {
        public void onItemClick(JSONObject info);
    }

    public OnItemClickListener listener;

    public AdapterApproveGame(JSONArray lists, Context context) {
        super();
        this.lists = lists;
        this.context = context;
    }

    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    public Object getItem(int i) {
        return lists.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_more_game_approve, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final JSONObject jsonObject = lists.getJSONObject(i);
        String tag = jsonObject.getString("tag");
        // The header is hidden when StringUtil.isNull reports the tag as absent, and made visible
        // again otherwise, because rows are recycled.
        if (StringUtil.isNull(tag)) {
            viewHolder.tv_game_type.setVisibility(View.GONE);
        } else {
            viewHolder.tv_game_type.setVisibility(View.VISIBLE);
            viewHolder.tv_game_type.setText(tag);
        }

        JSONArray games = JsonUtils.getJsonArray(jsonObject, "games");
        // A new grid adapter is built on every bind, so the grid always shows this row's games and
        // not those of the row the view held before.
        AdapterApproveGameGrid adapterApproveGameGrid = new AdapterApproveGameGrid(context, games);
        viewHolder.gv_group.setAdapter(adapterApproveGameGrid);
        adapterApproveGameGrid.setListener(new AdapterApproveGameGrid.OnItemClickListener() {
            @Override
            public void onItemClick(JSONObject info) {
                // The outer listener is read at tap time, so setListener may be called after rows
                // are displayed. With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        return view;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        @BindView(R.id.tv_game_type)
        TextView tv_game_type;
        @BindView(R.id.gv_group)
        LXGridView gv_group;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
