/*
 * Four-page introduction shown on first launch. initViewData inflates each guide layout into a
 * view list for a ViewPager and hooks up the last page's "btn_login" button. initIndicators ties
 * each child of the indicator row to a page by an index tag. Swipes and indicator taps both move
 * the enabled indicator through selectIndicator, with currentPage holding the page whose indicator
 * is on. The enter button opens LoginActivity and sets the "WelcomeGuideActivity" flag that
 * SplashActivity reads to skip the guide on later launches.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.ui.login.ViewListPagerAdapter;
import com.bit.lib.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseTextSizeActivity {
    private ViewPager viewPager;

    /**
     * Holds one inflated view per guideLayouts entry, in the same order, and is handed to the
     * adapter.
     */
    private List<View> guideViews;

    /**
     * Parallel to guideLayouts. initIndicators takes the first guideLayouts.length children of
     * R.id.ll, so that layout needs at least four ImageView children.
     */
    private ImageView[] indicators;
    private ViewListPagerAdapter guideAdapter;

    /**
     * Index of the page whose indicator is enabled. It starts at 0 and changes only in
     * selectIndicator.
     */
    private int currentPage;
    private static final int[] guideLayouts = {R.layout.guid_view1, R.layout.guid_view2, R.layout.guid_view3, R.layout.guid_view4};
    private Button enterButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * 进入登录页并标记引导页已查看
     */
    private void goToLoginAndMarkGuided() {
        // 跳转到登录页
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
        // 标记引导页已查看，下次不再显示
        SPUtils.getInstance("WelcomeGuideActivity").put("WelcomeGuideActivity", true);
        finish();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // 初始化 viewList
        guideViews = new ArrayList<>();
        for (int i = 0; i < guideLayouts.length; ++i) {
            View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            // 为最后一页的进入按钮设置点击监听
            if (i == guideLayouts.length - 1) {
                enterButton = (Button) view.findViewById(R.id.btn_login);
                // The String tag "enter" marks this button in onClick; indicators carry Integer
                // tags instead.
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            guideViews.add(view);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        guideAdapter = new ViewListPagerAdapter(guideViews);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initIndicators();
    }

    private void initIndicators() {
        LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; ++i) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentPage = 0;
        // The first indicator starts enabled to match page 0.
        indicators[currentPage].setEnabled(true);
    }

    private void selectIndicator(int index) {
        // Returns when the index is already current. An indicator tap both scrolls, which can fire
        // onPageSelected, and calls selectIndicator with the same index, so only the first of
        // those calls switches indicators.
        if (index < 0 || index > guideLayouts.length || currentPage == index) {
            return;
        }
        // Moving from page 1 to page 2, for example, turns indicators[2] on and indicators[1] off.
        indicators[index].setEnabled(true);
        indicators[currentPage].setEnabled(false);
        currentPage = index;
    }

    private void scrollToPage(int page) {
        // Ignores pages outside 0 to guideLayouts.length - 1, that is 0 to 3.
        if (page < 0 || page >= guideLayouts.length) {
            return;
        }
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        // 如果是进入按钮，跳转到登录页
        if (v.getTag().equals("enter")) {
            goToLoginAndMarkGuided();
            return;
        }
        // 否则处理指示器点击，切换页面
        int tag = (int) v.getTag();
        scrollToPage(tag);
        selectIndicator(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator in step when the user swipes.
            selectIndicator(position);
        }
    }
}
