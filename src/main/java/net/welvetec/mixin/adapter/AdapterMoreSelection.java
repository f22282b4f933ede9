/*
 * Feeds a multi-choice grid from BeanMoreSelection items. Unlike the single-choice adapters it
 * keeps no selection of its own and reads each item's check flag at bind time, so a change to a
 * flag shows only after the grid is redrawn.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.BeanMoreSelection;

/**
 * 多选网格：每格显示标题，勾选的为红色
 */
public class AdapterMoreSelection extends BaseAdapter {

    private Context context;
    private List<BeanMoreSelection> list;

    public AdapterMoreSelection(Context context, List<BeanMoreSelection> list) {
        this.context = context;
        this.list = list;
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_drop_option, parent, false);
        }
        BeanMoreSelection item = list.get(position);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(item.getTitle());
        // Both branches set a colour, so a recycled cell never keeps a stale red from an item it
        // showed before.
        tv_title.setTextColor(context.getResources().getColor(item.isCheck() ? R.color.color_red : R.color.color_text_1));
        return view;
    }
}
