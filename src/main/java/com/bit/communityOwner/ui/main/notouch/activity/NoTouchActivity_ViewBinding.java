/*
 * Connects NoTouchActivity's view fields to views found by id in a source view, and routes two
 * layout clicks to the activity's ll_out_call and ll_select_floor methods. unbind undoes this by
 * clearing those fields and both click listeners. A missing or wrongly typed view makes the
 * constructor throw.
 */
package com.bit.communityOwner.ui.main.notouch.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;

public class NoTouchActivity_ViewBinding implements Unbinder {
  private NoTouchActivity target;

  /**
   * This keeps the out-call view so unbind can remove its listener after target.ll_out_call has
   * been nulled.
   */
  private View viewOutCall;

  /**
   * This keeps the select-floor view so unbind can remove its listener after
   * target.ll_select_floor has been nulled.
   */
  private View viewSelectFloor;

  public NoTouchActivity_ViewBinding(final NoTouchActivity target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tv_out_call = Utils.findRequiredViewAsType(source, R.id.tv_out_call, "field 'tv_out_call'", TextView.class);
    target.tv_select_floor = Utils.findRequiredViewAsType(source, R.id.tv_select_floor, "field 'tv_select_floor'", TextView.class);
    target.line_out_call = Utils.findRequiredView(source, R.id.line_out_call, "field 'line_out_call'");
    target.line_select_floor = Utils.findRequiredView(source, R.id.line_select_floor, "field 'line_select_floor'");
    View view;
    // The same view fills the ll_out_call field and takes the click handler, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.ll_out_call, "field 'll_out_call' and method 'll_out_call'");
    target.ll_out_call = Utils.castView(view, R.id.ll_out_call, "field 'll_out_call'", LinearLayout.class);
    viewOutCall = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap runs ll_out_call only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_out_call();
      }
    });
    // The floor-selection layout is bound the same way, calling target.ll_select_floor.
    view = Utils.findRequiredView(source, R.id.ll_select_floor, "field 'll_select_floor' and method 'll_select_floor'");
    target.ll_select_floor = Utils.castView(view, R.id.ll_select_floor, "field 'll_select_floor'", LinearLayout.class);
    viewSelectFloor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_select_floor();
      }
    });
  }

  @Override
  public void unbind() {
    NoTouchActivity target = this.target;
    // A second unbind throws because the target is cleared on the first call. Clearing it before
    // the field releases means any later call fails straight away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.tv_out_call = null;
    target.tv_select_floor = null;
    target.line_out_call = null;
    target.line_select_floor = null;
    target.ll_out_call = null;
    target.ll_select_floor = null;

    viewOutCall.setOnClickListener(null);
    viewOutCall = null;
    viewSelectFloor.setOnClickListener(null);
    viewSelectFloor = null;
  }
}
