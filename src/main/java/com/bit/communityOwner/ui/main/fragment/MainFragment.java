/*
 * Home screen fragment: one RecyclerView shows a header of common work entries followed by a paged
 * list of published community notices, under a pull-to-refresh layout. initViewAndData runs in a
 * fixed order. Click handling needs the notice adapter built in initRecycler, and the autoRefresh
 * in initCommunity starts the first notice load through the refresh listener initRecycler
 * installs. Notices load ten per page, with page tracking the next request. EventBus events switch
 * community or reload notices, while onResume and result code 100 re-read the header's work list
 * from CommunityManager.
 */
package com.bit.communityOwner.ui.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.model.bean.NoticeReqBean;
import com.bit.communityOwner.model.bean.request.DataPagesBean;
import com.bit.communityOwner.model.bean.request.NoticeBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.CommunityManager;

import adapter.NoticeAdapter;
import adapter.HomeHeaderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import voip.SipCallManager;

import recycler.BaseRecyclerAdapter;

/**
 * 首页Fragment
 */
public class MainFragment extends PageTrackingFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.ll_select_community)
    LinearLayout ll_select_community;
    @BindView(R.id.tv_choseHousing)
    TextView tv_choseHousing;
    private NoticeAdapter noticeAdapter;
    /**
     * Header adapter for common work entries, placed ahead of the notices in the ConcatAdapter.
     */
    private HomeHeaderAdapter noticeHelper;
    private DataPagesBean<NoticeBean> noticePage;
    /**
     * One request object is reused for every load, and its community id and publish status are set
     * again before each call.
     */
    private final NoticeReqBean noticeRequest = new NoticeReqBean();
    private CommunityManager workManager;
    /**
     * 1-based page number of the most recent notice request.
     */
    private int page = 1;

    @Override
    protected void initViewAndData() {
        initRecycler();
        initItemClick();
        initCommunity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing "UserKeyNO" value reads as "0" as well. Either way the host, which must be
        // MainActivity, is asked to load key cards.
        if(SPUtils.getInstance().getString("UserKeyNO","0").equals("0")){
            ((MainActivity)getActivity()).loadKeyCards();
        }
        refreshWorkList();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment_main;
    }

    /**
     * Ends both the refresh and the load-more animations, so it works whichever one started the
     * request.
     */
    private void finishRefresh() {
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    private void initCommunity() {
        // With no community id, the label prompts the user to switch community rather than showing
        // a name.
        if (StringUtils.isBlank(BaseApplication.getCommunityId())) {
            tv_choseHousing.setText("切换小区");
        } else {
            tv_choseHousing.setText(BaseApplication.getCommunity().getName());
        }
        // initCommunity runs again on every community change, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        workManager = new CommunityManager(getActivity());
        workManager.setCallback(this::onWorkListLoaded);
        // Triggers onRefresh, which resets to page 1 and loads notices for the current community.
        refresh_layout.autoRefresh();
    }

    /**
     * Builds a manager if none exists yet. The header update is skipped until initRecycler has
     * created noticeHelper.
     */
    private void refreshWorkList() {
        if (workManager == null) {
            workManager = new CommunityManager(getActivity());
        }
        List<MainWorkBean> datas = workManager.getCommonWorks();
        if (datas != null && noticeHelper != null) {
            // 更新数据
            noticeHelper.setItem(datas);
        }
    }


    /**
     * CommunityManager callback. A null list means nothing was loaded, so the header is left
     * alone, and the code argument is ignored.
     */
    private void onWorkListLoaded(int code, ArrayList types) {
        if (types == null) {
            return;
        }
        refreshWorkList();
    }

    //公告列表相关的代码
    private void initRecycler() {
        refresh_layout.setOnRefreshListener(this::onRefresh);
        refresh_layout.setOnLoadMoreListener(this::onLoadMore);
        noticeAdapter = new NoticeAdapter();
        noticeHelper = new HomeHeaderAdapter(getActivity());//头部的适配器
        // The header adapter is inserted at index 0, so its items come before every notice.
        ConcatAdapter manager = new ConcatAdapter(noticeAdapter);
        manager.addAdapter(0, noticeHelper);
        recycler_view.setAdapter(manager);
        ll_select_community.setOnClickListener(this::onSelectCommunityClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate bean) {
        // On a community change the fragment updates the host's tabs, services and door polling,
        // reruns initCommunity for the new community, refreshes the Bluetooth manager if present,
        // and makes sure of the SIP login. The other event only reloads notices.
        if (bean.getEvent().equals("changeCommunity")) {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            ((MainActivity)getActivity()).updateTabVisibility();
            if (getActivity() != null) {
                if (!StringUtils.isBlank(BaseApplication.getCommunity().getName())) {
                    tv_choseHousing.setText(BaseApplication.getCommunity().getName());
                }
                //切换小区重新初始化服务
                ((MainActivity)getActivity()).initServices();
                ((MainActivity)getActivity()).stopDoorPolling();
                initCommunity();
                if (((MainActivity) getActivity()).bleManager!=null) {
                    ((MainActivity) getActivity()).bleManager.refresh();
                }
                new SipCallManager(getActivity()).ensureLoggedIn();
                refresh_layout.autoRefresh();
            }
        } else if (bean.getEvent().equals("gonggaoxiaoxi")) {
            refresh_layout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity this fragment started that finishes with code 100 makes the header re-read
        // the work list.
        if (resultCode == 100) {
            refreshWorkList();
        }
    }

    private void initItemClick() {
        noticeAdapter.setOnItemClickListener(this::onNoticeClick);
    }

    private void onNoticeClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position) {
        // A position outside the notice list gives null, and the tap is ignored.
        NoticeBean bean = noticeAdapter.getItemOrNull(position);
        if (bean == null) {
            return;
        }
        // Type 2 with a non-empty URL opens the web page. Every other notice, including type 2
        // with an empty URL, opens NewsDetail by id.
        if (bean.getNoticeType() == 2 && !TextUtils.isEmpty(bean.getUrl())) {
            //带链接的公告用网页打开
            Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("title", bean.getTitle());
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), NewsDetail.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("title", bean.getTitle());
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initCommunity.
        EventBus.getDefault().unregister(this);
    }

    private void onSelectCommunityClick(View view) {
        Intent intent = new Intent(getActivity(), SelectCommunityActivity.class);
        intent.putExtra("from", "main");
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        noticePage = null;
        page = 1;
        // Load-more is turned on again because an earlier empty page may have switched it off.
        refresh_layout.setEnableLoadMore(true);
        loadNotices();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request is sent.
        page = page + 1;
        loadNotices();
    }

    private void loadNotices() {
        // With no community selected, only the refresh animation is stopped and nothing is
        // requested.
        if (BaseApplication.getCommunity() == null) {
            finishRefresh();
            return;
        }
        noticeRequest.setCommunityId(BaseApplication.getCommunityId());
        //发布了的状态
        noticeRequest.setPublishStatus(1);
        // The first argument joins path, community id, user id and page number, giving a distinct
        // string for each community, user and page.
        BaseMap<NoticeReqBean> map = new BaseMap<>("/v1/property/notice/page" + BaseApplication.getCommunityId() + BaseApplication.getUid() + page, 1000L, 2592000000L);
        map.setT(noticeRequest);
        map.setShowProgress(false);//去掉加载的进度
        map.setShowToastType(2);
        // Page and size=10 travel in the query string, and the filter fields travel in the body.
        String udh = "/v1/property/notice/page?page=" + page + "&size=10";
        BaseNetUtils.getInstance().post(udh, map, new DateCallBack<DataPagesBean<NoticeBean>>() {
            @Override
            public void onSuccess(int code, DataPagesBean<NoticeBean> data) {
                super.onSuccess(code, data);
                // Only code 2 changes the list. Other codes just end the animations. Because
                // load-more stays on after a short page, 23 notices load as 10, 10 and 3, and the
                // empty fourth page then turns it off.
                if (code == 2) {
                    noticePage = data;
                    List<NoticeBean> records = noticePage.getRecords();
                    // An empty or missing first page empties the list; past the last page the
                    // list stays. Either way there is nothing more to load.
                    if (records == null || records.isEmpty()) {
                        if (page == 1) noticeAdapter.setList(new ArrayList<>());
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        // Page 1 replaces the list, and later pages are appended after what is
                        // shown.
                        if (page == 1) {
                            noticeAdapter.setList(records);
                        } else {
                            noticeAdapter.addData(records);
                        }
                    }
                }
                finishRefresh();
            }

            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);
                // On failure the list stays as it was, and the animations are ended.
                finishRefresh();
            }
        });
    }

}
