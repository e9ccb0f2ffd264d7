/*
 * Binds the views of a NoTouchChooseFloorFragment layout into the fragment's fields and routes
 * clicks on three of them to fragment methods. unbind undoes all of this. The constructor looks up
 * each view by id in the source view and casts it to the field's type. For each clickable view it
 * also attaches a DebouncedClickListener that calls the matching method on the target. The three
 * clickable views are kept here so unbind can detach their listeners after clearing the fragment's
 * fields, and a second unbind throws.
 */
package com.bit.communityOwner.ui.main.notouch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;

import app.ui.click.DebouncedClickListener;
import app.ui.click.ViewFinder;

public class NoTouchChooseFloorFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private NoTouchChooseFloorFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the two fields below follow
   * the same pattern.
   */
  private View viewMoreBuilding;

  private View viewSelectNet;

  private View viewSelectBluetooth;

  public NoTouchChooseFloorFragment_ViewBinding(final NoTouchChooseFloorFragment target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and typed in one step with findTypedView.
    target.list_building = ViewFinder.findTypedView(source, R.id.list_building, "field 'list_building'", RecyclerView.class);
    // Clickable views take two steps: findView returns the plain View, which gets the listener,
    // and castView gives the typed reference stored in the fragment.
    view = ViewFinder.findView(source, R.id.ll_more_building, "field 'll_more_building' and method 'll_more_building'");
    target.ll_more_building = ViewFinder.castView(view, R.id.ll_more_building, "field 'll_more_building'", LinearLayout.class);
    viewMoreBuilding = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.ll_more_building();
      }
    });
    view = ViewFinder.findView(source, R.id.ll_select_net, "field 'll_select_net' and method 'll_select_net'");
    target.ll_select_net = ViewFinder.castView(view, R.id.ll_select_net, "field 'll_select_net'", LinearLayout.class);
    viewSelectNet = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.ll_select_net();
      }
    });
    target.tv_select_net = ViewFinder.findTypedView(source, R.id.tv_select_net, "field 'tv_select_net'", TextView.class);
    target.ll_left_triangle = ViewFinder.findTypedView(source, R.id.ll_left_triangle, "field 'll_left_triangle'", LinearLayout.class);
    // The click handler for this view is setLl_select_bluetooth, not a method named after the
    // field.
    view = ViewFinder.findView(source, R.id.ll_select_bluetooth, "field 'll_select_bluetooth' and method 'setLl_select_bluetooth'");
    target.ll_select_bluetooth = ViewFinder.castView(view, R.id.ll_select_bluetooth, "field 'll_select_bluetooth'", LinearLayout.class);
    viewSelectBluetooth = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.setLl_select_bluetooth();
      }
    });
    target.tv_select_bluetooth = ViewFinder.findTypedView(source, R.id.tv_select_bluetooth, "field 'tv_select_bluetooth'", TextView.class);
    target.ll_right_triangle = ViewFinder.findTypedView(source, R.id.ll_right_triangle, "field 'll_right_triangle'", LinearLayout.class);
    target.ll_select_elevator = ViewFinder.findTypedView(source, R.id.ll_select_elevator, "field 'll_select_elevator'", LinearLayout.class);
    target.list_elevator = ViewFinder.findTypedView(source, R.id.list_elevator, "field 'list_elevator'", RecyclerView.class);
    target.list_room = ViewFinder.findTypedView(source, R.id.list_room, "field 'list_room'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoTouchChooseFloorFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_building = null;
    target.ll_more_building = null;
    target.ll_select_net = null;
    target.tv_select_net = null;
    target.ll_left_triangle = null;
    target.ll_select_bluetooth = null;
    target.tv_select_bluetooth = null;
    target.ll_right_triangle = null;
    target.ll_select_elevator = null;
    target.list_elevator = null;
    target.list_room = null;

    // Removing the listeners releases the anonymous classes, which capture the fragment.
    viewMoreBuilding.setOnClickListener(null);
    viewMoreBuilding = null;
    viewSelectNet.setOnClickListener(null);
    viewSelectNet = null;
    viewSelectBluetooth.setOnClickListener(null);
    viewSelectBluetooth = null;
  }
}
