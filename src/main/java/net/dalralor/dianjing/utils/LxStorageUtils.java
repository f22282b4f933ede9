/*
 * Caches server and user data as text in shared preferences through SharedPreferencesUtil, mostly
 * as JSON serialized with fastjson, and reads it back with a fallback of an empty array, null, an
 * empty string or a marker string. Several getters act differently on an empty cache: they fire an
 * LxRequest whose reply goes to the caller's Handler under the given index, and return a marker
 * such as "system_null". The matching save method has to store that reply before later reads
 * return real values. The cached system info also holds switches that choose the order chat screen
 * and the chat transport. The remaining methods delete the app's cache, database, preference and
 * file directories, and keep a few boolean flags.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.message.MessageP2PActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderDetailChatActivity;

/**
 * 描述： 本地存储工具类
 */
public class LxStorageUtils {
    /**
     * Same key as the "user_info" literal used by saveUserInfo and getUserInfo, so the setters
     * below edit the same record those methods store and read.
     */
    private static final String USER_INFO = "user_info";
    private static final String TOKEN = "dalralor_token";
    private static final String USER_ACCOUNT_ID = "user_account_id";

    /**
     * This is a key inside the cached system-info JSON, not a preference key of its own.
     */
    private static final String IS_OPEN_P2P = "is_open_p2p";
    /**
     * Preference keys for the two chat background lists; the "_fm" one has its own default when
     * read.
     */
    private static final String CHAT_BACKGROUND = "chat_background";

    private static final String CHAT_BACKGROUND_FM = "chat_background_fm";

    /**
     * P2P counts as on unless the system info holds exactly "N". An empty cache yields
     * "system_null", which also counts as on, and it starts a fetch with a null handler and index
     * 100.
     */
    public static boolean isOpenP2p(Context context){
        String flag = getSystemInfo(context, IS_OPEN_P2P, null, 100);
        flag = StringUtil.checkStringNull(flag);
        if("N".equals(flag)){
            return false;
        }else{
            return true;
        }
    }

    /**进入游戏身份订单详情页面,根据开关选择进入p2p页面或者是聊天室*/
    public static void goOrderDetail(Context context,String orderId,String accId,String p2pId){
        // orderId goes only to the P2P screen, while accId and p2pId go only to the chat room
        // screen, so callers pass all three whichever way the switch is set.
        if(isOpenP2p(context)){
            MessageP2PActivity.start(context,orderId);
        }else{
            OrderDetailChatActivity.start(context,accId,p2pId);
        }
    }

    /**是否走rtm*/
    public static boolean isOpenRtm(Context context){
        // With no cached system info this returns "system_null" and starts a fetch, so the first
        // call after a cleared cache reports false.
        String chatPushType = getSystemInfo(context, "chat_push_type", null, 100);
        chatPushType = StringUtil.checkStringNull(chatPushType);
        // Only the exact value "rtm" turns this on; a missing key gives "" and so gives false.
        boolean isOpen = "rtm".equals(chatPushType);
        if(isOpen){
            Log.d("socket","Socket阻塞,采用Rtm");
        }
        return isOpen;
    }

    /**存储Token*/
    public static void saveToken(Context context, JSONObject object,boolean isSave){
        // The app token under TOKEN is written only when isSave is set, but the accid and
        // netease_token pair below is attempted on every call.
        if(isSave){
            Log.d("flag","保存token="+object.getString("token"));
            SharedPreferencesUtil.setPrefString(context, TOKEN, object.getString("token"));
        }
        // Errors while copying the pair are printed and swallowed, so a token already saved above
        // stays saved even if this part fails.
        try{
            String accid = object.getString("accid");
            String token = object.getString("netease_token");
            SharedPreferencesUtil.setPrefString(context, "accid",accid);
            SharedPreferencesUtil.setPrefString(context, "netease_token", token);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**保存用户AccountId*/
    public static void saveUserAccountId(Context context,String accountId){
        SharedPreferencesUtil.setPrefString(context, USER_ACCOUNT_ID, accountId);
    }

    /**获取用户的id*/
    public static String getUserAccountId(Context context){
        // Returns "" when no id has been saved.
        return SharedPreferencesUtil.getPrefString(context, USER_ACCOUNT_ID, "");
    }

    /**存储用户的游戏消息*/
    public static void saveGameInfo(Context context, JSONArray object) {
        // A null array stores "", so later reads see no data instead of the previous list.
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "game_server_price", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "game_server_price", "");
        }
    }

    /**存储用户的游戏扩展数据*/
    public static void saveGameAppend(Context context, JSONArray object){
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "game_append", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "game_append", "");
        }
    }

    /**获取用户的游戏扩展数据*/
    public static JSONArray getGameAppend(Context context) {
        // Starts from an empty array, so the result is never null; missing or unparsable stored
        // text leaves it empty.
        JSONArray jsonObject = new JSONArray();
        String gameString = SharedPreferencesUtil.getPrefString(context, "game_append", "");
        if (StringUtil.isNotNull(gameString)) {
            try {
                jsonObject.addAll(JsonUtils.parseJsonArray(gameString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**获取用户某个游戏扩展数据*/
    public static JSONObject getGameAppend(Context context,String game){
        // Scans the stored array for the first element whose "game" field equals game. For
        // example, game "x" against [{"game":"y"},{"game":"x"}] returns the second element. No
        // match, no data or a parse failure gives null.
        String gameString = SharedPreferencesUtil.getPrefString(context, "game_append", "");
        if (StringUtil.isNotNull(gameString)) {
            try {
                JSONArray array = JsonUtils.parseJsonArray(gameString);
                for(int i = 0;i < array.size();i++){
                    JSONObject  jsonObject = array.getJSONObject(i);
                    String gameVal = jsonObject.getString("game");
                    // game is the receiver here, so a null game throws inside the try and the
                    // method ends by returning null.
                    if(game.equals(gameVal)){
                        return jsonObject;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存用户信息
     */

    public static void saveUserInfo(Context context, JSONObject object, boolean isSave) {
        // Replaces the whole record, so fields set earlier through setUserInfo are gone unless
        // object holds them too.
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "user_info", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "user_info", "");
        }
    }
    /**
     * 获取用户信息
     */
    public static String getUserInfo(Context context, String key) {
        JSONObject jsonObject = null;
        String userInfoString = SharedPreferencesUtil.getPrefString(context, "user_info", "");
        // "all_info" returns the raw stored text, possibly "", without parsing it.
        if("all_info".equals(key)){
            return userInfoString;
        }
        try {
            // A parse failure is printed and leaves jsonObject null, so the method ends by
            // returning "".
            jsonObject = JSONObject.parseObject(userInfoString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                // A missing key makes get return null, so toString throws and the method falls
                // through to "". Numbers stored by the int setter come back as their decimal text,
                // e.g. 5 as "5".
                return jsonObject.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 设置用户值
     */
    public static void setUserInfo(Context context, String key, String value) {
        // Read-modify-write of the whole stored record, so keys other than the one set are kept.
        String userInfo = SharedPreferencesUtil.getPrefString(context, USER_INFO, "");
        JSONObject jsonObject = JSONObject.parseObject(userInfo);
        // When parsing yields null, a fresh object is started so the key is still saved.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(key, value);
        SharedPreferencesUtil.setPrefString(context, USER_INFO, jsonObject.toString());
    }

    /**
     * 设置用户整数值
     */
    public static void setUserInfo(Context context, String key, int value) {
        // Same as the String overload, but it stores a JSON number, so the serialized record holds
        // 3 rather than "3".
        String userInfo = SharedPreferencesUtil.getPrefString(context, USER_INFO, "");
        JSONObject jsonObject = JSONObject.parseObject(userInfo);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(key, value);
        SharedPreferencesUtil.setPrefString(context, USER_INFO, jsonObject.toString());
    }
    /**
     * 保存首页数据
     */
    public static void saveHomeInfo(Context context, JSONObject object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "home_info", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "home_info", "");
        }
    }

    /**获取首页参数*/
    public static JSONObject getHomeInfo(Context context) {
        // Can return null when parsing fails or yields nothing, so callers must check the result.
        JSONObject object = null;
        String homeInfo = SharedPreferencesUtil.getPrefString(context, "home_info", "");
        try {
            object = JSONObject.parseObject(homeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**首页实体信息*/
    public static void saveHomeUser(Context context,String result, JSONArray object) {
        if (object != null) {
            // result is appended to the key, so each value gets its own slot; e.g. result "2" is
            // stored under "home_user2".
            SharedPreferencesUtil.setPrefString(context, "home_user"+result, object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "home_user"+result, "");
        }
    }

    /**获取首页实体信息*/
    public static JSONArray getHomeUser(Context context,String result) {
        // Unlike the array getters further down, this one can return null instead of an empty
        // array.
        JSONArray object = null;
        String homeUser = SharedPreferencesUtil.getPrefString(context, "home_user"+result, "");
        try {
            object = JSONArray.parseArray(homeUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**保存系统消息*/
    public static void saveSystemInfo(Context context, JSONObject object) {
        // A null object throws on toString, which is caught, so nothing is written and the old
        // cache is kept.
        try {
            SharedPreferencesUtil.setPrefString(context, "system_info", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**获取系统消息*/
    public static String getSystemInfo(final Context context, String key, Handler handler,int index) {
        JSONObject jsonObject = null;
        String systemInfo = SharedPreferencesUtil.getPrefString(context, "system_info", "");
        // Four outcomes are possible: the raw text for key "all", the value's text for a present
        // key, "" for a missing key or bad JSON, and "system_null" when nothing is cached.
        if(StringUtil.isNotNull(systemInfo)){
            if("all".equals(key)) {
                return systemInfo;
            }
            try {
                jsonObject = JSONObject.parseObject(systemInfo);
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
        }else {
            // The reply to this fetch goes to handler with index. Callers must test for the
            // "system_null" marker and wait for that reply, which has to be stored with
            // saveSystemInfo before this method returns real values.
            LxRequest.getSystemInfoRequest(context,handler,index);
            return "system_null";
        }
    }

    /**根据缓存获取系统消息*/
    public static String getSystemInfo(Context context, String key) {
        JSONObject jsonObject = null;
        String systemInfo = SharedPreferencesUtil.getPrefString(context, "system_info", "");
        // Same lookup as the overload above, but it never fetches; an empty cache just returns
        // "system_null".
        if(StringUtil.isNotNull(systemInfo)){
            if("all".equals(key)) {
                return systemInfo;
            }
            try {
                jsonObject = JSONObject.parseObject(systemInfo);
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
        }else {
            return "system_null";
        }
    }

    /**存取闪屏信息*/
    public static void saveSplash(Context context,JSONObject object){
        // A null object stores "", which getSplash then reports as null.
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "splash_data", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "splash_data", "");
        }
    }

    /**获取闪屏信息*/
    public static JSONObject getSplash(Context context){
        JSONObject jsonObject = null;
        String splashData = SharedPreferencesUtil.getPrefString(context, "splash_data", "");
        // Returns null both when nothing is saved and when the stored text fails to parse.
        if(StringUtil.isNotNull(splashData)){
            try {
                jsonObject = JSONObject.parseObject(splashData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

    /**底部导航消息获取*/
    public static String getBottomNaviInfo(Context context,String key){
        // key is used directly as the preference name with no prefix, so it must not clash with
        // the fixed keys used in this class.
        return SharedPreferencesUtil.getPrefString(context, key, "");
    }

    /**底部导航消息保存*/
    public static void saveBottomNaviInfo(Context context,String key,JSONObject object){
        try {
            // A null object throws on toString and is caught, so nothing is written.
            SharedPreferencesUtil.setPrefString(context, key, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**话题信息存储*/
    public static void saveSystemInfoMoments(Context context, JSONObject object){
        try {
            SharedPreferencesUtil.setPrefString(context, "moments_system_info", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**获取话题信息*/
    public static String getSystemInfoMoments(Context context, String key, Handler handler,int index){
        JSONObject jsonObject = null;
        String systemInfo = SharedPreferencesUtil.getPrefString(context, "moments_system_info", "");
        // Reads the separate "moments_system_info" cache, but refreshes through the same
        // getSystemInfoRequest as the system info, and marks an empty cache with
        // "system_null_moments".
        if(StringUtil.isNotNull(systemInfo)){
            if("all".equals(key)){
                return systemInfo;
            }
            try {
                jsonObject = JSONObject.parseObject(systemInfo);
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
        }else {
            LxRequest.getSystemInfoRequest(context,handler,index);
            return "system_null_moments";
        }
    }

    /**获取推荐搜索*/
    public static String getSystemInfoSearch(Context context, Handler handler,int index){
        String search = SharedPreferencesUtil.getPrefString(context, "recommend_search", "");
        Logs.e("isNotNull = " + StringUtil.isNotNull(search));
        // A stored "[]" counts as empty, so an empty list triggers a new fetch instead of being
        // returned.
        if(StringUtil.isNotNull(search) && !"[]".equals(search)) {
            try {
                // Parsing and re-serializing checks the text. If it is not a JSON array, the fetch
                // runs and the "system_null_moments" marker is returned instead.
                JSONArray searchs = JSON.parseArray(search);
                return searchs.toString();
            } catch (Exception e) {
                LxRequest.getSystemInfoRequest(context,handler,index);
                return "system_null_moments";
            }
        }else {
            LxRequest.getSystemInfoRequest(context,handler,index);
            return "system_null_moments";
        }

    }

    /**存储推荐搜索*/
    public static void saveSystemInfoSearch(Context context, JSONArray object){
        try {
            // A null array throws on toString and is caught, leaving the old list in place.
            SharedPreferencesUtil.setPrefString(context, "recommend_search", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**查找某个间隔时间*/
    public static int getSystemInfoInterval(Context context, String key) {
        int result = 0;
        String systemInfo = SharedPreferencesUtil.getPrefString(context, "moments_system_info", "");
        if(StringUtil.isNotNull(systemInfo)){
            if(systemInfo.contains(key)){
                return 0;
            }
        }
        return result;
    }


    /***
     * 存贮话题场次等信息
     */
    public static void saveTopics(Context context, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "topics", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "topics", "");
        }
    }

    /***
     * 获取话题场次等信息
     */
    public static JSONArray getTopics(Context context) {
        // Empty-array fallback, as in getChatBanner, getChatKickTime and getPkCountdownTime below,
        // so none of these returns null.
        JSONArray object = new JSONArray();
        String jsonStr = SharedPreferencesUtil.getPrefString(context, "topics", "");
        if (StringUtil.isNotNull(jsonStr)) {
            try {
                object.addAll(JSON.parseArray(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**保存聊天室Banner*/
    public static void saveChatBanner(Context context, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "chat_banner", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "chat_banner", "");
        }
    }

    /**获取聊天室Banner*/
    public static JSONArray getChatBanner(Context context) {
        JSONArray object = new JSONArray();
        String jsonStr = SharedPreferencesUtil.getPrefString(context, "chat_banner", "");
        if (StringUtil.isNotNull(jsonStr)) {
            try {
                object.addAll(JSON.parseArray(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**保存聊天室踢出时间*/
    public static void saveChatKickTime(Context context, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "chat_kick_time", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "chat_kick_time", "");
        }
    }

    /**获取PK倒计时*/
    public static JSONArray getPkCountdownTime(Context context){
        JSONArray object = new JSONArray();
        String jsonStr = SharedPreferencesUtil.getPrefString(context, "pk_countdown_time", "");
        if (StringUtil.isNotNull(jsonStr)) {
            try {
                object.addAll(JSON.parseArray(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**存储PK倒计时*/
    public static void savePkCountdownTime(Context context,JSONArray object){
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, "pk_countdown_time", object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, "pk_countdown_time", "");
        }
    }

    /**获取聊天室踢出时间*/
    public static JSONArray getChatKickTime(Context context) {
        JSONArray object = new JSONArray();
        String jsonStr = SharedPreferencesUtil.getPrefString(context, "chat_kick_time", "");
        if (StringUtil.isNotNull(jsonStr)) {
            try {
                object.addAll(JSON.parseArray(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**聊天室背景图*/
    public static void saveChatBackground(Context context, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, CHAT_BACKGROUND, object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, CHAT_BACKGROUND, "");
        }
    }

    /**获取聊天背景*/
    public static String getChatBackground(Context context){
        // Returns the stored array text as is, or "" if nothing is saved.
        return SharedPreferencesUtil.getPrefString(context, CHAT_BACKGROUND, "");
    }

    /**聊天室背景图*/
    public static void saveChatBackgroundFm(Context context, JSONArray object) {
        if (object != null) {
            SharedPreferencesUtil.setPrefString(context, CHAT_BACKGROUND_FM, object.toString());
        } else {
            SharedPreferencesUtil.setPrefString(context, CHAT_BACKGROUND_FM, "");
        }
    }

    /**获取聊天背景*/
    public static String getChatBackgroundFm(Context context){
        // The default is "[]" rather than "" as in getChatBackground, so the result is valid array
        // text even when nothing is saved.
        return SharedPreferencesUtil.getPrefString(context, CHAT_BACKGROUND_FM, "[]");
    }

    /**
     * Receives the banner array for the requested key; getBannerInfo calls it on the caller's
     * thread, and only when banners are already cached.
     */
    public interface CallBackGetInfo{
        void onSuccess(JSONArray array);
    }

    /**获取Banner*/
    public static void getBannerInfo(Context context,String key ,Handler handler,int index,CallBackGetInfo callBackGetInfo){
        String bannerInfo = SharedPreferencesUtil.getPrefString(context, "banner_info", "");
        if(StringUtil.isNotNull(bannerInfo)){
            // On a cache hit, the array stored under key in the saved banner object goes straight
            // to the callback.
            JSONObject jsonObject = JsonUtils.parseJsonObject(bannerInfo);
            if(callBackGetInfo != null){
                callBackGetInfo.onSuccess(JsonUtils.getJsonArray(jsonObject,key));
            }
        }else {
            // On a miss, a request with an empty body is sent and its reply goes to handler under
            // index, and the callback is not run. Once the reply is saved through saveBannerInfo,
            // a later call takes the cached branch.
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            LxRequest.getInstance().request(context, WebUrl.SITE_HOME_BANNER, jsonObject, handler, index, false, "");
        }
    }

    /**保存Banner*/
    public static void saveBannerInfo(Context context,JSONObject object){
        try {
            SharedPreferencesUtil.setPrefString(context, "banner_info", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the list that getH5List reads; a null array throws on toString, which is caught,
     * leaving the old list.
     */
    public static void saveH5List(Context context,JSONArray jsonArray){
        try {
            SharedPreferencesUtil.setPrefString(context, "H5_list", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list. On a miss it requests SITE_NEED_TOKEN with the reply sent to
     * handler under index, and returns an empty array at once, so the first call after a cleared
     * cache shows nothing.
     */
    public static JSONArray getH5List(Context context,Handler handler,int index) {
        String H5List = SharedPreferencesUtil.getPrefString(context, "H5_list", "");
        if(StringUtil.isNotNull(H5List)){
            return JsonUtils.parseJsonArray(H5List);
        }else {
            Log.d("tag","H5列表为空重新请求,添加缓存");
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            LxRequest.getInstance().request(context, WebUrl.SITE_NEED_TOKEN, jsonObject, handler, index, false, "");
            return new JSONArray();
        }
    }




    /**清除应用data/data/包名cache缓存数据*/
    public static void cleanInternalCache(Context context){
        deleteFilesByDirectory(context.getCacheDir());
    }
    /**清除应用data/data/包名databases缓存数据*/
    public static void cleanDatabases(Context context){
        // The path is built from the package name under /data/data, and only the files inside are
        // removed, not the directory itself.
        deleteFilesByDirectory(new File("/data/data/"+context.getPackageName()+"/databases"));
    }
    /**清除应用data/data/包名shared_prefs缓存数据*/
    public static void cleanSharedPreference(Context context){
        deleteFilesByDirectory(new File("/data/data/"+context.getPackageName()+"/shared_prefs"));
    }
    /**清除sqlite数据库文件*/
    public static void cleanDatabaseByName(Context context,String dbName){
        context.deleteDatabase(dbName);
    }
    /**清除/data/data/<apk包名>/files/里的所有文件*/
    public static void cleanFiles(Context context){
        deleteFilesByDirectory(context.getFilesDir());
    }
    /**清除外部缓存数据:/mnt/sdcard/android/data/<apk包名>/cache 目录的文件*/
    public static void cleanExternalCache(Context context){
        // Runs only when external storage is mounted; getExternalCacheDir can still return null,
        // which deleteFilesByDirectory ignores.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }
    /**清除自定义的缓存文件夹中的数据*/
    public static void cleanCustomCache(String path){
        deleteFilesByDirectory(new File(path));
    }
    /**清除所有缓存数据*/
    public static void cleanApplicationData(Context context,String... filePath){
        // Clears the internal cache, external cache, databases, preferences and files in that
        // order, then each extra path given; no extra paths just skips the loop.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        for (String path:filePath){
            cleanCustomCache(path);
        }
    }
    /**删除指定目录下的文件*/
    public static void deleteFilesByDirectory(File directory){
        try{
            // Null, missing or non-directory input does nothing, and only the contents are removed
            // while the directory itself stays.
            if(directory != null && directory.exists() && directory.isDirectory()){
                // If listFiles returns null, the loop throws and the outer catch ends the call.
                for(File item : directory.listFiles()){
                    try{
                        if(item.isDirectory()){
                            // Subdirectories are emptied first because File.delete fails on a
                            // non-empty directory. Each item has its own try, so one failure does
                            // not stop the rest.
                            deleteFilesByDirectory(item);
                        }
                        item.delete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**获取是否显示语音*/
    public static boolean getIsShowVoice(Context context){
        // Defaults to true until setIsShowVoice stores a value.
        return SharedPreferencesUtil.getPrefBoolean(context, "is_show_voice", true);
    }
    /**设置是否显示语音*/
    public static void setIsShowVoice(Context context,boolean isShow){
        SharedPreferencesUtil.setPrefBoolean(context, "is_show_voice", isShow);
    }

    public static void setGoFeature(Context context,boolean isGoFeature){
        SharedPreferencesUtil.setPrefBoolean(context, "push_type_go_score_feature", isGoFeature);
    }

    /**
     * Read-once flag: it returns the stored value and resets it to false, so a second call returns
     * false until setGoFeature(true) runs again.
     */
    public static boolean isGoFeature(Context context){
        boolean isFeature = SharedPreferencesUtil.getPrefBoolean(context, "push_type_go_score_feature", false);
        setGoFeature(context,false);
        return isFeature;
    }

}
