/*
 * Platform Dialog built with a theme resource that subclasses pass in; it adds no behaviour of its
 * own.
 */
package com.bit.communityOwner.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs, built with a dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
