/*
 * Spells an integer as Chinese numerals by walking its decimal digits from the left. Each non-zero
 * digit gets its position unit, and a single zero character marks each run of zeros that comes
 * before a non-zero digit.
 */
package net.welvetec.mixin.utils;

/**
 * 数字转中文数字(麦序等)
 */

public class NumberUtils {
    private static final String[] NUM_LOWER = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] NUM_UPPER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNIT_LOWER = {"", "十", "百", "千"};
    private static final String[] UNIT_UPPER = {"", "拾", "佰", "仟"};

    /**
     * 0-9999 转中文, 如 3 -> 三, 10 -> 十, 21 -> 二十一, 105 -> 一百零五
     * @param isUpper true 用大写(壹贰叁)
     */
    public static String toChinese(int number, boolean isUpper) {
        String[] nums = isUpper ? NUM_UPPER : NUM_LOWER;
        String[] units = isUpper ? UNIT_UPPER : UNIT_LOWER;
        // Zero and negative input both return the zero character.
        if (number <= 0) return nums[0];
        String digits = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int n = digits.charAt(i) - '0';
            // unit is the power of ten of this digit; for example, it is 2 for the hundreds place
            // of 105.
            int unit = digits.length() - 1 - i;
            if (n == 0) {
                zero = true;
                continue;
            }
            // For 105, the skipped 0 produces one 零 before 五, giving 一百零五; trailing zeros, as in
            // 10 or 1000, add nothing.
            if (zero) sb.append(nums[0]);
            zero = false;
            //十几 读作 十X, 不读 一十X
            if (!(n == 1 && unit == 1 && i == 0 && !isUpper)) sb.append(nums[n]);
            sb.append(units[unit % 4]);
        }
        return sb.toString();
    }
}
