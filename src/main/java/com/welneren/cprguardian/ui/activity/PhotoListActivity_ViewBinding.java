/*
 * ButterKnife binding for PhotoListActivity. The constructor looks up each required view in
 * source, assigns it to the activity's package-visible field and routes clicks on the three
 * bottom-bar buttons to onViewClicked. unbind undoes all of this in the reverse direction. A
 * required id that is missing from the layout, or a view of the wrong type, makes binding fail at
 * construction rather than later.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

public class PhotoListActivity_ViewBinding<T extends PhotoListActivity> implements Unbinder {
    protected T target;

    /**
     * These references are kept so that unbind can detach the click listeners after the activity's
     * fields have been nulled.
     */
    private View allSelectView;
    private View cancelSelectView;
    private View cancelView;

    @UiThread
    public PhotoListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View allSelect = Utils.findRequiredView(source, R.id.AllSelect, "field 'AllSelect' and method 'onViewClicked'");
        target.AllSelect = Utils.castView(allSelect, R.id.AllSelect, "field 'AllSelect'", TextView.class);
        this.allSelectView = allSelect;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // run onViewClicked twice.
        allSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        View cancelSelect = Utils.findRequiredView(source, R.id.CancelSelect, "field 'CancelSelect' and method 'onViewClicked'");
        target.CancelSelect = Utils.castView(cancelSelect, R.id.CancelSelect, "field 'CancelSelect'", TextView.class);
        this.cancelSelectView = cancelSelect;
        cancelSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        View cancel = Utils.findRequiredView(source, R.id.Cancel, "field 'Cancel' and method 'onViewClicked'");
        target.Cancel = Utils.castView(cancel, R.id.Cancel, "field 'Cancel'", TextView.class);
        this.cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        // Views without click handlers are found and cast in one step.
        target.PhotoListBottom = Utils.findRequiredViewAsType(source, R.id.PhotoList_Bottom, "field 'PhotoListBottom'", LinearLayout.class);

        target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'expandableList'", ExpandableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once: the first call clears target at its end, so a second call
        // throws.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.AllSelect = null;
        target.CancelSelect = null;
        target.Cancel = null;
        target.PhotoListBottom = null;

        target.expandableList = null;

        allSelectView.setOnClickListener(null);
        allSelectView = null;
        cancelSelectView.setOnClickListener(null);
        cancelSelectView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
