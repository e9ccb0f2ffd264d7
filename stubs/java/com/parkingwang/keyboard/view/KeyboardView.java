// Stand-in for vehicle-keyboard-android's KeyboardView (com.parkingwang.keyboard.view), which no
// registry serves: rows of key buttons plus a delete and a done key. Taps go to the listener.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class KeyboardView extends LinearLayout {

    public static final String KEY_DELETE = "删除";
    public static final String KEY_DONE = "确定";
    private static final int PER_ROW = 10;

    public interface OnKeyListener {
        void onKey(String key);
    }

    private OnKeyListener listener;

    public KeyboardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.listener = listener;
    }

    /** Shows these keys, then delete and done. */
    public void showKeys(List<String> keys) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % PER_ROW == 0) row = addRow();
            addKey(row, keys.get(i));
        }
        LinearLayout last = addRow();
        addKey(last, KEY_DELETE);
        addKey(last, KEY_DONE);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String key) {
        Button b = new Button(getContext());
        b.setText(key);
        b.setAllCaps(false);
        b.setOnClickListener(v -> {
            if (listener != null) listener.onKey(key);
        });
        row.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
