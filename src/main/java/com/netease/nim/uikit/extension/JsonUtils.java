/*
 * Null-tolerant readers over fastjson objects. They give an empty array, an empty string or 0 in
 * place of absent, null or unreadable values, so the attachment parsers can assign their results
 * without checks.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    public static JSONArray getJsonArray(JSONObject jsonObject, String arrayKey) {
        if (jsonObject == null) {
            return new JSONArray();
        }

        if (jsonObject.containsKey(arrayKey)) {
            if (jsonObject.getJSONArray(arrayKey) == null) {
                return new JSONArray();
            }
            return jsonObject.getJSONArray(arrayKey);
        } else {
            return new JSONArray();
        }

    }

    /**
     * Any position that is out of range gives a new empty array rather than an index exception.
     * This includes every position on a null or empty array.
     */
    public static JSONArray getJsonArray(JSONArray jsonArray, int position){
        if (position < 0 || jsonArray == null || jsonArray.size() == 0 || jsonArray.size() <= position) {
            return new JSONArray();
        }
        return jsonArray.getJSONArray(position);
    }

    public static String getJsonString(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }

        if (jsonObject.containsKey(key)) {
            // A present key whose value is null, blank or the text "null" also comes back as "".
            return checkStringNull(jsonObject.getString(key));
        } else {
            return "";
        }
    }

    /**
     * jsonObject must be non-null here; every shown caller passes data from parseData, which
     * fromJson calls only with non-null data. A key holding null makes the unboxing throw, and a
     * non-numeric value makes getInteger throw. Both are caught and give 0.
     */
    public static int getJsonInteger(JSONObject jsonObject, String key) {
        if (jsonObject.containsKey(key)) {
            try {
                return jsonObject.getInteger(key);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }


    public static String checkStringNull(String str) {
        if (isNull(str) || "null".equals(str)) {
            return "";
        }
        return str;
    }

    public static boolean isNull(String str) {
        // Whitespace-only text counts as empty because of the trim; for example, "  " returns
        // true.
        return (null == str) || ("".equals(str.trim()));
    }
}
