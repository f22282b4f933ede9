/*
 * Supplies an AdapterView with one row per coupon object in a fastjson array, inflating
 * item_layout_coupon for new rows and caching their child views in a ViewHolder bound through
 * Butter Knife. getView picks one of three panels (free, discount or price) from the type_name
 * field, colours the type label by whether the coupon is expired, then fills the shared text
 * fields. It then applies a background, stamp image and limit colour that depend on status. The
 * status field is overwritten at the start of each getView call and read only within that call.
 * getItem returns null, so callers read rows from the array they passed in.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterCouponList extends BaseAdapter {

    /**
     * Backing data, held by reference; a null array gives zero rows, and each element is read as a
     * JSON object.
     */
    private JSONArray lists;
    private Context context;
    /**
     * Status of the row currently being bound; overwritten at the start of every getView call.
     */
    private String status = "unused";

    public AdapterCouponList(JSONArray json, Context context) {
        this.lists = json;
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
    public Object getItem(int i) {
        // Always null; row data is only reachable through the array given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the order of the array.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so inflation and view lookup
        // happen only for new rows; inflating with attachToRoot false applies the parent's layout
        // params without attaching the view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_coupon, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each branch below sets the visibility of all three panels and the type label's colour,
        // because a recycled row still shows the previous coupon's state.
        JSONObject json = lists.getJSONObject(position);
        status = json.getString("status");
        // type_name selects the panel: "free", "discount", and any other value, including a
        // missing one, falls to the price panel.
        if ("free".equals(json.getString("type_name"))) {
            //免费券
            holder.ll_coupon_price.setVisibility(View.GONE);
            holder.ll_coupon_discount.setVisibility(View.GONE);
            holder.ll_coupon_free.setVisibility(View.VISIBLE);
            if ("expired".equals(status)) {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color3));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r25);
            } else {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color_green));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_green_r25);
            }
        } else if ("discount".equals(json.getString("type_name"))) {
            //折扣券
            holder.ll_coupon_price.setVisibility(View.GONE);
            holder.ll_coupon_free.setVisibility(View.GONE);
            holder.ll_coupon_discount.setVisibility(View.VISIBLE);
            if ("expired".equals(status)) {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color3));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r25);
            } else {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_blue_r25);
            }
            // The discount background depends on both is_vip being "Y" and whether the coupon is
            // expired, giving four combinations.
            if ("Y".equals(json.getString("is_vip"))) {
                if ("expired".equals(status)) {
                    holder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_vip_loss);
                } else {
                    holder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_vip_used);
                }
            } else {
                if ("expired".equals(status)) {
                    holder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_loss);
                } else {
                    holder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                }
            }
            String title = json.getString("title");
            // The title's first character goes to tv_discount_1 and the rest to tv_discount_2,
            // e.g. "abc" shows "a" and "bc"; an empty title leaves tv_discount_1 blank.
            if (title.length() >= 1) {
                String discount_1 = title.substring(0, 1);
                String discount_2 = title.substring(1, title.length());
                holder.tv_discount_1.setText(discount_1);
                holder.tv_discount_2.setText(discount_2 + "");
            } else {
                holder.tv_discount_1.setText( "");
                holder.tv_discount_2.setText(title);
            }
        } else {
            //普通券
            holder.ll_coupon_free.setVisibility(View.GONE);
            holder.ll_coupon_discount.setVisibility(View.GONE);
            holder.ll_coupon_price.setVisibility(View.VISIBLE);
            if ("expired".equals(status)) {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color3));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r25);
            } else {
                holder.tv_coupon_type.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_blue_r25);
            }
            // Drops the last three characters of reduction, e.g. "20.00" becomes "20"; a value
            // shorter than three characters, or null, throws inside the try, the stack trace is
            // printed and the unchanged value is shown.
            String money = json.getString("reduction");
            try {
                money = money.substring(0, money.length() - 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_coupon_money.setText(money);
        }

        // These four fields are filled for every coupon type, so a discount row shows its title
        // both split above and whole in tv_man_jian.
        holder.tv_coupon_type.setText(json.getString("type"));
        holder.tv_man_jian.setText(json.getString("title"));
        holder.tv_coupon_limit.setText(json.getString("limit"));
        // The vld value is shown after a fixed "valid until" label.
        holder.tv_coupon_time.setText("有效期至:" + json.getString("vld"));
        try {
            // Status drives the price panel background, the stamp image and the limit colour;
            // ll_coupon_price's background is set even while that panel is hidden, and an unknown
            // status is styled like unused.
            if ("unused".equals(status)) {
                holder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                // Hiding the stamp matters on recycled rows that last showed a used or expired
                // coupon.
                holder.im_lose.setVisibility(View.GONE);
                holder.tv_coupon_limit.setTextColor(context.getResources().getColor(R.color.color2));

            } else if ("used".equals(status)) {
                holder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                LXUtils.setImage(context, R.mipmap.ic_coupon_used, holder.im_lose);
                holder.tv_coupon_limit.setTextColor(context.getResources().getColor(R.color.color2));
                holder.im_lose.setVisibility(View.VISIBLE);

            } else if ("expired".equals(status)) {
                holder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_loss);
                LXUtils.setImageLocal(context, R.mipmap.ic_coupon_lose, holder.im_lose);
                holder.tv_coupon_limit.setTextColor(context.getResources().getColor(R.color.color3));
                holder.im_lose.setVisibility(View.VISIBLE);
            } else {
                holder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                holder.im_lose.setVisibility(View.GONE);
                holder.tv_coupon_limit.setTextColor(context.getResources().getColor(R.color.color2));
            }
        } catch (Exception e) {
            // A failure during status styling is logged and the row is still returned with
            // whatever styling was applied before it.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Caches one row's views so recycled rows skip lookups; the fields are package-private so the
     * binding class can assign them.
     */
    class ViewHolder {
        @BindView(R.id.ll_coupon_normal)
        LinearLayout ll_coupon_normal;
        @BindView(R.id.ll_coupon_price)
        LinearLayout ll_coupon_price;
        @BindView(R.id.ll_coupon_free)
        LinearLayout ll_coupon_free;
        @BindView(R.id.tv_coupon_type)
        TextView tv_coupon_type;
        @BindView(R.id.ll_coupon_discount)
        LinearLayout ll_coupon_discount;
        @BindView(R.id.tv_discount_1)
        TextView tv_discount_1;
        @BindView(R.id.tv_discount_2)
        TextView tv_discount_2;
        @BindView(R.id.tv_coupon_money)
        TextView tv_coupon_money;
        @BindView(R.id.tv_man_jian)
        TextView tv_man_jian;
        @BindView(R.id.tv_coupon_limit)
        TextView tv_coupon_limit;
        @BindView(R.id.tv_coupon_time)
        TextView tv_coupon_time;
        @BindView(R.id.im_lose)
        ImageView im_lose;

        public ViewHolder(View itemView) {
            // Fills every annotated field from itemView; a missing id in item_layout_coupon fails
            // here.
            ButterKnife.bind(this, itemView);
        }
    }
}
