/*
 * Binds LoginActivity's view fields to views found by id under the source view, and wires six
 * click targets to its handler methods. Each target gets a DebouncedClickListener, and its
 * onDebouncedClick calls the handler. unbind undoes this: it nulls every bound field, removes each
 * listener and forgets the target. A second unbind call throws.
 */
package com.bit.communityOwner.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.login.AgreementPolicyLayout;

import app.ui.click.DebouncedClickListener;
import app.ui.click.ViewFinder;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * These click-target views are kept only so unbind can detach their listeners.
   */
  private View viewEye;

  private View viewLoginCode;

  private View viewLoginPsw;

  private View viewForgetPwd;

  private View viewLogin;

  private View viewRegister;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each lookup gets a text naming the field, or the field and method, that the view is for.
    target.tv_pwd = ViewFinder.findViewAsType(source, R.id.tv_pwd, "field 'tv_pwd'", TextView.class);
    target.tv_code = ViewFinder.findViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.ll_pwd_input = ViewFinder.findViewAsType(source, R.id.ll_pwd_input, "field 'll_pwd_input'", LinearLayout.class);
    target.ll_code_input = ViewFinder.findViewAsType(source, R.id.ll_code_input, "field 'll_code_input'", LinearLayout.class);
    target.line_psw = ViewFinder.findView(source, R.id.line_psw, "field 'line_psw'");
    target.line_code = ViewFinder.findView(source, R.id.line_code, "field 'line_code'");
    // tv_forget_pwd is both a bound field and a click target, so it is found once, cast to
    // TextView and also kept in viewForgetPwd.
    View view = ViewFinder.findView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'tv_forget_pwd'");
    target.tv_forget_pwd = ViewFinder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.tv_forget_pwd();
      }
    });
    target.iv_eye = ViewFinder.findViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    target.et_phone = ViewFinder.findViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = ViewFinder.findViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_code = ViewFinder.findViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.rl_delete = ViewFinder.findViewAsType(source, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);
    target.tv_change_environment = ViewFinder.findViewAsType(source, R.id.tv_change_environment, "field 'tv_change_environment'", TextView.class);
    target.btn_code = ViewFinder.findViewAsType(source, R.id.btn_code, "field 'btn_code'", Button.class);
    target.agreement_layout = ViewFinder.findViewAsType(source, R.id.agreement_layout, "field 'agreement_layout'", AgreementPolicyLayout.class);
    // The local view is reused for each click-only view; these have no field on LoginActivity,
    // only the kept reference here.
    view = ViewFinder.findView(source, R.id.ll_login_psw, "method 'll_login_psw'");
    viewLoginPsw = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.ll_login_psw();
      }
    });
    view = ViewFinder.findView(source, R.id.ll_login_code, "method 'll_login_code'");
    viewLoginCode = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.ll_login_code();
      }
    });
    // The login button is bound only for clicks, and its handler runs the agreement check before
    // login.
    view = ViewFinder.findView(source, R.id.tv_login, "method 'tv_login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.tv_login();
      }
    });
    view = ViewFinder.findView(source, R.id.ll_register, "method 'll_register'");
    viewRegister = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.ll_register();
      }
    });
    // The eye toggle calls ll_eye, which switches et_pwd between hidden and visible text.
    view = ViewFinder.findView(source, R.id.ll_eye, "method 'll_eye'");
    viewEye = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.ll_eye();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeated unbind fails at the check above instead of
    // touching the activity again.
    this.target = null;

    target.tv_pwd = null;
    target.tv_code = null;
    target.ll_pwd_input = null;
    target.ll_code_input = null;
    target.line_psw = null;
    target.line_code = null;
    target.tv_forget_pwd = null;
    target.iv_eye = null;
    target.et_phone = null;
    target.et_pwd = null;
    target.et_code = null;
    target.rl_delete = null;
    target.tv_change_environment = null;
    target.btn_code = null;
    target.agreement_layout = null;

    // Removing the listeners releases the anonymous classes, which each hold the activity as
    // target.
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLoginPsw.setOnClickListener(null);
    viewLoginPsw = null;
    viewLoginCode.setOnClickListener(null);
    viewLoginCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
  }
}
