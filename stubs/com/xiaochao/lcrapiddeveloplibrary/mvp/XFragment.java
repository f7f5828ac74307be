// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// the base of every tab page: its view from getLayoutId, view binding, presenter and the hooks
// init, initView, initListener, initData.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import butterknife.ButterKnife;

public abstract class XFragment<P> extends RxFragment {

    protected Activity context;
    private P p;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initView();
        initListener();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract P newP();

    public abstract void initData(Bundle savedInstanceState);

    protected void init() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    /** True when the page listens on the event bus (BusProvider). */
    public boolean useEventBus() {
        return false;
    }

    protected P getP() {
        if (p == null) {
            p = newP();
            if (p instanceof XPresent) {
                ((XPresent) p).attachV(this);
            }
        }
        return p;
    }

    /** The host screen's, which hears the system's answer. */
    public RxPermissions getRxPermissions() {
        return ((XActivity<?>) context).getRxPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p instanceof XPresent) {
            ((XPresent) p).detachV();
        }
    }
}
