/*
 * Builds lists of GiftUtils.User entries from room JSON. The list holds the host from waitObj,
 * then each seated user from the wheats array, with labels chosen by mode, host type and seat
 * sequence. The two getWheatList overloads differ in how they compute the final boolean of each
 * entry. The second overload falls back to a single entry for the current user when isInSequence
 * finds them neither host nor seated. getWheatSingleList builds a one-entry host list. Instances
 * come from the lazily created singleton returned by get().
 */
package net.dalralor.dianjing.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RewardUtils {

    private static RewardUtils instance;

    private RewardUtils() {
    }

    public static RewardUtils get() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {//懒汉式
            synchronized (RewardUtils.class) {
                if (instance == null) {
                    instance = new RewardUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 获取麦上用户列表
     */
    public List<GiftUtils.User> getWheatList(String mode, JSONObject waitObj, JSONArray wheats, int userId) {
        List<GiftUtils.User> users = new ArrayList<>();
        if (waitObj == null || wheats == null) {
            return users;
        }
        // Filled by position i, but read back at nums[sequence - 1]. An entry gets its own label
        // only when sequence equals i + 1 (index 0 with sequence 1 reads nums[0]). A sequence
        // above wheats.size() throws ArrayIndexOutOfBoundsException.
        String[] nums = new String[wheats.size()];

        //房主信息
        int accountId = JsonUtils.getJsonInteger(waitObj, "account_id");
        // A host account id of 0 adds no host entry; seated users are still listed.
        if (accountId != 0) {
            String avatar = JsonUtils.getJsonString(waitObj, "avatar");
            String userName = JsonUtils.getJsonString(waitObj, "user_nickname");
            String type = JsonUtils.getJsonString(waitObj, "type");

            // In fm mode the host always gets the fixed host label and a true flag. Otherwise the
            // label depends on whether type is "owner", and the flag is true when the host is not
            // userId.
            if ("fm".equals(mode)) {
                users.add(new GiftUtils.User(accountId + "", avatar, userName, "主持", true));
            } else {
                if ("owner".equals(type)) {
                    type = "房主";
                } else {
                    type = "主持";
                }

                GiftUtils.User user = new GiftUtils.User(accountId + "", avatar, userName, type, userId != accountId);
                users.add(user);
            }

        }

        //麦上用户信息
        for (int i = 0; i < wheats.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(wheats, i);
            int id = JsonUtils.getJsonInteger(jsonObject, "account_id");
            String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
            String userName = JsonUtils.getJsonString(jsonObject, "user_nickname");
            int num = JsonUtils.getJsonInteger(jsonObject, "sequence");
            // In game mode every seat gets the same fixed label. Other modes use
            // NumberUtils.toChinese of the sequence followed by a fixed suffix.
            if ("game".equals(mode)) {
                nums[i] = "嘉宾";
            } else {
                nums[i] = NumberUtils.toChinese(num, false) + "麦";
            }
            // The label is stored before this skip, so empty seats (id 0) still fill their nums
            // slot for later entries. Skipping sequence 0 also keeps --num from reaching index -1.
            if (id == 0 || num == 0) {
                continue;
            }
            if ("fm".equals(mode)) {
                users.add(new GiftUtils.User(id + "", avatar, userName, nums[--num], false));
            } else {
                GiftUtils.User user = new GiftUtils.User(id + "", avatar, userName, nums[--num], userId != id);
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Unlike the int overload, each flag here is true when the entry is the current user.
     * userIdStr must be non-null because equals is called on it.
     */
    public List<GiftUtils.User> getWheatList(String mode, JSONObject waitObj, JSONArray wheats, String userIdStr, String miccount, String nickName) {
        List<GiftUtils.User> users = new ArrayList<>();
        if (waitObj == null || wheats == null) {
            return users;
        }

        //房主信息
        int accountId = JsonUtils.getJsonInteger(waitObj, "account_id");
        // When the current user is neither host nor seated, the result is one entry built from
        // userIdStr, miccount and nickName, with an empty label and a true flag.
        if (isInSequence(accountId, wheats, userIdStr)) {
            String[] nums = new String[wheats.size()];
            if (accountId != 0) {
                String avatar = JsonUtils.getJsonString(waitObj, "avatar");
                String userName = JsonUtils.getJsonString(waitObj, "user_nickname");
                String type = JsonUtils.getJsonString(waitObj, "type");
                if ("fm".equals(mode)) {
                    users.add(new GiftUtils.User(accountId + "", avatar, userName, "主持", true));
                } else {
                    if ("owner".equals(type)) {
                        type = "房主";
                    } else {
                        type = "主持";
                    }
                    GiftUtils.User user = new GiftUtils.User(accountId + "", avatar, userName, type, userIdStr.equals(String.valueOf(accountId)));
                    users.add(user);
                }

            }

            //麦上用户信息
            for (int i = 0; i < wheats.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(wheats, i);
                int id = JsonUtils.getJsonInteger(jsonObject, "account_id");
                String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
                String userName = JsonUtils.getJsonString(jsonObject, "user_nickname");
                int num = JsonUtils.getJsonInteger(jsonObject, "sequence");
                if ("game".equals(mode)) {
                    nums[i] = "嘉宾";
                } else {
                    nums[i] = NumberUtils.toChinese(num, false) + "麦";
                }
                if (id == 0 || num == 0) {
                    continue;
                }
                if ("fm".equals(mode)) {
                    users.add(new GiftUtils.User(id + "", avatar, userName, nums[--num], false));
                } else {
                    GiftUtils.User user = new GiftUtils.User(id + "", avatar, userName, nums[--num], userIdStr.equals(String.valueOf(id)));
                    users.add(user);
                }
            }
        } else {

            users.add(new GiftUtils.User(userIdStr, miccount, nickName, "", true));

        }
        return users;
    }


    public List<GiftUtils.User> getWheatSingleList(String currentId, String avatar, String nickname) {
        List<GiftUtils.User> users = new ArrayList<>();
        // Returns an empty list for an id that StringUtil counts as empty, or for "0"; otherwise
        // it returns one host-labelled entry.
        if (!StringUtil.isNotNull(currentId) || "0".equals(currentId)) {
            return users;
        }
        users.add(new GiftUtils.User(currentId, avatar, nickname, "主持", true));
        return users;
    }

    public boolean isInSequence(int accountId, JSONArray sequence, String currentId) {
        // The host id counts as a match before the seats are scanned. Matching compares strings,
        // so "07" does not match account 7.
        if (currentId.equals(String.valueOf(accountId))) {
            return true;
        }
        if (sequence == null || sequence.size() == 0) {
            return false;
        }
        for (int i = 0; i < sequence.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(sequence, i);
            int accId = JsonUtils.getJsonInteger(jsonObject, "account_id");
            if (currentId.equals(String.valueOf(accId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前用户是否在麦上
     */
    public boolean isInSequence(JSONArray sequence, String currentId) {
        // Same seat scan without the host check; a null currentId throws NullPointerException once
        // any entry is scanned.
        if (sequence == null || sequence.size() == 0) {
            return false;
        }
        for (int i = 0; i < sequence.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(sequence, i);
            int accId = JsonUtils.getJsonInteger(jsonObject, "account_id");
            if (currentId.equals(String.valueOf(accId))) {
                return true;
            }
        }
        return false;
    }


}
