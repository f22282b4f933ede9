/*
 * Shows a JSONArray of JSON objects as a list of single-text rows, where each row displays the
 * element's "short" string. getView recycles rows through a ViewHolder kept in the view tag, and
 * setData swaps in a new array and redraws the list.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.dalralor.dianjing.R;

public class AdapterPopSpeak extends BaseAdapter {
    private Context context;
    /**
     * The constructor overwrites this empty array with its argument, which may be null; getCount
     * reports zero rows in that case.
     */
    private JSONArray list = new JSONArray();

    public AdapterPopSpeak(JSONArray list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_pop_speak, null);
            viewHolder.tv_speak_content = (TextView) view.findViewById(R.id.tv_speak_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each element must be a JSON object; fastjson's getString gives null when "short" is
        // absent.
        viewHolder.tv_speak_content.setText(list.getJSONObject(position).getString("short"));
        return view;
    }

    class ViewHolder {
        private TextView tv_speak_content;

    }

}
