/*
 * Sets up a license-plate keyboard for one InputView. attach adds a KeyboardView at the bottom of
 * the activity's content, links it to the input and the helper's engine through a
 * KeyboardInputController, and shows it when the input is tapped. getController returns null until
 * attach has run.
 */
package keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

/**
 * 车牌键盘：attach 后键盘浮在页面底部，点击车牌输入框时弹出，按键写入输入框
 */
public class KeyboardHelper {

    private final Context context;
    private final KeyboardEngine keyboardEngine = new KeyboardEngine();
    private KeyboardView keyboardView;
    private KeyboardInputController controller;

    public KeyboardHelper(Context context) {
        this.context = context;
    }

    /**
     * The keyboard is added over the activity's content, hidden until the input is tapped.
     */
    public void attach(InputView inputView, Activity activity) {
        // Each attach call adds another KeyboardView to the content.
        keyboardView = new KeyboardView(context);
        keyboardView.setVisibility(View.GONE);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Added last, so it draws above the content already there, pinned to the bottom at full
        // width.
        content.addView(keyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller = new KeyboardInputController(keyboardEngine, keyboardView, inputView);
        inputView.setOnClickListener(v -> {
            controller.showKeys();
            keyboardView.setVisibility(View.VISIBLE);
        });
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardEngine getKeyboardEngine() {
        return keyboardEngine;
    }
}
