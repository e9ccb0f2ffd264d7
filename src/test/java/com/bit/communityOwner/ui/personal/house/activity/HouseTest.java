package com.bit.communityOwner.ui.personal.house.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.main.activity.ProvincePickerActivity;
import com.bit.communityOwner.ui.main.activity.RoomPickerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import backend.Communities;

/**
 * House certification: picking the room and the household-register region.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theRoomIsPickedByBuildingThenRoom() throws Exception {
        Communities.Community c = f.community(0);
        f.enter(f.user("13500000001"), c);
        Communities.Room room = f.room(c, 2);

        Activity picker = Robolectric.buildActivity(RoomPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_room_list);
        tap(list, "1栋");
        await(() -> find(list, room.name) != null);
        tap(list, room.name);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(300, shadow.getResultCode());
        assertEquals(room.id, shadow.getResultIntent().getStringExtra("roomId"));
        assertEquals("1栋" + room.name, shadow.getResultIntent().getStringExtra("room"));
    }

    @Test
    public void aRegionIsJoinedWithTheMunicipalityNamedOnce() throws Exception {
        assertEquals("广东省深圳市南山区", region("广东省", "深圳市", "南山区"));
        assertEquals("北京市朝阳区", region("北京市", "北京市", "朝阳区"));
    }

    private static String region(String... names) throws Exception {
        Activity picker = Robolectric.buildActivity(ProvincePickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_area_list);
        for (String name : names) {
            tap(list, name);
        }
        assertEquals(200, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("account");
    }

    /** Taps the list row showing the text, once the list shows it. */
    static void tap(RecyclerView list, String text) throws Exception {
        await(() -> {
            layout(list);
            return find(list, text) != null;
        });
        View row = find(list, text);
        while (!row.hasOnClickListeners() && row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        await(() -> true);
    }
}
