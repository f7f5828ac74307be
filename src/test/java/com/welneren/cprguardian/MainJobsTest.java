/*
 * Robolectric tests that sign in through AppHost, drive the main screen and its Home tab by clicks
 * and bus events, and check the results in views, dialogs, toasts, started intents, shared
 * preferences and the state held by AppHost.server. Each test signs in with a test account and
 * waits for a known text before acting, because loading finishes only after the screen appears.
 * The private helpers count and pick rows in a screen's RecyclerView, switch the current watch
 * through the device list, and fetch the HomeFragment. The last two tests call DeviceListUtil
 * directly and record the states it reports.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.event.TimedRefresh;
import com.welneren.cprguardian.ui.activity.AddDviceActivity;
import com.welneren.cprguardian.ui.activity.ChangeMasterUserActivity;
import com.welneren.cprguardian.ui.activity.DeviceInfoActivity;
import com.welneren.cprguardian.ui.activity.DeviceListActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.WebActivity;
import com.welneren.cprguardian.ui.fragment.HomeFragment;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.map.MapLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and Home tab jobs (J7–J14) and the states DeviceListUtil acts on. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Serial that AppHost.server uses to key the first watch; the admin, follower and sent-command
     * checks look it up by this value.
     */
    private static final String JOE = "358000000000101";

    /**
     * JUnit runs this before every test method, so each test starts right after AppHost.reset().
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * J7: the update prompt opens the download page; tabs; an alert push selects Messages; back twice
     * leaves; turned with the phone on the Family tab, the new screen keeps its pages and takes the alert push.
     */
    @Test
    public void mainScreen() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        // The update prompt appears some time after sign-in, so the test waits for it instead of
        // reading the latest dialog at once.
        AppHost.waitUntil(() -> AppHost.latest(AlertDialog.class) != null);
        AlertDialog update = AppHost.latest(AlertDialog.class);
        assertTrue(AppHost.dialogTexts().contains(main.getString(R.string.MyInfoVC_NewVersion)));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started-activity queue is read.
        AppHost.idle();
        // getNextStartedActivity removes the intent it returns from the queue, so each later read
        // sees only activities started after this one.
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppHost.server.baseUrl() + "files/download.html", browser.getDataString());

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        AppHost.click(main, R.id.tab_rb_family);
        assertEquals(MainActivity.FRAGMENT_FAMILY, pager.getCurrentItem());
        // Although the Family tab is selected, a single unread message is enough to move both the
        // radio button and the pager to Messages.
        BusProvider.getBus().post(new MessageUnreadEvent(1));
        AppHost.idle();
        assertTrue(main.tabRbMessage.isChecked());
        assertEquals(MainActivity.FRAGMENT_MESSAGE, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the double-press toast, and the screen stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.App_DoubleClick), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission allows every other check, including the one needed to restore
        // the previous manager in finally. Only checkExit refuses, so System.exit turns into an
        // exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back did not leave");
        } catch (SecurityException e) {
            // The message "exit 0" shows that the second back press called System.exit with status
            // 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even if an assertion fails, so the interception never affects later tests.
            System.setSecurityManager(before);
        }

        // Turned with the phone on the Family tab, the screen is made anew with its pages: an alert push then
        // reaches the new one only.
        AppHost.click(main, R.id.tab_rb_family);
        // recreate builds a new MainActivity instance, and the old instance is left behind.
        main.recreate();
        AppHost.idle();
        // The recreated instance is read from the application's currentActivity field, because
        // recreate returns no reference to it.
        MainActivity turned = (MainActivity) App.getInstance().currentActivity;
        BusProvider.getBus().post(new MessageUnreadEvent(1));
        AppHost.idle();
        assertTrue(turned.tabRbMessage.isChecked());
        // Only the new instance reacts, which shows the old one no longer receives bus events.
        assertFalse(main.tabRbMessage.isChecked());
    }

    /** J8: Home shows the selected watch; the timed refresh shows what changed, on the map chosen. */
    @Test
    public void homeShowsSelectedWatch() throws Exception {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        // The text "76%" appearing is used as the sign that the watch's data has reached Home.
        AppHost.waitForText(main, "76%");
        String shown = AppHost.texts(main);
        assertTrue(shown.contains("Grandpa Joe"));
        assertTrue(shown.contains(main.getString(R.string.HealthVC_Step) + ": "));
        assertTrue(shown.contains(main.getString(R.string.HealthVC_BloodPressure) + ": "));
        assertEquals(R.mipmap.online, shadowOf(((ImageView) main.findViewById(R.id.status_iv)).getDrawable()).getCreatedFromResId());
        assertTrue(shown.contains("\nGPS  "));
        assertEquals(View.VISIBLE, main.findViewById(R.id.temperature_stv).getVisibility());
        // (?s) lets .* run across line breaks, so a whole line like "<label>:36.5℃,34.2℃" must
        // appear with one digit after each decimal point.
        assertTrue(shown.matches("(?s).*\n" + main.getString(R.string.HealthVC_Temperature) + ":36\\.\\d℃,34\\.\\d℃\n.*"));
        MapLayout google = (MapLayout) main.findViewById(R.id.googleMapView);
        assertEquals(View.VISIBLE, google.getVisibility());
        // The tolerance 1e-6 accepts rounding in the map's stored target.
        assertEquals(51.5073, google.getTargetLat(), 1e-6);
        assertEquals(-0.1657, google.getTargetLng(), 1e-6);
        assertEquals(DeviceListService.class.getName(),
                shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());

        // Changes the nickname on the server, as another phone would, so only a refresh can bring
        // the new name.
        AppHost.call("savePersonProfile", "{\"Item\":{\"DeviceID\":101,\"Nickname\":\"Grandpa Joseph\"}}");
        // The map type is changed before the refresh, which then shows the other map view.
        AppHost.prefs().putInt("MapType", HomeFragment.MAP_GaoDe);
        BusProvider.getBus().post(new TimedRefresh(DeviceListService.REFRESH));
        AppHost.waitForText(main, "Grandpa Joseph");
        AppHost.waitUntil(() -> AppHost.texts(main).contains("At Hyde Park, London"));
        MapLayout amap = (MapLayout) main.findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, amap.getVisibility());
        assertEquals(View.GONE, google.getVisibility());
        // The other map keeps the same target, so only the view switched and not the position.
        assertEquals(51.5073, amap.getTargetLat(), 1e-6);
    }

    /** J8: Home started with the network down shows the error page; its retry, the network back, loads the watch. */
    @Test
    public void homeNetworkFailure() throws Exception {
        AppHost.signIn("anna@example.com", "anna1234");
        String retry = AppHost.app().getString(R.string.App_ReRefres);
        // networkDown runs the lambda with the network off and returns its value. The activity is
        // launched inside it so that its first load fails, and the network is back once the lambda
        // returns.
        MainActivity main = AppHost.networkDown(() -> {
            MainActivity down = AppHost.launch(MainActivity.class);
            AppHost.waitUntil(() -> AppHost.withText(home(down).getView(), retry) != null);
            assertNotNull(AppHost.withText(home(down).getView(), down.getString(R.string.App_Tips_CheckNetWork)));
            return down;
        });
        // Retrying after the network returns replaces the error page with the watch's data.
        AppHost.withText(home(main).getView(), retry).performClick();
        AppHost.waitUntil(() -> AppHost.withText(home(main).getView(), "Grandpa Joe") != null);
        assertNull(AppHost.withText(home(main).getView(), retry));
    }

    /** J9: the device list lists the watches; the one picked is the current watch and Home shows it. */
    @Test
    public void switchWatch() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        switchTo(main, "Milo");
        AppHost.waitForText(main, "54%");
        assertTrue(AppHost.texts(main).contains("Milo"));
        // Picking a watch stores its Id and Sim in preferences; 102 and that number belong to the
        // watch picked.
        assertEquals(102, AppHost.prefs().getInt("Id", -1));
        assertEquals("+447700900202", AppHost.prefs().getString("Sim", ""));
    }

    /** J10: unbinding a watch Carl follows hands the admin to Carl first, for that watch, not the selected one (S8). */
    @Test
    public void unbindHandingOverAdmin() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        switchTo(main, "Milo");
        AppHost.click(main, R.id.switch_device_btn);
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        // After the switch, three watches are listed, and row 0 is the one unbound here, not the
        // selected watch.
        AppHost.waitUntil(() -> rows(list) == 3);
        row(list, 0).findViewById(R.id.unbind_tv).performClick();
        AppHost.idle();
        AppHost.confirm();
        ChangeMasterUserActivity change = AppHost.next(ChangeMasterUserActivity.class);
        // The admin handover screen lists exactly one candidate follower.
        AppHost.waitUntil(() -> rows(change) == 1);
        assertTrue(AppHost.texts(change).contains("carl@example.com"));
        row(change, 0).performClick();
        AppHost.idle();
        AppHost.confirm();
        AppHost.waitUntil(change::isFinishing);
        // The admin change for JOE is made on the server before the unbind finishes.
        assertEquals("carl@example.com", AppHost.server.admin(JOE));
        AppHost.returnResult(list, change);
        AppHost.waitUntil(() -> rows(list) == 2);
        // After the handover, JOE keeps a single follower, so the signed-in account has left it.
        assertEquals(Arrays.asList("carl@example.com"), AppHost.server.followers(JOE));
        assertFalse(AppHost.texts(list).contains("Grandpa Joe"));
        // The selected watch's Id stays 102, so unbinding another row does not change the
        // selection.
        assertEquals(102, AppHost.prefs().getInt("Id", -1));
    }

    /** J11: Locate sends 0039 to the selected watch. */
    @Test
    public void locateNow() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.location_ll);
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("Command sent"));
        // Exactly one command, "0039", is recorded for JOE, so one click sends it once.
        assertEquals(Arrays.asList("0039"), AppHost.server.sentCommands(JOE));
    }

    /** J12: Call dials the watch's SIM; with no SIM the confirm leads to the watch's profile. */
    @Test
    public void callWatch() throws Exception {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.call_ll);
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+447700900201", dial.getDataString());

        AppHost.call("savePersonProfile", "{\"Item\":{\"DeviceID\":101,\"Sim\":\"\"}}");
        home(main).onRefresh();
        // The default "?" tells a missing key apart from the empty Sim the refresh stores, so the
        // wait ends only after the refresh has saved the empty Sim.
        AppHost.waitUntil(() -> AppHost.prefs().getString("Sim", "?").isEmpty());
        AppHost.click(main, R.id.call_ll);
        assertTrue(AppHost.dialogTexts().contains(main.getString(R.string.HealthVC_NoSIMCard)));
        AppHost.confirm();
        // Confirming the no-SIM dialog opens the watch's profile screen.
        AppHost.next(DeviceInfoActivity.class);
    }

    /** J13: a trunk device not yet activated offers activation; it activates and the offer goes. */
    @Test
    public void activateTrunk() {
        MainActivity main = AppHost.signIn("ben@example.com", "ben12345");
        AppHost.waitForText(main, "Dad");
        switchTo(main, "Car");
        // The activation panel shows only for the watch picked here.
        assertEquals(View.VISIBLE, main.findViewById(R.id.trunk_rl).getVisibility());
        AppHost.click(main, R.id.trunk_activation_btn);
        // The panel hides after the server accepts the activation.
        AppHost.waitUntil(() -> main.findViewById(R.id.trunk_rl).getVisibility() == View.GONE);
        assertTrue(AppHost.server.activated("358000000000202"));
        assertTrue(AppHost.dialogTexts().contains("Activated"));
    }

    /** J14: FAQ and Shop open their pages in the web screen. */
    @Test
    public void faqAndShopPages() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.iv_web);
        WebActivity faq = AppHost.next(WebActivity.class);
        assertEquals("https://www.store.example/pages/faqs", shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
        AppHost.click(main, R.id.iv_web_2);
        WebActivity shop = AppHost.next(WebActivity.class);
        assertEquals("https://www.store.example/collections/all", shadowOf((WebView) shop.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** sendCommand: 0 and 1803 count as sent; another state fails, and for a 1349 watch locates by SMS unless silent. */
    @Test
    public void sendCommandStates() throws Exception {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        List<Integer> states = new ArrayList<>();
        DeviceListUtil util = new DeviceListUtil(main);
        // Every state passed to the listener is appended, and the waits below count these entries
        // to know when each send has finished.
        util.setOnSendCommandListener(states::add);
        util.sendCommand("0039", "");
        AppHost.waitUntil(() -> states.size() == 1);
        assertTrue(AppHost.dialogTexts().contains("Command sent"));

        // Selects the list item at index 2 as the current watch, and the next line confirms its
        // TypeValue is 1349.
        util.saveDeviceInfo(Constant.deviceListModel.Items, 2);
        assertEquals(1349, AppHost.prefs().getInt("TypeValue", -1));
        util.sendCommand("0039", "");
        AppHost.waitUntil(() -> states.size() == 2);
        assertTrue(AppHost.dialogTexts().contains("offline"));
        // No activity is started for this failure, so there is no SMS fallback here.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // Removes device 103 for user 1 on the server, so later sends for it get state 1100.
        AppHost.call("unBindDevice", "{\"DeviceId\":103,\"UserId\":1}");
        // The instance built with false reports the state but starts no SMS screen.
        DeviceListUtil silent = new DeviceListUtil(main, false);
        silent.setOnSendCommandListener(states::add);
        silent.sendCommand("0039", "");
        AppHost.waitUntil(() -> states.size() == 3);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        util.sendCommand("0039", "");
        AppHost.waitUntil(() -> states.size() == 4);
        // Order of states: 0 for the first send, 1803 for the 1349 watch, then 1100 for the silent
        // send and again for the normal one.
        assertEquals(Arrays.asList(0, 1803, 1100, 1100), states);
        assertTrue(AppHost.dialogTexts().contains("This device does not exist"));
        // Only the non-silent instance opened the SMS screen, addressed to the watch's SIM with a
        // fixed body.
        Intent sms = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("smsto:+447700900203", sms.getDataString());
        assertEquals("#cmd#=location#", sms.getStringExtra("sms_body"));
    }

    /**
     * checkDevice of an unknown code → its message, no next step; an empty list (100) → the add page.
     * (1107 → the next add step and 1500 → the guardianship tip: DeviceJobsTest.addWatchOfAnotherAdmin.)
     */
    @Test
    public void deviceStates() {
        MainActivity ben = AppHost.signIn("ben@example.com", "ben12345");
        AppHost.waitForText(ben, "Dad");
        DeviceListUtil util = new DeviceListUtil(ben);
        // An unknown serial shows the server's message and opens no further screen.
        util.checkDevice("358000000000999");
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("This device does not exist"));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        MainActivity carl = AppHost.signIn("carl@example.com", "carl1234");
        AppHost.waitForText(carl, "Grandpa Joe");
        AppHost.click(carl, R.id.switch_device_btn);
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        // This account follows only one watch, so unbinding it leaves the list empty.
        AppHost.waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.unbind_tv).performClick();
        AppHost.idle();
        AppHost.confirm();
        String add = list.getString(R.string.DeviceListVC_AddDevice);
        AppHost.waitUntil(() -> AppHost.texts(list).contains(add));
        // After this unbind, JOE's followers list holds only the first account.
        assertEquals(Arrays.asList("anna@example.com"), AppHost.server.followers(JOE));
        // With no watches left, the list offers adding one, and this click opens the add screen.
        AppHost.withText(list.getWindow().getDecorView(), add).performClick();
        AppHost.next(AddDviceActivity.class);
    }

    /** Opens the device list from Home, picks the watch of that name and hands the result back. */
    private static void switchTo(MainActivity main, String name) {
        AppHost.click(main, R.id.switch_device_btn);
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        // Waits for both the rows and the name, because the list fills after the screen opens.
        AppHost.waitUntil(() -> rows(list) > 0 && AppHost.withText(list.getWindow().getDecorView(), name) != null);
        for (int i = 0; i < rows(list); i++) {
            // Clicks the first row whose views contain the name, and break stops after it.
            if (AppHost.withText(row(list, i), name) != null) {
                row(list, i).performClick();
                break;
            }
        }
        // Picking a row finishes the list, and returnResult then hands its result to Home.
        assertTrue(list.isFinishing());
        AppHost.returnResult(main, list);
        AppHost.waitForText(main, name);
    }

    private static int rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // With no adapter set yet it returns 0. Otherwise it counts the child views currently
        // attached, not the adapter's items.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static View row(Activity activity, int position) {
        // position indexes the attached child views, which matches the adapter position while the
        // first item is the top child.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private static HomeFragment home(MainActivity main) {
        // Looks up the Home tab's fragment in MainActivity's support fragment manager.
        return AppHost.fragment(main.getSupportFragmentManager(), HomeFragment.class);
    }
}
