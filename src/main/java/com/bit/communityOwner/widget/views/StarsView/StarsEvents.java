/*
 * Holds the callback that StarsView uses to report a tapped star.
 */
package com.bit.communityOwner.widget.views.StarsView;

import android.view.View;

public class StarsEvents {

    /**
     * Told which star was tapped; index 0 is the first star.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, int index);
    }
}
