/*
 * Single-method callback a dialog invokes when its confirming button is pressed.
 */
package app.dialog.listener;

/**
 * Runs when the user takes the dialog's confirming button.
 */
public interface DialogCallback {
    void onConfirm();
}
