/*
 * Fills an AdapterView with four identical placeholder rows. Every row inflates the same
 * empty-info layout, and no data is bound to it.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;

public class AdapterEmpty extends BaseAdapter {

    private Context context;
    /**
     * Fixed four-element array. Only its size matters, since the key values are never read.
     */
    private JSONArray lists = JSONArray.parseArray("[{\n" +
            "\"key\":\"1\"},{\n" +
            "\"key\":\"4\"},{\n" +
            "\"key\":\"2\"},{\n" +
            "\"key\":\"3\"}]");

    public AdapterEmpty(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always four here, as lists is set once and never replaced.
        if (lists != null) {
            return lists.size();
        }
        return 0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_info_empty, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row is returned unchanged, because there is nothing to rebind.
            holder = (ViewHolder) view.getTag();
        }


        return view;
    }

    /**
     * Has no bound fields, so ButterKnife.bind here only attaches the holder to the view.
     */
    class ViewHolder {
        public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
    }
}
