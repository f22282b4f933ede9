/*
 * Shows finance records from a fastjson array in a BaseAdapter list. getView reuses a recycled row
 * through the holder stored in its tag and reads the record at that position. It sets the
 * description and time text, picks one of four icons from the "type" field and colors the amount
 * by "is_earn". The array and context given to the constructor are kept for the adapter's whole
 * life.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterFinanceList extends BaseAdapter {
    private Context context;
    private JSONArray lists;

    public AdapterFinanceList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so the adapter can be built before data arrives.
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
        // Ids are just positions, so an id does not follow a record if the array's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the returned row itself. The holder is
            // kept as the tag so recycled rows skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_finance, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = lists.getJSONObject(position);
        String name = jsonObject.getString("type__desc");
        String type = jsonObject.getString("type");
        String time = jsonObject.getString("created_at");
        String is_earn = jsonObject.getString("is_earn");
        holder.tv_finance_type.setText(name);
        holder.tv_finance_time.setText(time);

        // Types are matched as exact strings. For example, "gift_pay" gets the pay icon and "cash"
        // gets its own icon, while any other or missing type falls through to the last branch.
        if ("earn".equals(type) || "gift_earn".equals(type) || "charge".equals(type) ||
                "bond_refund".equals(type) || "refund".equals(type) || "gift_room_earn".equals(type)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_earn, holder.im_finance_type);
        } else if ("pay".equals(type) || "gift_pay".equals(type) || "bond_pay".equals(type)||"gift_room_pay".equals(type)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_pay, holder.im_finance_type);
        } else if ("cash".equals(type)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_cash, holder.im_finance_type);
        } else {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_fine, holder.im_finance_type);
        }
        String amount = jsonObject.getString("amount");
        // Only an is_earn of exactly "Y" gets the red color and a "+" prefix, so amount "5.00"
        // shows "+5.00"; anything else shows the amount unchanged in blue. Both branches set the
        // color because a recycled row keeps the previous one.
        if ("Y".equals(is_earn)) {
            holder.tv_finance_money.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.tv_finance_money.setText("+" + amount);
        } else {
            holder.tv_finance_money.setTextColor(context.getResources().getColor(R.color.color_blue));
            holder.tv_finance_money.setText(amount);
        }
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.tv_finance_type)
        TextView tv_finance_type;
        @BindView(R.id.tv_finance_time)
        TextView tv_finance_time;
        @BindView(R.id.tv_finance_money)
        TextView tv_finance_money;
        @BindView(R.id.im_finance_type)
        ImageView im_finance_type;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
