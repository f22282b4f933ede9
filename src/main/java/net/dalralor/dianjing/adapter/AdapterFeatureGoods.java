/*
 * Shows an owner's own service offers from a JSONArray, one JSONObject per row, with buttons to
 * list, delist, edit and delete each offer. getView fills the row from the object's fields and
 * sets the button labels from its "status", "upper" and "under" values. When a button is tapped,
 * the code checks the label it shows and the "update" or "delete" flag, then sends a Message to
 * the supplied Handler. The message's what is 2120, 2121, 2129 or 2128, and its obj is the row's
 * JSONObject. The last row also shows an extra ll_empty area.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.ToastUtils;

/**
 * 服务列表
 */

public class AdapterFeatureGoods extends BaseAdapter {

    private Context context;
    /**
     * Rows to draw, one JSONObject per position. The constructor and setData replace it as a
     * whole, and a null array makes getCount report 0 rows.
     */
    private JSONArray list = new JSONArray();
    /**
     * Receives the action Messages built in getView. If it is null, taps on list, delist, edit and
     * delete send nothing, but the "delist first" toasts still appear.
     */
    private Handler handler;

    /**
     * Keeps the caller's array reference, so the adapter and the caller share the same JSONArray
     * object.
     */
    public AdapterFeatureGoods(JSONArray list, Context context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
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
     * Swaps in a new array and calls notifyDataSetChanged so every visible row is bound again from
     * it.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_goods, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_unit_desc = (TextView) convertView.findViewById(R.id.tv_unit_desc);
            holder.tv_rob_num = (TextView) convertView.findViewById(R.id.tv_rob_num);
            holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
            holder.tv_feature_desc = (TextView) convertView.findViewById(R.id.tv_feature_desc);
            holder.tv_feature_delete = (TextView) convertView.findViewById(R.id.tv_feature_delete);
            holder.tv_feature_update = (TextView) convertView.findViewById(R.id.tv_feature_update);
            holder.tv_feature_up = (TextView) convertView.findViewById(R.id.tv_feature_up);
            holder.ll_empty = (LinearLayout) convertView.findViewById(R.id.ll_empty);
            // Storing the holder in the tag lets the reuse branch below skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below can capture this row's object and pass it as
        // message.obj.
        final JSONObject goods = list.getJSONObject(position);
        holder.tv_title.setText(goods.getString("title")); // 服务名称
        holder.tv_price.setText(goods.getString("price")); // 金额
        holder.tv_unit_desc.setText(goods.getString("unit__desc")); // 金额单位
        holder.tv_feature_desc.setText(goods.getString("content")); // 服务说明
        holder.tv_rob_num.setText("接单数:" + goods.getString("handle_num")); // 接单数
        holder.tv_star.setText("星级:" + goods.getString("star")); // 星级
        String status = goods.getString("status"); // 状态
        final Boolean isUpdate = goods.getBoolean("update"); // 是否修改
        Boolean isUpper = goods.getBoolean("upper"); // 上架
        Boolean isUnder = goods.getBoolean("under"); // 下架
        Boolean isDelete = goods.getBoolean("delete"); // 删除
        // Only "success" and "wait" give this label text. For any other status it is cleared.
        if ("success".equals(status)) {
            holder.tv_feature_update.setText("修改");
        } else if ("wait".equals(status)) {
            holder.tv_feature_update.setText("审核中");
        } else {
            holder.tv_feature_update.setText("");
        }

        // "upper" is checked before "under", so when both are true the button reads "上架". When
        // neither is true the button is hidden, and its listener is still set but cannot be
        // tapped.
        if (isUpper) {
            holder.tv_feature_up.setVisibility(View.VISIBLE);
            holder.tv_feature_up.setText("上架");
        } else if (isUnder) {
            holder.tv_feature_up.setVisibility(View.VISIBLE);
            holder.tv_feature_up.setText("下架");
        } else {
            holder.tv_feature_up.setVisibility(View.GONE);
        }

        // The anonymous listeners need a final reference, and holder itself is reassigned above,
        // so a final copy is made here.
        final ViewHolder viewHolder = holder;

        // A new listener replaces the old one on each bind, so a recycled view never reports the
        // row it showed before.
        holder.tv_feature_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped before any message is sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The message is chosen from the label shown, not from the flags. For example, a
                // row with upper true shows "上架", and a tap sends what 2120 with that row's
                // object.
                String upName = viewHolder.tv_feature_up.getText().toString().trim();
                if ("上架".equals(upName)) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(2120);
                        message.obj = goods;
                        handler.sendMessage(message);
                    }
                } else if ("下架".equals(upName)) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(2121);
                        message.obj = goods;
                        handler.sendMessage(message);
                    }
                }
            }
        });

        holder.tv_feature_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                String update = viewHolder.tv_feature_update.getText().toString().trim();
                // Only the "修改" label, which comes from status "success", reacts to a tap. With
                // "审核中" or an empty label the tap does nothing. Even with "修改", the "update" flag
                // must be true for what 2129 to be sent; otherwise a toast asks the user to delist
                // the offer first.
                if ("修改".equals(update)) {
                    if (isUpdate) {
                        if (handler != null) {
                            Message message = handler.obtainMessage(2129);
                            message.obj = goods;
                            handler.sendMessage(message);
                        }
                    } else {
                        ToastUtils.toastShort("请先下架服务后再进行修改");
                    }
                }
            }
        });


        holder.tv_feature_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Deleting does not depend on status. The "delete" flag alone decides between
                // sending what 2128 and showing the "delist first" toast.
                if (isDelete) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(2128);
                        message.obj = goods;
                        handler.sendMessage(message);
                    }
                } else {
                    ToastUtils.toastShort("请先下架服务后再进行删除");
                }
            }
        });

        // Only the last position shows ll_empty. For example, with 5 rows only position 4 shows
        // it. The view is hidden in every other row because recycled views may still have it
        // visible.
        if (position == (list.size() - 1)) {
            holder.ll_empty.setVisibility(View.VISIBLE);
        } else {
            holder.ll_empty.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated view.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_unit_desc;
        private TextView tv_feature_desc;
        private TextView tv_rob_num;
        private TextView tv_star;
        private TextView tv_feature_delete;
        private TextView tv_feature_update;
        private TextView tv_feature_up;
        private LinearLayout ll_empty;
    }

}
