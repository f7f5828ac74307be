// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): told when a map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
