/*
 * Shows the seats of a chat-room car from a JSON array, one row per entry, reusing rows through a
 * ViewHolder whose fields ButterKnife binds. The first row gets the player1 background and yellow
 * name colour; all later rows get player2 and brown. An entry whose account_id reads as 0 is shown
 * as an open seat with a fixed prompt instead of a nickname. Avatar and seat images are hidden
 * when their URL is empty.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterChatRoomCarSequence extends BaseAdapter {
    private Activity context;
    private JSONArray lists;
    /**
     * Overwritten with row 0's account_id each time position 0 is bound; stays 0 until then.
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
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (lists != null) {
            return lists.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only for new rows; the holder binds its fields once and is then
        // fetched back from the tag on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_car_place, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject json = JsonUtils.getJsonObject(lists, position);
        // Both branches set the background, so a recycled view that last showed row 0 does not
        // keep the player1 background.
        if (position == 0) {
            holder.rl_item.setBackgroundResource(R.mipmap.ic_chat_car_player1_bg);
            first_account_id = JsonUtils.getJsonInteger(json, "account_id");
        } else {
            holder.rl_item.setBackgroundResource(R.mipmap.ic_chat_car_player2_bg);
        }
        String nickname = JsonUtils.getJsonString(json, "nickname");
        String avatar = JsonUtils.getJsonString(json, "avatar");
        String seat = JsonUtils.getJsonString(json, "seat");
        // A zero account_id means an empty seat: the prompt text is set in the row's colour,
        // without the privilege styling that occupied seats get through setRainbow.
        if (JsonUtils.getJsonInteger(json, "account_id") != 0) {
            holder.tv_nickname.setText(nickname);
            if (position == 0) {
                LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_yellow_car, JsonUtils.getJsonArray(json, "privilege"));
            } else {
                LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_brown_car, JsonUtils.getJsonArray(json, "privilege"));
            }
        } else {
            holder.tv_nickname.setText("点击上车");
            if (position == 0) {
                holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_yellow_car));
            } else {
                holder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_brown_car));
            }
        }
        if (StringUtil.isNotNull(avatar)) {
            // The avatar is requested at size 32, and the seat image at size 44 below, with
            // ic_null as its placeholder.
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 32,true), R.mipmap.ic_register_avatar_male_s, holder.im_head);
            holder.im_head.setVisibility(View.VISIBLE);
        } else {
            holder.im_head.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(seat)) {
            holder.im_seat.setVisibility(View.GONE);
        } else {
            holder.im_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(seat, 44,true), R.drawable.ic_null, holder.im_seat);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.im_head)
        ImageView im_head;
        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
