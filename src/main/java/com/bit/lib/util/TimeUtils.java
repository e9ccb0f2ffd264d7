package com.bit.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）与日期文字互转
 */
public class TimeUtils {
    private static final String DATE_HM = "yyyy-MM-dd HH:mm";

    public static String timeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    //月-日 时:分
    public static String stampToMonthDayWithHm(long millis) {
        return timeFormat(millis, "MM-dd HH:mm");
    }

    //年-月-日 时:分:秒
    public static String stampToDateWithHms(long millis) {
        return timeFormat(millis, "yyyy-MM-dd HH:mm:ss");
    }

    //年-月-日
    public static String stampTodate(long millis) {
        return timeFormat(millis, "yyyy-MM-dd");
    }

    //年-月-日 时:分
    public static String dateTo(long millis) {
        return timeFormat(millis, DATE_HM);
    }

    //年月日
    public static String dateTo1(long millis) {
        return timeFormat(millis, "yyyy年MM月dd日");
    }

    //当前时间 年-月-日 时:分
    public static String getCurrentDateWithHM() {
        return timeFormat(System.currentTimeMillis(), DATE_HM);
    }

    /**
     * 当前时间加上 hours 小时
     * @return 年-月-日 时:分
     */
    public static String addDateMinut(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return timeFormat(calendar.getTimeInMillis(), DATE_HM);
    }

    /**
     * "年-月-日 时:分" 转时间戳（毫秒）
     */
    public static long StampToDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE_HM, Locale.CHINA).parse(date).getTime();
    }
}
