/*
 * Binds a JSON array of rooms to RecyclerView rows. Each row shows the host avatar, room title,
 * host nickname, uid, hot_num, a lock indicator, an optional tag image and an activity indicator.
 * The adapter keeps a clone of the array; setData replaces it and redraws every row. The come_from
 * string fixed at construction picks one of two colour schemes for all rows. A tap on a row's card
 * hands the row's JSON object to the listener set through setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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
import net.welvetec.mixin.utils.StringUtil;

public class AdapterRoomList extends RecyclerView.Adapter<AdapterRoomList.ViewHolder> {
    private JSONArray lists = new JSONArray();
    private Context context;
    private AdapterRoomList.OnInterfaceListener listener;
    /**
     * Only the value room_center changes behaviour. null from the two-argument constructor, or any
     * other value, picks the default colour scheme.
     */
    private String come_from;

    public AdapterRoomList(Context context, JSONArray lists){
        this.context = context;
        this.lists = (JSONArray) lists.clone();
    }

    public AdapterRoomList(Context context, JSONArray lists, String come_from){
        this.context = context;
        this.come_from = come_from;
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public AdapterRoomList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_room_list, parent, false);
            return new AdapterRoomList.ViewHolder(inflate);

    }
    @Override
    public void onBindViewHolder(final AdapterRoomList.ViewHolder holder, int position) {

        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        final int uid = JsonUtils.getJsonInteger(item, "uid");
        final String title = JsonUtils.getJsonString(item, "title");
        final String host_avatar = JsonUtils.getJsonString(item, "host_avatar");
        final String host_nickname = JsonUtils.getJsonString(item, "host_nickname");
        final String hot_num = JsonUtils.getJsonString(item, "hot_num");
        // N is given as the default here, and only an is_lock value equal to Y shows the lock view
        // below.
        final String is_lock = JsonUtils.getJsonString(item, "is_lock", "N");
        final String tag_thumb = JsonUtils.getJsonString(item, "tag_thumb");
        final String activity_status = JsonUtils.getJsonString(item, "activity_status");

        LXUtils.setImage(context, LXUtils.convertUrl(host_avatar, 90, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);

        // Visibility is set in both branches because holders are recycled: a row that showed the
        // indicator for one room must hide it when rebound to a room whose activity_status is not
        // ing.
        if("ing".equals(activity_status)){
            holder.im_activity_status.setVisibility(View.VISIBLE);
        }else{
            holder.im_activity_status.setVisibility(View.GONE);
        }

        // When StringUtil.isNull reports tag_thumb empty, the view is hidden so a recycled row
        // does not keep an earlier room's tag. Otherwise it is made visible and loaded through
        // convertUrl(tag_thumb, 32, true), with ic_img_loading as the drawable argument.
        if(StringUtil.isNull(tag_thumb)){
            holder.im_tag_thumb.setVisibility(View.GONE);
        }else{
            holder.im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(tag_thumb, 32, true), R.mipmap.ic_img_loading, holder.im_tag_thumb);
        }

        // 房间名称
        holder.tv_title.setText(title);

        // 昵称
        if(!StringUtil.isNull(host_nickname)) {
            // For a nickname abc the text becomes [主持]abc. The empty branch still sets the text,
            // so a reused row loses the previous host's name.
            holder.tv_nickname.setText("[主持]"+host_nickname);
        } else {
            holder.tv_nickname.setText("");
        }

        // ID 号
        holder.tv_id.setText("ID："+uid);

        // 热度
        holder.tv_hot_num.setText(hot_num);

        //加密房间
        if("Y".equals(is_lock)){
            holder.iv_lockup.setVisibility(View.VISIBLE);
        }else{
            holder.iv_lockup.setVisibility(View.GONE);
        }

        // A fresh listener replaces the old one at every bind, and it reports the item captured
        // for this position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRoomInfo(item);
                }
            }
        });



        // Colours are set in both branches on every bind, since a recycled holder keeps the
        // colours of its last bind. room_center gives a white card with color_text_1 for all four
        // texts. Any other come_from gives a color_teb_bg card with a white title and hot_num, and
        // color_text_3 for the nickname and id.
        if("room_center".equals(come_from)){
            holder.layout.setCardBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_text_1));
            holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_text_1));
            holder.tv_id.setTextColor(context.getResources().getColor(R.color.color_text_1));
            holder.tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_text_1));

        }else{
            holder.layout.setCardBackgroundColor(context.getResources().getColor(R.color.color_teb_bg));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_text_3));
            holder.tv_id.setTextColor(context.getResources().getColor(R.color.color_text_3));
            holder.tv_hot_num.setTextColor(context.getResources().getColor(R.color.color_white));
        }

    }
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public void setInterfaceListener(AdapterRoomList.OnInterfaceListener listener){
        this.listener = listener;
    }
    /**
     * Receives the JSONObject of the tapped room from the adapter's cloned array.
     */
    public interface OnInterfaceListener {
        void onRoomInfo(JSONObject roominfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout) CardView layout;
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_nickname) TextView tv_nickname;
        @BindView(R.id.tv_id) TextView tv_id;
        @BindView(R.id.tv_hot_num) TextView tv_hot_num;
        @BindView(R.id.iv_lockup) LinearLayout iv_lockup;
        @BindView(R.id.iv_wave) ImageView iv_wave;
        @BindView(R.id.im_tag_thumb) ImageView im_tag_thumb;
        @BindView(R.id.im_activity_status) ImageView im_activity_status;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
