/*
 * ButterKnife view binding for HistoryListActivity. The constructor looks up the recycler and
 * spring views in source and assigns them to the target's fields, failing if either id is missing.
 * unbind clears those fields and the target reference, and it throws when called a second time.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class HistoryListActivity_ViewBinding<T extends HistoryListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HistoryListActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled on the first unbind, so a repeat call is reported here instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.springView = null;
        this.target = null;
    }
}
