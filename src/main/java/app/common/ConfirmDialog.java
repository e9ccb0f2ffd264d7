/*
 * The private builder and display helpers create an AlertDialog and show it at once, and each
 * public method returns the shown dialog. Choices reach ConfirmDialogListener as an index through
 * notify, which skips a null listener. The environment picker and getCurrentEnvironment map
 * BaseApplication.environment to a display name through two parallel arrays, so ENVIRONMENTS and
 * ENVIRONMENT_NAMES have to keep the same length and order.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.bit.communityOwner.base.BaseApplication;

/**
 * Builds and shows the app's small alert dialogs. Buttons report their index to the listener:
 * the left (first) button 0, the right (second) button 1; a single button reports 1.
 */
public class ConfirmDialog {

    /**
     * Debug environments the login and personal screens switch between; all use
     * BaseApplication.getBaseUrl().
     */
    private static final int[] ENVIRONMENTS = {BaseApplication.ENVIRONMENT_TEST, BaseApplication.ENVIRONMENT_RELEASE};
    /**
     * Parallel to ENVIRONMENTS by index.
     */
    private static final String[] ENVIRONMENT_NAMES = {"测试环境", "正式环境"};

    public interface ConfirmDialogListener {
        void onButtonClick(int which);
    }

    public interface EnvironmentListener {
        void onEnvironmentChanged(String name);
    }

    /**
     * Returns an empty string when the current environment is in neither array.
     */
    public static String getCurrentEnvironment() {
        for (int i = 0; i < ENVIRONMENTS.length; i++) {
            if (ENVIRONMENTS[i] == BaseApplication.environment) {
                return ENVIRONMENT_NAMES[i];
            }
        }
        return "";
    }

    /**
     * Two buttons: leftText reports 0, rightText reports 1.
     */
    public Dialog showConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                                    ConfirmDialogListener listener) {
        // The negative button reports 0 and the positive button reports 1, matching the class's
        // left and right numbering.
        AlertDialog.Builder builder = builder(context, title, message)
                .setNegativeButton(leftText, (d, w) -> notify(listener, 0))
                .setPositiveButton(rightText, (d, w) -> notify(listener, 1));
        return display(builder);
    }

    /**
     * One button (default text 确定) that reports 1.
     */
    public Dialog showMessageDialog(Context context, String title, String message, String buttonText,
                                    ConfirmDialogListener listener) {
        // A null or empty buttonText falls back to the default text; the only button is the
        // positive one, so it reports 1.
        AlertDialog.Builder builder = builder(context, title, message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? "确定" : buttonText, (d, w) -> notify(listener, 1));
        return display(builder);
    }

    /**
     * A list; the tapped row's index is reported.
     */
    public Dialog showChoiceDialog(Activity activity, String[] items, ConfirmDialogListener listener) {
        // Built without the builder helper, so it has no title or message; which is the row index
        // in items, and cancelling reports nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> notify(listener, which))
                .setNegativeButton("取消", null);
        return display(builder);
    }

    /**
     * Menu of a moment: 删除 for its author, 举报 for others; the action reports 0.
     */
    public Dialog showMoreDialog(Activity activity, boolean isHost, ConfirmDialogListener listener) {
        // A single-item list, so either action reports index 0.
        return showChoiceDialog(activity, new String[]{isHost ? "删除" : "举报"}, listener);
    }

    /**
     * Asks before the account is revoked; the confirm button's view goes to the listener.
     */
    public Dialog showDialog(Activity activity, View.OnClickListener listener) {
        // The positive button gets no handler at build time and is wired in the show listener,
        // since getButton returns the button only once the dialog is shown.
        AlertDialog dialog = builder(activity, "注销账号", "注销后账号信息将被清除且无法恢复，确定要注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定注销", null)
                .create();
        dialog.setOnShowListener(d -> {
            View confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            confirm.setOnClickListener(v -> {
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dialog.dismiss();
                listener.onClick(v);
            });
        });
        dialog.show();
        return dialog;
    }

    /**
     * Lets the user pick the debug environment; the new environment's name goes to the listener.
     */
    public Dialog show(Activity activity, EnvironmentListener listener) {
        // Falls back to the first entry when the current environment is not listed.
        int checked = 0;
        for (int i = 0; i < ENVIRONMENTS.length; i++) {
            if (ENVIRONMENTS[i] == BaseApplication.environment) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("切换环境")
                .setSingleChoiceItems(ENVIRONMENT_NAMES, checked, (d, which) -> {
                    // Closes at once on a tap, and setEnvironment runs before the listener so the
                    // listener already sees the new environment; tapping the entry that is already
                    // checked sets it again.
                    d.dismiss();
                    BaseApplication.setEnvironment(ENVIRONMENTS[which]);
                    listener.onEnvironmentChanged(ENVIRONMENT_NAMES[which]);
                })
                .setNegativeButton("取消", null);
        return display(builder);
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title or message is left out rather than shown blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    private static Dialog display(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static void notify(ConfirmDialogListener listener, int which) {
        if (listener != null) {
            listener.onButtonClick(which);
        }
    }
}
