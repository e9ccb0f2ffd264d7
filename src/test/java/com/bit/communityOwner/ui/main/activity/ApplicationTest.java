/*
 * Exercises the room owner's view of the applications for a room, against a local Backend. Each
 * test seeds users and room ties through CommunityFixture, enters the community, then builds
 * ApplicationRecordActivity for one room id and reads its list. The first test follows a pending
 * family application into ApplicationDetailsActivity and passes it, then checks both the backend
 * record and the refreshed list. The second checks that a user with no tie to the room is turned
 * away with a toast. Both tests share the backend and fixture, so each uses its own phone numbers
 * and room index.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Communities;

/**
 * 申请记录 / 申请详情: the owner of a room sees who applied to live in it and passes a family
 * member's application.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any activity is built, since the app reads its server address from this
        // property.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared after stopping, so a later test class does not reach this stopped backend.
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theOwnerPassesAFamilyMembersApplication() throws Exception {
        Communities.Community c = f.community(0);
        Communities.Room room = f.room(c, 0);
        TokenBean owner = f.user("13600000001");
        // The owner's own tie is made approved (true), while the second user's stays pending
        // (false); applyFor returns the application id, which the details screen is expected to
        // receive.
        f.applyFor(owner, room, 1, "张三", true);
        String application = f.applyFor(f.user("13600000002"), room, 2, "李四", false);
        f.enter(owner, c);

        // The room id goes in as the roomid extra; the controller is kept so the record screen can
        // be destroyed at the end.
        ActivityController<ApplicationRecordActivity> controller = Robolectric.buildActivity(ApplicationRecordActivity.class,
                new Intent().putExtra("roomid", room.id)).setup();
        ApplicationRecordActivity records = controller.get();
        RecyclerView list = records.findViewById(R.id.fm_xrecyclerview);
        // The list fills only after a server answer, so each poll lays the RecyclerView out again
        // before searching it.
        await(() -> {
            layout(list);
            return find(list, "李四") != null;
        });
        // the owner's own tie is not listed
        assertNull(find(list, "张三"));
        // 待认证 is the status label shown for the pending tie.
        assertNotNull(find(list, "待认证"));
        View row = find(list, "李四");
        // Climbs from the name text to the row with id layout_item, which carries the click that
        // opens the details.
        while (row.getId() != R.id.layout_item) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The row click started the details screen with the application id in the id extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplicationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(application, next.getStringExtra("id"));
        ApplicationDetailsActivity details = Robolectric.buildActivity(ApplicationDetailsActivity.class, next).setup().get();
        // Waits for the details to load from the server before reading the fields.
        await(() -> "李四".contentEquals(((TextView) details.findViewById(R.id.tv_apply_name)).getText()));
        // Relationship 2, as given to applyFor, is shown as 家属.
        assertEquals("家属", ((TextView) details.findViewById(R.id.tv_apply_relationship)).getText().toString());
        details.findViewById(R.id.tv_pass).performClick();
        // Passing finishes the details screen once the server has answered.
        await(() -> details.isFinishing());

        // On the backend record, the pass sets auditStatus to 1.
        assertEquals(1, f.cs.userRooms.stream().filter(u -> u.id.equals(application)).findFirst().get().auditStatus);
        assertEquals("已通过", ShadowToast.getTextOfLatestToast());
        // The record screen, still alive underneath, refreshes and now shows the approved label.
        await(() -> {
            layout(list);
            return find(list, "已认证") != null;
        });
        assertNotNull(find(list, "已认证"));
        controller.destroy();
    }

    @Test
    public void onlyTheRoomsOwnerMaySeeItsApplications() throws Exception {
        Communities.Community c = f.community(0);
        Communities.Room room = f.room(c, 1);
        // The room's tie belongs to another user; the user who enters the community has no tie to
        // this room.
        f.applyFor(f.user("13600000003"), room, 1, "王五", true);
        TokenBean other = f.user("13600000004");
        f.enter(other, c);

        ActivityController<ApplicationRecordActivity> controller =
                Robolectric.buildActivity(ApplicationRecordActivity.class, new Intent().putExtra("roomid", room.id)).setup();
        // The refusal arrives as a toast after the server answers, so the test waits for any toast
        // first.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("只有该房间的业主可以查看申请记录", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
