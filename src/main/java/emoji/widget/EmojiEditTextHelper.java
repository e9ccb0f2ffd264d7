/*
 * Attaches emoji processing to an EditText and wraps its key listener and input connection with
 * emoji-aware versions. The constructor builds an EnabledHelper, which registers an
 * EmojiTextWatcher and sets the EmojiEditableFactory on the view; the public methods forward to
 * it, and the enabled flag lives in that text watcher. Create one instance per EditText, since
 * each construction adds another watcher.
 */
package emoji.widget;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

/**
 * 扩展EditText的辅助类用以搭配 {@link EmojiKeyListener}, {@link EmojiInputConnection} 和{@link EmojiEditableFactory}.
 * @see EmojiTextViewHelper
 */
public final  class EmojiEditTextHelper {
    /**
     * 实际处理的委托
     */
    private final BaseHelper delegate;
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;

    /**
     * @param editText  不能为null; 会为其添加TextWatcher并设置Editable factory
     * @param expectInitializedEmoji 为{@code true}时, 即使EmojiCompat尚未配置也不跳过表情处理
     */
    public EmojiEditTextHelper(@NonNull EditText editText, boolean expectInitializedEmoji) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // The delegate is always an EnabledHelper; BaseHelper only declares the methods it
        // overrides.
        this.delegate = new EnabledHelper(editText, expectInitializedEmoji);
    }


    /**
     * @param keyListener 要嵌套的原始keyListener. null值也被接受
     * @return 包装后的{@link EmojiKeyListener}; 已是EmojiKeyListener或NumberKeyListener时返回原值;
     * keyListener为null时返回null
     */
    public KeyListener wrapKeyListener(final KeyListener keyListener) {
        return this.delegate.wrapKeyListener(keyListener);
    }

    /**
     * 将InputConnection包装为{@link EmojiInputConnection}.
     * @param inputConnection The InputConnection created by the previous call.
     * @param outAttrs The value previously passed into
     *               {@link android.view.inputmethod.InputMethod#startInput(android.view.inputmethod.InputConnection,
     *               android.view.inputmethod.EditorInfo)}.
     * @return  inputConnection为null时返回null, 否则返回包装后的InputConnection
     */
    @Nullable
    public InputConnection wrapInputConnection(@Nullable final InputConnection inputConnection,
                                               @NonNull final EditorInfo outAttrs) {
        // Null is handled here, so the delegate's wrapInputConnection can assume a non-null
        // connection.
        if (inputConnection == null) {
            return null;
        }

        return this.delegate.wrapInputConnection(inputConnection, outAttrs);
    }

    /**
     * @return {@code true}如果这个实例可用
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /**
     *  更改启用/禁用状态.
     * @param enabled {@code true}启用; 如果是{@code false} 相反
     */
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /**
     * 实际执行包装的实现, 为EditText添加{@link EmojiTextWatcher}和{@link EmojiEditableFactory}
     */
    private static class EnabledHelper extends BaseHelper {
        private final EmojiTextWatcher textWatcher;
        private final EditText editText;

        EnabledHelper(EditText editText, boolean expectInitializedEmoji) {
            this.editText = editText;
            this.textWatcher = new EmojiTextWatcher(editText, expectInitializedEmoji);
            // Registered immediately, so text changes are processed from construction onward,
            // subject to the watcher's own enabled and configuration checks.
            editText.addTextChangedListener(textWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        KeyListener wrapKeyListener(KeyListener keyListener) {
            // Returning an existing EmojiKeyListener unchanged keeps repeated calls from nesting
            // wrappers; a NumberKeyListener is also left unwrapped.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new EmojiKeyListener(keyListener);
        }

        @Override
        InputConnection wrapInputConnection(@NonNull InputConnection inputConnection, @NonNull EditorInfo outAttrs) {
            // Same rule as for key listeners: an existing EmojiInputConnection is returned as is,
            // so wrapping twice still yields one layer.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(editText, inputConnection, outAttrs);
        }

        @Override
        boolean isEnabled() {
            // Enabled state is read from and written to the text watcher, so it decides whether
            // typed text is processed.
            return textWatcher.isEnabled();
        }

        @Override
        void setEnabled(boolean enabled) {
            textWatcher.setEnabled(enabled);
        }
    }

    static class  BaseHelper {

        /**
         * Each method here throws a NullPointerException through throw null, so a subclass must
         * override all four before serving as the delegate.
         */
        KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        boolean isEnabled() {
            throw null;
        }

        void setEnabled(boolean enabled) {
            throw null;
        }

        InputConnection wrapInputConnection(@NonNull final InputConnection inputConnection,
                                            @NonNull final EditorInfo editorInfo) {
            throw null;
        }
    }
}
