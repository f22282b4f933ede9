/*
 * Shows report reasons as BeanReport rows with a checked or unchecked icon and works as a
 * single-choice list. A tap on a row toggles that row, unchecks all the others and then reports
 * the checked row's title, or an empty string when none is checked, to the OnSelectListener. The
 * check flags are written into the BeanReport objects passed in, and the icons follow those flags
 * only when getView runs again.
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
import net.dalralor.dianjing.bean.BeanReport;

public class AdapterUserReport extends BaseAdapter {
    private List<BeanReport> lists;
    private Context context;
    /**
     * Optional; while it is null, taps still change the check flags but nothing is reported.
     */
    private OnSelectListener onSelectListener;    //设置接口监听器成员变量

    public void setOnItemSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onItemSelect(String reason);
    }

    /**
     * Keeps the caller's list; taps change the check flags of these same BeanReport objects.
     */
    public AdapterUserReport(List<BeanReport> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the three views are looked up once and kept in a holder set as the view's
        // tag; a recycled view reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_report_user, parent, false);
            holder.reasonText = convertView.findViewById(R.id.tv_reason);
            holder.reasonIcon = convertView.findViewById(R.id.im_reason);
            holder.itemLayout = convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanReport bean = lists.get(position);
        holder.reasonText.setText(bean.getTitle());

        if (bean.isCheck()) {
            holder.reasonIcon.setImageResource(R.drawable.ic_checked_red);
        } else {
            holder.reasonIcon.setImageResource(R.drawable.ic_check_not);
        }

        /*点击任意一条就改变所有Item的状态*/
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three reasons, the second checked: tapping the first unchecks the
                // second and checks the first; tapping the first again unchecks it and leaves none
                // checked.
                for (int i = 0; i < lists.size(); i++) {
                    if (position != i) {
                        lists.get(i).setCheck(false);
                    } else {
                        if (lists.get(position).isCheck()) {
                            lists.get(position).setCheck(false);
                        } else {
                            lists.get(position).setCheck(true);
                        }
                    }
                }
                if (onSelectListener != null) {
                    String reason = "";
                    // After the loop above at most one reason is checked, so reason ends as that
                    // title or stays "" when none is.
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            reason = lists.get(i).getTitle();
                        }
                    }
                    onSelectListener.onItemSelect(reason);
                }
            }
        });
        return convertView;
    }

    class ViewHolder { //ListView中Item布局的实体对象
        TextView reasonText;
        ImageView reasonIcon;
        LinearLayout itemLayout;
    }
}
