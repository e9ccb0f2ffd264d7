/*
 * Saves a font scale in the preference file and key the font size screen uses, then opens the
 * smallest BaseTextSizeActivity subclass and reads the scale from its configuration.
 */
package com.bit.communityOwner.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.bit.lib.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens take the font scale saved by the font size screen (SPNAME_PUBLIC_UI/test_size). */
@RunWith(RobolectricTestRunner.class)
public class BaseTextSizeActivityTest {

    /**
     * Public and static so Robolectric can create it. It uses a framework layout so nothing in the
     * app's layouts affects the check.
     */
    public static class PlainScreen extends BaseTextSizeActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViewData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void aScreenOpensAtTheSavedFontScale() {
        // Written before buildActivity, because the scale is applied while the screen is created.
        SPUtils.getInstance("SPNAME_PUBLIC_UI").put("test_size", 1.2f);
        PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();
        assertEquals(1.2f, screen.getResources().getConfiguration().fontScale, 0.001f);
    }
}
