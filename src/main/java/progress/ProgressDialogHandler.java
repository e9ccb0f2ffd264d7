/*
 * A Handler bound to the main looper, so SHOW and DISMISS messages sent from any thread build,
 * show and drop one ProgressDialog on the UI thread. The first show creates the dialog, and later
 * shows reuse it until a dismiss clears it.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows (message 1) and dismisses (message 2) a progress dialog on the main thread; cancelling it
 * tells the listener.
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressDialogListener listener;
    private final boolean cancelable;
    /**
     * When false, show messages are ignored and no dialog is ever built.
     */
    private final boolean show;
    private ProgressDialog dialog;

    public ProgressDialogHandler(Context context, ProgressDialogListener listener, boolean cancelable, boolean show) {
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
        this.show = show;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_PROGRESS_DIALOG && show) {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("加载中...");
                dialog.setCancelable(cancelable);
                if (cancelable) {
                    // Only a cancelable dialog can be cancelled by the user, so only that one gets
                    // the cancel hook.
                    dialog.setOnCancelListener(d -> listener.onCancelProgress());
                }
            }
            // Repeated show messages do not stack; a dialog that is already visible is left as it
            // is.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (msg.what == DISMISS_PROGRESS_DIALOG && dialog != null) {
            dialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            dialog = null;
        }
    }
}
