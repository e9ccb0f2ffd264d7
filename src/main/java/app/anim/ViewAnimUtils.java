package app.anim;

import android.view.View;

/**
 * Moves a tab indicator sideways; called on every page-scroll step, so it sets the offset at once.
 */
public class ViewAnimUtils {

    public static void translateX(View view, float x) {
        view.setTranslationX(x);
    }
}
