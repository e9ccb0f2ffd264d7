/*
 * Binds OpenFragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor looks up eleven views with ViewFinder.findViewAsType and
 * assigns each one straight into the matching fragment field. unbind nulls the target and the same
 * eleven fields. It may run only once: a second call throws IllegalStateException.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.CircleProgressView;
import com.bit.communityOwner.widget.SwitchView;

import app.ui.click.ViewFinder;

public class OpenFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private OpenFragment target;

  public OpenFragment_ViewBinding(OpenFragment target, View source) {
    this.target = target;

    // Each lookup passes the view id, a label naming the target field, and the class the found
    // view must have.
    target.loadingView = ViewFinder.findViewAsType(source, R.id.loading_view, "field 'loadingView'", CircleProgressView.class);
    target.tvName = ViewFinder.findViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTips = ViewFinder.findViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvChoseHouse = ViewFinder.findViewAsType(source, R.id.tv_choseHouse, "field 'tvChoseHouse'", TextView.class);
    target.bnt_switch = ViewFinder.findViewAsType(source, R.id.bnt_switch, "field 'bnt_switch'", SwitchView.class);
    target.ll_select_house = ViewFinder.findViewAsType(source, R.id.ll_select_house, "field 'll_select_house'", LinearLayout.class);
    target.rl_try = ViewFinder.findViewAsType(source, R.id.rl_try, "field 'rl_try'", RelativeLayout.class);
    target.grid_device = ViewFinder.findViewAsType(source, R.id.grid_device, "field 'grid_device'", GridView.class);
    target.ll_device_sec = ViewFinder.findViewAsType(source, R.id.ll_device_sec, "field 'll_device_sec'", LinearLayout.class);
    target.ll_ganying = ViewFinder.findViewAsType(source, R.id.ll_ganying, "field 'll_ganying'", LinearLayout.class);
    target.ll_no_contact = ViewFinder.findViewAsType(source, R.id.ll_no_contact, "field 'll_no_contact'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails the check above instead
    // of running again.
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views after unbind.
    target.loadingView = null;
    target.tvName = null;
    target.tvTips = null;
    target.tvChoseHouse = null;
    target.bnt_switch = null;
    target.ll_select_house = null;
    target.rl_try = null;
    target.grid_device = null;
    target.ll_device_sec = null;
    target.ll_ganying = null;
    target.ll_no_contact = null;
  }
}
