/*
 * Shows a JSONArray of server entries, one row each, with the entry's title and the title of the
 * last object in its "dans" array. The adapter starts empty, because lists stays null until
 * setData supplies data and triggers a redraw. Row views are reused through a ViewHolder kept in
 * the view tag.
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

public class AdapterRobServerSet extends BaseAdapter {
    /**
     * Null until setData is called, which makes getCount return 0 so getView is not reached.
     */
    private JSONArray lists;
    private Context context;

    public AdapterRobServerSet(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        @BindView(R.id.tv_set_server)
        TextView tv_set_server;
        @BindView(R.id.tv_set_dan)
        TextView tv_set_dan;

        /**
         * ButterKnife fills both fields from the row view through the generated binding.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        //判断以前有没有缓存
        if (view == null) {
            //没有，拿到缓存器
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_rob_server_set, viewGroup, false);
            viewHolder = new ViewHolder(view);
            //保存缓存
            view.setTag(viewHolder);
        } else {
            //有缓存
            //直接拿出使用
            viewHolder = (ViewHolder) view.getTag();
        }

        JSONObject jsonObject = lists.getJSONObject(i);
        String title = JsonUtils.getJsonString(jsonObject, "title");
        JSONArray dansArray = JsonUtils.getJsonArray(jsonObject, "dans");
        viewHolder.tv_set_server.setText(title);
        // Stays empty when "dans" has no entries, so the second column shows nothing.
        String maxDan = "";
        if (dansArray.size() > 0) {
            // The last array entry is taken as the highest one; for dans
            // [{"title":"A"},{"title":"B"}] the row shows "B".
            JSONObject maxDanObject = JsonUtils.getJsonObject(dansArray, dansArray.size() - 1);
            maxDan = JsonUtils.getJsonString(maxDanObject, "title");
        }
        viewHolder.tv_set_dan.setText(maxDan);

        return view;
    }

    /**
     * Replaces the array by reference and asks the attached list view to redraw all rows.
     */
    public void setData(JSONArray jsonArray) {
        this.lists = jsonArray;
        notifyDataSetChanged();
    }
}
