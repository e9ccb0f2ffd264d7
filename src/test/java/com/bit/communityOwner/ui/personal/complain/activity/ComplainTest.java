/*
 * Exercises the complaint screens against a live backend. Complaints are seeded over HTTP the way
 * the complaint screen sends them, and PersonalApi moves one to a handled state before any screen
 * is built. Results pass between screens by hand: the test reads the intent a screen started,
 * builds the next screen from it, and replays the child's result code into the parent with
 * receiveResult. Assertions read both the views and the backend's stored complaints, so each test
 * makes its own user to keep its records apart.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.main.ServicesFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import android.Manifest;
import android.os.Looper;
import android.widget.GridView;
import com.bit.communityOwner.ui.personal.PersonalFixture;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import backend.OssApi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import backend.Communities;
import backend.PersonalApi;

/**
 * My complaints: the list by status, a handled complaint's detail and its evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // The OSS fixture is reset at teardown as well as in the photo test, which re-initialises
        // the app's OSS manager after resetting it.
        PersonalFixture.freshOss();
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aHandledComplaintIsEvaluatedFromItsDetail() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13500000101");
        f.enter(user, c);
        complain(user, c, "楼道灯坏了");
        // Two complaints are made but only the second is processed, so the list must show one
        // pending row and one awaiting evaluation.
        String handled = complain(user, c, "电梯噪音太大");
        PersonalApi.process(backend, handled, "已联系电梯维保检修");

        Activity history = Robolectric.buildActivity(TousuHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycle_view);
        await(() -> row(list, "电梯噪音太大") != null && row(list, "楼道灯坏了") != null);
        assertNotNull(find(row(list, "楼道灯坏了"), "待处理"));
        assertNotNull(find(row(list, "电梯噪音太大"), "待评价"));

        row(list, "电梯噪音太大").performClick();
        // The detail is opened for a result, which is why the history screen is later given a
        // replayed result.
        Intent open = shadowOf(history).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(TouSuDetailActivity.class, open).setup().get();
        // The detail fills in from its own request, so its state text is awaited before the
        // handling note is read.
        await(() -> "待评价".contentEquals(((TextView) detail.findViewById(R.id.tv_state)).getText()));
        assertEquals("已联系电梯维保检修", ((TextView) detail.findViewById(R.id.tv_do_result)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pingjia).getVisibility());

        detail.findViewById(R.id.tv_pingjia).performClick();
        Intent evaluateIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity evaluate = Robolectric.buildActivity(TousuEvaluateActivity.class, evaluateIntent).setup().get();
        ViewGroup stars = evaluate.findViewById(R.id.view_stars);
        // Child index 3 is the fourth star, and the backend later stores it as an evaluation of 4.
        stars.getChildAt(3).performClick();
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("处理及时");
        evaluate.findViewById(R.id.bt_confirm).performClick();
        await(evaluate::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        // 101 is the code the evaluate screen finishes with on success; the same code is then
        // replayed into the detail and into history.
        assertEquals(101, shadowOf(evaluate).getResultCode());
        PersonalApi.Complaint saved = backend.data(PersonalApi.Store.class).complaints.stream()
                .filter(x -> x.id.equals(handled)).findFirst().get();
        assertEquals(Integer.valueOf(4), saved.evaluation);
        assertEquals("处理及时", saved.evaluationContent);

        // Replaying 101 makes the detail reload: its state turns to 已评价, the evaluate button is
        // hidden, and the detail sets 101 as its own result.
        shadowOf(detail).receiveResult(evaluateIntent, 101, null);
        await(() -> "已评价".contentEquals(((TextView) detail.findViewById(R.id.tv_state)).getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pingjia).getVisibility());
        assertEquals(101, shadowOf(detail).getResultCode());
        shadowOf(history).receiveResult(open, 101, null);
        // The history row changes only after its own reload, so the new status is awaited rather
        // than asserted at once.
        await(() -> row(list, "电梯噪音太大") != null && find(row(list, "电梯噪音太大"), "已评价") != null);
    }

    @Test
    public void aPendingComplaintCannotBeEvaluated() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13500000102");
        f.enter(user, c);
        String pending = complain(user, c, "垃圾没有及时清运");
        // The evaluate screen is opened directly with only the complaint id, so the refusal below
        // comes from the submit itself.
        Intent intent = new Intent().putExtra("id", pending);
        Activity evaluate = Robolectric.buildActivity(TousuEvaluateActivity.class, intent).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("好");
        evaluate.findViewById(R.id.bt_confirm).performClick();
        await(() -> "投诉尚未处理，不能评价".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the evaluate screen open.
        assertFalse(evaluate.isFinishing());
    }

    @Test
    public void aComplaintIsSentWithAPhotoAndAnonymously() throws Exception {
        PersonalFixture.freshOss();
        // The OSS fixture is reset first and the OSS manager initialised after it, before the
        // upload that the last assertion reads back from the OSS store.
        BaseApplication.getInstance().initOssManager();
        TokenBean user = new ServicesFixture(backend).resident("13500000103", "孙七", f.community(0), 3);
        ComplainActivity complain = ServicesFixture.service("投诉报事");
        complain.findViewById(R.id.rl_title_right).performClick();
        // Submitting with no content is refused at once with a toast.
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_content)).setText("晚上广场舞声音太大");
        // The counter shows typed characters over the 200 limit, and the nine characters of this
        // text give 9/200.
        assertEquals("9/200", ((TextView) complain.findViewById(R.id.number_prompt)).getText().toString());

        shadowOf(complain).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GridView photos = complain.findViewById(R.id.gv_pic);
        // Tapping the first grid cell opens the picture picker; idling the looper lets the tap's
        // queued work run before the picker's static listener is called below.
        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        File photo = File.createTempFile("noise", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, 7});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        // Calling the listener with one LocalMedia takes the place of the user picking that file,
        // and the grid count then becomes 2.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        assertEquals(2, photos.getAdapter().getCount());
        // This switch turns on anonymity, so the stored complaint carries the anonymous flag and
        // 匿名 as its user name.
        complain.findViewById(R.id.bnt_switch).performClick();

        // Waits longer than 500 ms before the second tap on the same title button.
        Thread.sleep(600);
        complain.findViewById(R.id.rl_title_right).performClick();
        await(complain::isFinishing);
        assertEquals("投诉提交成功，感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
        PersonalApi.Complaint sent = backend.data(PersonalApi.Store.class).complaints.stream()
                .filter(x -> x.userId.equals(user.getId())).findFirst().get();
        assertEquals("晚上广场舞声音太大", sent.content);
        assertTrue(sent.anonymity);
        assertEquals("匿名", sent.userName);
        // The first photo key of the stored complaint must hold exactly the bytes of the picked
        // file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.data(OssApi.Store.class).objects.get(sent.photos.get(0)));
    }

    /** A complaint sent the way the complaint screen sends it; returns its id. */
    private static String complain(TokenBean user, Communities.Community c, String content) throws Exception {
        // Posts straight to the add endpoint with anonymity false and returns the new id from the
        // data field; the content goes into the JSON unchanged.
        return f.post("/v1/property/complain/add", "{\"content\":\"" + content + "\",\"communityId\":\"" + c.id
                + "\",\"anonymity\":false}", user.getId()).get("data").getAsString();
    }

    private static View row(RecyclerView list, String text) {
        // Lays the list out so its children match the adapter, then returns the first child that
        // contains the text, or null.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}
