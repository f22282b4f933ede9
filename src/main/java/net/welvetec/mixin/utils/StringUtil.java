package net.welvetec.mixin.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import net.welvetec.mixin.bean.BeanMoreSelection;
import net.welvetec.mixin.bean.InfoGroup;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null、空白、"null" 都算空
     */
    public static boolean isNull(String str) {
        // The text is trimmed before both checks, so "  ", " null " and "NULL" all count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 空值返回 ""，其余原样返回
     */
    public static String checkStringNull(String str) {
        return checkStringNull(str, "");
    }

    public static String checkStringNull(String str, String def) {
        // Non-empty input is returned untrimmed, so " a " stays " a ".
        return isNull(str) ? def : str;
    }

    /**
     * 两个都为 null 也算相等
     */
    public static boolean isEqual(String a, String b) {
        // Unlike isNull, this does no trimming or "null" handling, so "" and null are not equal
        // here.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 输入长度：按字符（码点）计，一个表情算一个字
     */
    public static int filterLen(String str) {
        if (str == null) return 0;
        // Counts code points rather than chars, so a surrogate pair counts once. For example, "a😀"
        // has length 3 but returns 2.
        return str.codePointCount(0, str.length());
    }

    /**
     * 数值转文本，去掉多余的 0：30.0 -> "30"，2.50 -> "2.5"
     */
    public static String getValue(double value) {
        // Going through String.valueOf keeps the short decimal text; new BigDecimal(0.1) would
        // expand the binary value. stripTrailingZeros turns 30.0 into 3E+1, and toPlainString then
        // prints "30". NaN and infinities make the constructor throw NumberFormatException.
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).stripTrailingZeros();
        return decimal.toPlainString();
    }

    /**
     * 取数组里每个对象的 key 值，用 split 连接：[{title:a},{title:b}] -> "a,b"
     */
    public static String getStringParams(JSONArray array, String key, String split) {
        StringBuilder sb = new StringBuilder();
        // Both a null array and an empty array give "".
        if (array == null) return "";
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);
            // The separator goes in only once something has been written, so there is no leading
            // separator.
            if (sb.length() > 0) sb.append(split);
            sb.append(JsonUtils.getJsonString(object, key));
        }
        return sb.toString();
    }

    /**
     * 勾选项的 key 用逗号连接：[{key:a,check},{key:b},{key:c,check}] -> "a,c"
     */
    public static String getSelectParams(List<BeanMoreSelection> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        for (BeanMoreSelection item : list) {
            // Unchecked items and items whose key is blank by isNull are skipped, so they add
            // neither a value nor a comma.
            if (!item.isCheck() || isNull(item.getKey())) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(item.getKey());
        }
        return sb.toString();
    }

    /**
     * 圈子的 id 用逗号连接：[{id:1},{id:2}] -> "1,2"
     */
    public static String getStringParamsGroup(List<InfoGroup> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        for (InfoGroup group : list) {
            if (sb.length() > 0) sb.append(",");
            // Every group is included; id is appended in its string form.
            sb.append(group.id);
        }
        return sb.toString();
    }

    /**
     * 视频地址：去掉首尾空白，空格转成 %20
     */
    public static String parseVideoUrl(String url) {
        if (url == null) return "";
        // Only spaces are encoded; every other character passes through unchanged.
        return url.trim().replace(" ", "%20");
    }

    /**
     * 把 \\uXXXX 转成对应字符
     */
    public static String unicodeToUTF_8(String src) {
        if (src == null) return "";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '\\' && i + 6 <= src.length() && src.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是合法的转义，原样保留
                }
            }
            // This copies an ordinary character, or the backslash of an escape that failed to
            // parse; the rest of that escape is then copied as plain text.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
