// Stand-in for the EZVIZ SDK's com.videogo.util.RotateViewUtil: flips between two views of a container.
package com.videogo.util;

import android.view.View;

public class RotateViewUtil {
    /** Turns the container from the first view to the second: the first hides, the second shows. */
    public void applyRotation(View container, View from, View to, float start, float end) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
        container.setRotationY(0);
    }
}
