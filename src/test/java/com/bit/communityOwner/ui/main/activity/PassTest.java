/*
 * Covers visitor passes and release passes under Robolectric, against one backend shared by the
 * class and reached through the app's server property. The visitor-pass test makes the backend
 * delay issuing the key, so the detail screen first shows its waiting state and, when reopened, a
 * QR code, which decode reads back with ZXing and compares with the key stored on the backend. The
 * limit test fills a room with passes through the fixture's direct POSTs before the screen tries
 * to add one more. The release-pass test checks the QR text, the 12-hour validity and the list and
 * history screens around a guard's release.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.main.ServicesFixture.next;
import static com.bit.communityOwner.ui.main.ServicesFixture.shows;
import static com.bit.communityOwner.ui.main.ServicesFixture.tap;
import static com.bit.communityOwner.ui.main.ServicesFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.ServicesFixture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.Communities;
import backend.VisitApi;

/**
 * 访客通行 (temporary visitor pass): applied for a room and a duration, shown as a QR code once the
 * devices hold it; and 放行条 (release pass).
 */
@RunWith(RobolectricTestRunner.class)
public class PassTest {
    private static Backend backend;
    private static ServicesFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new ServicesFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aVisitorPassShowsItsKeyAsAQrCodeOnceIssued() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13710000001", "吴一", c, 0);
        // The backend holds the key back for 300 ms, so the detail first shows the waiting gif and
        // no QR code; the 400 ms sleep below outlasts that delay.
        backend.data(VisitApi.Visits.class).issueDelayMs = 300;

        // the phone key is not in the elevators yet: the open tab offers the visitor pass instead
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentTabHost tabs = main.get().findViewById(android.R.id.tabhost);
        // Tab 2 offers the pass only once the fixture reports the community as permitted, so the
        // test waits for that before tapping.
        await(() -> ServicesFixture.permitted(c));
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        await(() -> main.get().findViewById(R.id.ll_device_write) != null
                && main.get().findViewById(R.id.ll_device_write).getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.rl_try).performClick();
        // The intent that the main screen's try button started is taken from the fixture and built
        // by hand, since Robolectric does not launch it.
        TemporaryPassListActivity list = Robolectric.buildActivity(TemporaryPassListActivity.class,
                CommunityFixture.started(TemporaryPassListActivity.class)).setup().get();
        list.findViewById(R.id.tv_add_fktx).performClick();
        TemporaryPassActivity apply = next(list);
        shows(apply, f.room(c, 0).location);
        // Four hours is sent as a processTime of 4 × 3600 = 14400 seconds, which is checked
        // against the stored pass below.
        apply.findViewById(R.id.four_hours).performClick();
        apply.findViewById(R.id.rl_title_right).performClick();
        TemporaryPassDetailActivity detail = next(apply);
        // just applied: the devices do not hold the key yet
        await(() -> detail.findViewById(R.id.iv_gif).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.iv_qr_code).getVisibility() == View.GONE);
        Thread.sleep(400);

        // The main screen is torn down and the list is rebuilt from scratch, so the pass is loaded
        // fresh from the backend after issuing.
        main.pause().stop().destroy();
        TemporaryPassListActivity again = Robolectric.buildActivity(TemporaryPassListActivity.class).setup().get();
        tap(again.findViewById(R.id.lv_history), "访客通行");
        TemporaryPassDetailActivity issued = next(again);
        ImageView qr = issued.findViewById(R.id.iv_qr_code);
        await(() -> qr.getVisibility() == View.VISIBLE && qr.getDrawable() instanceof BitmapDrawable);
        shows(issued, f.room(c, 0).location);

        VisitApi.Pass pass = backend.data(VisitApi.Visits.class).passes.get(0);
        assertEquals(4 * 3600, pass.processTime);
        int sum = 0x0D;
        // Adds each two-digit hex pair of keyNo to the start value 0x0D; for a keyNo of "0102" the
        // sum is 0x0D + 0x01 + 0x02 = 0x10. An odd-length keyNo would make substring throw.
        for (int i = 0; i < pass.keyNo.length(); i += 2) sum += Integer.parseInt(pass.keyNo.substring(i, i + 2), 16);
        // The QR text is a fixed prefix, the key, the low byte of the sum as two upper-case hex
        // digits (0x10 gives "10") and a fixed suffix.
        assertEquals("4B540D" + pass.keyNo + String.format("%02X", sum & 0xFF) + "FE", decode(qr));
    }

    @Test
    public void aRoomWithThreeLivePassesGetsNoMore() throws Exception {
        Communities.Community c = f.community(1);
        TokenBean user = f.resident("13710000002", "郑二", c, 0);
        // Applies for the room the maximum number of times straight through the API, with one-hour
        // passes, so the screen's application is one over the limit.
        for (int i = 0; i < VisitApi.MAX_PASSES_PER_ROOM; i++) {
            f.post("/v1/user/card/QRCode-apply", "{\"usersTime\":\"0\",\"processTime\":3600,\"rooms\":[\""
                    + f.room(c, 0).id + "\"]}", user.getId());
        }
        TemporaryPassActivity apply = Robolectric.buildActivity(TemporaryPassActivity.class).setup().get();
        shows(apply, f.room(c, 0).location);
        apply.findViewById(R.id.rl_title_right).performClick();
        TemporaryPassDetailActivity detail = next(apply);
        // The over-limit answer comes as a dialog naming the limit; confirming it closes the
        // detail screen.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已达3张"));
        ServicesFixture.confirm();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReleasePassIsAppliedForThenUsedAtTheGate() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13710000003", "王三", c, 2);
        AccessListActivity list = Robolectric.buildActivity(AccessListActivity.class).setup().get();
        // A resident new to this test has no release passes, so the list shows its empty layout.
        await(() -> list.findViewById(R.id.my_empty_layout).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.add_fxt).performClick();
        AccessActivity apply = next(list);
        apply.findViewById(R.id.rl_title_right).performClick();
        // Submitting without a reason is refused with a toast and opens nothing.
        toast("请输入放行理由");
        apply.findViewById(R.id.twelve_hours).performClick();
        ((EditText) apply.findViewById(R.id.et_input)).setText("搬家具出小区");
        // the title button takes one tap in half a second
        Thread.sleep(600);
        apply.findViewById(R.id.rl_title_right).performClick();
        ViaRecordDetailActivity detail = next(apply);
        ImageView code = detail.findViewById(R.id.iv_code);
        VisitApi.ReleasePass pass = backend.data(VisitApi.Visits.class).releasePasses.get(0);
        // The QR carries a URL ending in the stored release pass's id.
        assertEquals("http://passcode.example?v=1&client=1000&auth=no&biz=2&id=" + pass.id, decode(code));
        // Twelve hours is 43,200,000 ms between begin and end, allowed to differ by one minute.
        assertEquals(12 * 3600_000L, pass.endAt - pass.beginAt, 60_000);
        assertEquals("搬家具出小区", pass.remark);
        shows(detail, c.name + "放行条");

        // back on the list (result 100 reloads it), then the guard scans it
        shadowOf(list).receiveResult(new android.content.Intent(list, AccessActivity.class), 100, null);
        // The list row shows both ends of the validity window, each formatted by
        // TimeUtils.stampToMonthDayWithHm.
        shows(list, "有效期" + com.bit.lib.util.TimeUtils.stampToMonthDayWithHm(pass.beginAt) + "至"
                + com.bit.lib.util.TimeUtils.stampToMonthDayWithHm(pass.endAt));
        // Marking the pass released on the backend moves it into the history screen opened next.
        VisitApi.release(backend, pass.id);
        list.findViewById(R.id.rl_title_right).performClick();
        AccessListHistoryActivity history = next(list);
        shows(history, c.name + "放行条");
    }

    /**
     * Not private, so other tests in this package can use it; it copies the ImageView's bitmap
     * pixels into an ARGB array, binarizes them and decodes the QR code, and throws if no code is
     * found.
     */
    static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
