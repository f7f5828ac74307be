// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): a marker on the map.
package com.google.android.gms.maps.model;

import standin.map.MapLayout;

public final class Marker {

    private final MapLayout.Shape shape;

    public Marker(MapLayout.Shape shape) {
        this.shape = shape;
        shape.owner = this;
    }

    /** Opens the window the map's InfoWindowAdapter gives for this marker. */
    public void showInfoWindow() {
        shape.map.showInfo(shape);
    }

    public void hideInfoWindow() {
        shape.map.hideInfo(shape);
    }

    public void setIcon(BitmapDescriptor icon) {
        shape.icon = shape.map.bitmap(icon.getSource());
        shape.map.changed();
    }

    public void setPosition(LatLng position) {
        shape.lat = position.latitude;
        shape.lng = position.longitude;
        shape.map.changed();
    }

    public float getZIndex() {
        return shape.z;
    }

    public void setZIndex(float zIndex) {
        shape.z = zIndex;
        shape.map.changed();
    }

    /** Takes the marker off the map. */
    public void remove() {
        shape.map.remove(shape);
    }
}
