/*
 * Collects the settings for one dialog, then shows either a system AlertDialog with one or two
 * buttons or a given popup view. show() needs popup() or one of the message methods called first,
 * since it reads what they build. If a popup is set it wins, and the cancelable settings are not
 * applied to it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;

import app.dialog.listener.DialogCallback;

/**
 * Builds the app's message dialogs; DialogManager picks the kind and shows it.
 */
public class DialogFactory {

    /**
     * Holder for DialogBuilder only; it is never instantiated.
     */
    private DialogFactory() {
    }

    public static class DialogBuilder {
        private final Context context;
        /**
         * Both default to true, so a dialog closes on back or on an outside tap unless these are
         * turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private AlertDialog.Builder alert;
        private BasePopupView popupView;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * "取消" / "确定"; only 确定 runs the callback.
         */
        public DialogBuilder confirm(String title, String message, DialogCallback callback) {
            // The cancel button has no callback here, so tapping it only closes the dialog.
            return actionDialog(title, message, "取消", "确定", callback, null, false);
        }

        /**
         * A forced dialog has no cancel button. An empty title shows none. Either callback may be
         * null.
         */
        public DialogBuilder actionDialog(String title, String message, String cancelText, String confirmText,
                                          DialogCallback confirmCallback, DialogCallback cancelCallback, boolean isForce) {
            // Each call starts a fresh AlertDialog.Builder, so a second call replaces the first
            // one's title, message and buttons.
            alert = new AlertDialog.Builder(context).setMessage(message);
            if (!TextUtils.isEmpty(title)) {
                alert.setTitle(title);
            }
            alert.setPositiveButton(confirmText, (dialog, which) -> {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            });
            // A forced dialog has only the confirm button, but show() still applies the cancelable
            // flags, so the caller must also turn those off to block back and outside taps.
            if (!isForce) {
                alert.setNegativeButton(cancelText, (dialog, which) -> {
                    if (cancelCallback != null) {
                        // The cancel callback is also a DialogCallback, so its onConfirm runs for
                        // the cancel button.
                        cancelCallback.onConfirm();
                    }
                });
            }
            return this;
        }

        /**
         * Shows the app's own popup view instead of a message dialog.
         */
        public DialogBuilder popup(BasePopupView popupView) {
            this.popupView = popupView;
            return this;
        }

        public void show() {
            if (popupView != null) {
                popupView.show();
                return;
            }
            // Both flags are applied only here, so the setters may be called in any order before
            // show().
            AlertDialog dialog = alert.setCancelable(cancelable).create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
        }
    }
}
