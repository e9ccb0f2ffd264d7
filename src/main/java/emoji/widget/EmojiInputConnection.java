/*
 * Wraps an EditText's input connection so that keyboard deletes around the cursor go first to
 * EmojiCompat, which can remove a whole emoji span. Deletes it does not handle pass to the wrapped
 * connection, and all other calls reach that connection unchanged.
 */
package emoji.widget;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Input connection that deletes an emoji as a whole when the keyboard deletes around the cursor.
 */
final class EmojiInputConnection extends InputConnectionWrapper {
    private final EditText editText;

    EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo outAttrs) {
        // false makes the wrapper immutable, so its target cannot be swapped later with setTarget.
        super(inputConnection, false);
        this.editText = editText;
        // Tells the keyboard which emoji set the field can show.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat.get().updateEditorInfo(outAttrs);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = editText.getEditableText();
        // The last argument tells EmojiCompat that the lengths count chars here and code points in
        // the method below.
        return EmojiCompat.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = editText.getEditableText();
        return EmojiCompat.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
