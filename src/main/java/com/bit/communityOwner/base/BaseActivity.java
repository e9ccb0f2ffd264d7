package com.bit.communityOwner.base;

/**
 * App screen at the system font size (video screens). Screens that follow the user's font size
 * setting extend BaseTextSizeActivity.
 */
public abstract class BaseActivity extends com.bit.lib.base.BaseActivity {
}
