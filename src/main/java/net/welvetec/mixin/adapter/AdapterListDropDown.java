/*
 * Uses the same row layout and colouring as the single-choice grid adapter, but with the display
 * key fixed instead of passed in. setSelection stores the position and redraws every row.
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
import net.welvetec.mixin.utils.JsonUtils;

/**
 * 下拉排序列表：每行显示 value_show，选中的一行为红色
 */
public class AdapterListDropDown extends BaseAdapter {

    private Context context;
    private JSONArray list;
    /**
     * -1 marks no row, so a fresh list shows every option in the normal colour; a position past
     * the end also marks no row.
     */
    private int selection = -1;

    public AdapterListDropDown(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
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
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(JsonUtils.getJsonString(list.getJSONObject(position), "value_show"));
        // The colour is set on each bind, not only on inflate, so a recycled row that was red
        // turns back when it shows another option.
        tv_title.setTextColor(context.getResources().getColor(position == selection ? R.color.color_red : R.color.color_text_1));
        return view;
    }
}
