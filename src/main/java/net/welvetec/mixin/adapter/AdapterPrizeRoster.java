/*
 * Feeds a list of winners from a JSON array, each row with a round avatar and a nickname. The
 * avatar field goes through LXUtils.convertUrl with size 40 before LXUtils.setImageCircle loads
 * it. The nickname is coloured by LXUtils.setRainbow, which is given the normal text colour and
 * the entry's privilege array.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 中奖名单：one row per winner of a prize draw, with avatar and nickname.
 */
public class AdapterPrizeRoster extends BaseAdapter {

    private JSONArray lists;
    private Context context;

    public AdapterPrizeRoster(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_prize_roster, parent, false);
        }
        // No holder is cached on the row, so both views are looked up on every call, whether the
        // row is new or recycled.
        ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(item, "avatar"), 40, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
        tv_nickname.setText(JsonUtils.getJsonString(item, "nickname"));
        LXUtils.setRainbow(context, tv_nickname, R.color.color_text_1, JsonUtils.getJsonArray(item, "privilege"));
        return convertView;
    }
}
