/*
 * Renders a JSONArray of order objects as list rows and turns the string codes in each object
 * (type, mode, is_rob) into Chinese labels, colours and visibility. Each row view is inflated
 * once, and its ViewHolder, filled by ButterKnife, rides in the view tag so that recycled rows
 * skip the lookups. The grab button in each row forwards a click to one of two listeners the host
 * sets: the smart listener for "play_match" orders and the plain confirm listener for the rest.
 * Orders that are already taken, cancelled or awaiting choice only show a toast. The listeners are
 * read at click time, so they may be set before or after the list is shown.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ToastUtils;

public class AdapterRobCenter extends BaseAdapter {
    /**
     * May be null, and getCount then reports 0. The array passed in is kept by reference and no
     * method here replaces it.
     */
    private JSONArray lists;
    private Context context;
    private OnConfirmListener mOnConfirmListener;
    private OnSmartConfirmListener mOnSmartConfirmListener;

    public AdapterRobCenter(JSONArray lists, Context context) {
        this.lists = lists;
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
        // Has no null check; the list only calls it for positions below getCount, which is 0 when
        // lists is null.
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the binding class that sets them from the
     * row view.
     */
    class ViewHolder {
        @BindView(R.id.tv_order_type)
        TextView tv_order_type;
        @BindView(R.id.tv_order_mode)
        TextView tv_order_mode;
        @BindView(R.id.tv_order_title)
        TextView tv_order_title;
        @BindView(R.id.tv_order_desc)
        TextView tv_order_desc;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_server_time)
        TextView tv_server_time;
        @BindView(R.id.tv_order_note)
        TextView tv_order_note;
        @BindView(R.id.tv_order_rob)
        TextView tv_order_rob;
        @BindView(R.id.tv_order_activity_1)
        TextView tv_order_activity_1;
        @BindView(R.id.tv_order_activity_2)
        TextView tv_order_activity_2;
        @BindView(R.id.tv_order_activity_3)
        TextView tv_order_activity_3;
        @BindView(R.id.tv_order_activity_4)
        TextView tv_order_activity_4;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Starts as the recycled view, so when one is given it is returned as-is with its cached
        // holder.
        View layoutView = view;
        ViewHolder viewHolder = null;
        //判断以前有没有缓存
        if (view == null) {
            //没有，拿到缓存器
            layoutView = LayoutInflater.from(context).inflate(R.layout.item_layout_order_rob, viewGroup, false);
            // Inflating with the parent but attachToRoot false lets the row keep its layout params
            // from the parent without being added to it, which the adapter's caller handles.
            viewHolder = new ViewHolder(layoutView);
            //保存缓存
            layoutView.setTag(viewHolder);
        } else {
            //有缓存
            //直接拿出使用
            viewHolder = (ViewHolder) layoutView.getTag();
        }

        // Reads the item by the same index getCount bounds; the values below feed both the display
        // and the click handler.
        JSONObject jsonObject = lists.getJSONObject(i);
        final String type = JsonUtils.getJsonString(jsonObject, "type");
        String mode = JsonUtils.getJsonString(jsonObject, "mode");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String orderDesc = JsonUtils.getJsonString(jsonObject, "order_desc");
        // Missing prices show as "0.00" and missing notes as "-", so the row never shows a bare
        // "币" or "备注：" with nothing after it.
        String price = JsonUtils.getJsonString(jsonObject, "price", "0.00");
        String nickName = JsonUtils.getJsonString(jsonObject, "nick_name");
        String server_at = JsonUtils.getJsonString(jsonObject, "server_at");
        String order_note = JsonUtils.getJsonString(jsonObject, "order_note", "-");
        final String order_no = JsonUtils.getJsonString(jsonObject, "order_no");
        final String isRob = JsonUtils.getJsonString(jsonObject, "is_rob");
        Logs.e("is_rob = " + isRob);
        // Only the "feature" type shows the description line; the other three known types hide it.
        if ("custom".equals(type)) {
            viewHolder.tv_order_type.setText("商户订单");
            viewHolder.tv_order_desc.setVisibility(View.GONE);
        } else if ("hunter".equals(type)) {
            viewHolder.tv_order_type.setText("上分订单");
            viewHolder.tv_order_desc.setVisibility(View.GONE);
        } else if ("girl".equals(type)) {
            viewHolder.tv_order_type.setText("娱乐订单");
            viewHolder.tv_order_desc.setVisibility(View.GONE);
        } else if ("feature".equals(type)) {
            viewHolder.tv_order_type.setText("淘服务");
            viewHolder.tv_order_desc.setVisibility(View.VISIBLE);
        }

        // Match and exclusive modes share the green style and hide the service time, while
        // "appointment" uses the red style and shows it. Any other mode hides only the mode label.
        if ("play_match".equals(mode) || "score_match".equals(mode)) {
            viewHolder.tv_order_mode.setText("匹配");
            viewHolder.tv_order_mode.setVisibility(View.VISIBLE);
            viewHolder.tv_server_time.setVisibility(View.GONE);
            viewHolder.tv_order_mode.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_green10_r25));
            viewHolder.tv_order_mode.setTextColor(context.getResources().getColor(R.color.label_green));
        } else if ("play_belong".equals(mode) || "score_belong".equals(mode) || "feature_belong".equals(mode)) {
            viewHolder.tv_order_mode.setText("专属");
            viewHolder.tv_order_mode.setVisibility(View.VISIBLE);
            viewHolder.tv_server_time.setVisibility(View.GONE);
            viewHolder.tv_order_mode.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_green10_r25));
            viewHolder.tv_order_mode.setTextColor(context.getResources().getColor(R.color.label_green));
        } else if ("appointment".equals(mode)) {
            viewHolder.tv_order_mode.setText("预约");
            viewHolder.tv_order_mode.setVisibility(View.VISIBLE);
            viewHolder.tv_server_time.setVisibility(View.VISIBLE);
            viewHolder.tv_order_mode.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_red10_r30));
            viewHolder.tv_order_mode.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            viewHolder.tv_order_mode.setVisibility(View.GONE);
        }


        viewHolder.tv_order_title.setText(title);
        viewHolder.tv_order_desc.setText(orderDesc);
        // The currency suffix is appended to the raw string, so "12.50" shows as "12.50币" and a
        // missing price shows as "0.00币".
        viewHolder.tv_price.setText(price + "币");
        viewHolder.tv_nick_name.setText(nickName);
        // The nickname colour comes from LXUtils.setRainbow, given color3 as the base colour and
        // the privilege data that JsonUtils reads from this order.
        LXUtils.setRainbow(context, viewHolder.tv_nick_name, R.color.color3, JsonUtils.get().getPrivilege(jsonObject));
        // Always filled in, even when the mode branch above hides the time view.
        viewHolder.tv_server_time.setText("时间：" + server_at);
        viewHolder.tv_order_note.setText("备注：" + order_note);
        // Taken, cancelled and choosing orders get the grey button; any other is_rob value,
        // including a missing one, gets the red "抢单" button.
        if ("true".equals(isRob)) {
            viewHolder.tv_order_rob.setText("已接");
            viewHolder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else if ("delete".equals(isRob)) {
            viewHolder.tv_order_rob.setText("已取消");
            viewHolder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else if ("smarting".equals(isRob)) {
            viewHolder.tv_order_rob.setText("选择中");
            viewHolder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else {
            viewHolder.tv_order_rob.setText("抢单");
            viewHolder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_red_r25);
        }

        // A new listener is set on every bind, replacing the one a recycled row carried, so a
        // click always acts on this position's captured order_no, type, mode and isRob.
        viewHolder.tv_order_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three states match the grey-button states above, so a grey button only
                // explains why it cannot be grabbed.
                if ("true".equals(isRob)) {
                    ToastUtils.toastShort("订单已被其他陪玩师接手!");
                } else if ("delete".equals(isRob)) {
                    ToastUtils.toastShort("订单超时已自动取消!");
                } else if ("smarting".equals(isRob)) {
                    ToastUtils.toastShort("请耐心等待老板选择!");
                } else {
                    // Only "play_match" goes to the smart listener. A "score_match" order, though
                    // labelled "匹配" like it, goes to onConfirm with its type. If the listener for
                    // the case is unset, the click does nothing.
                    if ("play_match".equals(mode)) {
                        if (mOnSmartConfirmListener != null) {
                            mOnSmartConfirmListener.onSmartConfirm(order_no);
                        }
                    } else {
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(order_no, type);
                        }
                    }
                }
            }
        });

        // Shows up to four activity tags in order and hides the rest. With two entries, tags 1 and
        // 2 show entries 0 and 1 and tags 3 and 4 are hidden; with six entries only entries 0 to 3
        // appear. A missing array hides all four.
        JSONArray activityArray = JsonUtils.getJsonArray(jsonObject, "activity");
        if (activityArray != null) {
            if (activityArray.size() == 0) {
                viewHolder.tv_order_activity_1.setVisibility(View.GONE);
                viewHolder.tv_order_activity_2.setVisibility(View.GONE);
                viewHolder.tv_order_activity_3.setVisibility(View.GONE);
                viewHolder.tv_order_activity_4.setVisibility(View.GONE);
            } else if (activityArray.size() == 1) {
                viewHolder.tv_order_activity_1.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_2.setVisibility(View.GONE);
                viewHolder.tv_order_activity_3.setVisibility(View.GONE);
                viewHolder.tv_order_activity_4.setVisibility(View.GONE);
                viewHolder.tv_order_activity_1.setText(JsonUtils.getJsonString(activityArray, 0));
            } else if (activityArray.size() == 2) {
                viewHolder.tv_order_activity_1.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_2.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_3.setVisibility(View.GONE);
                viewHolder.tv_order_activity_4.setVisibility(View.GONE);
                viewHolder.tv_order_activity_1.setText(JsonUtils.getJsonString(activityArray, 0));
                viewHolder.tv_order_activity_2.setText(JsonUtils.getJsonString(activityArray, 1));
            } else if (activityArray.size() == 3) {
                viewHolder.tv_order_activity_1.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_2.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_3.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_4.setVisibility(View.GONE);
                viewHolder.tv_order_activity_1.setText(JsonUtils.getJsonString(activityArray, 0));
                viewHolder.tv_order_activity_2.setText(JsonUtils.getJsonString(activityArray, 1));
                viewHolder.tv_order_activity_3.setText(JsonUtils.getJsonString(activityArray, 2));
            } else if (activityArray.size() >= 4) {
                viewHolder.tv_order_activity_1.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_2.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_3.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_4.setVisibility(View.VISIBLE);
                viewHolder.tv_order_activity_1.setText(JsonUtils.getJsonString(activityArray, 0));
                viewHolder.tv_order_activity_2.setText(JsonUtils.getJsonString(activityArray, 1));
                viewHolder.tv_order_activity_3.setText(JsonUtils.getJsonString(activityArray, 2));
                viewHolder.tv_order_activity_4.setText(JsonUtils.getJsonString(activityArray, 3));
            } else {
                viewHolder.tv_order_activity_1.setVisibility(View.GONE);
                viewHolder.tv_order_activity_2.setVisibility(View.GONE);
                viewHolder.tv_order_activity_3.setVisibility(View.GONE);
                viewHolder.tv_order_activity_4.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_order_activity_1.setVisibility(View.GONE);
            viewHolder.tv_order_activity_2.setVisibility(View.GONE);
            viewHolder.tv_order_activity_3.setVisibility(View.GONE);
            viewHolder.tv_order_activity_4.setVisibility(View.GONE);
        }

        return layoutView;
    }

    /**
     * Receives grab clicks for every order whose mode is not "play_match".
     */
    public void setmOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * Receives grab clicks only for "play_match" orders.
     */
    public void setMOnSmartConfirmListener(OnSmartConfirmListener onSmartConfirmListener) {
        mOnSmartConfirmListener = onSmartConfirmListener;
    }

    public interface OnConfirmListener {
        /**
         * Gets the order number and the raw type string ("custom", "hunter", "girl", "feature" or
         * other) of the clicked row.
         */
        void onConfirm(String order_no, String type);
    }

    public interface OnSmartConfirmListener {
        /**
         * Gets only the order number of the clicked "play_match" row.
         */
        void onSmartConfirm(String order_no);
    }
}
