// Stand-in for TwinklingRefreshLayout's footer contract (com.lcodecore.tkrefreshlayout), which no
// registry serves: the view shown below the content while loading more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void startAnim();

    void reset();
}
