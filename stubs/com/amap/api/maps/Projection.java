// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): map points to screen points.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

import standin.map.MapLayout;

public class Projection {

    private final MapLayout map;

    Projection(MapLayout map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        return map.toScreen(point.latitude, point.longitude);
    }
}
