/*
 * Supplies one list row per order object in a JSON array, showing the owner avatar, nickname with
 * privilege styling, status, price, time, title and up to four player avatars. getView recycles
 * rows: a fresh row is inflated and given a ButterKnife-bound ViewHolder stored as the view's tag,
 * and a recycled row reuses that tag. On each call it reads the fields through JsonUtils and loads
 * images through LXUtils, resetting every field, so nothing from the row's previous item remains.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.util.Log;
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

public class AdapterOrderTeamList extends BaseAdapter {

    /**
     * The array passed to the constructor is kept as is, and getCount and getView read it on each
     * call.
     */
    private JSONArray lists;
    private Context context;

    public AdapterOrderTeamList(JSONArray list, Context context) {
        this.lists = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array is shown as an empty list.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the order object.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: only a brand-new row is inflated and bound, and its holder travels
        // with it as the tag.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row yet, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_order_list_team, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The object at this position supplies every field below, and the player pictures come
        // from its user_pic array.
        final JSONObject object = JsonUtils.getJsonObject(lists, position);
        final String headPic = JsonUtils.getJsonString(object, "owner_pic");
        final String name = JsonUtils.getJsonString(object, "nickname");
        final String orderStatue = JsonUtils.getJsonString(object, "order_status__desc");
        final String price = JsonUtils.getJsonString(object, "amount");
        final String time = JsonUtils.getJsonString(object, "created_at");
        final String title = JsonUtils.getJsonString(object, "title");
        final JSONArray privilegeArray = JsonUtils.getJsonArray(object, "privilege");
        final JSONArray playersArray = JsonUtils.getJsonArray(object, "user_pic");
        // The owner picture URL goes through LXUtils.convertUrl before circular loading, with
        // ic_register_avatar_male_s as the default image resource.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(headPic, 40, true), R.mipmap.ic_register_avatar_male_s, holder.im_head_pic);
        holder.tv_name.setText(name);
        // Applied after setText and given the privilege array and a base text color, so the
        // styling acts on the freshly set nickname.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, privilegeArray);
        holder.tv_order_statue.setText(orderStatue);
        holder.tv_order_price.setText(price + "");
        holder.tv_time.setText(time);
        holder.tv_game_service.setText(title);
        if (price.equals("8.40")) {
            Log.d("asd", "");
        }
        // The size of user_pic decides how many avatar slots show. For example, 3 pictures make
        // slots 1 to 3 visible and loaded and slot 4 GONE. Every branch sets all four slots
        // because the row may be recycled from one that showed more players. Any size other than 1
        // to 4, including 0 or 5, takes the last branch and hides all four slots.
        if (playersArray.size() == 4) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.VISIBLE);
            holder.im_player_4.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 0), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_1);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 1), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_2);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 2), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_3);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 3), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_4);
        } else if (playersArray.size() == 3) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.VISIBLE);
            holder.im_player_4.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 0), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_1);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 1), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_2);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 2), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_3);
        } else if (playersArray.size() == 2) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 0), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_1);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 1), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_2);
        } else if (playersArray.size() == 1) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.GONE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(playersArray, 0), 12, true), R.mipmap.ic_register_avatar_male_s, holder.im_player_1);
        } else {
            holder.im_player_1.setVisibility(View.GONE);
            holder.im_player_2.setVisibility(View.GONE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * ButterKnife fills these fields from the row view in the constructor, and the matching
     * binding class clears them on unbind.
     */
    class ViewHolder {
        @BindView(R.id.im_player_1)
        ImageView im_player_1;
        @BindView(R.id.im_player_2)
        ImageView im_player_2;
        @BindView(R.id.im_player_3)
        ImageView im_player_3;
        @BindView(R.id.im_player_4)
        ImageView im_player_4;
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.tv_order_statue)
        TextView tv_order_statue;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_game_service)
        TextView tv_game_service;
        @BindView(R.id.tv_order_price)
        TextView tv_order_price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
