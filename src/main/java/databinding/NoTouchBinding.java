/*
 * Inflates the no_touch layout and looks up its tab strip and view pager once, so the screen can
 * pair the SlidingTabLayout with the ViewPager through the public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * View binding of layout no_touch (NoTouchActivity).
 */
public class NoTouchBinding implements ViewBinding {
    private final View rootView;
    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;

    private NoTouchBinding(View rootView) {
        this.rootView = rootView;
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.viewPager = rootView.findViewById(R.id.viewPager);
    }

    public static NoTouchBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so getRoot() has to be attached by the caller before anything
        // shows.
        return new NoTouchBinding(inflater.inflate(R.layout.no_touch, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
