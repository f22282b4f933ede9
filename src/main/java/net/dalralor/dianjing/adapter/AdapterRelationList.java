/*
 * Fills list rows for a JSONArray of user objects, reusing inflated rows through a ViewHolder
 * stored in each row's tag. getView writes the nickname, signature, avatar, seat and privilege
 * fields for every row. The type string given at construction then decides which extra parts show.
 * "shop" hides the city/status block and the official and VIP badges, other types fill them from
 * the item, and "relation" can also show a voice-room entry. setData and setKeyword replace state
 * and call notifyDataSetChanged. Clicks go to the one OnInterfaceListener, if one is set.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;

public class AdapterRelationList extends BaseAdapter {
    /**
     * Search text; when it is non-empty, each nickname goes through MatcherUtils with the red
     * colour.
     */
    private String keyword;
    private JSONArray lists;
    private Context context;
    private OnInterfaceListener listener;
    /**
     * Starts as empty text, which takes the same paths as any type other than "shop" or
     * "relation".
     */
    private String type = "";

    public AdapterRelationList(JSONArray lists, Context context) {
        // Keeps a clone rather than the caller's reference; calling clone means a null argument
        // fails here.
        this.lists = (JSONArray) lists.clone();
        this.context = context;
    }

    public AdapterRelationList(JSONArray lists, Context context, String type) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        this.type = type;
    }

    /**
     * Swaps in a clone of the new array, and visible rows are rebuilt through
     * notifyDataSetChanged.
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override

    public int getCount() {
        if (lists != null) return lists.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final net.dalralor.dianjing.adapter.AdapterRelationList.ViewHolder holder;
        // A new row inflates item_layout_relation and keeps its holder in the tag. A recycled
        // convertView hands that holder back, so anything set below for one item stays until
        // another branch overwrites it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_relation, viewGroup, false);
            holder = new net.dalralor.dianjing.adapter.AdapterRelationList.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (net.dalralor.dianjing.adapter.AdapterRelationList.ViewHolder) convertView.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists, i);
        String nickName = JsonUtils.getJsonString(item, "nickname");
        String signature = JsonUtils.getJsonString(item, "signature");
        String head_pic = JsonUtils.getJsonString(item, "avatar");

        String seatThumb = JsonUtils.getJsonString(item, "seat");
        JSONArray priArr = JsonUtils.getJsonArray(item, "privilege");
        // setRainbow gets the privilege array and color1 before the name text is set on the same
        // view.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color1, priArr);
        if (StringUtil.isNotNull(keyword))
            holder.tv_name.setText(MatcherUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_red), nickName, keyword));
        else
            holder.tv_name.setText(nickName);
        // An empty or missing signature shows a fixed placeholder sentence.
        if (StringUtil.isNull(signature)) {
            holder.tv_signature.setText("这个人很懒，什么都没留下！");
        } else {
            holder.tv_signature.setText(signature);
        }

        LXUtils.setImageCircle(context, head_pic, R.mipmap.ic_register_man, holder.im_head_pic);
        LXUtils.setImage(context, seatThumb, R.drawable.ic_null, holder.iv_seat_thumb);
        // "shop" rows never read address, status, in_room or room_id.
        if ("shop".equals(type)) {
            holder.view_layout.setVisibility(View.GONE);
        } else {
            String city = JsonUtils.getJsonString(item, "address");
            String status = JsonUtils.getJsonString(item, "status");
            String inRoom = JsonUtils.getJsonString(item, "in_room", "N");
            final int roomId = JsonUtils.getJsonInteger(item, "room_id");
            // The block shows only when both values are non-empty; for example, address "X" with
            // an empty status hides it. The text is written in either case.
            if (StringUtil.isNull(city) || StringUtil.isNull(status)) {
                holder.view_layout.setVisibility(View.GONE);
            } else
                holder.view_layout.setVisibility(View.VISIBLE);
            holder.tv_city.setText(city);
            holder.tv_status.setText(status);
            // The chat row appears only for type "relation" with in_room exactly "Y"; any other
            // value hides it.
            if ("relation".equals(type) && StringUtil.isNotNull(inRoom) && "Y".equals(inRoom)) {
                holder.ll_chat.setVisibility(View.VISIBLE);
                holder.ll_voice_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The room id is sent as text, so room_id 12 gives "12". listener is
                            // read at click time, so a listener set after binding still receives
                            // the call.
                            listener.onRoomInfo(roomId + "");
                        }
                    }
                });
                LXUtils.setImage(context, R.drawable.ic_voice_right1, holder.im_wave);
                holder.tvVoiceChat.setText(JsonUtils.getJsonString(item, "room_title"));
            } else {
                holder.ll_chat.setVisibility(View.GONE);
            }
        }

        // A fresh listener is set on every bind so the captured i matches the item now shown in
        // this recycled row.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
        setBadge(context, holder, item);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.iv_seat_thumb)
        ImageView iv_seat_thumb;
        @BindView(R.id.tv_signature)
        TextView tv_signature;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.view_layout)
        View view_layout;
        @BindView(R.id.tv_city)
        TextView tv_city;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.ll_chat)
        LinearLayout ll_chat;
        @BindView(R.id.ll_voice_chat)
        LinearLayout ll_voice_chat;
        @BindView(R.id.tvVoiceChat)
        MarqueeTextView tvVoiceChat;
        @BindView(R.id.im_wave)
        ImageView im_wave;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both branches read "sex" and "age", converting the age text with LXUtils.getInteger and 0 as
     * its second argument. Shop rows hide the official and VIP views. Other rows pass
     * is_authority, vip_thumb and vip_badge to ViewUtils.
     */
    private void setBadge(Context context, net.dalralor.dianjing.adapter.AdapterRelationList.ViewHolder holder, JSONObject item) {
        if ("shop".equals(type)) {
            ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, JsonUtils.getJsonString(item, "sex"), LXUtils.getInteger(JsonUtils.getJsonString(item, "age"), 0));
            holder.iv_official.setVisibility(View.GONE);
            holder.ll_vip.setVisibility(View.GONE);
        } else {
            ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, JsonUtils.getJsonString(item, "sex"), LXUtils.getInteger(JsonUtils.getJsonString(item, "age"), 0));
            String isAuthority = JsonUtils.getJsonString(item, "is_authority", "N");
            ViewUtils.checkOfficial(holder.iv_official, isAuthority);
            String vip_thumb = JsonUtils.getJsonString(item, "vip_thumb");
            String vip_badge = JsonUtils.getJsonString(item, "vip_badge");
            ViewUtils.checkVip(context, holder.ll_vip, holder.iv_vip, holder.tv_vip, vip_thumb, vip_badge);
        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks because each click handler checks
     * for it.
     */
    public void setInterfaceListener(OnInterfaceListener Listener) {
        this.listener = Listener;
    }

    /**
     * onItemClick receives the row position; onRoomInfo receives the room id as a string.
     */
    public interface OnInterfaceListener {
        void onItemClick(int position);

        void onRoomInfo(String position);
    }
}
