/*
 * Library base activity plus butterknife binding once the layout is set.
 */
package com.bit.communityOwner.base;

import butterknife.ButterKnife;

/**
 * App screen at the system font size (video screens). Screens that follow the user's font size
 * setting extend BaseTextSizeActivity.
 */
public abstract class BaseActivity extends com.bit.lib.base.BaseActivity {

    /**
     * Wires the screen's @BindView fields and @OnClick methods through its *_ViewBinding class.
     */
    @Override
    protected void afterContentView() {
        super.afterContentView();
        // Runs after super, so the layout and its views exist before the bindings look them up.
        ButterKnife.bind(this);
    }
}
