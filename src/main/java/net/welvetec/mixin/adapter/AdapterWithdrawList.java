/*
 * Shows withdrawal records from a JSON array in a ListView. Each row copies three string fields of
 * its entry into three text views.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

/**
 * ListView adapter for withdrawal records: each row shows the record's description, time and amount.
 */
public class AdapterWithdrawList extends BaseAdapter {

    /**
     * The caller's array, held by reference; null means an empty list.
     */
    private JSONArray lists;
    private Context context;

    public AdapterWithdrawList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_record, viewGroup, false);
        }
        // Fetched straight from the array by position. The three values are shown exactly as
        // stored in the entry, with no formatting of the time or the amount.
        JSONObject object = lists.getJSONObject(position);
        ((TextView) view.findViewById(R.id.tv_record_desc)).setText(JsonUtils.getJsonString(object, "status__desc"));
        ((TextView) view.findViewById(R.id.tv_record_time)).setText(JsonUtils.getJsonString(object, "created_at"));
        ((TextView) view.findViewById(R.id.tv_record_amount)).setText(JsonUtils.getJsonString(object, "amount"));
        return view;
    }
}
