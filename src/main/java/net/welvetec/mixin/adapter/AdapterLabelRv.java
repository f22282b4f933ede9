/*
 * Shows each JSON item's "title" as a coloured label, with the background picked by
 * ViewUtils.setViewBg from the user's numeric account id and the row position. In edit mode each
 * label shows a close icon, and a tap posts a Message with what 2120 and the item's JSONObject as
 * obj to the Handler. Otherwise the icon is hidden and taps do nothing. setData swaps in the
 * caller's array by reference and redraws every row.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 标签
 */

public class AdapterLabelRv extends RecyclerView.Adapter<AdapterLabelRv.ViewHolder> {

    private JSONArray lists ;
    private Context context ;
    private Handler handler ;
    private int my_id ;

    private String value_show = "title";
    private int clickTemp = 0;
    private int myPosition = 0;
    private boolean isCanEdit = true ;

    public AdapterLabelRv(JSONArray lists, Context context, Handler handler) {
        this.lists = lists;
        this.context = context ;
        this.handler = handler ;

        // my_id feeds the colour choice; a missing or non-numeric account_id leaves it 0, so
        // colouring still runs with that value.
        String account_id = LxStorageUtils.getUserInfo(context,"account_id");
        try {
            my_id = Integer.parseInt(account_id);
        }catch (Exception e){

        }

    }
    /**
     * Only a later bind applies the flag, because nothing here calls notifyDataSetChanged; the
     * caller must refresh for visible rows to change.
     */
    public void setCanEdit(boolean flag) {
        this.isCanEdit = flag ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_layout_label,parent,false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject mJSONObject = lists.getJSONObject(position);
        holder.tv_label.setText(mJSONObject.getString(value_show));

        //颜色设置
        ViewUtils.setViewBg(holder.tv_label,context,my_id,position,0);

        //点击
        if(isCanEdit) {
            holder.tv_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are not filtered for speed, so rapid taps each post their own 2120
                    // message.
                    if(handler != null) {
                        Message msg = handler.obtainMessage(2120);
                        msg.obj = lists.getJSONObject(position) ;
                        handler.sendMessage(msg);
                    }
                }
            });
            holder.im_close.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space, so labels keep the same size whether editing is on
            // or off.
            holder.im_close.setVisibility(View.INVISIBLE);
            // A recycled holder may still carry the listener from an editable bind, so it is
            // cleared explicitly.
            holder.tv_label.setOnClickListener(null);
        }
    }
    public void setData(JSONArray lists) {
        this.lists = lists ;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null array counts as empty instead of throwing.
        return lists == null? 0: lists .size() ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_label ;
        private ImageView im_close ;

        public ViewHolder(View view) {
            super(view);
            tv_label = view.findViewById(R.id.tv_label) ;
            im_close = view.findViewById(R.id.im_close) ;
        }
    }
}
