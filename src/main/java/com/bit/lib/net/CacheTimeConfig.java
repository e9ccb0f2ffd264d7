/*
 * Millisecond durations for cache refresh and failure windows, which SaveResponceDate compares
 * with the time since an entry was created.
 */
package com.bit.lib.net;

public class CacheTimeConfig {

    //刷新时间
    public static final long refresh_ms_5 = 500;      //500ms
    public static final long refresh_s_1 = 1000;      //1s
    public static final long refresh_s_5 = 1000 * 5;//5s
    public static final long refresh_s_10 = 1000 * 10;//10s
    public static final long refresh_min_1 = 1000 * 60; //1m
    public static final long refresh_min_3 = 1000 * 60 * 3;//3m
    public static final long refresh_min_5 = 1000 * 60 * 5;//5m
    public static final long refresh_min_10 = 1000 * 60 * 10;//10m
    public static final long refresh_hour = 1000 * 60 * 60;//1h
    public static final long refresh_day = 1000 * 60 * 60 * 24;//1天

    //失效时间

    public static final long failure_day = 1000 * 60 * 60 * 24;    //1day
    /**
     * 1000L forces long arithmetic: 30 days is 2,592,000,000 ms, above the int maximum of
     * 2,147,483,647, while the one-day values still fit in int.
     */
    public static final long failure_month = 1000L * 60 * 60 * 24 * 30;             //1month
    /**
     * Twelve 30-day months, so 360 days.
     */
    public static final long failure_year = 1000L * 60 * 60 * 24 * 30 * 12;         //1year
    public static final long failure_forever = 1000L * 60 * 60 * 24 * 30 * 12 * 100;//永久(100年)


}
