/*
 * Shows service offers read from a JSONArray that the constructor and setData clone, with each
 * field read through JsonUtils. Each row shows a title, an optional type tag, the price and unit,
 * the description, the order count and the rating. The order button's label depends on the
 * "is_listened" and "is_appointed" values. When the list belongs to the viewer (is_myself), the
 * order button is hidden. Tapping it hands the row's JSONObject to an optional
 * OnInterfaceListener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;

/**
 * 服务列表
 */

public class AdapterFeatureInfo extends BaseAdapter {

    private Context context;

    /**
     * Holds the clone made in the constructor or setData, not the caller's array. The argument
     * passed in must be non-null because clone is called on it directly.
     */
    private JSONArray lists = new JSONArray();

    /**
     * When true, the order button is hidden on every row.
     */
    private boolean is_myself;
    private OnInterfaceListener listener;

    /**
     * Callback for the order button. It receives the row's JSONObject.
     */
    public interface OnInterfaceListener {
        void onSendFeature(JSONObject jsonObject);
    }

    /**
     * May be set after rows are bound, because the click listeners read this field when tapped,
     * not when bound.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public AdapterFeatureInfo(JSONArray jsonArray, Context context, boolean is_myself) {
        this.lists = (JSONArray) jsonArray.clone();
        this.context = context;
        this.is_myself = is_myself;
    }

    /**
     * Replaces the rows with a clone of the new array and rebinds the visible ones.
     */
    public void setData(JSONArray jsonArray) {
        this.lists = (JSONArray) jsonArray.clone();
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_info, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_title_type = (TextView) convertView.findViewById(R.id.tv_title_type);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_unit_desc = (TextView) convertView.findViewById(R.id.tv_unit_desc);
            holder.tv_rob_num = (TextView) convertView.findViewById(R.id.tv_rob_num);
            holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
            holder.tv_feature_desc = (TextView) convertView.findViewById(R.id.tv_feature_desc);
            holder.tv_feature_order = (TextView) convertView.findViewById(R.id.tv_feature_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row object is final so the order button's listener can hand it to onSendFeature.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(jsonObject, "title"); // 标题
        String tag_desc = JsonUtils.getJsonString(jsonObject, "tag__desc"); // 标题类型
        String price = JsonUtils.getJsonString(jsonObject, "price");
        String unit_desc = JsonUtils.getJsonString(jsonObject, "unit__desc");
        String content = JsonUtils.getJsonString(jsonObject, "content"); // 内容简介
        int handle_num = JsonUtils.getJsonInteger(jsonObject, "handle_num"); // 接单数
        String star = JsonUtils.getJsonString(jsonObject, "star");
        // Both flags are read with "N" given as the fallback argument. This only affects the label
        // choice below.
        String is_listened = JsonUtils.getJsonString(jsonObject, "is_listened", "N"); // 是否约玩
        String is_appointed = JsonUtils.getJsonString(jsonObject, "is_appointed", "N"); // 是否预约

        holder.tv_title.setText(title); // 服务名称
        // The type tag is shown only when StringUtil.isNotNull accepts tag_desc; otherwise it is
        // hidden so a recycled view does not keep the old tag.
        if (StringUtil.isNotNull(tag_desc)) {
            holder.tv_title_type.setVisibility(View.VISIBLE);
            holder.tv_title_type.setText(tag_desc); // 标题类型
        } else {
            holder.tv_title_type.setVisibility(View.GONE);
        }

        // "币/" is added to the price so the unit text in the next view reads on from it.
        holder.tv_price.setText(price + "币/"); // 金额
        holder.tv_unit_desc.setText(unit_desc); // 金额单位
        holder.tv_feature_desc.setText(content); // 服务说明
        holder.tv_rob_num.setText("接单数: " + handle_num); // 接单数
        holder.tv_star.setText("评分: " + star); // 星级

        // If is_listened is "Y", the label is "约玩". Otherwise is_appointed "N" gives "预约", and any
        // other value, such as "Y", gives "已预约".
        if ("Y".equals(is_listened)) {
            holder.tv_feature_order.setText("约玩");
        } else {
            holder.tv_feature_order.setText("N".equals(is_appointed) ? "预约" : "已预约");
        }

        // Visibility is set in both branches so a recycled view always matches is_myself.
        if (is_myself) {
            holder.tv_feature_order.setVisibility(View.GONE);
        } else {
            holder.tv_feature_order.setVisibility(View.VISIBLE);
        }

        holder.tv_feature_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped before the listener is called.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onSendFeature(jsonObject);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_title;
        private TextView tv_title_type;
        private TextView tv_price;
        private TextView tv_unit_desc;
        private TextView tv_feature_desc;
        private TextView tv_rob_num;
        private TextView tv_star;
        private TextView tv_feature_order;
    }

}
