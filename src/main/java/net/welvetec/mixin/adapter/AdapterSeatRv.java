/*
 * Shows a RecyclerView list of seat decoration items, each row filled from one JSONObject in the
 * given array. onBindViewHolder picks one of two layouts inside the same row: bag items show the
 * expiry date, and other items show a status label and a price. A trailing spacer appears on the
 * last row once the list is long enough. setSelection stores one highlighted position and rebinds
 * every row to move the red background.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterSeatRv extends RecyclerView.Adapter<AdapterSeatRv.ViewHolder>{

    private Context context;
    /**
     * The constructors replace this with the caller's array as given; no copy is made.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Adapter mode from the second constructor; only "seat" makes bag rows show the avatar.
     */
    private String type = "";
    /**
     * Highlighted position; -1 matches no row, so initially every row has the gray background.
     */
    private int index = -1;

    public AdapterSeatRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public AdapterSeatRv(String type, JSONArray lists, Context context) {
        this.lists = lists;
        this.type = type;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterSeatRv.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_seat, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSeatRv.ViewHolder holder, int position) {
        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        // The same stored avatar is loaded into every row, so it does not depend on the item.
        String avatar = LxStorageUtils.getUserInfo(context, "avatar");

        String image = JsonUtils.getJsonString(jsonObject,"image");
        String title = JsonUtils.getJsonString(jsonObject,"title");
        String expiry = JsonUtils.getJsonString(jsonObject,"expiry");
        // This local shadows the field: it is the item's own type, while this.type below is the
        // adapter mode.
        String type = JsonUtils.getJsonString(jsonObject,"type");
        String statusDesc = JsonUtils.getJsonString(jsonObject,"status__desc");
        String status = JsonUtils.getJsonString(jsonObject,"status");
        String origin = JsonUtils.getJsonString(jsonObject,"origin");

        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar,44,true),holder.im_head);

        if(StringUtil.isNull(image)){
            holder.im_seat.setVisibility(View.GONE);
        }else{
            holder.im_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(image,60,true),holder.im_seat);
        }

        holder.tv_title.setText(title);
        // Row count at which the last row shows the spacer: 7 for bag items, 4 otherwise.
        int length = 4;
        if("bag".equals(type)){
            length = 7;
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_price.setText(expiry);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.color_text_3));

            if("seat".equals(this.type)){
                holder.im_head.setVisibility(View.VISIBLE);
            }else {
                holder.im_head.setVisibility(View.GONE);
            }
        }else {
            holder.im_head.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.VISIBLE);
            // The empty description hides the label, overriding the VISIBLE set just above.
            if(StringUtil.isNull(statusDesc)){
                holder.tv_status.setVisibility(View.GONE);
            }else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(statusDesc);
            }
            // The background is chosen from the status code, while the label text comes from
            // status__desc.
            if("ing".equals(status)){ //进入中
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_red_gradient_r50);
            }else if("yes".equals(status)){ //已拥有
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_blue_label_r50);
            }else if ("no".equals(status)){ //不可进入
                holder.tv_status.setBackgroundResource(R.drawable.shape_bg_color3_r50);
            }
            holder.tv_price.setText(origin);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.color_red));
            length = 4;
        }

        // Example: a bag list of 7 items shows the spacer at position 6, but a bag list of 6 shows
        // none. A 4-item non-bag list shows it at position 3.
        if(lists.size() >= length && position == lists.size()-1){
            holder.view_empty.setVisibility(View.VISIBLE);
        }else {
            holder.view_empty.setVisibility(View.GONE);
        }

        if(position == index){
            holder.ll_item.setBackgroundResource(R.mipmap.ic_bg_decorate_red);
        }else {
            holder.ll_item.setBackgroundResource(R.mipmap.ic_bg_decorate_gray);
        }


    }

    /**
     * Refreshes all rows so the old highlight is cleared and the new one is drawn; -1 clears the
     * highlight.
     */
    public void setSelection(int position){
        this.index = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ll_item) LinearLayout ll_item;
        @BindView(R.id.im_seat) ImageView im_seat;
        @BindView(R.id.im_head) ImageView im_head;
        @BindView(R.id.tv_status) TextView tv_status;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_price) TextView tv_price;
        @BindView(R.id.view_empty) View view_empty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
