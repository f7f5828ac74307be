// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a SpringView footer of frame images that loop while it loads.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;

public class MeituanFooter extends MeituanHeader {

    public MeituanFooter(Context context, int[] loadingAnimSrcs) {
        super(context, loadingAnimSrcs, loadingAnimSrcs);
    }
}
