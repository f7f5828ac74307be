/*
 * Binds ChangePasswordActivity's three password fields by id and wires change_pwd_sbt to
 * onViewClicked through a DebouncingOnClickListener, which drops repeated taps that come in too
 * fast. unbind nulls the fields and detaches the click listener.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View changePwdSbtView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pwdOldEdt = Utils.findRequiredViewAsType(source, R.id.old_pwd_edt, "field 'pwdOldEdt'", EditText.class);
    target.pwdNewEdt = Utils.findRequiredViewAsType(source, R.id.new_pwd_edt, "field 'pwdNewEdt'", EditText.class);
    target.pwdNewAgainEdt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_edt, "field 'pwdNewAgainEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_pwd_sbt, "method 'onViewClicked'");
    changePwdSbtView = view;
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
    // Unbinding works once, because target is nulled at the end and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pwdOldEdt = null;
    target.pwdNewEdt = null;
    target.pwdNewAgainEdt = null;

    // Clearing the listener stops the button's view from still referring to the activity after
    // unbind.
    changePwdSbtView.setOnClickListener(null);
    changePwdSbtView = null;

    this.target = null;
  }
}
