/*
 * Drives BaseNetUtils.get against a local Backend and records every callback as a "kind:state"
 * string. Each relative path becomes the backend's address plus that path through the overall net
 * listener. One test follows one cache entry through a server answer, a cache hit while the server
 * is down, and a stale entry that answers when the request fails. Another checks an error code.
 * The third writes entries straight into the SPUtils sheet and reads them through
 * getCashFromCashKey at three ages.
 */
package com.bit.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bit.communityOwner.base.TestBaseApplication;
import com.bit.lib.OwerApp;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** BaseNetUtils against the backend stand-in: envelope codes, cache write, cache answer, fallback, expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseNetUtilsTest {
    private Backend backend;

    /** Records what a callback received: "success:<state>" / "failure:<state>" / "cash:<state>". */
    static class Recorder extends DateCallBack<JsonElement> {
        /**
         * Events are appended in call order, so comparing the list's string form checks both which
         * callbacks ran and that no others ran.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the most recent data from a success or cache callback, including the null that an
         * expired entry delivers.
         */
        JsonElement last;

        @Override
        public void onSuccess(int state, JsonElement data) {
            events.add("success:" + state);
            last = data;
        }

        @Override
        public void onFailure(int state, ServiceException e) {
            events.add("failure:" + state);
        }

        @Override
        public void onCashBack(int state, JsonElement result) {
            events.add("cash:" + state);
            last = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBaseApplication.freshProcess();
        backend = Backend.start(0);
        OwerApp.getInstance().init((Application) RuntimeEnvironment.getApplication());
        // The address is captured as a final local so the anonymous listener below can prefix
        // every request with it.
        final String base = backend.url();
        OwerApp.getInstance().setOnOverallNetCallBackListener(new OnOverallNetCallBackListener() {
            @Override
            public void OnOverallNetCallBack(DateCallBack call) {
            }

            @Override
            public RequestParams onCommonRequestParamsCallBack(String url) {
                return new RequestParams(base + url);
            }
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void await(Recorder r) throws InterruptedException {
        // Polls for up to ten seconds until any event arrives, idling the main looper each turn
        // because callbacks are delivered there. A timeout does not fail here; the assertions that
        // follow do.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && r.events.isEmpty(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever was queued behind the first event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseMap cached(long refreshMs) {
        // Every call passes this same cache path, and the test relies on the calls sharing one
        // entry. Only the refresh time varies; the failure time stays failure_day.
        return new BaseMap("/v1/community/page-test", refreshMs, CacheTimeConfig.failure_day).setShowProgress(false);
    }

    @Test
    public void answerIsCachedThenServedFromCacheAndUsedWhenTheServerFails() throws Exception {
        Recorder first = new Recorder();
        BaseNetUtils.getInstance().get("/v1/community/page", cached(CacheTimeConfig.refresh_hour), first);
        await(first);
        assertEquals("[success:2]", first.events.toString());
        int total = first.last.getAsJsonObject().get("total").getAsInt();
        assertTrue(total > 0);

        // With the server stopped, any data the next call delivers can only come from the cache.
        backend.stop();
        // within the refresh time: answered from the cache at once, no request
        Recorder fresh = new Recorder();
        BaseNetUtils.getInstance().get("/v1/community/page", cached(CacheTimeConfig.refresh_hour), fresh);
        // Checked without await: while refresh_hour has not elapsed, the answer is delivered
        // inside get itself.
        assertEquals("[success:2]", fresh.events.toString());
        assertEquals(total, fresh.last.getAsJsonObject().get("total").getAsInt());

        // past the refresh time: asks the server, which is gone, so the unexpired entry answers
        Thread.sleep(5);
        Recorder stale = new Recorder();
        // A 1 ms refresh time after the 5 ms sleep makes the entry due, so a request goes out to
        // the stopped server. Only the first event is checked.
        BaseNetUtils.getInstance().get("/v1/community/page", cached(1), stale);
        await(stale);
        assertEquals("success:2", stale.events.get(0));
        assertEquals(total, stale.last.getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void errorCodeShowsTheServerMessageAndStillDelivers() throws Exception {
        Recorder r = new Recorder();
        BaseNetUtils.getInstance().get("/v1/no/such/api", new BaseMap().setShowProgress(false), r);
        await(r);
        // An unknown API still ends in onSuccess, with state 5 rather than a failure, and the
        // server's message is shown as a toast.
        assertEquals("[success:5]", r.events.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("接口不存在"));
    }

    @Test
    public void cacheStatesByRefreshAndFailureTime() {
        // The entry is serialized with Gson the way the sheet holds it and put again with a new
        // createTime before each read. Its refresh time is 1000 ms and its failure time is 60000
        // ms.
        SaveResponceDate entry = new SaveResponceDate();
        entry.setT("{\"total\":3}");
        entry.setRefreshTime(1000);
        entry.setFailureTime(60_000);
        SPUtils sheet = SPUtils.getInstance(StringUtils.getSheet());

        entry.setCreateTime(System.currentTimeMillis());
        sheet.put("k", new Gson().toJson(entry));
        Recorder r = new Recorder();
        // An age of about 0 ms is under the 1000 ms refresh time, giving state 2.
        BaseNetUtils.getCashFromCashKey("k", r);
        assertEquals("cash:2", r.events.get(0));

        entry.setCreateTime(System.currentTimeMillis() - 2000);
        sheet.put("k", new Gson().toJson(entry));
        BaseNetUtils.getCashFromCashKey("k", r);
        // An age of 2000 ms lies between 1000 and 60000, giving state 7 with the stored total of 3
        // still delivered. The one recorder is reused, so each read lands at the next index.
        assertEquals("cash:7", r.events.get(1));
        assertEquals(3, r.last.getAsJsonObject().get("total").getAsInt());

        // past the failure time: no data, and the entry is blanked in the cache sheet
        entry.setCreateTime(System.currentTimeMillis() - 120_000);
        sheet.put("k", new Gson().toJson(entry));
        BaseNetUtils.getCashFromCashKey("k", r);
        assertEquals("cash:3", r.events.get(2));
        assertNull(r.last);
        // The expired key is left holding an empty string rather than being removed.
        assertEquals("", sheet.getString("k"));
    }
}
