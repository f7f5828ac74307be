/*
 * Binds ChangeMasterUserActivity's three annotated views by id from the source view and clears
 * them on unbind. findRequiredViewAsType fails when the id is missing or the view has another
 * type.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class ChangeMasterUserActivity_ViewBinding<T extends ChangeMasterUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeMasterUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springView'", SpringView.class);
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once, because target is nulled at the end and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.springView = null;
    target.progressActivity = null;

    this.target = null;
  }
}
