/*
 * Shows community posts in three CommunityCynamicFragment tabs in a ViewPager linked to a
 * TabLayout, with an indicator bar that follows page scrolling. It also shows a banner for unread
 * messages and a button for starting a new post. Tab index i matches category code i + 1 as used
 * by AddCynamicActivity. onActivityResult uses the returned result code to decide which tabs
 * reload or whether unread messages are cleared.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.ui.dynamic.fragment.CommunityCynamicFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import anim.ViewAnimUtils;
import app.community.moment2.CommunityMomentApi;
import app.shop.TabPagerAdapter;

/**
 * 社区动态
 */
public class CommunityCynamicActivity extends BaseTextSizeActivity {
    /**
     * Indexed by tab position; onActivityResult casts these entries back to
     * CommunityCynamicFragment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView publishButton; //右下角添加说说
    private View indicatorView;

    private RelativeLayout readLayout; //阅读布局
    private TextView readCountView; //待读数目
    private LinearLayout readMessageLayout; //阅读消息布局

    ArrayList<String> titles = new ArrayList<>();
    private CommunityMomentApi presenter;


    //设置滚动条的长度属性
    private void initIndicator() {
        // The bar is one sixth of the screen wide with a left margin of one twelfth, which centres
        // it in the first third. Example: at 1080 px, width 180 and margin 90 fill 90 + 180 + 90 =
        // 360.
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int tabWidth = screenWidth / 6;
        indicatorView.getLayoutParams().width = tabWidth;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)indicatorView.getLayoutParams();
        layoutParams.setMargins(tabWidth - screenWidth / 12, 0, 0, 0);
        indicatorView.requestLayout();
    }

    //初始化页面布局
    private void initViews() {
        // The title icon opens the user's own posts; its result comes back through
        // onActivityResult.
        setCusTitleBar("社区动态", R.mipmap.icon_message_mine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityCynamicActivity.this, MyCynamicActivity.class);
                startActivityForResult(intent, 11);
            }
        });
        setTitleRightImageSize(20, 20);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        publishButton = findViewById(R.id.iv_publish);
        publishButton.setOnClickListener(this);
        indicatorView = findViewById(R.id.view_indicator);

        readLayout = findViewById(R.id.rl_read);
        readCountView = findViewById(R.id.tv_num);
        readMessageLayout = findViewById(R.id.ll_read_message);

        presenter = new CommunityMomentApi(this);

        readMessageLayout.setOnClickListener(this);

        //查看是否有未读消息
        refreshUnreadMessage();
    }

    private void initPager() {
        // Each fragment gets its tab index 0 to 2 as the "position" argument.
        for (int i = 0; i < 3; i++) {
            CommunityCynamicFragment communityCynamicFragment = new CommunityCynamicFragment();
            Bundle bundle = new Bundle();
            //传递参数
            bundle.putInt("position", i);
            communityCynamicFragment.setArguments(bundle);
            fragments.add(communityCynamicFragment);
        }
        titles.add("邻里社交");
        titles.add("悬赏求助");
        titles.add("二手闲置");
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 刷新未读消息条目
     */
    private void refreshUnreadMessage() {
        // The banner is shown only when the list is non-empty and its first message belongs to the
        // current community; it counts every message in the list. If the list is non-empty but the
        // first message is from another community, the visibility is left unchanged.
        CynamicMessageList responceBean = presenter.getUnreadMessages();
        if (responceBean != null) {
            if (!responceBean.getMessageResponceBeans().isEmpty()) {
                MessageResponceBean firstMessague = responceBean.getMessageResponceBeans().get(0);
                if (firstMessague.getCommunityId().equals(BaseApplication.getCommunityId())) {
                    readLayout.setVisibility(View.VISIBLE);
                    readCountView.setText(responceBean.getMessageResponceBeans().size() + "条新消息");
                }
            } else {
                readLayout.setVisibility(View.GONE);
            }
        } else {
            readLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comunity_cynamic;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initViews must come first because the later steps use the viewPager and indicatorView it
        // looks up.
        initViews();
        initPager();
        initIndicator();
        setPageListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by result code, not request code, and only when an Intent comes
        // back. Code 101 carries category 1 to 3 and selects tab type - 1; code 102 carries a tab
        // index directly.
        if (data != null) {
            switch (resultCode) {
                case 101:
                    int type = data.getIntExtra("type", 0);
                    viewPager.setCurrentItem(type - 1);
                    CommunityCynamicFragment lovelyDynamicFragment = (CommunityCynamicFragment)fragments.get(type - 1);
                    lovelyDynamicFragment.reloadData();
                    break;
                case 102:
                    int position = data.getIntExtra("position", 0);
                    viewPager.setCurrentItem(position);
                    ((CommunityCynamicFragment)fragments.get(position)).reloadData();
                    break;
                // Code 103 reloads all three tabs.
                case 103:
                    for (int i = 0; i < 3; i++) {
                        ((CommunityCynamicFragment)fragments.get(i)).reloadData();
                    }
                    break;
                case 104:
                    //清除所有未读消息
                    presenter.clearUnreadMessages();
                    refreshUnreadMessage();
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                Intent addIntent = new Intent(CommunityCynamicActivity.this, AddCynamicActivity.class);
                // The new moment takes the current tab's category (邻里, 悬赏 or 闲置).
                addIntent.putExtra("releaseType", new String[]{"邻里", "悬赏", "闲置"}[viewPager.getCurrentItem()]);
                // A successful post returns result 101 with its category, which selects and
                // reloads the matching tab.
                startActivityForResult(addIntent, 10);
                break;
            case R.id.ll_read_message: //阅读布局
                Intent messageIntent = new Intent(CommunityCynamicActivity.this, CynamicMessageActivity.class);
                messageIntent.putExtra("from", "CommunityCynamicActivity");
                startActivityForResult(messageIntent, 101);
                break;

        }
    }

    /**
     * 指示条随页面滑动
     */
    protected void moveIndicator(int position, float positionOffset) {
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int itemWidth = display.getWidth() / titles.size();
        ViewAnimUtils.setTranslationX(indicatorView, itemWidth * position + positionOffset * itemWidth);
    }

    /**
     * 设置page切换效果
     */
    private void setPageListener() {
        // Only scroll progress is used, so the indicator follows the finger and not just the final
        // page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
