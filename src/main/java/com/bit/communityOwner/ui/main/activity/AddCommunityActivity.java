/*
 * Lets the user pick a community to join, listing the communities of a region that comes either
 * from a one-shot AMap location fix or from an address picker. While the location label is empty,
 * onStart asks for location permission. A successful fix or a picker choice stores province, city
 * and area and calls autoRefresh, whose listener resets paging and calls loadCommunities. Tapping
 * a row fetches that community and then its role menus, and onJoinResult saves the choice and
 * routes by the "from" and "register_select_home" extras.
 */
package com.bit.communityOwner.ui.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.AddCommunityBean;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.personal.house.activity.ReplenishDataActivity;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.PermissionUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.bit.lib.widge.addressview.ChangeAddressPopwindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import adapter.BaseRecyclerAdapter;
import app.common.CommunityManager;
import app.common.MainWorkRepository;
import holder.BaseViewHolder;

public class AddCommunityActivity extends BaseTextSizeActivity {


    @BindView(R.id.title_bar)
    LayoutTitleBar title_bar;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Value of the "from" extra; null, "main", "registerSuccess" and any other value lead to
     * different paths in initView and onJoinResult.
     */
    private String from;
    private String area;
    private String city;
    private String province;
    private CommunityManager communityManager;
    /**
     * Read from the "register_select_home" extra; it is forwarded to the search screen, and when
     * true a successful join goes on to ReplenishDataActivity unless from is "main".
     */
    private boolean selectHome;

    private BaseRecyclerAdapter<AddCommunityBean.RecordsBean, BaseViewHolder> adapter;
    /**
     * One-based page index sent with each request; refresh and no-network retry reset it to 1 and
     * load-more increments it, and page 1 replaces the list while later pages append.
     */
    private int page = 1;

    /**
     * Fine and coarse location are checked together, and the same array is passed again when
     * permissions are re-requested under request code 6.
     */
    private final String[] locationPermissions=new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_community;
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView must run first: it creates communityManager and reads the extras that the
        // listeners and callbacks use later.
        initView();
        setupListeners();
    }

    private void loadCommunities() {
        // The request carries the current region; area is added only when non-empty, so a region
        // without an area queries the whole city.
        BaseMap map = new BaseMap(1000L, 1000L);
        map.setShowProgress(false);
        map.put("province", province);
        map.put("city", city);
        if (!TextUtils.isEmpty(area)) {
            map.put("area", area);
        }
        // A no-network retry restarts from page 1; the no-network view only replaces an empty
        // list, so a failed load-more keeps the rows already shown.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                page = 1;
                loadCommunities();
            }

            @Override
            public void setNoNetView() {
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }
        });
        // Page size is fixed at 10; after one refresh and two load-mores the URL carries
        // page=3&size=10.
        String url = "/v1/community/page?page=" + page + "&size=" + 10;
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<AddCommunityBean>() {
            @Override
            public void onSuccess(int userId, AddCommunityBean addCommunityBean) {
                super.onSuccess(userId, addCommunityBean);
                // Records are applied only when the callback's first argument equals 2; the
                // spinners below are stopped in every case.
                if (userId == 2) {
                    if (addCommunityBean.getRecords() != null && addCommunityBean.getRecords().size() > 0) {
                        if (page == 1) {
                            adapter.setNewData(addCommunityBean.getRecords());
                        } else {
                            adapter.addData(addCommunityBean.getRecords());
                        }
                    } else {
                        // An empty page turns off load-more so no further pages are requested; on
                        // page 1 it also clears the list, so the empty view shows.
                        if (page == 1) {
                            adapter.setNewData(new ArrayList<>());
                        }
                        refresh_layout.setEnableLoadMore(false);
                    }

                }
                if (refresh_layout != null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int userId, ServiceException error) {
                super.onFailure(userId, error);
                ToastUtils.showToast(error.getMsg());
                if (refresh_layout != null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                    // Load-more stays off after a failure until the next pull-to-refresh, because
                    // onRefresh turns it back on.
                    refresh_layout.setEnableLoadMore(false);
                }
            }
        });
    }

    private void setupListeners() {
        tv_location.setOnClickListener(this::onLocationClick);
        adapter = new BaseRecyclerAdapter<AddCommunityBean.RecordsBean, BaseViewHolder>() {
            @Override
            protected void convert(BaseViewHolder viewHolder, int position, AddCommunityBean.RecordsBean data) {
                // A null name is shown as blank text, while the address is passed through
                // unchanged.
                String name = data.getName() == null ? "" : data.getName();
                viewHolder.setText(R.id.tv_community_name,name);
                viewHolder.setText(R.id.tv_community_location, data.getAddress());
            }

            @Override
            protected BaseViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
                return new BaseViewHolder(R.layout.item_add_community, parent);
            }
        };
        // A region without communities shows the empty view (as the screen's second version did).
        adapter.setEmptyView(this, R.layout.layout_empty);
        // Clicks on a row's ll_item child start the join flow in onItemClick.
        adapter
                .setOnChildClickListener(R.id.ll_item, this::onItemClick);
        recycler_view.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(this::onRefresh);
        refresh_layout.setOnLoadMoreListener(this::onLoadMore);

    }

    private void startLocation() {
        try {
            // Requests a single high-accuracy fix that is delivered to onLocationResult; if
            // setting up the client throws, the trace is printed, no fix arrives and the label
            // stays empty.
            AMapLocationClient locationClient = new AMapLocationClient(BaseApplication.getInstance());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this::onLocationResult);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddressPicker() {
        // The picker opens at the bottom of the screen, anchored to the location label, and
        // reports the chosen region to applyAddress.
        ChangeAddressPopwindow window = new ChangeAddressPopwindow(this, 2);
        window.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
        window.setAddresskListener(this::applyAddress);
    }

    /**
     * The stored region is what loadCommunities reads; autoRefresh triggers onRefresh, which
     * reloads page 1, so a choice of 北京市 with a city is listed as 北京 plus that city.
     */
    private void applyAddress(String p, String c, String area) {
        // Drop the "市" (city) suffix from municipality names
        if (p.contains("市")) {
            p = p.replace("市", "");
        }
        province = p;
        city = c;
        this.area = area;
        tv_location.setText(p + " " + c);
        refresh_layout.autoRefresh();
    }

    /**
     * Second step of joining, called with the role menus found for record. Null data shows a toast
     * and dismisses the dialog only when offline, and otherwise returns with nothing else done. An
     * empty list means no role in that community. Any other list is saved, together with the
     * community, before routing.
     */
    private void onJoinResult(Community.RecordsBean record, int code, ArrayList data) {
        if (data == null) {
            if (!NetUtils.isNetworkAvailable(this)) {
                dismissDialog();
                ToastUtils.showToast("连接失败，请检查网络");
            }
            return;
        }
        if (data.size() == 0) {
            dismissDialog();
            ToastUtils.showToast("您没有权限进入小区");
            return;
        }
        BaseApplication.saveCommunity(record);
        MainWorkRepository.saveRoleMenus(data);
        CommunityManager.saveCurrentCommunity(record);
        dismissDialog();
        // A null from follows the same selectHome routing as the last two branches; "main" starts
        // no screen and instead returns RESULT_OK and posts a changeCommunity event on EventBus.
        if (from == null) {
            if (selectHome) {
                Intent intent = new Intent(getContext(), ReplenishDataActivity.class);
                intent.putExtra("register_select_home", true);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                // removes the activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(from) && from.equals("main")) {
            setResult(Activity.RESULT_OK);
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("changeCommunity");
            EventBus.getDefault().post(eventUpMainDate);
        } else if (selectHome) {
            Intent intent = new Intent(getContext(), ReplenishDataActivity.class);
            intent.putExtra("register_select_home", true);

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Runs after every successful routing branch, and the activity then finishes whichever
        // branch ran.
        communityManager.switchCommunity(record,null);
        finish();
    }

    /**
     * First step of joining: a null community dismisses the dialog, with a toast only when
     * offline; otherwise the role menus are queried by community id and property id and passed to
     * onJoinResult.
     */
    private void onCommunityFetched(int ignored, Community.RecordsBean communityInfo) {
        if (communityInfo == null) {
            dismissDialog();
            if (!NetUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast("连接失败，请检查网络");
            }
            return;
        }
        communityManager.queryRoleMenus(false, 1, communityInfo.getId(), communityInfo.getPropertyId(), (code, menus) -> {
            onJoinResult(communityInfo, code, menus);
        });
    }


    /**
     * Load-more is turned back on here because an empty or failed page turns it off.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        refresh_layout.setEnableLoadMore(true);
        loadCommunities();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        loadCommunities();
    }

    /**
     * The dialog is dismissed for any result. Only a successful fix with a non-null city updates
     * province and city, and area keeps its previous value. A successful fix without a city hides
     * the label and shows the GPS toast, but only while province or city is still empty.
     */
    private void onLocationResult(AMapLocation aMapLocation) {
        dismissDialog();
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (aMapLocation.getCity()!=null) {
                    tv_location.setVisibility(View.VISIBLE);
                    city = aMapLocation.getCity();
                    String province = aMapLocation.getProvince();
                    // For example, a province reported as 上海市 is stored and shown as 上海.
                    if (province.contains("市")) {
                        province = province.replace("市", "");
                    }
                    this.province = province;
                    tv_location.setText(province + " " + city);
                    // Triggers onRefresh, which reloads page 1 for the located region.
                    refresh_layout.autoRefresh();
                } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    ToastUtils.showToast("请检查GPS是否开启");
                    tv_location.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onLocationClick(View view) {
        showAddressPicker();
    }

    private void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field, so the row is read from this.adapter; its id
        // starts the two-step lookup that ends in onJoinResult.
        communityManager.queryCommunity(false, 1, this.adapter.getItem(position).getId(), this::onCommunityFetched);
    }

    /**
     * The search screen gets the same extras and is started through addressLauncher, so an OK
     * result from it also closes this screen.
     */
    private void onSearchClick(View view) {
        Intent intent = new Intent(getContext(), SearchCommunityActivity.class);
        intent.putExtra("register_select_home", selectHome);
        intent.putExtra("from", from);
        addressLauncher.launch(intent);
    }

    /**
     * Any result other than RESULT_OK leaves this screen open.
     */
    private void onAddressActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void initView() {
        communityManager = new CommunityManager(this);
        selectHome = getIntent().getBooleanExtra("register_select_home", false);
        title_bar.setRightOnClickListener(this::onSearchClick);
        from = getIntent().getStringExtra("from");
        // After registration, the back button is hidden on this screen.
        if (from != null && from.equals("registerSuccess")) {
            title_bar.setShowBack(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 6 is the request code used when requestLocationPermission re-requests the permissions;
        // other codes are handled only by super.
        if (requestCode == 6) {
            PermissionUtils.onRequestMorePermissionsResult(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    startLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    showPermissionDialog();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showPermissionDialog();
                }
            });
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAddressActivityResult);

    @Override
    protected void onStart() {
        super.onStart();
        // An empty label means no region has been chosen yet; onStart runs each time the screen
        // becomes visible, so permission and location are retried until a region fills the label.
        if (TextUtils.isEmpty(tv_location.getText().toString().trim())){
            requestLocationPermission();
        }
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(mContext).setTitle("需要权限")
                .setMessage("我们需要定位权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限")
                .setPositiveButton("前往", this::openAppSettings)
                .setNegativeButton("取消", null)
                .show();
    }
    private void requestLocationPermission() {
        // With permission already granted, location starts at once; a plain refusal shows the
        // settings dialog, while the refuse-and-don't-ask result requests again under code 6,
        // handled in onRequestPermissionsResult.
        PermissionUtils.checkMorePermissions(mContext, locationPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                startLocation();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showPermissionDialog();
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(mContext, locationPermissions, 6);
            }
        });
    }

    /**
     * Handler for the dialog's positive button; the dialog and button index are not used.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        PermissionUtils.toAppSetting(mContext);
    }
}
