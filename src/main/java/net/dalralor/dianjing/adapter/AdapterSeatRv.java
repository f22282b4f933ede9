/*
 * Fills RecyclerView rows from a JSON array of item records, using one of two display modes picked
 * by the `type` string. In "bag" mode a row shows the item's expiry date as grey text, hides the
 * status label, and shows the head image only for items of type "seat". In any other mode a row
 * shows a status label whose background follows "status", plus the "origin" price in red.
 * `setSelection` stores one highlighted position and redraws every row. The last row also reveals
 * a spacer view once the list reaches a mode-dependent size.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterSeatRv extends RecyclerView.Adapter<AdapterSeatRv.ViewHolder> {

    private Context context;
    /**
     * The constructors replace this empty default with the caller's array, which may be null.
     * `getItemCount` guards against that.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Stays "" when the two-argument constructor is used, which selects the non-bag branch in
     * `onBindViewHolder`.
     */
    private String type = "";
    /**
     * Positions start at 0, so -1 matches no row and nothing is highlighted until `setSelection`
     * is called.
     */
    private int index = -1;

    public AdapterSeatRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public AdapterSeatRv(String type, JSONArray lists, Context context) {
        this.lists = lists;
        this.type = type;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_seat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject jsonObject = lists.getJSONObject(position);
        //头像
        LXUtils.setImageCircle(context, CameraUtils.getInstance().getPicThumb(LxStorageUtils.getUserInfo(context, "avatar")), holder.im_head);
        //背景
        if (StringUtil.isNull(jsonObject.getString("image"))) {
            holder.im_seat.setVisibility(View.GONE);
        } else {
            holder.im_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, jsonObject.getString("image"), holder.im_seat);
        }
        //标题
        holder.tv_title.setText(jsonObject.getString("title"));

        // This is the list size at which the trailing spacer appears: 7 in bag mode and 4
        // otherwise. Each branch below assigns its own value.
        int max_size = 4;
        if ("bag".equals(type)) {
            max_size = 7;
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_price.setText(jsonObject.getString("expiry"));
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.color3));
            // The row's own "type" field is compared here, not the adapter's `type` field.
            if ("seat".equals(jsonObject.getString("type"))) {
                holder.im_head.setVisibility(View.VISIBLE);
            } else {
                holder.im_head.setVisibility(View.GONE);
            }
        } else {
            holder.im_head.setVisibility(View.VISIBLE);
            max_size = 4;
            //文字
            holder.tv_status.setVisibility(View.VISIBLE);
            String pay_price = jsonObject.getString("origin");
            //状态
            if (StringUtil.isNull(jsonObject.getString("status__desc"))) {
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(jsonObject.getString("status__desc"));
            }
            // A "status" other than these three sets no background, so the label keeps the one it
            // last had.
            if ("ing".equals(jsonObject.getString("status"))) {
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_red_gradient_black_r25);
            } else if ("yes".equals(jsonObject.getString("status"))) {
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_blue_label_r25);
            } else if ("no".equals(jsonObject.getString("status"))) {
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_color3_r25);
            }

            //价钱
            holder.tv_price.setText(pay_price);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.color_red));
        }


        // Example: a non-bag list of 5 items gives max_size 4, so only position 4 shows the
        // spacer. With 3 items, no row shows it. A bag list of 5 is below 7, so no spacer appears.
        if (lists.size() >= max_size && position == lists.size() - 1) {
            holder.view_empty.setVisibility(View.VISIBLE);
        } else {
            holder.view_empty.setVisibility(View.GONE);
        }


        if (position == index) {
            holder.ll_item.setBackgroundResource(R.mipmap.ic_bg_decorate_red);
        } else {
            holder.ll_item.setBackgroundResource(R.mipmap.ic_bg_decorate_gray);
        }
    }

    /**
     * Any index outside 0..size-1, such as -1, clears the highlight. `notifyDataSetChanged`
     * rebinds all rows, so the old highlighted row turns grey again.
     */
    public void setSelection(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * `ButterKnife.bind` in the constructor fills the annotated fields through the matching
     * binding class. It throws if any listed id is missing from the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.im_head)
        ImageView im_head;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.view_empty)
        View view_empty;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
