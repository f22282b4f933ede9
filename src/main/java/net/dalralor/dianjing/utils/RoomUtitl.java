/*
 * Builds room-screen UI pieces from server JSON: it shows up to four queue avatars, produces the
 * tab list for the room list, maps a room type and a clicked view id to a ranking key, and fills
 * one ranking-header slot. setRankingHeader branches on the rankType values gift, charm, reward
 * and week, and getRankingKey can return the first three of these. The class keeps no state apart
 * from the lazily created shared instance that get() returns.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;

public class RoomUtitl {

    /**
     * Assigned only inside get(), on its first call.
     */
    private static RoomUtitl instance;

    /**
     * Checks for null once outside the class lock and again inside it, so only the first call
     * constructs the object.
     */
    public static RoomUtitl get() {
        if (instance == null){
            synchronized (RoomUtitl.class){
                if (instance == null){
                    instance = new RoomUtitl();
                }
            }
        }
        return instance;
    }

    /**
     * 麦序头像
     */
    public void setHeaderView(Context context, ImageView iv_avator1, ImageView iv_avator2, ImageView iv_avator3, ImageView iv_avator4, JSONArray mUserArrayQueue) {
        // All four avatars are hidden first, so slots left over from a longer earlier queue
        // disappear. Slot n is then shown only when the queue has at least n entries. Example: a
        // queue of 2 shows avatars 1 and 2 and leaves 3 and 4 gone. Null image views are skipped,
        // but mUserArrayQueue itself must not be null because size() is called on it.
        if (iv_avator1 != null) iv_avator1.setVisibility(View.GONE);
        if (iv_avator2 != null) iv_avator2.setVisibility(View.GONE);
        if (iv_avator3 != null) iv_avator3.setVisibility(View.GONE);
        if (iv_avator4 != null) iv_avator4.setVisibility(View.GONE);
        if (mUserArrayQueue.size() >= 1 && iv_avator1 != null) {
            iv_avator1.setVisibility(View.VISIBLE);
            // Each queue entry is read by index as the image string, with ic_register_man passed
            // as the default image.
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(mUserArrayQueue, 0), R.mipmap.ic_register_man, iv_avator1);
        }
        if (mUserArrayQueue.size() >= 2 && iv_avator2 != null) {
            iv_avator2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(mUserArrayQueue, 1), R.mipmap.ic_register_man, iv_avator2);
        }
        if (mUserArrayQueue.size() >= 3 && iv_avator3 != null) {
            iv_avator3.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(mUserArrayQueue, 2), R.mipmap.ic_register_man, iv_avator3);
        }
        if (mUserArrayQueue.size() >= 4 && iv_avator4 != null) {
            iv_avator4.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(mUserArrayQueue, 3), R.mipmap.ic_register_man, iv_avator4);
        }
    }

    /**
     * Returns the tab descriptors in order. The "my" tab comes first only when is_tab_mine is
     * exactly "Y", which gives three items; otherwise there are two, history and then collection.
     * A null argument counts as not "Y".
     */
    public JSONArray setRoomTebView(String is_tab_mine) {
        JSONArray data = new JSONArray();
        if ("Y".equals(is_tab_mine)){
            JSONObject item1 = new JSONObject();
            item1.put("type", "my");
            item1.put("title", "我的房间");
            data.add(item1);
        }
        JSONObject item2 = new JSONObject();
        item2.put("type", "history");
        item2.put("title", "最近访问");
        data.add(item2);
        JSONObject item3 = new JSONObject();
        item3.put("type", "collection");
        item3.put("title", "我的收藏");
        data.add(item3);
        return data;
    }

    /**
     * The two ids in each pair select the same list. Example: type "home_room" with
     * ll_second_list1 gives "reward", and any id other than the first or second pair gives "gift".
     * For "fm_room", the first pair gives "guard" and every other id gives "star". An unknown type
     * returns the empty string.
     */
    public String getRankingKey(String type, int id) {
        String key = "";
        if ("home_room".equals(type)) {
            if (id == R.id.ll_first_list || id == R.id.ll_first_list1) {
                key = "charm";
            } else if (id == R.id.ll_second_list || id == R.id.ll_second_list1) {
                key = "reward";
            } else {
                key = "gift";
            }
        } else if ("fm_room".equals(type)) {
            if (id == R.id.ll_first_list || id == R.id.ll_first_list1) {
                key = "guard";
            } else {
                key = "star";
            }
        }
        Logs.e("type = " + type + ", key = " + key);
        return key;
    }

    /**
     * A non-zero account_id fills the slot from the entry, and 0 takes the empty-slot branch.
     * isFirst only adds the colour styling applied at the end of each branch.
     */
    public void setRankingHeader(Context mContext, String rankType, JSONObject object, LinearLayout ll_ml_bd, TextView chat_room_nick, ImageView chat_room_head, TextView chat_room_sx, ImageView chat_room_noble, FrameLayout chat_room_vip, ImageView chat_room_vip_thumb, TextView chat_room_vip_text, boolean isFirst) {
        int account_id = JsonUtils.getJsonInteger(object, "account_id");
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String sum = JsonUtils.getJsonString(object, "value");
        String sum_desc = JsonUtils.getJsonString(object, "value__desc");
        String noble_thumb = JsonUtils.getJsonString(object, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(object, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(object, "vip_badge");
        JSONArray privilegeArray = JsonUtils.getJsonArray(object, "privilege");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        if (account_id != 0) {
            chat_room_nick.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(mContext, avatar, R.mipmap.ic_register_man, chat_room_head);
            chat_room_nick.setText(nickname);
            // The badge row is shown when either thumbnail exists, and each icon inside it is then
            // toggled on its own. For example, an entry with only vip_thumb shows the vip frame
            // without the noble icon.
            if (StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb)) {
                ll_ml_bd.setVisibility(View.VISIBLE);
                chat_room_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
                chat_room_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
                LXUtils.setImage(mContext, noble_thumb, R.drawable.ic_null, chat_room_noble);
                LXUtils.setImage(mContext, vip_thumb, R.drawable.ic_null, chat_room_vip_thumb);
                chat_room_vip_text.setText(vip_badge);
            } else {
                ll_ml_bd.setVisibility(View.GONE);
            }
            // The value line is hidden for an empty nickname or either of the two listed
            // placeholder nicknames. Gift shows value__desc unchanged, while charm, reward and
            // week put a label in front of the raw value. Any other rankType, such as guard or
            // star, leaves the view's earlier text in place.
            if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
                chat_room_sx.setVisibility(View.GONE);
            } else {
                chat_room_sx.setVisibility(View.VISIBLE);
                if ("gift".equals(rankType)) {
                    chat_room_sx.setText(sum_desc);
                } else if ("charm".equals(rankType)) {
                    chat_room_sx.setText("魅力值：" + sum);
                } else if ("reward".equals(rankType)) {
                    chat_room_sx.setText("威望值：" + sum);
                } else if ("week".equals(rankType)) {
                    chat_room_sx.setText("积分：" + sum);
                    if (isFirst) chat_room_sx.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                }
            }
            // Only when isFirst is true does the nickname get rainbow colouring from the privilege
            // array. This is skipped when the nickname is empty or one of three placeholder names,
            // which then get plain color1. The value line turns red for charm and blue for every
            // other type.
            if (isFirst) {
                if (StringUtil.isNotNull(nickname) && !"暂无".equals(nickname) && !"榜上无人".equals(nickname) && !"神秘人".equals(nickname)) {
                    LXUtils.setRainbow(mContext, chat_room_nick, R.color.color1, privilegeArray);
                } else {
                    LXUtils.setTextColor(mContext, chat_room_nick, R.color.color1);
                }
                if ("charm".equals(rankType)) {
                    LXUtils.setTextColor(mContext, chat_room_sx, R.color.color_red);
                } else {
                    LXUtils.setTextColor(mContext, chat_room_sx, R.color.color_blue);
                }
            }
        } else {
            // In the empty slot the nickname stays visible with placeholder text, the badge row
            // and value line are hidden, and the head shows the ic_null_avatar drawable.
            chat_room_nick.setVisibility(View.VISIBLE);
            ll_ml_bd.setVisibility(View.GONE);
            chat_room_sx.setVisibility(View.GONE);
            LXUtils.setImageCircle(mContext, R.drawable.ic_null_avatar, chat_room_head);
            chat_room_nick.setText("榜上无人");
            if (isFirst)
                LXUtils.setTextColor(mContext, chat_room_nick, R.color.color1);
        }
    }
}
