/*
 * Binds CommandListActivity's recyclerView and springview fields to views found by ID in a source
 * view, and unbind sets both fields back to null.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class CommandListActivity_ViewBinding<T extends CommandListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommandListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the ID is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springview = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.springview = null;

    this.target = null;
  }
}
