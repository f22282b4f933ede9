/*
 * Supplies a RecyclerView with recommended-user cards read from a fastjson JSONArray. Each bind
 * pulls string fields from the element at that position through JsonUtils and fills the card. The
 * type string chosen at construction decides whether the card shows a price per unit or a win
 * rate. A tap on the card passes the position and the account_id string to the
 * OnMyItemClickListener set through setOnMyItemClickListener.
 */
package net.welvetec.mixin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.XRoundImageView;

public class AdapterCategoryRecommendUser extends RecyclerView.Adapter<AdapterCategoryRecommendUser.MyViewHolder> {

    private Context context;
    private JSONArray list;
    /**
     * Compared with "play" on every bind, so it must not be null. Any other value takes the
     * win-rate layout.
     */
    private String type;

    public AdapterCategoryRecommendUser(Context context, JSONArray list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached, as RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_recommend_user, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final MyViewHolder holder,final int position) {
        JSONObject item = JsonUtils.getJsonObject(list, position);

        // Final so the click listener built below captures this card's id.
        final String accountId = JsonUtils.getJsonString(item, "account_id");
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String danDesc = JsonUtils.getJsonString(item, "dan__desc");
        String overOrder = JsonUtils.getJsonString(item, "over_order");
        String price = JsonUtils.getJsonString(item, "price");
        String unit = JsonUtils.getJsonString(item, "unit");
        String winRate = JsonUtils.getJsonString(item, "win_rate");

        // The avatar is requested at half the width held by LXApplication, for example 540 when
        // that width is 1080.
        LXUtils.setImage(context, LXUtils.convertUrl(avatar, LXApplication.getInstance().width / 2, false), holder.im_head);

        holder.tv_nickname.setText(nickname);

        // An empty dan description hides the label instead of showing a blank one.
        if (!danDesc.equals("")) {
            holder.tv_dans.setVisibility(View.VISIBLE);
            holder.tv_dans.setText(danDesc);
        } else {
            holder.tv_dans.setVisibility(View.GONE);
        }

        // over_order is compared as text. Exactly "0" shows the waiting-for-first-order text, and
        // any other value such as "12" shows "12单".
        if (!overOrder.equals("0")) {
            holder.tv_rob_num.setText(overOrder + "单");
        } else {
            holder.tv_rob_num.setText("期待首单中");
        }

        // "play" shows price and unit, so price "30" and unit "小时" become "30币" and "/小时". Other
        // types hide the price block and show the win rate only when over_order is not "0" and the
        // rate string passes StringUtil.isNotNull.
        if (type.equals("play")) {
            holder.tv_play_price.setText(price + "币");
            holder.tv_unit_desc.setText("/" + unit);
        } else {
            holder.ll_price.setVisibility(View.GONE);
            if (!overOrder.equals("0") && StringUtil.isNotNull(winRate)) {
                holder.tv_win_rate.setVisibility(View.VISIBLE);
                holder.tv_win_rate.setText("胜率" + winRate);
            } else {
                holder.tv_win_rate.setVisibility(View.GONE);
            }
        }

        holder.ll_recommend_user_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one has to be set before the
                // first tap.
                onMyItemClicklistener.onItemClick(position, accountId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array yields no cards.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_head)
        XRoundImageView im_head;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_dans)
        TextView tv_dans;
        @BindView(R.id.tv_rob_num)
        TextView tv_rob_num;
        @BindView(R.id.ll_price)
        LinearLayout ll_price;
        @BindView(R.id.tv_play_price)
        TextView tv_play_price;
        @BindView(R.id.tv_unit_desc)
        TextView tv_unit_desc;
        @BindView(R.id.tv_win_rate)
        TextView tv_win_rate;
        @BindView(R.id.ll_recommend_user_item)
        LinearLayout ll_recommend_user_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            // super stores itemView for RecyclerView before ButterKnife fills the fields from it.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.onMyItemClicklistener = listener;
    }

    private OnMyItemClickListener onMyItemClicklistener;

    public interface OnMyItemClickListener {
        void onItemClick(int position, String accountId);
    }
}
