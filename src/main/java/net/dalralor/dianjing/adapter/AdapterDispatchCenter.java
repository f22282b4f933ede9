/*
 * Feeds an AdapterView with dispatch orders from a fastjson array, one row per JSON object.
 * getView inflates a row or reuses one, fills the image and labels from the object's fields, and
 * sets the action button from "status". A tap on that button reaches the OnConfirmListener only
 * for "can" rows, with that row's dispatch_id and room_id. A tap on an "over" row shows a short
 * toast instead. The array is kept by reference, as passed.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

public class AdapterDispatchCenter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private JSONArray lists;
    private OnConfirmListener mOnConfirmListener;

    public AdapterDispatchCenter(JSONArray list, Context context) {
        this.lists = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, so the array must be non-null whenever a row is asked for.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the array
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle. Its holder rides on the view's
        // tag, so later binds skip the id lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_dispatch, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final JSONObject jsonObject = lists.getJSONObject(position);
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String sex = JsonUtils.getJsonString(jsonObject, "sex");
        String content = JsonUtils.getJsonString(jsonObject, "content");
        String date = JsonUtils.getJsonString(jsonObject, "date");
        final String status = JsonUtils.getJsonString(jsonObject, "status");
        String dispatchId = JsonUtils.getJsonString(jsonObject, "dispatch_id");
        final String roomId = JsonUtils.getJsonString(jsonObject, "room_id");

        LXUtils.setImage(context, thumb, R.mipmap.ic_logo, holder.im_order_game);
        holder.tv_title.setText(title);
        // The sex, content and date values are shown behind fixed Chinese captions for gender
        // requirement, note and time.
        holder.tv_sex.setText("性别要求:" + sex);
        holder.tv_order_note.setText("备注:" + content);
        holder.tv_time.setText("时间:" + date);

        // Only "can" and "over" set the button. Any other status clears the text and background
        // so a recycled view does not keep the previous row's state.
        if ("can".equals(status)) {
            holder.tv_order_give.setText("接单");
            holder.tv_order_give.setBackgroundResource(R.drawable.shape_bg_red_r25);
        } else if ("over".equals(status)) {
            holder.tv_order_give.setText("已结束");
            holder.tv_order_give.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else {
            holder.tv_order_give.setText("");
            holder.tv_order_give.setBackgroundResource(0);
        }
        final String finalDispatchId = dispatchId;
        // A new listener is attached on every bind, so a recycled row never acts on the status or
        // ids of the row it showed before.
        holder.tv_order_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("can".equals(status)) {
                    // The listener is read at click time, so one set after rows are shown still
                    // takes effect. With none set, a tap on a "can" row does nothing.
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.onConfirm(finalDispatchId, roomId);
                    }
                } else if ("over".equals(status)) {
                    // Rows with any status other than "can" or "over" ignore taps entirely.
                    ToastUtils.toastShort("派单已结束");
                }
            }
        });


        return view;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    /**
     * Gets the tapped row's dispatch_id and room_id exactly as read from its JSON object.
     */
    public interface OnConfirmListener {
        void onConfirm(String dispatchId, String roomId);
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

}
