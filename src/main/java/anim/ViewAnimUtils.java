/*
 * All three methods set the view's horizontal translation at once with no animation, so animateTo
 * and setTranslationX behave exactly like translateX.
 */
package anim;

import android.view.View;

/**
 * Moves a tab indicator sideways; called on every page-scroll step, so it sets the offset at once.
 */
public class ViewAnimUtils {

    public static void translateX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void animateTo(View view, float x) {
        translateX(view, x);
    }

    public static void setTranslationX(View view, float x) {
        translateX(view, x);
    }
}
