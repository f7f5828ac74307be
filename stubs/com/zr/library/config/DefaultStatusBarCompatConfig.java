// Replacement for the status-bar library com.zr.library (not served by any registry): the default
// way a status-bar colour is applied to a window.
package com.zr.library.config;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DefaultStatusBarCompatConfig {

    public void apply(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = window.getDecorView().getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Color.alpha(color) < 255) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 186000) {
            // Dark icons on a light bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
