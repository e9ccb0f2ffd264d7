package com.bit.communityOwner.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.lib.OwerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How the HTTP layer reads the backend's envelope: which fields win and what a failure reads as. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvelopeRulesTest {

    @Test
    public void codeAndMessageFieldsTakePrecedence() {
        // A body that does not parse shows a toast, which needs the app.
        OwerApp.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkUtil util = NetworkUtil.getInstance();
        String body = "{\"code\":7,\"errorCode\":0,\"errorMessage\":\"a\",\"errorMsg\":\"b\"}";
        assertEquals(7, util.getCode(body));
        assertEquals("a", util.getMessage(body));
        assertEquals(-1, util.getCode("not json"));
        assertFalse(util.isSuccess("{\"errorCode\":0}"));
    }

    @Test
    public void onlyCodeZeroSucceedsAndFailureAlwaysHasAMessage() {
        ApiRes<Object> res = new ApiRes<>();
        assertEquals("未知错误", res.getMessage());
        res.setCode(401);
        assertFalse(res.isSuccess());
        assertEquals("未知错误", res.getMessage());
        res.setCode(0);
        assertTrue(res.isSuccess());
    }
}
