package app.refresh;

import android.view.View;

/**
 * Footer shown below the list while further pages load.
 */
public interface LoadMoreFooter {
    /**
     * get the result view of Footer
     */
    View getFootView();

    void startLoading();

    void showNoMore();

    void reset();

    void onComplete();
}
