/*
 * Shows purchase plan cards from a JSON array. Each card is fixed at 162dp wide, with extra 10dp
 * spacing on the first and last card. `buy_type` picks the field set: "buy" and "give" read the
 * open_* fields, "renew" reads the renew_* fields, and any other value leaves those texts
 * untouched. The original price is struck through unless it contains the word 折扣. `shop_type`
 * "seat" hides the gift text. `setSelection` moves the red highlight and rebinds all rows.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterShopPayRv extends RecyclerView.Adapter<AdapterShopPayRv.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Starts at 0, so the first card is highlighted before any `setSelection` call.
     */
    private int index = 0;
    private String shop_type;
    private String buy_type;

    public AdapterShopPayRv(JSONArray lists, Context context, String shop_type, String buy_type) {
        this.lists = lists;
        this.context = context;
        this.shop_type = shop_type;
        this.buy_type = buy_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_pay_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject jsonObject = lists.getJSONObject(position);
        // The first card puts 10dp in the first of the four trailing values, and the last card
        // puts it in the third. With a single item, only the position-0 branch runs, so the
        // last-card value is never applied. -2 is the value of
        // `ViewGroup.LayoutParams.WRAP_CONTENT`.
        if (position == 0) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, ViewUtils.dp2px(context, 162), -2, ViewUtils.dp2px(context, 10), 0, 0, 0);
        } else if (position == lists.size() - 1) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, ViewUtils.dp2px(context, 162), -2, 0, 0, ViewUtils.dp2px(context, 10), 0);
        } else {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, ViewUtils.dp2px(context, 162), -2, 0, 0, 0, 0);
        }

        //标题
        holder.tv_title.setText(jsonObject.getString("month__desc"));
        // For a `buy_type` other than the three handled below, this stays "". It then takes the
        // strike-through branch and shows only "unit__desc".
        String pay_price = "";
        if ("buy".equals(buy_type) || "give".equals(buy_type)) {
            holder.tv_price.setText(jsonObject.getString("open_price"));
            pay_price = jsonObject.getString("open_origin_price");
            holder.tv_give.setText(jsonObject.getString("open_give"));
        } else if ("renew".equals(buy_type)) {
            holder.tv_price.setText(jsonObject.getString("renew_price"));
            pay_price = jsonObject.getString("renew_origin_price");
            holder.tv_give.setText(jsonObject.getString("renew_give"));
        }
        //原价
        if (pay_price.contains("折扣")) {
            // `Paint.setFlags` replaces the whole flag set, so both branches also reset any other
            // paint flags the text had.
            holder.tv_price_total.getPaint().setFlags(0);   //去掉字体中间的横线
            holder.tv_price_total.setText(pay_price);
        } else {
            holder.tv_price_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //字体中间加横线
            // Example: an original price of "30" with "unit__desc" "元" shows "30元" struck through.
            // A text containing 折扣 is shown as is, without the unit.
            holder.tv_price_total.setText(pay_price + jsonObject.getString("unit__desc"));
        }

        //单位
        holder.tv_unit.setText(jsonObject.getString("unit__desc"));
        // This visibility depends only on the adapter-wide `shop_type`, so the gift text shows or
        // hides on every card at once.
        if ("seat".equals(shop_type)) {
            holder.tv_give.setVisibility(View.GONE);
        } else {
            holder.tv_give.setVisibility(View.VISIBLE);
        }

        // The selected card gets the checked background and red gift text. All others get the
        // unchecked background and `color2`.
        if (index == position) {
            holder.ll_item.setBackgroundResource(R.drawable.ic_charge_check);
            holder.tv_give.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.ic_charge_check_not);
            holder.tv_give.setTextColor(context.getResources().getColor(R.color.color2));
        }

    }

    /**
     * `notifyDataSetChanged` is needed because the previously selected card must also be redrawn
     * with the unchecked look.
     */
    public void setSelection(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array passed to the constructor is reported as zero rows rather than failing.
        return lists == null ? 0 : lists.size();
    }

    /**
     * The fields are filled by `ButterKnife.bind` in the constructor, through the matching binding
     * class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_price_total)
        TextView tv_price_total;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_give)
        TextView tv_give;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
