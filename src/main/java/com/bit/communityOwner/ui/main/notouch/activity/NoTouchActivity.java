/*
 * Loads the buildings and elevators linked to the card id stored in preferences. It then builds
 * two tabs, outside call and floor choice, and both receive the same building list. The tabs exist
 * only after a successful response with at least one entry; a failed or empty response shows a
 * toast and leaves the pager without tabs. The activity stays registered on EventBus for its
 * lifetime and jumps to the floor-choice tab when a "callFloorSuccess" event arrives.
 */
package com.bit.communityOwner.ui.main.notouch.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.notouch.BuildingRoomBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.main.notouch.fragment.NoTouchChooseFloorFragment;
import com.bit.communityOwner.ui.main.notouch.fragment.OutCallElevatorFragment;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.blankj.utilcode.util.CacheDiskUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import databinding.NoTouchBinding;

public class NoTouchActivity extends BaseTextSizeActivity {
    private NoTouchBinding binding;
    private List<BuildingRoomBean> buildingRooms;; //房屋信息
    private ArrayList<Fragment> fragments;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_touch;
    }
    private void loadBuildingRooms() {
        String cardId = SPUtils.getInstance().getString("USER_BLUE_ID", "");

        String url = "/v1/card/listBuildingRoom/{cardId}".replace("{cardId}", cardId);
        HttpRequest.getInstance().get(url, new HttpResponse<ApiListRes<BuildingRoomBean>>() {
            @Override
            public void onSuccess(ApiListRes<BuildingRoomBean> data) {
                // The floor-choice fragment reads the first entry of this list as soon as it
                // starts, so the tabs are built only when the list has at least one building.
                if (data.isSuccess() && !data.getData().isEmpty()) {
                    buildingRooms = data.getData();
                    initTabs();
                } else {
                    ToastUtils.showToast(data.getMessage());
                }

            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        binding = NoTouchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //清除免按乘梯缓存
        CacheDiskUtils.getInstance("NoContactByLadder").clear();
        // Registration here is paired with unregister in onDestroy, so update receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setCusTitleBar("免按乘梯");
        loadBuildingRooms();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initTabs(){
        // 初始化Fragment
        String[] tabs = {"电梯外召", "电梯选层"};
        fragments = new ArrayList<>();
        // Index 0 is the outside-call tab and index 1 the floor-choice tab; update relies on this
        // order when it switches to tab 1.
        fragments.add(new OutCallElevatorFragment(buildingRooms));
        fragments.add(new NoTouchChooseFloorFragment(buildingRooms));
        // 设置Tab
        binding.tabLayout.setViewPager(binding.viewPager, tabs, this, fragments);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate mainDate) {
        if (mainDate.getEvent().equals("callFloorSuccess")){
            //切换到电梯选层
            if (fragments != null && fragments.size() > 1){
                // The event can arrive before the network response has built the tabs, which is
                // why fragments is checked for null and size first.
                binding.tabLayout.setCurrentTab(1);
            }

        }
    }
}
