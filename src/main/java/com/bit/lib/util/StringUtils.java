package com.bit.lib.util;

import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.SaveResponceDate;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 字符串校验与网络缓存 key 规则
 */
public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    //null 或只有空白
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * text up to and including its count-th character that is not whitespace, with its spaces and
     * line breaks kept: the cut of the fields whose limit counts only non-blank characters. The
     * text must hold at least count such characters.
     */
    public static String cutToCounted(String text, int count) {
        int end = 0;
        for (int counted = 0; counted < count; end++) {
            if (!String.valueOf(text.charAt(end)).matches("\\s")) counted++;
        }
        return text.substring(0, end);
    }

    //null 或长度为 0
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //11 位手机号
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    //手机号或带区号的固定电话
    public static boolean isTelNumber(String str) {
        return str != null && (MOBILE.matcher(str).matches() || PHONE.matcher(str).matches());
    }

    /**
     * 身份证号：18 位校验最后一位校验码，15 位（老证）只校验全为数字
     */
    public static boolean isRightIdCard(String idCard) {
        if (idCard == null) return false;
        if (idCard.length() == 15) return idCard.matches("\\d{15}");
        if (idCard.length() != 18 || !idCard.substring(0, 17).matches("\\d{17}")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * 身份证号打码：保留前 3 位和后 4 位
     */
    public static String makeCardXing(String idCard) {
        if (idCard == null || idCard.length() <= 7) return idCard;
        StringBuilder sb = new StringBuilder(idCard.substring(0, 3));
        for (int i = 3; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    public static String toURLEncoded(String str) {
        if (str == null) return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 网络缓存所在的 SPUtils 文件名
     */
    public static String getSheet() {
        return DateCallBack.CASH_USER_DATE;
    }

    /**
     * 按小区和用户区分的缓存 key：url + 小区 id + 用户 id（由 OwerApp 的缓存 key 提供）
     */
    public static String getCommunityUserIdKey(String url) {
        return url + OwerApp.getInstance().getCashKeyNetDetail() + OwerApp.getInstance().getCashUserIdNetKey();
    }

    /**
     * 这些请求在本地都没有未过期的缓存时返回 true
     */
    public static boolean isCashBaseMapEmpty(ArrayList<BaseMap> lists) {
        if (lists == null) return true;
        for (BaseMap map : lists) {
            if (map == null || isBlank(map.getCashKey())) continue;
            String json = SPUtils.getInstance(getSheet()).getString(map.getCashKey());
            if (isBlank(json)) continue;
            SaveResponceDate date = new Gson().fromJson(json, SaveResponceDate.class);
            if (date != null && !date.isTimeOut(map.getCashKey())) {
                return false;
            }
        }
        return true;
    }
}
