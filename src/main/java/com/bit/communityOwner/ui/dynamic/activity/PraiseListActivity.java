/*
 * Lists who praised the moment passed in the intent, in an XRecyclerView with pull-to-refresh and
 * load-more. loadPraises posts the moment id and a startAt cursor. The first response after the
 * initial load or a refresh first clears the adapter, and each page is then appended and sets
 * hasMore. Load more sends adapter.lastUpdateTime as the cursor. A type-5 response with code
 * 2010021 shows a toast saying the moment was deleted.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.community.moment.PraiseAdapter2;
import app.community.moment2.CommunityMomentApi;
import app.shop2.RecyclerViewStyler;

import java.util.List;

public class PraiseListActivity extends BaseTextSizeActivity {
    private CommutityCynamicBean cynamicBean;
    private LinearLayout noDataView;
    private CommunityMomentApi dataManager;
    private PraiseAdapter2 adapter;
    private XRecyclerView recyclerView;
    /**
     * Starts true and is overwritten by each successful response; load more checks it before
     * sending a request.
     */
    private boolean hasMore = true;
    /**
     * True for the initial load and after every pull-down, so the next response clears the old
     * rows before adding its own.
     */
    private boolean isFirstPage = true;

    private void loadPraises(String startAt) {
        BaseMap baseMap = new BaseMap();
        // cynamicBean comes from the intent in initView, which runs before the first call here.
        baseMap.put("momentId",cynamicBean.getId());
        baseMap.put("size", "100000");
        baseMap.put("sort", "0");
        baseMap.put("startAt", startAt);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if(adapter.getItemCount() == 0){
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry re-sends the same cursor.
                loadPraises(startAt);
            }
        });
        BaseNetUtils.getInstance().post("/v1/mom/praise/incremental-list", baseMap, new DateCallBack<List<PraiseBean>>(){
            @Override
            public void onSuccess(int type, List<PraiseBean> praiseBeans) {
                super.onSuccess(type, praiseBeans);
                if(type == 2){
                    showNoNetViewGone();

                    // 第一页先清空旧数据
                    if(isFirstPage){
                        // Cleared before appending, so pages that arrive later add to the list
                        // instead of replacing it.
                        isFirstPage = false;
                        adapter.addItems(null);
                    }

                    // A null list ends paging without adding rows.
                    if (praiseBeans == null) {
                        hasMore = false;
                    } else {
                        // Example: 15 praises set hasMore false, so the next pull-up shows the
                        // "all loaded" toast; 25 keep it true.
                        if(praiseBeans.size()<20){
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        adapter.addItems(praiseBeans);
                    }
                } else if( type == 5 && getCode() == 2010021) {
                    ToastUtils.showToast("该动态已删除");
                    BitLogUtil.e("","该动态已删除");
                }
                // Runs for every success, whatever the type, so the empty placeholder also appears
                // when a deleted moment leaves the list empty.
                if(adapter.getItemCount()>0){
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Called on both success and failure, so whichever indicator started the request
                // is always stopped.
                finishLoading();
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
                finishLoading();
            }
        });
    }

    private void initView() {
        setCusTitleBar("点赞列表");
        cynamicBean = (CommutityCynamicBean)getIntent().getSerializableExtra("commutityCynamicBean");
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data);

        recyclerView = findViewById(R.id.recleView);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        adapter = new PraiseAdapter2(this);
        recyclerView.setAdapter(adapter);

        dataManager = new CommunityMomentApi(this);

        // The first page is requested here, before initListeners registers the pull listeners.
        loadPraises("");
    }
    /**
     * 列表加载结束
     */
    public void finishLoading() {
        // Stops both indicators, so one method serves the refresh and load-more paths.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_list;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initListeners();
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while hasMore is true, the list is not empty and the
                // cursor is positive. When paging has ended, it shows an "all loaded" toast and
                // stops the indicator.
                if(hasMore) {
                    if(adapter.getItemCount()>0) {
                        if(adapter.lastUpdateTime > 0) {
                            loadPraises(""+adapter.lastUpdateTime);
                        }
                    }
                } else {
                    ToastUtils.showToast("全部加载完成！");
                    finishLoading();
                }
            }

            @Override
            public void onRefresh() {
                // Resetting isFirstPage makes the next response replace the list instead of
                // appending to it.
                isFirstPage = true;
                loadPraises("");
            }
        });
    }
}
