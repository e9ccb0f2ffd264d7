/*
 * Names which columns a time picker shows; only one choice exists.
 */
package com.bit.lib.widge.pickTime.data;

/**
 * 时间选择器显示的列
 */
public enum Type {
    YEAR_MONTH_DAY
}
