/*
 * Binds InputActivity's two view fields, the code input and the bind button, to the views with ids
 * cord_edt and bind_btn on construction, and unbind() sets both fields back to null.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.welneren.cprguardian.R;

public class InputActivity_ViewBinding<T extends InputActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InputActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cordEdt = Utils.findRequiredViewAsType(source, R.id.cord_edt, "field 'cordEdt'", EditText.class);
    target.bindBtn = Utils.findRequiredViewAsType(source, R.id.bind_btn, "field 'bindBtn'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cordEdt = null;
    target.bindBtn = null;

    this.target = null;
  }
}
