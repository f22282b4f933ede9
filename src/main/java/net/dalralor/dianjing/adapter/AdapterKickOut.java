/*
 * Shows a list of reasons, each as a title and an icon that is checked or unchecked according to
 * the item's is_check flag. The constructor and setData both store a clone of the given array
 * instead of the array itself. A tap on a row only reports its position to the listener and
 * changes nothing here. For the icon to change, the caller must update the flag in its own data
 * and pass that data in through setData.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;

public class AdapterKickOut extends BaseAdapter {

    private Context context;
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterKickOut(Context context, JSONArray reasons) {
        this.context = context;
        // The reasons argument must not be null, because clone is called on it directly.
        this.lists = (JSONArray) reasons.clone();
    }

    public void setData(JSONArray reasons) {
        // Stores a fresh clone and redraws the list, which is the only way new check states reach
        // the rows.
        this.lists = (JSONArray) reasons.clone();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once, when the row is inflated, and are then carried in the tag for
        // reused rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_report_user, parent, false);
            holder.reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.reasonIcon = (ImageView) convertView.findViewById(R.id.im_reason);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");
        // JsonUtils is given "N" as the fallback value when the flag is absent.
        String is_check = JsonUtils.getJsonString(item, "is_check", "N");

        holder.reasonText.setText(title);
        // Only the exact value "Y" shows the checked icon. Any other value, or an absent flag,
        // shows the unchecked one.
        if ("Y".equals(is_check)) {
            holder.reasonIcon.setImageResource(R.drawable.ic_checked_red);
        } else {
            holder.reasonIcon.setImageResource(R.drawable.ic_check_not);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed on. Nothing in the adapter records which reasons are
                // selected.
                if (listener != null) listener.onSelect(position);
            }
        });
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener callBackInfo) {
        this.listener = callBackInfo;
    }

    class ViewHolder {
        TextView reasonText;
        ImageView reasonIcon;
        LinearLayout itemLayout;
    }

    public interface OnInterfaceListener {
        void onSelect(int position);
    }
}
