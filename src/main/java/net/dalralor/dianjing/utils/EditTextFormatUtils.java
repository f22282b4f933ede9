/*
 * Installs input filters on EditText fields so that typed text stays a number below a cap. Each
 * helper replaces the field's whole filter array with one new filter, and the overloads for
 * several fields share a single CashierInputFilter, which works because each call to filter gets
 * that field's own text as dest and creates a fresh Matcher. CashierInputIntFilter lets through
 * digits only, CashierInputFilter digits plus one point with at most two decimals, and both refuse
 * edits that would lift the value above 10000000.
 */
package net.dalralor.dianjing.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextFormatUtils {
    /**
     * setFilters swaps the entire array, so any filter set before, such as a maxLength from layout
     * XML, is dropped.
     */
    public static void checkPriceNumberInt(EditText editText) {
        CashierInputIntFilter filter = new CashierInputIntFilter();
        editText.setFilters(new InputFilter[]{filter});
    }

    public static void checkPriceNumber(EditText editText) {
        CashierInputFilter textFilter = new CashierInputFilter();
        editText.setFilters(new InputFilter[]{textFilter});
    }

    /**
     * One filter object serves both fields, since all the state it reads per call comes from the
     * arguments of filter.
     */
    public static void checkPriceNumber(EditText editText,EditText editText2) {
        CashierInputFilter textFilter = new CashierInputFilter();
        editText.setFilters(new InputFilter[]{textFilter});
        editText2.setFilters(new InputFilter[]{textFilter});
    }
    public static void checkPriceNumber(EditText editText,EditText editText2,EditText editText3) {
        CashierInputFilter textFilter = new CashierInputFilter();
        editText.setFilters(new InputFilter[]{textFilter});
        editText2.setFilters(new InputFilter[]{textFilter});
        editText3.setFilters(new InputFilter[]{textFilter});
    }
    public static void checkPriceNumber(EditText editText,EditText editText2,EditText editText3,EditText editText4) {
        CashierInputFilter textFilter = new CashierInputFilter();
        editText.setFilters(new InputFilter[]{textFilter});
        editText2.setFilters(new InputFilter[]{textFilter});
        editText3.setFilters(new InputFilter[]{textFilter});
        editText4.setFilters(new InputFilter[]{textFilter});
    }

    /**
     * Accepts an insertion only when StringUtil.filterLen of the current text with the new text
     * appended at its end is between 0 and mMax.
     */
    public static class LengthFilter implements InputFilter {
        private final int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String text = dest.toString() + source.toString();
            Logs.e("text = " + text);
            int keep = StringUtil.filterLen(text);
            Logs.e("keep = " + keep);
            // Returning source keeps the typed text as is, while returning "" drops it.
            return (keep >= 0 && keep <= mMax ? source : "");
        }

    }

    /**
     * Whole-amount filter: refuses anything but digits, a zero in first position and any text
     * holding a point, then caps the resulting value.
     */
    public static class CashierInputIntFilter implements InputFilter {
        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        private static final int MAX_VALUE = 10000000;// 最大金额
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source is a deletion, and returning "" lets it go through; it also
                // keeps the parseDouble below from seeing text that may have become empty.
                return "";
            }

            //输入的不是0~9或者.
            Matcher matcher = numberPattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }

            // A zero typed at position 0 is dropped so the value can't start with 0, while "5"
            // followed by "0" gives "50".
            if (ZERO.equals(source.toString()) && dstart == 0) {
                return "";
            }
            // The pattern accepts points, so this check is what keeps the value whole.
            if (source.toString().contains(POINTER)) {//输入点
                return "";
            }

            // The value is read with the input in place of the replaced range. Values above MAX_VALUE
            // are refused: "1000000" plus "1" gives 10000001 and is rejected, while "1000000" plus
            // "0" gives exactly 10000000 and is kept.
            double sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
            if (sumText > MAX_VALUE) {
                // Returning the replaced slice of dest leaves the text unchanged: a plain
                // insertion has an empty slice, so nothing is added.
                return dest.subSequence(dstart, dend);
            } else {
                return sourceText;
            }
        }

    }

    /**
     * Amount filter allowing one point and at most two decimal places, capped at MAX_VALUE.
     */
    public static class CashierInputFilter implements InputFilter {
        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        private static final int MAX_VALUE = 10000000;// 最大金额
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }

            Matcher matcher = numberPattern.matcher(source);
            //已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                }
                if (source.toString().contains(POINTER)) {//只能输入一个小数点
                    return "";
                }
                //小数点后最多能输入两位
                int index = destText.indexOf(POINTER);
                // Counts the characters from the point to the end of the edit: with dest "12.34"
                // the point sits at index 2, so typing at the end gives dend 5, length 3, and the
                // digit is refused; edits before the point give a length of 0 or less and pass.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                //没有输入小数点的情况下，只能输入小数点和数字，但首位不能输入小数点，0后面只能输入小数点
                if (!matcher.matches()) {
                    return "";
                } else {
                    // indexOf differs from lastIndexOf only when the source holds two or more
                    // points, as with a paste of "1.2.3".
                    if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                        return "";
                    }
                    // A lone point whose replaced range spans the whole text, such as "." typed
                    // into an empty field, is refused, so the value can't start with a point.
                    if (POINTER.equals(source.toString()) && dend - dstart == destText.length()) {
                        return "";
                    }
                    // When the text is exactly "0", only a point may be added, so "0" then "5" is
                    // refused while "0" then "." gives "0.".
                    if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                        return "";
                    }
                }
            }
            // A trailing point still parses, so "12." reads as 12.0 and passes the cap.
            double sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            } else {
                return sourceText;
            }
        }

    }

}
