/*
 * Shows a JSONArray of fines as list rows, each with an amount, a creation time, a pay button, and
 * a top spacer that is visible only on the first row. getView reuses a row and its ViewHolder
 * through the view tag and fills the text from that position's JSON object. It also wires the pay
 * button to open PayMoneyActivity with that object and a pay_type of "fine". The array is fixed at
 * construction, since the adapter has no setter for it.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;
import net.welvetec.mixin.utils.ClickUtils;

public class AdapterFineList extends BaseAdapter {
    private JSONArray lists;

    private Context context;

    public AdapterFineList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return lists!=null?lists.size():0;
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

        ViewHolder holder = null;
        // A new row is inflated and its holder is stored as the tag. A recycled row gives back the
        // holder stored when it was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_fine, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject fine = lists.getJSONObject(position);

        holder.tv_fine_money.setText(fine.getString("amount"));
        holder.tv_fine_time.setText(fine.getString("created_at"));

        // The listener is replaced on every bind, so a recycled row opens payment for the fine it
        // now shows and not an earlier one. Taps are dropped while ClickUtils.isFastClick()
        // returns true.
        holder.tv_fine_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, PayMoneyActivity.class);

                intent.putExtra("object",fine);
                intent.putExtra("pay_type","fine");
                context.startActivity(intent);
            }
        });


        // Both branches are needed because rows are reused: a row first shown at position 0 would
        // otherwise keep its spacer visible at later positions.
        if (position==0){
            holder.view_top.setVisibility(View.VISIBLE);
        }else {
            holder.view_top.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_fine_money)
        TextView tv_fine_money;
        @BindView(R.id.tv_fine_time)
        TextView tv_fine_time;
        @BindView(R.id.tv_fine_pay)
        TextView tv_fine_pay;
        @BindView(R.id.view_top)
        View view_top;
        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
