package com.bit.lib.util.statusbar;

import android.app.Activity;

/**
 * 按厂商修改状态栏字体颜色
 */
public interface IStatusBarFontHelper {
    /**
     * @param darkColor true 深色字体
     * @return 是否设置成功
     */
    boolean setStatusBarLightMode(Activity activity, boolean darkColor);
}
