/*
 * Lists normal entries from a JSONArray, each row showing a title, a type description and one
 * listen toggle image picked by the entry's is_listened flag. Data arrives through setData, which
 * also triggers a redraw, and getView recycles rows and their ViewHolder through the view tag. A
 * click on the shown toggle passes the row's JSON object to the listener set with
 * setInterfaceListener.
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

public class AdapterReceiptNormal extends BaseAdapter {

    private Context context;
    private OnInterfaceListener listener;
    /**
     * Starts empty so the list shows no rows before setData; a null array also yields zero rows
     * through getCount.
     */
    private JSONArray lists = new JSONArray();

    public AdapterReceiptNormal(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_receipt_normal, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end of the array leave the row's views as they were.
        if (lists.size() > position) {
            JSONObject item = JsonUtils.getJsonObject(lists, position);
            String title = JsonUtils.getJsonString(item, "title");
            // The description text comes from the key type__desc, read exactly as written, with
            // two underscores.
            String typeDesc = JsonUtils.getJsonString(item, "type__desc");
            // A missing is_listened value is read as "N", so such entries show the close image.
            String isListened = JsonUtils.getJsonString(item, "is_listened", "N");

            holder.tv_title.setText(title);
            holder.tv_type_desc.setText(typeDesc);
            // Only the exact string "Y" shows the open image; "y", "N" or any other value shows
            // the close image.
            if ("Y".equals(isListened)) {
                holder.ll_listen_open.setVisibility(View.VISIBLE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else {
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.VISIBLE);
            }

            // Both toggles are rebound on each call so a recycled row reports its current item;
            // either toggle fires the same callback, which does not say which image was tapped.
            holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNormalSet(item);
                    }
                }
            });
            holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNormalSet(item);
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
        @BindView(R.id.ll_listen_open)
        ImageView ll_listen_open;
        @BindView(R.id.ll_listen_close)
        ImageView ll_listen_close;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the JSON object of the entry whose toggle was tapped; calls happen only after
     * setInterfaceListener has set a non-null listener.
     */
    public interface OnInterfaceListener {
        void onNormalSet(JSONObject info);
    }
}
