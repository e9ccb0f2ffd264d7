/*
 * Sets the font scale on the shared Resources before the layout is inflated, so text on every
 * screen built on this class is drawn at the stored size.
 */
package com.bit.communityOwner.base;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.bit.lib.util.SPUtils;

/**
 * App screen whose text follows the font size chosen on FontSizeActivity
 * (SPNAME_PUBLIC_UI/test_size). The font size screen itself stays at scale 1 so its preview is not
 * scaled twice.
 */
public abstract class BaseTextSizeActivity extends BaseActivity {

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // The check uses the simple class name only; every other screen reads the stored value,
        // which is 1 when none is saved.
        if (getClass().getSimpleName().equals("FontSizeActivity")) {
            configuration.fontScale = 1F;
        } else {
            configuration.fontScale = SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1F);
        }
        // This runs in beforeContentView, so views inflated afterwards pick up the new scale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
