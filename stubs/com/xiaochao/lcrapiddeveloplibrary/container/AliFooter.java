// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a SpringView footer (or header) telling in words what a pull does, with a spinner while it works.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class AliFooter extends AliHeader {

    public AliFooter(Context context, boolean showText) {
        super(context, showText);
    }
}
