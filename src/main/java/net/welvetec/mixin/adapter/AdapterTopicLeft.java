/*
 * Lists topic groups in a ListView and marks one as selected. The screen calls setSelection with a
 * position, which redraws every row so that both the old and the new highlighted rows change.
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
 * 话题分类（左侧）：one row per topic group; the selected group is drawn white with red text, the
 * others on the grey background.
 */
public class AdapterTopicLeft extends BaseAdapter {

    private JSONArray lists;
    private Context context;
    /**
     * Starts at 0, so the first group is highlighted before any tap; a value outside the list
     * highlights nothing.
     */
    private int selection = 0;

    public AdapterTopicLeft(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setSelection(int position) {
        this.selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_left, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        tv_title.setText(JsonUtils.getJsonString(item, "title"));
        // Both branches set the background and the text colour because rows are recycled. Without
        // the else branch, a view that was once the selected row would stay white with red text.
        if (position == selection) {
            convertView.setBackgroundResource(R.color.white);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            convertView.setBackgroundResource(R.color.color_bg);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }
        return convertView;
    }
}
