/*
 * Shows the repair-report history as four swipeable tabs, each a FaultListFragment told its tab
 * index through a "position" argument. A thin indicator, one eighth of the screen wide, is centred
 * under the first tab and then slid along as the pager scrolls. Selecting a tab, or receiving a
 * new intent, asks the already attached fragments to reload; the title-bar icon opens the
 * new-report screen.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import anim.ViewAnimUtils;
import app.fault.FaultListFragment;
import app.shop.TabPagerAdapter;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.NetUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class RepairRecordActivity extends BaseTextSizeActivity {

    /**
     * Kept in tab order: index i holds the fragment whose position argument is i, which
     * onPageSelected and onNewIntent rely on when casting to FaultListFragment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    public TabLayout tabLayout;
    private View indicatorView;

    private void initView() {
        setCusTitleBar("报修记录", R.mipmap.ic_tj, view -> onAddReportClick(view));
        setTitleRightImageSize(15, 15);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        indicatorView = findViewById(R.id.view_indicator);
    }

    /**
     * The indicator is width/8 wide with a left margin of width/8 - width/16, which centres it in
     * the first of four equal tabs. On a 1080 px screen: width 135, margin 135 - 67 = 68, and 68 +
     * 135/2 lands near 135, the middle of the 270 px tab.
     */
    private void initIndicatorWidth() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int indicatorWidth = width / 8;
        indicatorView.getLayoutParams().width = indicatorWidth;
        ((LinearLayout.LayoutParams) indicatorView.getLayoutParams()).setMargins(indicatorWidth - width / 16, 0, 0, 0);
        indicatorView.requestLayout();
    }

    private void initTabs() {
        for (int i = 0; i < 4; i++) {
            Fragment fragment = new FaultListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        titles.add("全部");
        titles.add("待受理");
        titles.add("待检修");
        titles.add("已检修");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onAddReportClick(View view) {
        startActivity(new Intent(this, AddFailureReportActivity.class));
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Tabs must be filled before the page listener is set, because onIndicatorScroll divides
        // by the number of titles.
        initView();
        initTabs();
        initIndicatorWidth();
        initPageListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent refreshes each attached list without the network check used on tab change.
        for (int i = 0; i < fragments.size(); i++) {
            FaultListFragment fragment = (FaultListFragment) fragments.get(i);
            if (fragment.isAdded()) {
                fragment.loadData(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_history;
    }

    protected void initPageListener() {
        //ViewPager页面滚动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //positionOffset表示移动的百分比，positionOffsetPixels表示移动的像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                FaultListFragment fragment = (FaultListFragment) fragments.get(position);
                // A tab is reloaded only when its fragment is attached and the network is up;
                // otherwise its existing content stays.
                if (fragment.isAdded() && NetUtils.isNetworkAvailable(RepairRecordActivity.this)) {
                    fragment.loadData(false);
                }
            }
        });
    }

    //指示器跟随页面滑动
    protected void onIndicatorScroll(int position, float positionOffset) {
        // The offset is the tab width d times the position plus the swiped fraction; with a 1080
        // px screen and four tabs, d is 270, so position 1 at offset 0.5 gives 405.
        Display display = ((WindowManager) (getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        int d = display.getWidth() / titles.size();
        float width = position * d + d * positionOffset;
        ViewAnimUtils.animateTo(indicatorView, width);
    }
}
