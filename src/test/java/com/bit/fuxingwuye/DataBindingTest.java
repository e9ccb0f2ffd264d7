package com.bit.fuxingwuye;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.main.activity.CallPoliceActivity;
import com.bit.communityOwner.ui.open.OpenDoorFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Properties;
import databinding.ActivityCallPoliceBinding;

/** DataBindingUtil through the app's mapper: the alarm screen binds its layout by the layout's tag. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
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

    @Test
    public void theAlarmScreenCountsDownForTheOnlyRoomAndSendsTheAlarm() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000101");
        Activity screen = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.layout_countdown).isShown());

        for (int tick = 0; tick < 31; tick++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TextView tip = screen.findViewById(R.id.tv_tip);
        await(() -> "已通知保安，请等待巡检".equals(tip.getText().toString()));
        assertEquals("确定", ((TextView) screen.findViewById(R.id.btn_cancel)).getText().toString());
        assertTrue(backend.data(Properties.class).alarms.stream().anyMatch(a -> a.callerId.equals(f.user.getId())));
    }

    @Test
    public void aViewIsBoundByItsLayoutTag() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View root = host.getLayoutInflater().inflate(R.layout.activity_call_police, null);
        ActivityCallPoliceBinding binding = DataBindingUtil.bind(root);

        assertSame(root.findViewById(R.id.rv_rooms), binding.rvRooms);
        assertSame(binding, DataBindingUtil.getBinding(root));
        View other = host.getLayoutInflater().inflate(R.layout.activity_demo, null);
        other.setTag("layout/activity_demo_0");
        try {
            DataBindingUtil.bind(other);
            throw new AssertionError("an unmapped layout was bound");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("layout/activity_demo_0"));
        }
    }
}
