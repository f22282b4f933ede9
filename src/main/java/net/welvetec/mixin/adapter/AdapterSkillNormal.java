/*
 * Backs a list of skill rows with a JSON array. setData swaps the array and asks the list to
 * redraw. getView inflates a new row or reuses an old one, reads the fields of the entry at that
 * position and writes them into the row's views. The row's views are cached in a ViewHolder stored
 * as the row's tag, so a reused row skips the lookups. A tap on a row's set area sends the whole
 * entry to the listener registered through setInterfaceListener, which is read when the tap
 * happens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterSkillNormal extends BaseAdapter {
    private Context context;
    /**
     * This is null until setData is called. getCount then reports 0, so no rows are requested.
     */
    private JSONArray lists;

    public AdapterSkillNormal(Context context) {
        this.context = context;
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        // This call makes the list reread getCount and redraw. The array reference is kept as
        // given, so any later change made to the same array also needs setData or a notify call to
        // show up.
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id says nothing about which entry a row holds once
        // the data changes.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. The new holder goes into the tag so that
        // the else branch can recover it when this row is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_skill_normal_1, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This guards against a position past the end of the current array. In that case a
        // recycled row keeps whatever it showed before.
        if (lists.size() > position) {
            final JSONObject item = JsonUtils.getJsonObject(lists, position);
            String thumb = JsonUtils.getJsonString(item, "thumb");
            String title = JsonUtils.getJsonString(item, "title");
            String type_desc = JsonUtils.getJsonString(item, "type__desc");
            int handle_num = JsonUtils.getJsonInteger(item, "handle_num");
            String star = JsonUtils.getJsonString(item, "star");
            String price = JsonUtils.getJsonString(item, "price");
            String unit = JsonUtils.getJsonString(item, "unit");
            String activity_title = JsonUtils.getJsonString(item, "activity_title");

            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 40, true), holder.iv_thumb);
            holder.tv_title.setText(title);
            holder.tv_type_desc.setText(type_desc);
            holder.tv_handle_num.setText("接单：" + handle_num);
            holder.tv_star.setText("评分：" + star);
            // Price and unit are joined as the price, the coin character, a slash and the unit.
            // For example, 30 and hour give "30币/hour".
            holder.tv_price.setText(price + "币/" + unit);
            holder.tv_act_title.setText(activity_title);
            // A new click handler is attached on every bind, so a reused row reports the entry now
            // at its position and not the one it was first built for. item is final so that the
            // anonymous class can capture it.
            holder.ll_skill_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNormalSet(item);
                    }
                }
            });
        }
        return view;
    }

    /**
     * This listener is optional. While it is null, taps on the set area do nothing.
     */
    private OnInterfaceListener listener;
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    public interface OnInterfaceListener{
        void onNormalSet(JSONObject item);
    }

    class ViewHolder {
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;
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
        @BindView(R.id.tv_act_title)
        TextView tv_act_title;
        @BindView(R.id.ll_skill_set)
        LinearLayout ll_skill_set;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
