/*
 * Logs each request's method, URL and body, then the response code and up to 64 KiB of the
 * response body, under the given tag. When disabled, it only forwards the request.
 */
package com.welneren.cprguardian.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** Logs each request and its answer under a tag, when enabled. */
public class BhInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public BhInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        Log.d(tag, request.method() + " " + request.url() + " " + body.readUtf8());
        Response response = chain.proceed(request);
        // peekBody copies at most 64 KiB without consuming the response, so the caller still reads
        // the whole body.
        Log.d(tag, response.code() + " " + response.peekBody(64 * 1024).string());
        return response;
    }
}
