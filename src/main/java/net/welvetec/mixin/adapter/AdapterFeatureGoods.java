/*
 * Fills a ListView with service entries from a JSON array, reusing row views through a holder
 * stored as the view's tag. Each row shows the entry's fields and three action texts. A tap on an
 * action posts a message to the given Handler, with the entry as obj and a code that depends on
 * the action: 2120 or 2121 for the shelf toggle, 2129 for update and 2128 for delete. The entry's
 * update and delete flags decide whether the message is sent or a toast is shown. The adapter
 * keeps the caller's array itself rather than a copy, so changes to that array show at the next
 * redraw.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.ToastUtils;

public class AdapterFeatureGoods extends BaseAdapter {
    private JSONArray list = new JSONArray();
    private Context context;
    /**
     * Receives every action message; when it is null, no action message is sent.
     */
    private Handler handler;

    public AdapterFeatureGoods(JSONArray list, Context context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list ==null? 0: list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the array, as List.get does.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(JSONArray list) {//重新给ListView赋值
        // Stores the given array as it is, not a clone, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up only when there is no view to recycle; a
        // recycled view brings its holder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_goods, null);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_unit_desc = convertView.findViewById(R.id.tv_unit_desc);
            viewHolder.tv_rob_num = convertView.findViewById(R.id.tv_rob_num);
            viewHolder.tv_star = convertView.findViewById(R.id.tv_star);
            viewHolder.tv_feature_desc = convertView.findViewById(R.id.tv_feature_desc);
            viewHolder.tv_feature_delete = convertView.findViewById(R.id.tv_feature_delete);
            viewHolder.tv_feature_update = convertView.findViewById(R.id.tv_feature_update);
            viewHolder.tv_feature_up = convertView.findViewById(R.id.tv_feature_up);
            viewHolder.ll_empty = convertView.findViewById(R.id.ll_empty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JSONObject item = list.getJSONObject(position);
        viewHolder.tv_title.setText(item.getString("title"));
        viewHolder.tv_price.setText(item.getString("price"));
        viewHolder.tv_unit_desc.setText(item.getString("unit__desc"));
        viewHolder.tv_feature_desc.setText(item.getString("content"));
        viewHolder.tv_rob_num.setText("接单数:"+item.getString("handle_num"));
        viewHolder.tv_star.setText("星级:"+item.getString("star"));
        final String status = item.getString("status");
        // These flags are read once per bind and captured by the click listeners below, so a tap
        // acts on the values present when the row was drawn.
        final Boolean can_update = item.getBoolean("update");
        final Boolean can_upper = item.getBoolean("upper");
        final Boolean can_under = item.getBoolean("under");
        final Boolean can_delete = item.getBoolean("delete");
        // Only "success" and "wait" get a label; any other status clears it. The update click
        // below acts only on the "修改" text.
        if ("success".equals(status)) {
            viewHolder.tv_feature_update.setText("修改");
        } else if ("wait".equals(status)) {
            viewHolder.tv_feature_update.setText("审核中");
        } else {
            viewHolder.tv_feature_update.setText("");
        }
        // The upper flag takes precedence: if both upper and under are true the text reads "上架",
        // and the toggle is hidden only when both are false.
        if (can_upper) {
            viewHolder.tv_feature_up.setVisibility(View.VISIBLE);
            viewHolder.tv_feature_up.setText("上架");
        } else if (can_under) {
            viewHolder.tv_feature_up.setVisibility(View.VISIBLE);
            viewHolder.tv_feature_up.setText("下架");
        } else {
            viewHolder.tv_feature_up.setVisibility(View.GONE);
        }
        // The message code comes from the text now on screen, so the label chosen above is what
        // decides it. Example: a row bound with upper true shows "上架" and a tap sends 2120.
        viewHolder.tv_feature_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                String text = viewHolder.tv_feature_up.getText().toString().trim();
                if ("上架".equals(text)) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage(2120);
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                } else if ("下架".equals(text)) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage(2121);
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        viewHolder.tv_feature_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                String text = viewHolder.tv_feature_update.getText().toString().trim();
                if ("修改".equals(text)) {
                    // With the update flag false a toast is shown in place of message 2129.
                    if (can_update) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(2129);
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    } else {
                        ToastUtils.toastShort("请先下架服务后再进行修改");
                    }
                }
            }
        });
        viewHolder.tv_feature_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Delete is gated only by the delete flag, not by status; with the flag false a
                // toast replaces message 2128.
                if (can_delete) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage(2128);
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                } else {
                    ToastUtils.toastShort("请先下架服务后再进行删除");
                }
            }
        });
        // The empty spacer appears only after the last row, so the list ends with extra room.
        if (position == list.size() - 1) {
            viewHolder.ll_empty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_empty.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Created once per inflated row and stored as its tag, so findViewById runs only when a row
     * view is first made.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_unit_desc;
        private TextView tv_rob_num;
        private TextView tv_star;
        private TextView tv_feature_desc;
        private TextView tv_feature_delete;
        private TextView tv_feature_update;
        private TextView tv_feature_up;
        private LinearLayout ll_empty;
    }
}
