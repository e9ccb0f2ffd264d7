/*
 * Fragment that binds its views once its content view exists, and reports page start and end to
 * the analytics SDK on resume and pause.
 */
package com.bit.communityOwner.base;

import com.bit.lib.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;

/**
 * Fragment page reported to the analytics SDK under its class name while it is resumed.
 */
public abstract class PageTrackingFragment extends BaseFragment {

    /**
     * Wires the page's @BindView fields and @OnClick methods through its *_ViewBinding class.
     */
    @Override
    public void afterContentView() {
        super.afterContentView();
        // This needs mView, so it runs only after the base class has created the content view.
        ButterKnife.bind(this, mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
