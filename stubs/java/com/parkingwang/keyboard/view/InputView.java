// Stand-in for vehicle-keyboard-android's InputView (com.parkingwang.keyboard.view), which no
// registry serves: the row of plate cells the plate keyboard types into. The app reads
// getNumber() and adds a listener with f(d_2), told the selected cell after each change (the
// short names its calls use). The keyboard side fills the cells through update/append/removeLast.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {

    /** Told the selected cell (the next one to fill) after the number changed. */
    public interface d_2 {
        void a(int position);
    }

    private static final int MAX_CELLS = 8;
    private final List<TextView> cells = new ArrayList<>();
    private final List<d_2> listeners = new ArrayList<>();
    private final StringBuilder number = new StringBuilder();
    private int length = 7;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_CELLS; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(18);
            cell.setBackground(new SelectedDrawable());
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            cells.add(cell);
        }
        show();
    }

    public String getNumber() {
        return number.toString();
    }

    public void f(d_2 listener) {
        listeners.add(listener);
    }

    /** The cell the next key goes into. */
    public int getSelectedIndex() {
        return Math.min(number.length(), length - 1);
    }

    public boolean isFull() {
        return number.length() >= length;
    }

    /** Sets the number (cut to the cells) and the count of cells. */
    public void update(String value, int cellCount) {
        length = cellCount;
        number.setLength(0);
        number.append(value.length() > length ? value.substring(0, length) : value);
        changed();
    }

    /** Fills the selected cell; a full plate takes no more. */
    public void append(String key) {
        if (isFull()) return;
        number.append(key);
        changed();
    }

    public void removeLast() {
        if (number.length() == 0) return;
        number.setLength(number.length() - 1);
        changed();
    }

    private void changed() {
        show();
        for (d_2 l : new ArrayList<>(listeners)) l.a(getSelectedIndex());
    }

    private void show() {
        for (int i = 0; i < MAX_CELLS; i++) {
            TextView cell = cells.get(i);
            cell.setVisibility(i < length ? VISIBLE : GONE);
            cell.setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
            cell.setSelected(i == getSelectedIndex());
        }
    }
}
