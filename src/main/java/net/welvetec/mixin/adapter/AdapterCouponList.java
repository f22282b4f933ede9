/*
 * Shows a list of coupons from a JSON array, one row per element, with recycled rows and a holder
 * kept in each row's tag. For each row, getView reads the element's status and type_name.
 * type_name picks one of three layouts: "free", "discount", or the default price layout. status,
 * together with is_vip for discount coupons, picks colours, backgrounds, a stamp image and whether
 * the use button shows. Tapping the use button passes the row's whole JSON object to the
 * registered OnInterfaceListener. The instance-level status field is rewritten on every getView
 * call, so it always holds the most recently drawn row's value.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterCouponList extends BaseAdapter {
    private Context context;
    private JSONArray lists;
    /**
     * Written for each row at the start of getView and read only later in that same call. Its
     * initial value is therefore never used for drawing.
     */
    private String status = "unused";
    private OnInterfaceListener listener;
/*    属性 描述
    type 字符串 优惠券类型名称
    title 字符串 满减/折扣文案
    limit 字符串 具体限制文案
    vld 字符串 具体有效期文案
    status 字符串 当前状态：unused=未使用 used=已使用 expired=已过期*/
    public AdapterCouponList(JSONArray lists, Context context) {
        // The array is kept by reference and never copied, so getCount always reflects its current
        // size.
        this.lists = lists;
        this.context = context;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when nothing can be recycled. A recycled row reuses the
        // holder from its tag, so every view state set below must be set again on each call, or it
        // would leak from the previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_coupon, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        // Only "unused", "used" and "expired" get special treatment further down. Any other value,
        // including a missing key, is drawn like "unused" but with the use button hidden.
        status = JsonUtils.getJsonString(jsonObject,"status");

        String type_name = JsonUtils.getJsonString(jsonObject,"type_name");
        // Any type_name other than "free" or "discount" falls to the last branch and shows the
        // price layout. Each branch hides the other two layouts, so the visibility is correct on
        // recycled rows.
        if ("free".equals(type_name)){
            viewHolder.ll_coupon_price.setVisibility(View.GONE);
            viewHolder.ll_coupon_discount.setVisibility(View.GONE);
            viewHolder.ll_coupon_free.setVisibility(View.VISIBLE);
            // Expired coupons get a grey type label with a grey pill border. Active ones use the
            // type's own colour: green for free, blue for the others.
            if ("expired".equals(status)){
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_text_3));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r50);
            }else {
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_green));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_green_r50);
            }
        }else if ("discount".equals(type_name)){
            viewHolder.ll_coupon_price.setVisibility(View.GONE);
            viewHolder.ll_coupon_free.setVisibility(View.GONE);
            viewHolder.ll_coupon_discount.setVisibility(View.VISIBLE);
            if ("expired".equals(status)){
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_text_3));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r50);
            }else {
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_blue));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_blue_r50);
            }
            // The discount panel background depends on two things. is_vip must be exactly "Y" for
            // the VIP artwork, and status decides between the expired ("loss") image and the
            // normal one.
            if ("Y".equals(JsonUtils.getJsonString(jsonObject,"is_vip"))){
                if ("expired".equals(status)){
                    viewHolder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_vip_loss);
                }else{
                    viewHolder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_vip_used);
                }
            }else{
                if ("expired".equals(status)){
                    viewHolder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_loss);
                }else{
                    viewHolder.ll_coupon_discount.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                }
            }
            String title = JsonUtils.getJsonString(jsonObject,"title");
            // The first character of title goes into tv_discount_1 and the rest into
            // tv_discount_2. For example, "8.5" becomes "8" and ".5". An empty title leaves the
            // first view blank and puts "" in the second.
            if (title.length() >= 1){
                viewHolder.tv_discount_1.setText(title.substring(0,1));
                viewHolder.tv_discount_2.setText(title.substring(1,title.length()));
            }else{
                viewHolder.tv_discount_1.setText("");
                viewHolder.tv_discount_2.setText(title);
            }
        }else{
            viewHolder.ll_coupon_price.setVisibility(View.VISIBLE);
            viewHolder.ll_coupon_free.setVisibility(View.GONE);
            viewHolder.ll_coupon_discount.setVisibility(View.GONE);
            if ("expired".equals(status)){
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_text_3));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_color3_r50);
            }else {
                viewHolder.tv_coupon_type.setTextColor(context.getResources().getColor( R.color.color_blue));
                viewHolder.tv_coupon_type.setBackgroundResource(R.drawable.shape_border_blue_r50);
            }

            String reduction = JsonUtils.getJsonString(jsonObject,"reduction");
            try {
                // Drops the last three characters, so "20.00" becomes "20". A string shorter than
                // three characters makes substring throw. The catch then leaves the value
                // unchanged, and "5" is shown as "5".
                reduction = reduction.substring(0,reduction.length()-3);
            }catch (Exception e){
                e.printStackTrace();
            }

            viewHolder.tv_coupon_money.setText(reduction);
        }

        // These four texts are set for every coupon type, whichever layout is visible.
        viewHolder.tv_coupon_type.setText(JsonUtils.getJsonString(jsonObject,"type"));
        viewHolder.tv_man_jian.setText(JsonUtils.getJsonString(jsonObject,"title"));
        viewHolder.tv_coupon_limit.setText(JsonUtils.getJsonString(jsonObject,"limit"));
        // The expiry text always gets the literal prefix shown, followed by the raw vld value.
        viewHolder.tv_coupon_time.setText("有效期至:"+JsonUtils.getJsonString(jsonObject,"vld"));

        try {
            if ("unused".equals(status)){
                // ll_coupon_price gets a background on every status branch, even when that layout
                // is hidden. The discount panel background was set earlier instead.
                viewHolder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                viewHolder.im_lose.setVisibility(View.GONE);
                viewHolder.tv_coupon_limit.setTextColor(context.getResources().getColor( R.color.color_text_2));
                viewHolder.tv_touse.setVisibility(View.VISIBLE);
            }else if ("used".equals(status)){
                viewHolder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                LXUtils.setImage(context,R.mipmap.ic_coupon_used,viewHolder.im_lose);
                viewHolder.tv_coupon_limit.setTextColor(context.getResources().getColor( R.color.color_text_2));
                viewHolder.im_lose.setVisibility(View.VISIBLE);
                viewHolder.tv_touse.setVisibility(View.GONE);
            }else if ("expired".equals(status)){
                viewHolder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_loss);
                // The "used" and "expired" branches load the stamp through two different LXUtils
                // methods. Both then make im_lose visible and hide the use button.
                LXUtils.setImageLocal(context,R.mipmap.ic_coupon_lose,viewHolder.im_lose);
                viewHolder.tv_coupon_limit.setTextColor(context.getResources().getColor( R.color.color_text_3));
                viewHolder.im_lose.setVisibility(View.VISIBLE);
                viewHolder.tv_touse.setVisibility(View.GONE);
            }else{
                viewHolder.ll_coupon_price.setBackgroundResource(R.mipmap.ic_coupon_bg_used);
                viewHolder.im_lose.setVisibility(View.GONE);
                viewHolder.tv_coupon_limit.setTextColor(context.getResources().getColor( R.color.color_text_2));
                viewHolder.tv_touse.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A new listener is attached on every bind. It captures this row's jsonObject, so a
        // recycled row reports the coupon it currently shows and never an earlier one. The click
        // is ignored while no listener is set.
        viewHolder.tv_touse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onTouse(jsonObject);
                }
            }
        });

        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.ll_coupon_normal)
        LinearLayout ll_coupon_normal;
        @BindView(R.id.ll_coupon_price)
        LinearLayout ll_coupon_price;
        @BindView(R.id.ll_coupon_free)
        LinearLayout ll_coupon_free;
        @BindView(R.id.tv_coupon_type)
        TextView tv_coupon_type;
        //折扣券样式
        @BindView(R.id.ll_coupon_discount)
        LinearLayout ll_coupon_discount;
        @BindView(R.id.tv_discount_1)
        TextView tv_discount_1;
        @BindView(R.id.tv_discount_2)
        TextView tv_discount_2;
        //红包优惠券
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
        @BindView(R.id.tv_touse)
        TextView tv_touse;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the JSON object of the coupon whose use button was tapped.
     */
    public interface OnInterfaceListener {
        void onTouse(JSONObject jsonObject);
    }
}
