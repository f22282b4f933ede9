package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * Fills a ListView with order rows from a JSON array, reusing rows through a ViewHolder kept in
 * each row's tag. The order_type string, fixed at construction, decides which JSON fields supply
 * the status, price and service text. It also decides which extras the reorder click sends. Each
 * getView reads the row's fields, fills the views, and shows or hides the reorder and appraise
 * buttons from two boolean flags. It then installs click listeners that capture that row's values
 * and start the appraise or reorder activity.
 */
public class AdapterOrderListPublic extends BaseAdapter {

    private Context context;
    private JSONArray lists;
    /**
     * Compared against "boss_normal", "boss_feature", "hunter_feature" and "hunter_custom". Any
     * other value, including null, takes the final else branches.
     */
    private String order_type;

    public AdapterOrderListPublic(JSONArray lists, Context context, String order_type) {
        this.lists = lists;
        this.context = context;
        this.order_type = order_type;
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
    public Object getItem(int position) {
        // Unlike getCount, there is no null check here.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view_item;
        final ViewHolder holder;
        // A new row and holder are created only when there is nothing to reuse. Otherwise the
        // holder is read back from the tag, so every view state below must be set on each call.
        if (convertView == null) {
            view_item = LayoutInflater.from(context).inflate(R.layout.item_layout_order_list_public_hunter, parent, false);
            holder = new ViewHolder(view_item);
            view_item.setTag(holder);
        } else {
            view_item = convertView;
            holder = (ViewHolder) view_item.getTag();
        }
        // Only the first row shows view_empty. It is reset to GONE on other rows because a
        // recycled first row would otherwise keep it visible.
        if (position == 0) {
            holder.view_empty.setVisibility(View.VISIBLE);
        } else {
            holder.view_empty.setVisibility(View.GONE);
        }

        final JSONObject jObject = JsonUtils.getJsonObject(lists, position);
        String order_status__desc = JsonUtils.getJsonString(jObject, "status__desc");
        String total_price = JsonUtils.getJsonString(jObject, "total_price");  // 老板，普通订单
        String price = JsonUtils.getJsonString(jObject, "price");  // 老板，特色专区
        String earn = JsonUtils.getJsonString(jObject, "earn"); // 勇士
        // Both status__desc and order_status__desc are read; only the final else branch below uses
        // this one.
        String order_status_desc = JsonUtils.getJsonString(jObject, "order_status__desc");
        String avatar = JsonUtils.getJsonString(jObject, "avatar"); // 头像
        String nickname = JsonUtils.getJsonString(jObject, "nickname"); // 昵称
        String order_status = JsonUtils.getJsonString(jObject, "order_status"); // 订单状态
        String cancel_at = JsonUtils.getJsonString(jObject, "cancel_at"); // 已取消时间
        String over_at = JsonUtils.getJsonString(jObject, "over_at"); // 已完成时间
        String handle_at = JsonUtils.getJsonString(jObject, "handle_at"); // 时间
        String content = JsonUtils.getJsonString(jObject, "content"); // 自定义服务名
        String title = JsonUtils.getJsonString(jObject, "title"); // 特色专区
        String game = JsonUtils.getJsonString(jObject, "game"); // 所属游戏
        final String star = JsonUtils.getJsonString(jObject, "star"); // 评价
        final Boolean boss_again = JsonUtils.getJsonBoolean(jObject, "boss_again"); // 老板是否显示再来一单
        final Boolean boss_comment = JsonUtils.getJsonBoolean(jObject, "boss_comment"); // 老板是否显示评价
        final String order_no = JsonUtils.getJsonString(jObject, "order_no");
        final String is_banned = JsonUtils.getJsonString(jObject, "is_banned");
        final String be_banned = JsonUtils.getJsonString(jObject, "be_banned");
        final String game_name = JsonUtils.getJsonString(jObject, "game_name");
        final int hunter_id = JsonUtils.getJsonInteger(jObject, "hunter_id");
        final int goods_id = JsonUtils.getJsonInteger(jObject, "goods_id");
        final JSONArray tags = JsonUtils.getJsonArray(jObject, "tags");
        JSONArray privilegeArray = JsonUtils.getJsonArray(jObject, "privilege");  // 彩虹区域

        // Trace: "boss_normal" shows status__desc and total_price. "boss_feature" shows
        // status__desc and price. "hunter_feature" shows status__desc and earn. Any other type,
        // such as "hunter_custom", shows order_status__desc and earn. Each price gets the "币"
        // suffix appended.
        if ("boss_normal".equals(order_type)) { // 老板，普通订单
            holder.tv_order_statue.setText(order_status__desc);
            holder.tv_order_price.setText(total_price + "币");
        } else if ("boss_feature".equals(order_type)) { // 老板，特色专区
            holder.tv_order_statue.setText(order_status__desc);
            holder.tv_order_price.setText(price + "币");
        } else if ("hunter_feature".equals(order_type)) { // 勇士，特色专区
            holder.tv_order_statue.setText(order_status__desc);
            holder.tv_order_price.setText(earn + "币");
        } else {
            holder.tv_order_statue.setText(order_status_desc);
            holder.tv_order_price.setText(earn + "币");
        }


        // The male avatar placeholder is passed as the fallback image for the circular avatar.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, holder.im_head_pic);
        holder.tv_name.setText(nickname);
        // The name's color comes from the row's privilege array, with color_text_1 passed as the
        // base color.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, privilegeArray);

        // The time shown depends on status: cancel_at for "cancel", over_at for "over", and
        // handle_at for every other status, including null.
        if ("cancel".equals(order_status)) { // 已取消
            holder.tv_time.setText(cancel_at);
        } else if ("over".equals(order_status)) { // 已完成
            holder.tv_time.setText(over_at);
        } else {
            holder.tv_time.setText(handle_at);
        }

        // The service line is content for "hunter_custom", title for either feature type, and game
        // otherwise.
        if ("hunter_custom".equals(order_type)) { // 勇士，自定义
            holder.tv_game_service.setText(content);
        } else if ("boss_feature".equals(order_type) || "hunter_feature".equals(order_type)) { // 特色专区
            holder.tv_game_service.setText(title);
        } else {
            holder.tv_game_service.setText(game);
        }
        // An empty star clears the text so a reused row does not keep an older rating. A star of
        // "4" shows as "评价：4.0".
        if (StringUtil.isNull(star)) {
            holder.tv_star_desc.setText("");
        } else {
            holder.tv_star_desc.setText("评价：" + star + ".0");
        }


        // A null flag is treated like false, which avoids unboxing a null Boolean and hides the
        // button.
        if (boss_again == null || !boss_again) {  // 再来一单
            holder.tv_order_again.setVisibility(View.GONE);
        } else {
            holder.tv_order_again.setVisibility(View.VISIBLE);
        }

        if (boss_comment == null || !boss_comment) { // 评价
            holder.tv_appraise.setVisibility(View.GONE);
        } else {
            holder.tv_appraise.setVisibility(View.VISIBLE);

        }

        // The listener is replaced on every getView so a recycled row never opens an earlier row's
        // order_no.
        holder.tv_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped so the activity is not started
                // twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, AppraiseActivity.class);
                intent.putExtra("order_no", order_no);
                context.startActivity(intent);
            }
        });

        holder.tv_order_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // If either side of the order is marked banned, a toast is shown and no activity
                // is started.
                if ("Y".equals(is_banned) || "Y".equals(be_banned)) {
                    ToastUtils.toastShort("由于拉黑限制，无法下单");
                    return;
                }
                Intent intent = new Intent(context, OrderAgainActivity.class);

                // Only the two boss types add extras. For example, boss_normal with hunter_id 12
                // sends the converted order type, the game name and "12". Other order types start
                // OrderAgainActivity with no extras.
                if ("boss_normal".equals(order_type)) {
                    // This reads the item's own "order_type" key from the JSON, not the adapter's
                    // order_type field.
                    intent.putExtra("type", LXUtils.checkOrderType(jObject.getString("order_type")));
                    intent.putExtra("game", game_name);
                    intent.putExtra("hunter_id", hunter_id + "");
                } else if ("boss_feature".equals(order_type)) {
                    intent.putExtra("type", "feature");
                    intent.putExtra("goods_id", goods_id + "");
                }
                context.startActivity(intent);
            }
        });

        return view_item;
    }


    /**
     * Holds one row's views, filled by ButterKnife in the constructor and reused through the row's
     * tag.
     */
    class ViewHolder {
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.tv_order_statue)
        TextView tv_order_statue;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_game_service)
        TextView tv_game_service;
        @BindView(R.id.tv_order_price)
        TextView tv_order_price;
        @BindView(R.id.tv_appraise)
        TextView tv_appraise;
        @BindView(R.id.tv_order_again)
        TextView tv_order_again;
        @BindView(R.id.tv_star_desc)
        TextView tv_star_desc;
        @BindView(R.id.view_empty)
        View view_empty;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
