/*
 * Drives the community moments screens against a Backend shared by all tests in the class. Before
 * each test two new users are created; the signed-in one ("我") is saved with the first community,
 * and the other ("邻居") acts only through HTTP calls with a BIT-UID header. Moments, comments and
 * praises are made through call, as from another phone. The screens are then built with
 * Robolectric and checked against the server's MomentApi data and push list. Network replies reach
 * the screens only through await, and rows exist only after row, commentRow or find lays their
 * list out at phone size.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
import com.bit.communityOwner.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.Backend;
import backend.Communities;
import backend.MomentApi;
import app.community.moment.MomentListAdapter;
import backend.OssApi;
import cn.jpush.android.api.CustomMessage;
import com.melvirex.message.CommunityJPushMessage;

/**
 * 社区动态: the feed, publishing, a moment's comments and praises, reports, messages and my moments,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    /**
     * Static and never reset, so each user in the class run gets a new phone; the first is one
     * past this start value.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000100L);
    private static Backend backend;

    private Communities.Community community;
    private TokenBean me;
    private String neighbour;
    private TokenBean neighbourToken;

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
        // Each test gets two new users, so moments and pushes left on the server by earlier tests
        // belong to other users.
        community = backend.data(Communities.class).communities.get(0);
        me = user("我");
        neighbourToken = user("邻居");
        neighbour = neighbourToken.getId();
        BaseApplication.saveTokenBean(me);
        BaseApplication.saveCommunity(new Gson().fromJson(Backend.GSON.toJson(community), Community.RecordsBean.class));
        // Started after the token and community are saved; publishing a photo uploads through it.
        BaseApplication.getInstance().initOssManager();
    }

    @Test
    public void theFeedShowsEachCategoryInItsTabAndAPraiseCountsThere() throws Exception {
        // Type 1 and type 3 moments land in different tabs, tab 0 and tab 2 in this test.
        publish(neighbour, "楼下花开了", 1);
        publish(neighbour, "出一辆童车", 3);

        CommunityCynamicActivity screen = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        RecyclerView list = tabList(screen, 0);
        // Only one row appears in tab 0 although two moments exist, because each tab lists one
        // category.
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("邻居", text(row, R.id.tv_name));
        assertEquals("楼下花开了", contentOf(row));
        // A moment published moments ago shows the relative time "刚刚".
        assertEquals("刚刚", text(row, R.id.tv_price));

        row.findViewById(R.id.rl_love).performClick();
        // The row is fetched again after the praise, since the list may rebind it to another view.
        await(() -> "1".equals(text(row(list, 0), R.id.tv_iv_love)));
        assertTrue(row(list, 0).findViewById(R.id.iv_love).isSelected());
        // Praising someone else's moment sends its author exactly one push.
        assertEquals(1, MomentApi.pushed(backend, neighbour).size());

        row(list, 0).performClick();
        // The detail screen is opened for a result, with the row's position as an extra.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CynamicDetialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView idle = tabList(screen, 2);
        // The third tab's adapter can still be null while its page is first created, hence the
        // null check.
        await(() -> idle.getAdapter() != null && idle.getAdapter().getItemCount() == 1);
        assertEquals("出一辆童车", contentOf(row(idle, 0)));
    }

    @Test
    public void theFeedLoadsTheNextPageBelowTheOldestMomentShown() throws Exception {
        // Eleven moments of type 2 with one page of 10: the first page shows 求助11 down to 求助2, and
        // loading more adds only 求助1 at index 10.
        for (int i = 1; i <= 11; i++) publish(neighbour, "求助" + i, 2);
        CommunityCynamicActivity feed = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        ((ViewPager) feed.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = tabList(feed, 1);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("求助11", contentOf(row(list, 0)));

        ((TwinklingRefreshLayout) feed.fragments.get(1).getView().findViewById(R.id.refresh_layout)).startLoadMore();
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("求助1", ((MomentListAdapter) list.getAdapter()).getItemAt(10).getContent());
    }

    @Test
    public void aMomentWithAPhotoIsUploadedAndPublishedInTheCurrentTab() throws Exception {
        CommunityCynamicActivity feed = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        feed.findViewById(R.id.iv_publish).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        AddCynamicActivity add = Robolectric.buildActivity(AddCynamicActivity.class, open).setup().get();
        // Opened from tab 0, the publish screen starts with the 邻里 type.
        assertEquals("邻里", text(add.getWindow().getDecorView(), R.id.tv_type_name));

        ((EditText) add.findViewById(R.id.et_say)).setText("周末一起跑步");
        // The file's bytes are compared below with what the upload stored.
        File photo = File.createTempFile("run", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        GridView grid = add.findViewById(R.id.gv_pic);
        // Grid position 0 opens the picker for a result. receiveResult delivers the file's Uri,
        // and the grid then holds the photo plus the add cell, 2 items.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());

        add.findViewById(R.id.rl_title_right).performClick();
        await(add::isFinishing);

        // The feed gets result 101 back with the type it should switch to.
        assertEquals(101, shadowOf(add).getResultCode());
        assertEquals(1, shadowOf(add).getResultIntent().getIntExtra("type", 0));
        MomentApi.Moment m = last();
        assertEquals("周末一起跑步", m.content);
        assertEquals(1, m.type);
        assertEquals(1, m.photos.size());
        // The moment stores object names; the bytes under that name in the OSS store must equal
        // the temp file.
        byte[] stored = backend.data(OssApi.Store.class).objects.get(m.photos.get(0));
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), stored));
    }

    @Test
    public void aMomentFromTheSecondHandTabIsPublishedAsSecondHand() throws Exception {
        CommunityCynamicActivity feed = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        ((ViewPager) feed.findViewById(R.id.viewpager)).setCurrentItem(2);
        feed.findViewById(R.id.iv_publish).performClick();
        // Opened from the third tab, the publish screen starts with the 闲置 type.
        AddCynamicActivity add = Robolectric.buildActivity(AddCynamicActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        assertEquals("闲置", text(add.getWindow().getDecorView(), R.id.tv_type_name));

        add.findViewById(R.id.ll_near_type).performClick();
        // Idles 200 ms of looper time so the type sheet's dialog is shown before it is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheel opens on the current type, and confirming keeps it.
        assertEquals("闲置", ((WheelView) sheet.findViewById(R.id.wheel_view)).getSelectedItem());
        sheet.findViewById(R.id.tv_sure).performClick();
        assertEquals("闲置", text(add.getWindow().getDecorView(), R.id.tv_type_name));

        ((EditText) add.findViewById(R.id.et_say)).setText("九成新婴儿车转让");
        add.findViewById(R.id.rl_title_right).performClick();
        await(add::isFinishing);
        assertEquals("九成新婴儿车转让", last().content);
        assertEquals(3, last().type);
    }

    @Test
    public void nothingToPublishIsRefusedAndAnAuditedCommunityShowsTheSuccessPage() throws Exception {
        // Opened directly with a releaseType extra, not from the feed.
        Intent open = new Intent().putExtra("releaseType", "悬赏");
        AddCynamicActivity add = Robolectric.buildActivity(AddCynamicActivity.class, open).setup().get();
        add.findViewById(R.id.rl_title_right).performClick();
        assertEquals("请输入您要发布的内容或者选择要发布的图片", ShadowToast.getTextOfLatestToast());

        // The community now requires audit for new moments. The finally block turns it off,
        // because the backend is shared with later tests.
        MomentApi.setAudit(backend, community.id, true);
        try {
            ((EditText) add.findViewById(R.id.et_say)).setText("寻找走失的猫");
            Thread.sleep(600); // the send button ignores a second tap within 500 ms
            add.findViewById(R.id.rl_title_right).performClick();
            await(add::isFinishing);
        } finally {
            MomentApi.setAudit(backend, community.id, false);
        }
        // With audit on, the screen opens the success page instead of returning to the feed. The
        // stored moment has status 0, and 悬赏 is saved as type 2.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, next).setup().get();
        assertEquals("发布成功", text(done.getWindow().getDecorView(), R.id.tv_success_title));
        assertEquals(0, last().status);
        assertEquals(2, last().type);
    }

    @Test
    public void aCommentAndAReplyAreSentAndTheAuthorDeletesHisOwn() throws Exception {
        String moment = publish(neighbour, "楼下花开了", 1);
        // The author comments on her own moment first, so the list starts with one comment.
        call("POST", "/v1/mom/comment/answer", "{\"content\":\"欢迎来看\",\"momentId\":\"" + moment + "\"}", neighbour);
        CynamicDetialActivity detail = detail(moment);
        XListView list = detail.findViewById(R.id.listView);
        // tv_say sits in a list header, which only joins the view tree once find lays the screen
        // out.
        await(() -> comments(list) == 1 && find(detail, R.id.tv_say) != null);
        assertEquals("楼下花开了", ((TextView) ((ViewGroup) find(detail, R.id.tv_say)).getChildAt(0)).getText().toString());

        // A comment of spaces only is refused with a toast.
        send(detail, "   ");
        assertEquals("请输入要评论的内容！", ShadowToast.getTextOfLatestToast());
        send(detail, "真好看");
        await(() -> comments(list) == 2);
        // New comments are shown at the top, row 0.
        assertEquals("真好看", text(commentRow(list, 0), R.id.tv_content));

        // Row 1 is the author's comment, so the reply is addressed to her and shown with the
        // "回复邻居：" prefix.
        commentRow(list, 1).performClick();
        assertEquals("回复邻居", ((EditText) detail.findViewById(R.id.et_content)).getHint().toString());
        send(detail, "同感");
        await(() -> comments(list) == 3);
        assertEquals("回复邻居：同感", text(commentRow(list, 0), R.id.tv_content));
        // The comment and the reply each pushed once to the author, 2 in all.
        assertEquals(2, MomentApi.pushed(backend, neighbour).size());

        // Rows are now the reply, "真好看" and "欢迎来看", so row 1 is my own comment. Deleting it leaves
        // the reply and "欢迎来看".
        commentRow(list, 1).findViewById(R.id.iv_more).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> comments(list) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("回复邻居：同感", text(commentRow(list, 0), R.id.tv_content));
        assertEquals("欢迎来看", text(commentRow(list, 1), R.id.tv_content));
    }

    @Test
    public void aPraiseIsAddedAndCancelledAndThePraisersAreListed() throws Exception {
        String moment = publish(neighbour, "周末义卖", 2);
        // The author praises first, so the detail screen opens with a count of 1.
        call("GET", "/v1/mom/praise/" + moment + "/add", null, neighbour);
        CynamicDetialActivity detail = detail(moment);
        await(() -> find(detail, R.id.tv_iv_love) != null && "1".equals(text(detail.getWindow().getDecorView(), R.id.tv_iv_love)));

        find(detail, R.id.rl_love).performClick();
        // iv_praise_02 is the second praiser's avatar, shown once my praise is added.
        await(() -> find(detail, R.id.iv_praise_02).getVisibility() == View.VISIBLE);
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tv_iv_love));
        assertTrue(find(detail, R.id.iv_love).isSelected());

        find(detail, R.id.ll_praise).performClick();
        Intent who = shadowOf(detail).getNextStartedActivity();
        PraiseListActivity praisers = Robolectric.buildActivity(PraiseListActivity.class, who).setup().get();
        RecyclerView list = praisers.findViewById(R.id.recleView);
        // Rows 1 and 2 are the praisers, newest first, so "我" comes before "邻居".
        await(() -> list.getAdapter().getItemCount() >= 4);
        assertEquals("我", text(row(list, 1), R.id.tv_name));
        assertEquals("邻居", text(row(list, 2), R.id.tv_name));

        Thread.sleep(1000); // the praise button ignores a second tap within a second
        find(detail, R.id.rl_love).performClick();
        // The second tap cancels the praise, and the count drops back to 1.
        await(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.tv_iv_love)));
        assertTrue(!find(detail, R.id.iv_love).isSelected());
    }

    @Test
    public void aMomentIsReportedOnceAndItsAuthorDeletesIt() throws Exception {
        String moment = publish(neighbour, "低价出手机", 3);
        CynamicDetialActivity detail = detail(moment);
        await(() -> find(detail, R.id.tv_say) != null);
        detail.findViewById(R.id.rl_title_right).performClick();
        // Item 0 of the title menu is report when the moment belongs to someone else.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());

        JuBaoActivity form = Robolectric.buildActivity(JuBaoActivity.class, report).setup().get();
        ListView reasons = form.findViewById(R.id.listview);
        // getView builds a detached row for reason 1, and clicking its ll_item selects that reason
        // before submitting.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_item).performClick();
        form.findViewById(R.id.tv_tijiao).performClick();
        await(form::isFinishing);
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("色情淫秽信息", lastReport().reason);
        assertEquals("1", lastReport().type);

        // A second report from the same intent is refused with a toast, and the form stays open.
        JuBaoActivity again = Robolectric.buildActivity(JuBaoActivity.class, report).setup().get();
        again.findViewById(R.id.tv_tijiao).performClick();
        await(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());

        // the author, on her phone, deletes it
        BaseApplication.saveTokenBean(neighbourToken);
        CynamicDetialActivity own = detail(moment);
        await(() -> find(own, R.id.tv_say) != null);
        // For the author the same menu item 0 deletes the moment, and the detail screen finishes
        // with result 102.
        own.findViewById(R.id.rl_title_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(own::isFinishing);
        assertEquals(102, shadowOf(own).getResultCode());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedMessageIsUnreadInItsCommunityAndTheListThenLoadsFromTheServer() throws Exception {
        String mine = publish(me.getId(), "家里的猫", 1);
        // The praise and the comment each push to me, in that order.
        call("GET", "/v1/mom/praise/" + mine + "/add", null, neighbour);
        call("POST", "/v1/mom/comment/answer", "{\"content\":\"好可爱\",\"momentId\":\"" + mine + "\"}", neighbour);
        java.util.List<String> pushed = MomentApi.pushed(backend, me.getId());
        assertEquals(2, pushed.size());
        CustomMessage push = new CustomMessage();
        // Only the second push, the comment, is delivered for this community.
        push.message = pushed.get(1);
        new CommunityJPushMessage().onMessage(RuntimeEnvironment.getApplication(), push);
        // one for another community the user is also in: not counted here
        JsonObject elsewhere = JsonParser.parseString(pushed.get(0)).getAsJsonObject();
        // The first push is resent with another communityId, so the unread count for this
        // community stays at 1.
        elsewhere.addProperty("communityId", "another");
        push.message = elsewhere.toString();
        new CommunityJPushMessage().onMessage(RuntimeEnvironment.getApplication(), push);

        CommunityCynamicActivity feed = Robolectric.buildActivity(CommunityCynamicActivity.class).setup().get();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.rl_read).getVisibility());
        assertEquals("1条新消息", text(feed.getWindow().getDecorView(), R.id.tv_num));
        feed.findViewById(R.id.ll_read_message).performClick();
        Intent open = shadowOf(feed).getNextStartedActivityForResult().intent;

        CynamicMessageActivity messages = Robolectric.buildActivity(CynamicMessageActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycle_view);
        // Before loading, the message list holds only the one unread message, and the screen sets
        // result 104 when opened.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.tv_name).startsWith("邻居 "));
        assertEquals("好可爱", text(row(list, 0), R.id.tv_content));
        assertEquals(104, shadowOf(messages).getResultCode());

        // A moment of mine is published and then removed on the server before more messages are
        // loaded.
        MomentApi.removeMoment(backend, publish(me.getId(), "旧物转让", 3));
        messages.findViewById(R.id.ll_more).performClick();
        // After loading there are three messages. Row 0 belongs to the removed moment, so tapping
        // it only shows a toast. Row 2 opens my first moment.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, messages.findViewById(R.id.ll_more).getVisibility());
        row(list, 0).performClick();
        assertEquals("该动态已被管理员删除！", ShadowToast.getTextOfLatestToast());
        row(list, 2).performClick();
        assertEquals(mine, shadowOf(messages).getNextStartedActivity().getStringExtra("momentId"));
    }

    @Test
    public void myMomentsCountsAndListsWhatIPublishedPraisedAndCommented() throws Exception {
        String theirs = publish(neighbour, "小区停水通知", 1);
        publish(me.getId(), "找羽毛球搭子", 1);
        MomentApi.setAudit(backend, community.id, true);
        try {
            // Published while audit is on, so it stays pending; the finally block turns audit off
            // again.
            publish(me.getId(), "转让书桌", 3);
        } finally {
            MomentApi.setAudit(backend, community.id, false);
        }
        call("GET", "/v1/mom/praise/" + theirs + "/add", null, me.getId());
        call("POST", "/v1/mom/comment/answer", "{\"content\":\"收到\",\"momentId\":\"" + theirs + "\"}", me.getId());

        MyCynamicActivity mine = Robolectric.buildActivity(MyCynamicActivity.class).setup().get();
        // Two moments published, one praise and one comment given by me, counted on the header.
        await(() -> "2".equals(text(mine.getWindow().getDecorView(), R.id.tv_publish_num)));
        assertEquals("1", text(mine.getWindow().getDecorView(), R.id.tv_praise_num));
        assertEquals("1", text(mine.getWindow().getDecorView(), R.id.tv_comment_num));
        RecyclerView moments = tabList(mine.fragments, 0);
        await(() -> moments.getAdapter().getItemCount() == 2);
        // Row 0 is the pending moment with its state shown; the published one, row 1, hides it.
        assertEquals("待审核", text(row(moments, 0), R.id.tv_state));
        assertEquals(View.VISIBLE, row(moments, 0).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, row(moments, 1).findViewById(R.id.tv_state).getVisibility());

        // Tapping the comment count switches the pager to the comments tab, index 2.
        mine.findViewById(R.id.ll_comment).performClick();
        RecyclerView comments = tabList(mine.fragments, 2);
        await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("收到", text(row(comments, 0), R.id.tv_content));
        assertEquals("小区停水通知", text(row(comments, 0), R.id.tv_moment));
        row(comments, 0).performClick();
        assertEquals(theirs, shadowOf(mine).getNextStartedActivity().getStringExtra("momentId"));
    }

    // ------------------------------------------------------------------ helpers

    private CynamicDetialActivity detail(String momentId) {
        Intent intent = new Intent().putExtra("momentId", momentId);
        return Robolectric.buildActivity(CynamicDetialActivity.class, intent).setup().get();
    }

    private static void send(CynamicDetialActivity detail, String text) throws InterruptedException {
        Thread.sleep(1000); // the send button ignores a second tap within a second
        ((EditText) detail.findViewById(R.id.et_content)).setText(text);
        detail.findViewById(R.id.tv_send).performClick();
    }

    /** Comments shown: the list's rows less its headers and footer. */
    private static int comments(XListView list) {
        // getAdapter returns a wrapper that also counts headers and footers: a count of 5 with 2
        // headers and 1 footer means 2 comments. It returns 0 until the adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View commentRow(XListView list, int position) {
        // Offsets past the headers and builds a fresh row with no convertView, not one attached to
        // the list.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** A view of the screen, laid out first (list headers join the tree when laid out). */
    private static View find(android.app.Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        // Lays out the whole window at phone size on every call, so views added since the last
        // call are found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root.findViewById(id);
    }

    private static MomentApi.Report lastReport() {
        // Holds the backend's monitor while reading, as user() does while writing. It throws when
        // no report exists.
        synchronized (backend) {
            java.util.List<MomentApi.Report> all = backend.data(MomentApi.Moments.class).reports;
            return all.get(all.size() - 1);
        }
    }

    private static MomentApi.Moment last() {
        synchronized (backend) {
            java.util.List<MomentApi.Moment> all = backend.data(MomentApi.Moments.class).moments;
            return all.get(all.size() - 1);
        }
    }

    private static RecyclerView tabList(CommunityCynamicActivity screen, int tab) throws InterruptedException {
        return tabList(screen.fragments, tab);
    }

    private static RecyclerView tabList(java.util.List<androidx.fragment.app.Fragment> pages, int tab) throws InterruptedException {
        // The page's view exists only after the pager creates the fragment, which can take several
        // looper rounds.
        await(() -> pages.get(tab).getView() != null);
        return pages.get(tab).getView().findViewById(R.id.recycle_view);
    }

    private static View row(RecyclerView list, int position) {
        // Idles, then lays out at phone size so view holders exist. A position outside the
        // laid-out rows has no holder and fails here.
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
        // et_say is a container whose first child is the TextView that holds the moment's text.
        android.view.ViewGroup say = row.findViewById(R.id.et_say);
        return ((TextView) say.getChildAt(0)).getText().toString();
    }

    private TokenBean user(String nickName) throws Exception {
        String phone = String.valueOf(PHONES.incrementAndGet());
        String id = backend.addUser(phone, "abc123");
        synchronized (backend) {
            // The nick name is set directly on the server's account record, under the same lock
            // used for reading.
            backend.data(Accounts.class).users.get(id).nickName = nickName;
        }
        // Posted for the test community before signing in, with no BIT-UID header.
        call("POST", "/v1/user/funcs", "{\"communityId\":\"" + community.id + "\",\"userId\":\"" + id + "\"}", null);
        JsonObject env = call("POST", "/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}", null);
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    /** A moment published by another user on their own phone; returns its id. */
    private String publish(String userId, String content, int type) throws Exception {
        // The type is sent as a JSON string and the content unescaped. The reply's data id is the
        // new moment's id.
        JsonObject env = call("POST", "/v1/mom/moment/publish",
                "{\"content\":\"" + content + "\",\"type\":\"" + type + "\"}", userId);
        return env.getAsJsonObject("data").get("id").getAsString();
    }

    private JsonObject call(String method, String path, String json, String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        // Every call names the test community; the user header is added only when a user id is
        // given.
        c.setRequestProperty("BIT-CID", community.id);
        if (userId != null) c.setRequestProperty("BIT-UID", userId);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A reply that getInputStream rejects throws an IOException; the whole body is read as one
        // token and parsed as a JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (network callbacks come from other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 10 seconds of 25 ms rounds of idling. A final idle runs what the last reply
        // posted.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
