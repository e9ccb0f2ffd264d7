package com.bit.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bit.communityOwner.base.TestBaseApplication;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.CacheTimeConfig;
import com.bit.lib.net.SaveResponceDate;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Key and validation rules of StringUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Before
    public void freshProcess() {
        TestBaseApplication.freshProcess();
    }

    @Test
    public void cacheKeyJoinsUrlCommunityAndUser() {
        OwerApp.getInstance().init((Application) RuntimeEnvironment.getApplication());
        OwerApp.getInstance().setCashKeyNetDetail("c1").setCashUserIdNetKey("u9");
        assertEquals("/v1/room/listc1u9", StringUtils.getCommunityUserIdKey("/v1/room/list"));
        OwerApp.getInstance().ousign();
        assertEquals("/v1/room/listu9", StringUtils.getCommunityUserIdKey("/v1/room/list"));
    }

    @Test
    public void cachedListIsEmptyUntilOneRequestHasAnUnexpiredEntry() {
        OwerApp.getInstance().init((Application) RuntimeEnvironment.getApplication());
        ArrayList<BaseMap> maps = new ArrayList<>();
        maps.add(new BaseMap("a", 500, CacheTimeConfig.failure_day));
        maps.add(new BaseMap("b", 500, CacheTimeConfig.failure_day));
        assertTrue(StringUtils.isCashBaseMapEmpty(maps));

        SaveResponceDate entry = new SaveResponceDate();
        entry.setT("[]");
        entry.setFailureTime(1000);
        entry.setCreateTime(System.currentTimeMillis() - 5000);
        SPUtils.getInstance(StringUtils.getSheet()).put("b", new Gson().toJson(entry));
        assertTrue(StringUtils.isCashBaseMapEmpty(maps));

        entry.setCreateTime(System.currentTimeMillis());
        SPUtils.getInstance(StringUtils.getSheet()).put("b", new Gson().toJson(entry));
        assertFalse(StringUtils.isCashBaseMapEmpty(maps));
    }

    @Test
    public void idCardCheckDigitAndPhoneNumbers() {
        assertTrue(StringUtils.isRightIdCard("11010519491231002X"));
        assertFalse(StringUtils.isRightIdCard("110105194912310021"));
        assertEquals("110***********002X", StringUtils.makeCardXing("11010519491231002X"));
        assertTrue(StringUtils.isMobile("13900000001"));
        assertFalse(StringUtils.isMobile("12900000001"));
        assertTrue(StringUtils.isTelNumber("010-88886666"));
    }
}
