/*
 * Shows the seats of a chat-room car from a JSONArray, one row per seat, with the row at position
 * 0 styled as the captain's seat. Each entry's account_id decides whether the row shows a member's
 * nickname with privilege-based coloring or a fixed prompt text for an empty seat. Rows are
 * recycled through a ButterKnife-bound ViewHolder stored as the view's tag.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterChatRoomCarSequence extends BaseAdapter {
    private JSONArray lists;
    private Activity context;
    /**
     * Set from the account_id of the row at position 0 each time that row is bound; it stays 0
     * until then.
     */
    private int first_account_id = 0;

    public AdapterChatRoomCarSequence(JSONArray lists, Activity context) {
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
        // A null list yields null here instead of throwing.
        if (lists != null) {
            return lists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // A new row is inflated without a parent and its views are bound once by the holder's
            // constructor.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_car_place, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonObject = lists.getJSONObject(position);
        // Position 0 gets the captain background and has its account_id recorded; every other
        // position gets the regular seat background.
        if (position == 0) {
            holder.rl_item.setBackgroundResource(R.mipmap.ic_chat_car_player1_bg);
            first_account_id = JsonUtils.getJsonInteger(jsonObject, "account_id");
        } else {
            holder.rl_item.setBackgroundResource(R.mipmap.ic_chat_car_player2_bg);
        }
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String seat = JsonUtils.getJsonString(jsonObject, "seat");

        // An account_id of 0 marks an empty seat, which shows the prompt text instead of a
        // nickname.
        if (JsonUtils.getJsonInteger(jsonObject, "account_id") != 0) {

            holder.tv_nickname.setText(nickname);
            if (position == 0){
                LXUtils.setRainbow(context, holder.tv_nickname, R.color.car_yellow_captain, JsonUtils.getJsonArray(jsonObject, "privilege"));
            }else {
                LXUtils.setRainbow(context, holder.tv_nickname, R.color.car_yellow, JsonUtils.getJsonArray(jsonObject, "privilege"));
            }
        } else {
            // The empty seat's text color is set directly, using the captain color for position 0
            // and the regular color for the rest.
            holder.tv_nickname.setText("点击上车");
            if (position == 0) {
                holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.car_yellow_captain));
            } else {
                holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.car_yellow));
            }
        }
        // The avatar is hidden when empty so a recycled row does not keep the previous occupant's
        // picture.
        if (StringUtil.isNotNull(avatar)) {
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, holder.im_head);
            holder.im_head.setVisibility(View.VISIBLE);
        } else {
            holder.im_head.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(seat)) {
            holder.im_seat.setVisibility(View.GONE);
        } else {
            holder.im_seat.setVisibility(View.VISIBLE);
            // The seat image loads with R.drawable.ic_null as its placeholder.
            LXUtils.setImage(context, seat, R.drawable.ic_null, holder.im_seat);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.im_head)
        ImageView im_head;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;

        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        public ViewHolder(View view) {
            // Fills the @BindView fields from the row's view through the generated binding class.
            ButterKnife.bind(this, view);
        }
    }

}
