/*
 * Checks the camera list and the two players it opens, against one backend started for the class
 * whose URL is placed in the app's server property. Before each test a new resident is registered
 * in the first community, with a fresh phone number and the next room index, so tests never share
 * a resident. One test adds two cameras to the backend's camera data and removes them at the end,
 * so the other test, in whatever order they run, still sees only the three seeded cameras. The
 * local await drives the main looper while polling, because list loading and token requests finish
 * on other threads.
 */
package com.bit.communityOwner.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.hikvision.PlayWithSDURLActivity;
import com.bit.communityOwner.ui.main.ServicesFixture;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Communities;
import backend.MonitorApi;

/**
 * 视频监控 (from its tile): the community's cameras are listed; a plain stream plays in the ijk player and a cloud
 * camera gets its open-platform token and opens in the cloud player.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private static Backend backend;
    /**
     * Pre-incremented before each use, so the first resident gets this number plus one.
     */
    private static long phone = 13900001000L;
    /**
     * Post-incremented, so tests take rooms 0, 1, … in turn.
     */
    private static int room;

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

    @Before
    public void aResidentInsideTheCommunity() throws Exception {
        new ServicesFixture(backend).resident(String.valueOf(++phone), "业主", backend.data(Communities.class).communities.get(0), room++);
    }

    @Test
    public void camerasAreListedAndEachBrandOpensItsPlayer() throws Exception {
        MonitorListActivity list = ServicesFixture.service("视频监控");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The backend's seeded data holds three cameras for this community.
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("视频监控", ((TextView) list.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("1号门岗", ((TextView) row(rv, 0).findViewById(R.id.tv_xinghao)).getText().toString());

        // brand 1: the stream plays in the ijk player, which leaves its loading state on the first frame
        row(rv, 0).performClick();
        // Brand 1 starts its player without a network call, so the intent is read at once; brand 2
        // below has to wait for its token first.
        Intent ijk = shadowOf(list).getNextStartedActivity();
        assertEquals(IjkPlayerActivity.class.getName(), ijk.getComponent().getClassName());
        IjkPlayerActivity player = Robolectric.buildActivity(IjkPlayerActivity.class, ijk).setup().get();
        // rl_loading goes away only after the first frame, so this wait proves the stream actually
        // played.
        await(() -> player.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertEquals("1号门岗", ((TextView) player.findViewById(R.id.tv_camera_name)).getText().toString());

        // brand 2: open-platform token, then the cloud player with the camera's ezopen address
        row(rv, 2).performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent cloud = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayWithSDURLActivity.class.getName(), cloud.getComponent().getClassName());
        assertTrue(cloud.getStringExtra("PLAY_URL").startsWith("ezopen://"));
        PlayWithSDURLActivity live = Robolectric.buildActivity(PlayWithSDURLActivity.class, cloud).setup().get();
        // Runs the work the cloud player posted at setup before its loading views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_play_tip).getVisibility());
    }

    @Test
    public void aStreamThePlayerCannotOpenShowsTheFailureAndAnUnknownAppKeyIsRefused() throws Exception {
        // The new cameras are added under the current resident's community so they appear in this
        // list.
        String cid = BaseApplication.getCommunityId();
        MonitorApi.Cameras cams = backend.data(MonitorApi.Cameras.class);
        // A brand-1 camera with an address that is not a stream, and below a brand-2 camera whose
        // app key the backend does not know.
        cams.add(backend, cid, "坏地址", 1, "not a stream", null);
        cams.add(backend, cid, "别家云摄像机", 2, "ezopen://open.ys7.com/X1/1.live", "OTHER_KEY");
        MonitorListActivity list = Robolectric.buildActivity(MonitorListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // 3 seeded + 2 added = 5, with the added ones at positions 3 and 4 in the order they were
        // added.
        await(() -> rv.getAdapter().getItemCount() == 5);

        row(rv, 3).performClick();
        IjkPlayerActivity player = Robolectric.buildActivity(IjkPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The player reports the failure by showing tv_loading_tips.
        await(() -> player.findViewById(R.id.tv_loading_tips).getVisibility() == View.VISIBLE);

        row(rv, 4).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("appKey不存在", ShadowToast.getTextOfLatestToast());
        // With the unknown key refused, no activity is started, so the queue is empty.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Removing both cameras restores the three-camera list the other test counts on.
        cams.cameras.removeIf(c -> c.name.equals("坏地址") || c.name.equals("别家云摄像机"));
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView binds rows only during layout, so it is measured and laid out at a fixed
        // size first; a position outside the laid-out area would give a null holder and fail the
        // assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(h);
        return h.itemView;
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 10 seconds, each round running the main looper's queued work and sleeping 50
     * ms so background threads can deliver; one last idle and check make a timeout fail with a
     * message.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.met(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
