package com.bit.communityOwner.ui.open;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.open.activity.AllDeviceActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import device.cache.DeviceCacheUtils;

/**
 * The open-door tab and the screens it opens, against the backend stand-in and the BLE devices
 * in devices.BleAir.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {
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
    public void allDevicesMarksAFrequentDeviceAndReturnsTheChosenOne() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000201");
        Activity screen = Robolectric.buildActivity(AllDeviceActivity.class).setup().get();
        RecyclerView doors = screen.findViewById(R.id.recycler_door);
        RecyclerView elevators = screen.findViewById(R.id.recycler_elevator);
        await(() -> doors.getAdapter().getItemCount() == 2 && elevators.getAdapter().getItemCount() == 1);

        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));
        layout(doors);
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        assertEquals("当前设备已添加", ShadowToast.getTextOfLatestToast());
        RecyclerView often = screen.findViewById(R.id.recycler_often);
        assertEquals(1, often.getAdapter().getItemCount());
        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));

        List<BleDeviceBean> saved = DeviceCacheUtils.loadOftenDevices(screen);
        assertEquals(1, saved.size());
        assertEquals(f.building.name + "单元门", saved.get(0).getName());

        tap(screen.findViewById(R.id.ll_elevator));
        layout(elevators);
        tap(elevators.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(110, shadowOf(screen).getResultCode());
        BleDeviceBean chosen = shadowOf(screen).getResultIntent().getParcelableExtra("selectDevice");
        assertEquals(f.elevators().get(0).subDevices.get(0).macAddress, chosen.getMac());
        assertEquals(2, chosen.getType());
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
