// Stand-in for the AMap map SDK com.amap.api.maps (its map view is native code; map renderer: not
// rebuilt): the map's state (markers, circles, lines, camera, map type, own location) drawn by
// standin.map.MapLayout, and the listeners the screens set, called as the map would call them.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

import standin.map.MapLayout;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True when the listener handled the click; otherwise the marker's info window opens. */
        boolean onMarkerClick(Marker marker);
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
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    AMap(MapLayout map) {
        this.map = map;
        uiSettings = new UiSettings(map);
        map.setListener(new MapLayout.Listener() {
            @Override
            public void onCameraChange() {
                // Both callbacks fire back to back with the same position, once per camera change.
                // The AMap SDK instead calls onCameraChange repeatedly while the camera moves and
                // onCameraChangeFinish once it stops.
                if (onCameraChangeListener != null) {
                    CameraPosition position = getCameraPosition();
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }

            @Override
            public void onMapLoaded() {
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }

            @Override
            public void onTap(MapLayout.Shape marker, double lat, double lng) {
                if (marker != null) {
                    Marker m = (Marker) marker.owner;
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(m)) {
                        m.showInfoWindow();
                    }
                } else if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(new LatLng(lat, lng));
                }
            }

            @Override
            public View infoWindow(MapLayout.Shape marker) {
                Marker m = (Marker) marker.owner;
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

    /** Removes every marker, circle and line (the own-location mark stays). */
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

    /**
     * Returns nothing, whereas AMap's addCircle returns the Circle it drew.
     */
    public void addCircle(CircleOptions options) {
        MapLayout.Shape shape = new MapLayout.Shape();
        shape.lat = options.getCenter().latitude;
        shape.lng = options.getCenter().longitude;
        shape.radius = options.getRadius();
        shape.fillColor = options.getFillColor();
        shape.strokeColor = options.getStrokeColor();
        shape.strokeWidth = options.getStrokeWidth();
        map.add(shape);
    }

    /**
     * Returns nothing, whereas AMap's addPolyline returns the Polyline it drew.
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
            // Tilt and bearing are only stored for getCameraPosition and never passed to map.move,
            // so the view stays flat and unrotated, unlike AMap, which tilts and turns the map.
            tilt = update.position.tilt;
            bearing = update.position.bearing;
            map.move(update.position.target.latitude, update.position.target.longitude, update.position.zoom);
        } else if (update.bounds != null) {
            map.fit(update.bounds.southwest.latitude, update.bounds.southwest.longitude,
                    update.bounds.northeast.latitude, update.bounds.northeast.longitude, update.padding);
        } else {
            map.move(map.getTargetLat(), map.getTargetLng(), map.getZoom() + update.zoomBy);
        }
    }

    /** Moves at once (the stand-in does not animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(map.getTargetLat(), map.getTargetLng()), map.getZoom(), tilt, bearing);
    }

    public Projection getProjection() {
        return new Projection(map);
    }

    /** Metres per screen pixel at the camera target. */
    public float getScalePerPixel() {
        return (float) map.metersPerPixel(map.getTargetLat());
    }

    public void setMapType(int type) {
        // Any type other than MAP_TYPE_SATELLITE draws the normal map here, while AMap also offers
        // its night, navigation and bus map types.
        map.setSatellite(type == MAP_TYPE_SATELLITE);
    }

    /** Shows the phone's last known location and, as the map's default style does, moves the camera there once. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showMyLocation();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        showMyLocation();
    }

    private void showMyLocation() {
        MyLocationStyle s = myLocationStyle;
        double[] at = map.showMyLocation(myLocationEnabled, s.getMyLocationIcon() == null ? null : map.bitmap(s.getMyLocationIcon().getSource()),
                s.getRadiusFillColor(), s.getStrokeColor(), s.getStrokeWidth());
        if (at != null) {
            map.move(at[0], at[1], map.getZoom());
        }
    }

    /** Called once the map has been laid out; at once (posted) when it already has been. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (map.isLoaded() && listener != null) {
            map.post(listener::onMapLoaded);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
