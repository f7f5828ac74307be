// Stand-in for the emoji keyboard library com.zejian.emotionkeyboard (not served by any registry):
// its log helper, writing to Android's log.
package com.zejian.emotionkeyboard.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "emotionkeyboard";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
