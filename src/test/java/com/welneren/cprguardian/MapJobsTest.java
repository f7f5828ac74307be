package com.welneren.cprguardian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welneren.cprguardian.event.RealTimeRefresh;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingGoogleActivity;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import standin.map.MapLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map jobs on both map types: live tracking (J20), history playback (J21), geofences (J22). */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** J20 on AMap: the watch's marker and info window, its icons, a refresh (signal 1: S9), locate now, my fix, the browser route. */
    @Test
    public void trackLiveOnAMap() {
        phoneAt(51.5007, -0.1246);
        MainActivity main = signIn(0);
        AppHost.click(main, R.id.location_stv);
        RealTimeTrackingActivity screen = AppHost.next(RealTimeTrackingActivity.class);
        AppHost.waitForText(screen, "At Hyde Park, London");
        assertTrue(AppHost.texts(screen).contains("Grandpa Joe"));
        assertWatchShown(screen, R.mipmap.main_signal_4);
        assertTrue(startedServices().contains(RealTimeTrackingService.class.getName()));

        setWatch(101, "signal", 1);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        AppHost.waitUntil(() -> icon(screen, R.id.signal_iv) == R.mipmap.main_signal_1);

        AppHost.click(screen, R.id.location_iv);
        AppHost.waitUntil(() -> AppHost.server.sentCommands("358000000000101").contains("0039"));
        AppHost.click(screen, R.id.navigation_iv);
        Intent route = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("http://uri.amap.com/navigation?from=-0.1246,51.5007&to=-0.1657,51.5073&mode=car&policy=1"
                + "&src=mypage&coordinate=gaode&callnative=0", route.getDataString());
    }

    /** J20 on Google: the same marker, window and icons, 0039 on resume, a refresh (signal 1: S9), Google's route. */
    @Test
    public void trackLiveOnGoogle() {
        MainActivity main = signIn(1);
        AppHost.click(main, R.id.location_stv);
        RealTimeTrackingGoogleActivity screen = AppHost.next(RealTimeTrackingGoogleActivity.class);
        AppHost.waitForText(screen, "At Hyde Park, London");
        assertTrue(AppHost.texts(screen).contains("Grandpa Joe"));
        assertWatchShown(screen, R.mipmap.main_signal_4);
        AppHost.waitUntil(() -> AppHost.server.sentCommands("358000000000101").contains("0039"));

        setWatch(101, "signal", 1);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        AppHost.waitUntil(() -> icon(screen, R.id.signal_iv) == R.mipmap.main_signal_1);
        AppHost.click(screen, R.id.navigation_iv);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=51.5073,-0.1657&travelmode=driving",
                shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    // ---- helpers ----

    /** Logs in as anna and chooses the map type as the My tab's switch does; Home comes back with it. */
    private static MainActivity signIn(int mapType) {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.prefs().putInt("MapType", mapType);
        AppHost.click(main, R.id.tab_rb_my);
        AppHost.click(main, R.id.tab_rb_home);
        return main;
    }

    private static void assertWatchShown(Activity screen, int signalIcon) {
        List<MapLayout.Shape> markers = markers(screen);
        assertEquals(1, markers.size());
        assertEquals(51.5073, markers.get(0).lat, 1e-6);
        assertEquals(-0.1657, markers.get(0).lng, 1e-6);
        assertEquals(signalIcon, icon(screen, R.id.signal_iv));
        assertEquals(R.mipmap.main_satellite_2, icon(screen, R.id.satellite_iv));
        assertEquals(R.mipmap.main_electricity_8, icon(screen, R.id.electricity_iv));
    }

    /** The phone's own fix, as its location service reports it. */
    private static void phoneAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(AppHost.app()).getNextStartedService(); i != null; i = shadowOf(AppHost.app()).getNextStartedService()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** Changes what the stand-in knows of a watch (a field of its Watch), as the watch's next report would. */
    private static void setWatch(int id, String name, Object value) {
        try {
            Object backend = field(BackendServer.class, AppHost.server, "backend");
            Map<Integer, Object> watches = field(backend.getClass(), backend, "watches");
            Object watch = watches.get(id);
            Field f = watch.getClass().getDeclaredField(name);
            f.setAccessible(true);
            synchronized (AppHost.server) {
                f.set(watch, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MapLayout map(View view) {
        if (view instanceof MapLayout) {
            return (MapLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapLayout found = map(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the screen's map shows: markers, circles and lines. */
    private static List<MapLayout.Shape> shapes(Activity screen) {
        MapLayout map = map(screen.getWindow().getDecorView());
        assertNotNull("no map", map);
        List<MapLayout.Shape> shapes = field(MapLayout.class, map, "shapes");
        return new ArrayList<>(shapes);
    }

    private static List<MapLayout.Shape> markers(Activity screen) {
        List<MapLayout.Shape> markers = new ArrayList<>();
        for (MapLayout.Shape s : shapes(screen)) {
            if (s.icon != null) {
                markers.add(s);
            }
        }
        return markers;
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
