package com.bit.communityOwner.ui.login;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Adds nothing to BasePopupWindow but its constructor; all behavior comes from the base class.
 */
public class HintPopup extends BasePopupWindow {
    public HintPopup(Context context) {
        super(context);
    }
}
