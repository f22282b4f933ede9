/*
 * Shows each JSON item's "title" as a label in a RecyclerView. A tap posts a Message with what
 * 2120 and the item's JSONObject as obj to the supplied Handler; the receiver of that code does
 * the real work. setData swaps in the caller's array by reference and redraws every row. A
 * fast-click check drops taps that come too close together.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

/**
 * 标签
 */

public class AdapterLabelInfo extends RecyclerView.Adapter<AdapterLabelInfo.ViewHolder> {

    private JSONArray lists ;
    private Context context ;
    private Handler handler ;
    private int my_id ;

    private String value_show = "title";

    public AdapterLabelInfo(JSONArray lists, Context context, Handler handler) {
        this.lists = lists;
        this.context = context ;
        this.handler = handler ;

        // If account_id is missing or not numeric, parseInt throws, the exception is swallowed and
        // my_id stays 0.
        String account_id = LxStorageUtils.getUserInfo(context,"account_id");
        try {
            my_id = Integer.parseInt(account_id);
        }catch (Exception e){

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_layout_label_info,parent,false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject mJSONObject = lists.getJSONObject(position);
        holder.tv_label.setText(mJSONObject.getString(value_show));

        //点击
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within the interval checked by ClickUtils.isFastClick are dropped,
                // so a double tap posts only one message.
                if(ClickUtils.isFastClick()) return;
                if(handler != null) {
                    Message msg = handler.obtainMessage(2120);
                    // The item is fetched again at click time from the current lists, using the
                    // position captured when the row was bound.
                    msg.obj = lists.getJSONObject(position) ;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    public void setData(JSONArray lists) {
        this.lists = lists ;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null array counts as empty instead of throwing.
        return lists == null? 0: lists.size() ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_label ;

        public ViewHolder(View view) {
            super(view);
            tv_label = view.findViewById(R.id.tv_label) ;
        }
    }
}
