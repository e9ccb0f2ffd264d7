/*
 * Drives the account screens end to end under Robolectric against an in-process HTTP backend,
 * acting as a user would: typing into fields, tapping views, answering popups, then reading
 * toasts, started intents, stored preferences and the session kept in BaseApplication. One backend
 * is started for the whole class and its URL is handed to the app through a system property. Every
 * test begins from a cleared preference cache and click timer, so it behaves like a new process
 * start. The private helpers at the end carry each step: tap and type act on a screen, await polls
 * while the main looper advances, and post and signIn talk to the server directly without the UI.
 */
package com.bit.communityOwner.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.AddCommunityActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.main.activity.UnregisterFinishActivity;
import com.bit.communityOwner.ui.personal.setting.activity.SettingActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.Backend;
import backend.Communities;

/**
 * The account screens against the backend stand-in, driven the way a user would: type, tap, read.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Class name the tests compare started intents against whenever a flow should end on the login
     * screen.
     */
    private static final String LOGIN = LoginActivity.class.getName();
    /**
     * Shared by all tests; users, SMS codes and captcha texts are read back from it so a test can
     * type what a real user would have received.
     */
    private static Backend backend;

    /**
     * Runs once before any test, so every test sees the same server and accounts added by earlier
     * tests stay registered; each test therefore uses its own phone number.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // The environment test later checks that getBaseUrl equals backend.url(), which is how the
        // app's requests reach this server.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    /** Each test is a fresh start of the app: what the process kept from an earlier test is gone. */
    @Before
    public void freshProcess() {
        // Clears the static map of SPUtils instances, so no preferences object held from an
        // earlier test is reused in this one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "instances").clear();
        // Resets the click timer kept by AppUtil; without this, a test's first tap could land
        // within one second of the previous test's last tap and be ignored.
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
    }

    /**
     * Runs once after all tests.
     */
    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Removes the property so later test classes in the same JVM do not inherit this server's
        // URL.
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    /**
     * Full reset: the screen is opened from the login link, and the SMS code typed in is the one
     * the backend issued for that phone.
     */
    @Test
    public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
        backend.addUser("13800000007", "old123");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_pwd);
        Activity screen = open(shadowOf(login).getNextStartedActivity());
        type(screen, R.id.et_phone, "13800000007");
        requestSmsCode(screen);

        type(screen, R.id.et_code, backend.lastSmsCode("13800000007"));
        type(screen, R.id.et_pwd, "new456");
        tap(screen, R.id.tv_change_psw);
        // The reset goes to the server and finishes the screen asynchronously, so the test polls
        // instead of asserting right after the tap.
        await(screen::isFinishing);

        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        // The screen returns RESULT_OK with the phone as an extra, so the caller can prefill it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13800000007", shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }

    /**
     * No stored flags exist on a first start, so the splash shows the agreement popup; the right
     * button accepts it.
     */
    @Test
    public void firstStartAsksForTheAgreementThenShowsTheGuide() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView tips = popup.findViewById(R.id.tv_tips);
        assertTrue(tips.getText().toString().contains("《用户协议》、《隐私政策》"));
        popup.findViewById(R.id.btn_dia_right).performClick();
        // Moves the paused main looper one second ahead so delayed navigation posted by the splash
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(popup.isShowing());
        assertEquals(WelcomeGuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The left button refuses: the splash finishes, and two seconds of looper time pass without
     * any screen being started.
     */
    @Test
    public void refusingTheAgreementCloses() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dia_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Both flags a previous start would have stored are set, so no popup appears; with no saved
     * session, one second later the splash moves on to login.
     */
    @Test
    public void aLaterStartWithoutASessionGoesToLogin() {
        SPUtils.getInstance("WelcomeGuideActivity").put("WelcomeGuideActivity", true);
        SPUtils.getInstance("SPNAME_LOGIN").put("isAgreeService", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(LOGIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The popup text carries clickable spans; the second one is expected to open the privacy page
     * in the web screen.
     */
    @Test
    public void theAgreementLinksOpenTheH5Pages() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[1].onClick(tips);

        // Read from the application's shadow, which records starts from any context, since the
        // span is clicked through a dialog view rather than an activity.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopServiceWebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is built on backend.url(), so the H5 base follows the configured server.
        assertEquals(backend.url() + "/h5/about/privacy.html", web.getStringExtra("url"));
        assertEquals("隐私政策", web.getStringExtra("title"));
    }

    /**
     * Jumping to page index 3 and idling lets the page listener update the dots: the dot for that
     * page becomes enabled and the first is disabled.
     */
    @Test
    public void theGuideFollowsTheSwipesAndEndsAtLogin() {
        Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        LinearLayout dots = guide.findViewById(R.id.ll);
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(3).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        guide.findViewById(R.id.btn_login).performClick();
        assertEquals(LOGIN, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide stores the flag the splash checks, so the guide is not shown again.
        assertTrue(SPUtils.getInstance("WelcomeGuideActivity").getBoolean("WelcomeGuideActivity", false));
    }

    /**
     * The sign-in reply carries the attach JSON, whose loginCommunity id the app uses to restore
     * the community; the guide flag is set so the closing splash check can skip the guide.
     */
    @Test
    public void passwordLoginEntersTheStoredCommunityAndTheNextStartGoesStraightToMain() throws Exception {
        backend.addUser("13800000014", "abc123");
        // The community the user entered last time; the server hands it back at sign-in.
        Communities.Community home = backend.data(Communities.class).communities.get(0);
        backend.data(Accounts.class).byPhone("13800000014").attach = "{\"loginCommunity\":\"" + home.id + "\"}";
        SPUtils.getInstance("WelcomeGuideActivity").put("WelcomeGuideActivity", true);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Four attempts in order: an eleven-digit number starting 12 fails the phone check, and
        // only this first tap meets the agreement popup.
        type(login, R.id.et_phone, "12800000014");
        type(login, R.id.et_pwd, "abc12");
        tap(login, R.id.tv_login);
        agree();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13800000014");
        // The toast is read right after the tap with no wait, so a five-character password is
        // rejected on the device without a request.
        later();
        tap(login, R.id.tv_login);
        assertEquals("账号或密码错误，登录失败", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd, "abc124");
        later();
        tap(login, R.id.tv_login);
        // A well-formed but wrong password reaches the server, so the test waits for the server's
        // toast to appear.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd, "abc123");
        later();
        tap(login, R.id.tv_login);
        // The right password finishes login and opens MainActivity; the restored community id and
        // the stored login phone are then checked.
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.id, BaseApplication.getCommunity().getId());
        assertEquals("13800000014", SPUtils.getInstance("SPNAME_LOGIN").getString("login_phone"));

        // A new splash with the saved session goes straight to MainActivity, skipping login.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Switching to code login shows the code field; the captcha must be solved before the server
     * sends an SMS code, and the dialog closing marks that step as done.
     */
    @Test
    public void smsCodeLoginWithoutACommunityGoesToFindOne() throws Exception {
        backend.addUser("13800000015", "abc123");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.ll_login_code);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code_input).getVisibility());
        type(login, R.id.et_phone, "13800000015");
        tap(login, R.id.btn_code);
        answerCaptcha(true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.et_code, backend.lastSmsCode("13800000015"));
        tap(login, R.id.tv_login);
        agree();
        // The wait covers both the saved token and the next start, which may arrive in separate
        // steps; with no community attached, the user is sent to pick one, with from set to login.
        await(() -> BaseApplication.getTokenBean() != null && shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AddCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
    }

    /**
     * The first account restores its community through attach; the second signs in by SMS code
     * afterwards in the same process.
     */
    @Test
    public void aSecondAccountSigningInBySmsCodeGetsNoneOfTheFirstAccountsCommunity() throws Exception {
        backend.addUser("13800000017", "abc123");
        backend.addUser("13800000018", "abc123");
        Communities.Community home = backend.data(Communities.class).communities.get(0);
        backend.data(Accounts.class).byPhone("13800000017").attach = "{\"loginCommunity\":\"" + home.id + "\"}";
        Activity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(first, R.id.et_phone, "13800000017");
        type(first, R.id.et_pwd, "abc123");
        tap(first, R.id.tv_login);
        agree();
        await(first::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.id, BaseApplication.getCommunity().getId());

        Activity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(second, R.id.ll_login_code);
        type(second, R.id.et_phone, "13800000018");
        tap(second, R.id.btn_code);
        answerCaptcha(true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(second, R.id.et_code, backend.lastSmsCode("13800000018"));
        // The click timer in AppUtil is shared by all screens, so this pause keeps the second
        // login tap from falling within one second of the first.
        later();
        tap(second, R.id.tv_login);
        agree();
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(AddCommunityActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The community left by the first account must be cleared, so the second account is sent
        // to AddCommunityActivity with no community set.
        assertNull(BaseApplication.getCommunity());
    }

    /**
     * Registration needs a captcha-gated SMS code; a four-character password is rejected with the
     * length toast before any account is made.
     */
    @Test
    public void registeringSignsInAndOffersToCertifyAHouse() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.ll_register);
        Activity register = open(shadowOf(login).getNextStartedActivity());
        type(register, R.id.et_phone, "13800000016");
        tap(register, R.id.btn_code);
        answerCaptcha(true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(register, R.id.et_code, backend.lastSmsCode("13800000016"));
        type(register, R.id.et_pwd, "abc1");
        tap(register, R.id.tv_register);
        agree();
        assertEquals("密码长度为6~16位", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_pwd, "abc123");
        tap(register, R.id.tv_register);
        // A valid registration signs the user in, shown by the token phone, and opens a success
        // screen whose button leads to community selection with a flag for picking a home.
        await(register::isFinishing);
        assertEquals("13800000016", BaseApplication.getTokenBean().getPhone());
        Activity success = open(shadowOf(register).getNextStartedActivity());
        tap(success, R.id.goHousing);
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(AddCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("registerSuccess", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("register_select_home", false));
    }

    /**
     * With debugMode on, the login screen shows the environment switch; choosing the first item
     * selects the test environment, whose base URL is this backend.
     */
    @Test
    public void theDebugBuildSwitchesTheServerEnvironment() {
        BaseApplication.debugMode = true;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView env = login.findViewById(R.id.tv_change_environment);
        assertEquals(View.VISIBLE, env.getVisibility());
        assertEquals("正式环境", env.getText().toString());

        tap(login, R.id.tv_change_environment);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(0);
        // Runs the list click handler, which updates the label and the static environment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("测试环境", env.getText().toString());
        assertEquals(BaseApplication.ENVIRONMENT_TEST, BaseApplication.environment);
        assertEquals(backend.url(), BaseApplication.getBaseUrl());
    }

    /** A user's next try comes a little later (the login button ignores taps closer than 1 s). */
    private static void later() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Accepts the agreement popup the app shows before the first request. */
    private static void agree() {
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_dia_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ten-digit phone is refused on the device and no captcha dialog opens; a made-up code with
     * a valid phone is refused by the server, and the screen stays open.
     */
    @Test
    public void aBadPhoneOrAWrongSmsCodeKeepsTheResetScreenOpen() throws Exception {
        backend.addUser("13800000011", "old123");
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(screen, R.id.et_phone, "1380000001");
        tap(screen, R.id.btn_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, R.id.et_phone, "13800000011");
        type(screen, R.id.et_code, "000000");
        type(screen, R.id.et_pwd, "new456");
        tap(screen, R.id.tv_change_psw);
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Equal old and new passwords are refused on the device; a wrong old password is refused by
     * the server and leaves the session in place.
     */
    @Test
    public void changingThePasswordSignsOutToLogin() throws Exception {
        signIn("13800000008", "abc123");
        Activity screen = openFromSettings(R.id.rl_changepwd);
        type(screen, R.id.et_pwd, "abc123");
        type(screen, R.id.et_new_pwd, "abc123");
        tap(screen, R.id.tv_change_psw);
        assertEquals("新密码与旧密码不能一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_pwd, "wrong1");
        type(screen, R.id.et_new_pwd, "xyz789");
        tap(screen, R.id.tv_change_psw);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(BaseApplication.getTokenBean());

        type(screen, R.id.et_pwd, "abc123");
        tap(screen, R.id.tv_change_psw);
        // Success clears the session and opens login; a direct sign-in with the new password
        // returning code 0 proves the server changed it.
        await(() -> BaseApplication.getTokenBean() == null);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN, nextScreen());
        assertEquals(0, signInCode("13800000008", "xyz789"));
    }

    /**
     * The captcha and SMS code are for the new number; after the change, signing in with that
     * number and the old password returns code 0.
     */
    @Test
    public void changingThePhoneSignsOutToLogin() throws Exception {
        signIn("13800000009", "abc123");
        Activity screen = openFromSettings(R.id.rl_change_phone);
        type(screen, R.id.et_phone, "13800000010");
        tap(screen, R.id.btn_code);
        answerCaptcha(true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(screen, R.id.et_code, backend.lastSmsCode("13800000010"));
        type(screen, R.id.et_pwd, "abc123");
        tap(screen, R.id.tv_change_phone);
        await(() -> BaseApplication.getTokenBean() == null);
        assertEquals("修改手机号码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN, nextScreen());
        assertEquals(0, signInCode("13800000010", "abc123"));
    }

    /**
     * Logout goes through a confirmation dialog; pressing its positive button clears the session
     * and opens login.
     */
    @Test
    public void loggingOutAsksFirstThenOpensLogin() throws Exception {
        signIn("13800000012", "abc123");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.btn_out);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(BaseApplication.getTokenBean());
        assertEquals(LOGIN, nextScreen());
    }

    /**
     * After confirmation the account is deleted on the server, which then answers a sign-in for
     * that phone with the error code asserted here; the finish screen's button ends on login with
     * no session.
     */
    @Test
    public void deletingTheAccountRemovesItOnTheServer() throws Exception {
        signIn("13800000013", "abc123");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.rl_unregister);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("注销账号", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);

        Intent finishIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnregisterFinishActivity.class.getName(), finishIntent.getComponent().getClassName());
        assertEquals(3010004, signInCode("13800000013", "abc123"));
        Activity done = open(finishIntent);
        tap(done, R.id.tv_button_finish);
        assertNull(BaseApplication.getTokenBean());
        assertEquals(LOGIN, nextScreen());
    }

    /** Opens Settings and taps one of its rows; returns the screen the row opens. */
    private static Activity openFromSettings(int row) throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, row);
        return open(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Loads the class named in the intent and builds it with that same intent, so extras such as
     * from and url reach the new screen; a null intent throws here.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps 获取验证码, answers the captcha wrongly then rightly; the popup closes and the count starts. */
    private static void requestSmsCode(Activity screen) throws Exception {
        tap(screen, R.id.btn_code);
        View popup = answerCaptcha(false);
        await(() -> popup.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerCaptcha(true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        String count = ((TextView) screen.findViewById(R.id.btn_code)).getText().toString();
        assertTrue(count, count.startsWith("验证码("));
    }

    /** Waits for the captcha image, as a user reads it, then types its text (or a wrong one) and confirms. */
    private static View answerCaptcha(boolean right) throws Exception {
        // Always answers the most recently shown dialog, so it must follow the tap that opened the
        // captcha.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View popup = dialog.findViewById(R.id.code_input).getRootView();
        ImageView image = popup.findViewById(R.id.captcha_image);
        // The image loads from the server in the background; typing before it arrives would use a
        // stale captcha text.
        await(() -> image.getDrawable() != null);
        ((EditText) popup.findViewById(R.id.code_input)).setText(right ? backend.lastCaptchaText() : "x");
        // Returns the popup root so the caller can inspect its error text after the dialog reacts.
        popup.findViewById(R.id.confirm_button).performClick();
        return popup;
    }

    /** Signs in on the server as the login screen would and keeps the session in the app. */
    private static void signIn(String phone, String pwd) throws Exception {
        backend.addUser(phone, pwd);
        JsonObject reply = post("/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"" + pwd + "\"}");
        BaseApplication.saveTokenBean(new Gson().fromJson(reply.get("data"), TokenBean.class));
    }

    /**
     * Returns the server's errorCode for a sign-in; the tests expect 0 for a working account.
     */
    private static int signInCode(String phone, String pwd) throws Exception {
        return post("/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"" + pwd + "\"}").get("errorCode").getAsInt();
    }

    /**
     * Sends one JSON POST and parses the whole reply body; getInputStream throws on an HTTP error
     * status, so failures must come back in the body with a success status.
     */
    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /**
     * Takes and removes the next started activity recorded anywhere in the app, returning null
     * when nothing was started.
     */
    private static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs work the click posted to the paused main looper, such as toasts
     * and starts.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 10 s without failing; on timeout it simply returns and the assertion that
     * follows reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            // Each round moves the looper 20 ms forward and sleeps 30 ms for background threads,
            // so a one-second delayed post runs after about 50 rounds, near 1.5 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        // A final idle runs whatever the last poll made ready.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
