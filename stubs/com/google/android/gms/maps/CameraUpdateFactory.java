// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, 0, -1, 0);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, null, 0, zoom, 0);
    }

    /** Fits the box inside the view with {@code padding} pixels to spare on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding, -1, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 0, -1, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, 0, -1, -1);
    }
}
