/*
 * Binds the activity's edt field to the EditText with id edt in the given view, and clears it
 * again on unbind. findRequiredViewAsType fails when that view is missing or of another type.
 * unbind nulls the field and the target, and a second unbind throws IllegalStateException.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

public class DeviceInfoEditActivity_ViewBinding<T extends DeviceInfoEditActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DeviceInfoEditActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.edt = null;
        this.target = null;
    }
}
