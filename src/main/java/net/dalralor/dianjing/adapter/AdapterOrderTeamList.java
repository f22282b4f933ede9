/*
 * Fills one list row per team order in a JSON array, reusing rows through a ViewHolder kept in the
 * row tag. Each row shows the owner's avatar and nickname, status, amount, creation time and
 * title, read straight from the order object. It also shows up to four player avatars taken in
 * order from the user_pic array. The adapter has no selection or click state; all output comes
 * from the array and position.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterOrderTeamList extends BaseAdapter {
    /**
     * Team order objects; when null, getCount returns 0.
     */
    private JSONArray lists;
    private Context context;

    public AdapterOrderTeamList(JSONArray lists, Context context) {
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
        // The position doubles as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; a recycled row reuses the holder from its tag, so each view
        // below must be reset on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_order_list_team, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The object is read directly with getJSONObject and getString, without the JsonUtils
        // null-safe helpers used for user_pic.
        JSONObject jsonObject = lists.getJSONObject(position);
        LXUtils.setImageCircle(context, jsonObject.getString("owner_pic"), R.mipmap.ic_register_man, holder.im_head_pic);
        holder.tv_name.setText(jsonObject.getString("nickname"));

        // The privilege data for the name styling is taken from the order through
        // JsonUtils.get().getPrivilege.
        LXUtils.setRainbow(context,holder.tv_name,R.color.color1, JsonUtils.get().getPrivilege(jsonObject));

        holder.tv_order_statue.setText(jsonObject.getString("order_status__desc"));
        holder.tv_order_price.setText("" + jsonObject.getString("amount"));
        holder.tv_time.setText(jsonObject.getString("created_at"));
        holder.tv_game_service.setText(jsonObject.getString("title"));

        if("8.40".equals(jsonObject.getString("amount"))){
            Log.d("asd", "");
        }

        // The player slots are filled from left to right. With n avatar URLs, where n is 1 to 4,
        // the first n slots are shown and loaded in order and the rest are hidden. For example, 3
        // URLs show players 1 to 3 and hide player 4. Each element is turned into text with
        // toString before loading.
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "user_pic");
        if (jsonArray.size() == 4) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.VISIBLE);
            holder.im_player_4.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, jsonArray.get(0).toString(), R.mipmap.ic_register_man, holder.im_player_1);
            LXUtils.setImageCircle(context, jsonArray.get(1).toString(), R.mipmap.ic_register_man, holder.im_player_2);
            LXUtils.setImageCircle(context, jsonArray.get(2).toString(), R.mipmap.ic_register_man, holder.im_player_3);
            LXUtils.setImageCircle(context, jsonArray.get(3).toString(), R.mipmap.ic_register_man, holder.im_player_4);
        } else if (jsonArray.size() == 3) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.VISIBLE);
            holder.im_player_4.setVisibility(View.GONE);

            LXUtils.setImageCircle(context, jsonArray.get(0).toString(), R.mipmap.ic_register_man, holder.im_player_1);
            LXUtils.setImageCircle(context, jsonArray.get(1).toString(), R.mipmap.ic_register_man, holder.im_player_2);
            LXUtils.setImageCircle(context, jsonArray.get(2).toString(), R.mipmap.ic_register_man, holder.im_player_3);

        } else if (jsonArray.size() == 2) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.VISIBLE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);

            LXUtils.setImageCircle(context, jsonArray.get(0).toString(), R.mipmap.ic_register_man, holder.im_player_1);
            LXUtils.setImageCircle(context, jsonArray.get(1).toString(), R.mipmap.ic_register_man, holder.im_player_2);

        } else if (jsonArray.size() == 1) {
            holder.im_player_1.setVisibility(View.VISIBLE);
            holder.im_player_2.setVisibility(View.GONE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, jsonArray.get(0).toString(), R.mipmap.ic_register_man, holder.im_player_1);
        } else {
            holder.im_player_1.setVisibility(View.GONE);
            holder.im_player_2.setVisibility(View.GONE);
            holder.im_player_3.setVisibility(View.GONE);
            holder.im_player_4.setVisibility(View.GONE);
        }


        return convertView;
    }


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
