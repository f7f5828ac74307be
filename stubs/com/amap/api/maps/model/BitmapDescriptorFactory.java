// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): makes marker icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import standin.map.MapLayout;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }

    /** A picture of the view as it is now. */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(MapLayout.render(view));
    }
}
