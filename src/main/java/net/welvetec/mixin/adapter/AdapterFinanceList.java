/*
 * Fills each row of a finance record list from one JSONObject of the array: type__desc and
 * created_at become the title and time, type chooses one of four icons, is_earn decides the
 * amount's colour and sign, and order_no appears only when list_type is "balance". Rows are
 * recycled by keeping a ViewHolder in the view's tag, so every branch below sets both states of
 * whatever it touches.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterFinanceList extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount shows a null array as an empty list.
     */
    private JSONArray lists;
    private Context context;
    private String list_type;

    public AdapterFinanceList(JSONArray lists, Context context, String list_type) {
        this.lists = lists;
        this.context = context;
        this.list_type = list_type;
    }

    @Override
    public int getCount() {
        if(lists != null){
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row gives back that
        // holder, which still shows the previous record until it is overwritten below.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_finance, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)view.getTag();
        }
        JSONObject object = lists.getJSONObject(position);

        String type__desc = object.getString("type__desc");
        String type = object.getString("type");
        String created_at = object.getString("created_at");
        String is_earn = object.getString("is_earn");

        mViewHolder.tv_finance_type.setText(type__desc);
        mViewHolder.tv_finance_time.setText(created_at);

        // The earn, gift, charge and refund types get the earn icon, the pay types get the pay
        // icon, "cash" gets its own icon, and any other or missing type falls through to the fine
        // icon.
        if("earn".equals(type) || "gift_earn".equals(type) || "charge".equals(type)
                || "bond_refund".equals(type) || "refund".equals(type) || "gift_room_earn".equals(type)){
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_earn, mViewHolder.im_finance_type);
        }else if("pay".equals(type) || "gift_pay".equals(type) || "bond_pay".equals(type) || "gift_room_pay".equals(type)){
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_pay, mViewHolder.im_finance_type);
        }else if("cash".equals(type)) {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_cash, mViewHolder.im_finance_type);
        }else {
            LXUtils.setImageLocal(context, R.mipmap.ic_finance_fine, mViewHolder.im_finance_type);
        }

        // Only the first row shows the view_empty spacer; recycled views need it hidden
        // explicitly.
        if(position == 0){
            mViewHolder.view_empty.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.view_empty.setVisibility(View.GONE);
        }

        String amount = object.getString("amount");
        // Only an is_earn of "Y" adds a "+" prefix and red text; any other value, including a
        // missing one, shows the amount as given in blue.
        if("Y".equals(is_earn)){
            mViewHolder.tv_finance_money.setTextColor(context.getResources().getColor(R.color.color_red));
            mViewHolder.tv_finance_money.setText("+" + amount);
        }else {
            mViewHolder.tv_finance_money.setTextColor(context.getResources().getColor(R.color.color_blue));
            mViewHolder.tv_finance_money.setText(amount);
        }

        // The order number line is shown only on a "balance" list and only when
        // StringUtil.isNotNull accepts order_no; every other case hides it so a recycled row does
        // not keep an old number.
        if("balance".equals(list_type)){
            String order_no = JsonUtils.getJsonString(object, "order_no");
            if(StringUtil.isNotNull(order_no)){
                mViewHolder.tv_charge_no.setVisibility(View.VISIBLE);
                mViewHolder.tv_charge_no.setText(order_no);
            }else {
                mViewHolder.tv_charge_no.setVisibility(View.GONE);
            }
        }else {
            mViewHolder.tv_charge_no.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder{
        @BindView(R.id.view_empty)
        View view_empty;
        @BindView(R.id.tv_finance_type)
        TextView tv_finance_type;
        @BindView(R.id.tv_finance_time)
        TextView tv_finance_time;
        @BindView(R.id.tv_finance_money)
        TextView tv_finance_money;
        @BindView(R.id.tv_charge_no)
        TextView tv_charge_no;
        @BindView(R.id.im_finance_type)
        ImageView im_finance_type;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
