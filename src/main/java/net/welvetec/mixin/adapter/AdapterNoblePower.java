/*
 * Turns a JSON array of entries into plain list rows, each showing a thumbnail and a title. The
 * title is yellow-toned when the entry's "is_have" value is "Y" and uses the other color
 * otherwise. getView builds a new row on every call and stores that row's views in the two view
 * fields, so those fields only point at the most recently built row.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterNoblePower extends BaseAdapter {

    private Context context;
    private JSONArray list;
    private ImageView im_thumb;
    private TextView tv_name;

    public AdapterNoblePower(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null or range check and relies on the caller asking only
        // for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row is inflated for each position shown. Inflating
        // with a null root means the parent's layout params are not applied to the row's root.
        View view_item = LayoutInflater.from(context).inflate(R.layout.item_noble_power, null);
        im_thumb = (ImageView) view_item.findViewById(R.id.im_thumb);
        tv_name = (TextView) view_item.findViewById(R.id.tv_name);
        JSONObject jsonObject = JsonUtils.getJsonObject(list, position);

        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String is_have = JsonUtils.getJsonString(jsonObject, "is_have");

        tv_name.setText(title);
        LXUtils.setImage(context, LXUtils.convertUrl(thumb, 30, true), im_thumb);
        // Comparing from the literal side also sends a null "is_have" to the else branch.
        if ("Y".equals(is_have)) {
            tv_name.setTextColor(context.getResources().getColor(R.color.color_yellow1_noble));
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.color_dress2));
        }
        return view_item;
    }


}
