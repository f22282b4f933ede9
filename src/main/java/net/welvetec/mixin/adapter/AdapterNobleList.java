/*
 * Feeds a list of switch rows from a JSON array, each showing its description and an on or off
 * switch image. A tap on the switch does not change the row itself. Instead it hands the row's
 * title and the opposite value to the OnSetListener, and the row changes only once the array
 * changes and the list is redrawn.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;

/**
 * 爵位特权设置：one switch row per privilege. "title" is the privilege key, "description" its label
 * and "value" 1 for on, 0 for off. A tap asks the listener to set the opposite value; the list is
 * refreshed from the server afterwards.
 */
public class AdapterNobleList extends BaseAdapter {

    private JSONArray lists;
    private Context context;
    private OnSetListener listener;

    public AdapterNobleList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_noble_limits, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView iv_switch = (ImageView) convertView.findViewById(R.id.iv_switch);

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        // These are final so the click handler below captures the values of this bind.
        final String title = JsonUtils.getJsonString(item, "title");
        final int value = JsonUtils.getJsonInteger(item, "value");
        tv_title.setText(JsonUtils.getJsonString(item, "description"));
        // Only exactly 1 counts as on; 0 or any other value draws the off image.
        iv_switch.setImageResource(value == 1 ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils reports a fast click the tap is ignored, so quick repeated taps
                // don't call onSet several times in a row.
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    // The value sent is the opposite of what was bound: 1 sends 0, and 0 or any
                    // other value sends 1.
                    listener.onSet(title, value == 1 ? 0 : 1);
                }
            }
        });
        return convertView;
    }

    public void setOnSetListener(OnSetListener listener) {
        this.listener = listener;
    }

    public interface OnSetListener {
        void onSet(String title, int value);
    }
}
