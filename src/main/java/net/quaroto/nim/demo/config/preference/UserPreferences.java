/*
 * Converts a status-bar notification config to and from one JSON string, kept under a single key
 * in its own "Demo.UserPreferences" file. setStatusConfig and getStatusConfig handle the same
 * eight fields under the same names. Any config field outside those eight is not kept.
 */
package net.quaroto.nim.demo.config.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import net.quaroto.nim.demo.DemoCache;

/**
 * @usage 用户通知设置存储：the user's status-bar notification config, kept as JSON. Nothing saved
 * yet reads back as null, so the caller falls back to the default config.
 */
public class UserPreferences {

    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // If no value is saved, json is null here, and so is the returned config.
        JSONObject object = json == null ? null : JSONObject.parseObject(json);
        if (object == null) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // The entrance is stored by class name and loaded back by name.
        config.notificationEntrance = getEntrance(object.getString("notificationEntrance"));
        // A field missing from the JSON reads back as 0 or false from getIntValue and
        // getBooleanValue.
        config.notificationSmallIconId = object.getIntValue("notificationSmallIconId");
        config.notificationColor = object.getIntValue("notificationColor");
        config.notificationFolded = object.getBooleanValue("notificationFolded");
        config.ledARGB = object.getIntValue("ledARGB");
        config.ledOnMs = object.getIntValue("ledOnMs");
        config.ledOffMs = object.getIntValue("ledOffMs");
        config.showBadge = object.getBooleanValue("showBadge");
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject object = new JSONObject();
        // When there is no entrance the key is left out, so getString returns null on reading and
        // the entrance comes back as null.
        if (config.notificationEntrance != null) {
            object.put("notificationEntrance", config.notificationEntrance.getName());
        }
        object.put("notificationSmallIconId", config.notificationSmallIconId);
        object.put("notificationColor", config.notificationColor);
        object.put("notificationFolded", config.notificationFolded);
        // Values round-trip unchanged: ledOnMs 1000 is written as "ledOnMs":1000 and read back as
        // 1000.
        object.put("ledARGB", config.ledARGB);
        object.put("ledOnMs", config.ledOnMs);
        object.put("ledOffMs", config.ledOffMs);
        object.put("showBadge", config.showBadge);
        // apply() updates the in-memory preferences at once, so a read right after sees the new
        // JSON even before the disk write finishes.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString()).apply();
    }

    /**
     * A class name that no longer loads gives null; the SDK then opens no screen on tap.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> getEntrance(String className) {
        if (className == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo.UserPreferences", Context.MODE_PRIVATE);
    }
}
