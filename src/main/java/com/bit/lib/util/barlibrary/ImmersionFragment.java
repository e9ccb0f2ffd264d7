/*
 * Runs immersionInit each time the fragment is both resumed and marked visible to the user,
 * whether resume or the visibility hint comes second. Subclasses can turn this off by overriding
 * immersionEnabled.
 */
package com.bit.lib.util.barlibrary;

import androidx.fragment.app.Fragment;

@Deprecated
public abstract class ImmersionFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && immersionEnabled()) {
            immersionInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Deprecated
    protected abstract void immersionInit();

    @Deprecated
    protected boolean immersionEnabled() {
        return true;
    }

}
