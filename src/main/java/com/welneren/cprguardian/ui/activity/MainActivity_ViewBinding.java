/*
 * Binds the main screen's tab views into a MainActivity: the constructor looks up the radio group,
 * the pager and four tab buttons in the given root view and writes them into the activity's
 * fields. unbind clears those fields and drops the activity so the views can be released. Binding
 * has to come before unbind, and unbind works only once.
 */
package com.welneren.cprguardian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneren.cprguardian.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if source lacks the id or the view has another
        // class, so a layout that drops one of these ids fails here at binding time.
        target.contentRg = Utils.findRequiredViewAsType(source, R.id.content_rg, "field 'contentRg'", RadioGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabRbHome = Utils.findRequiredViewAsType(source, R.id.tab_rb_home, "field 'tabRbHome'", RadioButton.class);
        target.tabRbFamily = Utils.findRequiredViewAsType(source, R.id.tab_rb_family, "field 'tabRbFamily'", RadioButton.class);
        target.tabRbMessage = Utils.findRequiredViewAsType(source, R.id.tab_rb_message, "field 'tabRbMessage'", RadioButton.class);
        target.tabRbMy = Utils.findRequiredViewAsType(source, R.id.tab_rb_my, "field 'tabRbMy'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.contentRg = null;
        target.viewPager = null;
        target.tabRbHome = null;
        target.tabRbFamily = null;
        target.tabRbMessage = null;
        target.tabRbMy = null;
        this.target = null;
    }
}
