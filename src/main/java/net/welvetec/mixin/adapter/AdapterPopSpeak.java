/*
 * Backs a list-style view with rows built from a fastjson array, each row showing only the "short"
 * string of its object. setData swaps the whole array and tells the attached view to redraw, and a
 * null array gives zero rows. Each inflated row keeps its holder as a tag, so a recycled row skips
 * the id lookup.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;

public class AdapterPopSpeak extends BaseAdapter {

    private Context context;
    private JSONArray list = new JSONArray();

    public AdapterPopSpeak(JSONArray lists, Context context) {
        this.list = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The null guard lets setData(null) empty the list instead of failing here.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(JSONArray jsonArray) {
        this.list = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_pop_speak, null);
            viewHolder.tv_speak_content = convertView.findViewById(R.id.tv_speak_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each element must be a JSON object, and getString gives null when the "short" key is
        // absent.
        viewHolder.tv_speak_content.setText(list.getJSONObject(position).getString("short"));

        return convertView;
    }


    class ViewHolder {
        private TextView tv_speak_content;
    }
}
