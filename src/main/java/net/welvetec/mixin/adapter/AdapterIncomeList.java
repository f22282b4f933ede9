/*
 * Feeds a list of daily income totals from InfoIncome beans, using the same row layout as the
 * detail list but with the arrow shown. Each row's click handler captures that row's bean and
 * passes it to the listener set through setInterfaceListener. With no listener set, taps do
 * nothing.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoIncome;

/**
 * 房间收入：one row per day with its total. A tap opens that day's details through onDetail.
 */
public class AdapterIncomeList extends BaseAdapter {

    private List<InfoIncome> lists;
    private Context context;
    /**
     * Optional and null until setInterfaceListener is called. It is read at tap time, so a
     * listener set after the rows are drawn still receives taps.
     */
    private OnInterfaceListener listener;

    public AdapterIncomeList(List<InfoIncome> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_income, parent, false);
        }
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_income = (TextView) convertView.findViewById(R.id.tv_income);
        convertView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);

        final InfoIncome info = lists.get(position);
        tv_date.setText(info.created_at);
        tv_income.setText(info.income + info.unit);
        // A new handler is attached on every bind because recycled rows move to other positions;
        // keeping an old one would report the wrong day's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(info);
                }
            }
        });
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        /**
         * 查看当日明细
         */
        void onDetail(InfoIncome item);
    }
}
