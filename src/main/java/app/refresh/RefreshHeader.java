package app.refresh;

import android.view.View;

/**
 * Header revealed by pulling the list down; onMove reports the drag.
 */
public interface RefreshHeader {
    /**
     * return the result view of Header
     * */
    View getHeaderView();
    /**
     * return the visible height of current view
     * */
    int getVisibleHeight();

    void onMove(float deltaY, float vh);

    boolean isReadyToRefresh();

    void onRelease();
}
