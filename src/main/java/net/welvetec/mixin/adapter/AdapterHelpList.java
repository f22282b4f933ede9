/*
 * Feeds a list of help entries held in a JSON array, inflating one row layout per entry and
 * writing the entry's title into it.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

/**
 * 帮助中心：one row per help article, showing its "title". HelpActivity opens the article by its
 * "id" on tap.
 */
public class AdapterHelpList extends BaseAdapter {

    private JSONArray lists;
    private Context context;

    public AdapterHelpList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array is treated as an empty list, so the adapter can be built before data
        // arrives. The list view asks getView only for positions below this count.
        return lists == null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; its title is overwritten below, so no text from a
            // previous entry remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_help_list, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        tv_title.setText(JsonUtils.getJsonString(item, "title"));
        return convertView;
    }
}
