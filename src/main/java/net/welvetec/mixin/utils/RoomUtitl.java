/*
 * Builds view state for chat-room screens from fastjson data: up to four circular member avatars,
 * the room tab list, the ranking key for a tapped ranking control, and one header row of a ranking
 * list. The lazily created singleton holds no state, so each method works only from its arguments.
 * A key from getRankingKey is the kind of value setRankingHeader takes as ranking_key, which
 * decides how the value text is worded and coloured. Image loading and text colouring go through
 * LXUtils, and JSON reads go through JsonUtils.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;

public class RoomUtitl {

    private static RoomUtitl instance;

    /**
     * Creates the shared instance on first call; the second null check inside the lock stops two
     * threads that both passed the outer check from each building one.
     */
    public static RoomUtitl get() {
        if (instance == null) {
            synchronized (RoomUtitl.class) {
                if (instance == null) {
                    instance = new RoomUtitl();
                }
            }
        }
        return instance;
    }

    //设置头部视图
    public void setHeaderView(Context mContext, ImageView im_chat_header1, ImageView im_chat_header2,
                                    ImageView im_chat_header3, ImageView im_chat_header4, JSONArray list) {
        // All four slots are hidden first so that slots beyond the list size stay hidden when a
        // view is reused; e.g. a list of 2 shows slots 1 and 2 and leaves 3 and 4 gone. Null views
        // are skipped, but list itself must not be null.
        if (im_chat_header1 != null) im_chat_header1.setVisibility(View.GONE);
        if (im_chat_header2 != null) im_chat_header2.setVisibility(View.GONE);
        if (im_chat_header3 != null) im_chat_header3.setVisibility(View.GONE);
        if (im_chat_header4 != null) im_chat_header4.setVisibility(View.GONE);
        // The checks are cumulative, so item i always goes to slot i+1 and items past the fourth
        // are ignored.
        if (list.size() >= 1) {
            if (im_chat_header1 != null) {
                im_chat_header1.setVisibility(View.VISIBLE);
                String avatar = JsonUtils.getJsonString(list, 0);
                // Each entry is read as a plain string avatar URL, converted with size 60, and
                // drawn as a circle with the male register avatar as the fallback resource.
                LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 60, true),
                        R.mipmap.ic_register_avatar_male_s, im_chat_header1);
            }
        }
        if (list.size() >= 2) {
            if (im_chat_header2 != null) {
                im_chat_header2.setVisibility(View.VISIBLE);
                String avatar = JsonUtils.getJsonString(list, 1);
                LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 60, true),
                        R.mipmap.ic_register_avatar_male_s, im_chat_header2);
            }
        }
        if (list.size() >= 3) {
            if (im_chat_header3 != null) {
                im_chat_header3.setVisibility(View.VISIBLE);
                String avatar = JsonUtils.getJsonString(list, 2);
                LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 60, true),
                        R.mipmap.ic_register_avatar_male_s, im_chat_header3);
            }
        }
        if (list.size() >= 4) {
            if (im_chat_header4 != null) {
                im_chat_header4.setVisibility(View.VISIBLE);
                String avatar = JsonUtils.getJsonString(list, 3);
                LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 60, true),
                        R.mipmap.ic_register_avatar_male_s, im_chat_header4);
            }
        }
    }

    //设置房间的Tab列表
    public JSONArray setRoomTebView(String hasOwnRoom) {
        // The "my" tab is added first only when hasOwnRoom is exactly "Y"; history and collection
        // always follow, so the result has 3 entries for "Y" and 2 for anything else, null
        // included.
        JSONArray list = new JSONArray();
        if ("Y".equals(hasOwnRoom)) {
            JSONObject object = new JSONObject();
            object.put("type", "my");
            object.put("title", "我的房间");
            list.add(object);
        }
        JSONObject object = new JSONObject();
        object.put("type", "history");
        object.put("title", "最近访问");
        list.add(object);
        JSONObject object1 = new JSONObject();
        object1.put("type", "collection");
        object1.put("title", "我的收藏");
        list.add(object1);
        return list;
    }

    //获取排行榜的类型key
    public String getRankingKey(String room_type, int type) {
        // Any room_type other than home_room and fm_room returns this empty string.
        String ranking_key = "";
        if ("home_room".equals(room_type)) {
            // Either id of each paired layout maps to the same key; e.g. in a home_room
            // ll_second_list1 gives reward, and any id not in the first two pairs falls through to
            // gift.
            if (type == R.id.ll_first_list || type == R.id.ll_first_list1) {
                ranking_key = "charm";
            } else if (type == R.id.ll_second_list || type == R.id.ll_second_list1) {
                ranking_key = "reward";
            } else {
                ranking_key = "gift";
            }
        } else if ("fm_room".equals(room_type)) {
            // In an fm_room only the first pair gives guard; every other id, including the second
            // pair, gives star.
            if (type == R.id.ll_first_list || type == R.id.ll_first_list1) {
                ranking_key = "guard";
            } else {
                ranking_key = "star";
            }
        }
        return ranking_key;
    }

    /**
     * 设置排行榜头部视图
     *
     * @param room_type    房间类型
     * @param mContext     上下文
     * @param ranking_key  参数
     * @param ranking      用户的对象
     * @param ll_data      贵族和VIP的layout
     * @param tv_username  名称
     * @param im_header    头像
     * @param tv_value     数据
     * @param im_noble     贵族
     * @param fl_vip       VIP的layout
     * @param im_vip_level vip图片
     * @param tv_vip_level vip等级
     * @param isColorful   是否颜色划分
     */
    public void setRankingHeader(String room_type, Context mContext, String ranking_key, JSONObject ranking, LinearLayout ll_data, TextView tv_username,
                                 ImageView im_header, TextView tv_value, ImageView im_noble,
                                 FrameLayout fl_vip, ImageView im_vip_level, TextView tv_vip_level,
                                 boolean isColorful) {
        // color1 is the username colour used later only when isColorful is set: white for
        // chat_room_out rooms, the normal text colour otherwise.
        int color1 = "chat_room_out".equals(room_type) ? R.color.white : R.color.color_text_1;
        // An account_id of 0 marks an empty ranking slot and sends control to the placeholder
        // branch at the end.
        int account_id = JsonUtils.getJsonInteger(ranking, "account_id");
        String avatar = JsonUtils.getJsonString(ranking, "avatar");
        // The name is read from either key spelling, since ranking objects may use nick_name or
        // nickname.
        String nick_name = JsonUtils.getJsonString(ranking, new String[]{"nick_name", "nickname"});
        String value = JsonUtils.getJsonString(ranking, "value");
        String value__desc = JsonUtils.getJsonString(ranking, "value__desc");
        String noble_thumb = JsonUtils.getJsonString(ranking, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(ranking, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(ranking, "vip_badge");
        JSONArray privilege = JsonUtils.getJsonArray(ranking, "privilege");
        if (0 != account_id) {
            tv_username.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 60, true),
                    R.mipmap.ic_register_avatar_male_s, im_header);
            tv_username.setText(nick_name);
            // The badge row is hidden only when both thumbs are empty; otherwise each badge shows
            // only if its own thumb is set, though both images are still loaded with ic_null as
            // fallback.
            if (!StringUtil.isNotNull(noble_thumb) && !StringUtil.isNotNull(vip_thumb)) {
                ll_data.setVisibility(View.GONE);
            } else {
                ll_data.setVisibility(View.VISIBLE);
                im_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
                fl_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
                LXUtils.setImage(mContext, LXUtils.convertUrl(noble_thumb, 22, true), R.drawable.ic_null, im_noble);
                LXUtils.setImage(mContext, LXUtils.convertUrl(vip_thumb, 36, true), R.drawable.ic_null, im_vip_level);
                tv_vip_level.setText(vip_badge);
            }
            // A value is shown only for a real name, not the "none yet" or "no one on the list"
            // placeholders; keys with no branch here, such as guard or star, leave the text view
            // visible with whatever text it already had.
            if (!StringUtil.isNull(nick_name) && !"暂无".equals(nick_name) && !"榜上无人".equals(nick_name)) {
                tv_value.setVisibility(View.VISIBLE);
                if ("gift".equals(ranking_key)) {
                    tv_value.setText(value__desc);
                } else if ("charm".equals(ranking_key)) {
                    // Charm and reward values are hidden in chat_room_out rooms and prefixed with
                    // their label elsewhere, e.g. value "120" becomes the charm label followed by
                    // 120.
                    if ("chat_room_out".equals(room_type)) {
                        tv_value.setVisibility(View.GONE);
                    } else {
                        tv_value.setVisibility(View.VISIBLE);
                        tv_value.setText("魅力值：" + value);
                    }
                } else if ("reward".equals(ranking_key)) {
                    if ("chat_room_out".equals(room_type)) {
                        tv_value.setVisibility(View.GONE);
                    } else {
                        tv_value.setVisibility(View.VISIBLE);
                        tv_value.setText("威望值：" + value);
                    }
                } else if ("week".equals(ranking_key)) {
                    tv_value.setText("积分：" + value);
                } else if ("god_score".equals(ranking_key)) {
                    tv_value.setText(value);
                } else if ("love".equals(ranking_key)) {
                    tv_value.setText(value);
                    // Love values turn red even when isColorful is false; the colourful branch
                    // below sets the same red again.
                    LXUtils.setTextColor(mContext, tv_value, R.color.color_red);
                }
            } else {
                tv_value.setVisibility(View.GONE);
            }
            if (isColorful) {
                // Rainbow styling driven by the privilege array is applied only to real names;
                // placeholders and the "mystery person" name get plain color1.
                if (StringUtil.isNotNull(nick_name) && !"暂无".equals(nick_name) && !"榜上无人".equals(nick_name) && !"神秘人".equals(nick_name)) {
                    LXUtils.setRainbow(mContext, tv_username, color1, privilege);
                } else {
                    LXUtils.setTextColor(mContext, tv_username, color1);
                }
                // Charm and love values are red and every other key is blue, overriding the
                // earlier colour only in colourful mode.
                if ("charm".equals(ranking_key) || "love".equals(ranking_key)) {
                    LXUtils.setTextColor(mContext, tv_value, R.color.color_red);
                } else {
                    LXUtils.setTextColor(mContext, tv_value, R.color.color_blue);
                }
            }
        } else {
            // Empty slot: the badge row and value are hidden, the null avatar drawable is shown,
            // and the name becomes the "no one on the list" placeholder.
            tv_username.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            tv_value.setVisibility(View.GONE);
            LXUtils.setImageCircle(mContext, R.drawable.ic_null_avatar, im_header);
            tv_username.setText("榜上无人");
            if (isColorful) {
                LXUtils.setTextColor(mContext, tv_username, color1);
            }
        }
    }
}
