// Stand-in for the banner library's page animations (com.youth.banner 1.4.x, not served here).
// Only the plain slide is kept: the app names one animation through an obfuscated field, and
// which one it was cannot be told from the code.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    /** Pages slide in and out unchanged. */
    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    }
}
