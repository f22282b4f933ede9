/*
 * Shows the home category grid from a JSONArray. The adapter keeps the copy returned by
 * JSONArray.clone, both in the constructor and in setData. Each cell shows the item's thumb and
 * title. A tap on a cell passes the item's JSON object to the listener, which is read when the tap
 * happens.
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
 * 首页品类宫格：icon and title per category. A tap hands the category object to the listener, which
 * jumps by its type and value.
 */
public class AdapterGridCategory extends BaseAdapter {

    private Context context;
    private JSONArray lists;
    private OnInterfaceListener listener;

    public AdapterGridCategory(Context context, JSONArray lists) {
        this.context = context;
        // Holds the clone, not the caller's array reference; lists must not be null here, because
        // clone is called on it.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        // Replaces the data with a fresh clone. notifyDataSetChanged then makes the grid rebind
        // its cells, and without it the old cells would stay on screen.
        this.lists = (JSONArray) lists.clone();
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
            // Only a new cell is inflated; both views are looked up on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_category, parent, false);
        }
        ImageView iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(item, "thumb"), 44, true), R.drawable.ic_null, iv_thumb);
        tv_title.setText(JsonUtils.getJsonString(item, "title"));
        // The whole cell is clickable. The listener is replaced on every bind so that a recycled
        // cell reports its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetails(item);
                }
            }
        });
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onDetails(JSONObject item);
    }
}
