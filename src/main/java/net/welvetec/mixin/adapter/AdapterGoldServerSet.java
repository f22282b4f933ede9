/*
 * Lists the servers or ranks from a list of BeanServer objects, one row each, with a red check
 * mark when is_selected is "Y". The adapter keeps the caller's list reference and only reads it. A
 * change to a bean's is_selected shows up the next time that row is bound.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.BeanServer;

/**
 * 可接大区/段位多选：one row per server or rank, checked when its is_selected is "Y". Taps are
 * handled by the list's item click listener.
 */
public class AdapterGoldServerSet extends BaseAdapter {

    /**
     * The caller's list reference itself; getView reads a bean from it at each bind.
     */
    private List<BeanServer> lists;
    private Context context;

    public AdapterGoldServerSet(List<BeanServer> lists, Context context) {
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
            // Only a new row is inflated. The title and check box are looked up again on each
            // bind, since the row keeps no holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_gold_server_set, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView im_check_box = (ImageView) convertView.findViewById(R.id.im_check_box);

        BeanServer server = lists.get(position);
        tv_title.setText(server.getTitle());
        // A null or any other value than "Y" shows the unchecked icon; the comparison is case
        // sensitive.
        if ("Y".equals(server.getIs_selected())) {
            im_check_box.setImageResource(R.drawable.ic_checked_red);
        } else {
            im_check_box.setImageResource(R.drawable.ic_check_not);
        }
        return convertView;
    }
}
