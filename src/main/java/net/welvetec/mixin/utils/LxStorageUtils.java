/*
 * Keeps the app's cached state as strings in shared preferences, most of it JSON text from
 * fastjson objects and arrays under fixed keys, and empties the app's storage directories on
 * request. Save methods store toString output, most of them writing an empty string for null
 * input, while getters parse on each read and fall back to an empty string, null, an empty array
 * or a sentinel string instead of throwing. Several getters, on an empty cache, start a network
 * request through LxRequest with the caller's Handler and message code and return a placeholder at
 * once, so fresh data only arrives later through that Handler. Two boolean flags are one-shot: a
 * true value is handed out once and then reset to false.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;

/**
 * 本地存储工具类
 */

public class LxStorageUtils {

    //判断是否发送过intro卡片
    public static boolean isSendInfoCard(Context mContext, String type) {
        // The key is scoped by both card type and the accid field of the cached user_info, e.g.
        // type "intro" and accid "1001" give "send_info_card_intro1001"; if user_info has no
        // accid, getUserInfo yields "" and the key is shared by every account.
        String key = "send_info_card_" + type + getUserInfo(mContext, "accid");
        // A missing key defaults to true, so the first call for a key returns true and stores
        // false, and every later call returns false until preferences are cleared.
        boolean isHas = SharedPreferencesUtil.getPrefBoolean(mContext, key, true);
        if (isHas) {
            SharedPreferencesUtil.setPrefBoolean(mContext, key, false);
            return true;
        } else {
            return false;
        }
    }

    //判断是否开启p2p
    public static boolean isOpenP2p(Context mContext) {
        // Reads the cached system_info with a null Handler and message code 100, so an empty cache
        // starts a request whose reply is not delivered to any Handler here. Anything other than
        // exactly "N" after StringUtil.checkStringNull counts as open.
        return !"N".equals(StringUtil.checkStringNull(getSystemInfo(mContext, "is_open_p2p", null, 100)));
    }

    //判断是否开启rtm
    public static boolean isOpenRtm(Context mContext) {
        // Only the exact value "rtm" under chat_push_type turns this on, and each true result is
        // logged.
        boolean isOpenRtm = "rtm".equals(StringUtil.checkStringNull(getSystemInfo(mContext, "chat_push_type", null, 100)));
        if (isOpenRtm) Logs.socket("Socket阻塞,采用Rtm");
        return isOpenRtm;
    }

    //保存Token及网易Token
    public static void saveToken(Context mContext, JSONObject data, boolean isSaveToken) {
        // The main token is written only when isSaveToken is set, and then the test token is reset
        // to "" in the same step.
        if (isSaveToken) {
            Logs.flag("保存token");
            SharedPreferencesUtil.setPrefString(mContext, "dalralor_token", data.getString("token"));
            SharedPreferencesUtil.setPrefString(mContext, "dalralor_token_test", "");
        }

        // accid and netease_token are written on every call, whatever isSaveToken says; a failure
        // here is printed and swallowed, so one of the two may be stored without the other.
        try {
            SharedPreferencesUtil.setPrefString(mContext, "accid", data.getString("accid"));
            SharedPreferencesUtil.setPrefString(mContext, "netease_token", data.getString("netease_token"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //保存用户真实AccountId
    public static void saveUserAccountId(Context mContext, String accountId) {
        SharedPreferencesUtil.setPrefString(mContext, "user_account_id", accountId);
    }

    //获取用户真实AccountId
    public static String getUserAccountId(Context mContext) {
        return SharedPreferencesUtil.getPrefString(mContext, "user_account_id", "");
    }

    //保存游戏服务价格信息
    public static void saveGameInfo(Context mContext, JSONArray array) {
        if (array != null) {
            SharedPreferencesUtil.setPrefString(mContext, "game_server_price", array.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "game_server_price", "");
        }
    }


    //保存游戏额外资费
    public static void saveGameAppend(Context mContext, JSONArray array) {
        if (array != null) {
            SharedPreferencesUtil.setPrefString(mContext, "game_append", array.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "game_append", "");
        }
    }

    //获取游戏额外资费信息
    public static JSONArray getGameAppend(Context mContext) {
        // Always returns a new, non-null array: empty when nothing is cached or parsing throws,
        // otherwise holding the parsed entries.
        JSONArray jsonArray = new JSONArray();
        String data = SharedPreferencesUtil.getPrefString(mContext, "game_append", "");
        if (StringUtil.isNotNull(data)) {
            try {
                jsonArray.addAll(JsonUtils.parseJsonArray(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    //获取指定游戏的额外资费信息
    public static JSONObject getGameAppend(Context mContext, String gameName) {
        String data = SharedPreferencesUtil.getPrefString(mContext, "game_append", "");
        if (StringUtil.isNotNull(data)) {
            try {
                JSONArray jsonArray = JsonUtils.parseJsonArray(data);
                // Linear search by the "game" field; the first matching entry wins, and null comes
                // back when none matches, the cache is empty, or gameName is null (the
                // NullPointerException is caught).
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (gameName.equals(jsonObject.getString("game"))) {
                        return jsonObject;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //保存匹配游戏
    public static void saveMatchGame(Context mContext, JSONObject object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "match_game_info", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "match_game_info", "");
        }

    }

    //获取用户匹配游戏信息，可传入字段key
    public static String getMatchGame(Context mContext, String key) {
        String data = SharedPreferencesUtil.getPrefString(mContext, "match_game_info", "");
        // "all" returns the raw stored text, which is "" when nothing was saved; any other key is
        // looked up in the parsed object.
        if ("all".equals(key)) return data;
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                // A key that is absent makes get return null, so toString throws, the exception is
                // caught and the method returns "". Non-string values come back as their text,
                // e.g. a stored 3 gives "3".
                return jsonObject.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    //保存用户信息
    public static void saveUserInfo(Context mContext, JSONObject object, boolean isClearToken) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "user_info", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "user_info", "");
        }

    }

    public static String getUserInfo(Context mContext, String key) {
        String data = SharedPreferencesUtil.getPrefString(mContext, "user_info", "");
        // "all_info" returns the raw stored JSON text; every other key follows the same lookup as
        // getMatchGame, so a missing key or unparseable cache gives "".
        if ("all_info".equals(key)) return data;
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                // Many callers use this as a field reader, e.g. isSendInfoCard reads "accid" here,
                // not the separate "accid" preference written by saveToken.
                return jsonObject.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    //设置用户信息字段
    public static void setUserInfo(Context mContext, String key, String value) {
        // The single field is merged into the stored user_info object, or into a new one when none
        // is stored yet, and the whole object is written back.
        JSONObject userInfo = JSONObject.parseObject(SharedPreferencesUtil.getPrefString(mContext, "user_info", ""));
        if (userInfo == null) {
            userInfo = new JSONObject();
        }
        userInfo.put(key, value);
        SharedPreferencesUtil.setPrefString(mContext, "user_info", userInfo.toString());
    }

    //设置用户信息字段
    public static void setUserInfo(Context mContext, String key, int value) {
        // Same read-modify-write as the String overload, but the value is stored as a JSON number,
        // so getUserInfo later returns its decimal text, e.g. 7 becomes "7".
        JSONObject userInfo = JSONObject.parseObject(SharedPreferencesUtil.getPrefString(mContext, "user_info", ""));
        if (userInfo == null) {
            userInfo = new JSONObject();
        }
        userInfo.put(key, value);
        SharedPreferencesUtil.setPrefString(mContext, "user_info", userInfo.toString());
    }

    //保存主页信息
    public static void saveHomeInfo(Context mContext, JSONObject object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "home_info", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "home_info", "");
        }

    }

    //获取主页信息
    public static JSONObject getHomeInfo(Context mContext) {
        String data = SharedPreferencesUtil.getPrefString(mContext, "home_info", "");
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when nothing usable is cached, so callers must check before reading fields.
        return jsonObject;
    }

    //保存主页用户推荐
    public static void saveHomeUser(Context mContext, String type, JSONArray array) {
        if (array != null) {
            SharedPreferencesUtil.setPrefString(mContext, "home_user" + type, array.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "home_user" + type, "");
        }

    }

    //获取主页用户推荐
    public static JSONArray getHomeUser(Context mContext, String type) {
        // The list type is appended to the key with no separator, e.g. type "2" is stored under
        // "home_user2"; save and get must be given the same type string.
        String data = SharedPreferencesUtil.getPrefString(mContext, "home_user" + type, "");
        JSONArray array = null;
        try {
            array = JSONArray.parseArray(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    //保存系统信息
    public static void saveSystemInfo(Context mContext, JSONObject object) {
        if (object != null) {
            try {
                SharedPreferencesUtil.setPrefString(mContext, "system_info", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
        }

    }

    public static String getSystemInfo(Context context, String key, Handler mHandler, int what) {
        // Three outcomes: the raw JSON for key "all", a field's text (or "" when the field is
        // missing or parsing fails), or the sentinel "system_null" when nothing is cached.
        String data = SharedPreferencesUtil.getPrefString(context, "system_info", "");
        if (StringUtil.isNotNull(data)) {
            if ("all".equals(key)) return data;
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    return jsonObject.get(key).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        } else {
            // The request only starts here; the method still returns "system_null" at once, and
            // the result reaches mHandler under the code what.
            LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
            return "system_null";
        }
    }

    /**
     * Same lookup as the overload above, but an empty cache only yields "system_null" and starts
     * no request.
     */
    public static String getSystemInfo(Context context, String key) {
        String data = SharedPreferencesUtil.getPrefString(context, "system_info", "");
        if (StringUtil.isNotNull(data)) {
            if ("all".equals(key)) return data;
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    return jsonObject.get(key).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        } else {
            return "system_null";
        }
    }

    //保存闪屏页信息
    public static void saveSplash(Context mContext, JSONObject object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "splash_data", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "splash_data", "");
        }

    }

    //获取闪屏页信息
    public static JSONObject getSplash(Context mContext) {
        String data = SharedPreferencesUtil.getPrefString(mContext, "splash_data", "");
        if (StringUtil.isNotNull(data)) {

            try {
                return JSONObject.parseObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取底部导航信息
    public static String getBottomNaviInfo(Context mContext, String type) {
        return SharedPreferencesUtil.getPrefString(mContext, type, "");
    }

    //保存底部导航
    public static void saveBottomNaviInfo(Context mContext, String type, JSONObject data) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, type, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //保存动态系统信息
    public static void saveSystemInfoMoments(Context mContext, JSONObject object) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, "moments_system_info", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getSystemInfoMoments(Context context, String key, Handler mHandler, int what) {
        // Reads a separate cache from system_info, but an empty cache triggers the same
        // getSystemInfoRequest used for system_info and returns "system_null_moments".
        String data = SharedPreferencesUtil.getPrefString(context, "moments_system_info", "");
        if (StringUtil.isNotNull(data)) {
            if ("all".equals(key)) return data;
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    return jsonObject.get(key).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        } else {
            LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
            return "system_null_moments";
        }
    }

    public static int getSystemInfoInterval(Context context, String key) {
        String data = SharedPreferencesUtil.getPrefString(context, "moments_system_info", "");
        if (StringUtil.isNotNull(data)) {
            if (data.contains(key)) {
                return 0;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    //首页搜索推荐系统
    public static void saveSystemInfoSearch(Context mContext, JSONArray object) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, "recommend_search", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static String getSystemInfoSearch(Context context, Handler mHandler, int what) {
        String data = SharedPreferencesUtil.getPrefString(context, "recommend_search", "");
        // An empty array "[]" counts as missing, just like an empty string, so it also triggers a
        // refresh request.
        if (StringUtil.isNotNull(data) && !"[]".equals(data)) {
            try {
                // Parsing and re-serializing checks that the cached text is a valid array; any
                // parse failure falls into the catch, which requests fresh data and returns the
                // sentinel.
                return JSON.parseArray(data).toString();
            } catch (Exception e) {
                LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
                // This sentinel is the same one getSystemInfoMoments returns, so a caller cannot
                // tell from the string alone which cache was empty.
                return "system_null_moments";
            }

        } else {
            LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
            return "system_null_moments";
        }
    }


    //首充送保存
    public static void saveSystemChargeFirst(Context mContext, JSONArray object) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, "first_charge_prizes", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static String getSystemChargeFirst(Context context, Handler mHandler, int what) {
        String data = SharedPreferencesUtil.getPrefString(context, "first_charge_prizes", "");
        // Same flow as getSystemInfoSearch, with its own sentinel "system_null_prizes" for an
        // empty, "[]" or unparseable cache.
        if (StringUtil.isNotNull(data) && !"[]".equals(data)) {
            try {
                return JSON.parseArray(data).toString();
            } catch (Exception e) {
                LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
                return "system_null_prizes";
            }
        } else {
            LxRequest.getInstance().getSystemInfoRequest(context, mHandler, what);
            return "system_null_prizes";
        }
    }


    //保存话题
    public static void saveTopics(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "topics", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "topics", "");
        }

    }

    //获取话题列表
    public static JSONArray getTopics(Context mContext) {
        // Returns a new array, empty when nothing is cached; unlike getGameAppend there is no try
        // here, so any exception thrown while parsing reaches the caller.
        JSONArray data = new JSONArray();
        String resultData = SharedPreferencesUtil.getPrefString(mContext, "topics", "");
        if (StringUtil.isNotNull(resultData)) {
            data.addAll(JsonUtils.parseJsonArray(resultData));
        }
        return data;
    }

    //保存聊天室广告
    public static void saveChatBanner(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "chat_banner", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "chat_banner", "");
        }

    }

    //获取聊天室广告
    public static JSONArray getChatBanner(Context mContext) {
        // Same shape as getTopics: a fresh array filled from the cache, with no catch around the
        // parse.
        JSONArray data = new JSONArray();
        String resultData = SharedPreferencesUtil.getPrefString(mContext, "chat_banner", "");
        if (StringUtil.isNotNull(resultData)) {
            data.addAll(JsonUtils.parseJsonArray(resultData));
        }
        return data;
    }

    //保存聊天室踢人时间
    public static void saveChatKickTime(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "chat_kick_time", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "chat_kick_time", "");
        }

    }

    //获取pk倒计时时间
    public static JSONArray getPkCountdownTime(Context mContext) {
        // Reads the array saved by savePkCountdownTime; an empty cache yields an empty array.
        JSONArray data = new JSONArray();
        String resultData = SharedPreferencesUtil.getPrefString(mContext, "pk_countdown_time", "");
        if (StringUtil.isNotNull(resultData)) {
            data.addAll(JsonUtils.parseJsonArray(resultData));
        }
        return data;
    }

    //保存pk倒计时时间
    public static void savePkCountdownTime(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "pk_countdown_time", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "pk_countdown_time", "");
        }

    }

    //获取聊天室踢人时间
    public static JSONArray getChatKickTime(Context mContext) {
        // Reads the array saved by saveChatKickTime, with the same empty-on-missing rule as
        // getTopics.
        JSONArray data = new JSONArray();
        String resultData = SharedPreferencesUtil.getPrefString(mContext, "chat_kick_time", "");
        if (StringUtil.isNotNull(resultData)) {
            data.addAll(JsonUtils.parseJsonArray(resultData));
        }
        return data;
    }

    //保存单人聊天室背景
    public static void saveChatBackground(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "chat_background", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "chat_background", "");
        }

    }

    //获取单人聊天室背景
    public static String getChatBackground(Context mContext) {
        // Returns the raw stored JSON text, "" when nothing was saved; callers do their own
        // parsing.
        return SharedPreferencesUtil.getPrefString(mContext, "chat_background", "");
    }

    //保存公开FM聊天室背景
    public static void saveChatBackgroundFm(Context mContext, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(mContext, "chat_background_fm", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(mContext, "chat_background_fm", "");
        }
    }

    //获取公开FM聊天室背景
    public static String getChatBackgroundFm(Context mContext) {
        // Unlike getChatBackground, the default is "[]", so a caller that parses the result gets
        // an empty array, not an empty string, before anything is saved.
        return SharedPreferencesUtil.getPrefString(mContext, "chat_background_fm", "[]");
    }

    /**
     * 清除本应用内部缓存
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * clean database cache
     * 清除本应用数据库
     */
    public static void cleanDatabases(Context context) {
        // The path is built from the package name under /data/data, not asked of the Context; only
        // the files inside are removed, the databases directory itself stays.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

    /**
     * clean shared_preference cache
     * SharedPreference只需删除SharedPreference目录。
     */
    public static void cleanSharedPreference(Context context) {
        // Removes the preference files on disk; values any SharedPreferences object already holds
        // in memory are not touched by this.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * clean database by name
     * <p>
     * 删除指定名称的数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * clean all files
     * 删除files目录下的文件
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清理外部存储缓存目录
     */
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir may still return null; deleteFilesByDirectory checks for that before
        // doing anything.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * clean custom cache by customCachePath
     */
    public static void cleanCustomCache(String customCachePath) {
        deleteFilesByDirectory(new File(customCachePath));
    }

    /**
     * 清除本应用所有数据
     */
    public static void cleanApplicationData(Context context,
                                            String... filePath) {
        // Internal cache, external cache, databases, preferences and files are emptied in that
        // order, then each extra path given; with no extra paths the loop does nothing.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        for (String path : filePath) {
            cleanCustomCache(path);
        }

    }

    /**
     * delete files from directory
     */
    public static void deleteFilesByDirectory(File directory) {
        try {
            // Only the contents are deleted; the directory passed in is kept, and a null, missing
            // or non-directory argument does nothing.
            if (directory != null && directory.exists()
                    && directory.isDirectory()) {
                // listFiles can return null, e.g. on an I/O error; the resulting
                // NullPointerException is caught by the outer try, so nothing in that directory is
                // deleted.
                for (File childFile : directory.listFiles()) {
                    try {
                        // Subdirectories are emptied first, so they can be removed too. A false
                        // result of File.delete is ignored.
                        if (childFile.isDirectory()) {
                            deleteFilesByDirectory(childFile);
                        }
                        childFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取是否外放
    public static boolean getIsShowVoice(Context mContext) {
        // Defaults to true, so the speaker setting is on until setIsShowVoice(false) is stored.
        return SharedPreferencesUtil.getPrefBoolean(mContext, "is_show_voice", true);
    }

    //设置是否外放
    public static void setIsShowVoice(Context mContext, boolean isShowVoice) {
        SharedPreferencesUtil.setPrefBoolean(mContext, "is_show_voice", isShowVoice);
    }

    /**
     * Arms the one-shot flag that isGoFeature hands out and clears.
     */
    public static void setGoFeature(Context mContext, boolean isGo) {
        SharedPreferencesUtil.setPrefBoolean(mContext, "push_type_go_score_feature", isGo);
    }

    //读取后即重置为false
    public static boolean isGoFeature(Context mContext) {
        // If two callers read the flag, only the first sees true, e.g. set true, read gives true,
        // second read gives false.
        boolean goFeature = SharedPreferencesUtil.getPrefBoolean(mContext, "push_type_go_score_feature", false);
        setGoFeature(mContext, false);
        return goFeature;
    }


    //缓存banner信息
    public static void saveBannerInfo(Context mContext, JSONObject object) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, "banner_info", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取缓存的banner
    public static void getBannerInfo(Context context, String bannerType, Handler mHandler, int what, CallBackGetInfo callBack) {
        // Cached data goes to the callback synchronously with the array stored under bannerType;
        // with a null callBack the cached data is read but nothing is delivered.
        String data = SharedPreferencesUtil.getPrefString(context, "banner_info", "");
        if (StringUtil.isNotNull(data)) {
            // A bannerType missing from the cached object is passed to the callback as whatever
            // JsonUtils.getJsonArray returns for it.
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            if (callBack != null) {
                callBack.onSuccess(JsonUtils.getJsonArray(jsonObject, bannerType));
            }
        } else {
            // An empty cache sends a request with an empty org.json body; the callback is not
            // called on this path, the reply goes only to mHandler under the code what.
            org.json.JSONObject loginData = new org.json.JSONObject();
            LxRequest.getInstance().request(context, WebUrl.SITE_HOME_BANNER, loginData, mHandler, what, false, "");
        }
    }

    //保存H5列表
    public static void saveH5List(Context mContext, JSONArray object) {
        try {
            SharedPreferencesUtil.setPrefString(mContext, "H5_list", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取H5列表
    public static JSONArray getH5List(Context context, Handler mHandler, int what) {
        String data = SharedPreferencesUtil.getPrefString(context, "H5_list", "");
        if (StringUtil.isNotNull(data)) {
            // Cached text is parsed on every call, so each call returns a new array.
            return JsonUtils.parseJsonArray(data);
        } else {
            Logs.tag("H5列表为空重新请求,添加缓存");
            org.json.JSONObject loginData = new org.json.JSONObject();
            // The method does not wait for this request; it returns an empty array at once and the
            // reply arrives through mHandler with the code what.
            LxRequest.getInstance().request(context, WebUrl.SITE_NEED_TOKEN, loginData, mHandler, what, false, "");
            return new JSONArray();
        }
    }

    /**
     * Receives the banner array synchronously from getBannerInfo, only when that array comes from
     * the cache.
     */
    public interface CallBackGetInfo {
        void onSuccess(JSONArray baseInfo);
    }


}
