// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a presenter, attached to its screen (the view V) while the screen lives.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

public class XPresent<V> {

    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    protected V getV() {
        if (v == null) {
            throw new IllegalStateException("The presenter's view is gone");
        }
        return v;
    }
}
