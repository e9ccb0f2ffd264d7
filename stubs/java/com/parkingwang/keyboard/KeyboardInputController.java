// Stand-in for vehicle-keyboard-android's KeyboardInputController (com.parkingwang.keyboard),
// which no registry serves: puts the keys tapped on a KeyboardView into an InputView, and sets the
// number and plate type (updateNumber(number, newEnergy): 8 cells for a new-energy plate, else 7).
package com.parkingwang.keyboard;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

public class KeyboardInputController {

    private final KeyboardEngine engine;
    private final KeyboardView keyboard;
    private final InputView input;
    private boolean enabled;

    public KeyboardInputController(KeyboardEngine engine, KeyboardView keyboard, InputView input) {
        this.engine = engine;
        this.keyboard = keyboard;
        this.input = input;
        keyboard.setOnKeyListener(this::onKey);
        input.f(position -> showKeys());
    }

    public KeyboardInputController setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void updateNumber(String number, boolean newEnergy) {
        input.update(number, newEnergy ? 8 : 7);
        showKeys();
    }

    /** Offers the keys of the selected cell (none once the plate is full). */
    public void showKeys() {
        keyboard.showKeys(input.isFull() ? java.util.Collections.emptyList()
                : engine.keysFor(input.getSelectedIndex()));
    }

    private void onKey(String key) {
        if (KeyboardView.KEY_DONE.equals(key)) {
            keyboard.setVisibility(KeyboardView.GONE);
        } else if (!enabled) {
            return;
        } else if (KeyboardView.KEY_DELETE.equals(key)) {
            input.removeLast();
        } else if (!input.isFull() && engine.keysFor(input.getSelectedIndex()).contains(key)) {
            input.append(key);
        }
    }
}
