/*
 * Lists communities for a province and city in a paged, pull-to-refresh list and lets the user
 * pick one to enter. When the address label is empty on start, it asks for permission and then
 * location; the located or popup-chosen place is stored in fields and triggers autoRefresh, whose
 * listener resets the page and calls loadCommunityPage. Tapping a row chains fetchCommunity,
 * verifyCommunity, checkCommunity and enterCommunity, which stores the chosen community and
 * navigates according to the "from" and "register_select_home" extras. A search screen opens from
 * the title bar, and if it returns RESULT_OK this screen finishes with RESULT_OK too.
 */
package com.bit.communityOwner.ui.main.addcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.amap.api.location.AMapLocation;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.AddCommunityBean;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.SearchCommunityActivity;
import com.bit.communityOwner.ui.personal.house.activity.ReplenishDataActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.bit.lib.widge.addressview.ChangeAddressPopwindow;

import base.BaseActivity;
import eventbus.EventBusHelper;
import databinding.ActivityAddCommunityBinding;
import quickadapter.AdapterItemHolder;
import refresh.RefreshLayout;
import adapter.CommunityAdapter;
import community.CommunityCache;
import community.CommunityHelper;
import location.LocationHelper;
import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class AddCommunityActivity extends BaseActivity<ActivityAddCommunityBinding> {

    /**
     * One-based page index sent in the URL. Refresh and the no-network retry reset it to 1, and
     * load-more increments it; page 1 replaces the adapter contents while later pages append.
     */
    private int page = 1;
    /**
     * Province used as a filter, stored with any "市" removed; city is stored as given and area is
     * optional.
     */
    private String province;
    private String city;
    private String area;
    private CommunityHelper communityHelper;
    private CommunityAdapter communityAdapter;
    /**
     * Value of the "from" extra; null, "main" and other values lead to different navigation in
     * enterCommunity, and "registerSuccess" also hides the back button.
     */
    private String fromSource;
    private final LocationHelper locationHelper = new LocationHelper();
    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> searchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onSearchResult);

    private void loadCommunityPage() {
        BaseMap<String, Object> params = new BaseMap<>(1000L, 1000L);
        // No progress dialog, because the refresh layout shows its own indicator.
        params.setShowProgress(false);
        params.put("province", province);
        params.put("city", city);
        // An empty area is left out, so the query filters by province and city alone.
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        // The no-network retry restarts from the first page.
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() { }

            @Override
            public void onLoadDateClick(){
                page = 1;
                loadCommunityPage();
            }
        });
        final String url = "/v1/community/page?page=" + page + "&size=10";
        BaseNetUtils.getInstance().get(url, params, new DateCallBack<AddCommunityBean>() {
            @Override
            public void onSuccess(int code, AddCommunityBean value) {
                super.onSuccess(code, value);
                // Only a result code of 2 changes the list; any other code just ends the refresh
                // and load-more animations below.
                if (code == 2) {
                    final List<AddCommunityBean.RecordsBean> records = value.getRecords();
                    // An empty page clears the list on page 1, so the empty view shows, and on any
                    // page disables load-more until onRefresh turns it back on.
                    if (records == null || records.isEmpty()) {
                        if (page == 1) {
                            communityAdapter.setList(new ArrayList<>());
                        }
                        viewBinding.refreshLayout.setEnableLoadMore(false);
                    } else {
                        if (page == 1) {
                            communityAdapter.setList(value.getRecords());
                        } else {
                            communityAdapter.addData(value.getRecords());
                        }
                    }
                }
                // Both indicators are stopped because this one method serves both refresh and
                // load-more.
                viewBinding.refreshLayout.finishRefresh();
                viewBinding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int i, ServiceException e) {
                super.onFailure(i, e);
                ToastUtils.showToast(e.getMsg());
                viewBinding.refreshLayout.finishRefresh();
                viewBinding.refreshLayout.finishLoadMore();
                // A failure also disables load-more; the next refresh enables it again.
                viewBinding.refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    private void showAddressPopup() {
        ChangeAddressPopwindow addressPopwindow = new ChangeAddressPopwindow(this, 2);
        addressPopwindow.showAtLocation(viewBinding.addressView, Gravity.BOTTOM, 0, 0);
        addressPopwindow.setAddresskListener(this::applyAddress);
    }

    /**
     * Example: "北京市", "北京市", "朝阳区" stores province "北京" and shows "北京 北京市", since only the
     * province loses its "市". autoRefresh then runs onRefresh, which loads page 1.
     */
    private void applyAddress(String province, String city, String area) {
        String resolvedProvince = province.contains("市") ? province.replace("市", "") : province;
        this.province = resolvedProvince;
        this.city = city;
        this.area = area;
        viewBinding.addressView.setText(resolvedProvince + " " + this.city);
        viewBinding.refreshLayout.autoRefresh();
    }

    @Override
    protected ActivityAddCommunityBinding inflateBinding() {
        return ActivityAddCommunityBinding.inflate(getLayoutInflater());
    }

    private void handleLocation(AMapLocation aMapLocation) {
        // Null locations and non-zero error codes are ignored and leave the screen as it is.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // A known city gets the same province cleanup as applyAddress, shows the label and reloads
        // the list.
        if (aMapLocation.getCity() != null) {
            viewBinding.addressView.setVisibility(View.VISIBLE);
            city = aMapLocation.getCity();
            String resolvedProvince = aMapLocation.getProvince();
            if (resolvedProvince.contains("市")) {
                resolvedProvince = resolvedProvince.replace("市", "");
            }
            province = resolvedProvince;
            viewBinding.addressView.setText(resolvedProvince + " " + city);
            viewBinding.refreshLayout.autoRefresh();
            return;
        }
        // With no located city and no earlier choice, the user is told to check GPS and the
        // address label is hidden.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            ToastUtils.showToast("请检查GPS是否开启");
            viewBinding.addressView.setVisibility(View.GONE);
        }
    }

    private void openSearch(View view) {
        Intent searchIntent = new Intent(getContext(), SearchCommunityActivity.class);
        // Both extras are passed on so the search screen can follow the same navigation rules
        // after a selection.
        searchIntent.putExtra("register_select_home", registerSelectHome);
        searchIntent.putExtra("from", fromSource);
        searchLauncher.launch(searchIntent);
    }

    private boolean registerSelectHome;

    private void enterCommunity(Community.RecordsBean item, int code, ArrayList list) {
        // A null list means the permission check failed; the toast is shown only when the network
        // is down.
        if (list == null) {
            if (!NetUtils.isNetworkAvailable(AddCommunityActivity.this)) {
                ToastUtils.showToast("连接失败，请检查网络");
            }
            return;
        }
        // An empty list means the user has no access to this community.
        if (list.isEmpty()) {
            ToastUtils.showToast("您没有权限进入小区");
            return;
        }

        // The selection is stored in the application, the cache and the helper before any
        // navigation.
        BaseApplication.setCurrentCommunity(item);
        CommunityCache.saveList(list);
        CommunityHelper.setCurrent(item);
        // With no "from" value, a registration flow continues to ReplenishDataActivity and
        // otherwise MainActivity is brought forward.
        if (fromSource == null) {
            if (registerSelectHome) {
                Intent intent = new Intent(getContext(), ReplenishDataActivity.class);
                intent.putExtra("register_select_home", true);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
                // activities above it instead of creating a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(fromSource) && fromSource.equals("main")) {
            setResult(RESULT_OK);
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("CHANGE_COMMUNITY");
            EventBusHelper.getDefault().post(eventUpMainDate);
        } else {
            if (registerSelectHome) {
                Intent intent = new Intent(getContext(), ReplenishDataActivity.class);
                intent.putExtra("register_select_home", true);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        // The helper selection runs after navigation is started, then this screen closes.
        communityHelper.select(item, null);
        finish();
    }

    private void verifyCommunity(int code, Community.RecordsBean item) {
        // A null item means the fetch failed; the toast is shown only when offline.
        if (item == null) {
            if (!NetUtils.isNetworkAvailable(AddCommunityActivity.this)) {
                ToastUtils.showToast("连接失败，请检查网络");
            }
            return;
        }
        // The check uses the community id and property id, and its result list is passed on to
        // enterCommunity.
        communityHelper.checkCommunity(false, 1, item.getId(), item.getPropertyId(), (c, list) ->
                enterCommunity(item, c, list)
        );
    }

    private void onCommunityItemClick(AdapterItemHolder holder, View view, int position) {
        AddCommunityBean.RecordsBean item = communityAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // The list row type is exchanged here for a full Community record looked up by id.
        communityHelper.fetchCommunity(false, 1, item.getId(), this::verifyCommunity);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Load-more is re-enabled because an empty or failed page turns it off.
        viewBinding.refreshLayout.setEnableLoadMore(true);
        loadCommunityPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        loadCommunityPage();
    }

    private void onSearchResult(ActivityResult result) {
        // Any other result code leaves this screen open.
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        communityHelper = new CommunityHelper(this);

        // Read here because openSearch and enterCommunity depend on it.
        registerSelectHome = getIntent().getBooleanExtra("register_select_home", false);
        viewBinding.titleBar.setRightOnClickListener(this::openSearch);
        fromSource = getIntent().getStringExtra("from");
        if (fromSource != null && fromSource.equals("registerSuccess")) {
            viewBinding.titleBar.setShowBack(false);
        }
        viewBinding.addressView.setOnClickListener(this::onAddressClick);

        communityAdapter = new CommunityAdapter();
        // The empty layout appears whenever the adapter list is cleared.
        communityAdapter.setEmptyView(this, R.layout.layout_empty);
        communityAdapter.setUseEmpty(true);
        communityAdapter.setOnItemClickListener(this::onCommunityItemClick);
        viewBinding.recyclerView.setAdapter(communityAdapter);

        viewBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        viewBinding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested only while no address is shown, so returning to this screen keeps
        // a place the user already chose.
        if (TextUtils.isEmpty(viewBinding.addressView.getText().toString().trim())) {
            requestLocationPermission();
        }
    }

    private void requestLocation() {
        locationHelper.requestLocation(this, this::handleLocation);
    }

    private void onAddressClick(View view) {
        showAddressPopup();
    }

    private void requestLocationPermission() {
        // Location is requested only from the permission callback.
        PermissionHelper.getInstance().request(this, this::requestLocation);
    }
}
