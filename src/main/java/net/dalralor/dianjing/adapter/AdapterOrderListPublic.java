/*
 * Fills one list row per order object in a JSON array. getView reuses rows through a ViewHolder
 * stored in the row's tag and reads every order field once. The order_type given to the
 * constructor then decides which JSON fields fill the status, price and service texts. It also
 * sets the star image and shows the appraise and order-again buttons from flags. The bottom bar is
 * hidden when it would be empty. The two buttons start AppraiseActivity or OrderAgainActivity with
 * extras taken from the same row.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.dalralor.dianjing.ui.order.order_normal.AppraiseActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

public class AdapterOrderListPublic extends BaseAdapter {
    /**
     * Order objects, one per row; when null, getCount reports 0.
     */
    private JSONArray lists;
    private Context context;
    /**
     * Compared by exact string against "boss_normal", "boss_feature", "hunter_feature" and
     * "hunter_custom" to choose fields and intent extras.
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
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids are not stable when the array changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its holder kept in the tag; a recycled row already carries its
        // holder. Because rows are reused, every text, visibility and listener below is set on
        // every call, so nothing from the previous order stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_order_list_public_hunter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The variables marked final are captured by the click listeners further down, so they
        // must hold this row's values at bind time.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String statusDesc = JsonUtils.getJsonString(jsonObject, "status__desc");
        String totalPrice = JsonUtils.getJsonString(jsonObject, "total_price");
        String price = JsonUtils.getJsonString(jsonObject, "price");
        String earn = JsonUtils.getJsonString(jsonObject, "earn");
        String orderStatusDesc = JsonUtils.getJsonString(jsonObject, "order_status__desc");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String orderStatus = JsonUtils.getJsonString(jsonObject, "order_status");
        String cancelAt = JsonUtils.getJsonString(jsonObject, "cancel_at");
        String overAt = JsonUtils.getJsonString(jsonObject, "over_at");
        String handleAt = JsonUtils.getJsonString(jsonObject, "handle_at");
        String content = JsonUtils.getJsonString(jsonObject, "content");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String game = JsonUtils.getJsonString(jsonObject, "game");
        String star = JsonUtils.getJsonString(jsonObject, "star");
        // These flags are boxed and may be null; the checks below treat null the same as false.
        Boolean bossAgain = JsonUtils.getJsonBoolean(jsonObject, "boss_again");
        Boolean bossComment = JsonUtils.getJsonBoolean(jsonObject, "boss_comment");
        final String orderNo = JsonUtils.getJsonString(jsonObject, "order_no");
        final String isBanned = JsonUtils.getJsonString(jsonObject, "is_banned");
        final String beBanned = JsonUtils.getJsonString(jsonObject, "be_banned");
        final String gameName = JsonUtils.getJsonString(jsonObject, "game_name");
        final int hunterId = JsonUtils.getJsonInteger(jsonObject, "hunter_id");
        final int goodsId = JsonUtils.getJsonInteger(jsonObject, "goods_id");
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");

        // For example, "boss_feature" shows status__desc with price, and "hunter_feature" shows
        // status__desc with earn. Any other type, "hunter_custom" included, falls to
        // order_status__desc with earn.
        if ("boss_normal".equals(order_type)) {
            holder.tv_order_statue.setText(statusDesc);
            holder.tv_order_price.setText(totalPrice);
        } else if ("boss_feature".equals(order_type)) {
            holder.tv_order_statue.setText(statusDesc);
            holder.tv_order_price.setText(price);
        } else if ("hunter_feature".equals(order_type)) {
            holder.tv_order_statue.setText(statusDesc);
            holder.tv_order_price.setText(earn);
        } else {
            holder.tv_order_statue.setText(orderStatusDesc);
            holder.tv_order_price.setText(earn);
        }
        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, holder.im_head_pic);

        holder.tv_name.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_name, R.color.color1, privilege);
        // The time shown follows the order state: "cancel" shows cancel_at, "over" shows over_at,
        // and any other state shows handle_at.
        if ("cancel".equals(orderStatus)) {
            holder.tv_time.setText(cancelAt);
        } else if ("over".equals(orderStatus)) {
            holder.tv_time.setText(overAt);
        } else {
            holder.tv_time.setText(handleAt);
        }

        // The service line is content for "hunter_custom", title for either feature type, and game
        // for "boss_normal" or any other type.
        if ("hunter_custom".equals(order_type)) {
            holder.tv_game_service.setText(content);
        } else if ("boss_feature".equals(order_type) || "hunter_feature".equals(order_type)) {
            holder.tv_game_service.setText(title);
        } else {
            holder.tv_game_service.setText(game);
        }

        // Only the strings "1" to "5" show a rating image with that many stars; any other value,
        // the empty string included, hides it.
        switch (star) {
            case "1":
                holder.im_rating_bar.setVisibility(View.VISIBLE);
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_1);
                break;
            case "2":
                holder.im_rating_bar.setVisibility(View.VISIBLE);
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_2);
                break;
            case "3":
                holder.im_rating_bar.setVisibility(View.VISIBLE);
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_3);
                break;
            case "4":
                holder.im_rating_bar.setVisibility(View.VISIBLE);
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_4);
                break;
            case "5":
                holder.im_rating_bar.setVisibility(View.VISIBLE);
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_5);
                break;
            default:
                holder.im_rating_bar.setVisibility(View.GONE);
                break;
        }

        // The button is shown only for a literal true; false or a missing flag hides it.
        if (bossAgain != null && bossAgain) {
            holder.tv_order_again.setVisibility(View.VISIBLE);
        } else {
            holder.tv_order_again.setVisibility(View.GONE);
        }

        if (bossComment != null && bossComment) {
            holder.tv_appraise.setVisibility(View.VISIBLE);
        } else {
            holder.tv_appraise.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so that a recycled row opens this row's order_no,
        // not the one it showed before. When ClickUtils.isFastClick returns true, the tap is
        // ignored.
        holder.tv_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                Intent intent = new Intent(context, AppraiseActivity.class);
                intent.putExtra("order_no", orderNo);
                context.startActivity(intent);
            }
        });
        holder.tv_order_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // If either side of the order has a "Y" ban flag, a short toast is shown and no
                // activity starts.
                if ("Y".equals(isBanned) || "Y".equals(beBanned)) {
                    ToastUtils.toastShort("由于拉黑限制，无法下单");
                    return;
                }
                Intent intent = new Intent(context, OrderAgainActivity.class);
                // The extras depend on the list type. "boss_normal" sends a type mapped by
                // LXUtils.checkOrderType from the row's own order_type field, plus the game name
                // and hunter id. "boss_feature" sends "feature" and goods_id. Other types start
                // the activity with no extras. Ids become strings, for example 42 becomes "42".
                if ("boss_normal".equals(order_type)) {
                    intent.putExtra("type", LXUtils.checkOrderType(jsonObject.getString("order_type")));
                    intent.putExtra("game", gameName);
                    intent.putExtra("hunter_id", "" + hunterId);
                } else if ("boss_feature".equals(order_type)) {
                    intent.putExtra("type", "feature");
                    intent.putExtra("goods_id", "" + goodsId);
                }
                context.startActivity(intent);
            }
        });

        // The bar is hidden only when nothing in it applies. For example, star "" with bossComment
        // false and bossAgain null gives GONE. A true flag, or any non-empty star even outside 1
        // to 5, keeps it visible.
        if (StringUtil.isNull(star) && (bossComment == null || !bossComment) && (bossAgain == null || !bossAgain)) {
            holder.ll_bottom.setVisibility(View.GONE);
        } else {
            holder.ll_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.im_rating_bar)
        ImageView im_rating_bar;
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
