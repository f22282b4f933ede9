/*
 * Validates user-entered text with regular expressions and highlights keyword matches in search
 * results. checkMail, checkPhone, checkQQ and checkMobilePhone show a short toast through
 * ToastUtils and return false when the input is empty. The pattern checks otherwise return whether
 * the whole string matches a pattern compiled on each call.
 */
package net.dalralor.dianjing.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式匹配工具类
 */
public class MatcherUtils {

    /**判断url是否是oss*/
    public static boolean checkOssUrl(String url){
        if(!StringUtil.isNotNull(url)){
            return false;
        }
        // Needs a path segment of six digits, two digits, two digits, then a 12-character name
        // with an image extension. The leading and trailing .* allow any host and query, e.g.
        // "x/123456/12/34/abcdefghijkl.png?w=1" matches.
        Pattern pattern = Pattern.compile(".*\\/\\d{6}\\/\\d{2}\\/\\d{2}\\/.{12}\\.(jpg|jpeg|bmp|png|gif|webp).*");
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }
    public static boolean checkMobilePhone(String phone) {
        // Accepts any non-empty string without a pattern check.
        if (StringUtil.isNotNull(phone)) {
            return true;
        }else{
            ToastUtils.toastShort("请先输入正确的手机号");
        }
        return false;
    }

    /**不需要提示的验证手机号*/
    public static boolean checkMobilePhoneWithoutnull(String phone){
        // Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more, e.g. "13800000000". A
        // null phone throws in matcher.
        String telRegex = "^1[34578]\\d{9}$";
        return Pattern.compile(telRegex).matcher(phone).matches();
    }

    public static boolean checkMail(String mail) {

        if (StringUtil.isNotNull(mail)) {
            // A local part of letters, digits, _, - or ., then either a bracketed dotted-number
            // prefix or dot-ended domain labels, then 2 to 4 letters or 1 to 3 digits, with an
            // optional closing bracket.
            String telRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            return Pattern.compile(telRegex).matcher(mail).matches();
        }else{
            ToastUtils.toastShort("邮箱为空");
        }
        return false;
    }

    public static boolean checkPhone(String phone) {

        if (StringUtil.isNotNull(phone)) {
            // Accepts a mobile number as above, a bare 7 or 8 digit number, 3-3-4 digits joined by
            // dashes, or a 3 or 4 digit area code, a dash and 7 or 8 digits.
            String telRegex = "^((1[34578]\\d{9})|(\\d{7,8})|(\\d{3})-(\\d{3})-(\\d{4})|(\\d{4}|\\d{3})-(\\d{7,8}))$";
            return Pattern.compile(telRegex).matcher(phone).matches();
        }else{
            ToastUtils.toastShort("电话号码为空");
        }
        return false;
    }

    public static boolean checkQQ(String qq) {

        if (StringUtil.isNotNull(qq)) {
            // A non-zero first digit followed by 4 to 11 digits, so 5 to 12 digits in all;
            // matches() requires the whole string.
            String telRegex = "[1-9]\\d{4,11}";
            return Pattern.compile(telRegex).matcher(qq).matches();
        }else{
            ToastUtils.toastShort("QQ号码为空");
        }
        return false;
    }

    /**搜索结果返回匹配关键词返回SpannableString*/
    public static SpannableString matcherSearchTitle(int color, String s, String pattern) {
        // Pattern.quote makes the keyword literal, so characters such as "." or "+" are not
        // treated as regex syntax. Lowercasing both sides makes the search ignore case.
        Pattern p = Pattern.compile(Pattern.quote(pattern.toLowerCase()));
        Matcher m = p.matcher(s.toLowerCase());
        SpannableString spannableString = new SpannableString(s);
        // Each occurrence gets its own span, e.g. s "Hello World" with pattern "o" colours
        // positions 4-5 and 7-8 of the original text.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
