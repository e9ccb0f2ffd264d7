/*
 * Switches status bar icons between dark and light on windows whose LayoutParams carry
 * Meizu-specific fields, using reflection. It reads the dark-icon bit from a static field, sets or
 * clears that bit in the per-window flag field, and reapplies the attributes. It returns true only
 * when all of this succeeds, and false when there is no window or a field is missing.
 */
package com.bit.lib.util.statusbar.impl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.bit.lib.util.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;

/**
 * 状态栏  字体图标颜色修改   针对flyme系列
 *
 */

public class FlymeHelper implements IStatusBarFontHelper {
    public FlymeHelper() {
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean darkColor) {
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static field, so it is read with a null receiver.
                int bit = darkFlag.getInt((Object)null);
                int value = meizuFlags.getInt(attributes);
                // Only the dark-icon bit changes, and any other Meizu flags are kept. For example,
                // with value 0b0101 and bit 0b0100, clearing it gives 0b0001 and setting it leaves
                // 0b0101.
                if (darkColor) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(attributes, value);
                // Changing the attributes object alone has no visible effect until it is passed
                // back to the window.
                window.setAttributes(attributes);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
