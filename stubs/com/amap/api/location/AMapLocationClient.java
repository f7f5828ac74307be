// Stand-in for the AMap location SDK's client (the served jar's client needs AMap's location
// service and servers and the phone's Wi-Fi and cell scans; stand-in for the location service: not
// rebuilt). It takes fixes from Android's LocationManager and hands them on as the served jar's
// AMapLocation; this class shadows the jar's one (target/classes comes first on the class path).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // This client converts no coordinates; AMap's own client answers GCJ-02 ones inside
            // China.
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the latest known fix of the providers the mode allows (GPS, network or both) and,
     * unless one fix was asked for, every new fix at the option's interval; or an error when the
     * app may not locate or no provider is on.
     */
    public void startLocation() {
        stopLocation();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    || LocationManager.NETWORK_PROVIDER.equals(provider) && option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "location is switched off");
            return;
        }
        Location latest = null;
        for (String provider : providers) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (latest == null || l.getTime() > latest.getTime())) {
                latest = l;
            }
        }
        if (latest != null) {
            deliver(new AMapLocation(latest));
        }
        if (!option.isOnceLocation() || latest == null) {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        deliver(location);
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == 0 && option.isOnceLocation()) {
            stopLocation();
        }
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
