// Stand-in for TwinklingRefreshLayout's header contract (com.lcodecore.tkrefreshlayout), which no
// registry serves: the view shown above the content while pulling down and refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** Pull distance as a share of the distance that starts a refresh (1 and above: release to refresh). */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
