/*
 * Connects PersonalFragment's view fields to the views under a given root. The constructor looks
 * up each id with ViewFinder.findViewAsType, passing the expected class and a field description,
 * and assigns the result to the matching field. unbind reverses this by nulling the same thirteen
 * fields, and it may succeed only once per binding.
 */
package com.bit.communityOwner.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;

import app.ui.click.ViewFinder;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private PersonalFragment target;

  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.rl_title_right = ViewFinder.findViewAsType(source, R.id.rl_title_right, "field 'rl_title_right'", RelativeLayout.class);
    target.rl_user = ViewFinder.findViewAsType(source, R.id.rl_user, "field 'rl_user'", RelativeLayout.class);
    target.rl_moments = ViewFinder.findViewAsType(source, R.id.rl_moments, "field 'rl_moments'", RelativeLayout.class);
    // The layout id is iv_user_head while the field is iv_user_header, so a rename must keep both
    // sides in step.
    target.iv_user_header = ViewFinder.findViewAsType(source, R.id.iv_user_head, "field 'iv_user_header'", ImageView.class);
    target.tv_user_name = ViewFinder.findViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.rl_mine_house = ViewFinder.findViewAsType(source, R.id.rl_mine_house, "field 'rl_mine_house'", RelativeLayout.class);
    target.rl_mine_park = ViewFinder.findViewAsType(source, R.id.rl_mine_park, "field 'rl_mine_park'", RelativeLayout.class);
    target.rl_mine_card = ViewFinder.findViewAsType(source, R.id.rl_mine_card, "field 'rl_mine_card'", RelativeLayout.class);
    target.rl_mine_pay = ViewFinder.findViewAsType(source, R.id.rl_mine_pay, "field 'rl_mine_pay'", RelativeLayout.class);
    target.rl_mine_repair = ViewFinder.findViewAsType(source, R.id.rl_mine_repair, "field 'rl_mine_repair'", RelativeLayout.class);
    target.rl_coupon = ViewFinder.findViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    target.rl_mine_feedback = ViewFinder.findViewAsType(source, R.id.rl_mine_feedback, "field 'rl_mine_feedback'", RelativeLayout.class);
    target.tv_change_environment = ViewFinder.findViewAsType(source, R.id.tv_change_environment, "field 'tv_change_environment'", TextView.class);
  }

    public void unbind() {
    PersonalFragment target = this.target;
    // A second call to unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title_right = null;
    target.rl_user = null;
    target.rl_moments = null;
    target.iv_user_header = null;
    target.tv_user_name = null;
    target.rl_mine_house = null;
    target.rl_mine_park = null;
    target.rl_mine_card = null;
    target.rl_mine_pay = null;
    target.rl_mine_repair = null;
    target.rl_coupon = null;
    target.rl_mine_feedback = null;
    target.tv_change_environment = null;
  }
}
