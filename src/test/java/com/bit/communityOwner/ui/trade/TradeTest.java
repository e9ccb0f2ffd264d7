/*
 * Runs the trade (商圈) screens against one backend for the class, keeping TradeApi.Trade and the
 * first seeded community at hand so tests can seed data on the server side and check results
 * there. Before each test a new user with a random phone is signed in, the OSS manager is
 * initialised, and the community is saved as the chosen one. Tests enter through the main screen's
 * tabs or open screens directly with open, follow started screens with next, and drive views with
 * tap, which idles the main looper after every click. Network work finishes off the main thread,
 * so checks wait through await, which polls with looper idling for up to ten seconds, while find
 * and shopRows read only what is shown.
 */
package com.bit.communityOwner.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.trade.activity.ActiveDetailActivity;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.communityOwner.ui.trade.activity.CouponDetailActivity;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.communityOwner.ui.trade.activity.GoodsDetailActivity;
import com.bit.communityOwner.ui.trade.activity.HotShopActivity;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.ui.trade.activity.NearYouHuiShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.activity.ShopMapActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.trade.fragment.TradeFragment;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Communities;
import backend.TradeApi;

/**
 * The trade screens against the backend stand-in: a signed-in user in the first seeded community
 * (阳光花园), driven by taps, reading what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    private static Backend backend;
    private static TradeApi.Trade trade;
    private static Communities.Community community;
    /**
     * Set by signIn before each test to the id of the user the app acts as, and used to seed that
     * user's coupons on the server.
     */
    private String uid;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        // These are the backend's live objects: templates added, coupons received and end times
        // changed through them are seen by the app's next request.
        trade = backend.data(TradeApi.Trade.class);
        community = backend.data(Communities.class).communities.get(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    /** What the splash screen leaves for a signed-in user with a chosen community. */
    @Before
    public void signIn() {
        // The phone is "139" plus an eight-digit number from 10000000 to 99999998 (int of random ×
        // 89999999 is 0 to 89999998), so each test gets an eleven-digit phone and, almost always,
        // a new account.
        uid = backend.addUser("139" + (10000000 + (int) (Math.random() * 89999999)), "pw1234");
        // Only the id is put into the saved token.
        BaseApplication.saveTokenBean(new Gson().fromJson("{\"id\":\"" + uid + "\"}", TokenBean.class));
        BaseApplication.getInstance().initOssManager();
        // The community is converted through JSON from the backend's type into the app's bean,
        // which is the form the app keeps as its chosen community.
        BaseApplication.saveCommunity(new Gson().fromJson(Backend.GSON.toJson(community), Community.RecordsBean.class));
    }

    @Test
    public void hotShopsOfATypeArePagedNearestFirst() throws Exception {
        Activity home = tradeTab();
        tap(home.findViewById(R.id.ll_remenshagnjia));                 // 热门商家
        Activity screen = next(home, HotShopActivity.class);
        // The test waits until both the type tab and the nearest shop are shown, so the list read
        // below is already filled.
        await(() -> find(screen, "美食") != null && find(screen, "禾风快餐") != null);
        RecyclerView list = firstList(screen);
        // The first page holds 10 shops, and loading more adds 2, for 12 in all.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("禾风快餐", nameAt(list, 0));          // the nearest eatery
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) list.getParent();
        // startLoadMore triggers the same load as a pull-up, fetching the next page into the same
        // adapter.
        refresh.startLoadMore();
        await(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount()); // 远郊农庄 (30 km) is not nearby
        assertNull(find(screen, "远郊农庄"));
    }

    @Test
    public void nearbyCouponOpensItsClaimScreen() throws Exception {
        Activity home = tradeTab();
        tap(home.findViewById(R.id.rl_zhoubianyouhui));                // 周边优惠
        Activity screen = next(home, NearYouHuiShopActivity.class);
        await(() -> find(screen, "火锅代金券") != null);
        assertNull(find(screen, "开业尝鲜券"));              // ended templates are not listed
        // rowOf climbs up to the list row, so the amount and type views are read from each
        // coupon's own row.
        View cash = rowOf(find(screen, "火锅代金券")), discount = rowOf(find(screen, "周中折扣券"));
        assertEquals("¥20", ((TextView) cash.findViewById(R.id.tv_money)).getText().toString());      // "20元"
        assertEquals("减", ((TextView) cash.findViewById(R.id.tv_coupon_type)).getText().toString());
        assertEquals("¥8", ((TextView) discount.findViewById(R.id.tv_money)).getText().toString());   // "满100享8折"
        assertEquals("折", ((TextView) discount.findViewById(R.id.tv_coupon_type)).getText().toString());
        tap(find(screen, "火锅代金券"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GetCouponActivity.class.getName(), next.getComponent().getClassName());
        // The claim screen receives the template id as couponID.
        assertEquals(template("火锅代金券").id, next.getStringExtra("couponID"));
    }

    @Test
    public void nearbyCouponsOfferARetryWhenTheirTypesFailToLoad() throws Exception {
        // Starting and then stopping a second backend gives a URL nothing answers, so the screen's
        // first requests fail.
        Backend gone = Backend.start(0);
        gone.stop();
        System.setProperty(BaseApplication.SERVER_PROPERTY, gone.url());   // the server can't be reached
        try {
            Activity screen = open(NearYouHuiShopActivity.class, null);
            await(() -> screen.findViewById(R.id.ll_nonet).isShown());
            // await returns without failing when time runs out, so the state is asserted after it.
            assertTrue(screen.findViewById(R.id.ll_nonet).isShown());
            System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
            tap(screen.findViewById(R.id.tv_retry));                   // 重试
            await(() -> find(screen, "火锅代金券") != null);
            assertNotNull(find(screen, "火锅代金券"));
            assertFalse(screen.findViewById(R.id.ll_nonet).isShown());
        } finally {
            // The property is restored in finally, so a failure here can't leave later tests
            // pointed at the dead URL.
            System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        }
    }

    @Test
    public void claimedCouponShowsItsQrCodeForUse() throws Exception {
        TradeApi.Template t = template("周中折扣券");
        // receivedNum is read from the live template, so after the claim it must be exactly one
        // more.
        int before = t.receivedNum;
        Activity screen = open(GetCouponActivity.class, new Intent().putExtra("couponID", t.id));
        TextView button = screen.findViewById(R.id.tv_get_use);
        await(() -> "满100享8折".equals(text(screen, R.id.tv_coupon_name)));
        assertEquals("立即领取", button.getText().toString());
        assertEquals("每个用户限领1张", text(screen, R.id.tv_coupon_condition));

        tap(button);
        await(() -> "立即使用".contentEquals(button.getText()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, t.receivedNum);
        // The newest coupon on the server is the one just claimed, and its code is expected on the
        // QR screen.
        String code = trade.coupons.get(trade.coupons.size() - 1).code;

        // After a claim the same button reads 立即使用, and tapping it opens the coupon's QR screen.
        tap(button);
        Activity qr = next(screen, CouponDetailActivity.class);
        await(() -> code.contentEquals(((TextView) qr.findViewById(R.id.tv_code)).getText()));
        assertEquals("周中折扣券", text(qr, R.id.tv_shop_name));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap());
    }

    @Test
    public void soldOutClaimShowsTheRefusalAndAnEndedCouponIsInvalid() throws Exception {
        // A new template is added so its stock can be used up without touching the seeded ones.
        TradeApi.Template t = trade.addTemplate(backend, shop("洁丽洗衣").id, "限量券", 2, "8元", 1, 1, 5);
        Activity screen = open(GetCouponActivity.class, new Intent().putExtra("couponID", t.id));
        TextView button = screen.findViewById(R.id.tv_get_use);
        await(() -> "8元".equals(text(screen, R.id.tv_coupon_name)));
        // The claim is taken between opening the screen and tapping, so the screen still offers it
        // and the server's refusal shows as a toast.
        trade.receive(backend, backend.addUser("13700000001", "pw"), t.id);   // someone else takes the last one
        tap(button);
        await(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("优惠券已领完", ShadowToast.getTextOfLatestToast());
        Activity again = open(GetCouponActivity.class, new Intent().putExtra("couponID", t.id));
        TextView soldOut = again.findViewById(R.id.tv_get_use);
        // Reopening reads the sold-out state up front: the button shows 已领完 and is disabled.
        await(() -> "已领完".contentEquals(soldOut.getText()));
        assertFalse(soldOut.isEnabled());

        Activity ended = open(GetCouponActivity.class, new Intent().putExtra("couponID", template("开业尝鲜券").id));
        // An ended template opens an empty page with an invalid-coupon message in place of the
        // claim button.
        await(() -> ended.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("优惠券已失效", text(ended, R.id.tv_no_date));
    }

    @Test
    public void aUsedCouponCanBeClaimedAgainUpToThePerUserLimit() throws Exception {
        TradeApi.Template t = template("火锅代金券");                  // 每个用户限领2张
        // One coupon is claimed and used on the server first; with a per-user limit of 2 the
        // screen still offers a second claim.
        assertTrue(trade.useCoupon(trade.receive(backend, uid, t.id).code));
        Activity screen = open(GetCouponActivity.class, new Intent().putExtra("couponID", t.id));
        TextView button = screen.findViewById(R.id.tv_get_use);
        await(() -> "20元".equals(text(screen, R.id.tv_coupon_name)));
        assertEquals("立即领取", button.getText().toString());
        tap(button);
        await(() -> "立即使用".contentEquals(button.getText()));
        assertTrue(trade.useCoupon(trade.coupons.get(trade.coupons.size() - 1).code));

        // Once the second coupon is used too, the limit is reached and the button shows 已使用,
        // disabled.
        Activity again = open(GetCouponActivity.class, new Intent().putExtra("couponID", t.id));
        TextView done = again.findViewById(R.id.tv_get_use);
        await(() -> "已使用".contentEquals(done.getText()));
        assertFalse(done.isEnabled());
    }

    @Test
    public void myCouponsAreSortedIntoUnusedUsedAndExpired() throws Exception {
        TradeApi.Coupon used = trade.receive(backend, uid, template("火锅代金券").id);
        trade.receive(backend, uid, template("周中折扣券").id);
        TradeApi.Template soon = trade.addTemplate(backend, shop("洁丽洗衣").id, "过期券", 2, "6元", 5, 1, 1);
        trade.receive(backend, uid, soon.id);
        // The end time is moved one second into the past after the coupon was received, so the
        // user still holds it but it counts as expired.
        soon.couponDisableAt = System.currentTimeMillis() - 1000;
        assertTrue(trade.useCoupon(used.code));                     // the shop scans one

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 4 holds the rl_coupon row that is tapped next.
        tap(((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4));
        tap(main.findViewById(R.id.rl_coupon));                        // 我的 -> 优惠券
        CouponActivity screen = (CouponActivity) next(main, CouponActivity.class);
        // Tab titles carry counts that are filled when the lists load; of the three coupons one is
        // used and one expired, which leaves a single unused one.
        await(() -> "未使用(1)".contentEquals(screen.tabLayout.getTabAt(0).getText()));
        assertNotNull(find(screen, "周中折扣券"));
        assertNull(find(screen, "过期券"));
        tap(screen.tabLayout.getTabAt(2).view);
        // The expired tab loads when selected, so its count and its row are awaited together.
        await(() -> "已过期(1)".contentEquals(screen.tabLayout.getTabAt(2).getText()) && find(screen, "过期券") != null);
        assertEquals("已使用(1)", screen.tabLayout.getTabAt(1).getText().toString());
        assertFalse(trade.useCoupon(used.code));                    // a used code doesn't pass twice
        tap(screen.tabLayout.getTabAt(0).view);
        await(() -> find(screen, "周中折扣券") != null);
        tap(find(screen, "周中折扣券"));                              // an unused one opens its template
        assertEquals(template("周中折扣券").id, shadowOf(screen).getNextStartedActivity().getStringExtra("couponID"));
    }

    @Test
    public void shopDetailShowsTheShopAndOpensMapCallAndPictures() throws Exception {
        TradeApi.Shop hotpot = shop("老码头火锅");
        Activity screen = open(ShopDetailActivity.class, new Intent().putExtra("shopID", hotpot.id));
        // The wait covers both the shop's name and its activity row before anything is read.
        await(() -> hotpot.name.contentEquals(((TextView) screen.findViewById(R.id.tv_shop_name)).getText())
                && find(screen, "周末满减") != null);
        assertEquals("营业时间：09:00-22:00", text(screen, R.id.tv_business_time));
        assertNotNull(find(screen, "可停车"));
        assertNotNull(find(screen, "周末满减"));

        tap(screen.findViewById(R.id.rl_positon));
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(hotpot.lng, map.getDoubleExtra("Lat", 0), 1e-9);  // ShopMapActivity reads them crosswise
        assertEquals(hotpot.lat, map.getDoubleExtra("Lng", 0), 1e-9);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};         // an installed app is signed
        Activity mapScreen = Robolectric.buildActivity(ShopMapActivity.class, map).setup().get();
        assertEquals("商家地图", text(mapScreen, R.id.tv_title_center));

        tap(screen.findViewById(R.id.ll_tel));                       // no CALL_PHONE yet: it is asked for
        // Without CALL_PHONE the tap requests it; the grant is then delivered by calling
        // onRequestPermissionsResult with request code 1001.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog names the shop's first phone number, and confirming starts a tel:
        // intent for that number.
        assertEquals("是否拨打电话" + hotpot.phone.get(0) + "?", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:" + hotpot.phone.get(0), dial.getDataString());

        RecyclerView pictures = screen.findViewById(R.id.recleview_shop_image);
        // The second picture is tapped; the viewer's dot row holds two children, and a tap on the
        // image closes the viewer.
        tap(pictures.getChildAt(1));
        Activity viewer = next(screen, ImageActivity.class);
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.ll_ProductDetail_DotGroup)).getChildCount());
        tap(viewer.findViewById(R.id.imageLayout));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void goodsAndActivityOfAShopOpenTheirDetails() throws Exception {
        Activity screen = open(ShopDetailActivity.class, new Intent().putExtra("shopID", shop("老码头火锅").id));
        await(() -> find(screen, "周末满减") != null);
        tap(find(screen, "周末满减"));
        Activity active = next(screen, ActiveDetailActivity.class);
        assertEquals("周六周日堂食满200减30。", text(active, R.id.tv_content));
        assertEquals("120", text(active, R.id.tv_renqizhi));

        // Goods are loaded after switching to the goods view, so the item is awaited after the
        // tap.
        tap(screen.findViewById(R.id.ll_goods));
        await(() -> find(screen, "招牌毛肚") != null);
        // The goods list shows the price with a ￥ prefix and one decimal, while the detail shows
        // 38.0 without the prefix.
        assertNotNull(find(screen, "￥38.0"));
        tap(find(screen, "招牌毛肚"));
        Activity goods = next(screen, GoodsDetailActivity.class);
        await(() -> "招牌毛肚".contentEquals(((TextView) goods.findViewById(R.id.tv_name)).getText()));
        assertEquals("38.0", text(goods, R.id.tv_price));
        assertEquals("新鲜牛毛肚，七上八下最脆嫩。", text(goods, R.id.tv_content));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")   // a tall phone: the list's first rows show under the header
    public void tradeHomeShowsNearbyShopsAndCouponsAndFiltersByTypeAndTag() throws Exception {
        Activity home = tradeTab();
        await(() -> "邻里便利店".contentEquals(((TextView) home.findViewById(R.id.tv_hot_shop_name)).getText())
                && "洗衣立减券".contentEquals(((TextView) home.findViewById(R.id.tv_near_shop_youhui)).getText()));
        // shopRows reads only laid-out rows, which is why this test runs on a tall screen; the
        // nearest shop comes first.
        assertEquals("邻里便利店", shopRows(home).get(0));           // nearest first
        tap(home.findViewById(R.id.ll_shop_right));                   // the first coupon's shop
        assertEquals(shop("洁丽洗衣").id, shadowOf(home).getNextStartedActivity().getStringExtra("shopID"));
        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(R.id.scroll_viewpager)).getChildAt(0);
        tap(banner.getChildAt(0));                                     // slide 1 goes to its shop
        Intent slide = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(shop("老码头火锅").id, slide.getStringExtra("shopID"));

        tap(home.findViewById(R.id.ll_all_shop1));                     // 全部商家 -> 生活服务
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(popup, "生活服务"));
        // Choosing a category reloads the list, so the test waits until exactly one shop remains.
        await(() -> shopRows(home).equals(java.util.Arrays.asList("洁丽洗衣")));
        assertEquals(java.util.Arrays.asList("洁丽洗衣"), shopRows(home));
        assertEquals("生活服务", text(home, R.id.tv_all_shop));

        tap(home.findViewById(R.id.ll_saixuan1));                      // 筛选 -> 美食 / 甜品
        // The category popup stays the latest one until the filter's popup opens, so the test
        // waits for a different content view.
        await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().equals(popup));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(filter, "美食"));
        // Choosing a type fills its subtypes into the same popup.
        await(() -> find(filter, "甜品") != null);
        tap(find(filter, "甜品"));
        await(() -> shopRows(home).equals(java.util.Arrays.asList("甜蜜蜜甜品")));
        assertEquals(java.util.Arrays.asList("甜蜜蜜甜品"), shopRows(home));
    }

    @Test
    public void moreServicesOpenTheirPageOrOfferACall() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the trade home shows its no-network view at once; the network is
        // restored before 重试 so that the retry can load.
        shadowOf(net).setActiveNetworkInfo(null);                      // offline, nothing cached
        Activity home = tradeTab();
        assertTrue(home.findViewById(R.id.ll_nonet).isShown());
        shadowOf(net).setActiveNetworkInfo(online);
        tap(home.findViewById(R.id.tv_retry));                         // 重试
        await(() -> find(home, "更多服务") != null);
        assertFalse(home.findViewById(R.id.ll_nonet).isShown());
        assertNull(find(home, "搬家服务"));                            // only 7 services and 更多服务 fit
        tap(find(home, "更多服务"));
        Activity more = next(home, TradeMoreServiceActivity.class);
        await(() -> find(more, "搬家服务") != null);
        assertNotNull(find(more, "生活服务"));
        assertNotNull(find(more, "家政服务"));

        tap(find(more, "管道疏通"));
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(ShopServiceWebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is the server address followed by the service's page path.
        assertEquals(backend.url() + "/h5/biz/page/pipe", web.getStringExtra("url"));

        tap(find(more, "开锁换锁"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This service shows a call dialog with its number instead of a page, and confirming
        // starts a tel: intent for that number.
        assertEquals("联系4008001234", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("tel:4008001234", shadowOf(more).getNextStartedActivity().getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** The 商圈 tab of the main screen, tapped. */
    private static Activity tradeTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab index 1 is the trade tab, and the tag check proves a TradeFragment is the one shown.
        tap(tabs.getTabWidget().getChildTabViewAt(1));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("商圈") instanceof TradeFragment);
        return main;
    }

    /** Names of the shop rows of the trade home's list, in order. */
    private static java.util.List<String> shopRows(Activity home) {
        java.util.List<String> names = new java.util.ArrayList<>();
        RecyclerView list = home.findViewById(R.id.fm_xrecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Only rows holding both a name and a location view count as shop rows, so other rows
            // are skipped; since only attached children are read, rows outside the laid-out area
            // are missed.
            if (name != null && list.getChildAt(i).findViewById(R.id.tv_location) != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private TradeApi.Shop shop(String name) {
        // Only shops of the chosen community match; a missing name fails the test with that name
        // as the message.
        for (TradeApi.Shop s : trade.shops) if (s.communityId.equals(community.id) && s.name.equals(name)) return s;
        throw new AssertionError(name);
    }

    private TradeApi.Template template(String name) {
        for (TradeApi.Template t : trade.templates) {
            // A template's community is found through its shop.
            if (t.name.equals(name) && trade.shop(t.shopId).communityId.equals(community.id)) return t;
        }
        throw new AssertionError(name);
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
        // A null intent becomes an empty one; setClass points the intent at cls either way, and
        // idling runs whatever the screen posted while starting.
        Intent in = intent == null ? new Intent() : intent;
        in.setClass(RuntimeEnvironment.getApplication(), cls);
        Activity a = Robolectric.buildActivity(cls, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the screen the last tap started, checking it is the expected one. */
    private static Activity next(Activity from, Class<? extends Activity> cls) throws InterruptedException {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is opened only once.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        return open(cls, in);
    }

    /** Taps a view the way a finger does: the nearest ancestor that listens for clicks (or list row) gets it. */
    private static void tap(View v) {
        // The climb stops at the first view with a click listener; if a parent is an AdapterView,
        // the row gets an item click at its position instead. If no ancestor listens, the top view
        // reached is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (direct child of a RecyclerView) holding the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String nameAt(RecyclerView list, int position) {
        // Only a row already laid out at that adapter position can be read.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return ((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static RecyclerView firstList(Activity a) {
        return (RecyclerView) findFirst(a.getWindow().getDecorView(), RecyclerView.class);
    }

    private static View findFirst(View v, Class<?> cls) {
        // Depth-first, and only shown instances count, so hidden lists are passed over.
        if (cls.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findFirst(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first shown text view reading exactly text, or null. */
    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // A hidden view hides its whole subtree, so the search stops there; a match needs the full
        // text to be equal.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s: each turn runs 50 ms of looper time, delayed posts included, then
        // sleeps 50 ms of real time so background work can deliver its results. Running out of
        // time is not a failure, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // delayed posts too
            Thread.sleep(50);
        }
        // A final idle runs whatever the last result posted before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
