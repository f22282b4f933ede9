/*
 * Feeds an AdapterView with one row per server entry of a JSON array, showing the entry's title
 * and the title of the last object in its dans array. setData swaps in a new array and asks the
 * widget to redraw; before the first setData the adapter reports zero rows. Rows are recycled
 * through the view tag, so each inflated view carries the ViewHolder that bound its child views.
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

public class AdapterRobServerSet extends BaseAdapter {
    private JSONArray lists;
    private Context context;

    public AdapterRobServerSet(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in the tag; otherwise the holder stored at the earlier inflation is read back
        // instead of searching the views again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_rob_server_set, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JSONObject item = lists.getJSONObject(i);
        final String title = JsonUtils.getJsonString(item, "title"); // 服务器名称
        final JSONArray dans = JsonUtils.getJsonArray(item, "dans"); // 段位列表


        holder.tv_set_server.setText(title);// 服务器名称展示

        // 区段位最后一个展示
        String dan_last_title = "";
        // Only the last dan is shown: for a dans array of three objects the title at index 2 is
        // used. An empty array leaves the text blank, which also clears whatever a recycled row
        // showed before.
        if(dans.size() > 0){
            JSONObject dan = JsonUtils.getJsonObject(dans, (dans.size()-1) );
            dan_last_title = JsonUtils.getJsonString(dan, "title");
        }
        holder.tv_set_dan.setText(dan_last_title);
        return view;
    }

    public void setData(JSONArray lists){
        this.lists = lists;
        this.notifyDataSetChanged();
    }


    class ViewHolder {
        @BindView(R.id.tv_set_server) TextView tv_set_server;
        @BindView(R.id.tv_set_dan) TextView tv_set_dan;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
