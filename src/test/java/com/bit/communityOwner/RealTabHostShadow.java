package com.bit.communityOwner;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost (and TabSpec) shadow keeps tab specs in a list and never adds the tab views, so a
 * FragmentTabHost (MainActivity) has no tabs to show or tap. This shadow replaces it and
 * implements nothing: the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /** Likewise for the tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
