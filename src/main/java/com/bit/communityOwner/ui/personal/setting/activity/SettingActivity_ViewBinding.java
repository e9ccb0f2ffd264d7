/*
 * Connects SettingActivity's annotated fields to their views and later disconnects them. The
 * constructor looks up each required view by id under the given root and stores it, checked
 * against the expected widget type, in the activity's field. unbind nulls those same fields and is
 * allowed only once per instance.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import app.ui.click.ViewFinder;

import com.bit.communityOwner.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a second unbind is detected.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that the finder can use in its error message when the
    // id is absent from the layout or has the wrong widget type.
    target.rl_change_phone = ViewFinder.findRequiredViewAsType(source, R.id.rl_change_phone, "field 'rl_change_phone'", RelativeLayout.class);
    target.rl_changepwd = ViewFinder.findRequiredViewAsType(source, R.id.rl_changepwd, "field 'rl_changepwd'", RelativeLayout.class);
    target.rl_about = ViewFinder.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
    target.rl_def_func = ViewFinder.findRequiredViewAsType(source, R.id.rl_def_func, "field 'rl_def_func'", RelativeLayout.class);
    target.rl_feedback = ViewFinder.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    target.rl_chang_text = ViewFinder.findRequiredViewAsType(source, R.id.rl_chang_text, "field 'rl_chang_text'", RelativeLayout.class);
    target.rl_unregister = ViewFinder.findRequiredViewAsType(source, R.id.rl_unregister, "field 'rl_unregister'", RelativeLayout.class);
    target.btn_out = ViewFinder.findRequiredViewAsType(source, R.id.btn_out, "field 'btn_out'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_change_phone = null;
    target.rl_changepwd = null;
    target.rl_about = null;
    target.rl_def_func = null;
    target.rl_feedback = null;
    target.rl_chang_text = null;
    target.rl_unregister = null;
    target.btn_out = null;
  }
}
