/*
 * Shows a list of ItemSpinner rows in a popup list, each row displaying the item's number and its
 * title. Each row view is recycled when possible, and a ViewHolder stored in the view's tag keeps
 * the row's two TextViews.
 */
package net.welvetec.mixin.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;

public class SpinnerPopAdapter extends BaseAdapter{
	

	/**
	 * The list may be null. getCount then reports 0 rows, so getItem and getView are never asked
	 * for a position.
	 */
	private List<ItemSpinner> lists;
	private LayoutInflater mInflater;
	
	public SpinnerPopAdapter(Context context,List<ItemSpinner> lists){
		this.lists = lists;
		mInflater = LayoutInflater.from(context);
	}

	// give_num 是当前赠送数量; 选中哪一行由调用方通过 ListView.setItemChecked 设置
	public SpinnerPopAdapter(Context context,List<ItemSpinner> lists,int give_num){
		this(context,lists);
	}
	
	@Override
	public int getCount() {
		return lists == null ? 0: lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		
		// A new row is inflated only when the list offers no recycled view. A recycled view
		// already carries its ViewHolder, so findViewById is skipped for it.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.popuwindow_spinner_item, null);
			vh = new ViewHolder();
			vh.num = (TextView)convertView.findViewById(R.id.tv_spinner_num);
			vh.title = (TextView)convertView.findViewById(R.id.tv_spinner_title);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		ItemSpinner item = lists.get(position);
		// Concatenating with an empty string turns the number into a String, so the text overload
		// of setText is used.
		vh.num.setText(item.getNum()+"");
		vh.title.setText(item.getTitle());
		return convertView;
	}
	
	/**
	 * Caches one row's TextViews so that rebinding a recycled row only sets the text.
	 */
	public static class ViewHolder{
		TextView title;
		TextView num;
	}
	

}
