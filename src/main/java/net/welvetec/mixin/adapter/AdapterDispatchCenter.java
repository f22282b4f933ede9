/*
 * Shows a list of dispatch orders from a JSON array, one recycled row per element. For each row,
 * getView reads the title, thumbnail, required sex, note, date, status and ids. It loads the
 * thumbnail through LXUtils, fills the labels, and styles the action button from status. Tapping
 * the button on a "can" row passes dispatch_id and room_id to the OnInterfaceListener. On an
 * "over" row it only shows a short toast.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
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
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;

public class AdapterDispatchCenter extends BaseAdapter {
    private Context context;
    private JSONArray lists;
    private OnInterfaceListener listener;

    public AdapterDispatchCenter(JSONArray lists, Context context) {
        // The array is stored as given. Rows follow whatever it holds when the list view next
        // asks.
        this.lists = lists;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null array gives zero rows. getItem, by contrast, reads the array directly.
        return lists != null ? lists.size() : 0;
    }
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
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
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder is
        // taken from the tag set at inflation.
        if (contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.item_layout_dispatch, viewGroup, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) contentView.getTag();
        }
        //status 是否接单：can=可接，over＝已结束

        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        // Each value is final so the click listener below can capture the values of this row.
        final String title = JsonUtils.getJsonString(jsonObject,"title");
        final String thumb = JsonUtils.getJsonString(jsonObject,"thumb");
        final String sex = JsonUtils.getJsonString(jsonObject,"sex");       //性别要求
        final String content = JsonUtils.getJsonString(jsonObject,"content");//内容
        final String date = JsonUtils.getJsonString(jsonObject,"date");      //日期
        final String status = JsonUtils.getJsonString(jsonObject,"status");  //是否接单
        final String dispatchId = JsonUtils.getJsonString(jsonObject,"dispatch_id");
        final String roomId = JsonUtils.getJsonString(jsonObject,"room_id");

        // The thumbnail URL passes through LXUtils.convertUrl before it is loaded into the row's
        // image view.
        LXUtils.setImage(context, LXUtils.convertUrl(thumb,16,true), viewHolder.im_order_game);
        viewHolder.tv_title.setText(title);
        // Each label is a fixed prefix plus the raw field, so a missing field leaves just the
        // prefix.
        viewHolder.tv_sex.setText("性别要求："+sex);
        viewHolder.tv_order_note.setText("备注："+content);
        viewHolder.tv_time.setText("日期："+date);
        // Only "can" and "over" set the button. Any other status clears the text and background
        // so a recycled view does not keep the previous row's state.
        if ("can".equals(status)){
            viewHolder.tv_order_give.setText("接单");
            viewHolder.tv_order_give.setBackgroundResource(R.drawable.shape_bg_red_gradient_r50);
        }else if ("over".equals(status)){
            viewHolder.tv_order_give.setText("已结束");
            viewHolder.tv_order_give.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
        }else {
            viewHolder.tv_order_give.setText("");
            viewHolder.tv_order_give.setBackgroundResource(0);
        }
        // A fresh listener is attached on every bind, so a recycled row acts on its current order.
        // Statuses other than "can" and "over" make the click do nothing.
        viewHolder.tv_order_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener fires only for "can", and only once one is registered.
                if ("can".equals(status)){
                    if (listener != null) {
                        listener.onConfirm(dispatchId,roomId);
                    }
                }else if ("over".equals(status)){
                    ToastUtils.toastShort("派单已结束");
                }
            }
        });
        return contentView;
    }

    class ViewHolder {
        @BindView(R.id.im_order_game)
        ImageView im_order_game;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_sex)
        TextView tv_sex;
        @BindView(R.id.tv_order_note)
        TextView tv_order_note;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_order_give)
        TextView tv_order_give;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the ids of the dispatch the user chose to accept.
     */
    public interface OnInterfaceListener {
        void onConfirm(String dispatchId, String roomId);
    }
}
