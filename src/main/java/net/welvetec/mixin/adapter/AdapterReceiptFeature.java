/*
 * Lists features, each with a title and an on/off toggle image, and reports taps on the toggle to
 * a registered listener. Data arrives through setData, which replaces the array and refreshes the
 * list. getView recycles rows through a tagged ViewHolder and chooses which toggle image to show
 * from the entry's review status and sale flag. Both images pass the same entry to onFeatureSet,
 * leaving the meaning of a tap to the listener.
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

public class AdapterReceiptFeature extends BaseAdapter {
    private Context context;
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterReceiptFeature(Context context) {
        this.context = context;
    }

    /**
     * Replaces the array reference and asks the list to redraw. A null array counts as zero rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_receipt_feature, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // Bounds check before reading the entry. When it fails, the row is returned without being
        // rebound.
        if (lists.size() > itemPosition) {
            JSONObject object = JsonUtils.getJsonObject(lists, itemPosition);
            String title = JsonUtils.getJsonString(object, "title");
            String status = JsonUtils.getJsonString(object, "status");//-- 审核状态（fail--审核拒绝 wait

            int is_onsale = JsonUtils.getJsonInteger(object, "is_onsale");//=0不在售；1在售

            holder.tv_title.setText(title);
            // A 'fail' or 'wait' status hides both toggles, so the entry shows no switch. Any
            // other status shows exactly one toggle, chosen by is_onsale. Example: any other
            // status with is_onsale 0 shows ll_listen_close.
            if ("fail".equals(status)) {
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else if ("wait".equals(status)) {
                holder.ll_listen_open.setVisibility(View.GONE);
                holder.ll_listen_close.setVisibility(View.GONE);
            } else {
                if (is_onsale == 1) {
                    holder.ll_listen_open.setVisibility(View.VISIBLE);
                    holder.ll_listen_close.setVisibility(View.GONE);
                } else {
                    holder.ll_listen_open.setVisibility(View.GONE);
                    holder.ll_listen_close.setVisibility(View.VISIBLE);
                }
            }
            // Click listeners are reattached on every bind, so a recycled row reports its current
            // entry instead of the one it showed earlier.
            holder.ll_listen_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onFeatureSet(object);
                }
            });
            holder.ll_listen_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onFeatureSet(object);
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

    /**
     * Until a listener is set, toggle taps are ignored.
     */
    public void setInterfaceListener(OnInterfaceListener listener)  {
        this.listener = listener;
    }


    public interface OnInterfaceListener {
        void onFeatureSet(JSONObject object);
    }
}
