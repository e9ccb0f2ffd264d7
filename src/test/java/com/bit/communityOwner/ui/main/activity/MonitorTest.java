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
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;
import backend.Communities;
import backend.MonitorApi;

/**
 * 视频监控: the community's cameras are listed; a plain stream plays in the ijk player and a cloud
 * camera gets its open-platform token and opens in the cloud player.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private static Backend backend;
    private static long phone = 13900001000L;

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
    public void signInAndEnterCommunity() throws Exception {
        BaseApplication.saveTokenBean(signIn(String.valueOf(++phone)));
        Communities.Community c = backend.data(Communities.class).communities.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        BaseApplication.saveCommunity(new Gson().fromJson(o, Community.RecordsBean.class));
    }

    @Test
    public void camerasAreListedAndEachBrandOpensItsPlayer() throws Exception {
        MonitorListActivity list = Robolectric.buildActivity(MonitorListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("视频监控", ((TextView) list.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("1号门岗", ((TextView) row(rv, 0).findViewById(R.id.tv_xinghao)).getText().toString());

        // brand 1: the stream plays in the ijk player, which leaves its loading state on the first frame
        row(rv, 0).performClick();
        Intent ijk = shadowOf(list).getNextStartedActivity();
        assertEquals(IjkPlayerActivity.class.getName(), ijk.getComponent().getClassName());
        IjkPlayerActivity player = Robolectric.buildActivity(IjkPlayerActivity.class, ijk).setup().get();
        await(() -> player.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertEquals("1号门岗", ((TextView) player.findViewById(R.id.tv_camera_name)).getText().toString());

        // brand 2: open-platform token, then the cloud player with the camera's ezopen address
        row(rv, 2).performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent cloud = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayWithSDURLActivity.class.getName(), cloud.getComponent().getClassName());
        assertTrue(cloud.getStringExtra("PLAY_URL").startsWith("ezopen://"));
        PlayWithSDURLActivity live = Robolectric.buildActivity(PlayWithSDURLActivity.class, cloud).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_play_tip).getVisibility());
    }

    @Test
    public void aStreamThePlayerCannotOpenShowsTheFailureAndAnUnknownAppKeyIsRefused() throws Exception {
        String cid = BaseApplication.getCommunityId();
        MonitorApi.Cameras cams = backend.data(MonitorApi.Cameras.class);
        cams.add(backend, cid, "坏地址", 1, "not a stream", null);
        cams.add(backend, cid, "别家云摄像机", 2, "ezopen://open.ys7.com/X1/1.live", "OTHER_KEY");
        MonitorListActivity list = Robolectric.buildActivity(MonitorListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter().getItemCount() == 5);

        row(rv, 3).performClick();
        IjkPlayerActivity player = Robolectric.buildActivity(IjkPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> player.findViewById(R.id.tv_loading_tips).getVisibility() == View.VISIBLE);

        row(rv, 4).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("appKey不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        cams.cameras.removeIf(c -> c.name.equals("坏地址") || c.name.equals("别家云摄像机"));
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(h);
        return h.itemView;
    }

    private static TokenBean signIn(String phone) throws Exception {
        backend.addUser(phone, "abc123");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/v1/user/signIn").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}").getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JsonObject env = JsonParser.parseString(body).getAsJsonObject();
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.met(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
