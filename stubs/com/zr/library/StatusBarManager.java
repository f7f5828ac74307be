// Replacement for the status-bar library com.zr.library (not served by any registry): colours an
// activity's status bar through the configured compat strategy.
package com.zr.library;

import android.app.Activity;

import com.zr.library.config.DefaultStatusBarCompatConfig;

public class StatusBarManager {

    private static final StatusBarManager sInstance = new StatusBarManager();
    private DefaultStatusBarCompatConfig config = new DefaultStatusBarCompatConfig();

    public static StatusBarManager getsInstance() {
        return sInstance;
    }

    public void init(DefaultStatusBarCompatConfig config) {
        this.config = config;
    }

    /** A colour with alpha below 255 (0 is fully transparent) lets the content draw under the bar. */
    public void setColor(Activity activity, int color) {
        config.apply(activity.getWindow(), color);
    }
}
