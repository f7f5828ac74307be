/*
 * Binds the tracking screen's layout views into fields of a RealTimeTrackingActivity and routes
 * clicks on eight of them to its one onViewClicked(View) handler. The constructor finds each view
 * by resource id in the given source view. Where a typed field is assigned, it casts the view to
 * that type. It also keeps a private reference to every view that gets a listener. unbind() clears
 * the activity's view fields and detaches each stored listener, then clears target, so a second
 * call throws IllegalStateException.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.welneren.cprguardian.R;

/**
 * T is bounded by the activity type, so the fields and handler touched below resolve against it,
 * and subclasses of the activity can reuse this binder.
 */
public class RealTimeTrackingActivity_ViewBinding<T extends RealTimeTrackingActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind(); null afterwards marks the binding as
   * released.
   */
  protected T target;

  /**
   * These eight private fields are read only by unbind(), which needs them to remove each click
   * listener. The fence and history rows have no activity field, so these are their only
   * references here.
   */
  private View electricityIvView;

  private View signalIvView;

  private View navigationIvView;

  private View locationIvView;

  private View fabView;

  private View popRlView;

  private View fenceLlView;

  private View historyLlView;

  /**
   * Must run on the UI thread. A missing id makes the findRequired calls throw, with the quoted
   * description naming the field or method, so a layout lacking any of these views fails at
   * binding time.
   */
  @UiThread
  public RealTimeTrackingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The map view is found and cast in one call because it is only assigned, never given a
    // listener.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // Clickable views are first fetched as plain View, so the same reference can be cast into the
    // typed field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.electricity_iv, "field 'electricityIv' and method 'onViewClicked'");
    target.electricityIv = Utils.castView(view, R.id.electricity_iv, "field 'electricityIv'", ImageView.class);
    electricityIvView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onViewClicked, passing the clicked view as p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signal_iv, "field 'signalIv' and method 'onViewClicked'");
    target.signalIv = Utils.castView(view, R.id.signal_iv, "field 'signalIv'", ImageView.class);
    signalIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // satellite_iv, the map-type checkbox and locationTypeIv are assigned but get no listener from
    // this binder.
    target.satellite_iv = Utils.findRequiredViewAsType(source, R.id.satellite_iv, "field 'satellite_iv'", ImageView.class);
    target.maptypeSatelliteIv = Utils.findRequiredViewAsType(source, R.id.maptype_satellite_iv, "field 'maptypeSatelliteIv'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.navigation_iv, "field 'navigationIv' and method 'onViewClicked'");
    target.navigationIv = Utils.castView(view, R.id.navigation_iv, "field 'navigationIv'", ImageView.class);
    navigationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_iv, "field 'locationIv' and method 'onViewClicked'");
    target.locationIv = Utils.castView(view, R.id.location_iv, "field 'locationIv'", ImageView.class);
    locationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.locationTypeIv = Utils.findRequiredViewAsType(source, R.id.location_type_iv, "field 'locationTypeIv'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", ImageView.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fab_fence_btn = Utils.findRequiredViewAsType(source, R.id.fab_fence_btn, "field 'fab_fence_btn'", ImageView.class);
    target.fab_history_btn = Utils.findRequiredViewAsType(source, R.id.fab_history_btn, "field 'fab_history_btn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pop_rl, "field 'pop_rl' and method 'onViewClicked'");
    target.pop_rl = Utils.castView(view, R.id.pop_rl, "field 'pop_rl'", RelativeLayout.class);
    popRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fence_ll and history_ll are bound only for clicks: no activity field receives them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.fence_ll, "method 'onViewClicked'");
    fenceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_ll, "method 'onViewClicked'");
    historyLlView = view;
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
    // A second call fails fast here rather than dereferencing the already nulled listener fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's references to its view tree lets those views be collected once the
    // activity is gone.
    target.mapView = null;
    target.electricityIv = null;
    target.signalIv = null;
    target.satellite_iv = null;
    target.maptypeSatelliteIv = null;
    target.navigationIv = null;
    target.locationIv = null;
    target.locationTypeIv = null;
    target.fab = null;
    target.fab_fence_btn = null;
    target.fab_history_btn = null;
    target.pop_rl = null;

    // Each anonymous listener captures target, so a listener left attached would keep the activity
    // reachable from its view.
    electricityIvView.setOnClickListener(null);
    electricityIvView = null;
    signalIvView.setOnClickListener(null);
    signalIvView = null;
    navigationIvView.setOnClickListener(null);
    navigationIvView = null;
    locationIvView.setOnClickListener(null);
    locationIvView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    popRlView.setOnClickListener(null);
    popRlView = null;
    fenceLlView.setOnClickListener(null);
    fenceLlView = null;
    historyLlView.setOnClickListener(null);
    historyLlView = null;

    // Cleared only after all other references, so the guard above treats the binding as released
    // only once this work has finished.
    this.target = null;
  }
}
