// Replacement for AndroidUtilCode's com.blankj.utilcode.util (the served build needs AndroidX, the
// app is on the support library): a short toast from the application context.
package com.blankj.utilcode.util;

import android.widget.Toast;

import com.xiaochao.lcrapiddeveloplibrary.utils.Utils;

public class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
