/*
 * Lists the user's coupons in three tabs (unused, used, expired), each backed by a
 * CouponListFragment told its tab index through the "position" argument. initViewData must run its
 * steps in order: views are looked up first, then the pager and tabs are built, then a request
 * fetches the expired count for the third tab title, and finally the indicator is sized and tied
 * to pager scrolling. Scrolling slides a narrow indicator under the tabs, and selecting a page
 * asks its fragment to reload if it has nothing to show.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import anim.ViewAnimUtils;
import app.shop.TabPagerAdapter;
import app.shop.coupon.CouponListFragment;
import app.shop2.ShopNetUtils;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.lib.util.NetUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CouponActivity extends BaseTextSizeActivity {


    public TabLayout tabLayout;
    /**
     * Fragments and titles are kept in matching order; index 2 is the expired tab, which
     * loadCouponCount relabels.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    ArrayList<String> titles = new ArrayList<String>();
    private ViewPager viewPager;
    private View indicatorView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        setupViewPager();
        loadCouponCount();
        initIndicator();
        setPageListener();
    }

    /**
     * Sizes the indicator to half the width of a tab and centres it under the first tab. Example:
     * on a 1080 px screen each tab is 360 px wide, the indicator is 1080/6 = 180 px, and its left
     * margin is 180 − 90 = 90 px, so its centre falls at 180, the middle of the first tab.
     */
    private void initIndicator() {
        int mScreenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        int indiWidth = mScreenWidth / 6;
        lp.width = indiWidth;
        LinearLayout.LayoutParams lp_layout = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        lp_layout.setMargins(indiWidth - (mScreenWidth / 12), 0, 0, 0);
        indicatorView.requestLayout();

    }

    private void setupViewPager() {
        // The loop count 3 must match the three titles added below, because the adapter pairs
        // fragments and titles by index.
        for (int i = 0; i <3; i++) {
            CouponListFragment fragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        titles.add("未使用");
        titles.add("使用记录");
        titles.add("已过期");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Linking the TabLayout builds its tabs from the adapter titles; getTabAt(2) in
        // loadCouponCount depends on those tabs existing.
        tabLayout.setupWithViewPager(viewPager);
    }



    private void initViews() {
        setCusTitleBar("我的优惠券");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        indicatorView = findViewById(R.id.view_indicator);
    }

    /**
     * Returns without a request when offline. Otherwise it asks for page 1 of 10 coupons with
     * status "4" and uses only the response's total; a total of 0 keeps the plain title, and a
     * total of 7 makes the third tab read "已过期(7)".
     */
    public void loadCouponCount() {
        if (!NetUtils.isNetworkAvailable(this)) return;
        ShopNetUtils couponUtils = new ShopNetUtils(this);
        couponUtils.getCouponList(1, 10, "4", new ShopNetUtils.CouponListCallback() {
            @Override
            public void onResult(int flag, CounponListResponce couponListResponce) {
                if (flag == 1) {
                    showNoNetViewGone();
                    if (couponListResponce.getTotal() > 0) {
                        tabLayout.getTabAt(2).setText("已过期(" + (couponListResponce.getTotal()) + ")");
                    }
                }
            }
        });
    }

    /**
     * Converts pager scroll progress to the indicator's X translation. Example: on a 1080 px
     * screen each of the three items is 360 px; at position 1 with offset 0.5 the translation is
     * 360 + 180 = 540 px. It is added to the left margin set in initIndicator, which keeps the
     * indicator centred under each tab.
     */
    protected void moveIndicator(int position, float v) {
        int screenWidth =((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int width = screenWidth / titles.size(); //每一个item所占px
        float translationX = position * width + width * v;
        ViewAnimUtils.translateX(indicatorView, translationX);
    }

    protected void setPageListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                moveIndicator(position, v);
            }

            @Override
            public void onPageSelected(int position) {

                // Only an attached fragment has views to reload; a page not yet created by the
                // adapter loads on its own when it is added.
                boolean fragmentsAdded = fragments.get(position).isAdded();
                if (fragmentsAdded) {
                    CouponListFragment listFragment = (CouponListFragment) fragments.get(position);
                    listFragment.reloadIfEmpty();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
