/*
 * Transforms text at display time: the wrapped transformation, if any, runs first, and EmojiCompat
 * processes its output only once loading has succeeded; otherwise the wrapped result is shown
 * unchanged. Focus changes are passed on to the wrapped transformation.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs the wrapped transformation (if any) and then turns emoji in its result into emoji spans.
 */
class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod transformation;

    EmojiTransformationMethod(TransformationMethod transformation) {
        this.transformation = transformation;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) {
            // In edit mode the source is returned as it is, without even the wrapped
            // transformation.
            return source;
        }
        // The wrapped output is what gets processed, so a masking transformation's result decides
        // which emoji remain.
        if (transformation != null) {
            source = transformation.getTransformation(source, view);
        }
        if (source != null && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (transformation != null) {
            transformation.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * @return the wrapped transformation, may be null
     */
    TransformationMethod getTransformation() {
        return transformation;
    }
}
