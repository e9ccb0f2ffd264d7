package com.bit.lib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 key 做时间间隔控制（进程内有效）
 */
public class BitTimeUtil {
    private static final Map<String, Long> lastTimes = new HashMap<>();

    /**
     * 距上次通过的时间超过 intervalMs 时返回 true 并从现在重新计时；第一次调用返回 true
     */
    public static synchronized boolean isTimeOutNow(int intervalMs, String key) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last == null || now - last > intervalMs) {
            lastTimes.put(key, now);
            return true;
        }
        return false;
    }
}
