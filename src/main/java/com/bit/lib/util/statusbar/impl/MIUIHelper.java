/*
 * Switches status bar icons between dark and light on MIUI windows. It reads the dark-mode flag
 * from a hidden LayoutParams class and calls the window's setExtraFlags(value, mask) through
 * reflection. It returns false when there is no window or any lookup or call fails.
 */
package com.bit.lib.util.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.bit.lib.util.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Method;

/**
 * 状态栏字体图标 颜色  修改    针对MIUI
 *
 */

public class MIUIHelper implements IStatusBarFontHelper {
    public MIUIHelper() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean darkColor) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();

            try {
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag is a static field, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                // The flag is used as the mask, so only that bit changes: passing the flag sets it
                // (dark icons) and passing 0 clears it (light icons), and other extra flags stay
                // as they were.
                if (darkColor) {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
