/*
 * Lets the user pick which saved community to enter, search the saved list by name, delete entries
 * by swiping, or open the add-community screen. Choosing an entry runs a chain of two queries.
 * selectCommunity fetches the community by id, enterCommunity then requests its role menus, and
 * onCommunityLoaded stores the community and roles. It then either notifies the main screen
 * through EventBus or starts it. The "from" intent extra decides the close icon, what the back
 * button does and how a successful selection is announced. allCommunities holds the loaded list
 * that both search and swipe deletion work against.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.CommunityBeans;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import adapter.CommunityAdapter;

import app.common.AccountUtils;
import app.common.CommunityManager;
import app.common.MainWorkRepository;

/**
 * Description：选择小区
 */
public class SelectCommunityActivity extends BaseTextSizeActivity {

    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Intent extra read in initView. Null means back exits the whole app and the title shows a
     * close icon; "main" means the screen was opened from the main screen's sidebar.
     */
    private String from;
    private TextView nameView;
    private TextView locationView;
    private LinearLayout secCommunityLayout;
    private TextView communityListView;
    private CommunityAdapter adapter;
    private CommunityManager communityRequest;
    private SwipeMenuCreator menuCreator;
    /**
     * allCommunities is the saved list minus its first entry, as set up in loadCurrentCommunity.
     * searchResult is created on the first search and reused, receiving a fresh filtered list each
     * time.
     */
    private CommunityBeans allCommunities, searchResult;
    /**
     * Updated on every keystroke by the text watcher; filtering only happens when the search
     * button or the keyboard search action fires.
     */
    private String searchKey;
    private final SwipeMenuItemClickListener menuItemClickListener;

    public SelectCommunityActivity() {
        // Registered in the constructor so the launcher exists before the activity starts, as the
        // Activity Result API requires; the add screen's result is handled by onAddResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onAddResult(result));
        menuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // 先关闭菜单
                menuBridge.closeMenu();
                // 右侧菜单为 -1
                if (menuBridge.getDirection() == -1) {
                    // The saved list is reloaded and the row is matched by id, so the removal is
                    // written back to storage as well as dropped from the adapter's list and from
                    // allCommunities.
                    CommunityBeans community = CommunityManager.getSavedCommunities();
                    for (int i = 0; i < community.getRecordsBeans().size(); i++) {
                        if (community.getRecordsBeans().get(i).getId().equals(adapter.communities.get(adapterPosition).getId())) {
                            community.getRecordsBeans().remove(i);
                            Object removed = adapter.communities.remove(adapterPosition);
                            // Removed by object, not index: the adapter may be showing a filtered
                            // search result, so its position need not match a position in
                            // allCommunities.
                            allCommunities.getRecordsBeans().remove(removed);
                            CommunityManager.saveCommunities(community);
                            break;
                        }
                    }
                    // The refresh also runs when no saved entry matched the id, in which case
                    // nothing was removed.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Each row gets its menus from createSwipeMenu, which adds only a right-side delete item;
        // that is why the click handler above acts only on direction -1.
        menuCreator = (leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType);
    }

    private final ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Last step of the selection chain, called with the role list from queryRoleMenus. A null list
     * is reported as a network failure when the device is offline and as missing permission
     * otherwise. An empty list is always missing permission, and only a non-empty list lets the
     * community be stored and entered.
     */
    private void onCommunityLoaded(Community.RecordsBean community, int code, ArrayList roles) {
        dismissDialog();
        if (roles == null) {
            if (!NetUtils.isNetworkAvailable(SelectCommunityActivity.this)) {
                ToastUtils.showToast("连接失败，请检查网络");
            } else {
                ToastUtils.showToast("您没有权限进入小区");
            }
            return;
        }
        if (roles.isEmpty()) {
            dismissDialog();
            ToastUtils.showToast("您没有权限进入小区");
            return;
        }
        // 关闭广播
        ProBleBoardCase.getInstance().closeBroadCaster();
        // The community and role menus are stored before navigation, so the main screen can read
        // the new values when it reacts to the event or starts.
        BaseApplication.saveCommunity(community);
        MainWorkRepository.saveRoleMenus(roles);
        CommunityManager.saveCurrentCommunity(community);
        if (!TextUtils.isEmpty(from) && from.equals("main")) {
            //当前为侧边栏切换小区
            EventUpMainDate updateData = new EventUpMainDate();
            updateData.setEvent("changeCommunity");
            EventBus.getDefault().post(updateData);
        } else {
            //其他来源，跳转到主页
            Intent intent = new Intent(SelectCommunityActivity.this, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and clears the activities
            // above it instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        communityRequest.switchCommunity(community, null);
        // This screen closes in both cases once the community has been entered.
        finish();
    }

    // 设置用户角色权限
    private void enterCommunity(int code, Community.RecordsBean community) {
        // Callback of queryCommunity. A null community shows a message only when offline and
        // otherwise returns silently. A found community has its role menus requested with its id
        // and property id, and the result goes to onCommunityLoaded together with this community.
        if (community == null) {
            if (!NetUtils.isNetworkAvailable(SelectCommunityActivity.this)) {
                ToastUtils.showToast("连接失败，请检查网络");
            }
            return;
        }
        communityRequest.queryRoleMenus(true, 1, community.getId(), community.getPropertyId(), (c, d) -> onCommunityLoaded(community, c, d));
    }

    private void onAddClick(View view) {
        Intent intent = new Intent(SelectCommunityActivity.this, AddCommunityActivity.class);
        // The caller's from value is forwarded to the add screen, and its result comes back
        // through resultLauncher.
        intent.putExtra("from", from);
        resultLauncher.launch(intent);
    }

    private void onAddResult(ActivityResult result) {
        // Only RESULT_OK closes this screen; a cancelled add leaves the list as it is.
        if (result.getResultCode() == RESULT_OK) {
            finish();
        }
    }

    // 侧滑删除小区
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        //在这里创建一个side menu
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        // A single red delete item whose width comes from the dp_70 dimension; a height of -1
        // makes it follow the row height.
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColor(Color.parseColor("#FF0000"))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width) //宽度值
                .setHeight(-1); // 设置为-1，自适应高度
        rightMenu.addMenuItem(deleteItem);
    }

    /**
     * Fills the list from saved storage and drops the first saved entry before display, without
     * writing that back. Example: saved [A, B, C] gives the list [B, C] with the list label shown,
     * and saved [A] gives an empty list with the label hidden. A null or empty store leaves
     * everything unchanged.
     */
    private void loadCurrentCommunity() {
        allCommunities = CommunityManager.getSavedCommunities();

        if (allCommunities != null && !allCommunities.getRecordsBeans().isEmpty()) {
            communityListView.setVisibility(View.VISIBLE);
            if (allCommunities.getRecordsBeans().size() == 1) {
                communityListView.setVisibility(View.GONE);
            }
            allCommunities.getRecordsBeans().remove(0);
            adapter.setCommunities(allCommunities.getRecordsBeans());
            if (BaseApplication.getCommunity() != null) {
                secCommunityLayout.setVisibility(View.VISIBLE);
                nameView.setText(BaseApplication.getCommunity().getName());
                locationView.setText(BaseApplication.getCommunity().getAddress());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_community;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Order matters: initView creates the adapter and header views that loadCurrentCommunity
        // fills, and bindAdapterListener needs the adapter to exist.
        initView();
        loadCurrentCommunity();
        bindAdapterListener();
    }

    public void initView() {
        from = getIntent().getStringExtra("from");
        setCusTitleBar("选择社区", R.mipmap.icon_select_add, v -> onAddClick(v));
        setTitleRightImageSize(22, 22);
        // Without a source the back arrow becomes a 15dp close icon, matching handleBackPress,
        // which exits the app in that case.
        if (from == null) {
            ImageView iv_title_back = findViewById(R.id.iv_title_back);
            iv_title_back.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_error_finish));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_title_back.getLayoutParams();
            lp.width = AppUtil.dp2px(this, 15);
            lp.height = AppUtil.dp2px(this, 15);
            iv_title_back.setLayoutParams(lp);
            iv_title_back.requestLayout();
        }
        // rl_title_back is inherited; its clicks reach onClick below and are routed to
        // handleBackPress.
        rl_title_back.setOnClickListener(this);
        communityRequest = new CommunityManager(SelectCommunityActivity.this);

        SwipeMenuRecyclerView mSwipeRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommunityAdapter(this);
        // The swipe creator and click listener built in the constructor are attached here, so each
        // row gets the right-side delete item.
        mSwipeRecyclerView.setSwipeMenuCreator(menuCreator);
        mSwipeRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mSwipeRecyclerView.setAdapter(adapter);

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head_community, null);
        // The header holds the current-community block and the list label; a tap on
        // ll_current_community is handled in onClick to re-enter the current community.
        mSwipeRecyclerView.addHeaderView(headView);
        nameView = headView.findViewById(R.id.tv_name);
        locationView = headView.findViewById(R.id.tv_location);
        secCommunityLayout = headView.findViewById(R.id.ll_sec_community);
        communityListView = headView.findViewById(R.id.ll_community_list);
        headView.findViewById(R.id.ll_current_community).setOnClickListener(this);
        // Only the name is set here; loadCurrentCommunity adds the address when saved communities
        // exist.
        if (BaseApplication.getCommunity() != null) {
            secCommunityLayout.setVisibility(View.VISIBLE);
            nameView.setText(BaseApplication.getCommunity().getName());
        } else {
            secCommunityLayout.setVisibility(View.GONE);
        }

        //输入字符监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //输入搜索键监听
        et_search.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                handleBackPress();
                break;
            // Re-entering the current community needs both the community object and its id on the
            // application; if either is missing the tap does nothing.
            case R.id.ll_current_community:
                if (BaseApplication.getCommunity() == null) {
                    return;
                }
                if (BaseApplication.getCommunityId() == null) {
                    return;
                }
                selectCommunity(-1, BaseApplication.getCommunity());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监听返回键做的处理
            handleBackPress();
            // Returning true consumes the back key, so the default finish is skipped and
            // handleBackPress alone decides what happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filters allCommunities by a case-sensitive substring match on the name, and an empty key
     * restores the full list. Example: the key "Park" over [North Park, Lake View] shows only
     * North Park. If nothing matches, the list label is hidden and the adapter gets an empty list.
     * With no loaded communities nothing changes.
     */
    @OnClick(R.id.tv_search_right)
    void tv_search_right() {
        if (searchKey == null || TextUtils.isEmpty(searchKey)) {
            if (allCommunities != null && !allCommunities.getRecordsBeans().isEmpty()) {
                communityListView.setVisibility(View.VISIBLE);
                adapter.setCommunities(allCommunities.getRecordsBeans());
                adapter.notifyDataSetChanged();
            }
        } else {
            if (searchResult == null) {
                searchResult = new CommunityBeans();
            }
            if (allCommunities != null && !allCommunities.getRecordsBeans().isEmpty()) {
                ArrayList<Community.RecordsBean> communityList = new ArrayList<>();
                for (int i = 0; i < allCommunities.getRecordsBeans().size(); i++) {
                    if (allCommunities.getRecordsBeans().get(i).getName().contains(searchKey)) {
                        communityList.add(allCommunities.getRecordsBeans().get(i));
                    }
                }
                searchResult.setRecordsBeans(communityList);
                communityListView.setVisibility(View.VISIBLE);
                if (searchResult.getRecordsBeans().isEmpty()) {
                    //没找到相关
                    communityListView.setVisibility(View.GONE);
                }
                adapter.setCommunities(searchResult.getRecordsBeans());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null source exits the whole app. From "main", the screen closes only when a current
     * community exists; otherwise it asks the user to pick one if the list has items, or opens
     * login when the list is empty. Any other non-null source leaves the screen open.
     */
    private void handleBackPress() {
        if (from == null) {
            //来源为空时，退出程序
            BaseApplication app = BaseApplication.getInstance();
            AccountUtils.exitApp(app);
            finish();
        } else if (from.equals("main")) {
            if (BaseApplication.getCommunity() == null) {
                if (adapter.getItemCount() > 0) {
                    ToastUtils.showToast("请选择您的小区！");
                } else {
                    //没有小区、返回登录页面
                    Intent intent = new Intent();
                    intent.setClass(SelectCommunityActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * First step of the selection chain: fetches the community by id and hands the result to
     * enterCommunity.
     */
    private void selectCommunity(int code, Community.RecordsBean community) {
        communityRequest.queryCommunity(true, 1, community.getId(), (c, d) -> enterCommunity(c, d));
    }

    private void bindAdapterListener() {
        adapter.setOnCommunityActionListener(new CommunityAdapter.OnCommunityActionListener() {
            @Override
            public void onItemClick(int position, Community.RecordsBean community) {
                selectCommunity(position, community);
            }

            @Override
            public void onDelete(int position, Community.RecordsBean community) {
            }
        });
    }

    //点击软键盘上的搜索按钮的监听方法
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action runs the same filter as the search button; returning true
        // consumes it, and other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            tv_search_right();
            return true;
        }
        return false;
    }
}
