// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): the map's controls. The stand-in draws no compass or zoom buttons; gestures (dragging
// the map) can be switched off.
package com.amap.api.maps;

import standin.map.MapLayout;

public class UiSettings {

    private final MapLayout map;

    UiSettings(MapLayout map) {
        this.map = map;
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        map.gestures = enabled;
    }
}
