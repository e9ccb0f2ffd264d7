/*
 * Runs the video intercom flow against one Backend shared by the class, which seeds the user, a
 * grant for tenant T001 and door 0101. Before each test, a platform token is fetched through
 * WebUserApi and BitSipService is created, and its SIP account must already be registered. Door
 * calls are injected with receiveCall and handled on CallcomingActivity, where the first press of
 * accept answers and the second unlocks. Each unlock is judged either by the backend's opened
 * records or by the DTMF digits the call sent. A last test checks that an unknown number gets
 * status 400.
 */
package com.ixnera.sphonedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.main.service.BitSipService;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.access.WebApiConstants;
import com.syronor.sdk.access.WebReponse;
import com.syronor.sdk.access.WebUserApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.Reason;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;
import backend.IntercomApi;

/**
 * SIP video intercom: the platform's token and SIP account register the phone; a door station's
 * call is answered on the incoming-call screen and "开门" opens that door through the platform, or
 * sends '#' over the call when the platform refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    /**
     * Used as the voip.uuid property, as the first argument of the token request and as the UUID
     * preference.
     */
    private static final String DEV = "DEV001";
    private static final String USER = "13900002001";
    private static Backend backend;
    private ServiceController<BitSipService> service;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("voip.uuid", DEV);
        backend = Backend.start(0);
        // Points the app at this backend for the whole class.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        IntercomApi.Intercom ic = backend.data(IntercomApi.Intercom.class);
        ic.addUser(DEV, USER, USER);
        ic.grant(DEV, USER, "T001");
        // Only door 0101 is added under T001; door 0199 in the second test is never added.
        ic.addDoor("T001", 1, "阳光花园", "0101", "1栋门口机");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
        // Both properties are cleared so they do not leak into other test classes in the same JVM.
        System.clearProperty("voip.uuid");
    }

    @Before
    public void signInToThePlatformAndStartTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's web API must point at the backend's /voip path before accessToken is called.
        WebApiConstants.setHttpServer(backend.url() + "/voip");
        // A one-element array lets the anonymous listener hand the response back to the test
        // thread.
        WebReponse[] result = new WebReponse[1];
        WebUserApi api = new WebUserApi(app);
        api.setOnAccessTokenListener(new WebUserApi.onAccessTokenListener() {
            @Override
            public void onPostAccessToken(WebReponse response) {
                result[0] = response;
            }

            @Override
            public void onPreAccessToken() {
            }
        });
        api.accessToken(DEV, USER);
        await(() -> result[0] != null);
        assertEquals(200, result[0].getStatusCode());
        // what the SIP login keeps for the unlock call
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", USER)
                .putString("UUID", DEV).putString("TenantCode", "T001").commit();
        // The camera, audio and wake-lock permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        service = Robolectric.buildService(BitSipService.class).create();
        // The assertion runs right after create with no wait, so registration must complete during
        // create.
        assertTrue(SipCoreManager.getLc().getProxyConfigList()[0].isRegistered());
    }

    @After
    public void stopService() {
        // Destroyed after each test; the next setUp fetches a new token and creates the service
        // again.
        service.destroy();
    }

    @Test
    public void aDoorStationCallIsAnsweredAndTheDoorOpened() throws Exception {
        // The X-DeviceNumber header gives 0101, the number that appears in the expected unlock
        // record T001/0101/<user>.
        LinphoneCall call = SipCoreManager.getLc().receiveCall("\"1栋门口机\" <sip:door0101@sip.intercom.local>", true,
                Collections.singletonMap("X-DeviceNumber", "0101"));
        CallcomingActivity screen = Robolectric.buildActivity(CallcomingActivity.class).setup().get();
        // The quoted display name becomes the contact name. Without one, as in the second test,
        // the SIP user part door0199 is shown.
        assertEquals("1栋门口机", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
        // A connectivity broadcast is sent by hand, and the looper is idled so the screen can
        // react with its network-failure toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请连接网络", ShadowToast.getTextOfLatestToast());

        TextView accept = screen.findViewById(R.id.accept);
        // The first press answers: the call reaches StreamsRunning, and the two buttons are
        // relabelled for unlocking and hanging up.
        accept.performClick();
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertEquals("开门", accept.getText().toString());
        assertEquals("挂断", ((TextView) screen.findViewById(R.id.decline)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After answering and idling, a fragment fills fragmentContainer.
        assertNotNull(screen.getFragmentManager().findFragmentById(R.id.fragmentContainer));

        // The same button now unlocks. Success means the backend recorded T001/0101/<user> and no
        // '#' was sent, because the platform accepted.
        accept.performClick();
        IntercomApi.Intercom ic = backend.data(IntercomApi.Intercom.class);
        await(() -> ic.opened.contains("T001/0101/" + USER));
        assertEquals("", call.getSentDtmfs());
    }

    @Test
    public void aDoorThePlatformRefusesIsOpenedWithDtmfAndADeclinedCallEnds() throws Exception {
        LinphoneCall call = SipCoreManager.getLc().receiveCall("<sip:door0199@sip.intercom.local>", false,
                Collections.singletonMap("X-DeviceNumber", "0199"));
        CallcomingActivity screen = Robolectric.buildActivity(CallcomingActivity.class).setup().get();
        assertEquals("door0199", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
        TextView accept = screen.findViewById(R.id.accept);
        accept.performClick();
        // Answer, then unlock. Door 0199 is unknown to the platform, so the unlock ends with '#'
        // sent over the call.
        accept.performClick();
        await(() -> call.getSentDtmfs().equals("#"));

        // The first call is ended before the next arrives, so the later count of zero covers both
        // calls.
        SipCoreManager.getLc().terminateCall(call);
        LinphoneCall next = SipCoreManager.getLc().receiveCall("<sip:door0101@sip.intercom.local>", false, null);
        CallcomingActivity second = Robolectric.buildActivity(CallcomingActivity.class).setup().get();
        // Declining an unanswered call sets its reason to Declined and leaves no calls in the
        // core.
        second.findViewById(R.id.decline).performClick();
        assertEquals(Reason.Declined, next.getReason());
        assertEquals(0, SipCoreManager.getLc().getCallsNb());
    }

    @Test
    public void anAccountThePlatformDoesNotKnowGetsNoToken() throws Exception {
        WebReponse[] result = new WebReponse[1];
        WebUserApi api = new WebUserApi(RuntimeEnvironment.getApplication());
        api.setOnAccessTokenListener(new WebUserApi.onAccessTokenListener() {
            @Override
            public void onPostAccessToken(WebReponse response) {
                result[0] = response;
            }

            @Override
            public void onPreAccessToken() {
            }
        });
        // This number was never added with addUser, and the listener still receives the 400
        // response.
        api.accessToken(DEV, "13999999999");
        await(() -> result[0] != null);
        assertEquals(400, result[0].getStatusCode());
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls every 50 ms for up to ten seconds, idling the main looper each turn, then asserts so
     * that a timeout fails with a message.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.met(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.met());
    }
}
