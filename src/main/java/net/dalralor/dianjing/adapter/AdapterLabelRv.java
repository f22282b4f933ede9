/*
 * Shows JSON objects as labels in a RecyclerView, reading each label's text from the key named by
 * value_show, which is "title" unless the second constructor gives another. Each label's
 * background is set through ViewUtils from the user's account id and the row position. Tapping a
 * label sends message 2120 with that item to the handler. The second constructor sets no handler,
 * so taps then do nothing, and it leaves my_id at 0.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterLabelRv extends RecyclerView.Adapter<AdapterLabelRv.ViewHolder> {

    private String value_show = "title";
    private int clickTemp = 0;
    private int myPosition = 0;

    private JSONArray lists;
    private Context context;
    private Handler handler;

    /**
     * Account id parsed from stored user info. It stays 0 when parsing fails or when the second
     * constructor is used.
     */
    private int my_id;

    public AdapterLabelRv(JSONArray array, Context context, Handler handler) {
        this.lists = array;
        this.context = context;
        this.handler = handler;
        String userinfo_account_id = LxStorageUtils.getUserInfo(context, "account_id");
        // A missing or non-numeric stored value throws here, and the empty catch leaves my_id at
        // 0.
        try {
            my_id = Integer.parseInt(userinfo_account_id);
        } catch (Exception e) {
        }
    }

    public AdapterLabelRv(JSONArray array, Context context, String value_show) {
        this.lists = array;
        this.context = context;
        this.value_show = value_show;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_label, parent, false);
        return new AdapterLabelRv.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject item = lists.getJSONObject(position);
        holder.tv_label.setText(item.getString(value_show));

        // The last argument is always 0 in this adapter. How the background is chosen depends on
        // ViewUtils.
        ViewUtils.setViewBg(holder.tv_label, context, my_id, position, 0);
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    Message message = handler.obtainMessage(2120);
                    // The item is read again when the tap happens, using the position captured at
                    // bind time.
                    message.obj = lists.getJSONObject(position);
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void setData(JSONArray array) {
        this.lists = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_label;
        private ImageView im_close;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            im_close = (ImageView) itemView.findViewById(R.id.im_close);
        }
    }
}
