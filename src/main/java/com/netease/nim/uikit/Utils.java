/*
 * Static helpers that find an activity's topmost parent, append a 200x200 fill-resize query to
 * image URLs matching a digit-segment path layout, and test whether a URL's host falls under a
 * fixed domain list.
 */
package com.netease.nim.uikit;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


    /**
     * Climbs getParent until it returns null, so an activity with no parent returns itself.
     */
    public static Activity getParent(Activity context) {
        Activity activity = context;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }


    public static String getPicThumb(String url) {
        // For example, .../123456/78/90/abcdefghijkl.png gains the suffix, and non-matching URLs
        // are returned unchanged.
        if (checkOssUrl(url)) {
            url += "?x-oss-process=image/resize,m_fill,h_200,w_200";
        }
        return url;
    }

    public static boolean checkOssUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            // The path needs six-, two- and two-digit segments, then a 12-character image file
            // name, and matches() must cover the whole URL.
            Pattern pattern = Pattern.compile(".*\\/\\d{6}\\/\\d{2}\\/\\d{2}\\/.{12}\\.(jpg|jpeg|bmp|png|gif|webp).*");
            Matcher m = pattern.matcher(url);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }

    // 校验返回的url是否属于本公司域名
    public static boolean isMyResult(String url) {
        boolean is_my_result = false;
        String host = Uri.parse(url).getHost();
        if (host != null) {
            host = host.toLowerCase(java.util.Locale.ROOT);
            if (isHostOf(host, "portal.example") || isHostOf(host, "games.example") || isHostOf(host, "service.example")) {
                is_my_result = true;
            }
        }
        Log.d("tag", "result = " + url + "//////is_my_result= " + is_my_result);
        return is_my_result;
    }

    private static boolean isHostOf(String host, String domain) {
        // Accepts the exact domain or any subdomain, and the leading dot rejects hosts like
        // xportal.example.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
