// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): a marker icon (a Bitmap or a drawable resource id).
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
