/*
 * Feeds a grid of charge amounts from a JSON array, each cell showing the string under the
 * value_show key (default "value") and the string under "unit". At most one cell is marked as
 * selected. setSeclection stores its position and redraws, and getView then gives that cell the
 * checked background and red text while every other cell gets the plain look. setAdapterData swaps
 * in a new array and redraws.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;

public class AdapterChargeMoney extends BaseAdapter {

	private Context context;
	private JSONObject object;
	private JSONArray list;
	/**
	 * Holds the selected position. The starting value, -1, matches no row, so nothing is marked
	 * until setSeclection is called.
	 */
	private int clickTemp = -1;// 标识选择的Item
	/**
	 * Key read for the amount text; the three-argument constructor replaces it.
	 */
	private String value_show="value";

	public AdapterChargeMoney(Context context, JSONArray list) {
		super();
		this.context = context;
		this.list = list;
	}
	public AdapterChargeMoney(Context context, JSONArray list,String value_show) {
		super();
		this.context = context;
		this.list = list;
		this.value_show=value_show;
	}
	
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A new cell is inflated and its two text views are found once, then kept in the tag for
		// reuse.
		if (convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_money_grid_charge, null);
			holder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}

		object = list.getJSONObject(position);
		holder.tv_num.setText(object.getString(value_show));
		holder.tv_unit.setText(object.getString("unit"));


		// Both styles are set on every call because a recycled cell may still carry the selected
		// look from another position.
		if (clickTemp==position) {
			convertView.setBackgroundResource(R.drawable.ic_charge_check);
			holder.tv_num.setTextColor(context.getResources().getColor(R.color.color_red));
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.color_red));
		}
		else {
			convertView.setBackgroundResource(R.drawable.ic_charge_check_not);
			holder.tv_num.setTextColor(context.getResources().getColor(R.color.color2));
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.color3));
		}

		return convertView;
	}

	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	public void setAdapterData(JSONArray list) {
		this.list=list;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private TextView tv_num;
		private TextView tv_unit;
	}

}
