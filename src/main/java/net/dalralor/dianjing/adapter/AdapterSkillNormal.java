/*
 * Shows skill entries held in a fastjson JSONArray through a ListView-style BaseAdapter. setData
 * swaps the array and asks for a redraw. getView inflates a row or reuses a recycled one, reads
 * the element's fields through JsonUtils and writes them into the holder's views. A tap on a row's
 * settings area hands that row's JSONObject to the registered OnInterfaceListener, if any. Until
 * setData is called the array is null and the count is zero.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

//技能列表adapter
public class AdapterSkillNormal extends BaseAdapter {
    private JSONArray lists;
    private Context context;

    /**
     * Optional; while it is null, taps on the settings area do nothing.
     */
    private OnInterfaceListener listener;    //设置接口监听器成员变量

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the JSONObject of the row whose settings area was tapped.
     */
    public interface OnInterfaceListener {
        void onNormalSet(JSONObject o);
    }

    public AdapterSkillNormal(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's array reference as is, so later changes the caller makes to that array
     * appear on the next redraw.
     */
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
        // The position doubles as the id, so an id names a slot rather than a particular element
        // once setData replaces the array.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, a new row is inflated and its holder is kept as the tag, so later
        // reuse of the same view skips the id lookups; otherwise the tag is the holder made
        // earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_skill_normal, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end of the current array skips filling, and the view returns with
        // whatever it showed last.
        if (lists.size() > position) {
            final JSONObject item = JsonUtils.getJsonObject(lists, position);
            String thumb = JsonUtils.getJsonString(item,"thumb");
            final String title = JsonUtils.getJsonString(item,"title");
            String type__desc = JsonUtils.getJsonString(item,"type__desc");
            int handle_num = JsonUtils.getJsonInteger(item,"handle_num");
            String star = JsonUtils.getJsonString(item,"star");
            String price = JsonUtils.getJsonString(item,"price");
            String unit = JsonUtils.getJsonString(item,"unit");
            String activity_title = JsonUtils.getJsonString(item,"activity_title");

            LXUtils.setImage(context,thumb,holder.iv_thumb);
            holder.tv_title.setText(title);
            holder.tv_type_desc.setText(type__desc);
            // The order count and the rating get fixed label prefixes; price and unit are joined
            // with the coin sign and a slash, e.g. price "30" and unit "hour" give "30币/hour".
            holder.tv_handle_num.setText("接单：" + handle_num);
            holder.tv_star.setText("评分：" + star);
            holder.tv_price.setText(price + "币/" + unit);
            holder.tv_act_title.setText(activity_title);

            // A fresh listener is set on every bind, so a recycled row reports the element it
            // shows now, not an earlier one; item is final so the listener can capture it.
            holder.ll_skill_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onNormalSet(item);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {//ListView中Item布局的实体对象
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;//封面
        @BindView(R.id.tv_title)
        TextView tv_title;//标题
        @BindView(R.id.tv_type_desc)
        TextView tv_type_desc;//类型显示
        @BindView(R.id.tv_handle_num)
        TextView tv_handle_num;//接单数
        @BindView(R.id.tv_star)
        TextView tv_star;//评分
        @BindView(R.id.tv_price)
        TextView tv_price;//价格/单位
        @BindView(R.id.tv_act_title)
        TextView tv_act_title;//活动名
        @BindView(R.id.ll_skill_set)
        LinearLayout ll_skill_set;//设置按钮

        /**
         * ButterKnife.bind fills the annotated fields below from the row view; each id must exist
         * in the row layout.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
