/*
 * Connects SelectCommunityActivity to its layout by filling et_search and making tv_search_right
 * run the activity's search through a debouncing listener that drops rapid repeat taps. unbind
 * clears both, and calling it a second time throws.
 */
package com.bit.communityOwner.ui.main.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;

public class SelectCommunityActivity_ViewBinding implements Unbinder {
  private SelectCommunityActivity target;

  private View viewSearchRight;

  public SelectCommunityActivity_ViewBinding(final SelectCommunityActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_right, "method 'tv_search_right'");
    viewSearchRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_search_right();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCommunityActivity target = this.target;
    // The target is cleared first, so any later unbind fails instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;

    viewSearchRight.setOnClickListener(null);
    viewSearchRight = null;
  }
}
