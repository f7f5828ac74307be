// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): a circle on the map.
package com.google.android.gms.maps.model;

/**
 * Has none of the real Circle's methods; only clear() removes a drawn circle.
 */
public final class Circle {
}
