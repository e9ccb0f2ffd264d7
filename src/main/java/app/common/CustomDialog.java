/*
 * A centered dialog, five sixths of the screen wide, into which callers inflate their own layout.
 * onCreate runs on the first show(): it sets the frame layout, sizes the window and binds the
 * container. So addContentLayout works only after show(). The menu key dismisses the dialog, and
 * touches outside do not.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseDialog;

public class CustomDialog extends BaseDialog {
    private LinearLayout containerLayout;
    private View contentView;
    private Context context;
    private Window window;

    public CustomDialog(Context context) {
        super(context, R.style.appgameDialog);
        this.context = context;
    }

    /**
     * containerLayout is set only in bindViews during onCreate, so it is null before show().
     * Inflating with a null parent drops the root's layout_ attributes, and the view gets the
     * container's default params.
     */
    public void addContentLayout(int viewId) {
        contentView = LayoutInflater.from(context).inflate(viewId, null);
        containerLayout.addView(contentView);
    }

    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.centre_dialog_ani);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Integer math, e.g. a 1080 px wide display gives 1080 * 5 / 6 = 900 px.
        params.width = width * 5 / 6;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, so the dialog closes on the press and that event is
        // consumed. Other keys, and the menu key-up, go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == 0) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        setupWindow();
        bindViews();
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        containerLayout = findViewById(R.id.ll_dialogcustom);
    }
}
