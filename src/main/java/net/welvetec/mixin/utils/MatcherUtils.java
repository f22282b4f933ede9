/*
 * Static checks of entered text against regular expressions, plus a helper that colors each
 * occurrence of a keyword in a title. Most checks return false and show a short toast when
 * StringUtil.isNotNull rejects the value; checkOssUrl returns false without a toast, and
 * checkMobilePhoneWithoutnull has no such check. Each call compiles its pattern anew.
 */
package net.welvetec.mixin.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各种正则校验
 */

public class MatcherUtils {

    /**
     * 校验 OSS 图片地址
     */
    public static boolean checkOssUrl(String url) {
        if (StringUtil.isNotNull(url)) {
            // matches() must cover the whole url: any prefix, then six-digit, two-digit and
            // two-digit folders, then a 12-character name with an image extension, then anything;
            // for example "x/123456/12/34/abcdefghijkl.png?w=1" passes.
            String ambient = ".*\\/\\d{6}\\/\\d{2}\\/\\d{2}\\/.{12}\\.(jpg|jpeg|bmp|png|gif|webp).*";
            Pattern patAmbient = Pattern.compile(ambient);
            Matcher matAmbient = patAmbient.matcher(url);
            return matAmbient.matches();
        }
        return false;
    }

    /**
     * 校验手机号码是否为空
     */
    public static boolean checkMobilePhone(String mobilePhone) {
        // Only tests that a value is present; its format is not checked.
        if (StringUtil.isNotNull(mobilePhone)) {
            return true;
        }
        ToastUtils.toastShort("请先输入正确的手机号");
        return false;
    }

    /**
     * 校验手机号码
     */
    public static boolean checkMobilePhoneWithoutnull(String mobilePhone) {
        // Eleven digits, starting with 1 and then 3, 4, 5, 7 or 8. A null argument makes matcher
        // throw, since nothing checks for it first.
        String regex = "^1[34578]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobilePhone);
        return matcher.matches();
    }


    /**
     * 校验邮箱
     */
    public static boolean checkMail(String mail) {
        if (StringUtil.isNotNull(mail)) {
            String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(mail);
            return m.matches();
        }
        ToastUtils.toastShort("邮箱为空");
        return false;
    }

    /**
     * 校验电话
     */
    public static boolean checkPhone(String phone) {
        if (StringUtil.isNotNull(phone)) {
            // Accepts an 11-digit mobile number, a bare 7 or 8 digit number, 3-3-4 dashed groups,
            // or a 3 or 4 digit area code, a dash and 7 or 8 digits.
            String str = "^((1[34578]\\d{9})|(\\d{7,8})|(\\d{3})-(\\d{3})-(\\d{4})|(\\d{4}|\\d{3})-(\\d{7,8}))$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(phone);
            return m.matches();
        }
        ToastUtils.toastShort("电话号码为空");
        return false;
    }

    /**
     * 校验QQ号, 5 到 12 位
     * 注意 首字符不能是0
     */
    public static boolean checkQQ(String qq) {
        if (StringUtil.isNotNull(qq)) {
            // With the first digit 1 to 9 and 4 to 11 more digits, the accepted length is 5 to 12.
            String regex = "[1-9]\\d{4,11}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(qq);
            return matcher.matches();
        }
        ToastUtils.toastShort("QQ号码为空");
        return false;
    }

    /**
     * 一串字符串中,包含关键字,变色处理
     *
     * @param searchTitle 关键词所在语句
     * @param searchKey   关键词
     */
    public static SpannableString matcherSearchTitle(int color, String searchTitle, String searchKey) {
        // Case is ignored by lowering both strings, and the quoted key makes regex characters
        // literal; spans go on the original title at the same offsets. For example, title "Hello
        // hello" with key "HELLO" colors 0 to 5 and 6 to 11.
        String matchTitle = searchTitle.toLowerCase();
        Matcher m = Pattern.compile(Pattern.quote(searchKey.toLowerCase())).matcher(matchTitle);
        SpannableString ss = new SpannableString(searchTitle);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
