/*
 * Binds a MyFragment's views from its inflated layout and sends clicks on seven rows to the
 * fragment's single onViewClicked handler. The constructor looks up each required id in source. It
 * stores four of the found views in the fragment's fields and keeps every clickable view in a
 * private field so unbind can detach its listener later. The order is construct, then unbind once;
 * a second unbind throws because target is already null.
 */
package com.welneren.cprguardian.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.welneren.cprguardian.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these private View fields holds a clickable row only so unbind can clear its listener;
   * the fragment never sees them.
   */
  private View headerImgView;

  private View switchMapStvView;

  private View changePwdStvView;

  private View aboutStvView;

  private View notificationStvView;

  private View updateStvView;

  private View helpFeedbackStvView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if header_img is absent from source, and the description string goes
    // into that error message. The shared view variable is reassigned for every row, so each row
    // must be saved to its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    headerImgView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row calls this same handler with the clicked view, so onViewClicked must tell rows
        // apart by the view it gets, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // name_tv and head_rl are bound as fields only and get no click listener.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_map_stv, "field 'switch_map_stv' and method 'onViewClicked'");
    target.switch_map_stv = Utils.castView(view, R.id.switch_map_stv, "field 'switch_map_stv'", SuperTextView.class);
    switchMapStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.head_rl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'head_rl'", RelativeLayout.class);
    // This row and the four after it get only a click listener; the fragment has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.change_pwd_stv, "method 'onViewClicked'");
    changePwdStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_stv, "method 'onViewClicked'");
    aboutStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_stv, "method 'onViewClicked'");
    notificationStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_stv, "method 'onViewClicked'");
    updateStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_stv, "method 'onViewClicked'");
    helpFeedbackStvView = view;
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
    // A null target means unbind has already run, so a repeat call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding views after its view hierarchy is gone.
    target.headerImg = null;
    target.name_tv = null;
    target.switch_map_stv = null;
    target.head_rl = null;

    // Removing each listener before dropping the reference breaks the link from the view back to
    // the fragment through the anonymous listener.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    switchMapStvView.setOnClickListener(null);
    switchMapStvView = null;
    changePwdStvView.setOnClickListener(null);
    changePwdStvView = null;
    aboutStvView.setOnClickListener(null);
    aboutStvView = null;
    notificationStvView.setOnClickListener(null);
    notificationStvView = null;
    updateStvView.setOnClickListener(null);
    updateStvView = null;
    helpFeedbackStvView.setOnClickListener(null);
    helpFeedbackStvView = null;

    this.target = null;
  }
}
