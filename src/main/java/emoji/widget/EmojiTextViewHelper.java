/*
 * Adds emoji handling to a TextView by appending an EmojiInputFilter to its filters and wrapping
 * its TransformationMethod in EmojiTransformationMethod, and removes or unwraps them when
 * disabled. The public methods forward to a delegate chosen once in the constructor:
 * EnabledTextHelper applies changes directly, while EmojiLoadedHelper wraps an EnabledTextHelper
 * and checks EmojiCompat.isConfigured() on each call, passing inputs through untouched until it
 * returns true. setEnabled rewrites the view's transformation and then its filters; the wrap
 * methods only return new values, leaving the caller to set them on the view.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/**
 * 为TextView添加表情支持的辅助类。它负责添加/移除{@link EmojiInputFilter}
 * 以及包装/解包{@link TransformationMethod}<br/>
 *
 * <p>
 *     可通过{@link #wrapFilters(InputFilter[])}配合
 *     {@link TextView#setFilters(InputFilter[])} 以及
 *     {@link #wrapTransformationMethod(TransformationMethod)} 配合
 *     {@link TextView#setTransformationMethod(TransformationMethod)} 使用.<br/>
 * </p>
 */
public final class EmojiTextViewHelper {

    /**
     * Fixed at construction; later changes in whether EmojiCompat is configured are picked up only
     * by EmojiLoadedHelper.
     */
    private final TextHelperBase delegate;

    /**
     *
     * @param textView 不能为null
     * @param expectInitializedEmoji 为{@code true}时始终启用表情处理; 为{@code false}时,
     * 仅在EmojiCompat已配置的情况下才处理
     */
    public EmojiTextViewHelper(@NonNull TextView textView, boolean expectInitializedEmoji) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // With false, the delegate checks EmojiCompat.isConfigured() on every call and passes filters and
        // transformations through unchanged while it is false. With true, changes are applied
        // directly.
        if (!expectInitializedEmoji) {
            this.delegate = new EmojiLoadedHelper(textView);
        } else {
            this.delegate = new EnabledTextHelper(textView);
        }
    }

    /**
     *
     * @param filters 需要包装的过滤器
     * @return 启用时返回已添加 {@link EmojiInputFilter} 的列表, 禁用时返回移除后的列表
     */
    public InputFilter[] wrapFilters(final InputFilter[] filters) {
        return delegate.wrapFilters(filters);
    }

    /**
     * @return 表情处理是否启用
     */
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    /**
     * 刷新TransformationMethod
     * @param hasFocus 为true时刷新
     */
    public void refreshTransformation(final boolean hasFocus) {
        delegate.refreshTransformation(hasFocus);
    }

    /**
     * 启用或禁用表情处理
     * @param enabled {@code true} 启用; 否则，{@code false}.
     */
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /**
     * @param transformationMethod 需要包装的TransformationMethod
     * @return 启用时返回 {@link EmojiTransformationMethod}, 禁用时返回解包后的值
     */
    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return delegate.wrapTransformationMethod(transformationMethod);
    }

    /**
     * 直接对textView的过滤器和TransformationMethod进行处理的实现
     */
    private static class EnabledTextHelper extends TextHelperBase {
        private final TextView textView;
        private final EmojiInputFilter emojiFilter;
        /**
         * Starts true; read by every wrap call to choose between adding and removing.
         */
        private boolean enabled;

        EnabledTextHelper(final TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter instance per helper, compared by identity in addEmojiFilter.
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        private InputFilter[] addEmojiFilter(final InputFilter[] filters) {
            for (int i = 0, length = filters.length; i < length; i++) {
                // Only this helper's own filter instance counts as present; an EmojiInputFilter
                // from elsewhere does not stop another being appended, although removeEmojiFilters
                // drops every EmojiInputFilter.
                if (filters[i] == emojiFilter) {
                    // 没必要再加入.
                    return filters;
                }
            }
            // Appended after all existing filters; for three filters the result has length four
            // with the emoji filter at index 3.
            final InputFilter[] tempFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, tempFilters, 0, filters.length);

            tempFilters[filters.length] = this.emojiFilter;
            return tempFilters;
        }

        private SparseArray<InputFilter> findEmojiFilters(final InputFilter[] filters) {
            // Maps each matching index to its filter, so removal can test positions with
            // indexOfKey.
            final SparseArray<InputFilter> indices = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof EmojiInputFilter) {
                    indices.put(i, filters[i]);
                }
            }
            return indices;
        }

        private InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> emojiInputFilters = findEmojiFilters(filters);
            if (emojiInputFilters.size() == 0) {
                return filters;
            }
            final int length = filters.length;

            // Example: filters [A, E, B] where E is an EmojiInputFilter give indices {1}, a new
            // array of length 2, and copies A then B; j tracks the next free slot.
            final InputFilter[] tempFilters = new InputFilter[filters.length - emojiInputFilters.size()];
            for (int i = 0, j = 0; i <length; i++) {
                if (emojiInputFilters.indexOfKey(i) < 0 ) {
                    tempFilters[j] = filters[i];
                    j++;
                }
            }
            return tempFilters;
        }

        private TransformationMethod unwrapTransformationMethod(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                // Returns the inner transformation held by the wrapper, removing one layer.
                return EmojiTransformationMethod.class.cast(transformationMethod).getTransformation();
            }
            return transformationMethod;
        }

        private void applyFilters() {
            final InputFilter[] inputFilters =  textView.getFilters();
            final InputFilter[] wrappedInputFilters = wrapFilters(inputFilters);
            // Reads the current filters and sets the result, so it follows whatever the enabled
            // flag is at call time.
            textView.setFilters(wrappedInputFilters);
        }

        private TransformationMethod wrapTransformation(final TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }

            // Password transformations are left as they are, so masking is never wrapped.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }

            return new EmojiTransformationMethod(transformationMethod);
        }

        @Override
        InputFilter[] wrapFilters(InputFilter[] inputFilters) {
            if (!enabled) {
                return removeEmojiFilters(inputFilters);
            } else {
                return addEmojiFilter(inputFilters);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Both steps read the flag just set, so it must be assigned first; the transformation
            // is updated before the filters.
            updateTransformation();
            applyFilters();
        }

        @Override
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformation(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

        /**
         * updates the transformation method for TextView
         */
        void updateTransformation() {
            final TransformationMethod transformationMethod = wrapTransformationMethod(textView.getTransformationMethod());
            textView.setTransformationMethod(transformationMethod);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        void refreshTransformation(boolean hasFocus) {
            // Without focus the view keeps its current transformation until a later call with true
            // or a setEnabled call.
            if (hasFocus) {
                updateTransformation();
            }
        }

        /**
         * Changes only the flag and leaves the view untouched; EmojiLoadedHelper uses this while
         * EmojiCompat is not configured.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * EmojiCompat未配置时原样返回输入, 仅记录启用标志; 已配置时委托给 {@link EnabledTextHelper}.
     */
    private static class EmojiLoadedHelper extends TextHelperBase {
        private final EnabledTextHelper enabledHelper;

        EmojiLoadedHelper(final TextView textView) {
            // The inner helper starts with its flag true, so emoji handling counts as enabled
            // until setEnabled changes it.
            this.enabledHelper = new EnabledTextHelper(textView);
        }

        @Override
        InputFilter[] wrapFilters(InputFilter[] inputFilters) {
            // While EmojiCompat.isConfigured() returns false, inputs are returned untouched and the view is not
            // changed.
            if (isEmojiUnavailable()) {
                return inputFilters;
            }
            return enabledHelper.wrapFilters(inputFilters);
        }

        @Override
        void refreshTransformation(boolean hasFocus) {
            if (isEmojiUnavailable()) {
                return;
            }
            enabledHelper.refreshTransformation(hasFocus);
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // The choice is only recorded here. It takes effect through later wrap or refresh
                // calls once EmojiCompat.isConfigured() returns true.
                enabledHelper.setEnabledFlag(enabled);
            } else {
                enabledHelper.setEnabled(enabled);
            }
        }

        @Override
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }
            return enabledHelper.wrapTransformationMethod(transformationMethod);
        }

        private boolean isEmojiUnavailable() {
            // Checked on every call rather than cached, so behaviour switches as soon as
            // EmojiCompat reports it is configured.
            return !EmojiCompat.isConfigured();
        }

        @Override
        public boolean isEnabled() {
            // Reports the recorded flag even while EmojiCompat is unconfigured and nothing has
            // been applied to the view.
            return enabledHelper.isEnabled();
        }
    }

    static class  TextHelperBase {
        /**
         * Each method throws a NullPointerException through throw null, so a subclass must
         * override all five.
         */
        InputFilter[] wrapFilters(InputFilter[] inputFilters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        void refreshTransformation(boolean hasFocus) {
            throw null;
        }

        void setEnabled(boolean enabled) {
            throw null;
        }

        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            throw null;
        }
    }
}
