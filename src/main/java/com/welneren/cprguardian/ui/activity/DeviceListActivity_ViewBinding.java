/*
 * Looks up the recycler view, the pull-to-refresh container and the add-device button of
 * DeviceListActivity by id and stores them in its fields. No listeners are set here; the activity
 * attaches its own. unbind nulls the three fields and then the target.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class DeviceListActivity_ViewBinding<T extends DeviceListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.addDeviceIv = Utils.findRequiredViewAsType(source, R.id.add_device_iv, "field 'addDeviceIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.springView = null;
    target.addDeviceIv = null;

    this.target = null;
  }
}
