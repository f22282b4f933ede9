/*
 * Feeds a RecyclerView with skill cards built from a JSON array supplied at construction.
 * onCreateViewHolder inflates a card and binds its views. onBindViewHolder reads one entry by
 * position and sets the text, visibility, layout parameters and click handler in every branch, so
 * a recycled card carries nothing over from its previous entry. A card tap passes the whole entry
 * to the listener set through setInterfaceListener, which is read at tap time.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterSkillNormalRv extends RecyclerView.Adapter<AdapterSkillNormalRv.ViewHolder> {
    private Context context;
    private JSONArray lists = new JSONArray();

    public AdapterSkillNormalRv(JSONArray lists, Context context) {
        // The empty default array is replaced by the caller's reference, which may be null, in
        // which case getItemCount reports 0. There is no setter, so changes to this array must be
        // followed by one of the adapter's notify calls.
        this.lists = lists;
        this.context = context;
    }

    @Override
    public AdapterSkillNormalRv.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_skill_normal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterSkillNormalRv.ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String thumb = JsonUtils.getJsonString(item, "thumb");
        String title = JsonUtils.getJsonString(item, "title");
        String price = JsonUtils.getJsonString(item, "price");
        String unit = JsonUtils.getJsonString(item, "unit");
        String type_desc = JsonUtils.getJsonString(item, "type__desc");
        String activity_title = JsonUtils.getJsonString(item, "activity_title");
        // handle_num is read as an int for the zero test below, which chooses between the
        // placeholder text and the count with its rating.
        int handle_num = JsonUtils.getJsonInteger(item, "handle_num");
        String star = JsonUtils.getJsonString(item, "star");
        String is_open = JsonUtils.getJsonString(item, "is_open");

        LXUtils.setImage(context, LXUtils.convertUrl(thumb, 40, true), holder.iv_game_thumb);
        holder.tv_game.setText(title);
        holder.tv_price.setText(price + "币/" + unit);
        // Both branches set visibility because holders are reused. Setting it in only one branch
        // would leave a recycled card showing the previous entry's state.
        if (StringUtil.isNotNull(type_desc)) {
            holder.tv_type_desc.setText(type_desc);
            holder.tv_type_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type_desc.setVisibility(View.GONE);
        }
        if (StringUtil.isNotNull(activity_title)) {
            holder.tv_give.setText(activity_title);
            holder.tv_give.setVisibility(View.VISIBLE);
            // When the give text is shown, the bottom row takes the wrap parameters from
            // ParamsUtils. When it is hidden, the row takes the match-wrap parameters instead, so
            // the row is resized on every bind.
            holder.ll_bottom.setLayoutParams(ParamsUtils.get().getLinearParamsWrap());

        } else {
            holder.tv_give.setVisibility(View.GONE);
            holder.ll_bottom.setLayoutParams(ParamsUtils.get().getLinearParamsMatchWrap());

        }
        // Zero orders hides the rating and shows a fixed placeholder. Otherwise, for example,
        // handle_num 5 and star 4.8 show "5单" and the rating label followed by 4.8.
        if (handle_num == 0) {
            holder.tv_star_desc.setVisibility(View.GONE);
            holder.tv_order_num.setText("期待首单中");
        } else {
            holder.tv_star_desc.setVisibility(View.VISIBLE);
            holder.tv_order_num.setText(handle_num + "单");
            holder.tv_star_desc.setText("评价：" + star + "");
        }

        // Only the exact string N shows iv_down. Null or any other value hides it.
        if ("N".equals(is_open)) {
            holder.iv_down.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down.setVisibility(View.GONE);
        }

        // The handler is rebound on each bind so that a tap reports the entry now at this
        // position, not one from an earlier use of the holder.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNormalSet(item);

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    private OnInterfaceListener listener;
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    public interface OnInterfaceListener{
        void onNormalSet(JSONObject item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        RelativeLayout ll_item;
        @BindView(R.id.rl_top)
        RelativeLayout rl_top;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.iv_game_thumb)
        ImageView iv_game_thumb;
        @BindView(R.id.tv_game)
        TextView tv_game;
        @BindView(R.id.tv_type_desc)
        TextView tv_type_desc;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_give)
        TextView tv_give;
        @BindView(R.id.tv_order_num)
        TextView tv_order_num;
        @BindView(R.id.tv_star_desc)
        TextView tv_star_desc;
        @BindView(R.id.iv_down)
        ImageView iv_down;

        public ViewHolder(View view) {
            // super stores the item view before ButterKnife fills the fields, and every @BindView
            // id must exist in item_layout_skill_normal.
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
