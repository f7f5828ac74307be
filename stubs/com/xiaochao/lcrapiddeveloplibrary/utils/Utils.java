// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// keeps the application context for code that has none at hand.
package com.xiaochao.lcrapiddeveloplibrary.utils;

import android.content.Context;

public class Utils {

    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    public static Context getApp() {
        return app;
    }
}
