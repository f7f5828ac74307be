// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a reply model tells the network layer whether it is an error.
package com.xiaochao.lcrapiddeveloplibrary.net;

public interface IModel {

    String getErrorMsg();

    boolean isNull();

    boolean isAuthError();

    boolean isBizError();
}
