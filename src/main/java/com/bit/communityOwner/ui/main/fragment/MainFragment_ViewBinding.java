/*
 * Butter Knife binding for MainFragment. The constructor finds the refresh layout, recycler view,
 * community selector and community label in the source view and assigns them to the fragment's
 * fields. It throws if any required id is missing or has the wrong type. unbind clears those
 * fields and the stored target.
 */
package com.bit.communityOwner.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.ll_select_community = Utils.findRequiredViewAsType(source, R.id.ll_select_community, "field 'll_select_community'", LinearLayout.class);
    target.tv_choseHousing = Utils.findRequiredViewAsType(source, R.id.tv_choseHousing, "field 'tv_choseHousing'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target first makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_layout = null;
    target.recycler_view = null;
    target.ll_select_community = null;
    target.tv_choseHousing = null;
  }
}
