/*
 * Shows a list of feature rows, each read from one JSON object in a fastjson array: title,
 * optional tag, price, unit, description, served count, rating and two Y/N flags. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag, then rewrites every view in the
 * holder so nothing from a previous row stays visible. The order button's label comes from the two
 * flags, and the button is hidden when is_myself is true. A click on it passes that row's JSON
 * object to the listener set through setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterFeatureInfo extends BaseAdapter {

    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * When true, the order button is hidden on every row.
     */
    private boolean is_myself;

    public AdapterFeatureInfo(JSONArray lists, Context context, boolean is_myself) {

        // The adapter keeps a clone, so it holds a different array object from the one the caller
        // passed in.
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        this.is_myself = is_myself;
    }

    public void setData(JSONArray lists) {
        // Clones again so that later changes to the caller's array are not shown until setData is
        // called with it.
        this.lists = (JSONArray) lists.clone();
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
        // Ids are just positions, so they change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row can be reused, so a layout is inflated and its views are
        // looked up once and kept in the holder.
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
            holder.divider = (LinearLayout) convertView.findViewById(R.id.ll_line);
            holder.tv_feature_order = (TextView) convertView.findViewById(R.id.tv_feature_order);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The object is captured as final so the click listener below sends this row's data, not
        // data from a later bind of the same recycled view.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);

        String title = JsonUtils.getJsonString(jsonObject, "title");
        String tagDesc = JsonUtils.getJsonString(jsonObject, "tag__desc");
        String price = JsonUtils.getJsonString(jsonObject, "price");
        String unitDesc = JsonUtils.getJsonString(jsonObject, "unit__desc");
        String content = JsonUtils.getJsonString(jsonObject, "content");
        int handleNum = JsonUtils.getJsonInteger(jsonObject, "handle_num");
        String star = JsonUtils.getJsonString(jsonObject, "star");
        // Both flags are read with "N" passed as the third argument.
        String isListened = JsonUtils.getJsonString(jsonObject, "is_listened", "N");
        String isAppointed = JsonUtils.getJsonString(jsonObject, "is_appointed", "N");
        holder.tv_title.setText(title);
        if (StringUtil.isNotNull(tagDesc)) {
            holder.tv_title_type.setVisibility(View.VISIBLE);
            holder.tv_title_type.setText(tagDesc);
        } else {
            holder.tv_title_type.setVisibility(View.GONE);
        }
        holder.tv_price.setText(price + "币/");


        holder.tv_unit_desc.setText(unitDesc);
        holder.tv_feature_desc.setText(content);


        holder.tv_rob_num.setText("已服务" + handleNum + "人");

        holder.tv_star.setText("评价: " + star);


        // isListened wins: "Y" there picks the first label no matter what isAppointed holds.
        if ("Y".equals(isListened)) {
            holder.tv_feature_order.setText("约玩");
        } else {
            // Only an exact "N" gives the second label. Any other value, null included, gives the
            // third, so isListened "N" with isAppointed "Y" shows the third label.
            if ("N".equals(isAppointed)) {
                holder.tv_feature_order.setText("预约");
            } else {
                holder.tv_feature_order.setText("已预约");
            }
        }

        if (is_myself) {
            holder.tv_feature_order.setVisibility(View.GONE);
        } else {
            holder.tv_feature_order.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, replacing the one left by the row this view showed
        // before.
        holder.tv_feature_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks for which isFastClick returns true are dropped before the listener is
                // reached.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null)
                    listener.onSendFeature(jsonObject);
            }
        });


        // The divider is hidden only on the last row. With 5 items, position 4 has none and
        // positions 0 to 3 show it.
        if (position == lists.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public interface OnInterfaceListener {
        void onSendFeature(JSONObject maps);
    }

    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        private TextView tv_title;
        private TextView tv_title_type;
        private TextView tv_price;
        private TextView tv_unit_desc;
        private TextView tv_rob_num;
        private TextView tv_star;
        private TextView tv_feature_desc;
        private TextView tv_feature_order;
        LinearLayout divider;
    }
}
