// Stand-in for promptlibrary's PromptDialog (me.leefeng.promptlibrary, jcenter only, not served).
// Own small version: one dialog over the activity that shows a loading message until it is
// replaced by a success or error message, which closes itself after a moment.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps one non-cancelable dialog per instance, built on first show and reused; loading shows the
 * spinner, while error and success hide it and close after 1.5 seconds.
 */
public class PromptDialog {

    private static final long RESULT_SHOW_MS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView textView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Stays until replaced. */
    public void showLoading(String text) {
        show(text, true);
    }

    /** Closes itself. */
    public void showError(String text) {
        show(text, false);
        handler.postDelayed(this::dismiss, RESULT_SHOW_MS);
    }

    /** Closes itself. */
    public void showSuccess(String text) {
        show(text, false);
        handler.postDelayed(this::dismiss, RESULT_SHOW_MS);
    }

    private void show(String text, boolean loading) {
        if (activity.isFinishing()) {
            return;
        }
        // Clears every pending callback on this private handler, so a dismiss queued by an earlier
        // error or success cannot close a newer message.
        handler.removeCallbacksAndMessages(null);
        if (dialog == null) {
            int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC000000);
            progressBar = new ProgressBar(activity);
            textView = new TextView(activity);
            textView.setTextColor(0xFFFFFFFF);
            textView.setPadding(0, pad / 2, 0, 0);
            box.addView(progressBar);
            box.addView(textView);
            dialog = new Dialog(activity);
            dialog.setContentView(box);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        progressBar.setVisibility(loading ? ProgressBar.VISIBLE : ProgressBar.GONE);
        textView.setText(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
