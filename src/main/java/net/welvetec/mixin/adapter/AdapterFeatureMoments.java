/*
 * Shows a read-only list of feature entries from a fastjson array, with title, optional tag,
 * price, unit, description, order count and rating. As in AdapterFeatureInfo, getView inflates a
 * row and caches its views in a ViewHolder tag the first time, and fills the cached views on every
 * reuse. setData swaps in a new array and redraws the list.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterFeatureMoments extends BaseAdapter {

    private  JSONArray list = new JSONArray();
    private Context context;


    public AdapterFeatureMoments(JSONArray list, Context context) {
        // Stores the caller's array itself, so edits made to it afterwards reach the list when it
        // is next redrawn.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return list == null ? 0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(JSONArray list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Each row's views are looked up only once. Reused rows read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_feature_moments, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_title_type = (TextView) convertView.findViewById(R.id.tv_title_type);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_unit_desc = (TextView) convertView.findViewById(R.id.tv_unit_desc);
            holder.tv_rob_num = (TextView) convertView.findViewById(R.id.tv_rob_num);
            holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
            holder.tv_feature_desc = (TextView) convertView.findViewById(R.id.tv_feature_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is read straight from the array by index, so position must be below
        // list.size().
        final JSONObject jsonObject = list.getJSONObject(position);

        holder.tv_title.setText(jsonObject.getString("title"));

        // An empty or null tag hides the tag view, so a recycled row never shows the previous
        // row's tag.
        String tagDesc = jsonObject.getString("tag__desc");
        if(StringUtil.isNotNull(tagDesc)){
            holder.tv_title_type.setVisibility(View.VISIBLE);
            holder.tv_title_type.setText(tagDesc);
        }else{
            holder.tv_title_type.setVisibility(View.GONE);
        }

        holder.tv_price.setText(jsonObject.getString("price"));

        holder.tv_unit_desc.setText(jsonObject.getString("unit__desc"));
        holder.tv_feature_desc.setText(jsonObject.getString("content"));

        // The count is read with getInteger, so an entry without handle_num prints null after the
        // label.
        holder.tv_rob_num.setText("接单数:"+ jsonObject.getInteger("handle_num"));

        holder.tv_star.setText("评分:" + jsonObject.getString("star"));


        return convertView;
    }

    public interface OnInterfaceListener{
        void onSendFeature(JSONObject maps);
    }


    private  OnInterfaceListener listener;

    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_title_type;
        private TextView tv_price;
        private TextView tv_unit_desc;
        private TextView tv_rob_num;
        private TextView tv_star;
        private TextView tv_feature_desc;
        private TextView tv_feature_order;
    }
}
