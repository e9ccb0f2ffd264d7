/*
 * Lists the community's support staff and prepares a consultation with one of them. On load it
 * requests users with post code "SUPPORTSTAFF" from the current community's user-list endpoint.
 * The result fills a ListView, or the empty view when the list is empty. Tapping a staff member
 * with a blank accid shows a toast. Otherwise it checks camera and audio permissions, and
 * PermissionHelper gets the permission results through onRequestPermissionsResult.
 */
package com.bit.communityOwner.ui.main.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.OnlineData;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.ArrayList;
import java.util.List;

import listadapter.ItemViewHolder;
import listadapter.ListItemAdapter;
import permission.PermissionHelper;
import voip.ContextHolder;

/**
 * 在线咨询Activity
 */
public class OnlineActivity extends BaseTextSizeActivity {

    /**
     * Stays null until the first successful response, and the no-network view depends on that.
     */
    private List<OnlineData> onlineUsers;
    private ListView listView;
    private TextView titleView;

    /**
     * Camera and microphone permissions, checked on every item tap and requested together with
     * request code 123.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Created lazily by initAdapterHelper, which only the retry callback calls.
     */
    private ContextHolder adapterHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online;
    }

    @Override
    protected void initViewData(Bundle bundle) {
        initView();
        initListeners();
    }

    private void initListeners() {

        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check guards the cast. Only a row whose accid is blank or missing
                // is rejected as offline.
                if (listView.getAdapter().getItem(position) instanceof OnlineData
                        && StringUtils.isBlank(((OnlineData) listView.getAdapter().getItem(position)).getAccid())) {
                    ToastUtils.showToast("该客服不在线，请选择其他客服");
                    return;
                }
                // Only the permission request happens here. When both permissions are already
                // granted, the tap has no further effect in this method.
                if (!PermissionHelper.hasPermissions(OnlineActivity.this, permissions)) {
                    PermissionHelper.requestPermissions(OnlineActivity.this, "需要获取拍照和录音权限",
                            123,
                            permissions);
                }
            }
        });
    }

    private void initAdapterHelper() {
        if (adapterHelper == null) {
            adapterHelper = new ContextHolder(this);
        }
    }

    private void initView() {
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        rl_title_back = (RelativeLayout)findViewById(R.id.rl_title_back);
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.lv_online);

        titleView.setText("在线咨询");

        // The fetch starts as soon as the views are bound, so listView and emptyView must be found
        // first.
        loadOnlineUsers();
    }

    /**
     * Also serves as the view passed to the keyboard-hiding call in onResume.
     */
    LinearLayout emptyView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionHelper, which receives the request code 123 made on
        // item taps.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.forceHideKeyboard(OnlineActivity.this, emptyView);
    }

    public void loadOnlineUsers() {
        BaseMap map = new BaseMap();
        map.put("postCode", "SUPPORTSTAFF");
        String url = "/v1/user/property/" + BaseApplication.getCommunityId() + "/user-list";
        // On retry the whole request runs again. The no-network view appears only while no data
        // has been loaded yet, so a failed refresh keeps an earlier list on screen.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadOnlineUsers();
                initAdapterHelper();
                onEmptyRetry();
            }

            @Override
            public void setNoNetView() {
                if (onlineUsers == null) {
                    showNoNetViewVisiable(this);
                }
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<ArrayList<OnlineData>>() {

            @Override
            public void onSuccess(int statusCode, ArrayList<OnlineData> dateBean) {
                super.onSuccess(statusCode, dateBean);
                showNoNetViewGone();
                // Only status code 2 with a non-null body updates the screen. Any other code
                // leaves the views as they were.
                if (2 == statusCode) {
                    if (dateBean != null) {
                        onlineUsers = dateBean;
                        // 有数据，显示数据，否则不显示
                        if (onlineUsers != null && onlineUsers.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            // A new adapter is built on every successful load, bound to the
                            // freshly received list.
                            listView.setAdapter(new ListItemAdapter<OnlineData>(OnlineActivity.this, R.layout.item_online, onlineUsers) {
                                @Override
                                protected void bindView(ItemViewHolder viewHolder, OnlineData onlineData, int position) {
                                    // The last row hides its divider, so no line shows under the
                                    // final entry.
                                    if (position == onlineUsers.size() - 1) {
                                        viewHolder.findView(R.id.divider).setVisibility(View.GONE);
                                    }
                                    viewHolder.setText(R.id.tv_name, onlineData.getUserName());
                                }
                            });
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void onEmptyRetry() {
    }
}
