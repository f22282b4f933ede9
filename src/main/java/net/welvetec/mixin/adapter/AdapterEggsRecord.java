/*
 * Fills a golden-egg history list from a JSONArray, reusing the luck-ranking row layout. Unlike
 * the airdrop adapter, it reads each field straight from the JSON object, builds no bean and has
 * no click listener. So rows here are display only.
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
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 砸金蛋历史记录：one row per prize of the user's own golden-egg record, on the luck-ranking row.
 */
public class AdapterEggsRecord extends BaseAdapter {

    private JSONArray lists;
    private Context context;

    public AdapterEggsRecord(JSONArray lists, Context context) {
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
        ViewHolder holder;
        // Uses the ViewHolder pattern: the view lookups run once per inflated row, and recycled
        // rows take the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_luckranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = JsonUtils.getJsonObject(lists, position);
        // Loads the avatar cropped to a circle, with the male avatar mipmap shown until it loads
        // or when it fails.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(object, "avatar"), 44, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        holder.tv_nickname.setText(JsonUtils.getJsonString(object, "nickname"));
        // Starts from the normal text color instead of white, since this list does not set the
        // blue airdrop background. The privilege array comes from the nested user_level_info
        // object.
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, JsonUtils.getJsonArray(JsonUtils.getJsonObject(object, "user_level_info"), "privilege"));
        // The by and to-nickname fields of the shared layout are hidden, because a record has no
        // receiver.
        holder.tv_by.setVisibility(View.GONE);
        holder.tv_to_nickname.setVisibility(View.GONE);
        holder.tv_content.setText(JsonUtils.getJsonString(object, "message"));
        // An empty friendly time hides the view. Both branches set the visibility, so a recycled
        // row that was hidden shows its time again.
        String created_at = DateUtil.friendly_time(JsonUtils.getJsonString(object, "created_at"));
        if (StringUtil.isNull(created_at)) {
            holder.tv_created_at.setVisibility(View.GONE);
        } else {
            holder.tv_created_at.setVisibility(View.VISIBLE);
            holder.tv_created_at.setText(created_at);
        }
        // The prize thumb is loaded with no placeholder argument, unlike the avatar.
        LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(object, "thumb"), 44, true), holder.iv_goods);
        return convertView;
    }

    /**
     * Holds the child views of one luck-ranking row; it is created once per inflated view and kept
     * in its tag.
     */
    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_by;
        TextView tv_to_nickname;
        TextView tv_content;
        TextView tv_created_at;
        ImageView iv_goods;

        public ViewHolder(View view) {
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_by = view.findViewById(R.id.tv_by);
            tv_to_nickname = view.findViewById(R.id.tv_to_nickname);
            tv_content = view.findViewById(R.id.tv_content);
            tv_created_at = view.findViewById(R.id.tv_created_at);
            iv_goods = view.findViewById(R.id.iv_goods);
        }
    }
}
