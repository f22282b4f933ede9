/*
 * Formats, parses and compares date strings, builds countdown and elapsed-time text, and keeps
 * per-key timestamps in shared preferences. Parsing goes through getDate(format, text) and
 * getTimeByDate, which turn empty or unparsable text into null or 0. Later arithmetic then works
 * from time 0. Every formatter uses the default locale and time zone, and "now" is the device
 * clock.
 */
package net.welvetec.mixin.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间工具。服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_DAY = "yyyy-MM-dd";
    /**
     * Because DAY is a long, products such as days * DAY are computed in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 当前时间按 format 格式化
     */
    public static String getDate(String format) {
        return getDate(format, new Date());
    }

    public static String getDate(String format, Date date) {
        if (date == null) return "";
        // A fresh SimpleDateFormat per call means no formatter instance is shared between callers.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getDate(String format, long millis) {
        return getDate(format, new Date(millis));
    }

    /**
     * 按 format 解析文本，解析失败返回 null
     */
    public static Date getDate(String format, String text) {
        if (StringUtil.isNull(text)) return null;
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // A failed parse prints a trace and returns null, so every caller has to handle null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文本转毫秒，解析失败返回 0
     */
    public static long getTimeByDate(String format, String text) {
        Date date = getDate(format, text);
        // 0 marks failure here; friendly_time and friendly_time_order test for it to detect
        // unparsable text.
        return date == null ? 0 : date.getTime();
    }

    public static long getTimes(String format, String text) {
        return getTimeByDate(format, text);
    }

    private static long getTime(String text) {
        return getTimeByDate(FORMAT_FULL, text);
    }

    public static String getToday() {
        return getDate(FORMAT_DAY);
    }

    public static String getAfterDays(int days) {
        return getDate(FORMAT_DAY, System.currentTimeMillis() + days * DAY);
    }

    public static String getBeforeDays(int days) {
        return getDate(FORMAT_DAY, System.currentTimeMillis() - days * DAY);
    }

    public static String getBeforeMonth(String format, int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day: day 31 minus one month lands on the last day of a shorter
        // month.
        calendar.add(Calendar.MONTH, -months);
        return getDate(format, calendar.getTime());
    }

    /**
     * 月份从 1 开始：(2020, 3, 7) -> "2020-03-07"
     */
    public static String getYear_Month_Day(int year, int month, int day) {
        // Values are only zero-padded, not checked, so (2020, 13, 40) gives "2020-13-40".
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    /**
     * 一天内每 15 分钟一个时间点："00:00"、"00:15" … "23:45"
     */
    public static List<String> getTime15() {
        List<String> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // Four quarters for each of 24 hours gives 96 entries.
            for (int m = 0; m < 60; m += 15) {
                list.add(String.format(Locale.getDefault(), "%02d:%02d", h, m));
            }
        }
        return list;
    }

    /**
     * time 与“现在 + minutes 分钟”按同一 format 比较：晚于返回 1，相同 0，早于 -1
     */
    public static int compare(String format, String time, int minutes) {
        // Both sides are reduced to the same format, so finer units drop out: with "yyyy-MM-dd"
        // any time on the target day compares as 0.
        String now = getDate(format, System.currentTimeMillis() + minutes * 60 * 1000L);
        long t = getTimeByDate(format, time);
        long n = getTimeByDate(format, now);
        return t > n ? 1 : (t == n ? 0 : -1);
    }

    /**
     * a 晚于 b 时为 true
     */
    public static boolean isAfter(String a, String b) {
        // Both strings are parsed with the full format, and an unparsable one counts as time 0.
        return getTime(a) > getTime(b);
    }

    /**
     * 付款后满 minutes 分钟才可取消
     */
    public static boolean isCanCancelOrder(int minutes, String payTime) {
        return System.currentTimeMillis() - getTime(payTime) >= minutes * 60 * 1000L;
    }

    /**
     * 倒计时（时:分:秒）：start 之后 hours 小时结束，结束后为 "00:00:00"
     */
    public static String updateBydaoJiShi(String start, double hours) {
        // Fractional hours work: 1.5 hours adds 5,400,000 ms.
        long left = getTime(start) + (long) (hours * 60 * 60 * 1000) - System.currentTimeMillis();
        if (left <= 0) return "00:00:00";
        long s = left / 1000;
        // Hours are not capped at 24: 90,061 s left gives "25:01:01".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * 倒计时（分:秒）：start 之后 seconds 秒结束，结束后为 "00:00"
     */
    public static String updateBydaoJiShiSecond(String start, long seconds) {
        long left = getTimeBySecond(start, seconds);
        if (left <= 0) return "00:00";
        long s = left / 1000;
        // Minutes are not capped at 60: 3,725 s left gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 距离 start + seconds 秒还剩的毫秒数
     */
    public static long getTimeBySecond(String start, long seconds) {
        // Turns negative once the end has passed; both countdowns treat anything at or below 0 as
        // finished.
        return getTime(start) + seconds * 1000 - System.currentTimeMillis();
    }

    /**
     * "分:秒" 或 "时:分:秒" 转成秒数
     */
    public static long dateToStamp(String text) {
        long value = 0;
        if (StringUtil.isNull(text)) return 0;
        // Each part multiplies the total so far by 60: "1:02:03" gives (1 × 60 + 2) × 60 + 3 =
        // 3723.
        for (String part : text.split(":")) {
            value = value * 60 + LXUtils.getInteger(part.trim(), 0);
        }
        return value;
    }

    /**
     * 从 start 起已过去的时间（分:秒）
     */
    public static String updateTime(String start) {
        // Clamped at 0, so a start in the future shows "00:00" instead of a negative value.
        long s = Math.max(0, System.currentTimeMillis() - getTime(start)) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 同上，满 maxMinute 分钟返回 "over"
     */
    public static String updateTime(String start, int maxMinute) {
        // The limit is checked first, so exactly maxMinute minutes already returns "over".
        if (System.currentTimeMillis() - getTime(start) >= maxMinute * 60 * 1000L) {
            return "over";
        }
        return updateTime(start);
    }

    /**
     * 友好时间：刚刚、x分钟前、x小时前、昨天、x天前，更早显示日期
     */
    public static String friendly_time(String time) {
        long t = getTime(time);
        if (t == 0) return StringUtil.checkStringNull(time);
        long diff = System.currentTimeMillis() - t;
        if (diff < 60 * 1000L) return "刚刚";
        // Whole minutes are truncated: 150 s ago gives "2分钟前".
        if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        // Hours are shown only while the time is still on today's date; a time 3 hours old that
        // fell on the previous date goes on to "昨天".
        if (getToday().equals(getDate(FORMAT_DAY, t))) return diff / (60 * 60 * 1000L) + "小时前";
        if (getBeforeDays(1).equals(getDate(FORMAT_DAY, t))) return "昨天";
        // Days are whole 24-hour spans: 3.5 days ago gives "3天前". From 7 days on, the plain date
        // is shown.
        if (diff < 7 * DAY) return diff / DAY + "天前";
        return getDate(FORMAT_DAY, t);
    }

    /**
     * 排队时间：今天显示 时:分，其余显示 月-日 时:分
     */
    public static String friendly_time_order(String time) {
        long t = getTime(time);
        if (t == 0) return StringUtil.checkStringNull(time);
        if (getToday().equals(getDate(FORMAT_DAY, t))) return getDate("HH:mm", t);
        return getDate("MM-dd HH:mm", t);
    }

    /**
     * 今天第一次调用（按 key 区分）返回 true
     */
    public static boolean isTodayFirst(Context context, String key) {
        String spKey = "today_first_" + key;
        String today = getToday();
        // The stored value is the last day this key returned true, so only the first call on each
        // date passes.
        if (today.equals(SharedPreferencesUtil.getPrefString(context, spKey, ""))) {
            return false;
        }
        SharedPreferencesUtil.setPrefString(context, spKey, today);
        return true;
    }

    /**
     * 首次使用满两天后打开评价引导（is_can_guide_appraise），并重新计时
     */
    public static boolean isTwoDays(Context context) {
        long now = System.currentTimeMillis();
        long first = SharedPreferencesUtil.getPrefLong(context, "guide_appraise_start", 0);
        // The first call only records the start time and returns false.
        if (first == 0) {
            SharedPreferencesUtil.setSettingLong(context, "guide_appraise_start", now);
            return false;
        }
        if (now - first >= 2 * DAY) {
            SharedPreferencesUtil.setPrefBoolean(context, "is_can_guide_appraise", true);
            // Restarting the clock means the next true comes at least two more days later; the
            // flag set above is left as is.
            SharedPreferencesUtil.setSettingLong(context, "guide_appraise_start", now);
            return true;
        }
        return false;
    }

    /**
     * 该账号上次记录 key 的时间在 days 天内返回 true；否则记下现在并返回 false
     */
    public static boolean isTwoDays(Context context, String account_id, String key, int days) {
        // Adding account_id keeps a separate timestamp per account for the same key.
        String spKey = key + "_" + account_id;
        long now = System.currentTimeMillis();
        long last = SharedPreferencesUtil.getPrefLong(context, spKey, 0);
        // A true return does not update the stamp, so the window counts from the last false
        // return.
        if (last != 0 && now - last < days * DAY) {
            return true;
        }
        SharedPreferencesUtil.setSettingLong(context, spKey, now);
        return false;
    }
}
