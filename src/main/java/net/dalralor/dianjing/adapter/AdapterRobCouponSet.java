/*
 * Shows a list of BeanMoreSelection items, each row holding its title and a check icon that
 * reflects the item's check flag. setData swaps in a new list and redraws. Every getView call
 * inflates a fresh row rather than reusing convertView, so no view state carries over from one
 * item to another.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.BeanMoreSelection;
import net.dalralor.dianjing.bean.BeanServerSet;

public class AdapterRobCouponSet extends BaseAdapter{
    private List<BeanMoreSelection> lists;
    private OnShowItemClickListener onShowItemClickListener;
    private Context context;
    /**
     * Declares a callback that hands over a list of BeanServerSet; this adapter only stores the
     * registered instance.
     */
    public interface OnShowItemClickListener {
        void onShowItemClick(List<BeanServerSet> beanServerSets);
    }
    public AdapterRobCouponSet(List<BeanMoreSelection> lists, Context context){
        this.lists = lists;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list, whether from the constructor or from setData, shows as an empty list.
        if(lists != null){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view passed in is overwritten, so each call costs one inflation and lookups
        // but always starts from the layout's defaults.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_rob_coupon, parent, false);
        LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        final ImageView im_check_box = (ImageView) convertView.findViewById(R.id.im_check_box);
        final BeanMoreSelection selection = lists.get(position);
        tv_title.setText(lists.get(position).getTitle());

            // The icon is chosen from the item's current flag on every bind, so toggling isCheck
            // and calling notifyDataSetChanged or setData is enough to redraw it.
            if (selection.isCheck()) {
                im_check_box.setImageResource(R.drawable.ic_checked_red);
            } else {
                im_check_box.setImageResource(R.drawable.ic_check_not);
            }

        return convertView;
    }

    /**
     * Replaces the held list by reference and asks the attached list view to re-query count and
     * rows.
     */
    public void setData(List<BeanMoreSelection> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener){
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
