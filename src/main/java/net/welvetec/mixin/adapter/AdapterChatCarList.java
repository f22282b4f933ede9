/*
 * Supplies one row per car entry of a fastjson array to an adapter-backed list, filling each row
 * from that entry's fields and showing only the action buttons its privileges allow. Each row is
 * inflated once, and its ViewHolder is stored as the view's tag and reused when a recycled
 * convertView comes back. Button clicks pass the entry's id to one listener set through
 * setCarListClickListener; until then clicks do nothing. The listener field is read at click time,
 * so setting it after rows are drawn still takes effect.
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
import net.welvetec.mixin.utils.StringUtil;

public class AdapterChatCarList extends BaseAdapter {
    private int car_id;
    /**
     * Backing data, held as passed in; null yields zero rows from getCount.
     */
    private JSONArray lists;
    private Context context;

    public AdapterChatCarList(JSONArray lists, Context context) {
        this.lists = lists;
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
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry if the array changes.
        return position;
    }
    /**
     * Shared by all rows and read inside each click handler when a button is pressed.
     */
    private OnCarListClickListener listener;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // With no recycled row, inflate one and bind its views once, keeping the holder in the
        // tag; otherwise reuse that holder and skip the view lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_chat_car_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Values are read by key through JsonUtils; id is final so the click handlers below can
        // capture this entry's id.
        final JSONObject object = JsonUtils.getJsonObject(lists, position);
        final int id = JsonUtils.getJsonInteger(object, "id");
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String seat = JsonUtils.getJsonString(object, "seat");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        String status = JsonUtils.getJsonString(object, "status");
        String desc = JsonUtils.getJsonString(object, "note");
        int current_count = JsonUtils.getJsonInteger(object, "current_count");
        int member_count = JsonUtils.getJsonInteger(object, "member_count");
        JSONArray privileges = JsonUtils.getJsonArray(object, "privileges");
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 50, true), R.mipmap.ic_register_avatar_male_s, holder.im_avatar);
        // The seat image is loaded and shown only when StringUtil.isNotNull accepts the string;
        // otherwise it is set to GONE so it takes no space.
        if (StringUtil.isNotNull(seat)) {
            LXUtils.setImage(context, LXUtils.convertUrl(seat, 68, true), holder.im_seat);
            holder.im_seat.setVisibility(View.VISIBLE);
        } else {
            holder.im_seat.setVisibility(View.GONE);
        }
        holder.tv_car_title.setText(desc);
        // Example: current_count 3 and member_count 5 display as 3/5人.
        holder.tv_car_num.setText(current_count + "/" + member_count + "人");
        holder.tv_car_captain.setText("队长:" + nickname);
        // Each visibility branch sets both states, so a recycled row never keeps the previous
        // entry's visibility.
        if ("drive".equals(status)) {
            holder.tv_car_already_drive.setVisibility(View.VISIBLE);
        } else {
            holder.tv_car_already_drive.setVisibility(View.GONE);
        }
        // Each of dismiss, drive, quit and join toggles its own button independently, so several
        // buttons can show at once.
        if (privileges.contains("dismiss")) {
            holder.tv_car_dismiss.setVisibility(View.VISIBLE);
        } else {
            holder.tv_car_dismiss.setVisibility(View.GONE);
        }
        if (privileges.contains("drive")) {
            holder.tv_car_drive.setVisibility(View.VISIBLE);
        } else {
            holder.tv_car_drive.setVisibility(View.GONE);
        }
        if (privileges.contains("quit")) {
            holder.tv_car_quit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_car_quit.setVisibility(View.GONE);
        }
        if (privileges.contains("join")) {
            holder.tv_car_join.setVisibility(View.VISIBLE);
        } else {
            holder.tv_car_join.setVisibility(View.GONE);
        }
        // All four listeners are replaced on every call, so a recycled row reports the id of the
        // entry it now shows, not the one it showed before.
        holder.tv_car_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onJoinCar(id);
                }
            }
        });
        holder.tv_car_drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDriveCar(id);
                }
            }
        });
        holder.tv_car_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onQuitCar(id);
                }
            }
        });
        holder.tv_car_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDismissCar(id);
                }
            }
        });
        return view;
    }

    public void setCarListClickListener(OnCarListClickListener listener) {
        this.listener = listener;
    }
    /**
     * Each callback receives the clicked entry's id field, not its list position.
     */
    public interface OnCarListClickListener {
        void onJoinCar(int car_id);
        void onDriveCar(int car_id);
        void onQuitCar(int car_id);
        void onDismissCar(int car_id);
    }

    /**
     * Fields stay package-visible because the binding class assigns them directly while
     * ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.im_avatar)
        ImageView im_avatar;
        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.tv_car_title)
        TextView tv_car_title;
        @BindView(R.id.tv_car_num)
        TextView tv_car_num;
        @BindView(R.id.tv_car_captain)
        TextView tv_car_captain;
        @BindView(R.id.tv_car_quit)
        TextView tv_car_quit;
        @BindView(R.id.tv_car_join)
        TextView tv_car_join;
        @BindView(R.id.tv_car_drive)
        TextView tv_car_drive;
        @BindView(R.id.tv_car_dismiss)
        TextView tv_car_dismiss;
        @BindView(R.id.tv_car_already_drive)
        TextView tv_car_already_drive;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
