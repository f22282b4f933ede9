/*
 * Shows a JSON array of picture URLs in a ListView, one image per row, loaded through LXUtils with
 * a placeholder.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 证明截图：one picture per row, in the order of the url array, so a row position indexes the array.
 */
public class AdapterSeePic extends BaseAdapter {

    /**
     * Kept by reference; a null array yields no rows.
     */
    private JSONArray lists;
    private Context context;

    public AdapterSeePic(JSONArray lists, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_see_pic, parent, false);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Each entry is read as a URL string, with ic_null passed as the placeholder. Rebinding a
        // recycled row replaces its old image.
        LXUtils.setImage(context, lists.getString(position), R.drawable.ic_null, iv_pic);
        return convertView;
    }
}
