/*
 * Gives a ViewPager a depth effect. Pages at or left of the current position slide normally. The
 * page coming in from the right stays in place, fading in and growing from 75% scale behind the
 * current page. Pages more than one width away are hidden.
 */
package com.bit.lib.widge;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1.f) { // [-Infinite,-1)
            // 窗口已经移出了屏幕，隐藏
            page.setAlpha(0.f);

        } else if (position <= 0.f) { // [-1, 0]
            // 使用默认的滑动转换
            page.setAlpha(1.f);
            // Pages are reused, so these resets clear any translation and scale left by the other
            // branch.
            page.setTranslationX(0.f);
            page.setScaleX(1.f);
            page.setScaleY(1.f);

        } else if (position <= 1.f) { // (0, 1]
            // 淡出，缩小
            page.setAlpha(1.f - position);
            // 抵消默认的幻灯片转换
            page.setTranslationX(pageWidth * -position);
            //缩放
            float scale = MIN_SCALE + (1.f - Math.abs(position)) * (1.f - MIN_SCALE);
            // Scale runs linearly from 1 at position 0 down to MIN_SCALE at 1. For example,
            // position 0.5 gives 0.75 + 0.5 × 0.25 = 0.875, alpha 0.5, and a translation of minus
            // half the page width.
            page.setScaleX(scale);
            page.setScaleY(scale);

        } else { // (1, +Infinite]
            // 窗口已经移出了屏幕，隐藏
            page.setAlpha(0.f);
        }
    }
}
