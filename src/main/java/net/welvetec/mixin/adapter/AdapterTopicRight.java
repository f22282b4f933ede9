/*
 * Lists the topics of one group in a ListView. Each row shows the title wrapped as "#title#" and a
 * thumbnail loaded through LXUtils.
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

/**
 * 话题列表（右侧）：the topics of the selected group, each "#title#" with its picture.
 */
public class AdapterTopicRight extends BaseAdapter {

    /**
     * Kept by reference; a null array yields no rows.
     */
    private JSONArray lists;
    private Context context;

    public AdapterTopicRight(JSONArray lists, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_right, parent, false);
        }
        ImageView iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        // A topic titled Music shows as "#Music#".
        tv_title.setText("#" + JsonUtils.getJsonString(item, "title") + "#");
        // The thumb URL is converted for size 40 before loading, with ic_null as the placeholder.
        LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(item, "thumb"), 40, true), R.drawable.ic_null, iv_thumb);
        return convertView;
    }
}
