// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// small view chores a screen hands to its base class.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.content.Context;
import android.widget.Toast;

public class VDelegate {

    private final Context context;

    public VDelegate(Context context) {
        this.context = context;
    }

    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
