// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// sees every request before it is sent and every response before it is read.
package com.xiaochao.lcrapiddeveloplibrary.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
