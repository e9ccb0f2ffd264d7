/*
 * Resets state that outlives one test class in the shared JVM. freshOss nulls OssManager's private
 * oss and ossToken fields by reflection, so the next upload builds a client against the current
 * backend. noOpenScreens empties ActivityUtils' list of open activities.
 */
package com.bit.communityOwner.ui.personal;

import com.bit.lib.base.OssManager;
import com.bit.lib.util.ActivityUtils;

import java.lang.reflect.Field;

/**
 * Fresh-process state for the personal screens' tests: each test class has its own backend, while
 * the app's singletons live on in the test JVM.
 */
public class PersonalFixture {

    /** The image store client is built once per process; forget the one made for another backend. */
    public static void freshOss() throws Exception {
        // Both fields are cleared together so that no token from the earlier backend is left
        // beside a fresh client.
        for (String name : new String[]{"oss", "ossToken"}) {
            Field f = OssManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(OssManager.getInstance(), null);
        }
    }

    /** Only the screens this test opens are open. */
    public static void noOpenScreens() {
        ActivityUtils.getInstance().getActivityList().clear();
    }
}
