package com.bit.communityOwner.base;

import com.bit.lib.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment page reported to the analytics SDK under its class name while it is resumed.
 */
public abstract class PageTrackingFragment extends BaseFragment {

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
