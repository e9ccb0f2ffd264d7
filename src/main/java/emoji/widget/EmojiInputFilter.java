/*
 * Filters input on a TextView through EmojiCompat. When EmojiCompat is loaded, the inserted range
 * is replaced by its processed form. While it is still loading, the input is kept and a callback
 * is registered that reprocesses the view's whole text after loading and puts the selection back.
 * Edit mode, null input, an unconfigured EmojiCompat or a failed load all leave the text as it is.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Input filter that turns emoji in text set on or typed into a TextView into emoji spans. While
 * EmojiCompat is still loading the text passes unchanged and is processed once loading ends.
 */
final class EmojiInputFilter implements InputFilter {
    private final TextView textView;
    /**
     * Created on first need and kept, so every call made while loading is pending passes the same
     * callback object.
     */
    private EmojiCompat.InitCallback initCallback;

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null keeps the input as it is.
        if (textView.isInEditMode() || source == null || !EmojiCompat.isConfigured()) {
            return null;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // Only the inserted range is processed; for source "abcde" with start 1 and end 3,
                // text is "bc", and the result replaces that range.
                CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
                return EmojiCompat.get().process(text, 0, text.length());
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getInitCallback());
                return null;
            default:
                // Any other state, such as a failed load, keeps the input unprocessed.
                return null;
        }
    }

    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            initCallback = new ReprocessCallback(textView);
        }
        return initCallback;
    }

    /**
     * Puts the selection back after the text was processed again. A negative bound is left out.
     */
    static void updateSelection(Spannable spannable, int start, int end) {
        // Example: start 3 and end -1 puts the cursor at 3, while two negative bounds change
        // nothing.
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    /**
     * Processes the whole text of the view once EmojiCompat has loaded.
     */
    private static class ReprocessCallback extends EmojiCompat.InitCallback {
        /**
         * A weak reference, so the callback held by EmojiCompat does not keep the view alive.
         */
        private final WeakReference<TextView> viewRef;

        ReprocessCallback(TextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void onInitialized() {
            TextView textView = viewRef.get();
            if (textView == null || !textView.isAttachedToWindow()) {
                return;
            }
            CharSequence text = textView.getText();
            CharSequence processed = EmojiCompat.get().process(text);
            // process returns the same object when nothing changed, so both the setText and the
            // selection reset are skipped.
            if (processed == text) {
                return;
            }
            // The selection is read from the old text first, because setText replaces the text and
            // loses it.
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            textView.setText(processed);
            if (textView.getText() instanceof Spannable) {
                updateSelection((Spannable) textView.getText(), selectionStart, selectionEnd);
            }
        }
    }
}
