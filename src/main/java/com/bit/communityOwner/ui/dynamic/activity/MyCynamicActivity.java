/*
 * Shows the user's own moments, praises and comments as three ViewPager pages under a tab row with
 * counts and a sliding indicator. Tab clicks and page swipes both go through selectTab. It resets
 * every tab, switches the page, highlights the chosen tab and asks that fragment to reload if it
 * is empty, while onPageScrolled slides the indicator. loadStatistics fills the three counts and,
 * while a network is available, sends its request only once per activity instance. The title bar
 * icon opens CynamicMessageActivity.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.StatisticsVOResponce;
import com.bit.lib.util.NetUtils;

import anim.ViewAnimUtils;
import app.community.moment2.CommunityMomentApi;
import app.moment.CommentListFragment;
import app.moment.MyMomentFragment;
import app.moment.PraiseListFragment;
import app.shop.TabPagerAdapter;

import java.util.ArrayList;

public class MyCynamicActivity extends BaseTextSizeActivity {

    private TextView publishNumView;
    private TextView lingliCountView;
    private TextView praiseNumView;
    private TextView praiseView;
    private TextView commentNumView;
    private TextView commentView;

    private View commentLine;
    private View praiseLine;
    private View lingliLine;

    private LinearLayout commentTab;
    private LinearLayout praiseTab;
    private LinearLayout lingliTab;

    private ViewPager viewPager;

    private View indicatorView;

    /**
     * Order is fixed: 0 moments, 1 praises, 2 comments, matching the cases in selectTab and the
     * tab click mapping in onClick.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private CommunityMomentApi dataManager;

    /**
     * Set only when a request goes out with a network available, so offline calls do not use up
     * the single request.
     */
    private boolean isStatisticsRequested = false;

    /**
     * Accepts 0 to 2; any other value only resets the tabs. It resets all tabs first, so it can
     * run again for the same page without leaving two tabs highlighted.
     */
    private void selectTab(int position){
        resetTabColors();
        viewPager.setCurrentItem(position);
        switch (position) {
            case 0:
                publishNumView.setTextColor(Color.parseColor("#fd9152"));
                lingliCountView.setTextColor(Color.parseColor("#fd9152"));
                publishNumView.setTextColor(getResources().getColor(R.color.color_theme));
                lingliCountView.setTextColor(getResources().getColor(R.color.color_theme));
                lingliLine.setVisibility(View.VISIBLE);

                // The fragment may not be attached yet, for example on the first selectTab(0)
                // right after the adapter is set, so reloadIfEmpty is called only once it is
                // added.
                if(fragments.get(0) instanceof MyMomentFragment && fragments.get(0).isAdded()) {
                    ((MyMomentFragment) fragments.get(0)).reloadIfEmpty();
                }
                break;
            case 1:
                praiseNumView.setTextColor(Color.parseColor("#fd9152"));
                praiseView.setTextColor(Color.parseColor("#fd9152"));
                praiseNumView.setTextColor(getResources().getColor(R.color.color_theme));
                praiseView.setTextColor(getResources().getColor(R.color.color_theme));
                praiseLine.setVisibility(View.VISIBLE);

                if(fragments.get(1) instanceof PraiseListFragment && fragments.get(1).isAdded()) {
                    ((PraiseListFragment) fragments.get(1)).reloadIfEmpty();
                }
                break;
            case 2:
                commentNumView.setTextColor(Color.parseColor("#fd9152"));
                commentView.setTextColor(Color.parseColor("#fd9152"));
                commentNumView.setTextColor(getResources().getColor(R.color.color_theme));
                commentView.setTextColor(getResources().getColor(R.color.color_theme));
                commentLine.setVisibility(View.VISIBLE);

                if(fragments.get(2) instanceof CommentListFragment && fragments.get(2).isAdded()) {
                    ((CommentListFragment) fragments.get(2)).reloadIfEmpty();
                }
                break;
        }

    }
    private void initView() {
        setCusTitleBar("我的动态", R.mipmap.icon_my_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCynamicActivity.this, CynamicMessageActivity.class);
                startActivity(intent);
            }
        });
        setTitleRightImageSize(23, 23); // 调整尺寸

        publishNumView = (TextView) findViewById(R.id.tv_publish_num);
        lingliCountView = (TextView) findViewById(R.id.tv_lingli);
        praiseNumView = (TextView) findViewById(R.id.tv_praise_num);
        praiseView = (TextView) findViewById(R.id.tv_praise);
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        commentView = (TextView) findViewById(R.id.tv_comment);

        commentLine = findViewById(R.id.line_comment);
        praiseLine = findViewById(R.id.line_praise);
        lingliLine = findViewById(R.id.line_lingli);

        commentTab = (LinearLayout) findViewById(R.id.ll_comment);
        praiseTab = (LinearLayout) findViewById(R.id.ll_praise);
        lingliTab = (LinearLayout) findViewById(R.id.ll_lingli);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorView = findViewById(R.id.view_indicator);

        dataManager = new CommunityMomentApi(this);

        //绑定tab栏点击事件
        commentTab.setOnClickListener(this);
        praiseTab.setOnClickListener(this);
        lingliTab.setOnClickListener(this);
    }

    /**
     * 根据屏幕宽度，来调整indicator的长度，使他正好处于第一个tab下面
     */
    private void initIndicator() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();   //获取屏幕宽度
        // Indicator width is a sixth of the screen and its left margin is width/6 − width/12.
        // Example: on a 1080 px screen the width is 180 and the margin 90, so it spans 90 to 270,
        // centred under the first 360 px tab.
        int iconwidth = width / 2 / 3;
        indicatorView.getLayoutParams().width = iconwidth;
        ((LinearLayout.LayoutParams) indicatorView.getLayoutParams()).setMargins(iconwidth - width / 12, 0, 0, 0);
        indicatorView.requestLayout();
    }

    /**
     * Creates the three fragments and the adapter. It must follow initView, which finds viewPager,
     * and precede selectTab, which reads fragments by index.
     */
    private void initViewPager() {
        //1、创建fragment的数据源
        MyMomentFragment myMomentFragment = new MyMomentFragment();
        PraiseListFragment praiseListFragment = new PraiseListFragment();
        CommentListFragment commentListFragment = new CommentListFragment();
        fragments.add(myMomentFragment);
        fragments.add(praiseListFragment);
        fragments.add(commentListFragment);

        //2、创建适配器
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments, null);
        viewPager.setAdapter(tabPagerAdapter);
    }

    public void resetTabColors() {
        publishNumView.setTextColor(Color.parseColor("#999999"));
        lingliCountView.setTextColor(Color.parseColor("#999999"));
        praiseNumView.setTextColor(Color.parseColor("#999999"));
        praiseView.setTextColor(Color.parseColor("#999999"));
        commentNumView.setTextColor(Color.parseColor("#999999"));
        commentView.setTextColor(Color.parseColor("#999999"));
        commentLine.setVisibility(View.INVISIBLE);
        praiseLine.setVisibility(View.INVISIBLE);
        lingliLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Public entry that reruns loadStatistics and sets result code 103 for whoever started this
     * screen.
     */
    public void refreshAndSetResult(){
        loadStatistics();
        setResult(103, new Intent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cynamic;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        // The margin set here is the base that moveIndicator's translation is added to;
        // setPageListener must come before selectTab(0), which needs the fragments.
        initIndicator();
        initViewPager();
        setPageListener();
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.ll_comment) {
            selectTab(2);
        } else if (i == R.id.ll_praise) {
            selectTab(1);
        } else if (i == R.id.ll_lingli) {
            selectTab(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. With a network only the first call sends a request; offline, each
        // resume tries again.
        loadStatistics();
    }

    public void loadStatistics(){
        // 有网络时只请求一次
        if(NetUtils.isNetworkAvailable(this)){
            if(isStatisticsRequested){
                return;
            }
            isStatisticsRequested = true;
        }

        dataManager.loadStatistics(new CommunityMomentApi.StatisticsCallback<StatisticsVOResponce>() {
            @Override
            public void onResult(int type, StatisticsVOResponce statisticsPersonal) {
                // Only type 1 updates the counts; the three numbers are shown as plain text.
                if (type == 1) {
                    publishNumView.setText(statisticsPersonal.getMomentAmount()+"");
                    praiseNumView.setText(statisticsPersonal.getPraiseAmount()+"");
                    commentNumView.setText(statisticsPersonal.getCommentAmount()+"");
                }
            }
        });
    }

    /**
     * indicator跟随页面移动而移动
     *
     * @param position 当前选中fragment的序号
     * @param offset   偏移的百分比
     */
    protected void moveIndicator(int position, float offset){
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();   //获取屏幕宽度
        // Each tab is a third of the screen, and the translation is the page index plus the swipe
        // fraction. Example: width 1080, position 1, offset 0.5 gives 360 + 180 = 540.
        int iconWidth = width/3 ;

        float currentLocation = position * iconWidth + iconWidth * offset ;
        ViewAnimUtils.translateX(
                indicatorView, currentLocation);
    }

    protected void setPageListener(){
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // A completed swipe highlights the matching tab and triggers the fragment's
                // reload-if-empty, the same as a tab click.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
 }
