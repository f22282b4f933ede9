/*
 * Lists report reasons for a ListView-style adapter and lets the user pick one of them. Rows are
 * recycled through a ViewHolder kept in each view's tag, and each BeanReport's check flag chooses
 * between the red checked icon and the empty icon. Tapping a row rewrites the check flags on the
 * shared list, so after any tap at most one reason is checked. When a listener is set, the tap
 * also reports the title of the checked reason.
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
import net.welvetec.mixin.bean.BeanReport;

public class AdapterUserReport extends BaseAdapter {
    private List<BeanReport> lists;
    private Context context;
    private OnSelectListener onSelectListener;

    public AdapterUserReport(List<BeanReport> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (lists != null) {
            count =lists.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Throws if lists is null, unlike getCount, which treats null as an empty list.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored as its tag and skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_layout_report_user, parent, false);
            holder.reasonText = (TextView) view.findViewById(R.id.tv_reason);
            holder.reasonIcon = (ImageView) view.findViewById(R.id.im_reason);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final BeanReport report = lists.get(position);

        holder.reasonText.setText(report.getTitle());

        if (report.isCheck()) {
            holder.reasonIcon.setImageResource(R.drawable.ic_checked_red);

        } else {
            holder.reasonIcon.setImageResource(R.drawable.ic_check_not);
        }

        // A new listener is attached on every bind, so the captured position always matches the
        // row now shown and not one it held before recycling.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every other row and flips this one, so tapping the reason that is already
                // checked unchecks it and leaves nothing selected.
                for (int i =0; i<lists.size();i++){
                    if (position != i){
                        lists.get(i).setCheck(false);
                    }else {
                        if (lists.get(position).isCheck()){
                            lists.get(position).setCheck(false);
                        }else {
                            lists.get(position).setCheck(true);
                        }
                    }
                }

                if (onSelectListener != null) {
                    // Stays empty when nothing is checked; otherwise it ends as the last checked
                    // title, which after the loop above is the only one.
                    String content = "";
                    for (int i =0 ; i < lists.size();i++){
                        if (lists.get(i).isCheck()){
                            content = lists.get(i).getTitle();
                        }
                    }

                    onSelectListener.onItemSelect(content);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView reasonText;
        ImageView reasonIcon;
        LinearLayout itemLayout;
    }

    public void setOnItemSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onItemSelect(String content);
    }

}
