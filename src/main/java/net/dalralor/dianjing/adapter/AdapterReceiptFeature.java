/*
 * Shows a list of feature entries from a JSONArray. Each row gives a title and at most one of two
 * listen toggle images, chosen from the entry's review status and sale flag. setData replaces the
 * array and asks the adapter view to redraw, and getView reuses rows through the view tag.
 * Clicking a visible toggle hands that row's JSON object to the listener registered with
 * setInterfaceListener; this adapter never changes the data itself.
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

public class AdapterReceiptFeature extends BaseAdapter {

    private Context context;
    private OnInterfaceListener listener;
    /**
     * Empty until setData is called, so the list starts with no rows; a null passed to setData
     * also gives zero rows through getCount.
     */
    private JSONArray lists = new JSONArray();

    public AdapterReceiptFeature(Context context) {
        this.context = context;
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        // Without this call the adapter view would keep showing the old rows and the old count.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_receipt_feature, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position past the current array; such a row is returned with whatever
        // its views last showed.
        if (lists.size() > position) {
            JSONObject item = JsonUtils.getJsonObject(lists, position);
            String title = JsonUtils.getJsonString(item, "title");
            String status = JsonUtils.getJsonString(item, "status");
            // Only the value 1 counts as on sale; any other value takes the off branch below.
            int isOnsale = JsonUtils.getJsonInteger(item, "is_onsale");

            holder.tv_title.setText(title);
            // Status wins over the sale flag: "fail" and "wait" hide both toggles whatever
            // is_onsale holds. Otherwise is_onsale 1 shows the open image and any other value
            // shows the close image. For example, status "wait" with is_onsale 1 shows neither
            // toggle.
            if ("fail".equals(status)) {
                // 审核未通过
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else if ("wait".equals(status)) {
                // 审核中
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else if (isOnsale == 1) {
                // 已上架
                holder.ll_listen_open.setVisibility(View.VISIBLE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else {
                // 未上架
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind so a recycled row reports its current item, not the
            // one it showed before; both toggles make the same call, which does not say which
            // image was tapped.
            holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is registered are ignored.
                    if (listener != null) {
                        listener.onFeatureSet(item);
                    }
                }
            });
            holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeatureSet(item);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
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
     * Receives the JSON object of the entry whose toggle was tapped.
     */
    public interface OnInterfaceListener {
        void onFeatureSet(JSONObject info);
    }
}
