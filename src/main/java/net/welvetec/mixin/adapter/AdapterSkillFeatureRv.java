/*
 * Binds a RecyclerView row from item_layout_skill_feature for each JSON skill entry. Each row
 * shows the title, price per unit, an optional tag, the order count with rating, one marker when
 * is_open is N and another when status is wait. Tapping a row passes its JSON object to the
 * OnInterfaceListener set through setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterSkillFeatureRv extends RecyclerView.Adapter<AdapterSkillFeatureRv.ViewHolder>{

    private Context context;

    /**
     * Replaced by the constructor argument, which may be null; getItemCount then returns 0.
     */
    private JSONArray lists = new JSONArray();

    private int index = 0;

    public AdapterSkillFeatureRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_layout_skill_feature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject item = lists.getJSONObject(position);
        holder.tv_title.setText(JsonUtils.getJsonString(item, "title"));
        // The price line reads e.g. "50币/h" for price "50" and unit__desc "h".
        holder.tv_price.setText(JsonUtils.getJsonString(item, "price") + "币/" + JsonUtils.getJsonString(item, "unit__desc"));

        // The tag is read straight from the object rather than through JsonUtils. A value that
        // StringUtil.isNotNull rejects hides the label.
        String tag__desc = item.getString("tag__desc");
        if (StringUtil.isNotNull(tag__desc)) {
            holder.tv_type_desc.setText(tag__desc);
            holder.tv_type_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type_desc.setVisibility(View.GONE);
        }

        int handle_num = JsonUtils.getJsonInteger(item, "handle_num");
        // Zero orders shows 期待首单中 and blanks the rating, which also clears text left by a recycled
        // holder. Otherwise, e.g. handle_num 12 and star "4.9" give "12单" and "评价：4.9".
        if (handle_num == 0) {
            holder.tv_order_num.setText("期待首单中");
            holder.tv_star_desc.setText("");
        } else {
            holder.tv_order_num.setText(handle_num + "单");
            holder.tv_star_desc.setText("评价：" + JsonUtils.getJsonString(item, "star"));
        }

        String is_open = JsonUtils.getJsonString(item, "is_open");
        // Only the exact value N shows iv_down; any other value, including null, hides it.
        if ("N".equals(is_open)) {
            holder.iv_down.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down.setVisibility(View.GONE);
        }

        String status = JsonUtils.getJsonString(item, "status");
        // Only status wait shows iv_status_ing. Both branches run on every bind, so recycled rows
        // lose an earlier marker.
        if ("wait".equals(status)) {
            holder.iv_status_ing.setVisibility(View.VISIBLE);
        } else {
            holder.iv_status_ing.setVisibility(View.GONE);
        }

        holder.tv_content.setText(JsonUtils.getJsonString(item, "content"));

        // The listener is replaced on each bind so it captures this row's item. The listener field
        // is checked at click time, so rows bound before setInterfaceListener still report once it
        // is set.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNormalSet(item);
                }
            }
        });
    }

    public void setSelection(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    //创建View缓存类
    public class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.ll_item)
        RelativeLayout ll_item;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_type_desc)
        TextView tv_type_desc;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_order_num)
        TextView tv_order_num;
        @BindView(R.id.tv_star_desc)
        TextView tv_star_desc;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_down)
        ImageView iv_down;
        @BindView(R.id.iv_status_ing)
        ImageView iv_status_ing;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    //自定义回调结构体
    public interface OnInterfaceListener {
        void onNormalSet(JSONObject item);
    }

}
