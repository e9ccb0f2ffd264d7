/*
 * Wraps the refresh library's LoadingView, adding only the context constructor so it can be built
 * in code.
 */
package com.bit.communityOwner.widget;

import android.content.Context;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;

/**
 * The load-more footer of the app's refresh lists.
 */
public class RefreshLoadingView extends LoadingView {
    public RefreshLoadingView(Context context) {
        super(context);
    }
}
