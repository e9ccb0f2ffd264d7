/*
 * Searches communities by name with paged requests and switches the app to the one the user taps.
 * A search from the keyboard or the title button clears the list and loads page 1; pull-to-refresh
 * reloads page 1, and load-more asks for the next page of 20. Tapping a row queries that community
 * and then its role menus, and only a non-empty menu list leads to saving the community and menus
 * and switching to it. Where the screen goes next depends on the "from" and "register_select_home"
 * extras read in initView.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.AddCommunityBean;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.personal.house.activity.ReplenishDataActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import adapter.BaseListAdapter;
import holder.BaseViewHolder;
import recycler.LoadMoreAdapter;
import app.common.CommunityManager;
import app.common.MainWorkRepository;

import org.greenrobot.eventbus.EventBus;

public class SearchCommunityActivity extends BaseTextSizeActivity{
    private EditText searchEdit;
    private ImageView backButton;
    private RelativeLayout titleRightLayout;
    private LRecyclerView recyclerView;
    private BaseListAdapter communityAdapter;
    /**
     * Last requested page. loadCommunities raises it before a load-more request and onError takes
     * the raise back, so a failed page can be requested again.
     */
    private int page = 1;
    /**
     * Created in initView and used by each row click for the community query, the menu query and
     * the switch.
     */
    private CommunityManager communityRepo;
    private String from; // 从哪个页面进入，可能是main   其他为null
    //是否是 注册 选择住址页面进入
    private boolean registerSelectHome;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_community;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView must run first because setupViews uses the views and communityRepo that it
        // assigns.
        initView();
        setupViews();
    }
    private void loadCommunities(boolean isLoadMore) {
        // A fresh load resets to page 1, while load-more moves on, for example from page 2 to page
        // 3.
        if (isLoadMore) {
            page = page + 1;
        } else {
            page = 1;
        }

        // The name sent is the edit box's text at request time, so a later load-more also uses
        // whatever the box holds then.
        String url="/v1/community/page?page="+page+"&size=20&name="+searchEdit.getText().toString();
        showProgressDialog();
        HttpRequest.getInstance().get(url, new HttpResponse<ApiRes<AddCommunityBean>>() {
            @Override
            public void onSuccess(ApiRes<AddCommunityBean> addCommunityBeanApiRes) {
                // Data counts only when isSuccess() holds and data is non-null; otherwise the list
                // is left as it was.
                if (addCommunityBeanApiRes.isSuccess() && addCommunityBeanApiRes.getData() != null) {
                    recyclerView.refreshComplete(10);
                    // A non-empty page turns on refresh and load-more, then replaces the list for
                    // a fresh load or appends for load-more.
                    if(addCommunityBeanApiRes.getData().getRecords()!=null&& addCommunityBeanApiRes.getData().getRecords().size()>0){
                        showNoDateViewGone();
                        recyclerView.setPullRefreshEnabled(true);
                        recyclerView.setLoadMoreEnabled(true);
                        if (isLoadMore) {
                            communityAdapter.addData( addCommunityBeanApiRes.getData().getRecords());
                        } else {
                            communityAdapter.setData( addCommunityBeanApiRes.getData().getRecords());
                        }
                    }else {
                        // An empty page shows the no-data view only if nothing is listed, so an
                        // empty later page keeps the rows already shown.
                        if (communityAdapter.getItemCount()==0){
                            showNoDateViewVisiable();
                        }
                    }


                } else {
                    addCommunityBeanApiRes.getCode();
                }
            }

            @Override
            public void onError(String res) {
                // Undoes the increment made for load-more: a failed request for page 3 leaves page
                // at 2, so the next load-more asks for page 3 again.
                if (isLoadMore) {
                    page = page - 1;
                }
                recyclerView.refreshComplete(10);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened before the request, after both success and
                // error.
                dismissDialog();
            }
        });

    }
    private void setupViews() {
        backButton.setOnClickListener(this::onBackClick);
        titleRightLayout.setOnClickListener(this::onSearchClick);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        //监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the box turns refresh and load-more on only while rows are listed, so an
                // empty list cannot start paging.
                int itemCount = communityAdapter.getItemCount();
                if (itemCount>0){
                    recyclerView.setPullRefreshEnabled(true);
                    recyclerView.setLoadMoreEnabled(true);
                }else {
                    recyclerView.setPullRefreshEnabled(false);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Each row shows the name (empty when null) and the address, and its click runs the
        // community switch below.
        communityAdapter = new BaseListAdapter<AddCommunityBean.RecordsBean>(this, R.layout.item_add_community) {

            @Override
            public void convert(BaseViewHolder holder, final int position, final AddCommunityBean.RecordsBean item) {
               holder.setText(R.id.tv_community_name, item.getName()==null?"":item.getName());
                holder.setText(R.id.tv_community_location, item.getAddress());
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays up across both nested queries, so every exit path below
                        // dismisses it.
                        showProgressDialog();
                        communityRepo.queryCommunity(false, 1, item.getId(), (code, bean) -> {
                                // A null community means the query failed. The network toast
                                // appears only when the device is offline; other failures end
                                // silently.
                                if(bean==null){
                                    dismissDialog();
                                    if (!NetUtils.isNetworkAvailable(SearchCommunityActivity.this)) {
                                        ToastUtils.showToast("连接失败，请检查网络");
                                    }
                                    return;
                                }
                                communityRepo.queryRoleMenus(false, 1, bean.getId(), bean.getPropertyId(), (roleCode, menus) -> {
                                        if (menus == null) {
                                            dismissDialog();
                                            if (!NetUtils.isNetworkAvailable(SearchCommunityActivity.this)) {
                                                ToastUtils.showToast("连接失败，请检查网络");
                                            }
                                            return;
                                        }
                                        // An empty menu list means the user has no role in this
                                        // community, so nothing is saved.
                                        if (menus.size() == 0) {
                                            dismissDialog();
                                            ToastUtils.showToast("您没有权限进入小区");
                                            return;
                                        }
                                        // The community, its menus and the current-community
                                        // record are all saved before any navigation starts.
                                        BaseApplication.saveCommunity(bean);
                                        MainWorkRepository.saveRoleMenus(menus);
                                        CommunityManager.saveCurrentCommunity(bean);
                                        dismissDialog();
                                        // Coming from main: report RESULT_OK, post a
                                        // changeCommunity event, and bring MainActivity back to
                                        // the top, clearing the screens above it.
                                        if (!TextUtils.isEmpty(from)&&from.equals("main")){
                                            setResult(RESULT_OK);
                                            EventUpMainDate eventUpMainDate=new EventUpMainDate();
                                            eventUpMainDate.setEvent("changeCommunity");
                                            EventBus.getDefault().post(eventUpMainDate);
                                            Intent intent = new Intent(SearchCommunityActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }else {
                                            Intent intent;
                                            // Coming from registration: continue to
                                            // ReplenishDataActivity with register_select_home set.
                                            // Otherwise open MainActivity with the same
                                            // top-clearing flags.
                                            if (registerSelectHome){
                                                 intent = new Intent(SearchCommunityActivity.this, ReplenishDataActivity.class);
                                                 intent.putExtra("register_select_home",true);
                                            }else {
                                                 intent = new Intent(SearchCommunityActivity.this, MainActivity.class);
                                                 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            }
                                            startActivity(intent);
                                            finish();
                                        }
                                        // Both branches end by switching the repository to the
                                        // chosen community and finishing this screen.
                                        communityRepo.switchCommunity(bean, null);
                                        finish();
                                });
                        });

                    }
                });
            }
        };
        // LoadMoreAdapter wraps the list adapter for the LRecyclerView. Refresh and load-more
        // start disabled until a search returns rows.
        LoadMoreAdapter recyclerViewAdapter = new LoadMoreAdapter(communityAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(this::onRefresh);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);

    }

    /**
     * Returning true consumes the search key; any other IME action returns false and keeps its
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索功能
            //隐藏键盘
            AppUtil.forceHideKeyboard(this, searchEdit);
            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                ToastUtils.showToast("请输入小区名称");
                return true;
            }
            // Clearing first means the no-data check in loadCommunities sees zero items when the
            // new search comes back empty.
            communityAdapter.getData().clear();
            communityAdapter.notifyDataSetChanged();
            loadCommunities(false);
            return true;
        }
        return false;
    }

    /**
     * Applies the same checks as the keyboard search: a blank name only shows a toast and sends no
     * request.
     */
    private void onSearchClick(View view) {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtils.showToast("请输入小区名称");
            return;
        }
        communityAdapter.getData().clear();
        communityAdapter.notifyDataSetChanged();
        loadCommunities(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh() {
        loadCommunities(false);
    }

    private void onLoadMore() {
        loadCommunities(true);
    }

    private void initView() {
        communityRepo=new CommunityManager(this);
        // Both extras are read once here, and the row click handler in setupViews branches on
        // them.
        from=getIntent().getStringExtra("from");
        registerSelectHome=getIntent().getBooleanExtra("register_select_home",false);
        recyclerView=findViewById(R.id.recyclerView);
        searchEdit=findViewById(R.id.edit);
        backButton = findViewById(R.id.iv_back);
        titleRightLayout = findViewById(R.id.rl_title_right);
        // The no-data view starts hidden and is shown through showNoDateViewVisiable after a
        // search that finds nothing.
        LinearLayout noDate=findViewById(R.id.ll_no_data);
        noDate.setVisibility(View.GONE);
    }
}
