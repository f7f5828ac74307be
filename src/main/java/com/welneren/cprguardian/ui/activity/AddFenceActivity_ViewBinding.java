/*
 * Connects the eight view fields of an AddFenceActivity to the views inside a given root view, and
 * clears them again. The constructor looks up each view by id and casts it; ButterKnife's required
 * lookup throws if a view is missing or has another type, and names the field in the message.
 * unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.welneren.cprguardian.R;

public class AddFenceActivity_ViewBinding<T extends AddFenceActivity> implements Unbinder {
  /**
   * Stays set until unbind, which is the only place that clears it.
   */
  protected T target;

  @UiThread public AddFenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.AddFenceFenceAddress =
        Utils.findRequiredViewAsType(source, R.id.AddFence_FenceAddress, "field 'AddFenceFenceAddress'",
            TextView.class);
    target.AddFenceFenceNameRelativeLayout =
        Utils.findRequiredViewAsType(source, R.id.AddFence_FenceName_RelativeLayout,
            "field 'AddFenceFenceNameRelativeLayout'", RelativeLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.AddFenceLest =
        Utils.findRequiredViewAsType(source, R.id.AddFence_Lest, "field 'AddFenceLest'", TextView.class);
    target.AddFenceBig =
        Utils.findRequiredViewAsType(source, R.id.AddFence_Big, "field 'AddFenceBig'", TextView.class);
    target.CircleGreyImageView =
        Utils.findRequiredViewAsType(source, R.id.CircleGrey_ImageView, "field 'CircleGreyImageView'",
            ImageView.class);
    target.locationImage =
        Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
    target.AddFenceSeekBar =
        Utils.findRequiredViewAsType(source, R.id.AddFence_SeekBar, "field 'AddFenceSeekBar'",
            SeekBar.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the fields were already nulled the first time.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }

    target.AddFenceFenceAddress = null;
    target.AddFenceFenceNameRelativeLayout = null;
    target.mapView = null;
    target.AddFenceLest = null;
    target.AddFenceBig = null;
    target.CircleGreyImageView = null;
    target.locationImage = null;
    target.AddFenceSeekBar = null;

    // Dropping the target also lets the activity be released independently of this binding.
    this.target = null;
  }
}
