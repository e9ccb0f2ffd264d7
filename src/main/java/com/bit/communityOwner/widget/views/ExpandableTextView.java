/*
 * Stacks a content TextView above a toggle TextView. setContent shows the text with no line limit,
 * then posts applyState to run after layout. applyState decides whether the toggle shows and
 * limits the text to four lines when folded. The toggle flips collapsed, reapplies the state and
 * tells the listener the new value.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that folds to a few lines when it is longer, with a "全文"/"收起" switch below it. The folded
 * state is handed in with the text and reported back when the user flips it.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    public interface OnCollapseChangedListener {
        void onCollapseChanged(boolean collapsed);
    }

    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    private OnCollapseChangedListener listener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF333333);
        contentView.setTextSize(15);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF2A7FF0);
        toggleView.setTextSize(14);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> {
            collapsed = !collapsed;
            applyState();
            if (listener != null) {
                listener.onCollapseChanged(collapsed);
            }
        });
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String text, boolean collapsed) {
        this.collapsed = collapsed;
        // Lifting the limit first makes the later line count measure the whole text, not the
        // previous fold.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        // The line count is known once the text is laid out.
        contentView.post(this::applyState);
    }

    public void setListener(OnCollapseChangedListener listener) {
        this.listener = listener;
    }

    private void applyState() {
        // Once folded to four lines the count can no longer exceed four, so a max of exactly four
        // also marks the text as long. For example, 7 lines folded report 4 lines and still keep
        // the toggle.
        boolean longText = contentView.getLineCount() > COLLAPSED_LINES || contentView.getMaxLines() == COLLAPSED_LINES;
        toggleView.setVisibility(longText ? VISIBLE : GONE);
        toggleView.setText(collapsed ? "全文" : "收起");
        contentView.setMaxLines(longText && collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
