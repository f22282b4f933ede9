/*
 * A RecyclerView adapter for feature listings built from InfoFeatureListRv beans. Each row shows
 * the owner's avatar, nickname, sex and age, and VIP badge, plus the goods' title, price, unit,
 * description, order count and rating. Views are bound through ButterKnife when a holder is
 * created. onBindViewHolder then fills each one from the bean at that position and sets avatar and
 * row click handlers. Both handlers report only the position to the listener set with setListener,
 * so the receiver must look the item up in the same list.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoFeatureListRv;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XRoundImageView;

public class AdapterFeatureListRv extends RecyclerView.Adapter<AdapterFeatureListRv.ViewHolder> {

    private List<InfoFeatureListRv> lists = new ArrayList<>();
    private Context context;

    public AdapterFeatureListRv(List<InfoFeatureListRv> lists, Context context) {

        // Keeps the caller's list itself, not a copy, so changes the caller makes to it are shown
        // once the RecyclerView is notified.
        this.lists = lists;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against viewGroup without attaching, so RecyclerView can add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // info.goods is read without a null check, so every bean must carry a goods object.
        InfoFeatureListRv info = lists.get(position);

        // The avatar URL is passed through convertUrl with 80 and true before loading.
        LXUtils.setImage(context, LXUtils.convertUrl(info.avatar, 80, true), viewHolder.iv_avatar);
        viewHolder.tv_title.setText(info.goods.title);
        viewHolder.tv_nickname.setText(info.nickname);
        // The nickname is styled from info.privilege, with color_text_2 passed as the color
        // resource.
        LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color_text_2, info.privilege);

        viewHolder.tv_price.setText(info.goods.price);

        viewHolder.tv_unit_desc.setText(info.goods.unit__desc);
        viewHolder.tv_feature_desc.setText(info.goods.content);

        // A count of zero hides the rating and its label and shows fixed text instead. Otherwise a
        // count of 3 is shown as "3单" with the rating visible.
        if (info.goods.handle_num == 0) {
            viewHolder.tv_star.setVisibility(View.GONE);
            viewHolder.tv_star_text.setVisibility(View.GONE);
            viewHolder.tv_rob_num.setText("期待首单中");
        } else {
            viewHolder.tv_star.setVisibility(View.VISIBLE);
            viewHolder.tv_star_text.setVisibility(View.VISIBLE);
            viewHolder.tv_rob_num.setText(info.goods.handle_num + "单");
        }

        viewHolder.tv_star.setText(info.goods.star);
        // Age is turned into an int with 0 as the second argument before sex and age are passed to
        // the shared helper.
        ViewUtils.checkSexAge(viewHolder.ll_sex,viewHolder.iv_sex,viewHolder.tv_age,info.sex, LXUtils.getInteger(info.age,0));



        // The listener is looked up when the click happens, so a listener set after binding still
        // receives it.
        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.avatarClick(position);
                }
            }
        });
        //预约
        viewHolder.ll_feature_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.orderClick(position);
                }
            }
        });

        // The official badge is hidden on every row.
        viewHolder.iv_official.setVisibility(View.GONE);
        // The VIP block is shown only when vip_thumb is non-empty, and then both the badge image
        // and the badge text are filled in.
        if (StringUtil.isNull(info.vip_thumb)){
            viewHolder.ll_vip.setVisibility(View.GONE);
        }else{
            viewHolder.ll_vip.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(info.vip_thumb, 36, true),viewHolder.iv_vip);
            viewHolder.tv_vip.setText(info.vip_badge);
        }

        // Here, unlike AdapterFeatureInfo, the divider is visible only on the last row.
        if (position == lists.size() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_rob_num)
        TextView tv_rob_num;
        @BindView(R.id.tv_feature_desc)
        TextView tv_feature_desc;
        @BindView(R.id.ll_feature_info)
        LinearLayout ll_feature_info;

        @BindView(R.id.tv_star)
        TextView tv_star;
        @BindView(R.id.tv_star_text)
        TextView tv_star_text;

        @BindView(R.id.tv_unit_desc)
        TextView tv_unit_desc;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.iv_avatar)
        XRoundImageView iv_avatar;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.divider)
        View divider;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface OnClickListener {
        void avatarClick(int position);

        void orderClick(int position);
    }


    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


}
