// Replacement for AndroidUtilCode's com.blankj.utilcode.util (the served build needs AndroidX, the
// app is on the support library): logs its arguments, joined by spaces, at info level.
package com.blankj.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void i(Object... contents) {
        Log.i("LogUtils", TextUtils.join(" ", contents));
    }
}
