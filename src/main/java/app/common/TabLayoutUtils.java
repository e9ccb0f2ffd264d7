/*
 * Finds the tab views inside a TabLayout and gives each new layout params: equal weighted width
 * plus side margins converted from dp.
 */
package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows each tab's indicator by giving the tab views side margins, in dp.
 */
public class TabLayoutUtils {

    public static void adjustIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // The first child of a TabLayout is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        // Same rounding as DensityUtils.dp2px: 16 dp at density 3 gives 48 px.
        float density = tabLayout.getResources().getDisplayMetrics().density;
        int left = (int) (leftDip * density + 0.5f);
        int right = (int) (rightDip * density + 0.5f);
        // Only tabs present now are changed, so this must run after the tabs are added.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Padding is cleared so the margins alone set the gap.
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
