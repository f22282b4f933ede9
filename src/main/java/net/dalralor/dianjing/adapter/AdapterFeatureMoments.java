/*
 * Shows a list of service offers from a JSONArray, read mostly with fastjson's own getters. It
 * also exposes the order button and the is_myself hiding rule. Each row shows a title, an optional
 * type tag, the price and unit, the description, the order count and the rating. The order
 * button's label comes from "is_listened" and "is_appointed", and tapping it sends the row's
 * JSONObject to an optional OnInterfaceListener. Unlike the offer adapter that clones its input,
 * this one keeps the caller's array reference.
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
 * 约玩列表
 */

public class AdapterFeatureMoments extends BaseAdapter {

    private Context context;

    /**
     * Rows to show. The constructor and setData assign it directly without copying, and a null
     * array counts as 0 rows.
     */
    private JSONArray list = new JSONArray();

    /**
     * When true, every row's order button is hidden.
     */
    private boolean is_myself;

    private OnInterfaceListener listener;

    /**
     * Callback for the order button. It receives the row's JSONObject.
     */
    public interface OnInterfaceListener {
        void onSendFeature(JSONObject jsonObject);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public AdapterFeatureMoments(JSONArray list, Context context, boolean is_myself) {
        this.list = list;
        this.context = context;
        this.is_myself = is_myself;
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

    /**
     * Points the adapter at another array and rebinds the visible rows.
     */
    public void setData(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_moments, null);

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

        // The row object is final so the order listener can pass it on.
        final JSONObject jsonObject = list.getJSONObject(position);
        holder.tv_title.setText(jsonObject.getString("title")); // 服务名称
        String tag_desc = jsonObject.getString("tag__desc");
        // The type tag appears only when StringUtil.isNotNull accepts tag_desc; otherwise it is
        // hidden so a recycled row does not keep the old tag.
        if (StringUtil.isNotNull(tag_desc)) {
            holder.tv_title_type.setVisibility(View.VISIBLE);
            holder.tv_title_type.setText(tag_desc); // 标题类型
        } else {
            holder.tv_title_type.setVisibility(View.GONE);
        }

        holder.tv_price.setText(jsonObject.getString("price")); // 金额
        holder.tv_unit_desc.setText(jsonObject.getString("unit__desc")); // 金额单位
        holder.tv_feature_desc.setText(jsonObject.getString("content")); // 服务说明
        holder.tv_rob_num.setText("接单数:" + jsonObject.getInteger("handle_num")); // 接单数
        holder.tv_star.setText("评分:" + jsonObject.getString("star")); // 评分

        // These two flags are read through JsonUtils with "N" as the fallback argument, while the
        // other fields use the JSONObject getters directly.
        String is_listened = JsonUtils.getJsonString(jsonObject, "is_listened", "N"); // 是否约玩
        String is_appointed = JsonUtils.getJsonString(jsonObject, "is_appointed", "N"); // 是否预约
        // If is_listened is "Y", the label is "约玩". Otherwise is_appointed "N" gives "预约", and any
        // other value gives "已预约".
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
                // Fast repeated taps are dropped. The listener field is read at tap time, so it
                // can be set after binding.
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
