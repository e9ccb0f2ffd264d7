/*
 * The refresh row is a header and the load-more row a footer; each TextView is shown or relabelled
 * as its state flag changes. onTouchEvent watches for a downward drag at the top and calls
 * startRefresh. A footer tap, or an idle scroll that reaches the last row, calls startLoadMore.
 * Both guard against running twice. The host must call stopRefresh or stopLoadMore when its work
 * ends, or no further refresh or load-more starts.
 */
package com.bit.communityOwner.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.R;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom. A pull past the threshold
 * shows the refresh row and calls onRefresh; the footer (tapped, or reached with auto load on)
 * calls onLoadMore. stopRefresh/stopLoadMore end each state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final TextView footerView;
    private final float pullThreshold;
    private XListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no drag is being tracked; ACTION_DOWN sets it, and UP or CANCEL clear it.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pullThreshold = 60 * density;
        int pad = (int) (12 * density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, pad, 0, pad);
        headerView.setText(R.string.widget_refreshing);
        headerView.setVisibility(GONE);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setText(R.string.widget_click_load_more);
        footerView.setOnClickListener(v -> startLoadMore());
        // The header text sits inside a container, so hiding the text collapses it to no height
        // while the container keeps the list's header slot.
        FrameLayout headerContainer = new FrameLayout(context);
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added through super as a non-selectable header with no data.
        super.addHeaderView(headerContainer, null, false);
        // The list listens to its own scroll state so that auto load can trigger.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before the adapter, so it shows whenever load-more is on.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        footerView.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Changing the setting also ends any load-more in progress and resets the footer label.
        loadingMore = false;
        footerView.setText(R.string.widget_click_load_more);
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(R.string.widget_click_load_more);
    }

    private void startRefresh() {
        if (refreshing || !pullRefreshEnabled) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Load-more waits while a refresh runs and never starts while load-more is off.
        if (loadingMore || refreshing || !pullLoadEnabled) {
            return;
        }
        loadingMore = true;
        footerView.setText(R.string.widget_loading_more);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A refresh needs the list at its top and a drag of more than 60 dp; for example,
                // at density 3 the finger must travel over 180 px down.
                if (downY >= 0 && !canScrollVertically(-1) && ev.getY() - downY > pullThreshold) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (autoLoadEnabled && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
