/*
 * Called by ProgressDialogHandler when the user cancels its cancelable dialog.
 */
package progress;

/**
 * Told when the user cancels the progress dialog.
 */
public interface ProgressDialogListener {
    void onCancelProgress();
}
