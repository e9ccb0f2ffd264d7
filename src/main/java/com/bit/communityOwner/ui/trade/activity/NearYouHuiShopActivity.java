/*
 * Shows shop coupons split into one tab per shop category. At start the views are looked up, the
 * category list is requested from ShopNetUtils, and a page listener is attached. The callback then
 * fills the shared fragments and titles lists with one PeripheryCouponFragment per category and
 * hands both to TabPagerAdapter, with TabLayout following the pager. When a page is selected, its
 * fragment is asked to retry loading if it is still empty. If no tabs exist yet and the result is
 * not type 1, a no-network view offers a retry that repeats the request.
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

import app.shop.TabPagerAdapter;
import app.shop.coupon.PeripheryCouponFragment;
import app.shop2.ShopNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边-商户优惠列表
 */
public class NearYouHuiShopActivity extends BaseTextSizeActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Kept in the same order as titles, so index i is both the tab label and pager position i.
     * onPageSelected looks fragments up by that position, and the callback treats an empty list as
     * meaning no tabs have been built yet.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();  //存放fragment
    ArrayList<String> titles = new ArrayList<>();  //存放title
    private ShopNetUtils shopTypeLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_shop;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        loadShopTypes();
        // Attached before any tabs exist; it has nothing to report until setupTabs gives the pager
        // an adapter.
        setPageListener();
    }
    private void initViews() {
        setCusTitleBar("周边优惠");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
    }
    private void setupTabs(List<ShopTypeBean> types) {
        for (int i = 0; i < types.size(); i++) {
            // Each category gets its own fragment, with the whole ShopTypeBean passed to it as a
            // serializable argument.
            Fragment fragment = new PeripheryCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShopTypeBean", types.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(types.get(i).getName());
        }
        TabPagerAdapter muteViewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(muteViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadShopTypes() {
        shopTypeLoader = new ShopNetUtils(this);
        shopTypeLoader.getShopTypes(new ShopNetUtils.ShopTypeCallback() {
            @Override
            public void onResult(int type, List<ShopTypeBean> types) {
                // Type 1 builds the tabs. Any other result, while no tabs are built (a failure can
                // follow cached types), shows the no-network view, whose retry loads them again.
                showNoNetViewGone();
                if (type == 1) {
                    setupTabs(types);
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
    private void setPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because setupTabs puts only PeripheryCouponFragment instances in
                // this list; a fragment not yet attached to the activity is left alone.
                PeripheryCouponFragment fragment = (PeripheryCouponFragment) fragments.get(position);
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
