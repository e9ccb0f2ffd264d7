/*
 * Formats epoch times for display, using a Locale.CHINA formatter in the device's default time
 * zone. formatTime turns a millisecond string into a relative age and falls back to the calendar
 * day once a week has passed.
 */
package app.shop2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * DAY is 86,400,000 ms; the age buckets in formatTime compare against these three values.
     */
    private static final long DAY = 24 * HOUR;

    public static String format(Date date, String pattern) {
        // A new formatter is built per call, because SimpleDateFormat is not thread-safe and none
        // is shared here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * Epoch milliseconds as a day, e.g. "2024-05-01".
     */
    public static String formatDate(long millis) {
        return format(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * Epoch milliseconds as day and minute, e.g. "2024-05-01 08:30".
     */
    public static String formatDateTime(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * Epoch milliseconds (as text) relative to now: "刚刚", "5分钟前", "3小时前", "2天前", and the
     * day for a week or more. A missing, unreadable or non-positive time gives "0".
     */
    public static String formatTime(String millisText) {
        long millis;
        try {
            millis = Long.parseLong(millisText == null ? "" : millisText.trim());
        } catch (NumberFormatException e) {
            return "0";
        }
        if (millis <= 0) {
            return "0";
        }
        // A time in the future gives a negative diff and so "刚刚". Whole units are truncated: 90
        // seconds gives "1分钟前" and 5.5 hours gives "5小时前".
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(millis);
    }
}
