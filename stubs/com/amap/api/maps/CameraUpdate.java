// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): a change of the camera: to a position, to fit a box, or a zoom step.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;
    final float zoomBy;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding, float zoomBy) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
        this.zoomBy = zoomBy;
    }
}
