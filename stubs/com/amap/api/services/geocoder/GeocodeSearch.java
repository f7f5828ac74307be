// Stand-in for the AMap search SDK's GeocodeSearch (the served jar's search asks AMap's servers,
// which are not reachable here; stand-in for the geocoding service: not rebuilt). Reverse
// geocoding answers, off the main thread and then on it, the phone's own Geocoder address where it
// has one, else a text of the point's coordinates. The query and result classes are the served
// jar's; this class shadows the jar's one (target/classes comes first on the class path).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";
    /** The search SDK's success code. */
    private static final int SUCCESS = 1000;
    private static final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "geocode");
        t.setDaemon(true);
        return t;
    });

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        service.execute(() -> {
            // The query's coordinate type and radius are ignored: the point is used as given.
            double lat = query.getPoint().getLatitude(), lng = query.getPoint().getLongitude();
            RegeocodeAddress address = new RegeocodeAddress();
            address.setProvince("");
            address.setCity("");
            address.setDistrict("");
            address.setFormatAddress(String.format(Locale.US, "%.5f°%s, %.5f°%s",
                    Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E"));
            try {
                List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(lat, lng, 1) : null;
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    Address a = found.get(0);
                    address.setProvince(a.getAdminArea() == null ? "" : a.getAdminArea());
                    address.setCity(a.getLocality() == null ? "" : a.getLocality());
                    address.setDistrict(a.getSubLocality() == null ? "" : a.getSubLocality());
                    address.setFormatAddress(a.getAddressLine(0));
                }
            } catch (Exception e) {
                // no geocoder answer: the coordinates stand for the address
            }
            RegeocodeResult result = new RegeocodeResult(query, address);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    // Always reports success, even when only the coordinates were found; the SDK
                    // gives other codes on failure.
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            });
        });
    }
}
