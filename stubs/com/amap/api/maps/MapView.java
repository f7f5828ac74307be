// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): the map view. It keeps nothing across its lifecycle calls, which the screens forward
// to it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import standin.map.MapLayout;

public class MapView extends MapLayout {

    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
