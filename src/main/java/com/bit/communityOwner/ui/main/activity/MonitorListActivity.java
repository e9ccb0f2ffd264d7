/*
 * Lists the community's cameras page by page and opens a player for the camera tapped. initView
 * sets up the EZ SDK, the refresh and load-more listeners and the adapter, then starts an
 * automatic refresh. Refresh resets to page 1 and load-more raises the page; both go through
 * loadPage, which posts one request and then replaces or appends the list. A tapped record with
 * brand 1 opens IjkPlayerActivity, and brand 2 fetches an EZOpenSDK token through HkUtils before
 * opening PlayWithSDURLActivity. The page field is shared by all these paths, and loadPage steps
 * it back when a load-more request fails.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.hikvision.HkUtils;
import com.bit.communityOwner.hikvision.PlayWithSDURLActivity;
import com.bit.communityOwner.model.bean.MonitorBeanResponse;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;

import adapter.MonitorListAdapter;
import databinding.MonitorListBinding;
import recycler.BaseRecyclerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MonitorListActivity extends BaseTextSizeActivity {
    private MonitorListBinding binding;
    private MonitorListAdapter adapter;
    /**
     * Current page, counted from 1; it is raised before a load-more request and stepped back when
     * that request fails.
     */
    private int page = 1;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        binding = MonitorListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void startIjkPlayer(MonitorBeanResponse.RecordsBean item){
        Intent intent = new Intent(MonitorListActivity.this, IjkPlayerActivity.class);
        intent.putExtra("recordsBean", item);
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Re-enabling load-more undoes the switch-off made when an earlier request returned no
        // records.
        page = 1;
        binding.refreshLayout.setEnableLoadMore(true);
        loadPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; loadPage takes it back down on failure.
        page++;
        loadPage();
    }

    private void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
        // A position with no item yields null and the tap is ignored.
        MonitorBeanResponse.RecordsBean item = this.adapter.getItemOrNull(position);
        if (item == null) {
            return;
        }
        // Brand 1 plays the stream URL directly, brand 2 goes through EZOpenSDK, and any other
        // brand does nothing.
        if (item.getBrandNo() == 1) {
            startIjkPlayer(item);
        } else if (item.getBrandNo() == 2) {//海康
            startEzvizPlayer(item);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_list;
    }

    private void startHkPlayer(MonitorBeanResponse.RecordsBean item, HkUtils.TokenBean tokenBean) {
        // The token is set on the SDK before the player activity starts so that playback can use
        // it.
        EZOpenSDK.getInstance().setAccessToken(tokenBean.getAccessToken());
        Intent intent = new Intent(MonitorListActivity.this, PlayWithSDURLActivity.class);
        intent.putExtra("PLAY_URL", item.getLiveSDURL());
        intent.putExtra("TITLE_NAME", item.getName());
        startActivityForResult(intent, 100);
    }

    private void initView() {
        setCusTitleBar("视频监控");
        BaseApplication.getInstance().initEzvizSdk();
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new MonitorListAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setEmptyView(this, R.layout.layout_empty);
        binding.recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener, so the first page loads through onRefresh.
        binding.refreshLayout.autoRefresh();
    }

    private void loadPage() {
        // The page number at send time, which onFailure uses to step back only once per request.
        final int requestedPage = page;
        BaseMap params = new BaseMap();
        params.setShowProgress(false);
        params.put("communityid", BaseApplication.getCommunityId());
        // Ten records per page.
        String url = "/v1/communityIoT/camera/auth/page?page=" + page + "&size=10";
        BaseNetUtils.getInstance().post(url, params, new DateCallBack<MonitorBeanResponse>() {
            @Override
            public void onSuccess(int status, MonitorBeanResponse data) {
                super.onSuccess(status, data);
                // Only status 2 changes the list. Any other status steps a load-more page back
                // and ends the refresh indicators.
                if (status == 2) {
                    if (data != null && data.getRecords() != null && !data.getRecords().isEmpty()) {
                        // Page 1 replaces the list so a refresh drops the old rows; later pages
                        // are appended.
                        if (page == 1) {
                            adapter.setList(data.getRecords());
                        } else {
                            adapter.addData(data.getRecords());
                        }
                    } else {
                        if (page == 1) {
                            adapter.setList(new ArrayList<>());
                        }
                        // An empty result turns off load-more until the next refresh turns it back
                        // on; the page keeps its value, for example 3.
                        binding.refreshLayout.setEnableLoadMore(false);
                    }
                } else if (page > 1) {
                    // Example: a load-more for page 3 that returns another status sets page back
                    // to 2, so the next load-more asks for page 3 again.
                    page--;
                }
                finishRefresh();
            }

            @Override
            public void onFailure(int errCode, ServiceException e) {
                super.onFailure(errCode, e);
                // A connection error reports failure twice; the page steps back once.
                if (page > 1 && page == requestedPage) {
                    // Example: a request for page 3 fails twice; the first call sets page to 2,
                    // and the second sees 2 ≠ 3 and leaves it.
                    page--;
                }
                finishRefresh();
            }
        });
    }

    private void startEzvizPlayer(MonitorBeanResponse.RecordsBean item) {
        if (item != null && !TextUtils.isEmpty(item.getLiveSDURL())
                && item.getLiveSDURL().startsWith("ezopen://")) {
            // The record's own app key is used when present, else a fixed key string.
            String ezvizKey = item.getAppKey();
            if (ezvizKey == null || TextUtils.isEmpty(ezvizKey)) {
                ezvizKey = "YOUR_EZVIZ_APP_KEY";
            }
            // The SDK is initialised with that key before the token request, and the player opens
            // only from the token callback.
            EZOpenSDK.initLib(BaseApplication.getInstance(), ezvizKey);
            HkUtils ezUtils = new HkUtils(MonitorListActivity.this);
            ezUtils.getToken(ezvizKey, it -> startHkPlayer(item, it));
        } else {
            ToastUtils.showToast("无法获取视频地址");
        }
    }

    public void finishRefresh() {
        // Both indicators are ended because either a refresh or a load-more may be running.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }
}
