package com.welneren.cprguardian.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts turn-by-turn navigation to a point in a map app: AMap (Gaode), Baidu Maps or Tencent
 * Maps (by their URI schemes, in that app's package), or Google Maps (by its web directions
 * address, which the app opens when installed and a browser otherwise). Coordinates are the
 * watch's as the server reports them (GCJ-02 in China).
 */
public class NavigationUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no details; only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToGaode(Context context, double lat, double lng) {
        // dev=0: the coordinates are already AMap's (GCJ-02); style=2: the app's default route.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + context.getPackageName() + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2"));
        // With the package set, only that app can take the intent. startActivity throws
        // ActivityNotFoundException when it is not installed, so check isPackageInstalled first.
        intent.setPackage(AppUtils.PACKAGE_GAODE);
        context.startActivity(intent);
    }

    public static void startBaiDu(Context context, double lat, double lng) {
        // coord_type=gcj02 tells Baidu Maps the point is GCJ-02, not its own coordinate system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination="
                + lat + "," + lng + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName()));
        intent.setPackage(AppUtils.PACKAGE_BAIDU);
        context.startActivity(intent);
    }

    /**
     * fromcoord=CurrentLocation starts the route at the phone's position.
     */
    public static void startTengXun(Context context, double lat, double lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&tocoord="
                + lat + "," + lng + "&referer=" + context.getPackageName()));
        // Same as the other apps: without Tencent Maps installed, startActivity throws.
        intent.setPackage("com.tencent.map");
        context.startActivity(intent);
    }

    public static void startNaviGoogle(Context context, double lat, double lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                + lat + "," + lng + "&travelmode=driving"));
        // No package is set, so the Google Maps app or a browser can take the address.
        context.startActivity(intent);
    }
}
