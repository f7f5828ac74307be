// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// receives an answer (onNext) or, for any failure, a NetError (onFail) unless the NetProvider deals with it.
package com.xiaochao.lcrapiddeveloplibrary.net;

import rx.Subscriber;

public abstract class ApiSubcriber<T extends IModel> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error = e instanceof NetError ? (NetError) e : new NetError(e);
        NetProvider provider = XApi.getCommonProvider();
        if (provider == null || !provider.handleError(error)) {
            onFail(error);
        }
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onFail(NetError error);
}
