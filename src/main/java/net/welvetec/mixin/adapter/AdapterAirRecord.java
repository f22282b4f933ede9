/*
 * Turns a JSONArray of airdrop records into rows of the luck-ranking layout. getView reuses a
 * recycled row's ViewHolder, reads one JSON object per position, and packs its fields into an
 * InfoLuckRanking bean. That bean feeds the row's texts and images and is also captured for the
 * avatar click. The listener is read when the click happens, not when the row is bound, so
 * setInterfaceListener works whether it is called before or after the list is shown.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoLuckRanking;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 空投记录：ListView adapter over the records of the super airdrop. Rows use the luck-ranking row
 * in the blue airdrop style; avatar taps go to the listener.
 */
public class AdapterAirRecord extends BaseAdapter {

    /**
     * A null array is shown as an empty list, because getCount returns 0.
     */
    private JSONArray lists;
    private Context context;
    /**
     * May stay null; avatar taps are then ignored.
     */
    private OnInterfaceListener listener;

    public AdapterAirRecord(JSONArray lists, Context context) {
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
        // Inflates and tags a holder only for a new row; recycled rows reuse the holder stored in
        // their tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_luckranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = JsonUtils.getJsonObject(lists, position);
        // Built like a luck-ranking entry, so the listener gets the same bean as the ranking list.
        final InfoLuckRanking info = new InfoLuckRanking.Builder()
                .account_id(JsonUtils.getJsonInteger(object, "account_id"))
                .avatar(JsonUtils.getJsonString(object, "avatar"))
                .nickname(JsonUtils.getJsonString(object, "nickname"))
                .message(JsonUtils.getJsonString(object, "message"))
                .thumb(JsonUtils.getJsonString(object, "thumb"))
                .user_privilege(JsonUtils.getJsonArray(JsonUtils.getJsonObject(object, "user_level_info"), "privilege"))
                .created_at(JsonUtils.getJsonString(object, "created_at"))
                .build();

        // Set on every bind, because the same layout is shared with other lists that do not use
        // the blue airdrop background.
        holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_blue_air_bg));
        // Loads the avatar cropped to a circle, with the male avatar mipmap as the placeholder.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(info.avatar, 44, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        // The click listener is replaced on every bind, so a recycled row reports the bean of its
        // current position, not the one it showed before.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserInfo(info);
                }
            }
        });
        holder.tv_nickname.setText(info.nickname);
        // The nickname starts from white on the blue background; setRainbow is handed the
        // privilege array taken from user_level_info.
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, info.user_privilege);
        // A record has no receiver.
        holder.tv_by.setVisibility(View.GONE);
        holder.tv_to_nickname.setVisibility(View.GONE);
        holder.tv_content.setText(info.message);
        holder.tv_content.setTextColor(context.getResources().getColor(R.color.color_blue_ari_1));
        // A time that friendly_time turns into an empty result hides the view. Both branches set
        // the visibility, because a recycled row may still be hidden from an earlier position.
        String created_at = DateUtil.friendly_time(info.created_at);
        if (StringUtil.isNull(created_at)) {
            holder.tv_created_at.setVisibility(View.GONE);
        } else {
            holder.tv_created_at.setVisibility(View.VISIBLE);
            holder.tv_created_at.setText(created_at);
        }
        // Shows the record's thumb as the goods picture at the same converted size as the avatar.
        LXUtils.setImage(context, LXUtils.convertUrl(info.thumb, 44, true), holder.iv_goods);
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding does not look them up again; it is stored in
     * the row's tag.
     */
    class ViewHolder {
        LinearLayout ll_item;
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_by;
        TextView tv_to_nickname;
        TextView tv_content;
        TextView tv_created_at;
        ImageView iv_goods;

        public ViewHolder(View view) {
            ll_item = view.findViewById(R.id.ll_item);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_by = view.findViewById(R.id.tv_by);
            tv_to_nickname = view.findViewById(R.id.tv_to_nickname);
            tv_content = view.findViewById(R.id.tv_content);
            tv_created_at = view.findViewById(R.id.tv_created_at);
            iv_goods = view.findViewById(R.id.iv_goods);
        }
    }

    /**
     * Can be called at any time, since each click reads the field anew.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        /**
         * 用户个人信息
         */
        void onUserInfo(InfoLuckRanking info);
    }
}
