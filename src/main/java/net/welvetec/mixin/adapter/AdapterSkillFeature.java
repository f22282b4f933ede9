/*
 * Fills a list row for each JSON skill entry with its title, optional tag, order count, rating,
 * price per unit and content. A marker image is shown for entries whose status is wait. setData
 * swaps in a new array and refreshes the list. getView inflates item_layout_skill_feature_1 once
 * per row view and reuses its ViewHolder from the row tag afterwards. Tapping a row's tv_skill_set
 * passes that row's JSON object to the listener registered with setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterSkillFeature extends BaseAdapter {

    /**
     * Null until setData is called; getCount reports 0 meanwhile, so getView is not asked for
     * rows.
     */
    private JSONArray lists;

    private Context context;

    public AdapterSkillFeature(Context context) {
        this.context = context;
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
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
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its holder is stored as the tag. A recycled convertView
        // already carries its holder, so the find-by-id work runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_skill_feature_1, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position past the array end; in that case the row is returned with its
        // previous contents.
        if (lists.size() > position) {
            final JSONObject item = JsonUtils.getJsonObject(lists, position);
            String title = JsonUtils.getJsonString(item, "title");
            String tag__desc = JsonUtils.getJsonString(item, "tag__desc");
            int handle_num = JsonUtils.getJsonInteger(item, "handle_num");
            String star = JsonUtils.getJsonString(item, "star");
            String price = JsonUtils.getJsonString(item, "price");
            String unit__desc = JsonUtils.getJsonString(item, "unit__desc");
            String content = JsonUtils.getJsonString(item, "content");
            String status = JsonUtils.getJsonString(item, "status");

            holder.tv_title.setText(title);
            // Visibility is set in both branches so a recycled row does not keep the tag of the
            // entry it showed before.
            if (StringUtil.isNotNull(tag__desc)) {
                holder.tv_type_desc.setVisibility(View.VISIBLE);
                holder.tv_type_desc.setText(tag__desc);
            } else {
                holder.tv_type_desc.setVisibility(View.GONE);
            }
            holder.tv_handle_num.setText("接单：" +handle_num);
            holder.tv_star.setText("评分：" + star);
            // Price and unit are joined around 币/, e.g. price "30" and unit__desc "h" give
            // "30币/h".
            holder.tv_price.setText(price + "币/" + unit__desc);
            holder.tv_content.setText(content);
            if ("wait".equals(status)) {
                holder.iv_thumb.setVisibility(View.VISIBLE);
            } else {
                holder.iv_thumb.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind, so a click delivers this position's item
            // and not the one the recycled row showed earlier. The listener field is read at click
            // time, so it may be set after binding.
            holder.tv_skill_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFeatureSet(item);
                    }
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_type_desc)
        TextView tv_type_desc;
        @BindView(R.id.tv_handle_num)
        TextView tv_handle_num;
        @BindView(R.id.tv_star)
        TextView tv_star;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_skill_set)
        TextView tv_skill_set;
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    //自定义回调结构体
    public interface OnInterfaceListener {
        void onFeatureSet(JSONObject item);
    }

}
