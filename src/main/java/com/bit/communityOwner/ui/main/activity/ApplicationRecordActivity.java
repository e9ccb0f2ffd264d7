/*
 * Shows a paged, pull-to-refresh list of records from the getByRoomId endpoint for the room id
 * passed in the launching intent, and opens a detail screen when a row is tapped. loadData resets
 * to the first page and replaces the shared records list, while the load-more listener requests
 * the next page and appends to it. Both paths drop records whose relationship is 1 before display.
 * showRecords pushes the accumulated list into the adapter and rebinds the click listener. An
 * EventBus message with event "ApplicationRecordActivity" triggers a refresh, so the registration
 * in initView is paired with the unregister in onDestroy.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplicationRecordActivity extends BaseTextSizeActivity {
    XRecyclerView recyclerView;

    RecordAdapter adapter;
    /**
     * Rows accumulated across all loaded pages; it is cleared only by a successful first-page load
     * and handed to the adapter by showRecords.
     */
    private List<ProprietorBean.RecordsBean> records = new ArrayList<>();
    Intent intent;
    String roomId;
    /**
     * page is the last page requested; pageSize is sent as the size query parameter.
     */
    int page = 1, pageSize = 20;
    /**
     * Taken from the latest successful response and 0 until one arrives, so an early load-more
     * (page 1 <= 0 fails) only ends the loading indicator.
     */
    private int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_record;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setCusTitleBar("申请记录");
        recyclerView = (XRecyclerView) findViewById(R.id.fm_xrecyclerview);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(4);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        adapter = new RecordAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        intent = getIntent();
        // Registered before the first load so refresh events posted elsewhere are received here.
        EventBus.getDefault().register(this);
        Bundle bundle = intent.getExtras();
        // Without the extra only a toast is shown; roomId stays null and loadData still runs.
        if (bundle.getString("roomid") != null) {
            roomId = bundle.getString("roomid");
        } else {
            ToastUtils.showToast("缺少必要的参数");
        }
        loadData();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the request, so with totalPage 3 the later fetches
                // are pages 2, 3 and 4; then page is 4 and the else branch runs.
                if (page <= totalPage) {
                    page++;
                    BaseMap map = new BaseMap<>();
                    String url = "/v1/user/" + roomId + "/getByRoomId?page="
                            + page + "&size=" + pageSize;
                    BaseNetUtils.getInstance().get(url, map, new DateCallBack<ProprietorBean>() {
                        @Override
                        public void onSuccess(int flag, ProprietorBean bean) {
                            super.onSuccess(flag, bean);
                            if (flag == 2) {
                                if (bean != null) {
                                    // totalPage is updated from every page response, not just the
                                    // first.
                                    totalPage = bean.getTotalPage();

                                    // Removes relationship-1 entries from the response list in
                                    // place before appending, so they never reach the adapter.
                                    Iterator<ProprietorBean.RecordsBean> iterator =
                                            bean.getRecords().iterator();
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getRelationship() == 1) {
                                            iterator.remove();
                                        }
                                    }

                                    // Appends rather than replaces, keeping earlier pages above
                                    // the new ones.
                                    records.addAll(bean.getRecords());
                                    showRecords(records);
                                    recyclerView.loadMoreComplete();
                                }
                                recyclerView.refreshComplete();
                            }

                        }

                        @Override
                        public void onFailure(int flag, ServiceException error) {
                            super.onFailure(flag, error);
                            // Failure only closes the indicator; page keeps its incremented value.
                            recyclerView.refreshComplete();
                        }

                    });

                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 through loadData.
                loadData();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Updata(EvenBusMessage message) {
        // Events are matched by exact string; any other value is ignored.
        if (message.getEvent().equals("ApplicationRecordActivity")) {
            recyclerView.refresh();
        }

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called after each successful load with the shared records list; the listener is rebound each
     * time and reads list at click time.
     */
    public void showRecords(List<ProprietorBean.RecordsBean> list) {
        adapter.setRecords(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

        adapter.setItemClickListener(new RecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //跳转去申请详情界面
                Intent intent = new Intent(ApplicationRecordActivity.this, ApplicationDetailsActivity.class);
                // The detail screen gets the tapped record's id and audit status as extras.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("auditStatus", list.get(position).getAuditStatus());
                startActivity(intent);
            }
        });

        // The empty-state view is shown only when the list has no rows.
        if(list.size() == 0){
            showNoDateViewVisiable("暂无申请记录", R.mipmap.img_wjl);
        }
    }

    public void loadData() {
        // Resets paging so every refresh restarts from the first page before the URL is built.
        page = 1;
        BaseMap map = new BaseMap<>();
        String url = "/v1/user/" + roomId + "/getByRoomId?page="
                + page + "&size=" + pageSize;
        // Offline, the no-network view appears only if the adapter has no rows, so a populated
        // list stays visible; its retry click calls loadData again.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadData();
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<ProprietorBean>() {
            @Override
            public void onSuccess(int flag, ProprietorBean bean) {
                super.onSuccess(flag, bean);
                // Any successful callback hides the offline view, whatever the flag.
                showNoNetViewGone();
                if (flag == 2) {
                    if (bean != null) {
                        totalPage = bean.getTotalPage();
                        // Cleared before appending, so a refresh replaces all earlier pages.
                        records.clear();

                        Iterator<ProprietorBean.RecordsBean> iterator =
                                bean.getRecords().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getRelationship() == 1) {
                                iterator.remove();
                            }
                        }
                        records.addAll(bean.getRecords());
                        recyclerView.refreshComplete();
                        showRecords(records);
                    }
                    // Runs for flag 2 even when bean is null, so the refresh header closes in that
                    // case too.
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int flag, ServiceException error) {
                super.onFailure(flag, error);
                recyclerView.refreshComplete();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
