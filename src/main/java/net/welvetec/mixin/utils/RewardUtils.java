/*
 * Holds app-wide gift data in a lazily created singleton and turns room data into lists of people
 * a user can pick. The list fields are synchronized wrappers that callers fill and read directly;
 * release stops each gift's countdown handler and empties most of them. The getWheatList variants
 * read a host record and a seat array through JsonUtils. They build one JSON object per person:
 * account_id as a string, avatar, nickname, a type label and a select flag that is false for the
 * caller's own account. isInSequence tells whether an account is the host or on a seat.
 */
package net.welvetec.mixin.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.widget.spinner.ItemSpinner;

public class RewardUtils {
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * built.
     */
    private static volatile RewardUtils instance;

    /**
     * Each single call on these wrappers is locked, but a run of calls such as size() then get(i)
     * is not atomic.
     */
    public List<InfoGift> gift_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> noble_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> supply_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> bags_lists = Collections.synchronizedList(new ArrayList<InfoGift>());

    public List<ItemSpinner> lists = Collections.synchronizedList(new ArrayList<ItemSpinner>());

    public JSONObject wealth;

    public int surplusSecond;

    public String show_first_charge = "";
    public String explain = "";

    private RewardUtils() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two threads from each creating one.
     */
    public static RewardUtils get() {
        if (instance == null) {
            synchronized (RewardUtils.class) {
                if (instance == null) {
                    instance = new RewardUtils();
                }
            }
        }
        return instance;
    }

    /**
     * For each gift with a countdown, the listener is detached and every pending handler callback
     * and message is removed before the references are dropped, so no queued countdown step runs
     * afterwards. noble_lists, surplusSecond, show_first_charge and explain are left as they are.
     */
    public void release() {
        for (int i = 0; i < gift_lists.size(); i++) {
            if (null != gift_lists.get(i).count_down) {
                gift_lists.get(i).setOnInterfaceListener(null);
                gift_lists.get(i).count_down.handler.removeCallbacksAndMessages(null);
                gift_lists.get(i).count_down.handler = null;
                gift_lists.get(i).count_down = null;
            }
        }

        gift_lists.clear();
        supply_lists.clear();
        bags_lists.clear();
        wealth = null;
        lists.clear();
    }

    /**
     * The result lists the host first, when wealth_my has a non-zero account_id, then each
     * occupied seat in seat_list order. A null wealth_my or seat_list gives an empty array.
     */
    public JSONArray getWheatList(String space_type, JSONObject wealth_my, JSONArray seat_list, int myAccountId) {
        JSONArray array = new JSONArray();

        if (null == wealth_my || null == seat_list) {
            return array;
        }

        int length = seat_list.size();

        // 麦位名称，按麦序 sequence 取用
        String type[] = new String[length];

        {
            // An account_id of 0 means no host, so no host entry is added.
            int account_id = JsonUtils.getJsonInteger(wealth_my, "account_id");
            if (0 != account_id) {
                String avatar = JsonUtils.getJsonString(wealth_my, "avatar");
                String user_nickname = JsonUtils.getJsonString(wealth_my, "user_nickname");
                String type_my = JsonUtils.getJsonString(wealth_my, "type");
                // In fm rooms the host label is always 主持; elsewhere it is 房主 when the host type
                // is owner and 主持 otherwise.
                if ("fm".equals(space_type)) {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", "主持");
                    item.put("select", true);

                    // 自己不可选
                    if (account_id != myAccountId) {
                        item.put("select", true);
                    } else {
                        item.put("select", false);
                    }

                    array.add(item);
                } else {
                    String str = "owner".equals(type_my) ? "房主" : "主持";
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", str);
                    if (account_id != myAccountId) {
                        item.put("select", true);
                    } else {
                        item.put("select", false);
                    }
                    array.add(item);
                }
            }
        }

        for (int i = 0; i < length; i++) {
            JSONObject seat = JsonUtils.getJsonObject(seat_list, i);

            int account_id = JsonUtils.getJsonInteger(seat, "account_id");
            String avatar = JsonUtils.getJsonString(seat, "avatar");
            String user_nickname = JsonUtils.getJsonString(seat, "user_nickname");
            int id = JsonUtils.getJsonInteger(seat, "sequence");

            // type[i] holds the label for seat i: 嘉宾 in game rooms, otherwise the
            // NumberUtils.toChinese text of its sequence followed by 麦.
            if ("game".equals(space_type)) {
                type[i] = "嘉宾";
            } else {
                type[i] = NumberUtils.toChinese(id, false) + "麦";
            }

            // Empty seats (account_id 0) and seats with sequence 0 are skipped; sequence 0 would
            // also index type[-1].
            if (0 != account_id && 0 != id) {
                if ("fm".equals(space_type)) {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    // The label is picked by sequence, not by loop index. With seats listed as
                    // sequences 1, 2, 3, the seat at i = 1 has sequence 2 and reads type[1], set
                    // just above. A sequence greater than the seat count throws
                    // ArrayIndexOutOfBoundsException.
                    item.put("type", type[id - 1]);

                    if (myAccountId == account_id) {
                        item.put("select", false);
                    } else {
                        item.put("select", true);
                    }
                    array.add(item);
                } else {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", type[id - 1]);
                    if (myAccountId == account_id) {
                        item.put("select", false);
                    } else {
                        item.put("select", true);
                    }
                    array.add(item);
                }
            }
        }

        return array;
    }

    /**
     * Same output shape as the other getWheatList, but the caller is matched by the string
     * my_account_id for the membership test and by myAccountId for the select flags.
     */
    public JSONArray getWheatList(String space_type, JSONObject wealth_my, JSONArray seat_list, String my_account_id, String my_avatar, String my_user_nickname, int myAccountId) {
        JSONArray array = new JSONArray();

        if (null == wealth_my || null == seat_list) {
            return array;
        }

        // isInSequence is true when this host id or any seat's account_id equals my_account_id; if
        // neither does, the result holds only the caller.
        int account_id = JsonUtils.getJsonInteger(wealth_my, "account_id");
        // 不在麦序上时，只添加自己
        if (!isInSequence(account_id, seat_list, my_account_id)) {
            // This lone entry uses the caller's own id, avatar and nickname, an empty type and
            // select true, whereas the caller's own seat below gets select false.
            JSONObject item = new JSONObject();
            item.put("account_id", my_account_id);
            item.put("avatar", my_avatar);
            item.put("nickname", my_user_nickname);
            item.put("type", "");
            item.put("select", true);
            array.add(item);
            return array;
        }

        int length = seat_list.size();

        String type[] = new String[length];

        {
            // Here the host entry is left out when the host is the caller, so select ends true in
            // both branches of this block.
            if (0 != account_id && account_id != myAccountId) {
                String avatar = JsonUtils.getJsonString(wealth_my, "avatar");
                String user_nickname = JsonUtils.getJsonString(wealth_my, "user_nickname");
                String type_my = JsonUtils.getJsonString(wealth_my, "type");
                if ("fm".equals(space_type)) {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", "主持");
                    item.put("select", true);

                    if (account_id != myAccountId) {
                        item.put("select", true);
                    } else {
                        item.put("select", false);
                    }

                    array.add(item);
                } else {
                    String str = "owner".equals(type_my) ? "房主" : "主持";
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", str);
                    if (account_id != myAccountId) {
                        item.put("select", true);
                    } else {
                        item.put("select", false);
                    }
                    array.add(item);
                }
            }
        }

        for (int i = 0; i < length; i++) {
            JSONObject seat = JsonUtils.getJsonObject(seat_list, i);

            int account_id_seat = JsonUtils.getJsonInteger(seat, "account_id");
            String avatar = JsonUtils.getJsonString(seat, "avatar");
            String user_nickname = JsonUtils.getJsonString(seat, "user_nickname");
            int id = JsonUtils.getJsonInteger(seat, "sequence");

            if ("game".equals(space_type)) {
                type[i] = "嘉宾";
            } else {
                type[i] = NumberUtils.toChinese(id, false) + "麦";
            }

            // Seats are filtered and labelled as in the other variant; select is false only for
            // the caller's own seat.
            if (0 != account_id_seat && 0 != id) {
                if ("fm".equals(space_type)) {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id_seat);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", type[id - 1]);

                    item.put("select", account_id_seat != myAccountId);
                    array.add(item);
                } else {
                    JSONObject item = new JSONObject();
                    item.put("account_id", "" + account_id_seat);
                    item.put("avatar", avatar);
                    item.put("nickname", user_nickname);
                    item.put("type", type[id - 1]);

                    item.put("select", account_id_seat != myAccountId);
                    array.add(item);
                }
            }
        }

        return array;
    }


    /**
     * Returns one entry for the caller, labelled 主持 with select true; an id that fails
     * StringUtil.isNotNull or equals "0" gives an empty array.
     */
    public JSONArray getWheatSingleList(String my_account_id, String my_avatar, String my_user_nickname) {
        JSONArray array = new JSONArray();

        if (StringUtil.isNotNull(my_account_id) && !"0".equals(my_account_id)) {
            JSONObject item = new JSONObject();
            item.put("account_id", my_account_id);
            item.put("avatar", my_avatar);
            item.put("nickname", my_user_nickname);
            item.put("type", "主持");
            item.put("select", true);
            array.add(item);
        }
        return array;
    }


    /**
     * Compares ids as text: host 12 matches "12" but not "012". my_account_id must be non-null,
     * since equals is called on it. The host check comes before the seat_list test, so a matching
     * host returns true even with no seats.
     */
    public boolean isInSequence(int account_id, JSONArray seat_list, String my_account_id) {

        if (my_account_id.equals(String.valueOf(account_id))) {
            return true;
        }

        if (null == seat_list || 0 == seat_list.size()) {
            return false;
        }

        int length = seat_list.size();
        for (int i = 0; i < length; i++) {
            JSONObject seat = JsonUtils.getJsonObject(seat_list, i);

            // Each seat's account_id is read as an int and turned into text before comparing, as
            // with the host check.
            if (my_account_id.equals(String.valueOf(JsonUtils.getJsonInteger(seat, "account_id")))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same seat scan without the host check; a null or empty seat_list gives false.
     */
    public boolean isInSequence(JSONArray seat_list, String my_account_id) {
        if (null == seat_list || 0 == seat_list.size()) {
            return false;
        }

        int length = seat_list.size();
        for (int i = 0; i < length; i++) {
            JSONObject seat = JsonUtils.getJsonObject(seat_list, i);

            if (my_account_id.equals(String.valueOf(JsonUtils.getJsonInteger(seat, "account_id")))) {
                return true;
            }
        }

        return false;
    }
}
