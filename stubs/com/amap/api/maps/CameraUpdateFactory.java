// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, 0, 0);
    }

    /** Fits the box inside the view with {@code padding} pixels to spare on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 0, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, 0, -1);
    }
}
