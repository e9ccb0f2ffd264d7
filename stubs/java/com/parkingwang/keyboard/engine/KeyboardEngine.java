// Stand-in for vehicle-keyboard-android's KeyboardEngine (com.parkingwang.keyboard.engine), which
// no registry serves: decides which keys a plate cell takes. The first cell takes a province's
// short name, the second a letter (no I or O), the rest letters or digits. setEnabled(false)
// offers no keys.
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyboardEngine {

    static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    static final String DIGITS = "0123456789";

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The keys for the cell at position. */
    public List<String> keysFor(int position) {
        if (!enabled) return Collections.emptyList();
        String chars = position == 0 ? PROVINCES : position == 1 ? LETTERS : DIGITS + LETTERS;
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) keys.add(String.valueOf(chars.charAt(i)));
        return keys;
    }
}
