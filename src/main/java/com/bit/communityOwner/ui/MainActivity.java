/*
 * Hosts the app's five-tab home screen and connects it to push messages, BLE broadcasting, SIP
 * calls and room and card data. initViewData builds the tabs with initView, registers for EventBus
 * events and sets tab visibility and click routing through updateTabVisibility. It then starts
 * services, handles any push bundle in the launch intent and requests permissions. Tab clicks,
 * EventBus events from other screens and lifecycle callbacks drive the shared doorManager,
 * BleRefreshUtils and SipCallManager. onResume refreshes a per-community room flag in ACache and
 * passes deep links to openUrl, and two back presses within two seconds send the task to the
 * background instead of finishing it.
 */
package com.bit.communityOwner.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CardBean;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.UserRoomBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.dynamic.fragment.DynamicFragment;
import com.bit.communityOwner.ui.main.activity.ApplicationDetailsActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationRecordActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeListActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.fragment.MainFragment;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.open.fragment.OpenFragment;
import com.bit.communityOwner.ui.personal.PersonalFragment;
import com.bit.communityOwner.ui.trade.fragment.TradeFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.melvirex.message.JPushBean;
import com.melvirex.message.JPushHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DeepLinkManager;
import app.common.DialogManager;
import app.common.HashUtils;
import app.common.PrefsUtils;

import app.ble.BleRefreshUtils;
import app.ble.RoomPermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;

import permission.PermissionHelper;

import voip.SipCallManager;

public class MainActivity extends BaseTextSizeActivity implements PersonalFragment.OnFragmentInteractionListener {
    /**
     * Created only in startBroadcast, which runs when the exact-alarm permission helper invokes
     * its callback, so it can still be null in onResume and onDestroy; both check for that.
     */
    private SipCallManager broadcaster;
    private ACache cache;
    /**
     * Stays null until startBleManager runs, which happens when the tab at index 2 is clicked with
     * room permission; refreshBleManager skips the refresh while it is null.
     */
    public BleRefreshUtils bleManager;
    /**
     * tabClasses, tabFragments, tabTitles and tabIcons are parallel arrays indexed 0 to 4, so a
     * tab added or moved must change all four at the same index.
     */
    private final Class[] tabClasses = new Class[]{MainFragment.class, TradeFragment.class, OpenFragment.class, DynamicFragment.class, PersonalFragment.class};
    private final Fragment[] tabFragments = new Fragment[]{new MainFragment(), new TradeFragment(), new OpenFragment(), new DynamicFragment(), new PersonalFragment()};
    /**
     * Each title is also the tab's tag in the FragmentTabHost and the key that onTabClicked
     * switches on, so renaming one here means changing the matching case there.
     */
    private final String[] tabTitles = new String[]{"首页", "商圈", "开梯", "社区", "我的"};
    private final int[] tabIcons = new int[]{R.drawable.tab_main, R.drawable.tab_train, R.drawable.tab_community, R.drawable.tab_community, R.drawable.tab_mine};
    private FragmentTabHost tabHost;
    /**
     * Created once on the first back press and reused, so the second press can cancel the same
     * toast.
     */
    Toast exitToast = null;
    /**
     * Set on the second back press just before moveTaskToBack; onRestart reads it to reopen the
     * BLE broadcaster and then clears it.
     */
    private boolean returnedFromBackground = false;
    /**
     * Assigned in initServices; startDoorPolling and stopDoorPolling dereference it, so neither
     * may run before initServices.
     */
    private RoomPermissionManager doorManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mains;
    }
    private void addAuthHeaders() {
        BaseParams entity = new RequestParams();
        entity.addHeader("AppKey", "YOUR_APP_KEY");
        entity.addHeader("Nonce", "123456");
        // getTime() is in milliseconds and is divided by 1000, so 12345678 ms gives "12345".
        String curTime = String.valueOf(new Date().getTime() / 1000L);
        entity.addHeader("CurTime", curTime);
        // The checksum is the SHA-1 hex of the secret, the nonce and the current time, so it uses
        // the same nonce and timestamp sent in the headers above.
        String checkSum = HashUtils.sha1Hex( "YOUR_APP_SECRET", "123456", curTime);
        entity.addHeader("CheckSum", checkSum);
        entity.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

        // The phone number from the cached token becomes the accid body parameter; if nothing is
        // cached, that parameter is left out.
        TokenBean tokenbean = (TokenBean) ACache.get(mContext).getAsObject("tokenbean");
        if (tokenbean != null) {
            entity.addBodyParameter("accid", tokenbean.getPhone());
        }
    }
    private View createTabView(int index) {
        View tabView;
        // The center tab uses its own layout and gets no icon or title, so tabIcons[2] and
        // tabTitles[2] are not shown.
        if (index == 2) {
            tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_center, null);

        }
        else {
            tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            ImageView tabIconView = (ImageView) tabView.findViewById(R.id.image);
            TextView tabTextView = (TextView) tabView.findViewById(R.id.title);
            tabIconView.setImageResource(tabIcons[index]);
            tabTextView.setText(tabTitles[index]);
        }
        return tabView;
    }
    /**
     * Installed by updateTabVisibility in place of the default tab switching, so a click changes
     * tabs only when this method calls onTabChanged. For the titles at indexes 2 and 3, a click
     * without room permission does nothing.
     */
    private void onTabClicked(String title, View v) {
        switch (title) {
            case "开梯":
                if (RoomPermissionManager.hasPermission()) {
                    tabHost.onTabChanged("开梯");
                    tabHost.getTabWidget().focusCurrentTab(2);
                    // The BLE manager is started only from this tab, before room polling begins.
                    startBleManager();
                    // 10 * 60 * 1000 is 600000, the period used for every tab click; initServices
                    // and the changeCommunity event pass 1000 instead.
                    startDoorPolling(10 * 60 * 1000);
                }
                break;

            case "社区":
                if (RoomPermissionManager.hasPermission()) {
                    tabHost.onTabChanged("社区");
                    tabHost.getTabWidget().focusCurrentTab(3);
                    startDoorPolling(10 * 60 * 1000);
                }
                break;

            case "我的":
                tabHost.onTabChanged("我的");
                tabHost.getTabWidget().focusCurrentTab(4);
                startDoorPolling(10 * 60 * 1000);
                break;

            case "商圈":
                tabHost.onTabChanged("商圈");
                tabHost.getTabWidget().focusCurrentTab(1);
                startDoorPolling(10 * 60 * 1000);
                break;

            case "首页":
                tabHost.onTabChanged("首页");
                // The first tab uses setCurrentTab, while the other cases use focusCurrentTab.
                tabHost.getTabWidget().setCurrentTab(0);
                startDoorPolling(10 * 60 * 1000);
                break;
        }
    }

    private void startBroadcast() {
        // A new manager replaces any earlier one, and ensureLoggedIn runs on it right away.
        broadcaster = new SipCallManager(this);
        broadcaster.ensureLoggedIn();
    }

    private void openSelectCommunity() {
        Intent houseIntent = new Intent(this, SelectCommunityActivity.class);
        houseIntent.putExtra("from", "main");
        startActivity(houseIntent);
    }

    /**
     * Opens the URL in an outside viewer and then finishes this activity, so the home screen has
     * to be recreated afterwards.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
        finish();
    }

    private void checkCommunitySelected() {
        // A blank id counts as no selection even when a community object is set; confirming the
        // dialog opens SelectCommunityActivity with from=main.
        if (BaseApplication.getCommunity() == null || StringUtils.isBlank(BaseApplication.getCommunityId())) {
            DialogManager.getInstance().showConfirmDialog(this, "切换小区", "尊敬的用户，当前尚未选择小区，部分功能无法实现。",
                    this::openSelectCommunity);
        }
    }

    private void startBleManager() {
        bleManager = BleRefreshUtils.getInstance(this);
        bleManager.refresh();
    }

    private void handlePushIntent() {
        // Reads the push bean from the launch intent only; onNewIntent does not call this method,
        // so a push delivered to a running instance is not routed here.
        Bundle eb = getIntent().getBundleExtra("EXTRA_BUNDLE");
        if (eb != null) {
            JPushBean jpushBean = (JPushBean) eb.getSerializable("jpushbean");

            if (jpushBean != null) {
                // Action codes not listed here are ignored.
                switch (jpushBean.getAction()) {
                    case "100101":
                        startActivity(new Intent(this, NewsDetail.class).putExtra("id", jpushBean.getNotice_id()));
                        break;

                    case "100401":
                        startActivity(new Intent(this, ApplicationRecordActivity.class).putExtra("roomid", jpushBean.getApply_id()));
                        break;

                    case "100402":
                        // If the push names the signed-in user, the details screen opens with
                        // auditStatus 1; otherwise the record list opens with 0.
                        if (jpushBean.getUserId().equals(BaseApplication.getUid())) {
                            startActivity(new Intent(this, ApplicationDetailsActivity.class).putExtra("id", jpushBean.getApply_id()).putExtra("auditStatus", 1));
                        } else {
                            startActivity(new Intent(this, ApplicationRecordActivity.class).putExtra("roomid", jpushBean.getApply_id()).putExtra("auditStatus", 0));
                        }
                        break;

                    case "100502":
                        startActivity(new Intent(this, PropertyFeeListActivity.class));
                        break;
                }
            }
        }
    }

    /**
     * Stores the first card's key number, protocol key and id in SPUtils. An empty list clears
     * only USER_BLUE_ID and leaves the other two keys unchanged, while a failed or error response
     * shows a toast and changes nothing.
     */
    public  void loadKeyCards() {
        Map< String, Object > requestMap = new HashMap<>();
        requestMap.put("communityId", BaseApplication.getCommunityId());
        requestMap.put("userId", BaseApplication.getUid());
        requestMap.put("keyType", 1);
        HttpRequest.getInstance().post("/v1/user/card/getPhone/list", requestMap, new HttpResponse<ApiListRes<CardBean>>() {
            @Override
            public void onSuccess(ApiListRes<CardBean> resOption) {
                if (resOption.isSuccess()&&null!=resOption.getData()) {
                    List<CardBean> datas=resOption.getData();
                    if(!datas.isEmpty()){
                        SPUtils.getInstance().put("UserKeyNO",datas.get(0).getKeyNo());
                        SPUtils.getInstance().put("OutLineKeyNO",datas.get(0).getProtocolKey());
                        SPUtils.getInstance().put("USER_BLUE_ID",datas.get(0).getId());
                    }
                    else       SPUtils.getInstance().put("USER_BLUE_ID", "");
                } else {
                    ToastUtils.showToast(resOption.getMessage());
                }
            }
            @Override
            public void onError(String err) {
                ToastUtils.showToast(err);
            }

            @Override
            public void onFinished() {
            }
        });
    }


    public void initServices() {
        cache = ACache.get(this);
        // doorManager must be created before the startDoorPolling call below, which uses it.
        doorManager = new RoomPermissionManager(this);
        if (!StringUtils.isBlank(BaseApplication.getUid())) {
            // Binds the push alias to the user id, but only when a user id is present.
            JPushHelper.getInstance().setAlias(this, BaseApplication.getUid());
        }
        startDoorPolling(1000);
        loadKeyCards();
    }

    /**
     * showProgress is not read; the call only refreshes an existing BLE manager.
     */
    public void refreshBleManager(boolean showProgress) {
        if (bleManager != null) {
            bleManager.refresh();
        }
    }

    public void initView() {
        // The layout must use the framework ids tabhost and tabcontent for setup to find the host
        // and its content frame.
        tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        List<Fragment> fragments = new ArrayList<>();
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabFragments.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            // The host creates fragments from tabClasses; the instances in tabFragments are only
            // gathered into the local list.
            tabHost.addTab(tabSpec, tabClasses[i], null);
            fragments.add(tabFragments[i]);

            // getChildAt(i) relies on the divider being turned off above, so each child index
            // matches its tab index.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Order matters here. The tab views must exist before updateTabVisibility, and doorManager
        // must be set by initServices before stopDoorPolling.
        initView();
        EventBus.getDefault().register(this);
        updateTabVisibility();
        initServices();
        handlePushIntent();
        addAuthHeaders();

        checkCommunitySelected();
        // stopDoorPolling calls refreshCardList on the manager just created in initServices.
        stopDoorPolling();
        PermissionHelper.getInstance().requestNotification(this, MainActivity::doNothing);
        // startBroadcast runs only when the helper invokes this callback, so broadcaster is not
        // guaranteed to exist after this method.
        PermissionHelper.getInstance().requestExactAlarm(this, this::startBroadcast);
    }

    private static void doNothing() {
        /* no-op */
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initViewData; skipping it would leave this activity
        // subscribed after it is destroyed.
        EventBus.getDefault().unregister(this);
        BleRefreshUtils.stopBroadcast();
        if (broadcaster!=null){
            broadcaster.unregisterCallListener();
        }
        super.onDestroy();
    }
    private boolean backPressed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressed) {
                // exitToast is never null here, because backPressed is true only after the else
                // branch has created and shown it.
                exitToast.cancel();
                returnedFromBackground = true;

                // The broadcaster is stopped on exit only when the KEY_OPEN_SCAN preference is on;
                // onRestart reopens it under the same condition.
                if (PrefsUtils.getBoolean(getContext(), "KEY_OPEN_SCAN", false)) {
                    BleRefreshUtils.stopBroadcast();
                }

                tabHost.onTabChanged("首页");
                tabHost.getTabWidget().setCurrentTab(0);
                // The task moves to the background instead of finishing, so on return onRestart
                // runs with the first tab selected.
                moveTaskToBack(true);
            } else {
                if (exitToast == null) {
                    exitToast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                }
                exitToast.show();
                backPressed = true;
                // The flag is cleared after 2000 ms, so the second press must come within two
                // seconds; a later press starts the cycle again.
                new Handler().postDelayed(this::resetBackPressed, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resetBackPressed() {
        backPressed = false;
    }

    public void startDoorPolling(long period) {
        // Calls fetchRooms with the given period, false and a null third argument; callers pass
        // either 1000 or 600000.
        doorManager.fetchRooms(false, period, null);
    }

    public void stopDoorPolling() {
        // Despite the name, this only calls refreshCardList on doorManager.
        doorManager.refreshCardList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!StringUtils.isBlank(BaseApplication.getUid())) {
            JPushHelper.getInstance().setAlias(this, BaseApplication.getUid());
        }
    }

    @Override
    protected void onPause() {
        BitLogUtil.d("SIPTJ_MainActivity", "MainActivity onPause() called");
        // Resets PreviousActivity to 0 on each pause, so later code reading it from this intent
        // sees 0 until something sets it again.
        getIntent().putExtra("PreviousActivity",0);
        MobclickAgent.onProfileSignOff();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (returnedFromBackground) {
            if (PrefsUtils.getBoolean(getContext(), "KEY_OPEN_SCAN", false)) {
                // Reopens the broadcaster only after the double-back exit and only when
                // KEY_OPEN_SCAN is on, which mirrors the stop in onKeyDown.
                BleRefreshUtils.openBroadCaster2();
            }
            returnedFromBackground = false;
        }
    }
    @Override
    protected void onResume() {
        BitLogUtil.d("SIPTJ_MainActivity", "MainActivity onResume:called");
        super.onResume();
        String communityId = BaseApplication.getCommunityId();
        // With no community selected, the room query is skipped and the cached flag is left as it
        // was.
        if(!TextUtils.isEmpty(communityId)){
            BaseMap BaseMap= new BaseMap();
            UserRoomBean userRoomBean = new UserRoomBean();
            userRoomBean.setAuditStatus(1);
            userRoomBean.setCommunityId(communityId);
            BaseMap.setT(userRoomBean);
            BaseMap.setShowProgress(false);
            BaseMap.setShowToastType(2);

            BaseNetUtils.getInstance().post("/v1/room/query-by-user", BaseMap, new DateCallBack<List<RoomListBean>>() {
                @Override
                public void onSuccess(int id, List<RoomListBean> datas) {
                    super.onSuccess(id, datas);
                    // Only a callback with id 2 writes the flag: "1" when the user has at least
                    // one room with audit status 1 in this community, and "0" for a null or empty
                    // list.
                    if (id == 2) {
                        if (datas != null && !datas.isEmpty()) {
                            // The cache key is the community id itself, so each community keeps
                            // its own flag.
                            cache.put(communityId, "1");
                        } else {
                            cache.put(communityId, "0");
                        }
                    }
                }
                @Override
                public void onFailure(int id, ServiceException error) {
                    super.onFailure(id, error);
                }
            });
        }
        if (broadcaster != null) {
            broadcaster.resumeCallScreen(this);
        }
        // Runs on every resume, and each deep link it hands over finishes this activity through
        // openUrl.
        DeepLinkManager.getInstance().handle(this, this::openUrl);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate event) {
        switch (event.getEvent()) {
           case "changeCommunity":
                // On a community change the broadcaster is stopped first. Then BLE is refreshed,
                // the card list reloaded and room polling restarted at 1000, and tab visibility is
                // reapplied for the new community type.
                BleRefreshUtils.stopBroadcast();
                refreshBleManager(true);
               stopDoorPolling();
               startDoorPolling(1000);
               updateTabVisibility();
                break;


            case "closeblebroadcaster":
                BleRefreshUtils.stopBroadcast();
                BitLogUtil.d("MainActivity", "update: !!!closeBroadCast");
                break;

            case "changeRoom":
                BleRefreshUtils.stopBroadcast();
                // The broadcaster is reopened 200 ms after it is stopped, on the main thread's
                // looper.
                new Handler().postDelayed(BleRefreshUtils::openBroadCaster2,200);

                break;

            case "housemangeractivity":
                // Calls the static queryRooms directly, without going through doorManager.
                RoomPermissionManager.queryRooms(false, 1000, "", null, null);
                break;
        }
    }

    public void updateTabVisibility() {
        // When the community or its type is missing, this returns before the loop below, so the
        // custom click routing is not installed and the tabs keep the host's default switching.
        if (BaseApplication.getCommunity() == null || BaseApplication.getCommunity().getType() == null) {
            return;
        }

        // Type "2" hides the tabs at indexes 1 and 3; type "1" and every other value shows them.
        if (BaseApplication.getCommunity().getType().equals("1")) {
            tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
            tabHost.getTabWidget().getChildTabViewAt(3).setVisibility(View.VISIBLE);

        } else if (BaseApplication.getCommunity().getType().equals("2")) {
            tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
            tabHost.getTabWidget().getChildTabViewAt(3).setVisibility(View.GONE);

        } else {
            tabHost.getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
            tabHost.getTabWidget().getChildTabViewAt(3).setVisibility(View.VISIBLE);
        }

        // Each call replaces the click listeners, so calling this again after a community change
        // does not stack them; the title is captured per tab for onTabClicked.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            final String title = tabTitles[i];
            tabHost.getTabWidget().getChildTabViewAt(i).setOnClickListener(v -> onTabClicked(title, v));
        }
    }
}
