/*
 * Binds RegisterActivity's views and clicks. The constructor looks up each required view by id,
 * assigns it to the activity's field, and wires btn_code, tv_register, tv_goto_login and ll_eye to
 * their methods through DebouncedClickListener. The clickable views are kept so unbind can remove
 * their listeners. unbind nulls the activity's fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.bit.communityOwner.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.login.AgreementPolicyLayout;

import app.ui.click.DebouncedClickListener;
import app.ui.click.ViewFinder;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  private View btnCodeView;

  private View tvRegisterView;

  private View tvGotoLoginView;

  private View llEyeView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. btn_code is both a field and a click target, so its view
    // is found once and then cast separately.
    View view;
    target.et_code = ViewFinder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_phone = ViewFinder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = ViewFinder.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_eye = ViewFinder.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'btn_code'");
    target.btn_code = ViewFinder.castView(view, R.id.btn_code, "field 'btn_code'", Button.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.btn_code();
      }
    });
    target.agreement_layout = ViewFinder.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreement_layout'", AgreementPolicyLayout.class);
    // tv_register, tv_goto_login and ll_eye have only click methods and no field in the activity,
    // so these references exist just for unbind.
    view = ViewFinder.findRequiredView(source, R.id.tv_register, "method 'tv_register'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.tv_register();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_goto_login, "method 'tv_goto_login'");
    tvGotoLoginView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.tv_goto_login();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ll_eye, "method 'll_eye'");
    llEyeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.ll_eye();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.et_phone = null;
    target.et_pwd = null;
    target.iv_eye = null;
    target.btn_code = null;
    target.agreement_layout = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvGotoLoginView.setOnClickListener(null);
    tvGotoLoginView = null;
    llEyeView.setOnClickListener(null);
    llEyeView = null;
  }
}
