// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// what the app says about its HTTP client, and its say on network errors.
package com.xiaochao.lcrapiddeveloplibrary.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean configLogEnable();

    /** True when the error is dealt with here, so the caller's onFail is not told. */
    boolean handleError(NetError error);
}
