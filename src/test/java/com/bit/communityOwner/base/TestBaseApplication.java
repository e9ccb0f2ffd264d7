/*
 * Subclasses BaseApplication only to run freshProcess before the real onCreate. freshProcess
 * resets private statics of the app and its libraries by field name through ReflectionHelpers, so
 * renaming any of those fields makes the lookup throw. That failure would break every test that
 * starts the app.
 */
package com.bit.communityOwner.base;

import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitTimeUtil;
import com.bit.lib.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.common.DensityUtils;
import app.ui.click.DebouncedClickListener;

/**
 * Robolectric starts this in place of BaseApplication (it looks for "Test" + the manifest's
 * application class) for every test that runs the real app. Robolectric keeps the app's classes
 * loaded from one test to the next, so the static state a real process would lose is cleared here,
 * before the app starts: each test begins like a fresh start of the app.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Reset before super.onCreate, so startup code writes into empty caches. Running the reset
        // after startup would erase what startup had just stored.
        freshProcess();
        super.onCreate();
    }

    /** Clears what the app keeps in statics; tests that run with a plain Application call it too. */
    public static void freshProcess() {
        // SharedPreferences of the previous test's app, one per file name
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "instances").clear();
        // The same per-name instance map for ACache, so a cache opened by an earlier test is not
        // handed out again.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ACache.class, "instances").clear();
        // tap guards: the previous test's last tap must not swallow this test's first one
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DensityUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncedClickListener.class, "clickEnabled", true);
        // BitTimeUtil keeps its own map of last times, cleared for the same reason as the tap
        // guards above.
        ReflectionHelpers.<Map<?, ?>>getStaticField(BitTimeUtil.class, "lastTimes").clear();
        // the progress dialog of an earlier test's screen
        BaseNetUtils.loadingDialog = null;
        // subscribers left registered by screens of earlier tests
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
