// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a SpringView footer telling in words what a pull does, with a spinner while it loads.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class DefaultFooter extends AliHeader {

    public DefaultFooter(Context context) {
        super(context, true);
    }
}
