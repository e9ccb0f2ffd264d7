package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows the TabLayout indicator by giving each tab view left and right margins (in dp).
 */
public class TabLayoutUtils {

    public static void adjustIndicator(final TabLayout tabLayout, final int leftDip, final int rightDip) {
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            float density = tabLayout.getResources().getDisplayMetrics().density;
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                tab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = (int) (leftDip * density);
                params.rightMargin = (int) (rightDip * density);
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        });
    }
}
