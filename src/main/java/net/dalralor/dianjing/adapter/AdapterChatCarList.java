/*
 * Feeds a list view with one row per JSON object in lists. Each row shows an avatar, an optional
 * frame image, the note as title, a joined/seat count and the captain's nickname. A row shows only
 * the action labels whose names appear in its privileges array, plus a marker when its status is
 * "drive". Tapping an action hands the row's integer id to the single OnCarListClickListener set
 * by setCarListClickListener; with none set, taps do nothing.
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
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterChatCarList extends BaseAdapter {

    /**
     * Row data; each element is read as an object with the keys used in getView.
     */
    private JSONArray lists;
    private Context context;
    private int car_id;

    public AdapterChatCarList(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array yields no rows.
        return lists==null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and bound once; recycled rows get their holder back from the tag.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_layout_chat_car_list,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Final so each click handler below reads the id from this row's object when the tap
        // happens.
        final JSONObject car= JsonUtils.getJsonObject(lists,position);

        String avatar= JsonUtils.getJsonString(car,"avatar");
        String frame= JsonUtils.getJsonString(car,"seat");
        String caption= JsonUtils.getJsonString(car,"nickname");
        String title= JsonUtils.getJsonString(car,"note");
        int jonned= JsonUtils.getJsonInteger(car,"current_count");
        int seat= JsonUtils.getJsonInteger(car,"member_count");

        LXUtils.setImageCircle(context,avatar,R.mipmap.ic_register_man,holder.im_avatar);

        // The frame view is hidden when StringUtil.isNotNull rejects the seat string, so a
        // recycled row does not keep another row's frame.
        if (StringUtil.isNotNull(frame)){
            LXUtils.setImage(context,frame,holder.im_seat);
            holder.im_seat.setVisibility(View.VISIBLE);
        }else {
            holder.im_seat.setVisibility(View.GONE);
        }
        holder.tv_car_title.setText(title);
        // With current_count 3 and member_count 5, the count reads "3/5人".
        holder.tv_car_num.setText(jonned+"/"+seat+"人");
        holder.tv_car_captain.setText("队长:"+caption);

        // The constant is the receiver of equals, so a null status just hides the marker.
        if ("drive".equals(JsonUtils.getJsonString(car,"status"))){
            holder.tv_car_already_drive.setVisibility(View.VISIBLE);
        }else {
            holder.tv_car_already_drive.setVisibility(View.GONE);
        }

        // Every action label gets an explicit visibility because rows are recycled. A privilege
        // absent from the array hides its label; for example, ["join"] shows only the join label.
        JSONArray privileges = JsonUtils.getJsonArray(car, "privileges");
        if (privileges.contains("dismiss")) holder.tv_car_dismiss.setVisibility(View.VISIBLE);
        else holder.tv_car_dismiss.setVisibility(View.GONE);
        if (privileges.contains("drive")) holder.tv_car_drive.setVisibility(View.VISIBLE);
        else holder.tv_car_drive.setVisibility(View.GONE);
        if (privileges.contains("quit")) holder.tv_car_quit.setVisibility(View.VISIBLE);
        else holder.tv_car_quit.setVisibility(View.GONE);
        if (privileges.contains("join")) holder.tv_car_join.setVisibility(View.VISIBLE);
        else holder.tv_car_join.setVisibility(View.GONE);

        // Handlers are reassigned on every call so a recycled row reports the current row's id,
        // not the id of the row it was first built for.
        holder.tv_car_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onJoinCar(JsonUtils.getJsonInteger(car,"id"));
            }
        });
        holder.tv_car_drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onDriveCar(JsonUtils.getJsonInteger(car,"id"));
            }
        });
        holder.tv_car_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onQuitCar(JsonUtils.getJsonInteger(car,"id"));
            }
        });

        holder.tv_car_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onDismissCar(JsonUtils.getJsonInteger(car,"id"));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.im_avatar) ImageView im_avatar;
        @BindView(R.id.im_seat) ImageView im_seat;
        @BindView(R.id.tv_car_title) TextView tv_car_title;
        @BindView(R.id.tv_car_num) TextView tv_car_num;
        @BindView(R.id.tv_car_captain) TextView tv_car_captain;
        @BindView(R.id.tv_car_quit) TextView tv_car_quit;
        @BindView(R.id.tv_car_join) TextView tv_car_join;
        @BindView(R.id.tv_car_drive) TextView tv_car_drive;
        @BindView(R.id.tv_car_dismiss) TextView tv_car_dismiss;
        @BindView(R.id.tv_car_already_drive) TextView tv_car_already_drive;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    private OnCarListClickListener listener;
    /**
     * Each callback receives the "id" field of the tapped row's object, as read by
     * JsonUtils.getJsonInteger.
     */
    public interface OnCarListClickListener{
        void onDismissCar(int car_id);
        void onJoinCar(int car_id);
        void onDriveCar(int car_id);
        void onQuitCar(int car_id);
    }
    public void setCarListClickListener(OnCarListClickListener listener){
        this.listener=listener;
    }
}
