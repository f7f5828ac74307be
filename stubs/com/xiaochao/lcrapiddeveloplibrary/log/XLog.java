// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// writes to the Android log.
package com.xiaochao.lcrapiddeveloplibrary.log;

import android.util.Log;

public class XLog {

    private static final String TAG = "XLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
