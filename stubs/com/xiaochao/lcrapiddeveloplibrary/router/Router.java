// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// opens a screen with extras (optionally for a result), and closes one.
package com.xiaochao.lcrapiddeveloplibrary.router;

import android.app.Activity;
import android.content.Intent;

public class Router {

    private final Activity from;
    private final Intent intent = new Intent();
    private int requestCode = -1;

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity context) {
        return new Router(context);
    }

    public Router to(Class<?> to) {
        intent.setClass(from, to);
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    /** Opens the screen for a result, answered to the caller's onActivityResult. */
    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        if (requestCode < 0) {
            from.startActivity(intent);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }

    public static void pop(Activity activity) {
        activity.finish();
    }
}
