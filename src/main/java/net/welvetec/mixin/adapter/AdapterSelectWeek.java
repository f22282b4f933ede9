/*
 * Shows a list of weekday chips whose selected state is kept in each item's "isSelect" flag.
 * getView draws each chip from that flag, and a tap flips the flag in the JSONObject and redraws
 * only that chip. A tap may not clear the last selected chip, so at least one day stays selected
 * once one is.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

public class AdapterSelectWeek extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's argument; the adapter edits these items in place, so the
     * caller's array holds the current selection.
     */
    private JSONArray lists = new JSONArray();
    public OnItemClickListener listener;


    public AdapterSelectWeek(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterSelectWeek.ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_week, parent, false);
            holder = new AdapterSelectWeek.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterSelectWeek.ViewHolder) convertView.getTag();
        }

        // The item object itself is captured, so the click handler below writes to the same object
        // that is shared with the array.
        final JSONObject item = lists.getJSONObject(position);
        String title = item.getString("title");

        holder.tv_week.setText(title);
        if(JsonUtils.getJsonBoolean(item,"isSelect")){
            holder.tv_week.setBackgroundResource(R.drawable.shape_border_red_10_r50);
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.color_red));
        }else {
            holder.tv_week.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.color_text_2));
        }

        // Updating the holder directly avoids rebinding the whole list. Because the listener is
        // reset on each bind, a recycled chip toggles its current item.
        holder.tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = JsonUtils.getJsonBoolean(item,"isSelect");
                // Example: when only Monday is selected, tapping Monday returns without change,
                // while tapping Tuesday selects it, making two.
                if(isLastOne() && isSelect){
                    return;
                }
                isSelect = !isSelect;
                item.put("isSelect",isSelect);

                if(isSelect){
                    holder.tv_week.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    holder.tv_week.setTextColor(context.getResources().getColor(R.color.color_red));
                }else {
                    holder.tv_week.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
                    holder.tv_week.setTextColor(context.getResources().getColor(R.color.color_text_2));
                }

            }
        });

        return convertView;
    }

    /**
     * Counts items whose flag is set and returns true for a count of 0 or 1; with two selected it
     * returns false.
     */
    public boolean isLastOne(){
        int selectedCount = 0;
        for(int i = 0;i<lists.size();i++){
            JSONObject item = lists.getJSONObject(i);
            if(JsonUtils.getJsonBoolean(item,"isSelect")){
                selectedCount += 1;
            }
        }

        if(selectedCount <= 1){
            return true;
        }else {
            return false;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }




    class ViewHolder {
        @BindView(R.id.tv_week)
        TextView tv_week;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
    }


}
