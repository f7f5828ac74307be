// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): a change of the camera: to a position,
// to fit a box, to a zoom level or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;
    final float zoomTo;
    final float zoomBy;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding, float zoomTo, float zoomBy) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }
}
