/*
 * Static help screen: shows the open-tips layout under a custom title meaning "More help".
 */
package com.bit.communityOwner.ui.open.activity;

import android.os.Bundle;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

public class OpenTipsActivity extends BaseTextSizeActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_tips;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("更多帮助");
    }
}
