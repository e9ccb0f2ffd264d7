package com.bit.communityOwner.widget;

import android.content.Context;

/**
 * The pull-down header of the app's refresh lists.
 */
public class SinaRefreshView extends com.lcodecore.tkrefreshlayout.header.SinaRefreshView {
    public SinaRefreshView(Context context) {
        super(context);
    }
}
