/*
 * Shows a list of BeanGrade items as rows with a title and a check icon. Items whose can_check is
 * 0 get grey text and no icon, and an is_checked of 1 picks the red check image. Every getView
 * call inflates a new row, so the text colour and visibility changes made for one item never leak
 * into another. setData swaps the list in and redraws.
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
import net.welvetec.mixin.bean.BeanGrade;

public class AdapterRobDanSet extends BaseAdapter {
    /**
     * May be null, which getCount treats as an empty list.
     */
    private List<BeanGrade> lists;
    private OnShowItemClickListener onShowItemClickListener;
    private Context context;

    public AdapterRobDanSet(List<BeanGrade> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null) {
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
        // Ignoring the recycled view is what makes the one-way GONE and colour change below safe:
        // each row starts from the layout's defaults.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_rob_grade, parent, false);
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        ImageView im_check_box = (ImageView) convertView.findViewById(R.id.im_check_box);
        final BeanGrade selection = lists.get(position);
        tv_group.setText(lists.get(position).getTitle());

        // Only the value 0 disables the row; any other value leaves the default text colour and a
        // visible icon.
        if (lists.get(position).getCan_check() == 0) {
            tv_group.setTextColor(context.getResources().getColor(R.color.color3));
            im_check_box.setVisibility(View.GONE);
        }

        // The image is set even for hidden icons, so the icon is already correct if the same view
        // is later shown.
        if (selection.getIs_checked() == 1) {
            im_check_box.setImageResource(R.drawable.ic_checked_red);
        } else {
            im_check_box.setImageResource(R.drawable.ic_check_not);
        }

        return convertView;
    }

    /**
     * Replaces the list by reference and triggers a redraw; passing null empties the list.
     */
    public void setData(List<BeanGrade> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnShowItemClickListener {
        /**
         * Hands over a list of BeanGrade; this adapter only stores the registered instance.
         */
        void onShowItemClick(List<BeanGrade> beanServerSets);
    }
}
