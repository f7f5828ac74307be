/*
 * Binds the views of an inflated layout into a RegisterActivity's fields, sends clicks on four
 * views to its onViewClicked, and undoes both in unbind. The constructor runs on the UI thread
 * after the layout exists. Every lookup is required, so a missing id or wrong view type throws at
 * bind time. unbind can run only once, because it clears target last and a second call finds it
 * null.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.view.CountDownButton;

/**
 * The type parameter lets a subclass of RegisterActivity reuse this binder while target keeps the
 * subclass type.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Each view that gets a click listener is also kept here, so unbind can detach that listener
   * after the target's own fields are nulled.
   */
  private View pwdVisibleIvView;

  private View areaCodeView;

  private View registerSbtView;

  private View backIvView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable serves each clickable lookup: the same View is cast into the target
    // field and stored for unbinding.
    View view;
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", EditText.class);
    target.SendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'SendBtn'", CountDownButton.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.pwd_visible_iv, "field 'pwd_visible_iv' and method 'onViewClicked'");
    target.pwd_visible_iv = Utils.castView(view, R.id.pwd_visible_iv, "field 'pwd_visible_iv'", ImageView.class);
    pwdVisibleIvView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.AreaCode, "field 'AreaCode' and method 'onViewClicked'");
    target.AreaCode = Utils.castView(view, R.id.AreaCode, "field 'AreaCode'", TextView.class);
    areaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // register_sbt and back_iv only get a click handler and no field, so they are not cast.
    view = Utils.findRequiredView(source, R.id.register_sbt, "method 'onViewClicked'");
    registerSbtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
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
    // This guard makes unbind single-use. Without it, a second call would reach the listener views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumberEdt = null;
    target.codeEdt = null;
    target.SendBtn = null;
    target.pwdEdt = null;
    target.pwd_visible_iv = null;
    target.AreaCode = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture target.
    pwdVisibleIvView.setOnClickListener(null);
    pwdVisibleIvView = null;
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    registerSbtView.setOnClickListener(null);
    registerSbtView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    // Clearing target last is what arms the guard at the top.
    this.target = null;
  }
}
