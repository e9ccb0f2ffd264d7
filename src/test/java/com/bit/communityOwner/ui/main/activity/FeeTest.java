/*
 * Drives the property-fee screens under Robolectric against one backend shared by all tests in the
 * class, whose URL is put in the app's server property before any screen is built and cleared
 * after the last test. Each test seeds a community, a resident and bills through the fixture and
 * FeeApi, opens the 物业缴费 service, and then walks the screens by tapping rows and picking up the
 * next started activity. Each test uses its own phone number and room index, so bills issued in
 * one test do not show up in another test's lists. In the payment test the bill is marked paid on
 * the backend only between two confirmations, so the app's re-check first finds it unpaid and then
 * paid.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.main.ServicesFixture.confirm;
import static com.bit.communityOwner.ui.main.ServicesFixture.next;
import static com.bit.communityOwner.ui.main.ServicesFixture.service;
import static com.bit.communityOwner.ui.main.ServicesFixture.shows;
import static com.bit.communityOwner.ui.main.ServicesFixture.tap;
import static com.bit.communityOwner.ui.main.ServicesFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.main.ServicesFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import backend.Backend;
import backend.Communities;
import backend.FeeApi;

/**
 * 物业缴费: the unpaid bills, a bill's charges, paying one (the pay side never pays by itself: the
 * bill stays unpaid until the test marks it paid) and the paid history.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {
    /** WeChat's signing certificate, as the served WeChat SDK checks it before it pays. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /**
     * Started once in startBackend and shared by every test; tests tell their data apart by
     * resident and room, not by separate backends.
     */
    private static Backend backend;
    private static ServicesFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any activity is built so the app's requests go to this backend; backend.url()
        // is also the prefix the pay-page URLs are checked against.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new ServicesFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared so that test classes run later in the same JVM do not pick up a stopped
        // backend's address.
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theUnpaidBillsAndABillsCharges() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13720000001", "冯一", c, 0);
        // Amounts are in cents: 30000 + 5000 give a 35000 bill, shown as ¥350.00, and the next
        // bill's single 30000 charge is shown as ¥300.00.
        FeeApi.issue(backend, f.room(c, 0).id, "2024年5月物业费", "物业费", 30000, "公摊水电", 5000);
        FeeApi.issue(backend, f.room(c, 0).id, "2024年6月物业费", "物业费", 30000);

        PropertyFeeListActivity list = service("物业缴费");
        shows(list, "¥300.00");
        shows(list, "¥350.00");
        // Taps the list row carrying this title, which opens the detail for the two-charge bill.
        tap(list.findViewById(R.id.xrecy_history), "2024年5月物业费");
        PropertyFeeDetailActivity detail = next(list);
        shows(detail, "公摊水电");
        shows(detail, "¥50.00");
        // The total is the sum of the charges: ¥300.00 + ¥50.00 = ¥350.00.
        assertEquals("¥350.00", ((android.widget.TextView) detail.findViewById(R.id.tv_totle)).getText().toString());
        // An unpaid bill keeps tv_pay visible and ll_bottom gone; the paid-history test checks
        // that tv_pay is gone for a paid bill.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aBillIsPaidOnThePayPageAndCheckedAgainOnReturn() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13720000002", "陈二", c, 2);
        // The bill id is kept so that markPaid can settle exactly this bill later in the test.
        String bill = FeeApi.issue(backend, f.room(c, 2).id, "2024年5月物业费", "物业费", 35000);

        PropertyFeeListActivity list = service("物业缴费");
        // Tapping 缴费 in the row goes straight to the pay-way screen, skipping the detail.
        tap(list.findViewById(R.id.xrecy_history), "缴费");
        PayWayActivity pay = next(list);
        shows(pay, "5月");
        // The pay screen shows the same amount: 35000 cents is ¥350.00.
        shows(pay, "¥350.00");
        // The WeChat option appears only after the screen finishes loading, so the test waits for
        // it before clicking.
        await(() -> pay.findViewById(R.id.rb_wx).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.rb_wx).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // No WeChat package is installed yet, so the first pay click only shows this toast and
        // starts nothing.
        toast("请先安装微信");

        // With the shadow package installed, the same click now goes on to open the pay page.
        installWeChat();
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay page is started only after a backend round trip, so the test polls instead of
        // reading at once.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent started = shadowOf(pay).getNextStartedActivity();
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith(backend.url() + "/h5/pay?order="));
        // The page served at that URL still reads 待支付, because nothing has paid the order.
        assertTrue(read(url).contains("待支付"));

        // the pay page's link back to the app
        H5PayActivity h5 = Robolectric.buildActivity(H5PayActivity.class, started).setup().get();
        WebView web = h5.findViewById(R.id.webView);
        // Hands the return link to the page's WebViewClient as a WebView would on navigation,
        // which makes H5PayActivity finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://payment.example:80/pay-back"));
        assertTrue(h5.isFinishing());
        // Activities built separately in Robolectric do not pass results to each other, so the pay
        // page's result is delivered to PayWayActivity by hand.
        shadowOf(pay).receiveResult(started, shadowOf(h5).getResultCode(), shadowOf(h5).getResultIntent());

        // still unpaid: the app asks again
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // Answering the dialog makes the app check the order again; since the bill is still
        // unpaid, it shows a new dialog and stays open.
        confirm();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!pay.isFinishing());

        // Only now is the bill paid, so the next confirmation's check succeeds and the pay screen
        // finishes with result 101.
        FeeApi.markPaid(backend, bill);
        confirm();
        await(pay::isFinishing);
        assertEquals(101, shadowOf(pay).getResultCode());
        // Passing 101 back to the list makes it reload; with this room's only bill paid, the empty
        // view appears.
        shadowOf(list).receiveResult(new Intent(list, PayWayActivity.class), 101, null);
        await(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingAlipayOpensThePayPageOfTheOrder() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13720000004", "卫四", c, 3);
        FeeApi.issue(backend, f.room(c, 3).id, "2024年5月物业费", "物业费", 35000);

        PropertyFeeListActivity list = service("物业缴费");
        tap(list.findViewById(R.id.xrecy_history), "缴费");
        PayWayActivity pay = next(list);
        await(() -> pay.findViewById(R.id.rb_zfb).getVisibility() == View.VISIBLE);
        // Unlike WeChat, the Alipay option needs no installed package here: the click goes
        // straight to the pay page.
        pay.findViewById(R.id.rb_zfb).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertNotNull("no pay page opened", started);
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith(backend.url() + "/h5/pay?order="));
        assertTrue(read(url).contains("待支付"));
    }

    @Test
    public void thePaidBillsAndHowOneWasPaid() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13720000003", "褚三", c, 1);
        // The bill is issued and paid at once, so it shows only in the paid history and not in the
        // unpaid list.
        FeeApi.markPaid(backend, FeeApi.issue(backend, f.room(c, 1).id, "2024年4月物业费", "物业费", 30000));

        PropertyFeeListActivity list = service("物业缴费");
        // The title's right button opens the paid history.
        list.findViewById(R.id.rl_title_right).performClick();
        PropertyFeeHistoryActivity history = next(list);
        shows(history, "已缴费");
        // The history shows the amount without the ¥ sign: 30000 cents as 300.00.
        shows(history, "300.00");
        tap(history.findViewById(R.id.lv_history), "2024年4月物业费");
        PropertyFeeDetailActivity detail = next(history);
        shows(detail, "线上收费");
        shows(detail, "褚三");
        // A paid bill's detail hides the pay button and shows the channel and the payer instead.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pay).getVisibility());
    }

    /** The phone has WeChat, of a version that pays. */
    private static void installWeChat() {
        // Builds just enough of a package (name, signature, application meta-data) for the WeChat
        // SDK's installed-app check and puts it in the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The SDK compares the installed package's signature against WECHAT_CERT, so the signature
        // is built from that hex string.
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The SDK reads its version from this meta-data key; the value is passed as given.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String read(String url) throws Exception {
        // The \A delimiter makes next() return the whole body in one token; an empty body would
        // throw NoSuchElementException, and try-with-resources closes the stream either way.
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static WebResourceRequest request(String url) {
        // A minimal request: only the URL varies, and the other answers describe a top-level GET
        // from a user tap with no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
