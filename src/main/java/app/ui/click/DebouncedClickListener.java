/*
 * Drops repeat clicks. Once a click runs, any further click on any subclass instance is ignored
 * until the main looper processes the posted reset.
 */
package app.ui.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every instance shares it: a click on one button also blocks clicks on other
     * debounced buttons until the reset runs.
     */
    static boolean clickEnabled = true; // 标识按钮是否可点击
    private static final Runnable resetTask = () -> enableClick();

    @Override
    public final void onClick(View view) {
        if (clickEnabled) {
            clickEnabled = false; // 设置为不可点击状态
            // Posted before onDebouncedClick runs, but executed only after the current message,
            // including onDebouncedClick, has finished.
            handler.post(resetTask); // 在主线程下一次消息循环时重置可点击状态
            onDebouncedClick(view); // 调用处理方法
        }
    }

    private static void enableClick() {
        clickEnabled = true; // 重置为可点击状态
    }

    public abstract void onDebouncedClick(View v);

}
