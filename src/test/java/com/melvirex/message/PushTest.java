/*
 * Checks push alias binding and notification taps against the Backend's push data, with
 * JPushUtil's singleton cleared by reflection before each test. The first test preloads ten
 * devices under one alias, so setAlias must clear them and bind this registration id. The second
 * sends the SDK's alias-result broadcast and checks that rebinding waits for the delay. The third
 * posts a notification, fires its content intent and follows its extra bundle from the splash
 * screen to the main screen.
 */
package com.melvirex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bit.communityOwner.RealTabHostShadow;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.activity.SplashActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import backend.PushApi;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.service.PushDelivery;

/**
 * Push: the alias is bound to this device, and when the alias already has too many devices (6027)
 * they are listed and removed through the push REST API and the alias is bound again; a tapped
 * notification opens the app with the push's jpushbean in EXTRA_BUNDLE, and the main screen opens
 * the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class PushTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    /** JPushUtil keeps the application it was first made with; each test has a new one. */
    @Before
    public void forgetThePreviousApplication() throws Exception {
        // The field is static, so set(null, null) clears it with no receiver.
        Field f = JPushUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void anAliasWithTooManyDevicesIsClearedAndBoundToThisDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.init(app);
        // init comes first so that the id read here is this device's registration id.
        String me = JPushInterface.getRegistrationID(app);
        PushApi.Push push = backend.data(PushApi.Push.class);
        // Ten other devices already carry alias user-7 before setAlias is called.
        for (int i = 0; i < 10; i++) push.aliasOf.put("old-device-" + i, "user-7");

        JPushHelper.getInstance().setAlias(app, "user-7");
        // Success means the alias lists exactly one device, this one, after the old ten are
        // removed.
        await(() -> push.devices("user-7").equals(Collections.singletonList(me)));

        // A removed device keeps its key in aliasOf, mapped to an empty alias.
        assertEquals("", push.aliasOf.get("old-device-0"));
    }

    @Test
    public void aRateLimitedAliasIsBoundAgainFiveSecondsLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.init(app);
        String me = JPushInterface.getRegistrationID(app);
        PushApi.Push push = backend.data(PushApi.Push.class);
        // the push SDK reports that alias calls came too often (6011)
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("op", "alias").putExtra("alias", "user-8").putExtra("code", 6011));
        // Four seconds of looper time, plus a short real sleep for any request to land, is not
        // enough for the alias to be bound yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        assertFalse(push.devices("user-8").contains(me));
        // Two more seconds carries the clock past five seconds, after which the delayed bind must
        // reach the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> push.devices("user-8").contains(me));
    }

    @Test
    public void aTappedPushOpensTheAppAndTheMainScreenOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommunityFixture f = new CommunityFixture(backend);
        // A user first enters community 0 through the fixture, before the notification is posted.
        f.enter(f.user("13900004001"), f.community(0));
        // The extras JSON carries action 100502, which is read back as the bean's action and later
        // leads to PropertyFeeListActivity.
        int id = PushDelivery.notification(app, "物业缴费", "您有新的账单", "{\"action\":\"100502\"}");
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Sending the content intent plays the part of the user's tap.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tap opens SplashActivity, not the screen the push names.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        JPushBean bean = (JPushBean) opened.getBundleExtra("EXTRA_BUNDLE").getSerializable("jpushbean");
        assertEquals("100502", bean.getAction());

        // the launcher hands EXTRA_BUNDLE on to the main screen
        Intent main = new Intent(app, MainActivity.class).putExtra("EXTRA_BUNDLE", opened.getBundleExtra("EXTRA_BUNDLE"));
        // setup runs the main screen's lifecycle, during which it reads EXTRA_BUNDLE and starts
        // the screen for action 100502.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertNotNull(CommunityFixture.started(PropertyFeeListActivity.class));
    }

    private interface Condition {
        boolean met();
    }

    // The same polling as in the other tests: idle the main looper, sleep 50 ms, stop after ten
    // seconds, then fail with a message.
    private static void await(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.met(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.met());
    }
}
