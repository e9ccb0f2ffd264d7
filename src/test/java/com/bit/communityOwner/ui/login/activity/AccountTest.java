package com.bit.communityOwner.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The account screens against the backend stand-in, driven the way a user would: type, tap, read.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
        backend.addUser("13800000007", "old123");
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(screen, R.id.et_phone, "13800000007");
        requestSmsCode(screen);

        type(screen, R.id.et_code, backend.lastSmsCode("13800000007"));
        type(screen, R.id.et_pwd, "new456");
        tap(screen, R.id.tv_change_psw);
        await(screen::isFinishing);

        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13800000007", shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }

    /** Taps 获取验证码, answers the captcha wrongly then rightly; the popup closes and the count starts. */
    private static void requestSmsCode(Activity screen) throws Exception {
        tap(screen, R.id.btn_code);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        await(() -> backend.lastCaptchaText() != null);
        View content = popup.findViewById(R.id.code_input).getRootView();

        ((EditText) content.findViewById(R.id.code_input)).setText("x");
        content.findViewById(R.id.confirm_button).performClick();
        await(() -> content.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertTrue(popup.isShowing());

        ((EditText) content.findViewById(R.id.code_input)).setText(backend.lastCaptchaText());
        content.findViewById(R.id.confirm_button).performClick();
        await(() -> !popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        String count = ((TextView) screen.findViewById(R.id.btn_code)).getText().toString();
        assertTrue(count, count.startsWith("验证码("));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
