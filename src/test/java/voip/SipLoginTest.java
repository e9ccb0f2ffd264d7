/*
 * Drives the app's main screen against a local Backend that is started once for the class on a
 * free port. Before any test builds an activity, the backend's URL is handed to the app through
 * BaseApplication.SERVER_PROPERTY, together with voip.uuid and voip.tenant. Each test seeds a user
 * and a community through CommunityFixture, allows notifications and exact alarms, builds
 * MainActivity, creates BitSipService from the intent it started, and then waits for one
 * registered proxy config on SipCoreManager's core. Door calls are injected with receiveCall. The
 * shared helper empties the record of earlier started activities before each call, so it counts
 * only the call screens that call opens.
 */
package voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bit.communityOwner.RealTabHostShadow;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.service.BitSipService;
import com.ixnera.sphonedemo.CallcomingActivity;
import com.syronor.sdk.SipCoreManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import backend.Backend;
import backend.IntercomApi;
import backend.PushApi;
import cn.jpush.android.api.JPushInterface;

/**
 * The main screen signs in to the intercom platform and starts the SIP service, which registers the
 * platform's SIP account; a door station's call then opens the incoming-call screen. The same screen
 * binds the push alias to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class SipLoginTest {
    // Static because the @BeforeClass and @AfterClass methods are static. Data seeded by one test
    // stays for the next, and the two tests use different phone numbers so neither meets the
    // other's account.
    private static Backend backend;
    // Set by each test; stopService destroys it, so a running SIP service never carries into the
    // next test.
    private ServiceController<BitSipService> service;

    @BeforeClass
    public static void startBackend() throws Exception {
        // the intercom developer code and tenant, as the README's start command gives them
        System.setProperty("voip.uuid", "DEV001");
        System.setProperty("voip.tenant", "T001");
        // Port 0 lets the system pick a free port; url() reports the port that was actually bound.
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // The properties are cleared after the server stops, so test classes run later in the same
        // JVM do not point at a dead backend.
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
        System.clearProperty("voip.uuid");
        System.clearProperty("voip.tenant");
    }

    @After
    public void stopService() {
        // Null when a test failed before it created the service.
        if (service != null) service.destroy();
    }

    @Test
    public void theMainScreenRegistersThePhoneAndADoorCallOpensTheCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommunityFixture f = new CommunityFixture(backend);
        TokenBean user = f.user("13900003001");
        f.enter(user, f.community(0));
        IntercomApi.Intercom ic = backend.data(IntercomApi.Intercom.class);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Makes the app's exact-alarm check report true during this test.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric only records the startService intent and does not run the service, which is
        // why the test builds the service from this intent below.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the SIP service was not started", started);
        assertEquals(BitSipService.class.getName(), started.getComponent().getClassName());
        // the system creates the service; the platform's account is registered once the sign-in saved it
        service = Robolectric.buildService(BitSipService.class, started).create();
        // The condition needs exactly one proxy config, and that one registered; a second config,
        // such as the same account added twice, keeps the wait from succeeding.
        CommunityFixture.await(() -> SipCoreManager.getLc().getProxyConfigList().length == 1
                && SipCoreManager.getLc().getProxyConfigList()[0].isRegistered());
        assertTrue(SipCoreManager.getLc().getProxyConfigList()[0].isRegistered());
        // The expected identity is sip:<sipAccount>@<sipDomain>, where the account is looked up
        // under DEV001 (the voip.uuid set above) and the user's phone.
        assertEquals("sip:" + ic.user("DEV001", user.getPhone()).sipAccount + "@" + ic.sipDomain,
                SipCoreManager.getLc().getProxyConfigList()[0].getIdentity());

        // the call listener is added once the manager sees the service up
        Thread.sleep(200);
        // The sleep gives background work time to post to the main thread, and idle then runs
        // whatever was posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The X-DeviceNumber header names the door station 0101; the returned call is kept so it
        // can be ended below.
        LinphoneCall call = SipCoreManager.getLc().receiveCall("\"1栋门口机\" <sip:door0101@sip.intercom.local>", true,
                Collections.singletonMap("X-DeviceNumber", "0101"));
        assertNotNull(CommunityFixture.started(CallcomingActivity.class));

        // the main screen made anew (e.g. rotated) listens once: the next call opens one call screen
        SipCoreManager.getLc().terminateCall(call);
        // Runs the full destroy-and-create cycle; a listener left by the old instance next to the
        // new one's would open two call screens.
        main.recreate();
        theNextDoorCallOpensOneCallScreen(app);

        // the push alias is the user's id
        String me = JPushInterface.getRegistrationID(app);
        // The device's push registration ID must be among the devices the backend recorded under
        // this user's id.
        assertTrue(backend.data(PushApi.Push.class).devices(user.getId()).contains(me));
    }

    // Switching community must not leave the call listener registered twice.
    @Test
    public void aDoorCallAfterSwitchingCommunityOpensOneCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommunityFixture f = new CommunityFixture(backend);
        TokenBean user = f.user("13900003002");
        f.enter(user, f.community(0));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The controller is not kept; only the side effects of setup, including the service start,
        // are needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        service = Robolectric.buildService(BitSipService.class, shadowOf(app).getNextStartedService()).create();
        CommunityFixture.await(() -> SipCoreManager.getLc().getProxyConfigList().length == 1
                && SipCoreManager.getLc().getProxyConfigList()[0].isRegistered());

        // the user picks another community from the home tab's community list
        f.enter(user, f.community(1));
        // Posted on the default EventBus after the backend already places the user in community 1,
        // so whatever handles the event sees the new community.
        EventUpMainDate changed = new EventUpMainDate();
        changed.setEvent("changeCommunity");
        EventBus.getDefault().post(changed);
        theNextDoorCallOpensOneCallScreen(app);
    }

    /** Once the app has settled, the next door call opens the call screen once and only once. */
    private static void theNextDoorCallOpensOneCallScreen(Application app) throws InterruptedException {
        // 40 rounds of 50 ms give about 2 s of wall time. Each round runs what background threads
        // posted to the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        SipCoreManager.getLc().receiveCall("<sip:door0101@sip.intercom.local>", true, Collections.singletonMap("X-DeviceNumber", "0101"));
        assertNotNull(CommunityFixture.started(CallcomingActivity.class));
        // A second listener would have started a second CallcomingActivity for the same call.
        assertNull("the door call opened a second call screen", CommunityFixture.started(CallcomingActivity.class));
    }
}
