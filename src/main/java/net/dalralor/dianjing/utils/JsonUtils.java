/*
 * Turns server JSON, parsed with fastjson, into the app's bean objects and lists. The static
 * getters at the top read one value by key or index. When the input is null, the key is missing,
 * the index is out of range or the value has an unusable type, they return an empty object, empty
 * array, empty string, zero, false or a caller's default. Because of that, the instance methods
 * below can chain reads through nested sections without null checks. Those methods, reached
 * through the lazily created instance from get(), walk arrays of records and fill each bean's
 * Builder. They either return the result or pass it to a callback before returning.
 */
package net.dalralor.dianjing.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.bean.InfoBlacklist;
import net.dalralor.dianjing.bean.InfoComment;
import net.dalralor.dianjing.bean.InfoDeTopic;
import net.dalralor.dianjing.bean.InfoFRUser;
import net.dalralor.dianjing.bean.InfoFeatureListRv;
import net.dalralor.dianjing.bean.InfoForbidden;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoGoods;
import net.dalralor.dianjing.bean.InfoGratuitylist;
import net.dalralor.dianjing.bean.InfoGroup;
import net.dalralor.dianjing.bean.InfoIncome;
import net.dalralor.dianjing.bean.InfoLottery;
import net.dalralor.dianjing.bean.InfoLuckRanking;
import net.dalralor.dianjing.bean.InfoMedia;
import net.dalralor.dianjing.bean.InfoPagination;
import net.dalralor.dianjing.bean.InfoPkg;
import net.dalralor.dianjing.bean.InfoPlay;
import net.dalralor.dianjing.bean.InfoPlayListRv;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.bean.InfoRoomInvite;
import net.dalralor.dianjing.bean.InfoSkill;
import net.dalralor.dianjing.bean.InfoUser;
import net.dalralor.dianjing.bean.Tags;
import net.dalralor.dianjing.widget.spinner.ItemSpinner;

/**
 * The constructor is private, so the instance methods are reached only through get(). The static
 * getters need no instance at all. The class holds no per-call state, so every parse is
 * independent of earlier ones.
 */
public class JsonUtils {
    /**
     * Created on the first call to get() and kept from then on; nothing in this class resets it.
     */
    private static JsonUtils instance;

    private JsonUtils() {
    }

    /**
     * Returns the shared instance and creates it on the first call. The unlocked null check skips
     * synchronization once the instance exists. The second check inside the lock stops a thread
     * that waited on the lock from replacing the instance another thread has just made.
     */
    public static JsonUtils get() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }

    // 将String转换为JSONArray
    public static JSONArray parseJsonArray(String jsonString) {
        // Input that StringUtil.isNull rejects yields an empty array without calling the parser.
        if (StringUtil.isNull(jsonString)) {
            return new JSONArray();
        }

        try {
            // Malformed text makes fastjson throw. The catch prints the stack trace and turns any
            // exception into an empty array, so callers get no exception from this method.
            return JSONArray.parseArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    // 将String转换为JSONObject
    public static JSONObject parseJsonObject(String jsonString) {
        // Input that StringUtil.isNull rejects yields an empty object without calling the parser.
        if (StringUtil.isNull(jsonString)) {
            return new JSONObject();
        }

        try {
            // Any exception from fastjson, such as one for malformed text, is caught below and
            // becomes an empty JSONObject after the stack trace is printed.
            return JSONObject.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    // 根据key获取JSONArray
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        // A null parent gives an empty array, so calls can be chained through sections that may be
        // missing.
        if (jsonObject == null) {
            return new JSONArray();
        }
        // The instanceof test means only a value already parsed as an array gets through. A key
        // holding an object, a number or a string, even a string containing array text, returns an
        // empty array rather than being converted.
        if (!jsonObject.containsKey(key) || !(jsonObject.get(key) instanceof JSONArray)) {
            return new JSONArray();
        }
        return jsonObject.getJSONArray(key) == null ? new JSONArray() : jsonObject.getJSONArray(key);
    }

    // 根据position获取JSONArray
    public static JSONArray getJsonArray(JSONArray jsonArray, int position) {
        // Bounds guard. With size 3, positions 0 to 2 pass. Position -1 or 3, or any position on a
        // null or empty array, gives an empty JSONArray instead of an IndexOutOfBoundsException
        // from the underlying list.
        if (position < 0 || jsonArray == null || jsonArray.size() == 0 || jsonArray.size() <= position) {
            return new JSONArray();
        }
        // Past the bounds check, the element is returned as fastjson's getJSONArray gives it, with
        // no empty substitute.
        return jsonArray.getJSONArray(position);
    }

    // 根据key获取JSONObject
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        // A null parent gives an empty object, which lets nested reads such as user_info then
        // frozen_info fall through to defaults.
        if (jsonObject == null) {
            return new JSONObject();
        }
        // Only a value already held as a JSONObject is returned. Arrays, numbers and strings under
        // the key, including a string of object text, give an empty object.
        if (!jsonObject.containsKey(key) || !(jsonObject.get(key) instanceof JSONObject)) {
            return new JSONObject();
        }
        return jsonObject.getJSONObject(key) == null ? new JSONObject() : jsonObject.getJSONObject(key);
    }

    // 根据position获取JSONObject
    public static JSONObject getJsonObject(JSONArray jsonArray, int position) {
        // Same bounds rule as the array version: a negative position, a position at or past
        // size(), or a null or empty array gives an empty JSONObject.
        if (position < 0 || jsonArray == null || jsonArray.size() == 0 || jsonArray.size() <= position) {
            return new JSONObject();
        }
        // A position inside the bounds returns fastjson's getJSONObject result directly, without
        // an empty substitute.
        return jsonArray.getJSONObject(position);
    }

    // 根据key获取string
    public static String getJsonString(JSONObject jsonObject, String key) {
        // Converts the value under key to text according to its runtime type. A null object, a
        // missing key or a key mapped to null gives the empty string. Example: {"age":18} gives
        // "18", {"vip":true} gives "true", and a string value passes through
        // StringUtil.checkStringNull.
        if (jsonObject == null) {
            return "";
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof String) {
                return StringUtil.checkStringNull(jsonObject.getString(key));
            } else if (jsonObject.get(key) instanceof Integer) {
                // Integer and Boolean values are concatenated with the empty string, which gives
                // their decimal or true/false text.
                return jsonObject.getInteger(key) + "";
            } else if (jsonObject.get(key) instanceof Boolean) {
                return jsonObject.getBoolean(key) + "";
            } else {
                if (jsonObject.get(key) != null) {
                    // Any other non-null type, such as a Long, a decimal number, a nested object
                    // or an array, is rendered with String.valueOf. Nested values therefore come
                    // back as their toString text rather than as empty.
                    return String.valueOf(jsonObject.get(key));
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    // 根据key获取string，带有默认值
    public static String getJsonString(JSONObject jsonObject, String key, String def) {
        // Same type dispatch as the two-argument version, but the null object, missing key and
        // null value cases return def instead of the empty string. Example: getJsonString(obj,
        // "is_liked", "N") on {} gives "N", while {"is_liked":"Y"} gives "Y".
        if (jsonObject == null) {
            return def;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof String) {
                // For string values, def is handed to StringUtil.checkStringNull, and that method
                // decides when the stored text is replaced by the default.
                return StringUtil.checkStringNull(jsonObject.getString(key), def);
            } else if (jsonObject.get(key) instanceof Integer) {
                // getIntValue and getBooleanValue return primitives, so once the key holds an
                // Integer or a Boolean, def is never used. For example, {"liked_num":0} with
                // default "5" gives "0".
                return String.valueOf(jsonObject.getIntValue(key));
            } else if (jsonObject.get(key) instanceof Boolean) {
                return String.valueOf(jsonObject.getBooleanValue(key));
            } else {
                if (jsonObject.get(key) != null) {
                    return String.valueOf(jsonObject.get(key));
                } else {
                    return def;
                }
            }
        } else {
            return def;
        }
    }

    // 根据position获取String
    public static String getJsonString(JSONArray jsonArray, int position) {
        // A negative or out-of-range position, or a null or empty array, gives the empty string. A
        // valid position returns fastjson's getString of that element without further
        // substitution.
        if (position < 0 || jsonArray == null || jsonArray.size() == 0 || jsonArray.size() <= position) {
            return "";
        }
        return jsonArray.getString(position);
    }

    // 根据key获取int
    public static int getJsonInteger(JSONObject jsonObject, String key) {
        // Returns 0 for a null object, a missing key or a key mapped to null. Integer values are
        // returned directly. Strings and every other type, such as a Long or a decimal, are turned
        // into text and parsed by LXUtils.getInteger with 0 as its fallback.
        if (jsonObject == null) {
            return 0;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof Integer) {
                // getInteger returns a boxed Integer that is unboxed here. The instanceof test
                // above rules out null at this point.
                return jsonObject.getInteger(key);
            } else if (jsonObject.get(key) instanceof String) {
                return LXUtils.getInteger(jsonObject.getString(key), 0);
            } else {
                if (jsonObject.get(key) != null) {
                    // Non-string values are first turned into text with String.valueOf. For
                    // example, a Long 5000000000 is parsed from "5000000000", and the result is
                    // whatever LXUtils.getInteger yields for that text with fallback 0.
                    return LXUtils.getInteger(String.valueOf(jsonObject.get(key)), 0);
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    // 根据key获取int，带有默认值
    public static int getJsonInteger(JSONObject jsonObject, String key, int def) {
        // Works like the one-argument form. def is returned for a null object, a missing key or a
        // null value, and def is also passed to LXUtils.getInteger as the fallback argument when
        // text must be parsed.
        if (jsonObject == null) {
            return def;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof Integer) {
                return jsonObject.getInteger(key);
            } else if (jsonObject.get(key) instanceof String) {
                return LXUtils.getInteger(jsonObject.getString(key), def);
            } else {
                if (jsonObject.get(key) != null) {
                    return LXUtils.getInteger(String.valueOf(jsonObject.get(key)), def);
                } else {
                    return def;
                }
            }
        } else {
            return def;
        }
    }

    // 根据key获取long
    public static long getJsonLong(JSONObject jsonObject, String key) {
        // Widens Long and Integer values directly. Strings and other types are parsed through
        // parseLongValue, and every fallback is 0. Example: {"voice_time":12} gives 12L, and
        // {"voice_time":"12.9"} gives 12L because parseLongValue truncates.
        if (jsonObject == null) {
            return 0;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof Long) {
                return jsonObject.getLong(key);
            } else if (jsonObject.get(key) instanceof Integer) {
                return jsonObject.getInteger(key);
            } else if (jsonObject.get(key) instanceof String) {
                return parseLongValue(jsonObject.getString(key));
            } else {
                if (jsonObject.get(key) != null) {
                    // Non-string types, such as a decimal held by fastjson, are first turned into
                    // text so that parseLongValue handles them the same way as strings.
                    return parseLongValue(String.valueOf(jsonObject.get(key)));
                } else {
                    return 0L;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Trims whitespace and parses the text as a BigDecimal, then truncates toward zero: "7.8"
     * gives 7 and "-7.8" gives -7. Values beyond the long range keep only their low 64 bits, as
     * BigDecimal.longValue does. Scientific notation such as "1E3" is accepted and gives 1000.
     */
    private static long parseLongValue(String value) {
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (Exception e) {
            // When BigDecimal rejects the text, for example "abc", the value is instead passed to
            // LXUtils.getInteger with fallback 0, and the int result is widened to long.
            return LXUtils.getInteger(value, 0);
        }
    }

    // 根据key获取double
    public static double getJsonDouble(JSONObject jsonObject, String key) {
        // Checks Double, String, Float and Integer in that order and otherwise formats the value
        // as text for LXUtils.getDouble. A null object, a missing key or a null value gives 0.0.
        // An integer held as Long, or a decimal held as BigDecimal, reaches the last branch.
        if (jsonObject == null) {
            return 0;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof Double) {
                return jsonObject.getDouble(key);
            } else if (jsonObject.get(key) instanceof String) {
                return LXUtils.getDouble(jsonObject.getString(key));
            } else if (jsonObject.get(key) instanceof Float) {
                // Float widens to double, so 0.1f comes back as 0.10000000149011612 rather than
                // 0.1.
                return jsonObject.getFloat(key);
            } else if (jsonObject.get(key) instanceof Integer) {
                return jsonObject.getInteger(key);
            } else {
                if (jsonObject.get(key) != null) {
                    return LXUtils.getDouble(String.valueOf(jsonObject.get(key)));
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    // 根据key获取Boolean
    public static boolean getJsonBoolean(JSONObject jsonObject, String key) {
        // Only Boolean and String values are read. Any other type, such as the number 1, gives
        // false, as do a null object, a missing key and a null value. Strings are interpreted by
        // LXUtils.getBoolean with false as its fallback.
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.containsKey(key)) {
            if (jsonObject.get(key) instanceof Boolean) {
                return jsonObject.getBooleanValue(key);
            } else if (jsonObject.get(key) instanceof String) {
                return LXUtils.getBoolean(jsonObject.getString(key), false);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // 获取特权
    public JSONArray getPrivilege(JSONObject jsonObject) {
        // Reads the fixed "privilege" key. An absent key or a non-array value gives an empty
        // array, so callers can iterate the result without a check.
        return getJsonArray(jsonObject, "privilege");
    }

    // 根据key获取特权
    public JSONArray getPrivilege(JSONObject jsonObject, String key) {
        // The same lookup with a caller-chosen key, for records whose privilege list sits under
        // another name.
        return getJsonArray(jsonObject, key);
    }

    // 转换json为Tags列表
    public List<Tags> jsonToArray(JSONArray array) {
        // Maps each element's id and title to a Tags pair of strings. A null array gives an empty
        // list. Numeric ids become text, for example {"id":3,"title":"Rank"} gives
        // Tags("3","Rank").
        List<Tags> list = new ArrayList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);

            Tags tags = new Tags(
                    JsonUtils.getJsonString(object, "id"),
                    JsonUtils.getJsonString(object, "title")
            );
            list.add(tags);
        }

        return list;
    }

    // 用户详情
    public InfoUser getDyDetail(JSONArray jsonArray, int position) {
        // Takes the record at position straight from fastjson, so jsonArray must be non-null and
        // position must be in range. The nested user_info, activity_info, approve_info and
        // user_privilege sections go through the getters that substitute empty values, so missing
        // sections leave empty fields rather than failing.
        JSONObject dataInfo = jsonArray.getJSONObject(position);
        JSONObject user_info = JsonUtils.getJsonObject(dataInfo, "user_info");
        JSONArray activity_info = JsonUtils.getJsonArray(dataInfo, "activity_info");
        JSONObject approve_info = JsonUtils.getJsonObject(dataInfo, "approve_info");
        // user_privilege comes from the record's top level, while privilege below is read from
        // inside user_info. Both lists are kept on the bean.
        JSONArray user_privilege = JsonUtils.getJsonArray(dataInfo, "user_privilege");

        String is_listened = JsonUtils.getJsonString(user_info, "is_listened");
        String is_appointed = JsonUtils.getJsonString(user_info, "is_appointed");
        String accid = JsonUtils.getJsonString(user_info, "accid");
        int account_id = JsonUtils.getJsonInteger(user_info, "account_id");
        String age = JsonUtils.getJsonString(user_info, "age");
        String seat = JsonUtils.getJsonString(user_info, "seat");
        String voice = JsonUtils.getJsonString(user_info, "voice");
        String voice_time = JsonUtils.getJsonString(user_info, "voice_time");
        String activity_type_desc = JsonUtils.getJsonString(user_info, "activity_type_desc");
        String be_banned = JsonUtils.getJsonString(user_info, "be_banned");
        String is_banned = JsonUtils.getJsonString(user_info, "is_banned");
        String approve_description = JsonUtils.getJsonString(user_info, "approve_description");
        String avatar = JsonUtils.getJsonString(user_info, "avatar");
        String concern_status = JsonUtils.getJsonString(user_info, "concern_status");
        String handle_num = JsonUtils.getJsonString(user_info, "handle_num");
        String nickname = JsonUtils.getJsonString(user_info, "nickname");
        String online_status = JsonUtils.getJsonString(user_info, "online_status");
        String online_status_desc = JsonUtils.getJsonString(user_info, "online_status_desc");
        JSONArray play_url = JsonUtils.getJsonArray(user_info, "play_url");
        JSONArray privilege = JsonUtils.getJsonArray(user_info, "privilege");
        // getJsonArray has already replaced a missing play_url with an empty array, so getPlayList
        // always receives a non-null array here and yields an empty list in that case.
        List<InfoPlay> getPlayList = getPlayList(play_url);
        String price = JsonUtils.getJsonString(user_info, "price");
        String sex = JsonUtils.getJsonString(user_info, "sex");
        String star = JsonUtils.getJsonString(user_info, "star");
        JSONArray tag = JsonUtils.getJsonArray(user_info, "tag");
        // The tag array becomes a String array of the same length, one string per element.
        String[] getTags = getTags(tag);
        String unit = JsonUtils.getJsonString(user_info, "unit");
        String vip_thumb = JsonUtils.getJsonString(user_info, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(user_info, "vip_badge");
        int level = JsonUtils.getJsonInteger(user_info, "level");

        InfoUser.Builder builder = new InfoUser.Builder();
        // appointment has no source field here and is set to the empty string. activity_info,
        // approve_info and both privilege lists are passed on as raw fastjson values rather than
        // beans.
        builder.is_listened(is_listened)
                .is_appointed(is_appointed)
                .accid(accid)
                .account_id(account_id)
                .age(age)
                .seat(seat)
                .voice(voice)
                .voice_time(voice_time)
                .activity_type_desc(activity_type_desc)
                .be_banned(be_banned)
                .is_banned(is_banned)
                .appointment("")
                .approve_description(approve_description)
                .avatar(avatar)
                .concern_status(concern_status)
                .handle_num(handle_num)
                .nickname(nickname)
                .online_status(online_status)
                .online_status_desc(online_status_desc)
                .play_url(getPlayList)
                .price(price)
                .sex(sex)
                .star(star)
                .tag(getTags)
                .unit(unit)
                .vip_thumb(vip_thumb)
                .vip_badge(vip_badge)
                .level(level)
                .activity_info(activity_info)
                .approve_info(approve_info)
                .privilege(privilege)
                .user_privilege(user_privilege);
        return builder.build();
    }

    // 获取播放列表
    public List<InfoPlay> getPlayList(JSONArray play_url) {
        // Builds one InfoPlay per element from its type and url strings. The array must be
        // non-null, and an empty array gives an empty list.
        List<InfoPlay> mList = new ArrayList<>();

        for (int i = 0; i < play_url.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(play_url, i);

            InfoPlay.Builder builder = new InfoPlay.Builder();
            builder.type(JsonUtils.getJsonString(object, "type"))
                    .url(JsonUtils.getJsonString(object, "url"));
            mList.add(builder.build());
        }
        return mList;
    }

    // 从JSONArray获取标签
    public String[] getTags(JSONArray jsonArray) {
        // The result is sized from jsonArray.size(), so an empty array gives a zero-length array.
        // Each slot holds the element's string form as fastjson gives it.
        String[] tags = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            tags[i] = JsonUtils.getJsonString(jsonArray, i);
        }
        return tags;
    }

    // 陪玩列表
    public void getPlayListRv(JSONArray jsonArray, Callback callback) {
        // Builds the items in array order and hands the full list to the callback once,
        // synchronously. With a null callback the parsing still runs but the list is dropped.
        List<InfoPlayListRv> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);

            InfoPlayListRv.Builder builder = new InfoPlayListRv.Builder();
            // price and level are read as ints while origin_price stays text. is_recommend
            // defaults to "N" when missing. The nested tags array is turned into Tags objects by
            // jsonToArray, and privilege stays a raw array.
            builder.account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .room_id(JsonUtils.getJsonInteger(object, "room_id"))
                    .room_title(JsonUtils.getJsonString(object, "room_title"))
                    .age(JsonUtils.getJsonString(object, "age"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .game(JsonUtils.getJsonString(object, "game"))
                    .handle_total(JsonUtils.getJsonString(object, "handle_total"))
                    .handle_total_v2(JsonUtils.getJsonString(object, "handle_total_v2"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .origin_price(JsonUtils.getJsonString(object, "origin_price"))
                    .price(JsonUtils.getJsonInteger(object, "price"))
                    .sex(JsonUtils.getJsonString(object, "sex"))
                    .star(JsonUtils.getJsonString(object, "star"))
                    .tags(jsonToArray(JsonUtils.getJsonArray(object, "tags")))
                    .unit(JsonUtils.getJsonString(object, "unit"))
                    .voice(JsonUtils.getJsonString(object, "voice"))
                    .voice_time(JsonUtils.getJsonString(object, "voice_time"))
                    .ability_dan(JsonUtils.getJsonString(object, "ability_dan"))
                    .expert(JsonUtils.getJsonString(object, "expert"))
                    .game_title(JsonUtils.getJsonString(object, "game_title"))
                    .is_banned(JsonUtils.getJsonString(object, "is_banned"))
                    .be_banned(JsonUtils.getJsonString(object, "be_banned"))
                    .level(JsonUtils.getJsonInteger(object, "level"))
                    .is_recommend(JsonUtils.getJsonString(object, "is_recommend", "N"))
                    .activity_type(JsonUtils.getJsonString(object, "activity_type"))
                    .activity_type_desc(JsonUtils.getJsonString(object, "activity_type_desc"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"));

            list.add(builder.build());
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 特色陪玩
    public void getFeatureListRv(JSONArray jsonArray, Callback callback) {
        List<InfoFeatureListRv> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            // Unlike most loops here, the element is read with fastjson's getJSONObject directly,
            // with no empty-object substitute.
            JSONObject object = jsonArray.getJSONObject(i);


            InfoFeatureListRv.Builder builder = new InfoFeatureListRv.Builder();
            // getGoods calls back before it returns, so each item is added to the list within this
            // iteration and the list order follows the array. If getGoods ever deferred its
            // callback, the list would reach the callback below before being filled.
            getGoods(object, new Callback() {
                @Override
                public void onCallback(Object obj) {
                    InfoGoods goods = (InfoGoods) obj;
                    // The builder and object captured by this anonymous class are declared inside
                    // the loop body. Each callback therefore fills only its own iteration's item.
                    builder.account_id(JsonUtils.getJsonInteger(object, "account_id"))
                            .avatar(JsonUtils.getJsonString(object, "avatar"))
                            .nickname(JsonUtils.getJsonString(object, "nickname"))
                            .age(JsonUtils.getJsonString(object, "age"))
                            .sex(JsonUtils.getJsonString(object, "sex"))
                            .vip_thumb(JsonUtils.getJsonString(object, "vip_thumb"))
                            .vip_badge(JsonUtils.getJsonString(object, "vip_badge"))
                            .goods(goods)
                            .privilege(JsonUtils.getJsonArray(object, "privilege"));
                    list.add(builder.build());
                }
            });
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 获取特色陪玩，商品数据
    public void getGoods(JSONObject object, Callback callback) {
        // Reads the same flat record that getFeatureListRv passes in. As a result, account_id,
        // avatar, nickname, sex and age are read both here and again for the outer feature item.
        int id = JsonUtils.getJsonInteger(object, "id");
        int account_id = JsonUtils.getJsonInteger(object, "account_id");
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String hunter_seat = JsonUtils.getJsonString(object, "hunter_seat");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        String sex = JsonUtils.getJsonString(object, "sex");
        String age = JsonUtils.getJsonString(object, "age");
        String title = JsonUtils.getJsonString(object, "title");
        String content = JsonUtils.getJsonString(object, "content");
        String game = JsonUtils.getJsonString(object, "game");
        String price = JsonUtils.getJsonString(object, "price");
        String star = JsonUtils.getJsonString(object, "star");
        String unit = JsonUtils.getJsonString(object, "unit");
        // Keys with a double underscore, unit__desc and status__desc, are read as written; the
        // local variable names use a single underscore.
        String unit_desc = JsonUtils.getJsonString(object, "unit__desc");
        int handle_num = JsonUtils.getJsonInteger(object, "handle_num");
        String status = JsonUtils.getJsonString(object, "status");
        String status_desc = JsonUtils.getJsonString(object, "status__desc");
        String accid = JsonUtils.getJsonString(object, "accid");
        String is_listen = JsonUtils.getJsonString(object, "is_listen");
        String is_appointment = JsonUtils.getJsonString(object, "is_appointment");
        JSONArray mPrivilege = JsonUtils.getJsonArray(object, "privilege");

        // The InfoGoods is built only when a callback exists, and the method itself returns
        // nothing.
        if (callback != null) {
            // Argument order must match the InfoGoods constructor. The last argument is "Y" when
            // LXUtils.isPrivilege reports "rainbow" in the privilege array and "N" otherwise.
            InfoGoods mData = new InfoGoods(
                    id,
                    account_id,
                    avatar,
                    hunter_seat,
                    nickname,
                    sex,
                    age,
                    title,
                    content,
                    game,
                    price,
                    star,
                    unit,
                    unit_desc,
                    handle_num,
                    status,
                    status_desc,
                    accid,
                    is_listen,
                    is_appointment,
                    LXUtils.isPrivilege(mPrivilege, "rainbow") ? "Y" : "N");
            callback.onCallback(mData);
        }
    }

    // 获取分组列表
    public void getGroupList(JSONObject jsonObject, GroupListCallback callback) {

        // A missing group object becomes an empty one, so selected and unselected fall back to
        // empty arrays and then to empty lists. topic is passed through unparsed. The callback is
        // called without a null check, so callers must supply one.
        JSONObject group = JsonUtils.getJsonObject(jsonObject, "group");
        JSONArray mSelected = JsonUtils.getJsonArray(group, "selected");
        JSONArray mUnselected = JsonUtils.getJsonArray(group, "unselected");
        JSONArray topic = JsonUtils.getJsonArray(jsonObject, "topic");
        callback.onCallback(getGroupSelected(mSelected, true), getGroupSelected(mUnselected, false), topic);
    }

    /**
     * Marks every InfoGroup in the result with the same is_selected value: true for the selected
     * array and false for the unselected one. A null or empty array gives an empty list. Elements
     * lacking id or title give 0 and the empty string.
     */
    public List<InfoGroup> getGroupSelected(JSONArray jsonArray, boolean is_selected) {
        List<InfoGroup> list = new ArrayList<>();

        if (jsonArray == null || jsonArray.size() == 0) {
            return list;
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);

            int id = JsonUtils.getJsonInteger(object, "id");
            String title = JsonUtils.getJsonString(object, "title");

            list.add(new InfoGroup(id, title, is_selected));
        }

        return list;
    }

    /**
     * Receives both group lists and the raw topic array in a single call.
     */
    public interface GroupListCallback {
        void onCallback(List<InfoGroup> selected, List<InfoGroup> unselected, JSONArray topic);
    }

    // 动态列表
    public void getPostsList(JSONArray jsonArray, JSONObject pagination, JSONArray forbidden_list, PostsListCallback callback) {
        // Builds one InfoPostsList per element, then makes a single callback with the list, the
        // parsed pagination and the forbidden actions. jsonArray, pagination, forbidden_list and
        // callback are all used without null checks.
        List<InfoPostsList> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
            // Each post is split into optional sections. Any missing section becomes an empty
            // object, so the reads below fall back to their defaults instead of failing.
            JSONObject basic_info = JsonUtils.getJsonObject(object, "basic_info");
            String is_topic = JsonUtils.getJsonString(object, "is_topic", "N");
            JSONObject topic_info = JsonUtils.getJsonObject(object, "topic_info");
            String is_lottery = JsonUtils.getJsonString(object, "is_lottery", "N");
            JSONObject lottery_info = JsonUtils.getJsonObject(object, "lottery_info");
            JSONObject user_info = JsonUtils.getJsonObject(object, "user_info");
            JSONObject media_info = JsonUtils.getJsonObject(object, "media_info");
            String is_skill = JsonUtils.getJsonString(object, "is_skill", "N");
            JSONObject skill_info = JsonUtils.getJsonObject(object, "skill_info");
            String is_hot_review = JsonUtils.getJsonString(object, "is_hot_review", "N");
            JSONArray hot_review_info = JsonUtils.getJsonArray(object, "hot_review_info");

            String check_status = JsonUtils.getJsonString(basic_info, "check_status");
            String check_status__desc = JsonUtils.getJsonString(basic_info, "check_status__desc");
            int id = JsonUtils.getJsonInteger(basic_info, "id");
            String content = JsonUtils.getJsonString(basic_info, "content");
            String raw_content = JsonUtils.getJsonString(basic_info, "raw_content");
            // A count stored as a number is converted to text, for example comment_num 5 gives
            // "5". When the count is absent it gives "0".
            String comment_num = JsonUtils.getJsonString(basic_info, "comment_num", "0");
            String liked_num = JsonUtils.getJsonString(basic_info, "liked_num", "0");
            String is_liked = JsonUtils.getJsonString(basic_info, "is_liked", "N");
            String transmit_num = JsonUtils.getJsonString(basic_info, "transmit_num", "0");
            String reward_num = JsonUtils.getJsonString(basic_info, "reward_num", "0");
            String share_link = JsonUtils.getJsonString(basic_info, "share_link");
            String publish_at = JsonUtils.getJsonString(basic_info, "publish_at");
            String can_reply = JsonUtils.getJsonString(basic_info, "can_reply", "N");
            String can_delete = JsonUtils.getJsonString(basic_info, "can_delete", "N");
            String set_top = JsonUtils.getJsonString(basic_info, "set_top", "N");
            String reply_reason = JsonUtils.getJsonString(basic_info, "reply_reason");

            int group_id = JsonUtils.getJsonInteger(topic_info, "group_id");
            String group_title = JsonUtils.getJsonString(topic_info, "group_title");

            int topic_id = JsonUtils.getJsonInteger(topic_info, "topic_id");
            String topic_title = JsonUtils.getJsonString(topic_info, "topic_title");
            String topic_thumb = JsonUtils.getJsonString(topic_info, "topic_thumb");

            // age is read as an int here, while other builders such as getFRUser keep it as text.
            int account_id = JsonUtils.getJsonInteger(user_info, "account_id");
            String is_authority = JsonUtils.getJsonString(user_info, "is_authority", "N");
            String avatar = JsonUtils.getJsonString(user_info, "avatar");
            String seat = JsonUtils.getJsonString(user_info, "seat");
            String nickname = JsonUtils.getJsonString(user_info, "nickname");
            String sex = JsonUtils.getJsonString(user_info, "sex");
            int age = JsonUtils.getJsonInteger(user_info, "age");
            String vip_thumb = JsonUtils.getJsonString(user_info, "vip_thumb");
            String vip_badge = JsonUtils.getJsonString(user_info, "vip_badge");
            int level = JsonUtils.getJsonInteger(user_info, "level");
            String is_concern = JsonUtils.getJsonString(user_info, "is_concern", "N");

            // frozen_info sits inside user_info. Without it, is_frozen is "N" and message is
            // empty.
            JSONObject frozen_info = JsonUtils.getJsonObject(user_info, "frozen_info");
            String is_frozen = JsonUtils.getJsonString(frozen_info, "is_frozen", "N");
            String message = JsonUtils.getJsonString(frozen_info, "message");

            JSONArray privilege = JsonUtils.getJsonArray(user_info, "privilege");

            // 获取评论
            List<InfoComment> getResults = geCommentList(hot_review_info, 1);

            // For a list item only the first hot review is kept, through geCommentList with number
            // 1, while getPostsDetail keeps all of them. set_top is exposed on the bean as
            // is_setroof.
            InfoPostsList.Builder builder = new InfoPostsList.Builder();
            // lottery, media and skill are built by getLottery, getMedia and getSkill from their
            // sections even when the matching is_ flag is "N", so those objects then hold empty
            // defaults. page is read from pagination with fastjson's getInteger, which makes
            // pagination a required argument.
            builder.check_status(check_status)
                    .check_status__desc(check_status__desc)
                    .id(id)
                    .content(content)
                    .raw_content(raw_content)
                    .comment_num(comment_num)
                    .is_liked(is_liked)
                    .liked_num(liked_num)
                    .transmit_num(transmit_num)
                    .reward_num(reward_num)
                    .share_link(share_link)
                    .publish_at(publish_at)
                    .can_reply(can_reply)
                    .reply_reason(reply_reason)
                    .is_topic(is_topic)
                    .group_id(group_id)
                    .group_title(group_title)
                    .topic_id(topic_id)
                    .topic_title(topic_title)
                    .topic_thumb(topic_thumb)
                    .is_lottery(is_lottery)
                    .lottery(getLottery(lottery_info))
                    .account_id(account_id)
                    .is_authority(is_authority)
                    .is_frozen(is_frozen)
                    .message(message)
                    .avatar(avatar)
                    .seat(seat)
                    .nickname(nickname)
                    .sex(sex)
                    .age(age)
                    .vip_thumb(vip_thumb)
                    .vip_badge(vip_badge)
                    .level(level)
                    .is_concern(is_concern)
                    .media(getMedia(media_info))
                    .is_skill(is_skill)
                    .skill(getSkill(skill_info))
                    .can_delete(can_delete)
                    .is_setroof(set_top)
                    .is_hot_review(is_hot_review)
                    .hotuser(getResults)
                    .privilege(privilege)
                    .page(pagination.getInteger("page"));

            list.add(builder.build());
        }

        // The pagination object is parsed once for the whole page here, even though each item
        // above also received the raw page number.
        callback.onCallback(list, getPagination(pagination), getForbiddenList(forbidden_list));
    }

    /**
     * Receives a page of posts together with its pagination and the list of forbidden actions.
     */
    public interface PostsListCallback {
        void onCallback(List<InfoPostsList> list, InfoPagination page, List<InfoForbidden> forbiddenList);
    }

    // 获取分页
    public InfoPagination getPagination(JSONObject pagination) {
        // All four numbers fall back to 0 when pagination is null or lacks a key. For example, an
        // absent pagination object gives total 0 and pages 0.
        InfoPagination.Builder builder = new InfoPagination.Builder();
        builder.total(getJsonInteger(pagination, "total"))
                .page(getJsonInteger(pagination, "page"))
                .size(getJsonInteger(pagination, "size"))
                .pages(getJsonInteger(pagination, "pages"));
        return builder.build();
    }

    // 获取禁止动作列表
    public List<InfoForbidden> getForbiddenList(JSONArray forbidden_list) {
        List<InfoForbidden> list = new ArrayList<>();
        // Each element is read with fastjson's getJSONObject directly, and the array itself must
        // be non-null. Missing action or message keys give empty strings.
        for (int i = 0; i < forbidden_list.size(); i++) {
            JSONObject object = forbidden_list.getJSONObject(i);
            InfoForbidden.Builder builder = new InfoForbidden.Builder();
            builder.action(getJsonString(object, "action"))
                    .message(getJsonString(object, "message"));
            list.add(builder.build());
        }
        return list;
    }

    // 动态详情
    public void getPostsDetail(JSONObject dataInfo, Callback callback) {
        // Reads the same sections as a getPostsList item plus reward_info. It skips check_status,
        // can_delete and set_top and sets no page number.
        JSONObject basic_info = JsonUtils.getJsonObject(dataInfo, "basic_info");
        String is_topic = JsonUtils.getJsonString(dataInfo, "is_topic", "N");
        JSONObject topic_info = JsonUtils.getJsonObject(dataInfo, "topic_info");
        String is_lottery = JsonUtils.getJsonString(dataInfo, "is_lottery", "N");
        JSONObject lottery_info = JsonUtils.getJsonObject(dataInfo, "lottery_info");
        JSONObject user_info = JsonUtils.getJsonObject(dataInfo, "user_info");
        JSONObject media_info = JsonUtils.getJsonObject(dataInfo, "media_info");
        String is_skill = JsonUtils.getJsonString(dataInfo, "is_skill", "N");
        JSONObject skill_info = JsonUtils.getJsonObject(dataInfo, "skill_info");
        JSONObject reward_info = JsonUtils.getJsonObject(dataInfo, "reward_info");
        String is_hot_review = JsonUtils.getJsonString(dataInfo, "is_hot_review", "N");
        JSONArray hot_review_info = JsonUtils.getJsonArray(dataInfo, "hot_review_info");

        int id = JsonUtils.getJsonInteger(basic_info, "id");
        String content = JsonUtils.getJsonString(basic_info, "content");
        String raw_content = JsonUtils.getJsonString(basic_info, "raw_content");
        String comment_num = JsonUtils.getJsonString(basic_info, "comment_num", "0");
        String liked_num = JsonUtils.getJsonString(basic_info, "liked_num", "0");
        String is_liked = JsonUtils.getJsonString(basic_info, "is_liked", "N");
        String transmit_num = JsonUtils.getJsonString(basic_info, "transmit_num", "0");
        String reward_num = JsonUtils.getJsonString(basic_info, "reward_num", "0");
        String share_link = JsonUtils.getJsonString(basic_info, "share_link");
        String publish_at = JsonUtils.getJsonString(basic_info, "publish_at");
        String can_reply = JsonUtils.getJsonString(basic_info, "can_reply", "N");
        String reply_reason = JsonUtils.getJsonString(basic_info, "reply_reason");

        int group_id = JsonUtils.getJsonInteger(topic_info, "group_id");
        String group_title = JsonUtils.getJsonString(topic_info, "group_title");

        int topic_id = JsonUtils.getJsonInteger(topic_info, "topic_id");
        String topic_title = JsonUtils.getJsonString(topic_info, "topic_title");
        String topic_thumb = JsonUtils.getJsonString(topic_info, "topic_thumb");

        int account_id = JsonUtils.getJsonInteger(user_info, "account_id");
        String is_authority = JsonUtils.getJsonString(user_info, "is_authority", "N");
        String avatar = JsonUtils.getJsonString(user_info, "avatar");
        String seat = JsonUtils.getJsonString(user_info, "seat");
        String nickname = JsonUtils.getJsonString(user_info, "nickname");
        String sex = JsonUtils.getJsonString(user_info, "sex");
        int age = JsonUtils.getJsonInteger(user_info, "age");
        String vip_thumb = JsonUtils.getJsonString(user_info, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(user_info, "vip_badge");
        int level = JsonUtils.getJsonInteger(user_info, "level");
        String is_concern = JsonUtils.getJsonString(user_info, "is_concern", "N");

        JSONObject frozen_info = JsonUtils.getJsonObject(user_info, "frozen_info");
        String is_frozen = JsonUtils.getJsonString(frozen_info, "is_frozen", "N");
        String message = JsonUtils.getJsonString(frozen_info, "message");

        JSONArray privilege = JsonUtils.getJsonArray(user_info, "privilege");

        // reward_info supplies the gratuity count and a raw avatars array; they are 0 and empty
        // when reward_info is missing.
        int count = JsonUtils.getJsonInteger(reward_info, "count");
        JSONArray avatars = JsonUtils.getJsonArray(reward_info, "avatars");

        // All hot reviews are parsed with the full comment field set, unlike the single-entry list
        // view.
        List<InfoComment> getResults = geCommentList(hot_review_info);

        InfoPostsList.Builder builder = new InfoPostsList.Builder();
        // is_setroof is fixed to "N" for a detail because no top flag is read from basic_info.
        // count from reward_info is stored as gratuity_num.
        builder.id(id)
                .content(content)
                .raw_content(raw_content)
                .comment_num(comment_num)
                .is_liked(is_liked)
                .liked_num(liked_num)
                .transmit_num(transmit_num)
                .reward_num(reward_num)
                .share_link(share_link)
                .publish_at(publish_at)
                .can_reply(can_reply)
                .reply_reason(reply_reason)
                .is_topic(is_topic)
                .group_id(group_id)
                .group_title(group_title)
                .topic_id(topic_id)
                .topic_title(topic_title)
                .topic_thumb(topic_thumb)
                .is_lottery(is_lottery)
                .lottery(getLottery(lottery_info))
                .account_id(account_id)
                .is_authority(is_authority)
                .is_frozen(is_frozen)
                .message(message)
                .avatar(avatar)
                .seat(seat)
                .nickname(nickname)
                .sex(sex)
                .age(age)
                .vip_thumb(vip_thumb)
                .vip_badge(vip_badge)
                .level(level)
                .is_concern(is_concern)
                .media(getMedia(media_info))
                .is_skill(is_skill)
                .skill(getSkill(skill_info))
                .is_setroof("N")
                .gratuity_num(count)
                .avatars(avatars)
                .is_hot_review(is_hot_review)
                .hotuser(getResults) // 热门评论
                .privilege(privilege);

        if (callback != null) {
            callback.onCallback(builder.build());
        }
    }

    /**
     * Builds exactly number entries when the array is non-empty and none when it is empty. The
     * count is not limited by the array size: with 2 reviews and number 3, the third entry comes
     * from an empty object and holds only defaults such as account_id 0 and liked_num "0". A
     * negative number gives an empty list.
     */
    public List<InfoComment> geCommentList(JSONArray jsonArray, int number) {
        List<InfoComment> list = new ArrayList<>();

        int size = 0;
        if (jsonArray.size() > 0) {
            size = number;
        }
        for (int i = 0; i < size; i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
            InfoComment.Builder builder = new InfoComment.Builder();
            // Only this short field set is copied; id, level, the vip fields and the reply fields
            // are not set here.
            builder.account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .content(JsonUtils.getJsonString(object, "content"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .liked_num(JsonUtils.getJsonString(object, "liked_num", "0"))
                    .comment_at(JsonUtils.getJsonString(object, "comment_at"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"));
            list.add(builder.build());
        }

        return list;
    }

    /**
     * Parses every element with the full comment field set. can_delete defaults to "Y", while
     * is_liked, is_reply and is_authority default to "N" and the counters to "0".
     */
    public List<InfoComment> geCommentList(JSONArray jsonArray) {
        List<InfoComment> mList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);

            InfoComment.Builder builder = new InfoComment.Builder();
            builder.id(JsonUtils.getJsonInteger(object, "id"))
                    .account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .comment_at(JsonUtils.getJsonString(object, "comment_at"))
                    .content(JsonUtils.getJsonString(object, "content"))
                    .is_authority(JsonUtils.getJsonString(object, "is_authority", "N"))
                    .vip_thumb(JsonUtils.getJsonString(object, "vip_thumb"))
                    .vip_badge(JsonUtils.getJsonString(object, "vip_badge"))
                    .level(JsonUtils.getJsonInteger(object, "level"))
                    .is_liked(JsonUtils.getJsonString(object, "is_liked", "N"))
                    .is_reply(JsonUtils.getJsonString(object, "is_reply", "N"))
                    .liked_num(JsonUtils.getJsonString(object, "liked_num", "0"))
                    .picture(JsonUtils.getJsonString(object, "picture"))
                    .reply_num(JsonUtils.getJsonString(object, "reply_num", "0"))
                    .to_account_id(JsonUtils.getJsonInteger(object, "to_account_id"))
                    .to_nickname(JsonUtils.getJsonString(object, "to_nickname"))
                    .can_delete(JsonUtils.getJsonString(object, "can_delete", "Y"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"));
            mList.add(builder.build());
        }
        return mList;
    }

    // 获取评论列表
    public void getCommentList(JSONArray jsonArray, JSONObject pagination, XCallback callback) {
        // Copies the same fields as the one-argument geCommentList, then passes the list and the
        // parsed pagination to an XCallback, which must be non-null.
        List<InfoComment> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);

            InfoComment.Builder builder = new InfoComment.Builder();
            builder.id(JsonUtils.getJsonInteger(object, "id"))
                    .account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .comment_at(JsonUtils.getJsonString(object, "comment_at"))
                    .content(JsonUtils.getJsonString(object, "content"))
                    .is_authority(JsonUtils.getJsonString(object, "is_authority", "N"))
                    .vip_thumb(JsonUtils.getJsonString(object, "vip_thumb"))
                    .vip_badge(JsonUtils.getJsonString(object, "vip_badge"))
                    .level(JsonUtils.getJsonInteger(object, "level"))
                    .is_liked(JsonUtils.getJsonString(object, "is_liked", "N"))
                    .is_reply(JsonUtils.getJsonString(object, "is_reply", "N"))
                    .liked_num(JsonUtils.getJsonString(object, "liked_num", "0"))
                    .picture(JsonUtils.getJsonString(object, "picture"))
                    .reply_num(JsonUtils.getJsonString(object, "reply_num", "0"))
                    .to_account_id(JsonUtils.getJsonInteger(object, "to_account_id"))
                    .to_nickname(JsonUtils.getJsonString(object, "to_nickname"))
                    .can_delete(JsonUtils.getJsonString(object, "can_delete", "Y"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"));
            list.add(builder.build());
        }

        callback.onCallback(list, getPagination(pagination));
    }

    /**
     * Delivers a result as Object alongside its pagination, so receivers cast obj to the list type
     * the calling method builds.
     */
    public interface XCallback {
        void onCallback(Object obj, InfoPagination pagination);
    }

    // 获取动态详情，动态媒体
    public InfoMedia getMedia(JSONObject media_info) {
        // Picks the layout by media_type. Each branch fills only its own fields of the
        // eight-argument InfoMedia and leaves the rest at the empty string, 0 or an empty list.
        // Unknown or absent types, including a missing media_info, reach the last return carrying
        // only the type.
        String media_type = JsonUtils.getJsonString(media_info, "media_type");
        if (media_type.equals("single_picture")) {
            JSONObject single_picture = JsonUtils.getJsonObject(media_info, "single_picture");

            String url = JsonUtils.getJsonString(single_picture, "url");
            int width = JsonUtils.getJsonInteger(single_picture, "width");
            int height = JsonUtils.getJsonInteger(single_picture, "height");
            // single_picture: the url, width and height of one image.
            return new InfoMedia(media_type, url, width, height, new ArrayList<>(), "", "", 0);

        } else if (media_type.equals("pictures")) {
            // pictures: each element is taken as text in array order, and width and height stay 0.
            JSONArray pictures = JsonUtils.getJsonArray(media_info, "pictures");

            List<String> list = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                list.add(JsonUtils.getJsonString(pictures, i));
            }
            return new InfoMedia(media_type, "", 0, 0, list, "", "", 0);

        } else if (media_type.equals("video")) {
            // video: the url goes in the sixth argument rather than the second, and only height is
            // read, so width stays 0.
            JSONObject object = JsonUtils.getJsonObject(media_info, "video");

            String url = JsonUtils.getJsonString(object, "url");
            int height = JsonUtils.getJsonInteger(object, "height");
            return new InfoMedia(media_type, "", 0, height, new ArrayList<>(), url, "", 0);

        } else if (media_type.equals("voice")) {
            // voice: the picture is still read from the single_picture object, while voice and
            // voice_time come from media_info itself. voice_time goes through getJsonLong, so
            // "12.5" becomes 12.
            JSONObject object = JsonUtils.getJsonObject(media_info, "single_picture");

            String url = JsonUtils.getJsonString(object, "url");
            int width = JsonUtils.getJsonInteger(object, "width");
            int height = JsonUtils.getJsonInteger(object, "height");
            String voice = JsonUtils.getJsonString(media_info, "voice");
            long voice_time = JsonUtils.getJsonLong(media_info, "voice_time");
            return new InfoMedia(media_type, url, width, height, new ArrayList<>(), "", voice, voice_time);
        }

        return new InfoMedia(media_type, "", 0, 0, new ArrayList<>(), "", "", 0);
    }

    // 获取动态详情，动态技能
    public InfoSkill getSkill(JSONObject skill_info) {
        // Dispatches on skill_type. Putting the constant first in equals means the comparison does
        // not throw even if skill_type were null.
        String skill_type = JsonUtils.getJsonString(skill_info, "skill_type");

        if ("approve".equals(skill_type)) {
            // approve: reads a full service description. appointment defaults to "N", and the
            // goods id argument is fixed at 0.
            JSONObject approve_info = JsonUtils.getJsonObject(skill_info, "approve_info");

            String title = JsonUtils.getJsonString(approve_info, "title");
            String type = JsonUtils.getJsonString(approve_info, "type");
            String game = JsonUtils.getJsonString(approve_info, "game");
            String star = JsonUtils.getJsonString(approve_info, "star");
            String price = JsonUtils.getJsonString(approve_info, "price");
            String unit = JsonUtils.getJsonString(approve_info, "unit");
            String unit__desc = JsonUtils.getJsonString(approve_info, "unit__desc");
            String appointment = JsonUtils.getJsonString(approve_info, "appointment", "N");

            return new InfoSkill(skill_type, title, type, game, star, 0, price, unit, unit__desc, appointment);

        } else if ("feature".equals(skill_type)) {
            // feature: the object comes from feature_info even though the variable is named
            // approve_info. type, game and star are left empty, and appointment has no "N" default
            // here, so it is the empty string when absent.
            JSONObject approve_info = JsonUtils.getJsonObject(skill_info, "feature_info");

            String title = JsonUtils.getJsonString(approve_info, "title");
            int goods_id = JsonUtils.getJsonInteger(approve_info, "goods_id");
            String price = JsonUtils.getJsonString(approve_info, "price");
            String unit = JsonUtils.getJsonString(approve_info, "unit");
            String unit__desc = JsonUtils.getJsonString(approve_info, "unit__desc");
            String appointment = JsonUtils.getJsonString(approve_info, "appointment");

            return new InfoSkill(skill_type, title, "", "", "", goods_id, price, unit, unit__desc, appointment);
        }

        // Any other skill_type keeps its own text, with every other field empty or 0.
        return new InfoSkill(skill_type, "", "", "", "", 0,
                "", "", "", "");
    }

    // 获取动态详情，动态抽奖
    public InfoLottery getLottery(JSONObject object) {
        // A missing lottery section gives an InfoLottery of empty strings and prize_num 0. Both
        // post builders call this for every post, whether or not is_lottery is "Y".
        String status = JsonUtils.getJsonString(object, "status");
        String status__desc = JsonUtils.getJsonString(object, "status__desc");
        String title = JsonUtils.getJsonString(object, "title");
        int prize_num = JsonUtils.getJsonInteger(object, "prize_num");
        String join_type = JsonUtils.getJsonString(object, "join_type");
        String open_at = JsonUtils.getJsonString(object, "open_at");

        return new InfoLottery(status, status__desc, title, prize_num, join_type, open_at);
    }

    // 用户列表
    public void getFRUser(JSONArray jsonArray, Callback callback) {
        // Builds a light user entry for each element. age stays text, and is_concern is always set
        // to "N" rather than read from the record. A null callback drops the list.
        List<InfoFRUser> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
            InfoFRUser.Builder builder = new InfoFRUser.Builder();
            builder.account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .sex(JsonUtils.getJsonString(object, "sex"))
                    .age(JsonUtils.getJsonString(object, "age"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"))
                    .is_concern("N");
            list.add(builder.build());
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 动态话题详情
    public void getTopicDetail(JSONObject jsonObject, Callback callback) {
        // The permission flags is_open, can_post and can_reply default to "Y", while is_concern
        // defaults to "N". join_num stays text and avatars is passed through as a raw array.
        int group_id = JsonUtils.getJsonInteger(jsonObject, "group_id");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String background = JsonUtils.getJsonString(jsonObject, "background");
        String is_open = JsonUtils.getJsonString(jsonObject, "is_open", "Y");
        int hot = JsonUtils.getJsonInteger(jsonObject, "hot");
        String can_post = JsonUtils.getJsonString(jsonObject, "can_post", "Y");
        String can_reply = JsonUtils.getJsonString(jsonObject, "can_reply", "Y");
        String group_name = JsonUtils.getJsonString(jsonObject, "group_name");
        String is_concern = JsonUtils.getJsonString(jsonObject, "is_concern", "N");
        String join_num = JsonUtils.getJsonString(jsonObject, "join_num");
        JSONArray avatars = JsonUtils.getJsonArray(jsonObject, "avatars");

        InfoDeTopic.Builder builder = new InfoDeTopic.Builder();
        builder.group_id(group_id)
                .title(title)
                .background(background)
                .is_open(is_open)
                .hot(hot)
                .can_post(can_post)
                .can_reply(can_reply)
                .group_name(group_name)
                .is_concern(is_concern)
                .join_num(join_num)
                .avatars(avatars);

        if (callback != null) {
            callback.onCallback(builder.build());
        }
    }

    // 获取黑名单信息
    public void getBlacklist(JSONArray user_list, JSONObject pagination, Callback callback) {
        // Every entry carries the same pages total from pagination, which is 0 if pagination is
        // null or lacks it. The user's signature key is stored as the content field.
        List<InfoBlacklist> list = new ArrayList<>();
        for (int i = 0; i < user_list.size(); i++) {
            JSONObject dataInfo = JsonUtils.getJsonObject(user_list, i);

            InfoBlacklist.Builder builder = new InfoBlacklist.Builder();
            builder.account_id(JsonUtils.getJsonInteger(dataInfo, "account_id"))
                    .avatar(JsonUtils.getJsonString(dataInfo, "avatar"))
                    .nickname(JsonUtils.getJsonString(dataInfo, "nickname"))
                    .sex(JsonUtils.getJsonString(dataInfo, "sex"))
                    .age(JsonUtils.getJsonString(dataInfo, "age"))
                    .content(JsonUtils.getJsonString(dataInfo, "signature"))
                    .privilege(JsonUtils.getJsonArray(dataInfo, "privilege"))
                    .pages(JsonUtils.getJsonInteger(pagination, "pages"));

            list.add(builder.build());
        }
        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 获取赠予列表
    public void getGratuitylist(JSONArray user_list, Callback callback) {
        // Reads nick_name with an underscore, unlike the nickname key used elsewhere. A null
        // callback drops the list.
        List<InfoGratuitylist> list = new ArrayList<>();

        for (int i = 0; i < user_list.size(); i++) {
            JSONObject dataInfo = JsonUtils.getJsonObject(user_list, i);

            InfoGratuitylist.Builder builder = new InfoGratuitylist.Builder();
            builder.account_id(JsonUtils.getJsonInteger(dataInfo, "account_id"))
                    .avatar(JsonUtils.getJsonString(dataInfo, "avatar"))
                    .nick_name(JsonUtils.getJsonString(dataInfo, "nick_name"))
                    .description(JsonUtils.getJsonString(dataInfo, "description"))
                    .gift_thumb(JsonUtils.getJsonString(dataInfo, "gift_thumb"))
                    .privilege(JsonUtils.getJsonArray(dataInfo, "privilege"));

            list.add(builder.build());
        }
        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 获取礼物信息
    public void getGiftInfo(JSONObject dataInfo, GiftCallback callback) {
        // gift and noble share one parser, getGiftList. supply uses getSupplyList for its random
        // contents, bag uses getBagsList, and specific becomes spinner choices. A missing section
        // gives an empty list, and wealth is passed on as a raw object.
        List<InfoGift> getGiftList = getGiftList(getJsonArray(dataInfo, "gift"));
        List<InfoGift> getNobleList = getGiftList(getJsonArray(dataInfo, "noble"));
        List<InfoGift> getSupplyList = getSupplyList(getJsonArray(dataInfo, "supply"));
        List<InfoGift> getBagList = getBagsList(getJsonArray(dataInfo, "bag"));
        JSONObject wealth = getJsonObject(dataInfo, "wealth");
        List<ItemSpinner> getSpinnerList = getSpinnerList(getJsonArray(dataInfo, "specific"));

        String supply_explain = getJsonString(dataInfo, "supply_explain");

        // The callback is called without a null check, so it must be supplied.
        callback.onCallback(getGiftList, getNobleList, getSupplyList, getBagList, wealth, getSpinnerList, supply_explain);
    }

    /**
     * Receives every section of the gift data in one call, in the same order they are parsed
     * above.
     */
    public interface GiftCallback {
        void onCallback(List<InfoGift> getGiftList, List<InfoGift> getNobleList,
                        List<InfoGift> getSupplyList, List<InfoGift> getBagList, JSONObject wealth, List<ItemSpinner> getSpinnerList,
                        String supply_explain);
    }

    // 获取外出赠送礼物信息
    public void getGiftOutInfo(JSONObject dataInfo, GiftOutCallback callback) {
        // A subset of getGiftInfo without noble, supply and supply_explain. Each list is still
        // empty rather than null when its key is missing.
        List<InfoGift> getGiftList = getGiftList(getJsonArray(dataInfo, "gift"));
        List<InfoGift> getBagList = getBagsList(getJsonArray(dataInfo, "bag"));
        JSONObject wealth = getJsonObject(dataInfo, "wealth");
        List<ItemSpinner> getSpinnerList = getSpinnerList(getJsonArray(dataInfo, "specific"));

        callback.onCallback(getGiftList, getBagList, wealth, getSpinnerList);
    }

    public interface GiftOutCallback {
        void onCallback(List<InfoGift> getGiftList, List<InfoGift> getBagList, JSONObject wealth, List<ItemSpinner> getSpinnerList);
    }

    // 获取赠送礼物后的信息更新
    public void getGiftSend(JSONObject dataInfo, GiftSendCallback callback) {
        // Parses only the bag list and the wealth object from the response, and passes both to a
        // required callback.
        List<InfoGift> getBagList = getBagsList(getJsonArray(dataInfo, "bag"));
        JSONObject wealth = getJsonObject(dataInfo, "wealth");

        callback.onCallback(getBagList, wealth);
    }

    public interface GiftSendCallback {
        void onCallback(List<InfoGift> getBagList, JSONObject wealth);
    }

    // 获取包裹列表
    public void getGiftPkgInfo(JSONObject dataInfo, GiftPkgCallback callback) {
        // The items come from the supply_result key and are parsed into InfoPkg rather than
        // InfoGift.
        List<InfoPkg> getPkgList = getPkgsList(getJsonArray(dataInfo, "supply_result"));
        JSONObject wealth = getJsonObject(dataInfo, "wealth");

        callback.onCallback(getPkgList, wealth);
    }

    public interface GiftPkgCallback {
        void onCallback(List<InfoPkg> getPkgList, JSONObject wealth);
    }

    // 获取包裹信息
    public List<InfoPkg> getPkgsList(JSONArray bag) {
        // Every item gets type "supply". prize_id becomes id, supply_title becomes supply and
        // prize_title becomes title, alongside the sender and receiver account ids and names. A
        // non-null array is required.
        List<InfoPkg> list = new ArrayList<>();
        for (int i = 0; i < bag.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(bag, i);

            InfoPkg.Builder builder = new InfoPkg.Builder();
            String supply_title = JsonUtils.getJsonString(object, "supply_title");
            int prize_id = JsonUtils.getJsonInteger(object, "prize_id");
            String prize_title = JsonUtils.getJsonString(object, "prize_title");
            String thumb = JsonUtils.getJsonString(object, "thumb");
            String prize_price = JsonUtils.getJsonString(object, "prize_price");
            String animate = JsonUtils.getJsonString(object, "animate");
            int num = JsonUtils.getJsonInteger(object, "num");
            int account_id = JsonUtils.getJsonInteger(object, "account_id");
            String nickname = JsonUtils.getJsonString(object, "nickname");
            int to_account_id = JsonUtils.getJsonInteger(object, "to_account_id");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");

            builder.type("supply")
                    .id(prize_id)
                    .supply(supply_title)
                    .title(prize_title)
                    .thumb(thumb)
                    .price(prize_price)
                    .animate(animate)
                    .num(num)
                    .account_id(account_id)
                    .nickname(nickname)
                    .to_account_id(to_account_id)
                    .to_nickname(to_nickname);
            list.add(builder.build());
        }
        return list;
    }

    // 礼物信息
    public List<InfoGift> getGiftList(JSONArray gift) {
        // price defaults to "0" and is_selected to "N". The seat key is stored as seat_title and
        // seat_day as seat_days, which keeps these beans aligned with the ones from getSupplyList.
        List<InfoGift> list = new ArrayList<>();

        for (int i = 0; i < gift.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(gift, i);

            InfoGift.Builder builder = new InfoGift.Builder();
            String type = getJsonString(object, "type");
            String group = getJsonString(object, "group");
            int id = getJsonInteger(object, "id");
            String title = getJsonString(object, "title");
            String thumb = getJsonString(object, "thumb");
            String animate = getJsonString(object, "animate");
            int seconds = getJsonInteger(object, "seconds");
            String price = getJsonString(object, "price", "0");
            String price_unit = getJsonString(object, "price_unit");
            String noble_title = getJsonString(object, "noble_title");
            String seat = getJsonString(object, "seat");
            String seat_thumb = getJsonString(object, "seat_thumb");
            int seat_day = getJsonInteger(object, "seat_day");
            String is_selected = getJsonString(object, "is_selected", "N");

            builder.type(type)
                    .group(group)
                    .id(id)
                    .title(title)
                    .thumb(thumb)
                    .animate(animate)
                    .price(price)
                    .price_unit(price_unit)
                    .noble_title(noble_title)
                    .seconds(seconds)
                    .seat_title(seat)
                    .seat_thumb(seat_thumb)
                    .seat_days(seat_day)
                    .is_selected(is_selected);
            list.add(builder.build());
        }
        return list;
    }

    // supply礼物信息
    public List<InfoGift> getSupplyList(JSONArray gift) {
        // Unlike getGiftList, this does not read animate, seconds or noble_title. random_desc and
        // the raw random_image array are stored as goods_desc and goods_thumbs.
        List<InfoGift> list = new ArrayList<>();

        for (int i = 0; i < gift.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(gift, i);

            InfoGift.Builder builder = new InfoGift.Builder();
            String type = getJsonString(object, "type");
            String group = getJsonString(object, "group");
            int id = getJsonInteger(object, "id");
            String title = getJsonString(object, "title");
            String thumb = getJsonString(object, "thumb");
            String price = getJsonString(object, "price", "0");
            String price_unit = getJsonString(object, "price_unit");
            String seat = getJsonString(object, "seat");
            String seat_thumb = getJsonString(object, "seat_thumb");
            int seat_day = getJsonInteger(object, "seat_day");
            String random_desc = getJsonString(object, "random_desc");
            JSONArray random_image = getJsonArray(object, "random_image");
            String is_selected = getJsonString(object, "is_selected", "N");

            builder.type(type)
                    .group(group)
                    .id(id)
                    .title(title)
                    .thumb(thumb)
                    .price(price)
                    .price_unit(price_unit)
                    .seat_title(seat)
                    .seat_thumb(seat_thumb)
                    .seat_days(seat_day)
                    .goods_desc(random_desc)
                    .goods_thumbs(random_image)
                    .is_selected(is_selected);

            list.add(builder.build());
        }
        return list;
    }

    /**
     * group is always "bag" and type is not set. num is copied as an int, 0 when missing, and
     * price defaults to "0".
     */
    public List<InfoGift> getBagsList(JSONArray bag) {
        List<InfoGift> list = new ArrayList<>();

        for (int i = 0; i < bag.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(bag, i);

            InfoGift.Builder builder = new InfoGift.Builder();
            int id = getJsonInteger(object, "id");
            String title = getJsonString(object, "title");
            String thumb = getJsonString(object, "thumb");
            String price = getJsonString(object, "price", "0");
            String price_unit = getJsonString(object, "price_unit");
            String animate = getJsonString(object, "animate");
            int num = getJsonInteger(object, "num");
            String is_selected = getJsonString(object, "is_selected", "N");


            builder.group("bag")
                    .id(id)
                    .title(title)
                    .thumb(thumb)
                    .price(price)
                    .price_unit(price_unit)
                    .animate(animate)
                    .num(num)
                    .is_selected(is_selected);
            list.add(builder.build());
        }
        return list;
    }

    /**
     * Each element becomes an ItemSpinner of its title and num, with the empty string and 0 when
     * those keys are missing.
     */
    public List<ItemSpinner> getSpinnerList(JSONArray specific) {
        List<ItemSpinner> list = new ArrayList<>();

        for (int i = 0; i < specific.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(specific, i);

            String title = getJsonString(object, "title");
            int num = getJsonInteger(object, "num");

            list.add(new ItemSpinner(title, num));
        }
        return list;
    }

    // 获取房间邀请
    public void getRoomInviteList(JSONArray user_list, Callback callback) {
        // select starts false for every user. The callback is required, since it is called without
        // a null check.
        List<InfoRoomInvite> list = new ArrayList<>();

        for (int i = 0; i < user_list.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(user_list, i);
            InfoRoomInvite.Builder builder = new InfoRoomInvite.Builder();
            builder.account_id(JsonUtils.getJsonInteger(object, "account_id"))
                    .avatar(JsonUtils.getJsonString(object, "avatar"))
                    .nickname(JsonUtils.getJsonString(object, "nickname"))
                    .is_authority(JsonUtils.getJsonString(object, "is_authority"))
                    .vip_badge(JsonUtils.getJsonString(object, "vip_badge"))
                    .vip_thumb(JsonUtils.getJsonString(object, "vip_thumb"))
                    .sex(JsonUtils.getJsonString(object, "sex"))
                    .age(JsonUtils.getJsonString(object, "age"))
                    .status(JsonUtils.getJsonString(object, "status"))
                    .signature(JsonUtils.getJsonString(object, "signature"))
                    .address(JsonUtils.getJsonString(object, "address"))
                    .privilege(JsonUtils.getJsonArray(object, "privilege"))
                    .select(false);
            list.add(builder.build());
        }

        callback.onCallback(list);
    }

    // 房间收益
    public void getRoomIncomeList(JSONArray incomelist, Callback callback) {
        // amount is stored as income and the date key as created_at, all as text. A null callback
        // drops the list.
        List<InfoIncome> list = new ArrayList<>();

        for (int i = 0; i < incomelist.size(); i++) {
            JSONObject dataInfo = JsonUtils.getJsonObject(incomelist, i);

            InfoIncome.Builder builder = new InfoIncome.Builder();
            builder.income(getJsonString(dataInfo, "amount"))
                    .unit(getJsonString(dataInfo, "unit"))
                    .created_at(getJsonString(dataInfo, "date"));
            list.add(builder.build());
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 房间收益详情
    public void getRoomIncomeDetailList(JSONArray incomelist, Callback callback) {
        // Same as getRoomIncomeList except that created_at comes from the time key instead of
        // date.
        List<InfoIncome> list = new ArrayList<>();

        for (int i = 0; i < incomelist.size(); i++) {
            JSONObject dataInfo = JsonUtils.getJsonObject(incomelist, i);

            InfoIncome.Builder builder = new InfoIncome.Builder();
            builder.income(getJsonString(dataInfo, "amount"))
                    .unit(getJsonString(dataInfo, "unit"))
                    .created_at(getJsonString(dataInfo, "time"));
            list.add(builder.build());
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 幸运榜
    public void getLuckRanking(JSONArray jsonArray, Callback callback) {
        // Each element is read with fastjson directly. The user and receiver privilege arrays come
        // from the nested user_level_info and to_user_level_info objects, and each is empty when
        // its object is missing.
        List<InfoLuckRanking> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            InfoLuckRanking.Builder builder = new InfoLuckRanking.Builder();
            JSONObject user_level_info = getJsonObject(object, "user_level_info");
            JSONObject to_user_level_info = getJsonObject(object, "to_user_level_info");
            builder.account_id(getJsonInteger(object, "account_id"))
                    .avatar(getJsonString(object, "avatar"))
                    .nickname(getJsonString(object, "nickname"))
                    .to_nickname(getJsonString(object, "to_nickname"))
                    .message(getJsonString(object, "message"))
                    .thumb(getJsonString(object, "thumb"))
                    .user_privilege(getJsonArray(user_level_info, "privilege"))
                    .to_user_privilege(getJsonArray(to_user_level_info, "privilege"))
                    .created_at(getJsonString(object, "created_at"));
            list.add(builder.build());
        }

        if (callback != null) {
            callback.onCallback(list);
        }
    }

    // 礼物墙
    public void getGiftWall(JSONObject jsonObject, GiftWallCallback callback) {
        // Nothing is parsed into beans. title and note fall back to the empty string, and home and
        // list to empty arrays.
        String title = getJsonString(jsonObject, "title");
        String note = getJsonString(jsonObject, "note");
        JSONArray home = getJsonArray(jsonObject, "home");
        JSONArray list = getJsonArray(jsonObject, "list");

        if (callback != null) {
            callback.onCallback(title, note, home, list);
        }
    }

    public interface GiftWallCallback {
        void onCallback(String title, String note, JSONArray home, JSONArray list);
    }

    // 陪玩认证信息
    public void getApprovePlayInfo(JSONObject jsonObject, ApprovePlayInfoCallback callback) {
        // Three raw arrays, each empty if missing, passed to a callback that must be non-null.
        JSONArray service_info = getJsonArray(jsonObject, "service_info");
        JSONArray feature_info = getJsonArray(jsonObject, "feature_info");
        JSONArray dispatch_info = getJsonArray(jsonObject, "dispatch_info");
        callback.onCallback(service_info, feature_info, dispatch_info);
    }

    public interface ApprovePlayInfoCallback {
        void onCallback(JSONArray service_info, JSONArray feature_info, JSONArray dispatch_info);
    }

    // 收货认证信息
    public void getReceiptInfo(JSONObject jsonObject, ReceiptInfoCallback callback) {
        // The same as getApprovePlayInfo without dispatch_info; the callback is again required.
        JSONArray service_info = getJsonArray(jsonObject, "service_info");
        JSONArray feature_info = getJsonArray(jsonObject, "feature_info");
        callback.onCallback(service_info, feature_info);
    }

    public interface ReceiptInfoCallback {
        void onCallback(JSONArray service_info, JSONArray feature_info);
    }

    // 派单信息
    public void getDispatchInfo(JSONObject jsonObject, DispatchInfoCallback callback) {
        // A single raw array, empty if missing, handed to a required callback.
        JSONArray dispatch_info = getJsonArray(jsonObject, "dispatch_info");
        callback.onCallback(dispatch_info);
    }

    public interface DispatchInfoCallback {
        void onCallback(JSONArray dispatch_info);
    }

    /**
     * Generic result callback used by the single-result builders. Receivers cast obj to the type
     * the calling method builds, for example List<InfoFRUser> from getFRUser or InfoPostsList from
     * getPostsDetail.
     */
    public interface Callback {
        void onCallback(Object obj);
    }
}
