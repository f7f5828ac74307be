// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): the map's controls. The stand-in draws
// no compass, zoom, toolbar or location buttons; gestures (dragging the map) can be switched off.
package com.google.android.gms.maps;

import standin.map.MapLayout;

public final class UiSettings {

    private final MapLayout map;

    UiSettings(MapLayout map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        map.gestures = enabled;
    }
}
