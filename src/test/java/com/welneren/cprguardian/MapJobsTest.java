package com.welneren.cprguardian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.welneren.cprguardian.event.RealTimeRefresh;
import com.welneren.cprguardian.ui.activity.AddFenceActivity;
import com.welneren.cprguardian.ui.activity.AddFenceGoogleActivity;
import com.welneren.cprguardian.ui.activity.FenceListActivity;
import com.welneren.cprguardian.ui.activity.HistoryActivity;
import com.welneren.cprguardian.ui.activity.HistoryGoogleActivity;
import com.welneren.cprguardian.ui.activity.HistoryListActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingActivity;
import com.welneren.cprguardian.ui.activity.RealTimeTrackingGoogleActivity;
import com.welneren.cprguardian.utils.AppUtils;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;

import standin.backend.BackendServer;

import standin.map.MapLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** J20 on AMap: navigation before the watch's position has come (none yet), the watch's marker and info window,
     *  its icons, a refresh (signal 1: S9), satellite, my location, locate now, navigation in the installed AMap app,
     *  then (none installed) the browser route from my fix; once the screen is left, refreshes no longer reach it. */
    @Test
    public void trackLiveOnAMap() {
        // The phone's fix is set before sign-in. The browser route and "my location" both start
        // from it.
        phoneAt(51.5007, -0.1246);
        MainActivity main = signIn(0);
        // A package under the AMap name is installed so the navigation chooser offers the AMap
        // app. Removing it later leaves only the browser route.
        PackageInfo amap = new PackageInfo();
        amap.packageName = AppUtils.PACKAGE_GAODE;
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = AppUtils.PACKAGE_GAODE;
        amap.applicationInfo.nonLocalizedLabel = main.getString(R.string.DeviceLocationVC_IosAMaps);
        shadowOf(main.getPackageManager()).installPackage(amap);
        RealTimeTrackingActivity screen;
        // Holding the server's monitor keeps its answer back. Navigation tapped in this window
        // finds no watch position and shows LocationVC_NO.
        synchronized (AppHost.server) {
            // The stand-in holds its answer meanwhile.
            AppHost.click(main, R.id.location_stv);
            screen = AppHost.next(RealTimeTrackingActivity.class);
            AppHost.click(screen, R.id.navigation_iv);
            assertEquals(screen.getString(R.string.LocationVC_NO), ShadowToast.getTextOfLatestToast());
        }
        AppHost.waitForText(screen, "At Hyde Park, London");
        assertTrue(AppHost.texts(screen).contains("Grandpa Joe"));
        assertWatchShown(screen, R.mipmap.main_signal_4);
        // Drains the started-service queue, so it can be read only once per test.
        assertTrue(startedServices().contains(RealTimeTrackingService.class.getName()));

        // Signal values map to icons: 1 gives main_signal_1 and 50 gives main_signal_3; the seed's
        // value shows main_signal_4.
        setWatch(101, "signal", 1);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        AppHost.waitUntil(() -> icon(screen, R.id.signal_iv) == R.mipmap.main_signal_1);
        satelliteAndMe(screen);

        AppHost.click(screen, R.id.location_iv);
        AppHost.waitUntil(() -> AppHost.server.sentCommands("358000000000101").contains("0039"));
        AppHost.click(screen, R.id.navigation_iv);
        // Item 0 of the chooser is the installed AMap app.
        AppHost.pick(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        Intent navi = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(AppUtils.PACKAGE_GAODE, navi.getPackage());
        assertEquals("androidamap://navi?sourceApplication=com.welneren.cprguardian&lat=51.5073&lon=-0.1657&dev=0&style=2",
                navi.getDataString());
        shadowOf(main.getPackageManager()).removePackage(AppUtils.PACKAGE_GAODE);
        AppHost.click(screen, R.id.navigation_iv);
        Intent route = shadowOf(AppHost.app()).getNextStartedActivity();
        // The browser route puts longitude before latitude. The phone at 51.5007, -0.1246 becomes
        // from=-0.1246,51.5007.
        assertEquals("http://uri.amap.com/navigation?from=-0.1246,51.5007&to=-0.1657,51.5073&mode=car&policy=1"
                + "&src=mypage&coordinate=gaode&callnative=0", route.getDataString());

        // My location off (refreshes ask again); a map tap closes the watch's window, which a refresh keeps closed; then
        // the screen left: a refresh no longer reaches it (a screen still listening would ask its presenter, which is
        // gone, and throw).
        AppHost.click(screen, R.id.location_type_iv);
        MapLayout map = AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class);
        // A down and an up at the same point make a tap, which closes the watch's info window.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        setWatch(101, "signal", 50);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        AppHost.waitUntil(() -> icon(screen, R.id.signal_iv) == R.mipmap.main_signal_3);
        // The refresh redraws the marker but must not reopen the closed window, so its address
        // stays hidden.
        assertFalse(AppHost.texts(screen).contains("At Hyde Park, London"));
        leave(screen);
        // Posted after the screen is gone; the test passes only if nothing still listening throws.
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
    }

    /** J20 on AMap with LBS fixes hidden (the history's setting) and the watch's latest fix an LBS one: no marker,
     *  and my location switched on and off again leaves the camera on me. */
    @Test
    public void trackHiddenLbsFixOnAMap() {
        phoneAt(51.5007, -0.1246);
        MainActivity main = signIn(0);
        // With LBS fixes hidden and the latest fix made LBS (type 2), the screen has data but no
        // marker to draw.
        AppHost.prefs().putBoolean("ShowLBSCheck", false);
        lastFixType(101, 2);
        AppHost.click(main, R.id.location_stv);
        RealTimeTrackingActivity screen = AppHost.next(RealTimeTrackingActivity.class);
        // No text appears to wait on, so the test waits for the screen's loaded device model
        // instead.
        AppHost.waitUntil(() -> field(RealTimeTrackingActivity.class, screen, "deviceModel") != null);
        assertEquals(0, markers(screen).size());
        AppHost.click(screen, R.id.location_type_iv);
        AppHost.click(screen, R.id.location_type_iv);
        // Switching my location on and off must leave the camera at the phone's latitude, not the
        // watch's.
        assertEquals(51.5007, AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class).getTargetLat(), 1e-6);
    }

    /** J20 on Google: navigation tapped before the first fix shows "No position"; the same marker, window and icons, 0039 on
     *  resume, a refresh (signal 1: S9), satellite, my location, Google's route; once left, a refresh reaches it no more. */
    @Test
    public void trackLiveOnGoogle() {
        phoneAt(51.5007, -0.1246);
        MainActivity main = signIn(1);
        AppHost.click(main, R.id.location_stv);
        RealTimeTrackingGoogleActivity screen;
        synchronized (AppHost.server) {
            // The stand-in holds its answers: the watch's first position has not come yet.
            screen = AppHost.next(RealTimeTrackingGoogleActivity.class);
            AppHost.click(screen, R.id.navigation_iv);
            assertEquals(screen.getString(R.string.LocationVC_NO), ShadowToast.getTextOfLatestToast());
        }
        AppHost.waitForText(screen, "At Hyde Park, London");
        assertTrue(AppHost.texts(screen).contains("Grandpa Joe"));
        assertWatchShown(screen, R.mipmap.main_signal_4);
        // The Google screen sends 0039 by itself on resume. On AMap the Locate button has to be
        // tapped.
        AppHost.waitUntil(() -> AppHost.server.sentCommands("358000000000101").contains("0039"));

        setWatch(101, "signal", 1);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        AppHost.waitUntil(() -> icon(screen, R.id.signal_iv) == R.mipmap.main_signal_1);
        satelliteAndMe(screen);
        AppHost.click(screen, R.id.navigation_iv);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=51.5073,-0.1657&travelmode=driving",
                shadowOf(AppHost.app()).getNextStartedActivity().getDataString());

        // My location off again, the watch's one marker drawn anew; once the screen is left, the service's
        // next refresh no longer reaches it.
        AppHost.click(screen, R.id.location_type_iv);
        assertEquals(1, markers(screen).size());
        leave(screen);
        BusProvider.getBus().post(new RealTimeRefresh(RealTimeTrackingService.REFRESH));
        // Runs the queued work of the last refresh, so a listener still registered would throw
        // here.
        AppHost.idle();
    }

    /** J21 on AMap: today's track from the tracking screen, played back, the point list, settings, another day;
     *  settings changed and cancelled, yesterday's two fixes on the line played to the end, then played again and left. */
    @Test
    public void playHistoryOnAMap() {
        // The zone is set before the history loads, so "today" holds the seed's fixes.
        middayHere();
        AppHost.click(tracking(0), R.id.history_ll);
        HistoryActivity screen = AppHost.next(HistoryActivity.class);
        playBack(screen, 5);
        cancelledThenTwoFixes(screen);
    }

    /** J21 on Google: the same on the Google twin (S3: the picked point's window on its own marker). */
    @Test
    public void playHistoryOnGoogle() {
        middayHere();
        AppHost.click(tracking(1), R.id.history_ll);
        HistoryGoogleActivity screen = AppHost.next(HistoryGoogleActivity.class);
        // 6 points: the Google tracking screen had the watch report once more (0039 on resume).
        playBack(screen, 6);
        cancelledThenTwoFixes(screen);
    }

    /** J22 on AMap: from the tracking screen's fences: switch off, create (empty name refused, the network down
     *  shown), edit, delete. */
    @Test
    public void fencesOnAMap() throws Exception {
        fences(0, AddFenceActivity.class);
    }

    /** J22 on AMap: the list shown again after another phone's changes (a fence added, then the switched-off one
     *  deleted): its rows are drawn again and no switch is sent for them. */
    @Test
    public void fenceListAgainOnAMap() throws Exception {
        String serial = "358000000000101";
        AppHost.click(tracking(0), R.id.fence_ll);
        FenceListActivity list = AppHost.next(FenceListActivity.class);
        AppHost.waitForText(list, "Hyde Park, London");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        ((Switch) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.GeoFenceSwitch)).setChecked(false);
        AppHost.waitUntil(() -> !AppHost.server.geofences(serial).get(0).get("InUse").getAsBoolean());
        // The id of the switched-off fence, used to delete it through the server as another phone
        // would.
        int home = AppHost.server.geofences(serial).get(0).get("FenceId").getAsInt();

        AppHost.call("createGeofence", "{\"Item\":{\"DeviceId\":101,\"FenceName\":\"Park\",\"Latitude\":\"51.52\","
                + "\"Longitude\":\"-0.15\",\"Radius\":500,\"AlarmType\":2,\"Address\":\"Regent's Park\"}}");
        // Resuming the list makes it fetch the fences again.
        AppHost.resume(list);
        AppHost.waitUntil(() -> rows.getChildCount() == 2 && AppHost.texts(list).contains("Regent's Park"));
        AppHost.call("deleteGeofence", "{\"FenceId\":" + home + "}");
        AppHost.resume(list);
        AppHost.waitUntil(() -> rows.getChildCount() == 1 && !AppHost.texts(list).contains("Hyde Park, London"));
        assertTrue(((Switch) rows.getChildAt(0).findViewById(R.id.GeoFenceSwitch)).isChecked());
        // The latest dialog is the one from the first switch, already closed. A switch sent while
        // the rows were redrawn would show one again.
        assertFalse("a switch was sent", ShadowDialog.getLatestDialog().isShowing());
    }

    /** J22 on Google: the same on the Google editor (S2: delete offered when editing, not when adding). */
    @Test
    public void fencesOnGoogle() throws Exception {
        fences(1, AddFenceGoogleActivity.class);
    }

    // ---- helpers ----

    private static void fences(int mapType, Class<? extends Activity> editor) throws Exception {
        String serial = "358000000000101";
        // The two editors use different ids for the confirm button.
        int confirm = mapType == 0 ? R.id.confirm_btn : R.id.confirm_google_btn;
        AppHost.click(tracking(mapType), R.id.fence_ll);
        FenceListActivity list = AppHost.next(FenceListActivity.class);
        AppHost.waitForText(list, "Hyde Park, London");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        ((Switch) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.GeoFenceSwitch)).setChecked(false);
        AppHost.waitUntil(() -> !AppHost.server.geofences(serial).get(0).get("InUse").getAsBoolean());

        // Menu item 2 of the list opens the editor in add mode.
        AppHost.menu(list, 2);
        Activity add = AppHost.next(editor);
        MapLayout map = AppHost.findView(add.getWindow().getDecorView(), MapLayout.class);
        // The toolbar menu and the map center are read only after the map has loaded.
        AppHost.waitUntil(map::isLoaded);
        // Item 1, delete, is hidden when adding and visible when editing (see below).
        assertFalse(toolbarMenu(add).getItem(1).isVisible());
        // With no name entered, confirm is refused with a toast and nothing is sent.
        AppHost.click(add, confirm);
        assertEquals(add.getString(R.string.SafetyAreaVC_Alert_AddSafetyArea_textFieldEmptytips), ShadowToast.getTextOfLatestToast());
        map.move(51.52, -0.15, map.getZoom());
        ((SeekBar) add.findViewById(R.id.AddFence_SeekBar)).setProgress(50);
        ((RadioButton) add.findViewById(R.id.AlarmTypeOut_RadioButton)).setChecked(true);
        AppHost.type(add, R.id.dialog_edt, "Park");
        String failed = add.getString(R.string.App_Tips_NetWorkFailed);
        AppHost.networkDown(() -> {
            AppHost.click(add, confirm);
            AppHost.waitUntil(() -> AppHost.dialogTexts().contains(failed));
            return null;
        });
        AppHost.click(add, confirm);
        AppHost.waitUntil(add::isFinishing);
        // The new fence is second on the server, after the existing one.
        JsonObject park = AppHost.server.geofences(serial).get(1);
        assertEquals("Park", park.get("FenceName").getAsString());
        assertEquals(500, park.get("Radius").getAsInt());
        assertEquals(2, park.get("AlarmType").getAsInt());
        assertEquals(51.52, park.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(-0.15, park.get("Longitude").getAsDouble(), 1e-6);

        // Row 0 is the first fence, which is edited here and deleted next.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity edit = AppHost.next(editor);
        AppHost.waitUntil(AppHost.findView(edit.getWindow().getDecorView(), MapLayout.class)::isLoaded);
        assertTrue(toolbarMenu(edit).getItem(1).isVisible());
        AppHost.type(edit, R.id.dialog_edt, "Home and garden");
        AppHost.click(edit, confirm);
        AppHost.waitUntil(edit::isFinishing);
        assertEquals("Home and garden", AppHost.server.geofences(serial).get(0).get("FenceName").getAsString());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity delete = AppHost.next(editor);
        AppHost.menu(delete, 1);
        AppHost.confirm();
        AppHost.waitUntil(delete::isFinishing);
        assertEquals(1, AppHost.server.geofences(serial).size());
        assertEquals("Park", AppHost.server.geofences(serial).get(0).get("FenceName").getAsString());
    }

    /** The user leaves the screen: it pauses, stops and is destroyed. */
    private static void leave(Activity screen) {
        // Under Robolectric, finish() alone runs no lifecycle callbacks. Pause, stop and destroy
        // are called so the screen drops its bus listener and timers.
        screen.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        AppHost.idle();
    }

    /** The satellite layer and my own location switched on from the map's toggles. */
    private static void satelliteAndMe(Activity screen) {
        MapLayout map = AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class);
        AppHost.click(screen, R.id.maptype_satellite_iv);
        // Reads the map's private fields, because the map has no getter for satellite or the
        // phone's own marker.
        assertTrue(field(MapLayout.class, map, "satellite"));
        AppHost.click(screen, R.id.location_type_iv);
        MapLayout.Shape me = field(MapLayout.class, map, "me");
        assertEquals(51.5007, me.lat, 1e-6);
        // Turning my location on moves the camera to the phone.
        assertEquals(51.5007, map.getTargetLat(), 1e-6);
    }

    private static Menu toolbarMenu(Activity screen) {
        return AppHost.findView(screen.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    private static void playBack(Activity screen, int points) {
        // Today's fixes of watch 101 from the seed, LBS left out by default: Oxford Circus first, Hyde Park last.
        AppHost.waitUntil(() -> line(screen) != null && line(screen).points.size() == points);
        List<MapLayout.Shape> ends = markers(screen);
        assertEquals(51.5152, ends.get(0).lat, 1e-6);
        assertEquals(-0.1657, ends.get(ends.size() - 1).lng, 1e-6);
        // Paused after the first dot (the play item toggles, the timer stops), then played on.
        AppHost.waitUntil(() -> markers(screen).size() == 3);
        AppHost.menu(screen, 2);
        assertFalse(playItem(screen).isChecked());
        // TimerTask.cancel returns false when the task is already cancelled, so this proves
        // pausing stopped the timer.
        assertFalse(((TimerTask) field(screen.getClass(), screen, "task")).cancel());
        AppHost.menu(screen, 2);
        assertTrue(playItem(screen).isChecked());
        // One point a second: a dot for each point between start and end, then it stops.
        AppHost.waitUntil(() -> markers(screen).size() == points && !playItem(screen).isChecked());

        AppHost.click(screen, R.id.History_ImageView);
        HistoryListActivity list = AppHost.next(HistoryListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(points, rows.getAdapter().getItemCount());
        assertTrue(AppHost.texts(list).startsWith(list.getString(R.string.HistoryVC_Title)));
        rows.findViewHolderForAdapterPosition(points - 1).itemView.findViewById(R.id.history_list_stv).performClick();
        AppHost.returnResult(screen, list);
        assertEquals(points, markers(screen).size());
        MapLayout.Shape info = field(MapLayout.class, AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class), "infoShape");
        assertEquals(ends.get(0).icon, info.icon);
        View window = field(MapLayout.class, AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class), "infoView");
        assertEquals("GPS", ((TextView) window.findViewById(R.id.LocationType_TextView)).getText().toString());
        assertEquals("Grandpa Joe", ((TextView) window.findViewById(R.id.PopNickName_TextView)).getText().toString());

        AppHost.click(screen, R.id.Setting_ImageView);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) settings.findViewById(R.id.PlayMode_Line_RadioButton)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.ShowLBSCheckSwitchButton)).setChecked(true);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Showing LBS adds the one LBS fix, so the line has points + 1 points.
        AppHost.waitUntil(() -> line(screen) != null && line(screen).points.size() == points + 1);
        // Line mode is stored as 0 and dot mode as 1.
        assertEquals(0, AppHost.prefs().getInt("PlayModeInt", -1));
        // On the line the moving marker takes each point's z-index, by which a tap on it shows that point.
        AppHost.waitUntil(() -> markers(screen).stream().anyMatch(dot -> dot.z == 2));
        // Dots only: a marker for each point, no line; the WiFi fix (-0.1690) left out.
        AppHost.click(screen, R.id.Setting_ImageView);
        settings = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) settings.findViewById(R.id.PlayMode_Dot_RadioButton)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.ShowWIFICheckSwitchButton)).setChecked(false);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // In dot mode there is no line. The marker count is back to points: one LBS fix added, one
        // WiFi fix removed.
        AppHost.waitUntil(() -> line(screen) == null && markers(screen).size() == points && !playItem(screen).isChecked());
        assertTrue(markers(screen).stream().noneMatch(dot -> dot.lng == -0.1690));
        assertFalse(AppHost.prefs().getBoolean("ShowWIFICheck", true));

        AppHost.click(screen, R.id.Tima_ImageView);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's latest day ends before tomorrow starts, so future days cannot be picked.
        assertTrue(date.getDatePicker().getMaxDate() < LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        LocalDate weekAgo = LocalDate.now().minusDays(7);
        // DatePicker months run from 0, java.time months from 1.
        date.updateDate(weekAgo.getYear(), weekAgo.getMonthValue() - 1, weekAgo.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains(screen.getString(R.string.HistoryVC_Tips_NoData)));
        assertTrue(AppHost.texts(screen).contains(weekAgo.toString()));
        assertEquals(0, shapes(screen).size());
    }

    /** Settings changed and cancelled, yesterday's two fixes on the line played to the end, then played again and left. */
    private static void cancelledThenTwoFixes(Activity screen) {
        String noData = screen.getString(R.string.HistoryVC_Tips_NoData);

        // Line and WiFi chosen, then cancelled: confirming the settings later keeps dots without WiFi.
        AppHost.click(screen, R.id.Setting_ImageView);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) settings.findViewById(R.id.PlayMode_Line_RadioButton)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.ShowWIFICheckSwitchButton)).setChecked(true);
        // Cancelling must save nothing. Confirming the reopened dialog must keep dot mode (1) and
        // WiFi off.
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.click(screen, R.id.Setting_ImageView);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day picked last, a week back, is still in use, so there is still no data.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains(noData));
        assertEquals(1, AppHost.prefs().getInt("PlayModeInt", -1));
        assertFalse(AppHost.prefs().getBoolean("ShowWIFICheck", true));

        // Yesterday on the line, WiFi shown: a GPS and a WiFi fix, played from start to end.
        AppHost.click(screen, R.id.Setting_ImageView);
        settings = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) settings.findViewById(R.id.PlayMode_Line_RadioButton)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.ShowWIFICheckSwitchButton)).setChecked(true);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains(noData));
        AppHost.click(screen, R.id.Tima_ImageView);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yesterday holds two fixes, a GPS one and a WiFi one, so the line has two points.
        AppHost.waitUntil(() -> line(screen) != null && line(screen).points.size() == 2);
        AppHost.waitUntil(() -> !playItem(screen).isChecked());
        assertEquals(2, markers(screen).size());

        // Played again and left at once: the playback stops with the screen.
        AppHost.menu(screen, 2);
        assertTrue(playItem(screen).isChecked());
        leave(screen);
        // Leaving the screen must have cancelled the playback task, so a second cancel returns
        // false.
        assertFalse(((TimerTask) field(screen.getClass(), screen, "task")).cancel());
    }

    /** The phone's clock at about noon (its zone chosen so), so that today holds the seed's fixes of the last 7 hours. */
    private static void middayHere() {
        java.time.LocalTime utc = java.time.LocalTime.now(ZoneOffset.UTC);
        // Offset that puts local time near noon. At 09:30 UTC, 12 - 9.5 = 2.5, which rounds to +3,
        // giving 12:30 local. The result stays between -12 and +12.
        int hours = Math.round(12 - (utc.getHour() + utc.getMinute() / 60f));
        AppHost.zone(TimeZone.getTimeZone(ZoneOffset.ofHours(hours)));
    }

    /** The tracking screen of the map type, opened from Home, with its menu opened. */
    private static Activity tracking(int mapType) {
        AppHost.click(signIn(mapType), R.id.location_stv);
        // Opens whichever tracking screen the map type leads to.
        Activity screen = AppHost.next();
        // The floating button opens the menu that holds the history and fence entries.
        AppHost.click(screen, R.id.fab);
        return screen;
    }

    private static MapLayout.Shape line(Activity screen) {
        for (MapLayout.Shape s : shapes(screen)) {
            if (s.points != null) {
                return s;
            }
        }
        return null;
    }

    private static MenuItem playItem(Activity screen) {
        return field(screen.getClass(), screen, "play_CheckBox");
    }

    /** Logs in as anna and chooses the map type as the My tab's switch does; Home comes back with it. */
    private static MainActivity signIn(int mapType) {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        // The map type is saved after Home has loaded. Leaving the Home tab and coming back makes
        // it read the new type.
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
        // The satellite and battery icons come from the seed's values for watch 101 and do not
        // change in these tests.
        assertEquals(R.mipmap.main_satellite_2, icon(screen, R.id.satellite_iv));
        assertEquals(R.mipmap.main_electricity_8, icon(screen, R.id.electricity_iv));
    }

    /** The phone's own fix, as its location service reports it. */
    private static void phoneAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time, so the fix counts as recent.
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
            // Written under the server's monitor, so the change cannot land in the middle of an
            // answer being built.
            synchronized (AppHost.server) {
                f.set(watch, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the watch's latest fix one of that type (1 GPS, 2 LBS, 3 WiFi), as its next report would. */
    private static void lastFixType(int id, int type) {
        try {
            Object backend = field(BackendServer.class, AppHost.server, "backend");
            Map<Integer, Object> watches = field(backend.getClass(), backend, "watches");
            Object watch = watches.get(id);
            List<Object> track = field(watch.getClass(), watch, "track");
            // The last element of the track is the latest fix. An empty track would throw here.
            Object fix = track.get(track.size() - 1);
            Field f = fix.getClass().getDeclaredField("type");
            f.setAccessible(true);
            synchronized (AppHost.server) {
                f.set(fix, type);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // Unchecked: a wrong target type fails at the caller with a ClassCastException.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the screen's map shows: markers, circles and lines. */
    private static List<MapLayout.Shape> shapes(Activity screen) {
        MapLayout map = AppHost.findView(screen.getWindow().getDecorView(), MapLayout.class);
        assertNotNull("no map", map);
        List<MapLayout.Shape> shapes = field(MapLayout.class, map, "shapes");
        // Copied so callers can filter it while the map keeps changing its own list.
        return new ArrayList<>(shapes);
    }

    private static List<MapLayout.Shape> markers(Activity screen) {
        List<MapLayout.Shape> markers = new ArrayList<>();
        for (MapLayout.Shape s : shapes(screen)) {
            // Markers are the shapes with an icon; lines have points and no icon.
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
