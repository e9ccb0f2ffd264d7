// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (XPopup is not served): a popup whose
// content sits in the middle of the screen over a dimmed background.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {

    private final FrameLayout centerContainer;

    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        centerContainer = new FrameLayout(context);
        int margin = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(margin, 0, margin, 0);
        addView(centerContainer, lp);
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return centerContainer;
    }
}
