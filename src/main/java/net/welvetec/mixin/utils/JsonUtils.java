/*
 * Turns fastjson trees from server responses into the app's bean objects: users, player lists,
 * posts, gifts, bags and rankings. The static accessors read one key or index and never throw for
 * a null container, a missing key or an out-of-range index. Instead they return a fresh empty
 * JSONArray or JSONObject, "", 0, 0L or false. The instance mappers, reached through the lazily
 * created singleton from get(), chain those accessors into builders and pass the result to the
 * callback interfaces declared at the end, synchronously, before the mapper returns. Some mappers
 * index their input arrays directly, so those arrays must be non-null.
 */
package net.welvetec.mixin.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.bean.InfoBlacklist;
import net.welvetec.mixin.bean.InfoDeTopic;
import net.welvetec.mixin.bean.InfoFRUser;
import net.welvetec.mixin.bean.InfoFeatureListRv;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.InfoGoods;
import net.welvetec.mixin.bean.InfoGratuitylist;
import net.welvetec.mixin.bean.InfoIncome;
import net.welvetec.mixin.bean.InfoLottery;
import net.welvetec.mixin.bean.InfoLuckRanking;
import net.welvetec.mixin.bean.InfoMedia;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPkg;
import net.welvetec.mixin.bean.InfoPlay;
import net.welvetec.mixin.bean.InfoPlayListRv;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.bean.InfoSkill;
import net.welvetec.mixin.bean.InfoUser;
import net.welvetec.mixin.bean.Tags;
import net.welvetec.mixin.widget.spinner.ItemSpinner;

/**
 * Holds no per-call state. The only field is the singleton reference, so one shared instance can
 * serve every mapper call.
 */
public class JsonUtils {

    /**
     * Private so that instances come only from get(). The static accessors need no instance at
     * all.
     */
    private JsonUtils() {
    }

    /**
     * Creates the single instance on first use. The second null test inside the lock makes sure
     * that, when two threads both pass the first test, only the one that enters the lock first
     * constructs it.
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

    /**
     * Stays null until the first get() call and is never reset afterwards.
     */
    private static JsonUtils instance;

    /**
     * Any failure is folded into an empty array, so a caller cannot tell bad text from an empty
     * list. Text rejected by StringUtil.isNull and text that fastjson cannot parse both yield a
     * new empty JSONArray, and only the second prints a stack trace.
     */
    public static JSONArray parseJsonArray(String json) {
        if (StringUtil.isNull(json)) return new JSONArray();
        try {
            return JSONArray.parseArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * Same contract as parseJsonArray: rejected or unparsable text gives a new empty JSONObject,
     * so callers can chain key reads without null checks.
     */
    public static JSONObject parseJsonObject(String json) {
        if (StringUtil.isNull(json)) return new JSONObject();
        try {
            return JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * The instanceof test means only a real nested array is returned. For example {"tag":"a,b"} or
     * {"tag":null} both give a new empty array. When the value is a JSONArray, fastjson hands back
     * the stored array itself, so changes to the result show up in the parent object.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null) return new JSONArray();
        if (json.containsKey(key) && json.get(key) instanceof JSONArray) {
            return json.getJSONArray(key) == null ? new JSONArray() : json.getJSONArray(key);
        } else {
            return new JSONArray();
        }
    }

    /**
     * The bounds check covers negative, null and too-large indices, for example index 3 on a
     * 3-element array gives an empty array. Unlike the keyed form, the element's type is not
     * checked, and whatever JSONArray.getJSONArray yields for that element is returned.
     */
    public static JSONArray getJsonArray(JSONArray json, int key) {
        if (key < 0 || json == null || json.size() == 0 || json.size() <= key) return new JSONArray();
        return json.getJSONArray(key);
    }

    /**
     * Mirrors the keyed getJsonArray. Only a value that is already a JSONObject is returned, and
     * anything else, including a JSON null, gives a new empty object.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null) return new JSONObject();
        if (json.containsKey(key) && json.get(key) instanceof JSONObject) {
            return json.getJSONObject(key) == null ? new JSONObject() : json.getJSONObject(key);
        } else {
            return new JSONObject();
        }
    }

    /**
     * Bounds-checked like the array variant. The element itself goes straight through
     * JSONArray.getJSONObject, so a null element comes back as null, which the keyed helpers still
     * accept as their json argument.
     */
    public static JSONObject getJsonObject(JSONArray json, int key) {
        if (key < 0 || json == null || json.size() == 0 || json.size() <= key) return new JSONObject();
        return json.getJSONObject(key);
    }

    /**
     * Normalises any scalar to text. An Integer gives its decimal form, {"age":18} to "18", and a
     * Boolean gives "true" or "false". Other non-null values such as Long, BigDecimal or a nested
     * object go through String.valueOf, so {"price":9.5} gives "9.5". A missing key, a JSON null
     * or a null container give "".
     */
    public static String getJsonString(JSONObject json, String key) {
        if (json == null) return "";
        if (json.containsKey(key)) {
            if (json.get(key) instanceof String) {
                return StringUtil.checkStringNull(json.getString(key));
            } else if (json.get(key) instanceof Integer) {
                return json.getInteger(key) + "";
            } else if (json.get(key) instanceof Boolean) {
                return json.getBoolean(key) + "";
            } else if (json.get(key) != null) {
                return String.valueOf(json.get(key));
            }
        }
        return "";
    }

    /**
     * Same dispatch as the two-argument form, but def replaces "" for a null container, a missing
     * key or a JSON null, and def is also handed to StringUtil.checkStringNull for string values.
     * Non-string scalars never fall back to def: getJsonString(o,"is_topic","N") on
     * {"is_topic":true} returns "true".
     */
    public static String getJsonString(JSONObject json, String key, String def) {
        if (json == null) return def;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof String) {
                return StringUtil.checkStringNull(json.getString(key), def);
            }else if (json.get(key) instanceof Integer) {
                return json.getIntValue(key) + "";
            } else if (json.get(key) instanceof Boolean) {
                return json.getBooleanValue(key) + "";
            } else if (json.get(key) != null) {
                return String.valueOf(json.get(key));
            }
        }
        return def;
    }

    /**
     * A null array or an index outside 0..size-1 gives "". Otherwise there is no type dispatch,
     * and the element goes straight through JSONArray.getString.
     */
    public static String getJsonString(JSONArray json, int key) {
        if (key < 0 || json == null || json.size() == 0 || json.size() <= key) return "";
        return json.getString(key);
    }

    /**
     * Tries the keys in array order and returns the first value that StringUtil.isNotNull accepts.
     * With keys {"name","nickname"} and only "nickname" present, the absent "name" yields "" first
     * and the loop moves on. The key array itself must not be null, because the for-each
     * dereferences it.
     */
    public static String getJsonString(JSONObject json, String[] key) {
        for (String k : key) {
            String value = getJsonString(json, k);
            if (StringUtil.isNotNull(value))
                return value;
        }
        return "";
    }

    /**
     * An Integer is returned as is. A String is parsed by LXUtils.getInteger with 0 as fallback.
     * Any other non-null value, for example a Long or BigDecimal, is first turned into text and
     * parsed the same way. A missing key, JSON null or null container gives 0.
     */
    public static int getJsonInteger(JSONObject json, String key) {
        if (json == null) return 0;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof Integer) {
                return json.getInteger(key);
            } else if (json.get(key) instanceof String) {
                return LXUtils.getInteger(json.getString(key), 0);
            } else if (json.get(key) != null) {
                return LXUtils.getInteger(String.valueOf(json.get(key)), 0);
            }
        }
        return 0;
    }

    /**
     * Bounds-checked like the other indexed readers. Past the check, the element goes straight to
     * JSONArray.getInteger and the boxed result is unboxed, so the element must not be null.
     */
    public static int getJsonInteger(JSONArray json, int key) {
        if (key < 0 || json == null || json.size() == 0 || json.size() <= key) return 0;
        return json.getInteger(key);
    }

    /**
     * Same dispatch as getJsonInteger(json, key), with def replacing 0 both as the parse fallback
     * and for a missing key, JSON null or null container.
     */
    public static int getJsonInteger(JSONObject json, String key, int def) {
        if (json == null) return def;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof Integer) {
                return json.getInteger(key);
            } else if (json.get(key) instanceof String) {
                return LXUtils.getInteger(json.getString(key), def);
            } else if (json.get(key) != null) {
                return LXUtils.getInteger(String.valueOf(json.get(key)), def);
            }
        }
        return def;
    }

    /**
     * Long is tested before Integer because fastjson keeps integral values beyond the int range as
     * Long. Strings and other types are read as a whole long; text that is no plain number goes
     * through LXUtils.getInteger with 0 as the fallback.
     */
    public static long getJsonLong(JSONObject json, String key) {
        // An Integer widens to long unchanged. A JSON null or a missing key gives 0L, the same as
        // a null container.
        if (json == null) return 0L;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof Long) {
                return json.getLong(key);
            } else if (json.get(key) instanceof Integer) {
                return json.getInteger(key);
            } else if (json.get(key) instanceof String) {
                return parseLongValue(json.getString(key));
            } else if (json.get(key) != null) {
                return parseLongValue(String.valueOf(json.get(key)));
            }
        }
        return 0L;
    }

    /**
     * The input is never null here: callers pass either a value already known to be a String or
     * the output of String.valueOf. Trimming lets " 42 " parse as 42. BigDecimal accepts decimals
     * and exponents, and longValue truncates toward zero: "12.7" gives 12, "-3.9" gives -3,
     * "1.9e3" gives 1900.
     */
    private static long parseLongValue(String value) {
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (Exception e) {
            // The fallback parses as an int, so whatever LXUtils.getInteger returns is widened to
            // long.
            return LXUtils.getInteger(value, 0);
        }
    }

    /**
     * Double, Float and Integer values convert directly, and strings go through LXUtils.getDouble.
     * fastjson usually parses decimal literals as BigDecimal, so a value like 9.5 takes the last
     * branch and is stringified before LXUtils.getDouble parses it. A missing key, JSON null or
     * null container gives 0.
     */
    public static double getJsonDouble(JSONObject json, String key) {
        if (json == null) return 0;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof Double) {
                return json.getDouble(key);
            } else if (json.get(key) instanceof String) {
                return LXUtils.getDouble(json.getString(key));
            } else if (json.get(key) instanceof Float) {
                return json.getFloat(key);
            } else if (json.get(key) instanceof Integer) {
                return json.getInteger(key);
            } else if (json.get(key) != null) {
                return LXUtils.getDouble(String.valueOf(json.get(key)));
            }
        }
        return 0;
    }

    /**
     * Only Boolean values and strings (parsed by LXUtils.getBoolean with false as fallback) can
     * give true. Numbers such as 1 or 0 fall through to false, as do a missing key and a null
     * container.
     */
    public static boolean getJsonBoolean(JSONObject json, String key) {
        if (json == null) return false;
        if (json.containsKey(key)) {
            if (json.get(key) instanceof Boolean) {
                return json.getBooleanValue(key);
            } else if (json.get(key) instanceof String) {
                return LXUtils.getBoolean(json.getString(key), false);
            }
        }
        return false;
    }

    /**
     * Shortcut for the "privilege" key. It goes through getJsonArray, so a missing or non-array
     * value gives an empty array.
     */
    public JSONArray getPrivilege(JSONObject json) {
        return getJsonArray(json, "privilege");
    }

    /**
     * Same as getJsonArray(json, key) with a caller-chosen key.
     */
    public JSONArray getPrivilege(JSONObject json, String key) {
        return getJsonArray(json, key);
    }

    /******************************************** 工具类 *******************************************start*/

    public List<Tags> jsonToArray(JSONArray tag){
        // A null input gives an empty list. Each element becomes a Tags built from its "id" and
        // "title" strings. A null element reaches the helpers as a null object, so it still
        // produces a Tags entry with both fields "".
        List<Tags> tags = new ArrayList<>();
        if (tag==null){
            return tags;
        }
        for (int i = 0; i < tag.size(); i++) {
            JSONObject json = getJsonObject(tag, i);
            tags.add(new Tags(getJsonString(json, "id"), getJsonString(json, "title")));
        }
        return tags;
    }

    /******************************************** 陪玩 *******************************************start*/

    public InfoUser getDyDetail(JSONArray json, int position) {
        // Reads the element at position without a bounds check, so json must be non-null and
        // position must be a valid index. The parsed sections still go through the null-tolerant
        // helpers, so a missing section only blanks the fields read from it.
        JSONObject o = json.getJSONObject(position);
        JSONObject user_info = getJsonObject(o,"user_info");
        JSONArray activity_info = getJsonArray(o,"activity_info");
        JSONObject approve_info = getJsonObject(o,"approve_info");
        JSONArray user_privilege = getJsonArray(o,"user_privilege");

        // Every scalar below comes from the nested user_info object, not from the element itself.
        // activity_info, approve_info and user_privilege are taken from the element's top level
        // and forwarded raw.
        String is_listened =getJsonString(user_info, "is_listened");
        String is_appointed = getJsonString(user_info, "is_appointed");
        String accid = getJsonString(user_info, "accid");
        int account_id = getJsonInteger(user_info, "account_id");
        String age = getJsonString(user_info, "age");
        String seat = getJsonString(user_info, "seat");
        String voice = getJsonString(user_info, "voice");
        String voice_time = getJsonString(user_info, "voice_time");
        String activity_type_desc = getJsonString(user_info, "activity_type_desc");
        String be_banned = getJsonString(user_info, "be_banned");
        String is_banned = getJsonString(user_info, "is_banned");
        String approve_description = getJsonString(user_info, "approve_description");
        String avatar =getJsonString(user_info, "avatar");
        String concern_status =getJsonString(user_info, "concern_status");
        String handle_num =getJsonString(user_info, "handle_num");
        String nickname =getJsonString(user_info, "nickname");
        String online_status =getJsonString(user_info, "online_status");
        String online_status_desc =getJsonString(user_info, "online_status_desc");
        // getJsonArray never returns null for a keyed read, so getPlayList and getTags can loop
        // over these arrays without a null test.
        JSONArray play_url =getJsonArray(user_info, "play_url");
        JSONArray privilege =getJsonArray(user_info, "privilege");
        List<InfoPlay> play_url_list = getPlayList(play_url);
        String price =getJsonString(user_info, "price");
        String sex =getJsonString(user_info, "sex");
        String star =getJsonString(user_info, "star");
        String[] tag = getTags(getJsonArray(user_info, "tag"));
        String unit =getJsonString(user_info, "unit");
        String vip_thumb =getJsonString(user_info, "vip_thumb");
        String vip_badge =getJsonString(user_info, "vip_badge");
        int level = getJsonInteger(user_info, "level");

        // appointment is always set to "". Both the user's own privilege array and the
        // element-level user_privilege array are forwarded, side by side.
        InfoUser.Builder builder = new InfoUser.Builder();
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
                .play_url(play_url_list)
                .price(price)
                .sex(sex)
                .star(star)
                .tag(tag)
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


    public List<InfoPlay> getPlayList(JSONArray tag) {
        // tag must be non-null. Each element becomes one InfoPlay from its "type" and "url", with
        // "" for either key when missing, so the list keeps the input's length and order.
        List<InfoPlay> plays = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            JSONObject json = getJsonObject(tag, i);
            InfoPlay.Builder builder = new InfoPlay.Builder();
            builder.type(getJsonString(json, "type"))
                    .url(getJsonString(json, "url"));
            plays.add(builder.build());
        }
        return plays;
    }

    public String[] getTags(JSONArray tag) {
        // The result has exactly one slot per input element, in the same order. Every index is in
        // range, so each slot is filled by JSONArray.getString for that element.
        String[] tags = new String[tag.size()];
        for (int i = 0; i < tag.size(); i++) {
            tags[i] = getJsonString(tag, i);
        }
        return tags;
    }



    /**
     * Builds the player list; for the "score" tab with tag 2 a header item
     * carrying the score explanation is put first.
     */
    public void getPlayListRv(int tag,JSONArray play_list, String tabType, String gameId, Callback callback) {
        // Rows keep the order of play_list, which must be non-null. Each row is mapped from one
        // element, and missing keys give "" or 0.
        List<InfoPlayListRv> datas = new ArrayList<>();
        for (int i = 0; i < play_list.size(); i++) {
            JSONObject getInfo = getJsonObject(play_list, i);
            InfoPlayListRv.Builder builder = new InfoPlayListRv.Builder();
            // Several builder fields read differently named keys: win_probability from "win_rate",
            // activity_type from "activity", activity_type_desc from "activity__desc". price is
            // parsed to an int while origin_price stays as text. is_recommend defaults to "N".
            // score_explain is set to gameId on every row, not only on the header.
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .score_explain(gameId)
                    .title(getJsonString(getInfo,"title"))
                    .over_order(getJsonString(getInfo,"over_order"))
                    .dan__desc(getJsonString(getInfo,"dan__desc"))
                    .win_probability(getJsonString(getInfo,"win_rate"))
                    .is_new(getJsonString(getInfo,"is_new"))
                    .is_online(getJsonString(getInfo,"is_online"))
                    .distance(getJsonString(getInfo,"distance"))
                    .city_name(getJsonString(getInfo,"city_name"))
                    .room_id(getJsonInteger(getInfo,"room_id"))
                    .room_title(getJsonString(getInfo,"room_title"))
                    .age(getJsonString(getInfo,"age"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .game(getJsonString(getInfo,"game"))
                    .handle_total(getJsonString(getInfo,"handle_total"))
                    .handle_total_v2(getJsonString(getInfo,"handle_total_v2"))
                    .nickname(getJsonString(getInfo,"nickname"))
                    .origin_price(getJsonString(getInfo,"origin_price"))
                    .price(getJsonInteger(getInfo,"price"))
                    .sex(getJsonString(getInfo,"sex"))
                    .star(getJsonString(getInfo,"star"))
                    .tags(jsonToArray( getJsonArray(getInfo,"tag")) )
                    .unit(getJsonString(getInfo,"unit"))
                    .voice(getJsonObject(getInfo,"voice"))
                    .ability_dan(getJsonString(getInfo,"ability_dan"))
                    .expert(getJsonString(getInfo,"expert"))
                    .game_title(getJsonString(getInfo,"game_title"))
                    .is_banned(getJsonString(getInfo,"is_banned"))
                    .be_banned(getJsonString(getInfo,"be_banned"))
                    .level(getJsonInteger(getInfo,"level"))
                    .is_recommend(getJsonString(getInfo,"is_recommend","N"))
                    .activity_type(getJsonString(getInfo,"activity"))
                    .activity_type_desc(getJsonString(getInfo,"activity__desc"))
                    .privilege(getJsonArray(getInfo,"privilege"))
                    .god_thumb(getJsonString(getInfo,"god_thumb"));
            datas.add(builder.build());
        }

        // The header row is added only when all four conditions hold: tabType is "score", tag is
        // 2, there is at least one player row, and gameId passes StringUtil.isNotNull. Inserting
        // it at index 0 shifts every player down by one, so 5 players give 6 items with player i
        // at position i+1.
        if (StringUtil.isEqual(tabType, "score") && tag == 2 && datas.size() != 0 && StringUtil.isNotNull(gameId)) {
            datas.add(0, new InfoPlayListRv.Builder().score_explain(gameId).build());
        }
        // Delivery is synchronous. With a null callback the list is built and then discarded.
        if (callback != null)
            callback.onCallback(datas);
    }



    /**
     * featureList must be non-null, because its elements are read with JSONArray.getJSONObject
     * directly. getGoods calls its callback before it returns, so each row is added inside the
     * loop iteration. The output therefore keeps the input order, and each anonymous callback sees
     * only its own builder and element.
     */
    public void getFeatureListRv(JSONArray featureList, Callback callback) {
        List<InfoFeatureListRv> datas = new ArrayList<>();
        for (int i = 0; i < featureList.size(); i++) {
            JSONObject getInfo = featureList.getJSONObject(i);
            InfoFeatureListRv.Builder builder = new InfoFeatureListRv.Builder();
            getGoods(getInfo, new Callback() {
                @Override
                public void onCallback(Object data) {
                    InfoGoods infoGoods = (InfoGoods) data;
                    // The row's user fields are read from the same element that getGoods used, so
                    // each entry carries both the flat user fields and the InfoGoods built from
                    // that element.
                    builder.account_id(getJsonInteger(getInfo,"account_id"))
                            .avatar(getJsonString(getInfo,"avatar"))
                            .nickname(getJsonString(getInfo,"nickname"))
                            .age(getJsonString(getInfo,"age"))
                            .sex(getJsonString(getInfo,"sex"))
                            .vip_thumb(getJsonString(getInfo,"vip_thumb"))
                            .vip_badge(getJsonString(getInfo,"vip_badge"))
                            .goods(infoGoods)
                            .privilege(getJsonArray(getInfo,"privilege"));
                    datas.add(builder.build());
                }
            });
        }
        if (callback != null)
            callback.onCallback(datas);
    }

    /**
     * Reads one flat goods object. The result exists only through the callback: nothing is
     * returned, and a null callback makes the call a no-op apart from the reads.
     */
    public void getGoods(JSONObject info, Callback callback) {
        int id = getJsonInteger(info,"id");
        int account_id = getJsonInteger(info,"account_id");
        String avatar = getJsonString(info,"avatar");
        String hunter_seat = getJsonString(info,"hunter_seat");
        String nickname = getJsonString(info,"nickname");
        String sex = getJsonString(info,"sex");
        String age = getJsonString(info,"age");
        String title = getJsonString(info,"title");
        String content = getJsonString(info,"content");
        String game = getJsonString(info,"game");
        String price = getJsonString(info,"price");
        String star = getJsonString(info,"star");
        String unit = getJsonString(info,"unit");
        String unit__desc = getJsonString(info,"unit__desc");
        int handle_num = getJsonInteger(info,"handle_num");
        String status = getJsonString(info,"status");
        String status__desc = getJsonString(info,"status__desc");
        String accid = getJsonString(info,"accid");
        String is_listen = getJsonString(info,"is_listen");
        String is_appointment = getJsonString(info,"is_appointment");
        JSONArray privilege = getJsonArray(info, "privilege");
        // The privilege array itself is not forwarded. It is reduced to "Y" when
        // LXUtils.isPrivilege finds "rainbow" in it and "N" otherwise.
        if (callback != null) callback.onCallback(
                new InfoGoods(
                        id, account_id, avatar, hunter_seat, nickname, sex, age,
                        title, content, game, price,star,unit, unit__desc,  handle_num, status, status__desc,
                        accid, is_listen, is_appointment, LXUtils.isPrivilege(privilege,"rainbow") ? "Y" : "N"));
    }


    public void getPostsList(JSONArray jsonArray, JSONObject page, JSONArray forbiddenList, PostsListCallback callback) {
        // jsonArray, forbiddenList, page and callback must all be non-null, because they are used
        // without the helpers' null guards. Each post element is split into sections (basic_info,
        // topic_info, lottery_info, user_info, media_info, skill_info), and a missing section
        // becomes an empty object.
        List<InfoPostsList> postsLists = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject o = getJsonObject(jsonArray, i);
            JSONObject basic_info = getJsonObject(o, "basic_info");
            // Yes/no flags default to "N" and counters to "0" when the key is absent. A present
            // non-string value such as a JSON boolean is still turned into its own text, not the
            // default.
            String is_topic = getJsonString(o,"is_topic","N");
            JSONObject topic_info = getJsonObject(o, "topic_info");
            String is_lottery = getJsonString(o,"is_lottery","N");
            JSONObject lottery_info = getJsonObject(o, "lottery_info");
            JSONObject user_info = getJsonObject(o, "user_info");
            JSONObject media_info = getJsonObject(o, "media_info");
            String is_skill = getJsonString(o,"is_skill","N");
            JSONObject skill_info = getJsonObject(o, "skill_info");
            String is_hot_review = getJsonString(o,"is_hot_review","N");
            JSONArray hot_review_info = getJsonArray(o,"hot_review_info");

            String check_status =getJsonString(basic_info,"check_status");
            String check_status__desc =getJsonString(basic_info,"check_status__desc");
            int id =getJsonInteger(basic_info,"id");
            String content =getJsonString(basic_info,"content");
            String raw_content =getJsonString(basic_info,"raw_content");
            String comment_num =getJsonString(basic_info,"comment_num","0");
            String liked_num =getJsonString(basic_info,"liked_num","0");
            String is_liked =getJsonString(basic_info,"is_liked","N");
            String transmit_num =getJsonString(basic_info,"transmit_num","0");
            String reward_num =getJsonString(basic_info,"reward_num","0");
            String share_link =getJsonString(basic_info,"share_link");
            String publish_at =getJsonString(basic_info,"publish_at");
            String can_reply =getJsonString(basic_info,"can_reply","N");
            String can_delete =getJsonString(basic_info,"can_delete","N");
            String set_top =getJsonString(basic_info,"set_top","N");
            String reply_reason =getJsonString(basic_info,"reply_reason");

            int topic_id=getJsonInteger(topic_info,"topic_id");
            String topic_title= getJsonString(topic_info,"topic_title");
            String topic_thumb= getJsonString(topic_info,"topic_thumb");

            int account_id =getJsonInteger(user_info,"account_id");
            String is_authority =getJsonString(user_info,"is_authority","N");
            String avatar =getJsonString(user_info,"avatar");
            String seat =getJsonString(user_info,"seat");
            String nickname =getJsonString(user_info,"nickname");
            String sex =getJsonString(user_info,"sex");
            int age =getJsonInteger(user_info,"age");
            String vip_thumb =getJsonString(user_info,"vip_thumb");
            String vip_badge =getJsonString(user_info,"vip_badge");
            int level =getJsonInteger(user_info, "level");
            String is_concern =getJsonString(user_info,"is_concern","N");
            // frozen_info is nested inside user_info, so is_frozen and message are read one level
            // deeper than the other user fields.
            JSONObject frozen_info =getJsonObject(user_info,"frozen_info");
            String is_frozen =getJsonString(frozen_info,"is_frozen","N");
            String message =getJsonString(frozen_info,"message");
            JSONArray privilege =getJsonArray(user_info,"privilege");

            // A new array is built instead of forwarding hot_review_info. An empty or missing hot
            // review list leaves it empty, and only the element at index 0 is ever copied.
            JSONArray hotuser = new JSONArray();
            for (int j=0;j<hot_review_info.size();j++){
                if (j==0){//目前只显示一张
                    hotuser.add(getJsonObject(hot_review_info,j));
                }
            }


            InfoPostsList.Builder builder = new InfoPostsList.Builder();

            // set_top is stored as is_setroof. Every post built in this call gets the same page
            // number from the shared pagination object.
            builder.check_status(check_status)
                    .check_status__desc(check_status__desc)
                    .id(id)
                    .content(content)
                    .raw_content(raw_content)
                    .comment_num(comment_num)
                    .is_liked(is_liked)
                    .liked_num(liked_num)
                    .transmit_num(transmit_num)
                    .share_link(share_link)
                    .publish_at(publish_at)
                    .can_reply(can_reply)
                    .reply_reason(reply_reason)
                    .is_topic(is_topic)
                    .topic_id(topic_id)
                    .topic_title(topic_title)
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
                    .hotuser(hotuser)
                    .privilege(privilege)
                    .page(page.getInteger("page"));
            postsLists.add(builder.build());
        }
        // Called exactly once, after all posts are built, together with the parsed pagination and
        // forbidden-action list.
        callback.onCallback(postsLists, getPagination(page), getForbiddenList(forbiddenList));
    }

    public InfoPagination getPagination(JSONObject json) {
        // Each of total, page, size and pages defaults to 0, so a null or empty pagination object
        // gives all zeros.
        InfoPagination.Builder builder = new InfoPagination.Builder();
        builder.total(getJsonInteger(json, "total"))
                .page(getJsonInteger(json, "page"))
                .size(getJsonInteger(json, "size"))
                .pages(getJsonInteger(json, "pages"));
        return builder.build();
    }

    public List<InfoForbidden> getForbiddenList(JSONArray json) {
        // json must be non-null, because its elements are read with JSONArray.getJSONObject
        // directly. Each entry keeps only "action" and "message".
        List<InfoForbidden> data = new ArrayList<>();
        for (int i = 0; i < json.size(); i++) {
            JSONObject getInfo = json.getJSONObject(i);
            InfoForbidden.Builder builder = new InfoForbidden.Builder();
            builder.action(getJsonString(getInfo,"action"))
                    .message(getJsonString(getInfo,"message"));
            data.add(builder.build());
        }
        return data;
    }

    public void getPostsDetail(JSONObject result, Callback callback) {
        // Maps a single post the same way getPostsList maps each list element, with these
        // differences. It also reads reward_info, giving count as gratuity_num plus the avatars
        // array. It forwards the whole hot_review_info array instead of its first entry. It fixes
        // is_setroof to "N" and sets no check status, delete flag or page.
        JSONObject basic_info = getJsonObject(result, "basic_info");
        String is_topic = getJsonString(result,"is_topic","N");
        JSONObject topic_info = getJsonObject(result, "topic_info");
        String is_lottery = getJsonString(result,"is_lottery","N");
        JSONObject lottery_info = getJsonObject(result, "lottery_info");
        JSONObject user_info = getJsonObject(result, "user_info");
        JSONObject media_info = getJsonObject(result, "media_info");
        String is_skill = getJsonString(result,"is_skill","N");
        JSONObject skill_info = getJsonObject(result, "skill_info");
        JSONObject reward_info = getJsonObject(result, "reward_info");
        String is_hot_review = getJsonString(result,"is_hot_review","N");
        JSONArray hot_review_info = getJsonArray(result,"hot_review_info");

        int id =getJsonInteger(basic_info,"id");
        String content =getJsonString(basic_info,"content");
        String raw_content =getJsonString(basic_info,"raw_content");
        String comment_num =getJsonString(basic_info,"comment_num","0");
        String liked_num =getJsonString(basic_info,"liked_num","0");
        String is_liked =getJsonString(basic_info,"is_liked","N");
        String transmit_num =getJsonString(basic_info,"transmit_num","0");
        String reward_num =getJsonString(basic_info,"reward_num","0");
        String share_link =getJsonString(basic_info,"share_link");
        String publish_at =getJsonString(basic_info,"publish_at");
        String can_reply =getJsonString(basic_info,"can_reply","N");
        String reply_reason =getJsonString(basic_info,"reply_reason");

        int topic_id=getJsonInteger(topic_info,"topic_id");
        String topic_title= getJsonString(topic_info,"topic_title");
        String topic_thumb= getJsonString(topic_info,"topic_thumb");

        int account_id =getJsonInteger(user_info,"account_id");
        String is_authority =getJsonString(user_info,"is_authority","N");
        String avatar =getJsonString(user_info,"avatar");
        String seat =getJsonString(user_info,"seat");
        String nickname =getJsonString(user_info,"nickname");
        String sex =getJsonString(user_info,"sex");
        int age =getJsonInteger(user_info,"age");
        String vip_thumb =getJsonString(user_info,"vip_thumb");
        String vip_badge =getJsonString(user_info,"vip_badge");
        int level =getJsonInteger(user_info, "level");
        String is_concern =getJsonString(user_info,"is_concern","N");
        JSONObject frozen_info =getJsonObject(user_info,"frozen_info");
        String is_frozen =getJsonString(frozen_info,"is_frozen","N");
        String message =getJsonString(frozen_info,"message");
        JSONArray privilege =getJsonArray(user_info,"privilege");

        int gratuity_num = getJsonInteger(reward_info,"count");
        JSONArray avatars = getJsonArray(reward_info,"avatars");



        InfoPostsList.Builder builder = new InfoPostsList.Builder();

        builder.id(id)
                .content(content)
                .raw_content(raw_content)
                .comment_num(comment_num)
                .is_liked(is_liked)
                .liked_num(liked_num)
                .transmit_num(transmit_num)
                .share_link(share_link)
                .publish_at(publish_at)
                .can_reply(can_reply)
                .reply_reason(reply_reason)
                .is_topic(is_topic)
                .topic_id(topic_id)
                .topic_title(topic_title)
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
                .gratuity_num(gratuity_num)
                .avatars(avatars)
                .is_hot_review(is_hot_review)
                .hotuser(hot_review_info)
                .privilege(privilege);

        if (callback != null) callback.onCallback(builder.build());
    }

    public InfoMedia getMedia(JSONObject media_info) {
        // A missing media_info or media_type yields "" and lands in the final branch. Each branch
        // fills only the slots its media type uses and leaves the others blank: "", 0, an empty
        // list or 0L.
        String media_type = getJsonString(media_info,"media_type");
        if(media_type.equals("single_picture")){//单图模式
            JSONObject single_picture = getJsonObject(media_info,"single_picture");
            String url = getJsonString(single_picture,"url");
            int width = getJsonInteger(single_picture,"width");
            int height = getJsonInteger(single_picture,"height");

            return new InfoMedia(media_type,url,width,height,new ArrayList<>(),"","",0L);
        }else if(media_type.equals("pictures")){//多图模式
            JSONArray pictures = getJsonArray(media_info,"pictures");
            List<String> picturesList = new ArrayList<>();
            for(int i=0;i<pictures.size();i++){
                picturesList.add(getJsonString(pictures,i));
            }
            return new InfoMedia(media_type,"",0,0,picturesList,"","",0L);
        }else if(media_type.equals("video")){//视频模式
            // For video only the url and the height are read, and the width slot stays 0.
            JSONObject video = getJsonObject(media_info,"video");
            String url = getJsonString(video,"url");
            int height = getJsonInteger(video,"height");

            return new InfoMedia(media_type,"",0,height,new ArrayList<>(),url,"",0L);
        }else if(media_type.equals("voice")){//音频模式
            // A voice post takes its cover image from single_picture like the single-picture case.
            // voice and voice_time come from the top level of media_info, with voice_time read as
            // a long.
            JSONObject single_picture = getJsonObject(media_info,"single_picture");
            String url = getJsonString(single_picture,"url");
            int width = getJsonInteger(single_picture,"width");
            int height = getJsonInteger(single_picture,"height");
            String voice = getJsonString(media_info,"voice");
            long voice_time = getJsonLong(media_info,"voice_time");

            return new InfoMedia(media_type,url,width,height,new ArrayList<>(),"",voice,voice_time);
        }else {
            return new InfoMedia(media_type,"",0,0,new ArrayList<>(),"","",0L);
        }
    }

    public InfoSkill getSkill(JSONObject skill_info) {
        // The constant-first equals means a missing skill_type falls through to the blank
        // InfoSkill instead of failing.
        String skill_type = getJsonString(skill_info,"skill_type");
        if("approve".equals(skill_type)){
            JSONObject approve_info = getJsonObject(skill_info,"approve_info");
            String title =getJsonString(approve_info,"title");
            String type =getJsonString(approve_info,"type");
            String game =getJsonString(approve_info,"game");
            String star =getJsonString(approve_info,"star");
            String price =getJsonString(approve_info,"price");
            String unit =getJsonString(approve_info,"unit");
            String unit_desc =getJsonString(approve_info,"unit__desc");
            // In the approve branch appointment defaults to "N" and goods_id is fixed at 0. In the
            // feature branch appointment defaults to "", and type, game and star stay blank.
            String appointment =getJsonString(approve_info,"appointment","N");

            return new InfoSkill(skill_type,title,type,game,star,0,price,unit,unit_desc,appointment);
        }else if("feature".equals(skill_type)){
            JSONObject feature_info = getJsonObject(skill_info,"feature_info");
            String title = getJsonString(feature_info,"title");
            int goods_id = getJsonInteger(feature_info,"goods_id");
            String price = getJsonString(feature_info,"price");
            String unit = getJsonString(feature_info,"unit");
            String unit_desc = getJsonString(feature_info,"unit__desc");
            String appointment = getJsonString(feature_info,"appointment");

            return new InfoSkill(skill_type,title,"","","",goods_id,price,unit,unit_desc,appointment);
        }else {
            return new InfoSkill(skill_type,"","","","",0,"","","","");
        }
    }

    public InfoLottery getLottery(JSONObject lottery_info) {
        // An InfoLottery is always built, even for posts whose is_lottery is "N". Then every text
        // field is "" and prize_num is 0.
        String status = getJsonString(lottery_info,"status");
        String status__desc = getJsonString(lottery_info,"status__desc");
        String title = getJsonString(lottery_info,"title");
        int prize_num = getJsonInteger(lottery_info,"prize_num");
        String join_type = getJsonString(lottery_info,"join_type");
        String open_at = getJsonString(lottery_info,"open_at");

        return new InfoLottery(status,status__desc,title,prize_num,join_type,open_at);
    }

    public void getFRUser(JSONArray result, Callback callback) {
        // result must be non-null. is_concern is always set to "N", whatever the payload holds.
        List<InfoFRUser> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoFRUser.Builder builder = new InfoFRUser.Builder();
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .nickname(getJsonString(getInfo,"nickname"))
                    .sex(getJsonString(getInfo,"sex"))
                    .age(getJsonString(getInfo,"age"))
                    .privilege(getJsonArray(getInfo,"privilege"))
                    .is_concern("N");
            data.add(builder.build());
        }
        if (callback != null)
            callback.onCallback(data);
    }

    public void getTopicDetail(JSONObject result, Callback callback) {
        // is_open, can_post and can_reply default to "Y" when absent and is_concern to "N".
        // join_num stays text while group_id and hot are parsed to ints.
        int group_id = getJsonInteger(result,"group_id");
        String title = getJsonString(result,"title");
        String background = getJsonString(result,"background");
        String is_open = getJsonString(result,"is_open","Y");//默认Y
        int hot = getJsonInteger(result,"hot");
        String can_post = getJsonString(result,"can_post","Y");
        String can_reply = getJsonString(result,"can_reply","Y");
        String group_name = getJsonString(result,"group_name");
        String is_concern = getJsonString(result,"is_concern","N");
        String join_num = getJsonString(result,"join_num");
        JSONArray avatars = getJsonArray(result,"avatars");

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

        if (callback != null)
            callback.onCallback(builder.build());
    }

    public void getBlacklist(JSONArray result, JSONObject pages,Callback callback) {
        // result must be non-null. A null pages object makes every entry's page count 0.
        List<InfoBlacklist> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoBlacklist.Builder builder = new InfoBlacklist.Builder();
            // content is fed from the "signature" key, and pages from the pagination object.
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .nickname(getJsonString(getInfo,"nickname"))
                    .sex(getJsonString(getInfo,"sex"))
                    .age(getJsonString(getInfo,"age"))
                    .content(getJsonString(getInfo,"signature"))
                    .privilege(getJsonArray(getInfo,"privilege"))
                    .pages(getJsonInteger(pages,"pages"));
            data.add(builder.build());
        }
        if (callback != null) callback.onCallback(data);
    }

    public void getGratuitylist(JSONArray result, Callback callback) {
        // result must be non-null. The name is read from "nick_name", not "nickname" as in the
        // other user lists.
        List<InfoGratuitylist> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoGratuitylist.Builder builder = new InfoGratuitylist.Builder();
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .nick_name(getJsonString(getInfo,"nick_name"))
                    .description(getJsonString(getInfo,"description"))
                    .gift_thumb(getJsonString(getInfo,"gift_thumb"))
                    .privilege(getJsonArray(getInfo,"privilege"));
            data.add(builder.build());
        }
        if (callback != null) callback.onCallback(data);
    }


    /*  ******************************************** 礼物列表 *********************************************/
    public void getGiftInfo(JSONObject result, GiftCallback callback) {
        // Each section is read through getJsonArray, so a missing section reaches the list mappers
        // as an empty array and becomes an empty list. The callback must be non-null. Arguments go
        // in the order the GiftCallback signature declares. "noble" uses the same mapper as
        // "gift", and wealth is passed as a raw object.
        callback.onCallback(getGiftList(getJsonArray(result,"gift")),
                getGiftList(getJsonArray(result,"noble")),
                getSupplyList(getJsonArray(result,"supply")),
                getBagsList(getJsonArray(result,"bag")),
                getJsonObject(result,"wealth"),
                getSpinnerList(getJsonArray(result,"specific")),
                getJsonString(result,"show_first_charge"),
                getJsonString(result,"supply_explain"));
    }

    /*  ******************************************** 房间礼物列表 *********************************************/
    public void getGiftOutInfo(JSONObject result,GiftOutCallback callback) {
        // Same mapping as getGiftInfo but without the noble and supply lists and supply_explain.
        // The callback must be non-null.
        callback.onCallback(getGiftList(getJsonArray(result,"gift")),
                getBagsList(getJsonArray(result,"bag")),
                getJsonObject(result,"wealth"),
                getSpinnerList(getJsonArray(result,"specific")),
                getJsonString(result,"show_first_charge"));
    }

    /*  ******************************************** 礼物赠送 *********************************************/

    public void getGiftSend(JSONObject result,GiftSendCallback callback) {
        // Refreshes only the bag list and the raw wealth object. The callback must be non-null.
        callback.onCallback(getBagsList(getJsonArray(result,"bag")),getJsonObject(result,"wealth"));
    }

    /*  ******************************************** 礼物包裹 *********************************************/
    public void getGiftPkgInfo(JSONObject result, GiftPkgCallback callback) {
        // supply_result items go through getPkgsList, while bag and wealth match getGiftInfo. The
        // callback must be non-null.
        callback.onCallback(getPkgsList(getJsonArray(result,"supply_result")),
                getBagsList(getJsonArray(result,"bag")),
                getJsonObject(result,"wealth"));
    }

    /******************************************** 礼物列表 *********************************************/

    public List<InfoGift> getGiftList(JSONArray info) {
        // info must be non-null. price defaults to "0" and is_selected to "N". The "seat" key
        // fills seat_title and "seat_day" fills seat_days.
        List<InfoGift> data = new ArrayList<>();
            for (int i = 0; i < info.size(); i++) {
                JSONObject getInfo = getJsonObject(info, i);
                InfoGift.Builder builder = new InfoGift.Builder();
                String type = getJsonString(getInfo,"type");
                String group = getJsonString(getInfo,"group");
                int id = getJsonInteger(getInfo,"id");
                String title = getJsonString(getInfo,"title");
                String thumb = getJsonString(getInfo,"thumb");
                String animate = getJsonString(getInfo,"animate");
                int seconds = getJsonInteger(getInfo,"seconds");
                String price = getJsonString(getInfo,"price","0");
                String price_unit = getJsonString(getInfo,"price_unit");
                String noble_title = getJsonString(getInfo,"noble_title");
                String seat = getJsonString(getInfo,"seat");
                String seat_thumb = getJsonString(getInfo,"seat_thumb");
                int seat_day = getJsonInteger(getInfo,"seat_day");
                String is_selected = getJsonString(getInfo,"is_selected", "N");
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
                data.add(builder.build());
            }
        return data;
    }

    /******************************************** 礼物包裹 *********************************************/

    public List<InfoPkg> getPkgsList(JSONArray result) {
        // type is always "supply". id, title and price come from the prize_* keys and supply from
        // supply_title. The sender and receiver ids and names are copied for display.
        List<InfoPkg> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            String supply_title = getJsonString(getInfo,"supply_title");
            int prize_id = getJsonInteger(getInfo,"prize_id");
            String prize_title = getJsonString(getInfo,"prize_title");
            String thumb = getJsonString(getInfo,"thumb");
            String prize_price = getJsonString(getInfo,"prize_price");
            String animate = getJsonString(getInfo,"animate");

            int num = getJsonInteger(getInfo,"num");
            int account_id = getJsonInteger(getInfo,"account_id");
            String nickname = getJsonString(getInfo,"nickname");
            int to_account_id = getJsonInteger(getInfo,"to_account_id");
            String to_nickname = getJsonString(getInfo,"to_nickname");

            InfoPkg.Builder builder = new InfoPkg.Builder();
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
            data.add(builder.build());
        }
        return data;
    }


    /******************************************** 礼物盲盒 *********************************************/

    public List<InfoGift> getSupplyList(JSONArray result) {
        // Maps like getGiftList but adds random_desc as goods_desc and the random_image array as
        // goods_thumbs. It sets no animate, noble_title or seconds.
        List<InfoGift> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoGift.Builder builder = new InfoGift.Builder();
            builder.type(getJsonString(getInfo,"type"))
                    .group(getJsonString(getInfo,"group"))
                    .id(getJsonInteger(getInfo,"id"))
                    .title(getJsonString(getInfo,"title"))
                    .thumb(getJsonString(getInfo,"thumb"))
                    .price(getJsonString(getInfo,"price","0"))
                    .price_unit(getJsonString(getInfo,"price_unit"))
                    .seat_title(getJsonString(getInfo,"seat"))
                    .seat_thumb(getJsonString(getInfo,"seat_thumb"))
                    .seat_days(getJsonInteger(getInfo,"seat_day"))
                    .goods_desc(getJsonString(getInfo,"random_desc"))
                    .goods_thumbs(getJsonArray(getInfo,"random_image"))
                    .is_selected(getJsonString(getInfo,"is_selected", "N"));
            data.add(builder.build());
        }
        return data;
    }
    /******************************************** 礼物背包 *********************************************/

    public List<InfoGift> getBagsList(JSONArray result) {
        // group is always "bag", unlike the gift and supply mappers, which copy it from the
        // payload. num carries the owned count, and price defaults to "0".
        List<InfoGift> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoGift.Builder builder = new InfoGift.Builder();
            builder.group("bag")
                    .id(getJsonInteger(getInfo,"id"))
                    .title(getJsonString(getInfo,"title"))
                    .thumb(getJsonString(getInfo,"thumb"))
                    .price(getJsonString(getInfo,"price","0"))
                    .price_unit(getJsonString(getInfo,"price_unit"))
                    .animate(getJsonString(getInfo,"animate"))
                    .num(getJsonInteger(getInfo,"num"))
                    .is_selected(getJsonString(getInfo,"is_selected", "N"));
            data.add(builder.build());
        }
        return data;
    }
    /******************************************** 下拉列表 *********************************************/

    public List<ItemSpinner> getSpinnerList(JSONArray specific) {
        // specific must be non-null. Each element becomes an ItemSpinner of its title and num,
        // with "" or 0 when missing.
        List<ItemSpinner> data = new ArrayList<>();
        for (int i = 0; i < specific.size(); i++) {
            JSONObject getItem = getJsonObject(specific, i);
            String title = getJsonString(getItem,"title");
            int num = getJsonInteger(getItem,"num");
            data.add(new ItemSpinner(title, num));
        }
        return data;
    }

    public void getRoomInviteList(JSONArray result, Callback callback) {
        // result and callback must be non-null. select starts false for every entry.
        List<InfoRoomInvite> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoRoomInvite.Builder builder = new InfoRoomInvite.Builder();
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .nickname(getJsonString(getInfo,"nickname"))
                    .is_authority(getJsonString(getInfo,"is_authority"))
                    .vip_badge(getJsonString(getInfo,"vip_badge"))
                    .vip_thumb(getJsonString(getInfo,"vip_thumb"))
                    .sex(getJsonString(getInfo,"sex"))
                    .age(getJsonString(getInfo,"age"))
                    .status(getJsonString(getInfo,"status"))
                    .signature(getJsonString(getInfo,"signature"))
                    .address(getJsonString(getInfo,"address"))
                    .privilege(getJsonArray(getInfo,"privilege"))
                    .select(false);

            data.add(builder.build());
        }
        callback.onCallback(data);
    }


    public void getRoomIncomeList(JSONArray result, Callback callback) {
        // The date text comes from "date" here, but from "time" in getRoomIncomeDetailList. Both
        // lists otherwise map amount and unit the same way.
        List<InfoIncome> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoIncome.Builder builder = new InfoIncome.Builder();
            builder.income(getJsonString(getInfo,"amount"))
                    .unit(getJsonString(getInfo,"unit"))
                    .created_at(getJsonString(getInfo,"date"));
            data.add(builder.build());
        }
        if (callback != null)
            callback.onCallback(data);
    }

    public void getRoomIncomeDetailList(JSONArray result, Callback callback) {
        // Same mapping as getRoomIncomeList except that created_at is read from the "time" key.
        List<InfoIncome> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = getJsonObject(result, i);
            InfoIncome.Builder builder = new InfoIncome.Builder();
            builder.income(getJsonString(getInfo,"amount"))
                    .unit(getJsonString(getInfo,"unit"))
                    .created_at(getJsonString(getInfo,"time"));
            data.add(builder.build());
        }
        if (callback != null)
            callback.onCallback(data);
    }

    /******************************************** 幸运榜 *********************************************/


    public void getLuckRanking(JSONArray result, Callback callback) {
        // result must be non-null, because its elements are read with JSONArray.getJSONObject
        // directly. The privileges of both users come from their nested level-info objects, and a
        // missing object gives an empty array.
        List<InfoLuckRanking> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject getInfo = result.getJSONObject(i);
            InfoLuckRanking.Builder builder = new InfoLuckRanking.Builder();
            JSONObject user_level_info = getJsonObject(getInfo,"user_level_info");
            JSONObject to_user_level_info =getJsonObject(getInfo,"to_user_level_info");
            builder.account_id(getJsonInteger(getInfo,"account_id"))
                    .avatar(getJsonString(getInfo,"avatar"))
                    .nickname(getJsonString(getInfo,"nickname"))
                    .to_nickname(getJsonString(getInfo,"to_nickname"))
                    .message(getJsonString(getInfo,"message"))
                    .thumb(getJsonString(getInfo,"thumb"))
                    .user_privilege(getJsonArray(user_level_info,"privilege"))
                    .to_user_privilege(getJsonArray(to_user_level_info,"privilege"))
                    .created_at(getJsonString(getInfo,"created_at"));
            data.add(builder.build());
        }
        if (callback != null)
            callback.onCallback(data);
    }

    /******************************************** 礼物墙 *********************************************/


    public void getGiftWall(JSONObject result, GiftWallCallback callback) {
        // Only title and note are converted. home and list are passed through as raw arrays, empty
        // when absent.
        String title =getJsonString(result,"title");
        String note =getJsonString(result,"note");
        JSONArray home =getJsonArray(result,"home");
        JSONArray list =getJsonArray(result,"list");

        if (callback != null)
            callback.onCallback(title,note,home,list);
    }
    /******************************************** 接单设置 *********************************************/


    public void getApprovePlayInfo(JSONObject result, ApprovePlayInfoCallback callback) {
        // Pass-through of three raw arrays, each empty when its key is missing. The callback must
        // be non-null.
        callback.onCallback(getJsonArray(result,"service_info"),
                getJsonArray(result,"feature_info"),
                getJsonArray(result,"dispatch_info"));
    }


    public void getReceiptInfo(JSONObject result, ReceiptInfoCallback callback) {
        // Same pass-through as getApprovePlayInfo without dispatch_info.
        callback.onCallback(getJsonArray(result,"service_info"),
                getJsonArray(result,"feature_info"));
    }


    public void getDispatchInfo(JSONObject result, DispatchInfoCallback callback) {
        // Passes only the dispatch_info array, empty when absent.
        callback.onCallback(getJsonArray(result,"dispatch_info"));
    }
    /*******************************************  Callback *******************************************/


    public interface XCallback {
        /**
         * Carries a result together with its parsed pagination.
         */
        void onCallback(Object data, InfoPagination pages);
    }

    public interface Callback {
        /**
         * The payload is untyped, so the receiver must cast it to what the calling mapper sends.
         * getGoods passes an InfoGoods, getPostsDetail an InfoPostsList, and the list mappers a
         * List of their bean type.
         */
        void onCallback(Object data);
    }

    public interface GiftCallback {
        /**
         * Parameters follow the section order used by getGiftInfo: gift, noble, supply, bag,
         * wealth, specific, show_first_charge, supply_explain.
         */
        void onCallback(List<InfoGift> gift,List<InfoGift> noble, List<InfoGift> supply, List<InfoGift> bag, JSONObject wealth, List<ItemSpinner> spinner, String show_first_charge, String supply_explain);
    }

    public interface GiftSendCallback {
        /**
         * Delivers the bag list and the raw wealth object for getGiftSend.
         */
        void onCallback(List<InfoGift> bag, JSONObject wealth);
    }

    public interface GiftOutCallback {
        /**
         * Used by getGiftOutInfo, with the same meaning as the matching GiftCallback parameters.
         */
        void onCallback(List<InfoGift> gift, List<InfoGift> bag, JSONObject wealth, List<ItemSpinner> spinner, String show_first_charge);
    }

    public interface GiftPkgCallback {
        /**
         * Delivers the supply results, the refreshed bag and the raw wealth object for
         * getGiftPkgInfo.
         */
        void onCallback(List<InfoPkg> pkg, List<InfoGift> bag, JSONObject wealth);
    }

    public interface GiftWallCallback {
        /**
         * title and note arrive as text, and the two arrays arrive unconverted.
         */
        void onCallback(String title,String note, JSONArray home, JSONArray list);
    }

    public interface ApprovePlayInfoCallback {
        /**
         * Receives the three raw settings arrays from getApprovePlayInfo.
         */
        void onCallback(JSONArray service_info, JSONArray feature_info, JSONArray dispatch_info);
    }

    public interface ReceiptInfoCallback {
        /**
         * Receives the two raw arrays from getReceiptInfo.
         */
        void onCallback(JSONArray service_info,JSONArray feature_info);
    }

    public interface DispatchInfoCallback {
        /**
         * Receives the raw dispatch_info array from getDispatchInfo.
         */
        void onCallback(JSONArray dispatch_info);
    }

    public interface PostsListCallback {
        /**
         * Invoked once per getPostsList call, with all posts, the parsed pagination and the
         * forbidden-action entries.
         */
        void onCallback(List<InfoPostsList> data, InfoPagination page, List<InfoForbidden> forbiddens);
    }

    /*******************************************  End   *******************************************/

}
