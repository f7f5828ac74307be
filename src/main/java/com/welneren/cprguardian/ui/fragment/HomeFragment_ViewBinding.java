/*
 * Connects HomeFragment's view fields to an inflated layout and sends clicks on fifteen of those
 * views to the fragment's single onViewClicked(View) method. For each id, the constructor finds
 * the view in source, checks its type and stores it on the target. Each clickable view is also
 * kept in a private field and given a debouncing listener. unbind reverses both steps: it nulls
 * every target field, removes each stored listener and drops those views, then clears target so a
 * repeated unbind throws.
 */
package com.welneren.cprguardian.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.amap.api.maps.TextureMapView;
import com.welneren.cprguardian.R;
import com.google.android.gms.maps.MapView;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held here, apart from the target fields, because unbind must remove its
   * listener after the target fields are nulled. The same holds for every field down to
   * switchDeviceBtnView.
   */
  private View headerImgView;

  private View ivWebView;

  private View ivWeb2View;

  private View locationLlView;

  private View callLlView;

  private View chatLlView;

  private View moreLlView;

  private View locationStvView;

  private View stepStvView;

  private View heartrateStvView;

  private View bloodpressureStvView;

  private View sleepStvView;

  private View temperatureStvView;

  private View trunkActivationBtnView;

  /**
   * Belongs to the only clicked view with no matching target field, so this reference is the one
   * handle unbind has for detaching its listener.
   */
  private View switchDeviceBtnView;

  /**
   * target is final so the anonymous listeners can call back into it. A missing id or a wrong view
   * type throws at that lookup, and the fields after it are never set.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so the untyped view can be cast for the field and also
    // given a listener.
    View view;
    target.springView = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springView'", SpringView.class);
    // Uses findRequiredView and then castView, not findRequiredViewAsType, because the raw View is
    // needed for the listener as well; the quoted text only appears in error messages.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    headerImgView = view;
    // ButterKnife's debouncer lets one click through and then ignores further clicks, on any view
    // bound this way, until its reset posted to the main thread runs. A fast double tap therefore
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, which is the only thing that tells the fifteen sources
        // apart in the shared onViewClicked.
        target.onViewClicked(p0);
      }
    });
    // Both an AMap TextureMapView and a Google MapView are required lookups, so the layout must
    // contain both ids.
    target.gaodeMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'gaodeMapView'", TextureMapView.class);
    view = Utils.findRequiredView(source, R.id.iv_web, "field 'ivWeb' and method 'onViewClicked'");
    target.ivWeb = Utils.castView(view, R.id.iv_web, "field 'ivWeb'", ImageView.class);
    ivWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_2, "field 'ivWeb2' and method 'onViewClicked'");
    target.ivWeb2 = Utils.castView(view, R.id.iv_web_2, "field 'ivWeb2'", ImageView.class);
    ivWeb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are display-only views: they are bound with findRequiredViewAsType and get no
    // listener, so unbind only nulls them.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.status_iv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'status_iv'", ImageView.class);
    target.electricityIv = Utils.findRequiredViewAsType(source, R.id.electricity_iv, "field 'electricityIv'", AppCompatImageView.class);
    target.electricityTv = Utils.findRequiredViewAsType(source, R.id.electricity_tv, "field 'electricityTv'", AppCompatTextView.class);
    target.moreList = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'moreList'", AppCompatImageView.class);
    // The location, call, chat and more rows are click sources as whole containers, while their
    // icons, bound further down, get no listener.
    view = Utils.findRequiredView(source, R.id.location_ll, "field 'locationLl' and method 'onViewClicked'");
    target.locationLl = Utils.castView(view, R.id.location_ll, "field 'locationLl'", LinearLayout.class);
    locationLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_ll, "field 'callLl' and method 'onViewClicked'");
    target.callLl = Utils.castView(view, R.id.call_ll, "field 'callLl'", LinearLayout.class);
    callLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_ll, "field 'chatLl' and method 'onViewClicked'");
    target.chatLl = Utils.castView(view, R.id.chat_ll, "field 'chatLl'", LinearLayout.class);
    chatLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_ll, "field 'moreLl' and method 'onViewClicked'");
    target.moreLl = Utils.castView(view, R.id.more_ll, "field 'moreLl'", LinearLayout.class);
    moreLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.location_iv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'location_iv'", ImageView.class);
    target.call_iv = Utils.findRequiredViewAsType(source, R.id.call_iv, "field 'call_iv'", ImageView.class);
    target.chat_iv = Utils.findRequiredViewAsType(source, R.id.chat_iv, "field 'chat_iv'", ImageView.class);
    target.more_iv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'more_iv'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    // Each of the six SuperTextView rows, from location through temperature, is both a target
    // field and a click source.
    view = Utils.findRequiredView(source, R.id.location_stv, "field 'locationStv' and method 'onViewClicked'");
    target.locationStv = Utils.castView(view, R.id.location_stv, "field 'locationStv'", SuperTextView.class);
    locationStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_stv, "field 'stepStv' and method 'onViewClicked'");
    target.stepStv = Utils.castView(view, R.id.step_stv, "field 'stepStv'", SuperTextView.class);
    stepStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heartrate_stv, "field 'heartrateStv' and method 'onViewClicked'");
    target.heartrateStv = Utils.castView(view, R.id.heartrate_stv, "field 'heartrateStv'", SuperTextView.class);
    heartrateStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bloodpressure_stv, "field 'bloodpressureStv' and method 'onViewClicked'");
    target.bloodpressureStv = Utils.castView(view, R.id.bloodpressure_stv, "field 'bloodpressureStv'", SuperTextView.class);
    bloodpressureStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_stv, "field 'sleepStv' and method 'onViewClicked'");
    target.sleepStv = Utils.castView(view, R.id.sleep_stv, "field 'sleepStv'", SuperTextView.class);
    sleepStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temperature_stv, "field 'temperatureStv' and method 'onViewClicked'");
    target.temperatureStv = Utils.castView(view, R.id.temperature_stv, "field 'temperatureStv'", SuperTextView.class);
    temperatureStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress_activity, "field 'progressActivity'", ProgressActivity.class);
    target.trunk_rl = Utils.findRequiredViewAsType(source, R.id.trunk_rl, "field 'trunk_rl'", LinearLayout.class);
    target.container_sub = Utils.findRequiredViewAsType(source, R.id.container_sub, "field 'container_sub'", ConstraintLayout.class);
    // The activation button is cast to Button, so a layout that puts another widget type under
    // this id fails at castView.
    view = Utils.findRequiredView(source, R.id.trunk_activation_btn, "field 'trunk_activation_btn' and method 'onViewClicked'");
    target.trunk_activation_btn = Utils.castView(view, R.id.trunk_activation_btn, "field 'trunk_activation_btn'", Button.class);
    trunkActivationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.googleMapView = Utils.findRequiredViewAsType(source, R.id.googleMapView, "field 'googleMapView'", MapView.class);
    // There is no castView here because switch_device_btn is only a click source; it is kept in
    // switchDeviceBtnView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.switch_device_btn, "method 'onViewClicked'");
    switchDeviceBtnView = view;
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
    // A null target means unbind has already run; throwing here avoids a NullPointerException on
    // the click views that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target fields are nulled first, so the fragment holds no views once unbind returns.
    target.springView = null;
    target.headerImg = null;
    target.gaodeMapView = null;
    target.ivWeb = null;
    target.ivWeb2 = null;
    target.nameTv = null;
    target.status_iv = null;
    target.electricityIv = null;
    target.electricityTv = null;
    target.moreList = null;
    target.locationLl = null;
    target.callLl = null;
    target.chatLl = null;
    target.moreLl = null;
    target.location_iv = null;
    target.call_iv = null;
    target.chat_iv = null;
    target.more_iv = null;
    target.container = null;
    target.locationStv = null;
    target.stepStv = null;
    target.heartrateStv = null;
    target.bloodpressureStv = null;
    target.sleepStv = null;
    target.temperatureStv = null;
    target.progressActivity = null;
    target.trunk_rl = null;
    target.container_sub = null;
    target.trunk_activation_btn = null;
    target.googleMapView = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener holds the fragment, and a view that outlives the binding would otherwise keep the
    // fragment alive.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    ivWebView.setOnClickListener(null);
    ivWebView = null;
    ivWeb2View.setOnClickListener(null);
    ivWeb2View = null;
    locationLlView.setOnClickListener(null);
    locationLlView = null;
    callLlView.setOnClickListener(null);
    callLlView = null;
    chatLlView.setOnClickListener(null);
    chatLlView = null;
    moreLlView.setOnClickListener(null);
    moreLlView = null;
    locationStvView.setOnClickListener(null);
    locationStvView = null;
    stepStvView.setOnClickListener(null);
    stepStvView = null;
    heartrateStvView.setOnClickListener(null);
    heartrateStvView = null;
    bloodpressureStvView.setOnClickListener(null);
    bloodpressureStvView = null;
    sleepStvView.setOnClickListener(null);
    sleepStvView = null;
    temperatureStvView.setOnClickListener(null);
    temperatureStvView = null;
    trunkActivationBtnView.setOnClickListener(null);
    trunkActivationBtnView = null;
    switchDeviceBtnView.setOnClickListener(null);
    switchDeviceBtnView = null;

    // Cleared last; this is the marker the null check above uses to detect a repeated unbind.
    this.target = null;
  }
}
