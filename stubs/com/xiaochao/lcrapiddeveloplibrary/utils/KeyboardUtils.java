// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// closes the soft keyboard when a screen is touched outside the text field being edited.
package com.xiaochao.lcrapiddeveloplibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class KeyboardUtils {

    private static final Set<Activity> SCREENS = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /** Called while a screen is created: from then on a touch outside its focused text field closes the keyboard. */
    public static void clickBlankArea2HideSoftInput() {
        Activity activity = Utils.lastCreated.get();
        if (activity != null) {
            SCREENS.add(activity);
        }
    }

    /** The base screen hands on each touch here. */
    public static void onTouch(Activity activity, MotionEvent ev) {
        View focus = activity.getWindow().getDecorView().findFocus();
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !SCREENS.contains(activity) || !(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
