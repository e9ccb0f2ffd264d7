package com.bit.communityOwner.ui.login;

import razerdp.basepopup.BasePopupWindow;

/**
 * Adds nothing to BasePopupWindow; all behavior comes from the base class.
 */
public class HintPopup extends BasePopupWindow {
}
