// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a failed request: no connection, an unreadable or empty answer, or an answer its model calls an error.
package com.xiaochao.lcrapiddeveloplibrary.net;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

public class NetError extends Exception {

    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    public static final int AuthError = 2;
    public static final int NoDataError = 3;
    public static final int BusinessError = 4;
    public static final int OtherError = 5;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    /** Sorts a thrown exception by what went wrong. */
    public NetError(Throwable cause) {
        super(cause);
        if (cause instanceof JsonParseException) {
            type = ParseError;
        } else if (cause instanceof IOException) {
            type = NoConnectError;
        } else if (cause instanceof HttpException && (((HttpException) cause).code() == 401 || ((HttpException) cause).code() == 403)) {
            type = AuthError;
        } else {
            type = OtherError;
        }
    }

    public int getType() {
        return type;
    }
}
