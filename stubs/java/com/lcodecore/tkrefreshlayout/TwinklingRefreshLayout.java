// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, jcenter only, not served).
// Own small version: wraps one content view (its first child); pulling the content down past a
// threshold while it is at its top starts a refresh, pulling it up at its end starts a load-more
// (or reaching the end, with auto load-more on). The header/footer show until finishRefreshing /
// finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class TwinklingRefreshLayout extends LinearLayout {

    private final float pullThreshold;
    private final int touchSlop;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int dragDirection;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = 70 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            attachContent(getChildAt(0));
        }
    }

    private void attachContent(View view) {
        content = view;
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (autoLoadMore && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                startLoadMore();
            }
        });
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        bottom.getView().setVisibility(GONE);
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** The stand-in draws no over-scroll bounce, so there is nothing to switch. */
    public void setOverScrollBottomShow(boolean show) {
    }

    public void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.startAnim();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (loadingMore || refreshing || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim();
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
            headerView.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.reset();
            bottomView.getView().setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    dragDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                    dragDirection = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the header is shown and told the pull; the content itself does not move
                // here, whereas TwinklingRefreshLayout drags the content down with the finger.
                if (dragDirection > 0 && headerView != null) {
                    headerView.getView().setVisibility(VISIBLE);
                    headerView.onPullingDown(dy / pullThreshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragDirection > 0) {
                    if (released && dy >= pullThreshold) {
                        startRefresh();
                    } else {
                        finishRefreshing();
                    }
                } else if (dragDirection < 0 && released && -dy >= pullThreshold) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
