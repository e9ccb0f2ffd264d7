/*
 * Shows a tabbed list of shops, one tab per shop type. loadShopTypes asks ShopNetUtils for the
 * types, and a result of type 1 makes setupTabs build a NearbyShopFragment for each type, with the
 * type's name as the tab title. fragments and titles are appended together, so index i of each
 * list is pager page i. When a page is selected, its fragment is told to retry if it is empty.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.lib.util.nonet.ClickProxy;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.shop.TabPagerAdapter;
import app.shop.coupon.NearbyShopFragment;
import app.shop2.ShopNetUtils;

/**
 * 热门商铺
 */

public class HotShopActivity extends BaseTextSizeActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ShopNetUtils shopTypePresenter;

    /**
     * Shared by setupTabs, which appends, and the page listener, which looks up the selected page
     * by index.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_shop;
    }

    private void initViews() {
        setCusTitleBar("热门商家");
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
    }




    private void setupTabs(List<ShopTypeBean> shoeTypeList) {
        for (int i = 0; i < shoeTypeList.size(); i++) {
            Fragment fragment = new NearbyShopFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its own ShopTypeBean under the "ShopTypeBean" argument key.
            bundle.putSerializable("ShopTypeBean",  shoeTypeList.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(shoeTypeList.get(i).getName());
        }
        // The adapter gets the whole fragments and titles lists, and tabs, page order and indexes
        // all come from them.
        TabPagerAdapter adapter = new TabPagerAdapter( getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's pages, using the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadShopTypes() {
        // A new ShopNetUtils is created on each call, including each retry from the no-network
        // view.
        shopTypePresenter = new ShopNetUtils(this);
        shopTypePresenter.getShopTypes(new ShopNetUtils.ShopTypeCallback() {
            @Override
            public void onResult(int type, List<ShopTypeBean> shopBeans) {
                showNoNetViewGone();

                // Only result type 1 builds tabs. For any other type, while no tabs are built (a
                // failure can follow cached types), the no-network view offers a retry.
                if (type == 1) {
                    setupTabs(shopBeans);
                } else if (fragments.isEmpty()) {
                    showNoNetViewVisiable(new ClickProxy() {
                        @Override
                        public void onLoadDateClick() {
                            loadShopTypes();
                        }

                        @Override
                        public void setNoNetView() {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initViewData(Bundle bundle) {
        initViews();
        loadShopTypes();

        // Registered before tabs exist; pages can only be selected once setupTabs has set the
        // adapter.
        setPageListener();

    }

    private void setPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because setupTabs adds only NearbyShopFragment instances; isAdded
                // guards against a fragment that is not attached yet.
                NearbyShopFragment fragment = (NearbyShopFragment) fragments.get(position);
                if (fragment.isAdded()) {

                    fragment.retryIfEmpty();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
