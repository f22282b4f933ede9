/*
 * Feeds a ListView-style widget from a JSON array of skill records. `setData` swaps the array and
 * requests a redraw. `getView` reuses a recycled row view, keeping its holder in the view tag. It
 * then fills the title, the tag label (hidden when empty), the order count, the rating, the price
 * per unit and the content. A "wait" status shows the thumb image. Tapping the set button on a row
 * calls the registered listener with that row's JSON object.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterSkillFeature extends BaseAdapter {
    private Context context;
    private JSONArray lists;

    public AdapterSkillFeature(Context context) {
        this.context = context;
    }

    /**
     * May be called at any time with a new array, or with null. `notifyDataSetChanged` makes the
     * list ask again for the count and row views.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array, as before the first `setData`, counts as an empty list.
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable across `setData` calls.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means nothing can be recycled, so the row is inflated and its holder is
        // stored in the tag. Otherwise the holder saved in the tag is reused, which skips the id
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_skill_feature, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // When `i` is not below the list size, no field is set and the view is returned with
        // whatever it showed before.
        if (lists.size() > i) {
            final JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
            String title = JsonUtils.getJsonString(jsonObject, "title");
            String tag__desc = JsonUtils.getJsonString(jsonObject, "tag__desc");
            int handle_num = JsonUtils.getJsonInteger(jsonObject, "handle_num");
            String star = JsonUtils.getJsonString(jsonObject, "star");
            String price = JsonUtils.getJsonString(jsonObject, "price");
            String unit__desc = JsonUtils.getJsonString(jsonObject, "unit__desc");
            String content = JsonUtils.getJsonString(jsonObject, "content");
            String status = JsonUtils.getJsonString(jsonObject, "status");//wait,待定状态

            holder.tv_title.setText(title);

            if (StringUtil.isNotNull(tag__desc)) {
                holder.tv_type_desc.setVisibility(View.VISIBLE);
                holder.tv_type_desc.setText(tag__desc);
            } else {
                holder.tv_type_desc.setVisibility(View.GONE);
            }

            // Example: "handle_num" 12 and "star" "4.8" give "接单：12" and "评分：4.8".
            holder.tv_handle_num.setText("接单：" + handle_num);
            holder.tv_star.setText("评分：" + star);
            // Example: "price" "30" with "unit__desc" "局" shows "30币/局".
            holder.tv_price.setText(price + "币/" + unit__desc);
            holder.tv_content.setText(content);

            if ("wait".equals(status)) {
                holder.iv_thumb.setVisibility(View.VISIBLE);
            } else {
                holder.iv_thumb.setVisibility(View.GONE);
            }

            // A new click handler is set on each bind. A recycled row's button therefore reports
            // the JSON object of the row it currently shows, not an earlier one.
            holder.tv_skill_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so one set after rows are drawn
                    // still receives the clicks.
                    if (listener != null) {
                        listener.onFeatureSet(jsonObject);
                    }
                }
            });

        }

        return view;
    }

    private OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onFeatureSet(JSONObject jsonObject);
    }

    /**
     * This plain holder lives in each row view's tag. `ButterKnife.bind` fills its fields through
     * the matching binding class.
     */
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

}
