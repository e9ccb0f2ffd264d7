/*
 * Connects the OutCallElevatorFragment layout to the fragment's fields and sends clicks on the
 * more-building, go-up and go-down views to its methods, each through a DebouncedClickListener.
 * The three clickable views are held here so unbind can remove their listeners after nulling all
 * eight fragment fields. A binding supports a single unbind; a second call throws
 * IllegalStateException.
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

public class OutCallElevatorFragment_ViewBinding implements Unbinder {
  private OutCallElevatorFragment target;

  /**
   * Kept only so unbind can detach the listener; viewGoUp and viewGoDown serve the same purpose.
   */
  private View viewMoreBuilding;

  private View viewGoUp;

  private View viewGoDown;

  public OutCallElevatorFragment_ViewBinding(final OutCallElevatorFragment target, View source) {
    this.target = target;

    View view;
    target.list_building = ViewFinder.findTypedView(source, R.id.list_building, "field 'list_building'", RecyclerView.class);
    // ll_more_building is both a field and a click target. The plain view is found first so it can
    // take the listener, then cast for the field.
    view = ViewFinder.findView(source, R.id.ll_more_building, "field 'll_more_building' and method 'll_more_building'");
    target.ll_more_building = ViewFinder.castView(view, R.id.ll_more_building, "field 'll_more_building'", LinearLayout.class);
    viewMoreBuilding = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.ll_more_building();
      }
    });
    // tv_more is bound only as a field; no click is wired to it here.
    target.tv_more = ViewFinder.findTypedView(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.list_elevator = ViewFinder.findTypedView(source, R.id.list_elevator, "field 'list_elevator'", RecyclerView.class);
    target.list_room = ViewFinder.findTypedView(source, R.id.list_room, "field 'list_room'", RecyclerView.class);
    target.ll_bottom = ViewFinder.findTypedView(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = ViewFinder.findView(source, R.id.tv_go_up, "field 'tv_go_up' and method 'tv_go_up'");
    target.tv_go_up = ViewFinder.castView(view, R.id.tv_go_up, "field 'tv_go_up'", TextView.class);
    viewGoUp = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.tv_go_up();
      }
    });
    view = ViewFinder.findView(source, R.id.tv_go_down, "field 'tv_go_down' and method 'tv_go_down'");
    target.tv_go_down = ViewFinder.castView(view, R.id.tv_go_down, "field 'tv_go_down'", TextView.class);
    viewGoDown = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.tv_go_down();
      }
    });
  }

  @Override
  public void unbind() {
    OutCallElevatorFragment target = this.target;
    // target is cleared before the fields, so any repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_building = null;
    target.ll_more_building = null;
    target.tv_more = null;
    target.list_elevator = null;
    target.list_room = null;
    target.ll_bottom = null;
    target.tv_go_up = null;
    target.tv_go_down = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment.
    viewMoreBuilding.setOnClickListener(null);
    viewMoreBuilding = null;
    viewGoUp.setOnClickListener(null);
    viewGoUp = null;
    viewGoDown.setOnClickListener(null);
    viewGoDown = null;
  }
}
