/*
 * Hands out one shared Editable.Factory whose editables are emoji2 SpannableBuilders given the
 * platform's layout watcher class; if that class cannot be loaded, it makes ordinary editables
 * instead.
 */
package emoji.widget;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * Editable.Factory whose editables keep emoji spans and the text layout's change watcher in step,
 * so that a replaced emoji is laid out again.
 */
final class EmojiEditableFactory extends Editable.Factory {
    private static final Object LOCK = new Object();
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a factory that is
     * only half built.
     */
    private static volatile Editable.Factory instance;
    // The framework's layout watcher; null where the platform has none by that name.
    private static Class<?> watcherClass;

    private EmojiEditableFactory() {
        try {
            // Loaded without being initialized; any Throwable, not only ClassNotFoundException,
            // leaves the field null.
            watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                    EmojiEditableFactory.class.getClassLoader());
        } catch (Throwable ignored) {
            watcherClass = null;
        }
    }

    public static Editable.Factory getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EmojiEditableFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        if (watcherClass != null) {
            return SpannableBuilder.create(watcherClass, source);
        }
        // When the watcher class is missing, the framework's default editable is used.
        return super.newEditable(source);
    }
}
