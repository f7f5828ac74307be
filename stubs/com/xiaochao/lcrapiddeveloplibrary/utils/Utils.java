// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// keeps the application context for code that has none at hand, and the screen last created.
package com.xiaochao.lcrapiddeveloplibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class Utils {

    private static Context app;
    static WeakReference<Activity> lastCreated = new WeakReference<>(null);

    public static void init(Context context) {
        app = context.getApplicationContext();
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lastCreated = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getApp() {
        return app;
    }
}
