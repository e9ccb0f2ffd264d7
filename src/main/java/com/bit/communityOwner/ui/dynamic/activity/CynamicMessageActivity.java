/*
 * Shows the user's moment messages in a pull-to-refresh list that pages backwards by creation
 * time. loadMessages posts a startAt cursor to the incremental-list endpoint. On success it either
 * replaces the list (when a pull-down refresh set isRefreshing) or appends to it, sets hasMore
 * from the page size, and recomputes adapter.lastUpdateTime as the smallest createAt in the list.
 * The load-more listener and the "more" row send that value back as the next cursor. When opened
 * with from equal to "CommunityCynamicActivity", it instead shows the unread messages held by
 * CommunityMomentApi, with refresh and load-more off until the "more" row is tapped.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.widget.RefreshLoadingView;
import com.bit.communityOwner.widget.SinaRefreshView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import app.community.moment.MessageListAdapter;
import app.community.moment2.CommunityMomentApi;
import refresh.RefreshListener;

import java.util.List;

public class CynamicMessageActivity extends BaseTextSizeActivity {

    private RecyclerView recyclerView;
    private LinearLayout noDataView;

    private MessageListAdapter adapter;
    private CommunityMomentApi dataManager;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Set only by onRefresh and cleared by either callback; it decides whether the next response
     * replaces or appends, and which indicator gets finished.
     */
    private boolean isRefreshing;
    /**
     * Starts true so the first pull-up is allowed; each successful page overwrites it.
     */
    private boolean hasMore = true;

    private String from;
    private LinearLayout moreView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cynamic_message;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initListeners();
    }

    private void loadMessages(String startAt) {
        // The first argument joins the path with community id, user id and cursor, so each user,
        // community and cursor gets its own string.
        final BaseMap baseMap = new BaseMap("/v1/mom/message/incremental-list" + BaseApplication.getCommunityId() + BaseApplication.getUid() +startAt,
                1000L,
                2592000000L);
        // Page size 10 is what the `< 10` check in onSuccess compares against to decide whether
        // more pages exist.
        baseMap.put("size", "10");
        baseMap.put("sort", "0");
        // Initial load and refresh pass an empty string here; load more passes
        // adapter.lastUpdateTime as text.
        baseMap.put("startAt", startAt);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network placeholder replaces the screen only when nothing is shown yet,
                // so items already loaded stay visible.
                if(adapter.getItemCount() == 0){
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry re-sends the same cursor, so the page that failed is requested again.
                loadMessages(startAt);
            }
        });
        BaseNetUtils.getInstance().post("/v1/mom/message/incremental-list", baseMap, new DateCallBack<List<MessageResponceBean>>(){
            @Override
            public void onSuccess(int type, List<MessageResponceBean> messageResponceBeans) {
                super.onSuccess(type, messageResponceBeans);
                // Only type 2 is treated as a delivered list; other types change nothing here.
                if(type == 2){
                    showNoNetViewGone();
                    if(isRefreshing){
                        isRefreshing = false;
                        adapter.replaceItems(messageResponceBeans);
                        refreshLayout.finishRefreshing();
                    } else {
                        adapter.appendItems(messageResponceBeans);
                        refreshLayout.finishLoadmore();
                    }
                    // Example: a page of 7 items sets hasMore false, so the next pull-up finishes
                    // and disables load-more; a full page of 10 keeps it true.
                    if (messageResponceBeans.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    // 记录最早的消息时间，加载更多时从这里继续
                    for(int i=0;i<adapter.getItemCount();i++){
                        if(i==0){
                            adapter.lastUpdateTime = adapter.getItemAt(i).getCreateAt();
                        }
                        BitLogUtil.e("Time","i="+i+"   "+adapter.getItemAt(i).getCreateAt());
                        if(adapter.lastUpdateTime > adapter.getItemAt(i).getCreateAt()){
                            adapter.lastUpdateTime = adapter.getItemAt(i).getCreateAt();
                        }
                    }

                    // Switches between the empty placeholder and the list after every successful
                    // page.
                    if(adapter.getItemCount()>0){
                        showNoDateViewGone();
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        showNoDateViewVisiable();
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
                // On failure only the running indicator is stopped; the items already shown are
                // kept.
                if(isRefreshing){
                    isRefreshing = false;
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void initView() {
        setCusTitleBar("消息");
        dataManager = new CommunityMomentApi(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView header = new SinaRefreshView(this);
        header.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(header);
        RefreshLoadingView footer = new RefreshLoadingView(this);
        refreshLayout.setBottomView(footer);
        // Auto load-more is off, so older messages load only on an explicit pull-up.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        moreView = (LinearLayout) findViewById(R.id.ll_more);
        adapter = new MessageListAdapter();
        recyclerView.setAdapter(adapter);
        // The extra is kept in a field as well as used locally to choose between the normal and
        // the unread mode below.
        String from = getIntent().getStringExtra("from");
        this.from = from;
        // Normal entry: the "more" row is hidden and the first page is requested with an empty
        // cursor.
        if(from==null){
            moreView.setVisibility(View.GONE);
            loadMessages("");
        }else{
            // Unread mode: the list is filled from the locally held unread messages, with no
            // request, and result code 104 is set for the caller.
            if(from.equals("CommunityCynamicActivity")){
                moreView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(false);
                CynamicMessageList cynamicMessageLists = dataManager.getUnreadMessages();
                setResult(104,new Intent());
                adapter.replaceItems(cynamicMessageLists.getMessageResponceBeans());
            }
        }
        // Registered in both modes; the click is handled by this activity's onClick.
        moreView.setOnClickListener(this);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Loads older messages only while hasMore is true and lastUpdateTime is positive;
                // an empty list just stops the indicator. With no more pages, load-more is also
                // disabled until onRefresh turns it back on.
                if(hasMore) {
                    if(adapter.getItemCount()>0) {
                        if(adapter.lastUpdateTime > 0){
                            loadMessages(""+adapter.lastUpdateTime);
                        }
                    } else {
                        CynamicMessageActivity.this.refreshLayout.finishLoadmore();
                    }
                } else {
                    CynamicMessageActivity.this.refreshLayout.finishLoadmore();
                    CynamicMessageActivity.this.refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Set before the request so the response replaces the list instead of appending to
                // it.
                isRefreshing = true;
                CynamicMessageActivity.this.refreshLayout.setEnableLoadmore(true);
                loadMessages("");
            }
        });

        adapter.setMessageClickListener(new MessageListAdapter.MessageClickListener() {

            @Override
            public void onMessageClicked(int position, MessageResponceBean messageResponceBean) {
                // Types 3, 4 and 5 show a toast (moment deleted by an admin, comment deleted by an
                // admin, user muted by an admin) instead of opening anything; any other type opens
                // the detail screen with the momentId.
                if(messageResponceBean.getType() == 3){
                    ToastUtils.showToast("该动态已被管理员删除！");
                } else if(messageResponceBean.getType() == 4){
                    ToastUtils.showToast("该评论已被管理员删除！");
                } else if(messageResponceBean.getType() == 5){
                    ToastUtils.showToast("您已被管理员禁言！");
                } else {
                    Intent intent = new Intent(CynamicMessageActivity.this, CynamicDetialActivity.class);
                    intent.putExtra("momentId", messageResponceBean.getMomentId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The "more" row requests older messages from the current cursor, re-enables both
        // gestures, starts a refresh and hides itself, leaving the screen in normal paging mode.
        if(i == R.id.ll_more) {
            if(adapter.getItemCount()>0) {
                if(adapter.lastUpdateTime > 0){
                    loadMessages(""+adapter.lastUpdateTime);
                }
            }
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.startRefresh();
            moreView.setVisibility(View.GONE);

        }
    }
}
