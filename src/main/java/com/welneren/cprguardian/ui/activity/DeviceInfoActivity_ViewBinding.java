/*
 * Binds views of an inflated DeviceInfoActivity layout into the activity's fields and sends clicks
 * on thirteen of them to the activity's single onViewClicked handler, which gets the clicked view
 * as its argument. The constructor does every lookup at once. A layout that lacks any of the
 * eighteen ids, or has one with a different class, fails at construction rather than at first use.
 * unbind undoes this work: it nulls the activity's fields, detaches each listener through the view
 * kept in this object's own fields, and finally drops the target, so a second call throws.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.view.PullScrollView;

/**
 * The type parameter lets a subclass of DeviceInfoActivity reuse this binding. The target fields
 * it writes must be reachable from this package, because they are assigned directly.
 */
public class DeviceInfoActivity_ViewBinding<T extends DeviceInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as "already cleared".
   */
  protected T target;

  /**
   * Each of these fields keeps the clickable view itself, apart from the typed field on the
   * target. This lets unbind remove the listener after it has already nulled the target's fields.
   */
  private View headerImgView;

  private View codeIvView;

  private View backIvView;

  private View nickNameStvView;

  private View sexStvView;

  private View phoneNumberStvView;

  private View birthDayStvView;

  private View heightStvView;

  private View weightStvView;

  private View bloodStvView;

  private View gradeStvView;

  private View schoolStvView;

  private View addressStvView;

  /**
   * Reads the view tree and attaches listeners, so it belongs on the UI thread as the annotation
   * states.
   */
  @UiThread
  public DeviceInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view. It holds the untyped result of findRequiredView so that one
    // object can be cast into the target field, kept in a field here, and given a listener.
    View view;
    // Plain fields use findRequiredViewAsType, which looks up and casts in one call. The quoted
    // text only names the field in the error raised when the id is missing or the class does not
    // match.
    target.pullScrollview = Utils.findRequiredViewAsType(source, R.id.pull_scrollview, "field 'pullScrollview'", PullScrollView.class);
    target.headerRl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'headerRl'", RelativeLayout.class);
    // The description names both the field and the method because this view is bound to both. It
    // appears only in a failure message.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", CircleImageView.class);
    headerImgView = view;
    // Butter Knife's debouncing listener ignores further clicks on any debounced view until the
    // main thread runs the re-enable it posts after the first one. A quick double tap therefore
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // camera_iv, nameTv and sexIv are bound without listeners, so taps on them never reach
    // onViewClicked.
    target.camera_iv = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'camera_iv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sexIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.code_iv, "field 'codeIv' and method 'onViewClicked'");
    target.codeIv = Utils.castView(view, R.id.code_iv, "field 'codeIv'", AppCompatImageButton.class);
    codeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", AppCompatImageButton.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each SuperTextView row from here down to the address row follows the header image's pattern:
    // look up, cast, keep the view, then attach a debounced listener that forwards to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.nickName_stv, "field 'nickName_stv' and method 'onViewClicked'");
    target.nickName_stv = Utils.castView(view, R.id.nickName_stv, "field 'nickName_stv'", SuperTextView.class);
    nickNameStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_stv, "field 'sex_stv' and method 'onViewClicked'");
    target.sex_stv = Utils.castView(view, R.id.sex_stv, "field 'sex_stv'", SuperTextView.class);
    sexStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_stv, "field 'phoneNumberStv' and method 'onViewClicked'");
    target.phoneNumberStv = Utils.castView(view, R.id.phone_number_stv, "field 'phoneNumberStv'", SuperTextView.class);
    phoneNumberStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_day_stv, "field 'birthDayStv' and method 'onViewClicked'");
    target.birthDayStv = Utils.castView(view, R.id.birth_day_stv, "field 'birthDayStv'", SuperTextView.class);
    birthDayStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_stv, "field 'heightStv' and method 'onViewClicked'");
    target.heightStv = Utils.castView(view, R.id.height_stv, "field 'heightStv'", SuperTextView.class);
    heightStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_stv, "field 'weightStv' and method 'onViewClicked'");
    target.weightStv = Utils.castView(view, R.id.weight_stv, "field 'weightStv'", SuperTextView.class);
    weightStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_stv, "field 'bloodStv' and method 'onViewClicked'");
    target.bloodStv = Utils.castView(view, R.id.blood_stv, "field 'bloodStv'", SuperTextView.class);
    bloodStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_stv, "field 'gradeStv' and method 'onViewClicked'");
    target.gradeStv = Utils.castView(view, R.id.grade_stv, "field 'gradeStv'", SuperTextView.class);
    gradeStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_stv, "field 'schoolStv' and method 'onViewClicked'");
    target.schoolStv = Utils.castView(view, R.id.school_stv, "field 'schoolStv'", SuperTextView.class);
    schoolStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_stv, "field 'addressStv' and method 'onViewClicked'");
    target.addressStv = Utils.castView(view, R.id.address_stv, "field 'addressStv'", SuperTextView.class);
    addressStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper obliges a subclass that overrides this to call it; otherwise the fields and
   * listeners set here stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from holding the views after unbinding. Activity
    // code that reads them afterwards gets null.
    target.pullScrollview = null;
    target.headerRl = null;
    target.headerImg = null;
    target.camera_iv = null;
    target.nameTv = null;
    target.sexIv = null;
    target.codeIv = null;
    target.backIv = null;
    target.nickName_stv = null;
    target.sex_stv = null;
    target.phoneNumberStv = null;
    target.birthDayStv = null;
    target.heightStv = null;
    target.weightStv = null;
    target.bloodStv = null;
    target.gradeStv = null;
    target.schoolStv = null;
    target.addressStv = null;

    // Listeners are removed through the kept views because the target fields are already null.
    // Removing them also drops the anonymous listeners' reference to the activity.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    codeIvView.setOnClickListener(null);
    codeIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    nickNameStvView.setOnClickListener(null);
    nickNameStvView = null;
    sexStvView.setOnClickListener(null);
    sexStvView = null;
    phoneNumberStvView.setOnClickListener(null);
    phoneNumberStvView = null;
    birthDayStvView.setOnClickListener(null);
    birthDayStvView = null;
    heightStvView.setOnClickListener(null);
    heightStvView = null;
    weightStvView.setOnClickListener(null);
    weightStvView = null;
    bloodStvView.setOnClickListener(null);
    bloodStvView = null;
    gradeStvView.setOnClickListener(null);
    gradeStvView = null;
    schoolStvView.setOnClickListener(null);
    schoolStvView = null;
    addressStvView.setOnClickListener(null);
    addressStvView = null;

    // Cleared last, so the check at the top only trips after a complete unbind.
    this.target = null;
  }
}
