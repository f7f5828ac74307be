/*
 * Binds LoginActivity's six view fields by id and sends clicks on the eye icon, login button,
 * register text and forgot-password text to onViewClicked through debouncing listeners. The four
 * clickable views are kept so that unbind() can remove their listeners and drop every reference.
 * Every lookup is a required one, so a missing view or a view of the wrong type fails during
 * construction.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind() can remove the listeners set here.
   */
  private View pwdRightIconView;
  private View loginBtnView;
  private View registerTvView;
  private View forgetPwdTvView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditText.class);
    // pwd_right_icon is both a bound field and a click source, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.pwd_right_icon, "field 'pwd_right_icon' and method 'onViewClicked'");
    target.pwd_right_icon = Utils.castView(view, R.id.pwd_right_icon, "field 'pwd_right_icon'", ImageView.class);
    pwdRightIconView = view;
    // DebouncingOnClickListener ignores further clicks on any of these views until the main thread
    // has run the reset it posts after the first click, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.login_logo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'login_logo'", ImageView.class);
    target.tvPermit=Utils.findRequiredViewAsType(source, R.id.tv_permit, "field 'tvPermit'", TextView.class);
    target.checkBox=Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);

    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'onViewClicked'");
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "method 'onViewClicked'");
    forgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumberEdt = null;
    target.passwordEdt = null;
    target.pwd_right_icon = null;
    target.login_logo = null;
    target.tvPermit=null;
    target.checkBox=null;

    // The anonymous listeners hold target, so they are removed from the views before the
    // references are dropped.
    pwdRightIconView.setOnClickListener(null);
    pwdRightIconView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;

    this.target = null;
  }
}
