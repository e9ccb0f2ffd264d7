/*
 * Binds the activity's view fields to the views with matching ids in a source view, and clears
 * them again on unbind. Each findRequired call fails at bind time if its id is missing from the
 * layout, so the activity can use these fields without null checks between bind and unbind.
 */
package com.bit.communityOwner.ui.open.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;

public class AllDeviceActivity_ViewBinding implements Unbinder {
  private AllDeviceActivity target;

  public AllDeviceActivity_ViewBinding(AllDeviceActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", LayoutTitleBar.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ll_door = Utils.findRequiredViewAsType(source, R.id.ll_door, "field 'll_door'", LinearLayout.class);
    target.ll_elevator = Utils.findRequiredViewAsType(source, R.id.ll_elevator, "field 'll_elevator'", LinearLayout.class);
    target.tv_door = Utils.findRequiredViewAsType(source, R.id.tv_door, "field 'tv_door'", TextView.class);
    target.tv_elevator = Utils.findRequiredViewAsType(source, R.id.tv_elevator, "field 'tv_elevator'", TextView.class);
    target.elevator_line = Utils.findRequiredView(source, R.id.elevator_line, "field 'elevator_line'");
    target.door_line = Utils.findRequiredView(source, R.id.door_line, "field 'door_line'");
    target.recycler_door = Utils.findRequiredViewAsType(source, R.id.recycler_door, "field 'recycler_door'", RecyclerView.class);
    target.recycler_elevator = Utils.findRequiredViewAsType(source, R.id.recycler_elevator, "field 'recycler_elevator'", RecyclerView.class);
    target.recycler_often = Utils.findRequiredViewAsType(source, R.id.recycler_often, "field 'recycler_often'", RecyclerView.class);
  }

  /**
   * Clearing target first makes a second unbind call return early. Afterwards the activity's view
   * fields are null, so they must not be used after unbinding.
   */
  @Override
  public void unbind() {
    AllDeviceActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.title_bar = null;
    target.tv_hint = null;
    target.ll_door = null;
    target.ll_elevator = null;
    target.tv_door = null;
    target.tv_elevator = null;
    target.elevator_line = null;
    target.door_line = null;
    target.recycler_door = null;
    target.recycler_elevator = null;
    target.recycler_often = null;
  }
}
