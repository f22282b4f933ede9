/*
 * Lists payment methods from a JSON array. Each row shows a title, an icon chosen by the "pay"
 * key, an optional wallet balance and a check mark. Two fields hold the state: clickTemp is the
 * selected row index and money_left is the balance text. The setters change them and call
 * notifyDataSetChanged, so getView redraws every row with the new check mark and balance.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterPayMethod extends BaseAdapter {
    private Context context;
    private JSONArray list;
    /**
     * -1 means no row is checked, since positions start at 0.
     */
    private int clickTemp = -1;
    /**
     * These view fields are overwritten on each getView call and point only to the row built last.
     */
    private ImageView pay_icon;
    private TextView pay_name;
    private TextView pay_desc;
    private ImageView im_check_box;
    /**
     * Empty means the wallet row shows no balance.
     */
    private String money_left = "";

    public AdapterPayMethod(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // A fresh row is inflated on every call, so no state carries over from a previous row.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_method, null);
        pay_desc = (TextView) itemView.findViewById(R.id.pay_desc);
        pay_name = (TextView) itemView.findViewById(R.id.pay_name);
        pay_icon = (ImageView) itemView.findViewById(R.id.pay_icon);
        im_check_box = (ImageView) itemView.findViewById(R.id.im_check_box);
        JSONObject jsonObject = list.getJSONObject(position);

        pay_name.setText(jsonObject.getString("title"));
        final String payType = jsonObject.getString("pay");
        // Only "wallet", "ali_app" and "wx_app" set an icon; any other pay value keeps whatever
        // the layout provides.
        if ("wallet".equals(payType)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_pay_wallet, pay_icon);
        } else if ("ali_app".equals(payType)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_pay_ali, pay_icon);
        } else if ("wx_app".equals(payType)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_pay_wx, pay_icon);
        }


        // The balance appears only on the wallet row, and only when StringUtil.isNull reports
        // money_left as set. For example, "12.00" is shown as "(剩余12.00)".
        if ("wallet".equals(payType)) {
            if (StringUtil.isNull(money_left)) {
                pay_desc.setVisibility(View.GONE);
            } else {
                pay_desc.setVisibility(View.VISIBLE);
                pay_desc.setText("(剩余" + money_left + ")");
            }
        } else {
            pay_desc.setVisibility(View.GONE);
        }

        // The blue check is drawn only on the row whose position equals clickTemp; every other row
        // gets the empty box.
        if (clickTemp == position) {
            LXUtils.setImageLocal(context, R.drawable.ic_checked_blue, im_check_box);
        } else {
            LXUtils.setImageLocal(context, R.drawable.ic_check_not, im_check_box);
        }
        //返回Item 的视图
        return itemView;
    }

    //点击变蓝
    public void setSeclection(int position) {
        // Stores the new selection and redraws the list; any exception from the refresh is printed
        // and swallowed.
        try {
            clickTemp = position;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the selection by index together with the balance, and always triggers a redraw.
     */
    public void setPayMethod(int position, String money_left) {
        this.clickTemp = position;
        this.money_left = money_left;
        notifyDataSetChanged();
    }

    /**
     * Selects the first entry whose "pay" value equals payType, then refreshes. payType must not
     * be null, since equals is called on it. If nothing matches, the selection is kept and no
     * refresh is triggered, so the new money_left appears only at the next redraw.
     */
    public void setPayMethod(String payType, String money_left) {
        this.money_left = money_left;
        for (int i = 0; i < list.size(); i++) {
            if (payType.equals(list.getJSONObject(i).getString("pay"))) {
                clickTemp = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Changes only the balance text and redraws, keeping the current selection.
     */
    public void setMoneyLeft(String money_left) {
        this.money_left = money_left;
        notifyDataSetChanged();
    }
}
