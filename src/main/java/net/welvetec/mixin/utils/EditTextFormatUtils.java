/*
 * Restricts what can be typed into EditText fields holding amounts, or text of limited length, by
 * installing Android InputFilter instances. Each filter gets the incoming text (source) and the
 * range dstart to dend of the current text (dest) that it would replace, and returns the text to
 * insert instead. Returning source accepts the edit, "" drops it, and returning
 * dest.subSequence(dstart, dend) puts the replaced text back so the field stays unchanged. The
 * helper methods replace each field's whole filter array, so a filter set earlier, such as a
 * maximum length, no longer applies.
 */
package net.welvetec.mixin.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText输入过滤
 */
public class EditTextFormatUtils {
    /**
     * 整数
     */
    public static void checkPriceNumberInt(EditText editText) {

        editText.setFilters(new InputFilter[] {new CashierInputIntFilter()});
    }

    public static void checkPriceNumber(EditText editText) {
        editText.setFilters(new InputFilter[] {new CashierInputFilter()});
    }

    /**
     * 过滤两位小数 第一位不是.
     */
    public static void checkPriceNumber(EditText editText1,EditText editText2) {
        // One filter instance is shared by all the fields; it keeps no per-field state beyond its
        // compiled pattern.
        CashierInputFilter cashierInputFilter = new CashierInputFilter() ;
        editText1.setFilters(new InputFilter[] { cashierInputFilter });
        editText2.setFilters(new InputFilter[] { cashierInputFilter });
    }

    /**
     * 过滤两位小数 第一位不是.
     */
    public static void checkPriceNumber(EditText editText1, EditText editText2, EditText editText3 ) {
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        editText1.setFilters(new InputFilter[]{cashierInputFilter});
        editText2.setFilters(new InputFilter[]{cashierInputFilter});
        editText3.setFilters(new InputFilter[]{cashierInputFilter});
    }

    /**
     * 过滤两位小数 第一位不是.
     */
    public static void checkPriceNumber(EditText editText1, EditText editText2, EditText editText3, EditText editText4) {
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        editText1.setFilters(new InputFilter[]{cashierInputFilter});
        editText2.setFilters(new InputFilter[]{cashierInputFilter});
        editText3.setFilters(new InputFilter[]{cashierInputFilter});
        editText4.setFilters(new InputFilter[]{cashierInputFilter});
    }

    /**
     * 限制字符长度
     */
    public static class LengthFilter implements InputFilter {

        private final int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The length is taken over the entire current text plus the whole incoming text, as
            // StringUtil.filterLen measures it. An insertion that would go over mMax is dropped
            // whole rather than cut to fit.
            int length = StringUtil.filterLen(dest.toString() + source.toString());
            if (length >= 0 && length <= mMax) {
                return source;
            }
            return "";
        }
    }

    /**
     * 价格整数过滤器
     */
    public static class CashierInputIntFilter implements InputFilter {
        private static final int MAX_VALUE = 10000000;

        private static final String POINTER = ".";

        private static final int POINTER_LENGTH = 2;

        private static final String ZERO = "0";

        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source is a deletion, and returning "" lets it go ahead.
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }
            Matcher matcher = numberPattern.matcher(source);
            // The pattern accepts only digits and dots, so letters, signs and spaces are refused.
            if (!matcher.matches()) {
                return "";
            }
            // A "0" typed at the start is dropped, so the integer never starts with zero.
            if (ZERO.equals(source.toString()) && dstart == 0) {
                return "";
            }
            // A dot is refused outright, so the value stays an integer.
            if (source.toString().contains(POINTER)) {
                return "";
            }

            // The value is dest with source in place of the replaced range. The cap is
            // inclusive: "1000000" + "0" gives 10000000 and is accepted, while "1000000" + "1"
            // gives 10000001 and is refused.
            if (Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend)) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }


    /**
     * 价格两位小数过滤器
     */
    public static class CashierInputFilter implements InputFilter {
        private static final int MAX_VALUE = 10000000;

        private static final String POINTER = ".";

        private static final int POINTER_LENGTH = 2;

        private static final String ZERO = "0";

        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }
            Matcher matcher = numberPattern.matcher(source);
            // Once the text holds a dot, only digits may be added, and only while the end of the
            // replaced range lies at most two places after the dot.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                }
                if (source.toString().contains(POINTER)) {
                    return "";
                }
                // With "12.3" the dot is at index 2. Typing at the end gives dend 4, and 4 - 2 =
                // 2, so "12.34" is accepted; typing at dend 5 gives 3 and is refused.
                if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                }
                // Without a dot in the text yet, a source holding two or more dots, as from a
                // paste, is refused.
                if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                    return "";
                }
                // A lone dot that would become the whole text is refused, for example in an empty
                // field where dstart, dend and the length are all 0. So the text never begins with
                // a dot.
                if (POINTER.equals(source.toString()) && dend - dstart == destText.length()) {
                    return "";
                }

                // When the text is exactly "0", only a dot may follow: "0" then "5" is refused,
                // while "0" then "." gives "0.".
                if (!POINTER.equals(source.toString())) {
                    if (ZERO.equals(destText)) {
                        return "";
                    }
                }
            }

            // This is the same inclusive cap as the integer filter, checked on the text as it
            // would be after the edit.
            if (Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend)) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }
}
