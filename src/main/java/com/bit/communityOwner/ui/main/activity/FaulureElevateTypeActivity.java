/*
 * Lets the user pick one elevator from the community's elevator list and hands the tapped record
 * back to the calling screen. The list is loaded page by page, with pull-to-refresh and load-more.
 * initView wires up the list and its listeners and starts the first load. loadElevators works out
 * the page number from the shared fields currentPage, isRefresh and lastBean, then posts the
 * request. Its callback either replaces or appends the adapter data, and it updates totalPages,
 * which the next load-more uses to decide whether to fetch again.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import adapter.ElevatorAdapter;

public class FaulureElevateTypeActivity extends BaseTextSizeActivity {
    private XRecyclerView recyclerView;
    private ElevatorAdapter adapter;
    private LinearLayout emptyView;
    private int selectedPosition;
    /**
     * Name of a record chosen earlier, taken from the caller's "secDate" extra; when it is not
     * blank, the adapter re-checks the record with that name after every successful load.
     */
    private String secDate;
    private int currentPage=1;
    private int totalPages;
    private int pageSize=15;
    /**
     * True for the first load and for pull-to-refresh, which request page 1 and replace the data;
     * false for load-more, which requests the next page and appends it. The listeners set it
     * before each call to loadElevators.
     */
    private boolean isRefresh=true;
    /**
     * Last successful response; its page number is the base that load-more counts up from.
     */
    private ElevatorListBean lastBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_faulure_elevate_type;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // 加载更多
            @Override
            public void onLoadMore() {
                // totalPages stays 0 until a response arrives, so a load-more before then ends at
                // once and shows no-more.
                if(currentPage<=totalPages) {
                    isRefresh=false;
                    loadElevators();
                }else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }

            // 下拉刷新
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Dropping the old response keeps the page count from building on it;
                // loadElevators then forces page 1.
                lastBean = null;
                loadElevators();
            }
        });
        adapter.setOnElevatorClickListener(new ElevatorAdapter.OnElevatorClickListener() {
            @Override
            public void onItemClick(ElevatorListBean.RecordsBean elevator) {
                //将选中的条目返回给父页面
                Intent intent = new Intent();
                // The caller receives the selected record under "backDate" with result code 101.
                intent.putExtra("backDate", elevator);
                setResult(101, intent);
                finish();
            }
        });
    }

    private void initView() {
        setCusTitleBar("选择梯禁");
        selectedPosition = getIntent().getIntExtra("selectedPositon", -1);
        secDate = getIntent().getStringExtra("secDate");
        emptyView = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.lv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(2);
        adapter = new ElevatorAdapter(this);
        recyclerView.setAdapter(adapter);
        setListeners();
        loadElevators();
    }
    public void loadElevators() {
        // Page number example: lastBean reports page 2 and isRefresh is false, so currentPage
        // becomes 2 and then 3. With isRefresh true the request is for page 1 whatever lastBean
        // says.
        if (lastBean != null) {
            currentPage = lastBean.getCurrentPage();
        }
        if(isRefresh){
            currentPage=1;
        }else {
            currentPage++;
        }
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", BaseApplication.getCommunityId());
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view is shown only while nothing is listed, so a list already
                // loaded stays visible. Its retry calls loadElevators again with the current
                // isRefresh value.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }
            @Override
            public void onLoadDateClick() {
                loadElevators();
            }
        });
        String url = "/v1/communityIoT/elevator/list?page="+currentPage+"&size="+pageSize;
        BaseNetUtils.getInstance().post(url, baseMap, new DateCallBack<ElevatorListBean>() {

            @Override
            public void onSuccess(int statusCode, ElevatorListBean pageData) {
                super.onSuccess(statusCode, pageData);
                showNoNetViewGone();
                // Only a status of 2 changes the data; any other status leaves the list, the
                // indicators and the empty view as they were.
                if (statusCode == 2) {
                    lastBean = pageData;
                    totalPages=pageData.getTotalPage();
                    if (isRefresh) {
                        adapter.setData(pageData);
                    } else {
                        // Reaching the server's last page, for example page 3 of 3, turns off
                        // further load-more.
                        if(pageData.getCurrentPage()==pageData.getTotalPage()){
                            recyclerView.setNoMore(true);
                        }
                        adapter.addData(pageData);
                    }
                    // Both loading indicators are stopped, since either a refresh or a load-more
                    // may have started this request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    if(!StringUtils.isBlank(secDate)){
                        adapter.checkRecordByName(secDate);
                    }

                    // The empty view replaces the list only when the adapter holds no items after
                    // this update.
                    if (adapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ServiceException serviceException) {
                super.onFailure(statusCode, serviceException);
                // A failed request still stops both indicators. The count check below keeps
                // earlier pages on screen and shows the empty view only if nothing was ever
                // loaded.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (adapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
