package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 监听EditText的文本变化, 在表情加载完成时处理新输入的文本,
 * 未加载完成时注册回调, 在加载完成后刷新表情.
 */
final class EmojiTextWatcher implements TextWatcher {
    private final EditText editText;
    private final boolean bypassEmoji;
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiCount = 0;
    private EmojiCompat.InitCallback spanWatcher;
    private boolean enabled;

    /**
     * @param editText 非null
     * @param bypassEmoji 为true时即使EmojiCompat未配置也继续处理
     */
    EmojiTextWatcher(EditText editText, boolean bypassEmoji) {
        this.editText = editText;
        this.bypassEmoji = bypassEmoji;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int beforeCount, int afterCount) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int beforeCount, int afterCount) {
        // cannot access the system emojis in edit mode
        if (editText.isInEditMode()
                || shouldBypass()
                // if we deleting emojis, don't bother
                || beforeCount > afterCount
                // nothing to process if not emojifiable
                || !(charSequence instanceof Spannable)) {
            return;
        }

        // Only the value 1 goes on to process the text. Values 0 and 3 register the shared span
        // watcher and return, and any other value is ignored.
        final int loadState = EmojiCompat.get().getLoadState();
        switch (loadState) {
          case 0:
          case 3:
                // 尚未加载完成, 注册回调, 加载完成后再刷新
                EmojiCompat.get().registerInitCallback(getOrCreateSpanWatcher());
                return;
            case 1:
                // 已加载完成, 处理变化的文本
                break;
          default:
                return;
        }

        final Spannable spannable = (Spannable)charSequence;
        // The processed range covers only the inserted text. For example, start 5 with afterCount
        // 3 gives 5 to 8.
        final int start2 = start + afterCount;
        EmojiCompat.get().process(spannable, start, start2, maxEmojiCount, emojiCount);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private EmojiCompat.InitCallback getOrCreateSpanWatcher() {
        // The watcher is created once and reused, so repeated calls before the value reaches 1
        // register the same object.
        if (spanWatcher == null) {
            spanWatcher = new RefreshingSpanWatcher(editText);
        }
        return spanWatcher;
    }

    /**
     * @return true if, based on the parameters, state and emojicompat availability, bypass edittext logic
     */
    private boolean shouldBypass() {
        // Processing is skipped when disabled, or when bypassEmoji is false and EmojiCompat.isConfigured() returns
        // false.
        return !enabled || (!bypassEmoji && !EmojiCompat.isConfigured());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 启用/禁用此emoji逻辑
     * The enabled flag can be changed at any point
     *
     * @param enabled {@code true} enable emoji;
     */
    public void setEnabled(boolean enabled) {
        // This acts only on an actual change. On enabling, existing text is refreshed, since edits
        // made while disabled were skipped.
        if (this.enabled != enabled) {
            if (spanWatcher != null) {
                EmojiCompat.get().unregisterInitCallback(spanWatcher);
            }
            this.enabled = enabled;
            if (enabled) {
                refreshEmojis(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    static void refreshEmojis(EditText editText, int loadState) {
        // Nothing happens unless the state is 1, the EditText still exists, and it is attached to
        // a window.
        if (loadState == 1
                && editText != null
                && editText.isAttachedToWindow()) {
            final Editable editable = editText.getEditableText();
            // The selection bounds are read before the editable is reprocessed and passed back
            // afterwards.
            final int cursorIndex = Selection.getSelectionStart(editable);
            final int selectionEnd = Selection.getSelectionEnd(editable);

            EmojiCompat.get().process(editable);

            EmojiInputFilter.updateSelection(editable, cursorIndex, selectionEnd);
        }
    }

    /**
     * 表情加载完成后刷新所关联的editText
     */
    private static class RefreshingSpanWatcher extends EmojiCompat.InitCallback {
        private final Reference<EditText> editTextRef;
        RefreshingSpanWatcher(EditText editText) {
            // A weak reference keeps the registered watcher from holding the EditText. get() may
            // then return null, which refreshEmojis tolerates.
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Passing 1 makes the state check in refreshEmojis succeed.
            refreshEmojis(editTextRef.get(), 1);
        }
    }
}
