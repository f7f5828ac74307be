// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): a marker icon (a Bitmap or a drawable
// resource id).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
