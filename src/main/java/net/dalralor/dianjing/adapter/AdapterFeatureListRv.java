/*
 * A RecyclerView adapter that shows a list of InfoFeatureListRv entries, each pairing a user's
 * profile with one service offer. onBindViewHolder sets the avatar, nickname and title. It styles
 * the nickname through LXUtils.setRainbow using the entry's privilege, fills in the offer's price,
 * unit, description, order count and rating, and shows sex and age through ViewUtils.checkSexAge.
 * The VIP area appears only when the entry has a VIP image. Taps on the avatar and on the offer
 * area are reported as positions to an optional OnClickListener, which must look up the entry
 * itself.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoFeatureListRv;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XRoundImageView;

/**
 * 约玩列表
 */

public class AdapterFeatureListRv extends RecyclerView.Adapter<AdapterFeatureListRv.ViewHolder> {

    private Context context;

    /**
     * The constructor stores the caller's list itself. getItemCount returns 0 when it is null.
     */
    private List<InfoFeatureListRv> lists = new ArrayList<>();

    /**
     * Optional receiver for avatar and order taps. When it is null, taps do nothing.
     */
    private OnClickListener listener;

    public AdapterFeatureListRv(List<InfoFeatureListRv> list, Context context) {
        this.lists = list;
        this.context = context;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // 获取列表对象
        final InfoFeatureListRv info = lists.get(position);

        LXUtils.setImage(context, info.avatar, holder.avatar); // 头像
        holder.title.setText(info.goods.title); // 标题
        holder.nickname.setText(info.nickname); // 昵称

        // 彩虹昵称
        LXUtils.setRainbow(context, holder.nickname, R.color.color2, info.privilege);

        // 设置金币
        holder.price.setText(info.goods.price); // 金额
        holder.unitDesc.setText(info.goods.unit__desc); // 金额单位
        holder.featureDesc.setText(info.goods.content); // 描述
        holder.robNum.setText("接单数: " + info.goods.handle_num); // 接单数
        // The rating is shown as the raw star value, with no label in front of it.
        holder.star.setText(info.goods.star); // 星级

        // 检测性别年龄
        ViewUtils.checkSexAge(holder.sexLayout, holder.sexIcon, holder.age, info.sex, LXUtils.getInteger(info.age, 0));

        // 头像点击事件
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so setListener called after
                // binding still takes effect. The reported position is the one this holder was
                // bound with.
                if (listener != null) {
                    listener.avatarClick(position);
                }
            }
        });

        // 接单点击事件
        holder.featureInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on ll_feature_info reports orderClick with the bound position.
                if (listener != null) {
                    listener.orderClick(position);
                }
            }
        });

        // 官方ICON
        holder.officialIcon.setVisibility(View.GONE);

        // 检测VIP显示
        if (StringUtil.isNull(info.vip_thumb)) {
            // The VIP area is shown only when StringUtil.isNull rejects vip_thumb, and then both
            // the image and the badge text are set. It is hidden in the other branch because a
            // recycled holder may still show the previous row's VIP.
            holder.vipLayout.setVisibility(View.GONE);
        } else {
            holder.vipLayout.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, info.vip_thumb, holder.vipIcon); // VIP
            holder.vipBadge.setText(info.vip_badge); // VIP文字
        }
    }

    // 实际条目数
    @Override
    public int getItemCount() {
        // Returns 0 for a null list so RecyclerView draws nothing instead of failing.
        return lists == null ? 0 : lists.size();
    }

    // 自定义ViewHoder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private so the outer adapter can bind them directly. Each is
         * found once in the constructor.
         */
        LinearLayout featureInfoLayout;
        LinearLayout sexLayout;
        XRoundImageView avatar;
        ImageView sexIcon;
        TextView age;
        ImageView officialIcon;
        RelativeLayout vipLayout;
        ImageView vipIcon;
        TextView vipBadge;
        TextView title;
        TextView nickname;
        TextView star;
        TextView price;
        TextView unitDesc;
        TextView robNum;
        TextView featureDesc;

        /**
         * Looks up every child view once, when RecyclerView creates the holder.
         */
        public ViewHolder(View view) {
            super(view);
            featureInfoLayout = (LinearLayout) view.findViewById(R.id.ll_feature_info);
            sexLayout = (LinearLayout) view.findViewById(R.id.ll_sex);
            avatar = (XRoundImageView) view.findViewById(R.id.im_head);
            sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
            officialIcon = (ImageView) view.findViewById(R.id.iv_official);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            vipLayout = (RelativeLayout) view.findViewById(R.id.ll_vip);
            vipBadge = (TextView) view.findViewById(R.id.tv_vip);
            title = (TextView) view.findViewById(R.id.tv_title);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            age = (TextView) view.findViewById(R.id.tv_age);
            star = (TextView) view.findViewById(R.id.tv_star);
            price = (TextView) view.findViewById(R.id.tv_price);
            unitDesc = (TextView) view.findViewById(R.id.tv_unit_desc);
            robNum = (TextView) view.findViewById(R.id.tv_rob_num);
            featureDesc = (TextView) view.findViewById(R.id.tv_feature_desc);
        }
    }

    /**
     * Reports taps as adapter positions only. The implementer maps the position back to an entry
     * in its own list.
     */
    public interface OnClickListener {
        void avatarClick(int position);

        void orderClick(int position);
    }
}
