// Stand-in for the Google Maps Android API com.google.android.gms.maps (the served build needs
// AndroidX and Play services; map renderer: not rebuilt): the map's state (markers, circles,
// lines, camera, map type, own location) drawn by standin.map.MapLayout, and the listeners the
// screens set, called as the map would call them.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import standin.map.MapLayout;

/**
 * Keeps map state for MapLayout and calls the screens' listeners; camera moves are immediate,
 * unlike the real animated map.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** True when the listener handled the click; otherwise the camera goes to the marker and its info window opens. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapLayout map;
    private final UiSettings uiSettings;
    private float tilt, bearing;
    private boolean myLocationEnabled;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(MapLayout map) {
        this.map = map;
        uiSettings = new UiSettings(map);
        map.setListener(new MapLayout.Listener() {
            @Override
            public void onCameraChange() {
                // Idle fires right after every camera change here, where the real map waits until
                // the camera stops moving.
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(getCameraPosition());
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }

            @Override
            public void onMapLoaded() {
                if (onMapLoadedCallback != null) {
                    onMapLoadedCallback.onMapLoaded();
                }
            }

            @Override
            public void onTap(MapLayout.Shape marker, double lat, double lng) {
                if (marker != null) {
                    Marker m = (Marker) marker.owner;
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(m)) {
                        map.move(marker.lat, marker.lng, map.getZoom());
                        m.showInfoWindow();
                    }
                } else if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(new LatLng(lat, lng));
                }
            }

            @Override
            public View infoWindow(MapLayout.Shape marker) {
                Marker m = (Marker) marker.owner;
                // With no adapter this gives null, where the real map draws a default window with
                // the marker's title and snippet.
                View view = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(m);
                if (view == null && infoWindowAdapter != null) {
                    view = infoWindowAdapter.getInfoContents(m);
                }
                if (view != null && onInfoWindowClickListener != null) {
                    view.setOnClickListener(v -> onInfoWindowClickListener.onInfoWindowClick(m));
                }
                return view;
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        map.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        MapLayout.Shape shape = new MapLayout.Shape();
        shape.lat = options.getPosition().latitude;
        shape.lng = options.getPosition().longitude;
        shape.icon = options.getIcon() == null ? null : map.bitmap(options.getIcon().getSource());
        shape.z = options.getZIndex();
        return new Marker(map.add(shape));
    }

    public Circle addCircle(CircleOptions options) {
        MapLayout.Shape shape = new MapLayout.Shape();
        shape.lat = options.getCenter().latitude;
        shape.lng = options.getCenter().longitude;
        shape.radius = options.getRadius();
        shape.fillColor = options.getFillColor();
        shape.strokeColor = options.getStrokeColor();
        shape.strokeWidth = options.getStrokeWidth();
        map.add(shape);
        // The returned Circle is not tied to the shape, so it cannot change or remove it, unlike
        // the real one.
        return new Circle();
    }

    /**
     * Returns nothing here, where the real method returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        MapLayout.Shape shape = new MapLayout.Shape();
        shape.points = new ArrayList<>();
        for (LatLng point : options.getPoints()) {
            shape.points.add(new double[]{point.latitude, point.longitude});
        }
        shape.strokeColor = options.getColor();
        shape.strokeWidth = options.getWidth();
        map.add(shape);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            // Tilt and bearing are only kept for getCameraPosition; the drawn map is never tilted
            // or turned.
            tilt = update.position.tilt;
            bearing = update.position.bearing;
            map.move(update.position.target.latitude, update.position.target.longitude, update.position.zoom);
        } else if (update.bounds != null) {
            map.fit(update.bounds.southwest.latitude, update.bounds.southwest.longitude,
                    update.bounds.northeast.latitude, update.bounds.northeast.longitude, update.padding);
        } else {
            map.move(map.getTargetLat(), map.getTargetLng(), update.zoomTo >= 0 ? update.zoomTo : map.getZoom() + update.zoomBy);
        }
    }

    /** Moves at once (the stand-in does not animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs before this returns, where the real map calls it when the animation ends.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(map.getTargetLat(), map.getTargetLng()), map.getZoom(), tilt, bearing);
    }

    public void setMapType(int type) {
        // Types other than satellite (the real map also has none, terrain and hybrid) all draw the
        // normal map here.
        map.setSatellite(type == MAP_TYPE_SATELLITE);
    }

    /** Shows the phone's last known location; needs a location permission, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && ContextCompat.checkSelfPermission(map.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(map.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        map.showMyLocation(enabled, null, 0x183a83fb, 0xff3a83fb, 1);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** Called once the map has been laid out; at once (posted) when it already has been. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (map.isLoaded() && callback != null) {
            map.post(callback::onMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
