/*
 * Lists BeanMoreSelection items as rows with a title, a check icon and a note shown when an item
 * cannot be chosen. getView reads each bean's isCheck and can_check values, and setData swaps the
 * whole list and has the attached view redraw. Nothing here changes isCheck; the rows only reflect
 * it.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.BeanMoreSelection;
import net.welvetec.mixin.bean.BeanServerSet;

/**
 * 多选框选择
 */
public class AdapterRobCouponSet extends BaseAdapter {
    private List<BeanMoreSelection> lists;
    private Context context;

    public AdapterRobCouponSet(List<BeanMoreSelection> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (null != lists) {
            return lists.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int positoin) {
        return lists.get(positoin);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over from one item to another.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_rob_coupon, parent, false);

        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ImageView im_check_box = (ImageView) view.findViewById(R.id.im_check_box);

        BeanMoreSelection beanSelection = lists.get(position);
        tv_title.setText(lists.get(position).getTitle());

        // The icon follows isCheck even when can_check hides it.
        if (beanSelection.isCheck()) {
            im_check_box.setImageResource(R.drawable.ic_checked_red);
        } else {
            im_check_box.setImageResource(R.drawable.ic_check_not);
        }

        // Only a can_check of exactly "Y" makes an item selectable. INVISIBLE, not GONE, keeps the
        // row's layout the same size in both states.
        if ("Y".equals(beanSelection.getCan_check())) {
            // 可用
            tv_desc.setVisibility(View.INVISIBLE);
            im_check_box.setVisibility(View.VISIBLE);

        } else {
            // 不可以使用
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(beanSelection.getCheck__desc());
            im_check_box.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * 设置数据
     */
    public void setData(List<BeanMoreSelection> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }

    /**
     * 回调点击事件
     */
    public interface OnShowItemClickListener {
        void onShowItemClick(List<BeanServerSet> beanServerSetV2s);
    }

    private OnShowItemClickListener onShowItemClickListener;

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

}
