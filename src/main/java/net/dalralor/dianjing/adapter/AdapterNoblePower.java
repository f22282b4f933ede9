/*
 * Fills a list or grid of noble privileges from a JSON array, with each cell showing a title and a
 * thumbnail. The title color shows whether the privilege is held, which is true when is_have
 * equals "Y". getView inflates a new cell on every call, looks up its two views and fills them
 * from the object at that position.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterNoblePower extends BaseAdapter {
    private Context context;
    private JSONArray list;
    /**
     * Scratch fields overwritten on each getView call, so they only ever point at the last cell
     * built.
     */
    private ImageView im_thumb;
    private TextView tv_name;

    public AdapterNoblePower(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw array element, and getItemId uses the position as the id.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh layout is inflated with no parent on every call, and the recycled view passed in
        // is discarded.
        view = LayoutInflater.from(context).inflate(R.layout.item_noble_power, null);
        im_thumb = view.findViewById(R.id.im_thumb);
        tv_name = view.findViewById(R.id.tv_name);

        JSONObject jsonData = list.getJSONObject(i);

        tv_name.setText(jsonData.getString("title"));
        LXUtils.setImage(context, jsonData.getString("thumb"), im_thumb);

        // "Y".equals is null-safe: a missing is_have, or any value other than "Y", gets the
        // not-owned color.
        if ("Y".equals(JsonUtils.getJsonString(jsonData, "is_have"))) {
            tv_name.setTextColor(context.getResources().getColor(R.color.color_yellow_noble2));
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.color_noble_not));
        }

        return view;
    }
}
