/*
 * Binds twelve fields of RegisterNewActivity from its inflated layout and sends clicks on the
 * password toggle, area code, submit button and check view to onViewClicked. SendBtn is only bound
 * as a field, because the activity sets its click listener itself in initListener. Each lookup is
 * required and typed, so a missing id or a mismatched view class throws during construction.
 * unbind nulls the fields, detaches the four listeners and clears target, so it works only once.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.view.CheckView;
import com.welneren.cprguardian.view.CountDownButton;

/**
 * The type parameter lets a subclass of RegisterNewActivity reuse this binder.
 */
public class RegisterNewActivity_ViewBinding<T extends RegisterNewActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can detach its listener after the activity fields are
   * cleared.
   */
  private View pwdVisibleIvView;

  private View areaCodeView;

  private View registerSbtView;

  private View checkViewView;

  @UiThread
  public RegisterNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable carries each clickable view from lookup to cast, storage and listener.
    View view;
    target.EmailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'EmailEdt'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phone_number_edt, "field 'phoneNumberEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", EditText.class);
    target.SendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'SendBtn'", CountDownButton.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    // The description names both the field and the method, so a failure reports every binding that
    // depends on this view.
    view = Utils.findRequiredView(source, R.id.pwd_visible_iv, "field 'pwd_visible_iv' and method 'onViewClicked'");
    target.pwd_visible_iv = Utils.castView(view, R.id.pwd_visible_iv, "field 'pwd_visible_iv'", ImageView.class);
    pwdVisibleIvView = view;
    // Debouncing ignores further clicks until the first is handled, which stops a double tap on
    // submit from sending two requests.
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
    // view_line1 is a plain View, so it is stored without a cast.
    target.view_line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
    view = Utils.findRequiredView(source, R.id.register_sbt, "field 'register_sbt' and method 'onViewClicked'");
    target.register_sbt = Utils.castView(view, R.id.register_sbt, "field 'register_sbt'", SuperButton.class);
    registerSbtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A click here reaches the checkView case, which redraws the digits through initCheckNum.
    view = Utils.findRequiredView(source, R.id.checkView, "field 'mCheckView' and method 'onViewClicked'");
    target.mCheckView = Utils.castView(view, R.id.checkView, "field 'mCheckView'", CheckView.class);
    checkViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as LinearLayout, so the layout must use that class for tv_register_tips or binding
    // throws.
    target.tvRegisterTips = Utils.findRequiredViewAsType(source, R.id.tv_register_tips, "field 'tvRegisterTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbind single-use. A second call would otherwise reach the listener views already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.EmailEdt = null;
    target.llPhone = null;
    target.phoneNumberEdt = null;
    target.codeEdt = null;
    target.SendBtn = null;
    target.pwdEdt = null;
    target.pwd_visible_iv = null;
    target.AreaCode = null;
    target.view_line1 = null;
    target.register_sbt = null;
    target.mCheckView = null;
    target.tvRegisterTips = null;

    // Detaches each listener before dropping the reference, so the views no longer hold listeners
    // that capture target.
    pwdVisibleIvView.setOnClickListener(null);
    pwdVisibleIvView = null;
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    registerSbtView.setOnClickListener(null);
    registerSbtView = null;
    checkViewView.setOnClickListener(null);
    checkViewView = null;
    // Clearing target last is what arms the guard above.
    this.target = null;
  }
}
