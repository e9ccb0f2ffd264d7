/*
 * Drives the visit-permission screens against a backend started once for the class, using
 * ServicesFixture to seed communities and residents and its static helpers to open services,
 * follow started screens, read toasts and wait. One test walks the owner's side from the service
 * entry through card creation to the detail page, saves and shares its QR image, and finds the
 * card in the card list. The other seeds a card and a visitor application straight through the
 * backend's HTTP routes, then approves the application from the visitor screen and checks the
 * record list. Each test signs in a resident with its own phone number, so data left by one test
 * doesn't meet the other.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.main.ServicesFixture.confirm;
import static com.bit.communityOwner.ui.main.ServicesFixture.next;
import static com.bit.communityOwner.ui.main.ServicesFixture.service;
import static com.bit.communityOwner.ui.main.ServicesFixture.shows;
import static com.bit.communityOwner.ui.main.ServicesFixture.tap;
import static com.bit.communityOwner.ui.main.ServicesFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.ServicesFixture;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.Backend;
import backend.Communities;

/**
 * 拜访权限: the owner makes a visit card for a visitor's phone, the visitor applies on the card's
 * page, and the owner approves the application from the badge on the visitor screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitTest {
    private static Backend backend;
    private static ServicesFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // The server property is set before any screen is built, so the app's requests go to this
        // backend; stopBackend clears it again.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new ServicesFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aVisitCardIsMadeForAPhoneAndShowsItsQrCode() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13700000001", "王五", c, 0);
        VisitFirstActivity first = service("拜访权限");
        first.findViewById(R.id.tv_create).performClick();
        CreateLicenseActivity create = next(first);
        // the only approved room is taken
        shows(create, f.room(c, 0).location);
        EditText phone = create.findViewById(R.id.et_create_value);
        // A five-digit number is refused with a toast and the screen stays open, so the same field
        // is reused below for a valid eleven-digit number.
        phone.setText("12345");
        create.findViewById(R.id.btn_commit).performClick();
        toast("请输入正确的手机号");

        phone.setText("13912345678");
        create.findViewById(R.id.btn_commit).performClick();
        // The detail screen is started only once creation completes, so the test waits for the
        // create screen to finish before it reads the next started screen.
        await(() -> create.isFinishing());
        VisitDetailActivity detail = next(create);
        // The detail page shows the visitor phone masked, with the first three and last four
        // digits kept, followed by a line break.
        shows(detail, "139**5678\n");
        ImageView code = detail.findViewById(R.id.iv_code);
        // The QR image arrives asynchronously, and until it does the view holds no BitmapDrawable.
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The validity time is shown as a range with " - " between its two ends.
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().contains(" - "));
        detail.findViewById(R.id.btn_commit).performClick();
        toast("二维码已保存到手机相册");
        detail.findViewById(R.id.rl_title_right).performClick();       // 分享
        // Sharing starts its screen only after a delay, so two seconds of looper time run before
        // the started intent is read; that intent is a chooser whose EXTRA_INTENT holds the share
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());                   // a file address may not leave the app
        // Opening the shared uri through the content resolver and decoding it proves a readable
        // image sits behind it.
        assertNotNull(BitmapFactory.decodeStream(detail.getContentResolver().openInputStream(picture)));

        VisitCardListActivity cards = Robolectric.buildActivity(VisitCardListActivity.class).setup().get();
        assertNotNull(shows(cards, f.room(c, 0).location));
    }

    @Test
    public void theOwnerApprovesAVisitorsApplication() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean owner = f.resident("13700000002", "赵六", c, 1);
        // The card is made directly through the backend with the owner's id, valid from now for
        // three days (86,400,000 ms a day) for one visitor phone.
        JsonObject card = f.post("/v1/visit/approvor/card/add", "{\"roomId\":\"" + f.room(c, 1).id + "\",\"startDate\":"
                + System.currentTimeMillis() + ",\"endDate\":" + (System.currentTimeMillis() + 86_400_000L * 3)
                + ",\"visitPhones\":[\"13812345678\"]}", owner.getId()).getAsJsonObject("data");
        // the visitor, on the card's page
        JsonObject applied = f.post("/v1/sys/wechat/visit/apply", "{\"cardId\":\"" + card.get("id").getAsString()
                + "\",\"visitName\":\"孙七\",\"visitPhone\":\"13812345678\",\"visitReason\":\"送快递\",\"visitDate\":"
                + (System.currentTimeMillis() + 86_400_000L * 2) + "}", null);
        assertEquals(0, applied.get("errorCode").getAsInt());

        VisitFirstActivity first = service("拜访权限");
        TextView badge = first.findViewById(R.id.tv_apply_number);
        // The badge is filled after the screen opens, so the test waits for it to become visible;
        // it counts the single pending application.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        first.findViewById(R.id.rl_visit_apply).performClick();
        VisitActivity apply = next(first);
        shows(apply, "孙七");
        shows(apply, "剩余1天");
        tap(apply.getWindow().getDecorView(), "通过");
        confirm();
        toast("已通过");
        // Once its only application has been handled, the application list is expected to hide.
        await(() -> apply.findViewById(R.id.recleView).getVisibility() == View.GONE);

        first.findViewById(R.id.rl_visit_record).performClick();
        VisitActivity records = next(first);
        shows(records, "审批通过");
        // An approved record keeps its status text but no longer shows its option row.
        assertFalse(records.findViewById(R.id.ll_apply_option).isShown());
    }
}
