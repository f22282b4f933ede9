/*
 * Shows purchase plans from a JSON array as horizontal cards. Price, original-price and bonus
 * fields are picked by buy_type, and the bonus line is hidden for the seat shop_type. The selected
 * position is kept in index. setSelection stores it and rebinds every row, and onBindViewHolder
 * paints that row with the checked background and red bonus text. Rows are inflated from
 * item_layout_pay_shop, and their fields are filled by the holder's binding class.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterShopPayRv extends RecyclerView.Adapter<AdapterShopPayRv.ViewHolder> {

    private Context context;

    /**
     * This empty array is replaced by whatever the constructor receives, which may be null;
     * getItemCount handles that case.
     */
    private JSONArray lists = new JSONArray();

    /**
     * Position of the highlighted card. It starts at 0, so the first card is selected until
     * setSelection is called. There is no range check, so a value outside 0..size-1 highlights no
     * card.
     */
    private int index = 0;

    private String shop_type;
    private String buy_type;

    public AdapterShopPayRv(JSONArray lists, Context context,  String shop_type, String buy_type) {
        this.lists = lists;
        this.context = context;
        this.shop_type = shop_type;
        this.buy_type = buy_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_layout_pay_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JSONObject jsonObject = lists.getJSONObject(position);
        // Margins depend on position. The first card gets 10dp in the first of the four trailing
        // arguments and the last card gets it in the third; middle cards get zero. With a single
        // item, position 0 matches first, so only the first-card margin applies.
        if (position == 0) {
            ParamsUtils.get().layoutParamsPxLinear(
                    holder.layout,
                    ViewUtils.dp2px(context, 162),
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dp2px(context, 10),
                    0,
                    0,
                    0
            );
        } else if (position == lists.size() - 1) {
            ParamsUtils.get().layoutParamsPxLinear(
                    holder.layout,
                    ViewUtils.dp2px(context, 162),
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    ViewUtils.dp2px(context, 10),
                    0
            );
        } else {
            ParamsUtils.get().layoutParamsPxLinear(
                    holder.layout,
                    ViewUtils.dp2px(context, 162),
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    0
            );
        }
        holder.tv_title.setText(jsonObject.getString("month__desc"));

        // For any buy_type other than buy, give or renew, price_total stays empty, so the struck
        // line below shows only unit__desc.
        String price_total = "";
        if ("buy".equals(buy_type) || "give".equals(buy_type)) {
            holder.tv_price.setText(jsonObject.getString("open_price"));
            price_total = jsonObject.getString("open_origin_price");
            holder.tv_give.setText(jsonObject.getString("open_give"));
        } else if ("renew".equals(buy_type)) {
            holder.tv_price.setText(jsonObject.getString("renew_price"));
            price_total = jsonObject.getString("renew_origin_price");
            holder.tv_give.setText(jsonObject.getString("renew_give"));
        }

        // An original price containing 折扣 is shown plain with paint flags reset to 0. Otherwise it
        // is struck through with the unit appended, e.g. "99" and "/month" show a struck
        // "99/month". Both branches set the flags because a recycled holder keeps the previous
        // row's paint.
        if (price_total.contains("折扣")) {
            holder.tv_price_total.getPaint().setFlags(0);
            holder.tv_price_total.setText(price_total);
        } else {
            holder.tv_price_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price_total.setText(price_total + jsonObject.getString("unit__desc"));
        }
        holder.tv_unit.setText(jsonObject.getString("unit__desc"));
        if ("seat".equals(shop_type)) {
            holder.tv_give.setVisibility(View.GONE);
        } else {
            holder.tv_give.setVisibility(View.VISIBLE);
        }

        // Both branches set background and text colour, since a recycled holder still carries the
        // look of the row it showed last.
        if (index == position) {
            holder.ll_item.setBackgroundResource(R.drawable.ic_charge_check);
            holder.tv_give.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.ic_charge_check_not);
            holder.tv_give.setTextColor(context.getResources().getColor(R.color.color_text_2));
        }
    }

    public void setSelection(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // When this returns 0, onBindViewHolder is never called, so lists is not read there.
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    //创建View缓存类
    public class ViewHolder extends RecyclerView.ViewHolder  {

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
