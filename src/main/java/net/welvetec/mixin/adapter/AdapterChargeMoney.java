/*
 * Feeds a grid of charge-amount cells from a fastjson JSONArray and highlights one selected cell.
 * getView reuses cells through a ViewHolder in the view tag and shows the value under the key
 * value_show (default "value") plus the "unit" string. The cell whose position equals clickTemp
 * gets a red-bordered background and the rest get a grey one. setSeclection and setAdapterData
 * change that state and call notifyDataSetChanged so the grid redraws.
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

public class AdapterChargeMoney extends BaseAdapter {


    private Context context;
    private JSONArray list;
    /**
     * The selected position. -1 matches no position, so no cell is highlighted until setSeclection
     * is called.
     */
    private int clickTemp = -1;
    /**
     * Holds the element of the cell drawn last and is overwritten on each getView.
     */
    private JSONObject object;
    /**
     * The JSON key whose value fills tv_num. The three-argument constructor replaces it.
     */
    private String value_show = "value";

    public AdapterChargeMoney(Context context,JSONArray list) {
        this.context = context;
        this.list = list;
    }

    public AdapterChargeMoney(Context context,JSONArray list,String value_show) {
        this.context = context;
        this.list = list;
        this.value_show = value_show;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder tag = null;
        View view;
        if (convertView == null) {
            // findViewById runs only on first inflation. Reused cells take their views from the
            // tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_money_grid_charge, null);
            tag = new ViewHolder();
            tag.tv_num = (TextView) view.findViewById(R.id.tv_num);
            tag.tv_unit = (TextView) view.findViewById(R.id.tv_unit);

            view.setTag(tag);
        } else {
            view = convertView;
            tag = (ViewHolder) convertView.getTag();
        }

        object = list.getJSONObject(position);

        tag.tv_num.setText(object.getString(value_show));
        tag.tv_unit.setText(object.getString("unit"));

        // The background is set in both branches because a recycled cell keeps whatever it had.
        // With clickTemp 2, cell 2 gets the red-bordered shape and cells 0, 1 and 3 get grey.
        if (clickTemp == position) {
            view.setBackgroundResource(R.drawable.shape_bg_white_r8_border_red);
        } else {
            view.setBackgroundResource(R.drawable.shape_bg_grey_r8);
        }

        return view;
    }

    /**
     * 设置选中的position,并通知listView更新
     */
    public void setSeclection(int position) {
        // Any int is accepted, and a value outside the list highlights nothing.
        clickTemp = position;
        notifyDataSetChanged();
    }

    public void setAdapterData(JSONArray list) {
        // Replaces the array outright. clickTemp is kept, so the same position stays highlighted
        // in the new data.
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {

        private TextView tv_num;
        private TextView tv_unit;

    }
}
