package com.bit.communityOwner.ui.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.Backend;
import backend.Communities;
import backend.MomentApi;
import backend.OssApi;

/**
 * 社区动态: the feed, publishing, a moment's comments and praises, reports, messages and my moments,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    private static final AtomicLong PHONES = new AtomicLong(13900000100L);
    private static Backend backend;

    private Communities.Community community;
    private TokenBean me;
    private String neighbour;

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

    /** Signed in as "我" in the first community; "邻居" lives there too. */
    @Before
    public void signIn() throws Exception {
        community = backend.data(Communities.class).communities.get(0);
        me = user("我");
        neighbour = user("邻居").getId();
        BaseApplication.saveTokenBean(me);
        BaseApplication.saveCommunity(new Gson().fromJson(Backend.GSON.toJson(community), Community.RecordsBean.class));
        BaseApplication.getInstance().initOssManager();
    }

    @Test
    public void theFeedShowsEachCategoryInItsTabAndAPraiseCountsThere() throws Exception {
        publish(neighbour, "楼下花开了", 1);
        publish(neighbour, "出一辆童车", 3);

        CommunityCynamicActivity screen = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        RecyclerView list = tabList(screen, 0);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("邻居", text(row, R.id.tv_name));
        assertEquals("楼下花开了", contentOf(row));

        row.findViewById(R.id.rl_love).performClick();
        await(() -> "1".equals(text(row(list, 0), R.id.tv_iv_love)));
        assertTrue(row(list, 0).findViewById(R.id.iv_love).isSelected());
        assertEquals(1, MomentApi.pushed(backend, neighbour).size());

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView idle = tabList(screen, 2);
        await(() -> idle.getAdapter() != null && idle.getAdapter().getItemCount() == 1);
        assertEquals("出一辆童车", contentOf(row(idle, 0)));
    }

    @Test
    public void aMomentWithAPhotoIsUploadedAndPublishedInTheCurrentTab() throws Exception {
        CommunityCynamicActivity feed = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        feed.findViewById(R.id.iv_publish).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        AddCynamicActivity add = Robolectric.buildActivity(AddCynamicActivity.class, open).setup().get();
        assertEquals("邻里", text(add.getWindow().getDecorView(), R.id.tv_type_name));

        ((EditText) add.findViewById(R.id.et_say)).setText("周末一起跑步");
        File photo = File.createTempFile("run", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        GridView grid = add.findViewById(R.id.gv_pic);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());

        add.findViewById(R.id.rl_title_right).performClick();
        await(add::isFinishing);

        assertEquals(101, shadowOf(add).getResultCode());
        assertEquals(1, shadowOf(add).getResultIntent().getIntExtra("type", 0));
        MomentApi.Moment m = last();
        assertEquals("周末一起跑步", m.content);
        assertEquals(1, m.type);
        assertEquals(1, m.photos.size());
        byte[] stored = backend.data(OssApi.Store.class).objects.get(m.photos.get(0));
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), stored));
    }

    @Test
    public void nothingToPublishIsRefusedAndAnAuditedCommunityShowsTheSuccessPage() throws Exception {
        Intent open = new Intent().putExtra("releaseType", "悬赏");
        AddCynamicActivity add = Robolectric.buildActivity(AddCynamicActivity.class, open).setup().get();
        add.findViewById(R.id.rl_title_right).performClick();
        assertEquals("请输入您要发布的内容或者选择要发布的图片", ShadowToast.getTextOfLatestToast());

        MomentApi.setAudit(backend, community.id, true);
        try {
            ((EditText) add.findViewById(R.id.et_say)).setText("寻找走失的猫");
            Thread.sleep(600); // the send button ignores a second tap within 500 ms
            add.findViewById(R.id.rl_title_right).performClick();
            await(add::isFinishing);
        } finally {
            MomentApi.setAudit(backend, community.id, false);
        }
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, next).setup().get();
        assertEquals("发布成功", text(done.getWindow().getDecorView(), R.id.tv_success_title));
        assertEquals(0, last().status);
        assertEquals(2, last().type);
    }

    // ------------------------------------------------------------------ helpers

    private static MomentApi.Moment last() {
        synchronized (backend) {
            java.util.List<MomentApi.Moment> all = backend.data(MomentApi.Moments.class).moments;
            return all.get(all.size() - 1);
        }
    }

    private static RecyclerView tabList(CommunityCynamicActivity screen, int tab) throws InterruptedException {
        await(() -> screen.fragments.get(tab).getView() != null);
        return screen.fragments.get(tab).getView().findViewById(R.id.recycle_view);
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The moment's text as the expandable text view shows it. */
    private static String contentOf(View row) {
        android.view.ViewGroup say = row.findViewById(R.id.et_say);
        return ((TextView) say.getChildAt(0)).getText().toString();
    }

    private TokenBean user(String nickName) throws Exception {
        String phone = String.valueOf(PHONES.incrementAndGet());
        String id = backend.addUser(phone, "abc123");
        synchronized (backend) {
            backend.data(Accounts.class).users.get(id).nickName = nickName;
        }
        call("POST", "/v1/user/funcs", "{\"communityId\":\"" + community.id + "\",\"userId\":\"" + id + "\"}", null);
        JsonObject env = call("POST", "/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}", null);
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    /** A moment published by another user on their own phone; returns its id. */
    private String publish(String userId, String content, int type) throws Exception {
        JsonObject env = call("POST", "/v1/mom/moment/publish",
                "{\"content\":\"" + content + "\",\"type\":\"" + type + "\"}", userId);
        return env.getAsJsonObject("data").get("id").getAsString();
    }

    private JsonObject call(String method, String path, String json, String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("BIT-CID", community.id);
        if (userId != null) c.setRequestProperty("BIT-UID", userId);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (network callbacks come from other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
