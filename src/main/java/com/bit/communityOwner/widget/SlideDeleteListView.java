/*
 * Handles touches in two steps. onInterceptTouchEvent records the row under ACTION_DOWN and closes
 * any other open row; onTouchEvent decides on ACTION_UP whether the gesture was a horizontal
 * swipe. A left swipe scrolls the row's content left by the width of its last child, and a right
 * swipe on the open row scrolls it back. openedRow, shared by both steps and closeSlide, holds the
 * row currently scrolled open.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show the delete button at their right end (the row's last
 * child, laid out past the row's width). One row is open at a time; sliding is off until
 * setCanDelete(true).
 */
public class SlideDeleteListView extends ListView {

    private final int touchSlop;
    private boolean canDelete = true;
    private View openedRow;
    private View touchedRow;
    private float downX;
    private float downY;

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
        if (!canDelete) {
            closeSlide();
        }
    }

    public boolean isSlideOpened() {
        return openedRow != null;
    }

    public void closeSlide() {
        if (openedRow != null) {
            openedRow.scrollTo(0, 0);
            openedRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            int position = pointToPosition((int) downX, (int) downY);
            // Child views are indexed from the first visible row, so the adapter position is
            // shifted by getFirstVisiblePosition.
            touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (openedRow != null && openedRow != touchedRow) {
                closeSlide();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canDelete && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Only a move beyond the touch slop that is more horizontal than vertical counts; for
            // example dx -60 with dy 10 opens the row.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                if (dx < 0) {
                    int width = deleteWidth(touchedRow);
                    if (width > 0) {
                        touchedRow.scrollTo(width, 0);
                        openedRow = touchedRow;
                    }
                } else if (touchedRow == openedRow) {
                    closeSlide();
                }
                // Turning the release into a cancel keeps the ListView from also treating the
                // swipe as an item click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    private int deleteWidth(View row) {
        // Rows with fewer than two children give 0, so they never slide open.
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }
}
