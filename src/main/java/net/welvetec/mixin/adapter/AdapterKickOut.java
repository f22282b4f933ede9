/*
 * Shows a list of selectable reasons, each row with a title and a checked or unchecked icon driven
 * by the item's "is_check" value. The adapter keeps the clone() of the array passed to the
 * constructor or setData rather than the array itself, so a caller's later edits appear only after
 * another setData call. Row views are recycled through a ViewHolder stored in the view tag. A tap
 * is reported to the listener only as a position, so the caller maps it back to its own data and
 * normally answers with setData.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

/**
 * 房间踢人
 */
public class AdapterKickOut extends BaseAdapter {

    private Context context;
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterKickOut(Context context, JSONArray lists) {
        this.context = context;
        // Calling clone() on a null array throws NullPointerException, so the constructor and
        // setData both need a non-null array.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(lists!=null)
            return lists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the list has no recycled view to hand over; otherwise its
        // cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_report_user, parent, false);
            viewHolder.reasonText = convertView.findViewById(R.id.tv_reason);
            viewHolder.reasonIcon = convertView.findViewById(R.id.im_reason);
            viewHolder.itemLayout = convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder); // 设置缓存
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject mJSONObject = JsonUtils.getJsonObject(lists ,position);
        String reason = JsonUtils.getJsonString(mJSONObject,"title");
        String is_select = JsonUtils.getJsonString(mJSONObject,"is_check","N");
        viewHolder.reasonText.setText(reason);
        // Only the exact string "Y" shows the red check; any other value, including an absent one,
        // shows the empty icon.
        if ("Y".equals(is_select)) {
            viewHolder.reasonIcon.setImageResource(R.drawable.ic_checked_red);
        } else {
            viewHolder.reasonIcon.setImageResource(R.drawable.ic_check_not);
        }
        // The click listener is replaced on every bind because recycled rows would otherwise
        // report their old position; the listener field is read at click time, so one set after
        // binding still applies.
        viewHolder.itemLayout.setOnClickListener(v -> {
            if(listener != null)
                listener.onSelect(position);
        });

        return convertView;
    }
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
    class ViewHolder {
        TextView reasonText ;
        ImageView reasonIcon ;
        LinearLayout itemLayout ;
    }
    public interface OnInterfaceListener {
        void onSelect(int position);
    }
}
