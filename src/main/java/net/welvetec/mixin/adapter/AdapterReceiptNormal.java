/*
 * Lists items, each with a title, a type description and an on/off toggle image, and sends toggle
 * taps to a registered listener. setData swaps in a new array and refreshes the list. getView
 * recycles rows through a tagged ViewHolder, hides the divider under the last row, and shows the
 * open or closed image from the entry's is_listened value. Both images hand the same entry to
 * onNormalSet.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

public class AdapterReceiptNormal extends BaseAdapter {
    private Context context;
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterReceiptNormal(Context context) {
        this.context = context;
    }

    /**
     * Replaces the array reference and triggers a redraw. A null array counts as zero rows.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (lists != null) return lists.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int itemPosition, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_receipt_normal, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        // Only the last row hides its divider. Recycled rows are reset to visible in the else
        // branch.
        if (itemPosition == lists.size() - 1) {
            holder.view_division_line.setVisibility(View.GONE);
        } else holder.view_division_line.setVisibility(View.VISIBLE);

        // Guards the entry read. When it fails, the recycled row keeps whatever text and toggles
        // it last showed.
        if (lists.size() > itemPosition) {
            JSONObject object = JsonUtils.getJsonObject(lists, itemPosition);
            String title = JsonUtils.getJsonString(object, "title");
            String type_desc = JsonUtils.getJsonString(object, "type__desc");
            // Only the exact value 'Y' shows ll_listen_open. Any other value, including the 'N'
            // passed here, shows ll_listen_close.
            String is_listened = JsonUtils.getJsonString(object, "is_listened", "N");

            holder.tv_title.setText(title);
            holder.tv_type_desc.setText(type_desc);

            if ("Y".equals(is_listened)) {
                holder.ll_listen_open.setVisibility(View.VISIBLE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else {
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.VISIBLE);
            }
            // Listeners are rebound on each call, so taps on a recycled row carry this row's
            // entry.
            holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onNormalSet(object);
                }
            });
            holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onNormalSet(object);
                }
            });
        }
        return convertView;
    }

    /**
     * When no listener is set, taps do nothing.
     */
    public void setInterfaceListener(OnInterfaceListener listener)  {
        this.listener = listener;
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
        @BindView(R.id.view_division_line)
        View view_division_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped entry's JSON object, whichever toggle image was shown.
     */
    public interface OnInterfaceListener {
        void onNormalSet(JSONObject object);
    }
}
