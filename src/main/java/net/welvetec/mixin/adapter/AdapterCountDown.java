/*
 * Fills the countdown options list of PopupCountDown from a JSONArray. Each row reuses the
 * room-operation layout and sets only its title text. The text is the option's title, or the
 * option's minutes built from its time field.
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
import net.welvetec.mixin.utils.StringUtil;

/**
 * PK倒计时：one row per countdown option of PopupCountDown. The row shows the option's "title",
 * or its "time" in minutes when it has no title.
 */
public class AdapterCountDown extends BaseAdapter {

    private JSONArray lists;
    private Context context;

    public AdapterCountDown(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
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
            // Only a new row is inflated; a recycled one keeps its layout, and only the title text
            // is changed below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_room_operation, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");
        // Falls back to the minutes when StringUtil.isNotNull rejects the title. For example, an
        // item with no title and time 5 shows "5分钟".
        tv_title.setText(StringUtil.isNotNull(title) ? title : JsonUtils.getJsonInteger(item, "time") + "分钟");
        return convertView;
    }
}
