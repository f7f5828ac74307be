/*
 * Connects the activity's annotated view fields to views in its inflated layout and disconnects
 * them again. The constructor looks up every listed id in the source view at once through
 * ButterKnife, which fails if a view is missing or has the wrong type. unbind nulls each field and
 * then the stored target, so a second unbind is rejected.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class AddFenceGoogleActivity_ViewBinding<T extends AddFenceGoogleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFenceGoogleActivity_ViewBinding(T target, View source) {
    // The target is kept so unbind can clear the same object's fields later.
    this.target = target;

    target.AddFenceFenceAddress = Utils.findRequiredViewAsType(source, R.id.AddFence_FenceAddress, "field 'AddFenceFenceAddress'", TextView.class);
    target.AddFenceFenceNameRelativeLayout = Utils.findRequiredViewAsType(source, R.id.AddFence_FenceName_RelativeLayout, "field 'AddFenceFenceNameRelativeLayout'", RelativeLayout.class);
    target.AddFenceLest = Utils.findRequiredViewAsType(source, R.id.AddFence_Lest, "field 'AddFenceLest'", TextView.class);
    target.AddFenceBig = Utils.findRequiredViewAsType(source, R.id.AddFence_Big, "field 'AddFenceBig'", TextView.class);
    target.CircleGreyImageView = Utils.findRequiredViewAsType(source, R.id.CircleGrey_ImageView, "field 'CircleGreyImageView'", ImageView.class);
    target.locationImage = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
    target.AddFenceSeekBar = Utils.findRequiredViewAsType(source, R.id.AddFence_SeekBar, "field 'AddFenceSeekBar'", SeekBar.class);
    target.AlarmType_RadioGroup = Utils.findRequiredViewAsType(source, R.id.AlarmType_RadioGroup, "field 'AlarmType_RadioGroup'", RadioGroup.class);
    target.AlarmTypeIn_RadioButton = Utils.findRequiredViewAsType(source, R.id.AlarmTypeIn_RadioButton, "field 'AlarmTypeIn_RadioButton'", RadioButton.class);
    target.AlarmTypeOut_RadioButton = Utils.findRequiredViewAsType(source, R.id.AlarmTypeOut_RadioButton, "field 'AlarmTypeOut_RadioButton'", RadioButton.class);
    target.AlarmTypeInOut_RadioButton = Utils.findRequiredViewAsType(source, R.id.AlarmTypeInOut_RadioButton, "field 'AlarmTypeInOut_RadioButton'", RadioButton.class);
    target.dialog_edt = Utils.findRequiredViewAsType(source, R.id.dialog_edt, "field 'dialog_edt'", EditText.class);
    target.cancel_google_btn = Utils.findRequiredViewAsType(source, R.id.cancel_google_btn, "field 'cancel_google_btn'", Button.class);
    target.confirm_google_btn = Utils.findRequiredViewAsType(source, R.id.confirm_google_btn, "field 'confirm_google_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.AddFenceFenceAddress = null;
    target.AddFenceFenceNameRelativeLayout = null;
    target.AddFenceLest = null;
    target.AddFenceBig = null;
    target.CircleGreyImageView = null;
    target.locationImage = null;
    target.AddFenceSeekBar = null;
    target.AlarmType_RadioGroup = null;
    target.AlarmTypeIn_RadioButton = null;
    target.AlarmTypeOut_RadioButton = null;
    target.AlarmTypeInOut_RadioButton = null;
    target.dialog_edt = null;
    target.cancel_google_btn = null;
    target.confirm_google_btn = null;

    this.target = null;
  }
}
