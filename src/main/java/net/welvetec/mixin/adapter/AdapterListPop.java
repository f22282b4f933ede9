/*
 * Shows the "value_show" text of each JSON item in a popup list and colours the row for the
 * current key red, all others with the normal text colour. A row matches when its "key_get" equals
 * key; when key is empty, rows whose key_get is "random" or "no" also count as current. setKey
 * changes the highlighted row and redraws the list. The list is held by reference and must not be
 * null, since getCount reads its size directly.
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
import net.welvetec.mixin.utils.StringUtil;

public class AdapterListPop extends BaseAdapter {

    private Context context;
    private JSONArray lists;
    /**
     * Must stay non-null: getView calls key.equals whenever the empty-key cases do not match.
     */
    private String key = "";

    public AdapterListPop(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }
    public AdapterListPop(Context context, JSONArray lists, String key) {
        this.context = context;
        this.lists = lists;
        this.key = key;
    }

    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers use the clicked position to index their own array.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_pop,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject mJSONObject = JsonUtils.getJsonObject(lists,position) ;
        String key_get = JsonUtils.getJsonString(mJSONObject,"key_get");
        String value_show = JsonUtils.getJsonString(mJSONObject,"value_show");
        holder.tv_value.setText(value_show);
        // Example: key "" with key_get "random" gives red; key "3" with key_get "3" gives red; key
        // "3" with key_get "no" gives the normal colour.
        if((StringUtil.isNull(key) && "random".equals(key_get))
                || (StringUtil.isNull(key) && "no".equals(key_get))
                || key.equals(key_get)) {
            holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_text_red));
        }else {
            holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_value)
        TextView tv_value;
        public ViewHolder(View view) {
            // Fills tv_value through the matching generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
