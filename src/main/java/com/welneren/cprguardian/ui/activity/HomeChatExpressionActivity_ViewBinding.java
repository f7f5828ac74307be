/*
 * Connects HomeChatExpressionActivity's view fields to the inflated layout. The constructor looks
 * up each view id under source and assigns it to the matching field. unbind clears those fields
 * and its own target reference, so the bindings can be cleared only once.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HomeChatExpressionActivity_ViewBinding<T extends HomeChatExpressionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeChatExpressionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type;
    // the quoted field name is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_bq = Utils.findRequiredViewAsType(source, R.id.ll_bq, "field 'll_bq'", LinearLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.chat_radio_group = Utils.findRequiredViewAsType(source, R.id.chat_radio_group, "field 'chat_radio_group'", RadioGroup.class);
    target.group_chat_radio_btn = Utils.findRequiredViewAsType(source, R.id.group_chat_radio_btn, "field 'group_chat_radio_btn'", RadioButton.class);
    target.single_chat_radio_btn = Utils.findRequiredViewAsType(source, R.id.single_chat_radio_btn, "field 'single_chat_radio_btn'", RadioButton.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.right_iv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'right_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ll_bq = null;
    target.springView = null;
    target.chat_radio_group = null;
    target.group_chat_radio_btn = null;
    target.single_chat_radio_btn = null;
    target.left_iv = null;
    target.right_iv = null;

    // Dropping the reference releases the activity from this binder.
    this.target = null;
  }
}
