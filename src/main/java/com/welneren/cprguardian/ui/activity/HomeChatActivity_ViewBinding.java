/*
 * Binds HomeChatActivity's view fields to views found by id in a source layout, and throws if a
 * required view is missing or has the wrong type. Clicks on the delete button and on both input
 * icons go to onViewClicked through debouncing listeners. The three clickable views are kept so
 * that unbind can detach their listeners. unbind then nulls every bound field and the target, so a
 * second call throws IllegalStateException.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.view.AudioRecorderButton;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HomeChatActivity_ViewBinding<T extends HomeChatActivity> implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View homeChatDeleteButtonView;

  private View homeChatLeftImgView;

  private View homeChatRightImgView;

  @UiThread
  public HomeChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A single local variable reused for each view that needs both a field and a click listener.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homeChatRecorderButton = Utils.findRequiredViewAsType(source, R.id.home_chat_recorder_button, "field 'homeChatRecorderButton'", AudioRecorderButton.class);
    // The lookup and the cast happen in separate steps, so an error names both the field and the
    // onViewClicked method.
    view = Utils.findRequiredView(source, R.id.home_chat_delete_button, "field 'homeChatDeleteButton' and method 'onViewClicked'");
    target.homeChatDeleteButton = Utils.castView(view, R.id.home_chat_delete_button, "field 'homeChatDeleteButton'", Button.class);
    homeChatDeleteButtonView = view;
    // The debouncing listener ignores a click that follows another click too quickly, so fast
    // repeated taps do not send duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.homeChatTextEdt = Utils.findRequiredViewAsType(source, R.id.home_chat_text_edt, "field 'homeChatTextEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.home_chat_left_img, "field 'homeChatLeftImg' and method 'onViewClicked'");
    target.homeChatLeftImg = Utils.castView(view, R.id.home_chat_left_img, "field 'homeChatLeftImg'", ImageView.class);
    homeChatLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_chat_right_img, "field 'homeChatRightImg' and method 'onViewClicked'");
    target.homeChatRightImg = Utils.castView(view, R.id.home_chat_right_img, "field 'homeChatRightImg'", ImageView.class);
    homeChatRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.homeChatRecorderButton = null;
    target.homeChatDeleteButton = null;
    target.homeChatTextEdt = null;
    target.homeChatLeftImg = null;
    target.homeChatRightImg = null;
    target.springView = null;

    // Removing the listeners drops the views' references to the activity, and then the stored
    // views are cleared too.
    homeChatDeleteButtonView.setOnClickListener(null);
    homeChatDeleteButtonView = null;
    homeChatLeftImgView.setOnClickListener(null);
    homeChatLeftImgView = null;
    homeChatRightImgView.setOnClickListener(null);
    homeChatRightImgView = null;

    this.target = null;
  }
}
