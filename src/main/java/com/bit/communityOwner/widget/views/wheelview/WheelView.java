/*
 * Keeps the items, the selected index and a pixel offset that places item i at i row heights down
 * the wheel. onDraw shifts every item by the offset, so the item at the offset is drawn in the
 * centre row. Touch moves change the offset within the list's range, and the release snaps it to a
 * whole row, which becomes the selection.
 */
package com.bit.communityOwner.widget.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Dragging turns it; on release it settles on the nearest item,
 * which is the selection shown in the middle row between two lines.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 dp; the wheel asks for five of these rows as its height.
     */
    private final float rowHeight;
    private int selected;
    /** Scroll offset in pixels; item i sits at i * rowHeight. */
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Shows the items with the one at selected in the middle (clamped to the list).
     */
    public void setItems(List<String> list, int selected) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Out-of-range indexes are clamped. With an empty list the upper bound is -1 and the max
        // with 0 gives 0, a case getSelectedItem guards against.
        this.selected = Math.max(0, Math.min(selected, items.size() - 1));
        offset = this.selected * rowHeight;
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    /**
     * null when the wheel has no items.
     */
    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = Math.max(0, (items.size() - 1) * rowHeight);
                // Moving the finger up raises the offset, which is held between 0 and the last
                // item's position.
                offset = Math.max(0, Math.min(max, offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!items.isEmpty()) {
                    // For example, with 80 px rows an offset of 170 rounds to item 2 and snaps
                    // back to 160.
                    selected = Math.round(offset / rowHeight);
                    offset = selected * rowHeight;
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Half of descent plus ascent shifts the baseline so the text is centred vertically on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * rowHeight - offset;
            // Items more than a row beyond either edge are skipped.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // The item within half a row of the centre is drawn dark; all others are grey.
            boolean middle = Math.abs(y - centerY) < rowHeight / 2;
            textPaint.setColor(middle ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(items.get(i), getWidth() / 2f, y - textOffset, textPaint);
        }
        // The two lines mark the edges of the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
    }
}
